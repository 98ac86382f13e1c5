/*
 * Immutable event carrying the conversation id of a call that begins; the id is fixed at
 * construction.
 */
package com.calverix.volunteer.event;

public class OnCallBeginEvent {
    private final long conversationId;

    public OnCallBeginEvent(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getConversationId() {
        return conversationId;
    }
}
