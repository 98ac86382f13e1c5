/*
 * Empty marker event; its type alone signals an online status change.
 */
package com.calverix.volunteer.event;

public class OnlineStatusChangeEvent {
}
