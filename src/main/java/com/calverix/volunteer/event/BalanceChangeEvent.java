package com.calverix.volunteer.event;

/**
 * Carries no data; the event type alone marks a balance change.
 */
public class BalanceChangeEvent {
}
