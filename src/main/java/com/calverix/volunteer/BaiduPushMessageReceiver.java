package com.calverix.volunteer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.utils.PrefUtils;
import com.calverix.volunteer.utils.Utils;

import org.json.JSONObject;

/**
 * Push receiver. The bind result's channel id is kept as the push token. A message's custom
 * content {"type":"qa"} or {"type":"announcement"} names the screen that it opens, through
 * MainActivity.
 */
public class BaiduPushMessageReceiver extends FrontiaPushMessageReceiver {
	public static final String TAG = "volunteer."
			+ BaiduPushMessageReceiver.class.getSimpleName();

	public static String mChannelId;

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		Log.d(TAG, "onBind errorCode=" + errorCode + " channelId=" + channelId);
		if (errorCode == 0) {
			mChannelId = channelId;
			PrefUtils.writePushToken(channelId);
		}
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		notification(context, context.getString(R.string.app_name), message,
				getNotiId(customContentString));
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		context.startActivity(MainActivity.createIntent(context,
				getNotiId(customContentString)));
	}

	/**
	 * notiId is R.string.qa or R.string.announcement: the screen that a tap opens. It is also the
	 * notification's id, so a newer one of a kind replaces the older.
	 */
	public static void notification(Context context, String title,
			String content, int notiId) {
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				MainActivity.createIntent(context, notiId),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
				.setContentText(content).setAutoCancel(true)
				.setContentIntent(pendingIntent);
		Utils.settingNotificationReminding(builder, context);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notiId, builder.build());
	}

	/**
	 * 0, which opens nothing, for any other or unreadable custom content.
	 */
	private static int getNotiId(String customContentString) {
		try {
			String type = new JSONObject(customContentString).optString("type");
			if ("qa".equals(type)) {
				return R.string.qa;
			} else if ("announcement".equals(type)) {
				return R.string.announcement;
			}
		} catch (Exception e) {
			Log.e(TAG, "custom content: " + customContentString);
		}
		return 0;
	}
}
