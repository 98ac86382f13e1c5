/*
 * Handles translation-request push messages. A request extension is saved as an Untranslate row,
 * shown as a notification that opens MessageTranslateActivity, and scheduled for removal after the
 * server's acquire timeout. A cancel extension deletes the row and its notification at once. Every
 * path keys the row by the message id and the notification by that id narrowed to int, so the
 * cancel and timeout paths find what the request path created. Each request also counts down the
 * app's ignoreCountDown.
 */
package com.calverix.volunteer.smack;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.db.UntranslateProvider;
import com.calverix.volunteer.model.Untranslate;
import com.calverix.volunteer.ui.MessageTranslateActivity;
import com.calverix.volunteer.utils.AppPreferences;
import com.calverix.volunteer.utils.PrefUtils;
import com.calverix.volunteer.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class MessageListener {
	protected final String TAG = "volunteer."
			+ MessageListener.class.getSimpleName();
	private final App app;
	private final ContentResolver mContentResolver;

	public MessageListener(App app, ContentResolver contentResolver) {
		this.app = app;
		mContentResolver = contentResolver;
	}

	public App getApp() {
		return app;
	}

	/**
	 * Any type other than the two extension names is ignored.
	 */
	public void processExtension(long messageId, String contentBody,
			String professional, String type) {
		if ("VolunteerRequestExtension".equals(type)) {
			Untranslate untranslate = newUntranslate(messageId, contentBody,
					professional);

			addUntranslateToDB(untranslate);

			notificationUntranslateMessage(untranslate);
		} else if ("VolunteerCancelExtension".equals(type)) {
			deleteUntranslateFromDB(messageId);

			// Long.valueOf(...).intValue() keeps the low 32 bits, matching the id used when the
			// notification was posted.
			getApp().notificationManager.cancel(Long.valueOf(messageId)
					.intValue());
		}
	}

	private void notificationUntranslateMessage(final Untranslate untranslate) {

		final Context context = getApp();
		// The count drops before the empty-content check below, so a request that ends with no
		// notification still uses up the count. Reaching zero resets it for the next round.
		getApp().ignoreCountDown = getApp().ignoreCountDown - 1;
		// 当超过15条的翻译后,设置token为空避免接收消息
		if (getApp().ignoreCountDown == 0) {
			getApp().ignoreCountDown = AppPreferences.MAX_IGNORE_COUNT;
			PrefUtils.writePushToken(null);
		}

		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();

		// Build text info
		String content = untranslate.from_content;

		if (Utils.isEmpty(content))
			return;

		// For a professional request the text becomes the store's language pair, e.g. lang1 "en"
		// and lang2 "fr" give "en/fr".
		if (untranslate.isProfessional()) {
			content = getApp().readStore().getLang1() + "/"
					+ getApp().readStore().getLang2();
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(content);

		Intent resultIntent = createMessageIntent(context, untranslate);

		// The stack builder object will contain an artificial back stack for the
		// started Activity.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 is shared by every notification. The distinct action set in
		// createMessageIntent keeps their PendingIntents apart, so FLAG_UPDATE_CURRENT does not
		// overwrite another request's extras.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setWhen(when);
		mBuilder.setContentIntent(resultPendingIntent);
		Utils.settingNotificationReminding(getApp(), mBuilder);

		getApp().notificationManager.notify(Long.valueOf(untranslate.getId())
				.intValue(), mBuilder.build());
		// After the acquire timeout, drop the notification and the pending request
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			// Runs after acquireTimeoutMinutes converted to milliseconds, e.g. 5 minutes gives
			// 1000 * 60 * 5 = 300000 ms. Each request starts its own Timer, ended once it has run.
			@Override
			public void run() {
				getApp().notificationManager.cancel(Long.valueOf(
						untranslate.getId()).intValue());

				// The delete runs whenever a cursor comes back; its row count is not checked, so a
				// cursor with zero rows still leads to a delete that matches nothing.
				Cursor untranslateCursor = mContentResolver.query(
						UntranslateProvider.CONTENT_URI, new String[] { "_id" },
						"_id" + " = ?",
						new String[] { untranslate.getId() + "" }, null);
				if (untranslateCursor != null) {
					untranslateCursor.close();
					mContentResolver.delete(UntranslateProvider.CONTENT_URI,
							"_id" + " = ?",
							new String[] { untranslate.getId() + "" });
				}
				// Cancelling the timer lets its background thread end, since this task is its only
				// scheduled work.
				timer.cancel();
			}
		}, 1000 * 60 * getApp().readServerAppInfo().acquireTimeoutMinutes);
	}

	/**
	 * noti_timestamp records the moment the request was turned into an Untranslate.
	 */
	private Untranslate newUntranslate(long messageId, String contentBody,
			String professional) {

		Untranslate untranslate = new Untranslate();
		untranslate.setId(messageId);

		untranslate.setFrom_content(contentBody);
		untranslate.setNoti_timestamp(System.currentTimeMillis());
		untranslate.setProfessional(professional);

		return untranslate;
	}

	/**
	 * New rows start with acquire_status 0 and reuse the message id as _id, which is what the
	 * cancel path and the timeout delete by.
	 */
	private void addUntranslateToDB(Untranslate untranslate) {
		ContentValues values = new ContentValues();

		values.put("_id", untranslate.getId());
		values.put("acquire_status", 0);

		values.put("from_content", untranslate.getFrom_content());
		values.put("noti_timestamp", untranslate.getNoti_timestamp());

		values.put("professional", untranslate.getProfessional());

		mContentResolver.insert(UntranslateProvider.CONTENT_URI, values);

	}

	private void deleteUntranslateFromDB(long messageId) {

		mContentResolver.delete(UntranslateProvider.CONTENT_URI,
				"_id" + " = ?", new String[] { messageId + "" });

	}

	private Intent createMessageIntent(Context context, Untranslate untranslate) {
		Intent notificationIntent = new Intent(context,
				MessageTranslateActivity.class);
		// The current time as the action makes each intent distinct under PendingIntent matching,
		// so two notifications are never treated as the same intent.
		notificationIntent.setAction(String.valueOf(System.currentTimeMillis()));

		// The whole Untranslate travels to the activity as an extra under the key "untranslate".
		notificationIntent.putExtra("untranslate", untranslate);

		return notificationIntent;
	}

}
