package com.calverix.volunteer.utils;

import android.util.Log;

import com.calverix.volunteer.App;
import com.calverix.volunteer.event.OnlineStatusChangeEvent;

/**
 * Registration of the volunteer's push target (the XMPP user) on the app server.
 */
public class ServerUtilities {
	private static final String TAG = "volunteer." + ServerUtilities.class.getSimpleName();

	/**
	 * True once the server takes the XMPP user as the volunteer's push target.
	 */
	public static boolean TIM_ONLINE_STATUS = false;

	/**
	 * Runs off the calling thread; on success sets TIM_ONLINE_STATUS and posts
	 * OnlineStatusChangeEvent.
	 */
	public static void registerOpenfirePushOnServer(final String user) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TIM_ONLINE_STATUS = App.getHttpServer().registerPush(user);
					App.mBus.post(new OnlineStatusChangeEvent());
				} catch (Exception e) {
					Log.e(TAG, "registerOpenfirePushOnServer", e);
				}
			}
		}).start();
	}
}
