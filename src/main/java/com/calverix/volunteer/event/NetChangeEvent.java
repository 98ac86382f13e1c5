/*
 * Event holding one connectivity code, fixed at construction and never changed.
 */
package com.calverix.volunteer.event;

public class NetChangeEvent {
	public final int connectivity;

	public NetChangeEvent(int status) {
		this.connectivity = status;
	}
}
