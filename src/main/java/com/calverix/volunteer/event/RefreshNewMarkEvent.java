/*
 * Empty marker event with no fields, so its arrival alone is the signal.
 */
package com.calverix.volunteer.event;

public class RefreshNewMarkEvent {
}
