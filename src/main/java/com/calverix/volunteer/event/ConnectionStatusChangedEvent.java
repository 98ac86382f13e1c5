package com.calverix.volunteer.event;

/**
 * XMPP connection state (XMPPService.DISCONNECTED, CONNECTED or CONNECTING) and the reason for
 * the change.
 */
public class ConnectionStatusChangedEvent {
	public final int connectedState;
	public final String reason;

	public ConnectionStatusChangedEvent(int connectedState, String reason) {
		this.connectedState = connectedState;
		this.reason = reason;
	}
}
