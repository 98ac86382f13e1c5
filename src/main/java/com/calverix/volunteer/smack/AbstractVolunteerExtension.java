package com.calverix.volunteer.smack;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * Base of the stanza extensions in the volunteer namespace; each subclass names its element and
 * writes its own XML.
 */
public abstract class AbstractVolunteerExtension implements ExtensionElement {

	public final static String NAMESPACE = "http://tttalk.org/protocol/volunteer";

	private String title = null;

	public AbstractVolunteerExtension(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}
}
