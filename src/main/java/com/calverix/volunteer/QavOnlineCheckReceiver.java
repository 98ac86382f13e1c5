/*
 * Reacts to broadcasts by pinging the app's HTTP server from a new thread, but only when the
 * audio-video control already holds a context. A connectivity-change broadcast is dropped when
 * NetUtil reports network state 0, while any other action always goes on to the check.
 */
package com.calverix.volunteer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.calverix.volunteer.utils.NetUtil;
import com.tencent.avsdk.control.QavsdkControl;

public class QavOnlineCheckReceiver extends WakefulBroadcastReceiver {

	protected final String TAG = "volunteer." + QavOnlineCheckReceiver.class.getSimpleName();
	private App app;
	private QavsdkControl mQavsdkControl;
	

	public App getApp() {
		return app;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
			int netWorkState = NetUtil.getNetworkState(context);
			// No network: nothing to ping
			if (netWorkState == 0) {
				return;
			}
		}
		Log.i(TAG, "QavOnlineCheckReceiver: "+action);
		// Both fields are set again on each broadcast that reaches this point, so getApp() returns
		// null before the first one.
		app = (App) context.getApplicationContext();
		mQavsdkControl = getApp().getQavsdkControl();
		if (mQavsdkControl.hasAVContext()) {
			// onReceive runs on the main thread, so the ping is started on its own thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						getApp().getHttpQavServer().qavPing();
					} catch (Exception e) {
					}
				}

			}).start();
		}
	}

}
