/*
 * Immutable event naming, by conversation id, the call whose notification is cancelled; the id is
 * fixed at construction.
 */
package com.calverix.volunteer.event;

public class OnCallNotificationCancelEvent {
    private final long conversationId;

    public OnCallNotificationCancelEvent(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getConversationId() {
        return conversationId;
    }
}
