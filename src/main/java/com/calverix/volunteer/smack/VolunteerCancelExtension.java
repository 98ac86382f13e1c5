/*
 * Maps the cancel element to a Java object in both directions. Provider turns incoming XML into an
 * instance holding message_id, and toXML writes an instance back as one self-closing element. The
 * title passed to the base class is null.
 */
package com.calverix.volunteer.smack;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.IntrospectionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Withdraws a request: &lt;cancel xmlns="http://tttalk.org/protocol/volunteer"
 * message_id="..."/&gt;.
 */
public class VolunteerCancelExtension extends AbstractVolunteerExtension {

	public final static String ELEMENT_NAME = "cancel";

	public static class Provider extends
			IntrospectionProvider.PacketExtensionIntrospectionProvider {

		public Provider() {
			super(VolunteerCancelExtension.class);
		}

		@Override
		public VolunteerCancelExtension parse(XmlPullParser parser, int initialDepth)
				throws XmlPullParserException, IOException, SmackException {
			// Read while the parser still sits on the start tag, because attributes are gone once
			// it advances. An absent attribute yields null.
			final String messageId = parser.getAttributeValue("", "message_id");

			// Advances to the first END_TAG, which for the self-closing cancel element is its own
			// end, so parsing goes on after this element.
			while (parser.getEventType() != XmlPullParser.END_TAG) {
				parser.next();
			}
			return new VolunteerCancelExtension(messageId);
		}
	}

	private String message_id = null;

	public VolunteerCancelExtension(String message_id) {
		super(null);
		this.message_id = message_id;
	}

	@Override
	public String getElementName() {
		return ELEMENT_NAME;
	}

	public String getMessage_id() {
		return message_id;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		// Example: message_id 42 gives <cancel xmlns='...' message_id='42'/> with double quotes.
		// Escaping stops a quote or ampersand in the id from breaking the attribute.
		buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(getNamespace())
				.append("\" message_id=\"").append(StringUtils.escapeForXML(message_id))
				.append("\"/>");
		return buf.toString();
	}
}
