/*
 * Models a "chat" packet extension that carries a title, link and picture. The provider reads
 * these from the element's attributes, and toXML writes them back as a self-closing element. The
 * superclass holds the title and supplies the namespace.
 */
package com.calverix.volunteer.smack;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.IntrospectionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChatExtension extends AbstractVolunteerExtension {

	public final static String ELEMENT_NAME = "chat";

	public static class Provider extends
			IntrospectionProvider.PacketExtensionIntrospectionProvider {

		public Provider() {
			super(ChatExtension.class);
		}

		@Override
		public ChatExtension parse(XmlPullParser parser, int initialDepth)
				throws XmlPullParserException, IOException, SmackException {
			// Absent attributes come back as null and are passed through unchanged to the
			// constructor.
			final String title = parser.getAttributeValue("", "title");
			final String link = parser.getAttributeValue("", "link");
			final String pic = parser.getAttributeValue("", "pic");

			// Advances events until the first END_TAG. For the self-closing element that toXML
			// produces, this is the element's own end tag, so the parser stops there.
			while (parser.getEventType() != XmlPullParser.END_TAG) {
				parser.next();
			}
			return new ChatExtension(title, link, pic);
		}
	}

	private String link = null;
	private String pic = null;

	public ChatExtension(String title, String link, String pic) {
		super(title);
		this.link = link;
		this.pic = pic;
	}

	@Override
	public String getElementName() {
		return ELEMENT_NAME;
	}

	public String getLink() {
		return link;
	}

	public String getPic() {
		return pic;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		// Values are XML-escaped, so a link of a&b is written as link="a&amp;b". A null link or
		// pic is written as an empty attribute.
		buf.append("<").append(ELEMENT_NAME).append(" xmlns=")
				.append("\"").append(getNamespace()).append("\"")
				.append(' ').append("title=").append("\"").append(StringUtils.escapeForXML(getTitle()))
				.append("\"").append(' ').append("link=").append("\"")
				.append(StringUtils.escapeForXML(link != null ? link : "")).append("\"").append(' ').append("pic=")
				.append("\"").append(StringUtils.escapeForXML(pic != null ? pic : "")).append("\"").append("/>");
		return buf.toString();
	}
}
