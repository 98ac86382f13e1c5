/*
 * Stand-in part, not app code: the backend stand-in's side of the private XMPP server
 * (stubs/xmpp). It creates accounts by in-band registration and sends the request / cancel
 * stanzas from the sender account that VolunteerSmackImpl accepts.
 */
package backend;

import java.util.Map;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;

import com.calverix.volunteer.smack.VolunteerCancelExtension;
import com.calverix.volunteer.smack.VolunteerRequestExtension;

public class XmppGateway {
	static final String SERVICE = "tttalk.org";
	/** VolunteerSmackImpl takes requests only from SENDER@SERVICE. */
	static final String SENDER = "tttalk.volunteer";
	static final String SENDER_PASSWORD = "gateway";

	private static AbstractXMPPConnection sender;

	private static AbstractXMPPConnection newConnection() {
		String port = System.getProperty("xmpp.port", System.getenv("XMPP_PORT"));
		return new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setHost("127.0.0.1").setPort(port == null ? 15222 : Integer.parseInt(port))
				.setServiceName(SERVICE).setResource("gateway").setSendPresence(false)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
	}

	/** Registers user@tttalk.org; an account that already exists is left as it is. */
	public static void createAccount(String user, String password) {
		AbstractXMPPConnection connection = newConnection();
		try {
			connection.connect();
			AccountManager accountManager = AccountManager.getInstance(connection);
			accountManager.sensitiveOperationOverInsecureConnection(true);
			accountManager.createAccount(user, password);
		} catch (XMPPException.XMPPErrorException e) {
			if (e.getXMPPError().getCondition() != XMPPError.Condition.conflict) {
				throw new IllegalStateException("registration of " + user + " failed", e);
			}
		} catch (Exception e) {
			throw new IllegalStateException("registration of " + user + " failed", e);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * fields: "message_id" and "professional" ("1" for a professional request) go in the request
	 * element, "text" is the message body.
	 */
	public static void sendRequest(String toBareJid, Map<String, String> fields) {
		send(toBareJid, fields.get("text"), new VolunteerRequestExtension(
				fields.get("message_id"), fields.get("professional")));
	}

	public static void sendCancel(String toBareJid, long messageId) {
		send(toBareJid, null, new VolunteerCancelExtension(String.valueOf(messageId)));
	}

	/** Logs the sender in on first use, and again after the server went away. */
	private static synchronized void send(String to, String body, ExtensionElement extension) {
		try {
			if (sender == null || !sender.isAuthenticated()) {
				if (sender != null) {
					sender.disconnect();
				}
				createAccount(SENDER, SENDER_PASSWORD);
				sender = newConnection();
				sender.connect();
				sender.login(SENDER, SENDER_PASSWORD);
			}
			Message message = new Message(to);
			message.setBody(body);
			message.addExtension(extension);
			sender.sendStanza(message);
		} catch (Exception e) {
			throw new IllegalStateException("sending to " + to + " failed", e);
		}
	}
}
