/*
 * Maps the request element to a Java object in both directions. Provider reads the message_id and
 * professional attributes from incoming XML into an instance. toXML writes an instance back as one
 * self-closing element with both values escaped. Both values are kept as strings, and the title
 * passed to the base class is null.
 */
package com.calverix.volunteer.smack;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.IntrospectionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A translation request: &lt;request xmlns="http://tttalk.org/protocol/volunteer"
 * message_id="..." professional="0|1"/&gt;. The text to translate is the message body.
 */
public class VolunteerRequestExtension extends AbstractVolunteerExtension {

	public final static String ELEMENT_NAME = "request";

	public static class Provider extends
			IntrospectionProvider.PacketExtensionIntrospectionProvider {

		public Provider() {
			super(VolunteerRequestExtension.class);
		}

		@Override
		public VolunteerRequestExtension parse(XmlPullParser parser, int initialDepth)
				throws XmlPullParserException, IOException, SmackException {
			final String messageId = parser.getAttributeValue("", "message_id");
			// Kept as the raw attribute text, with no check that it is 0 or 1. An absent attribute
			// yields null.
			final String professional = parser.getAttributeValue("", "professional");

			// Skips to the first END_TAG, the element's own end when it is self-closing, so the
			// parser is left past this extension.
			while (parser.getEventType() != XmlPullParser.END_TAG) {
				parser.next();
			}
			return new VolunteerRequestExtension(messageId, professional);
		}
	}

	private String message_id = null;
	/**
	 * A string, not a boolean, so the value round-trips exactly as it was received.
	 */
	private String professional = null;

	public VolunteerRequestExtension(String message_id, String professional) {
		super(null);
		this.message_id = message_id;
		this.professional = professional;
	}

	@Override
	public String getElementName() {
		return ELEMENT_NAME;
	}

	public String getMessage_id() {
		return message_id;
	}

	public String getProfessional() {
		return professional;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		// Example: id 42 with professional 1 gives <request xmlns='...' message_id='42'
		// professional='1'/> with double quotes. The attribute order is fixed here.
		buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(getNamespace())
				.append("\" message_id=\"").append(StringUtils.escapeForXML(message_id))
				.append("\" professional=\"").append(StringUtils.escapeForXML(professional))
				.append("\"/>");
		return buf.toString();
	}
}
