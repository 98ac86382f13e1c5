/*
 * Turns one incoming push message into a Chat addressed to the signed-in volunteer and stores it
 * through ChatProvider. It then raises a system notification and posts a RefreshNewMarkEvent on
 * the app bus. The sender comes from the raw from address, reduced to a Jabber ID and then to a
 * numeric user id. Subject, link and picture path are copied through unchanged.
 */
package com.calverix.volunteer.smack;

import android.content.ContentResolver;

import com.calverix.volunteer.App;
import com.calverix.volunteer.BaiduPushMessageReceiver;
import com.calverix.volunteer.R;
import com.calverix.volunteer.db.ChatProvider;
import com.calverix.volunteer.event.RefreshNewMarkEvent;
import com.calverix.volunteer.model.Chat;
import com.calverix.volunteer.utils.Utils;
import com.calverix.volunteer.utils.XMPPUtils;

public class ChatListener {
	protected final String TAG = "volunteer." + ChatListener.class.getSimpleName();
	private final App app;
	private final ContentResolver mContentResolver;

	public ChatListener(App app, ContentResolver contentResolver) {
		this.app = app;
		mContentResolver = contentResolver;
	}

	public App getApp() {
		return app;
	}

	public void processExtension(String body, String from, String subject,
			String link, String pic) {

		// A null body drops the message entirely: nothing is stored, notified or posted.
		if (body == null)
			return;

		String fromJID = XMPPUtils.getJabberID(from);
		long fromTTTalkUserId = Utils.getTTTalkIDFromOF_JID(fromJID);

		long ts = System.currentTimeMillis();

		Chat chat = new Chat();
		chat.setToJid(getApp().readVolunteer().getOF_JabberID());

		chat.setContent(body);
		chat.setType("none");
		chat.setFromJid(fromJID);
		chat.setStatus(0);
		chat.setPid(null);
		// Both user ids are narrowed from long to int by the cast, which keeps only the low 32
		// bits.
		chat.setFromUserId((int) fromTTTalkUserId);
		chat.setToUserId((int) Utils.getTTTalkIDFromOF_JID(getApp().readVolunteer().getOF_JabberID()));
		chat.setCreated_date(ts);
		chat.setSubject(subject);
		chat.setLink(link);
		chat.setFilePath(pic);

		ChatProvider.insertChat(getApp(), mContentResolver, chat);

		// Notification Message To SystemNotification
		BaiduPushMessageReceiver.notification(getApp(), chat.getSubject(),
				chat.getContent(), R.string.announcement);
		
		getApp().mBus.post(new RefreshNewMarkEvent());
	}

}
