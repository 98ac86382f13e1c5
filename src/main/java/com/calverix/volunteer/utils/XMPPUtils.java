package com.calverix.volunteer.utils;

/**
 * Helpers for XMPP addresses.
 */
public class XMPPUtils {

	/**
	 * Gives the bare JID: "user@host/resource" becomes "user@host", and a JID without a resource
	 * comes back unchanged. null stays null.
	 */
	public static String getJabberID(String from) {
		if (from == null)
			return null;
		int slash = from.indexOf('/');
		return slash < 0 ? from : from.substring(0, slash);
	}
}
