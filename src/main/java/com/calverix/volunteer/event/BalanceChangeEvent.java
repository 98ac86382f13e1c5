/*
 * Carries no data; its type alone signals that a balance changed.
 */
package com.calverix.volunteer.event;

public class BalanceChangeEvent {
}
