/*
 * Plain stand-in for the push SDK's entry point, written from the app's call to startWork. It is
 * not the vendor's code and talks to no push server: it binds this install locally, with a channel
 * id kept in a private preference file, and reports the result to the app's push receiver as the
 * bind broadcast that FrontiaPushMessageReceiver dispatches to onBind.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.UUID;

public class PushManager {

	private static final String PREFS = "push_stand_in";
	private static final String KEY_CHANNEL_ID = "channel_id";
	/** Reported when no api key is given. */
	public static final int ERROR_NO_API_KEY = 1;

	/**
	 * loginType is not used by the stand-in. An empty apiKey fails the bind with
	 * ERROR_NO_API_KEY.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_BIND);
		intent.setPackage(context.getPackageName());
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID,
				String.valueOf(System.currentTimeMillis()));
		if (apiKey == null || apiKey.length() == 0) {
			intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
		} else {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String channelId = prefs.getString(KEY_CHANNEL_ID, null);
			if (channelId == null) {
				channelId = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString(KEY_CHANNEL_ID, channelId).apply();
			}
			intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0);
			intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, apiKey);
			intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, channelId);
			intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
		}
		context.sendBroadcast(intent);
	}
}
