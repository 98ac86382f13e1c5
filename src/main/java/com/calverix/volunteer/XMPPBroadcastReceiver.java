/*
 * Turns system broadcasts into app actions. A connectivity change is posted on the app bus as a
 * NetChangeEvent; when the network is lost, the receiver pending intent is cancelled, and when
 * Wi-Fi or mobile data is connected, the version check restarts unless mStartStatus is 1. Shutdown
 * stops XMPPService, and any other action starts it tagged with BOOT_COMPLETED_ACTION. The static
 * App fields set in App.onCreate must already exist.
 */
package com.calverix.volunteer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.calverix.volunteer.event.NetChangeEvent;
import com.calverix.volunteer.utils.NetUtil;
import com.calverix.volunteer.utils.Utils;

public class XMPPBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = XMPPBroadcastReceiver.class.getName();

	public static final String BOOT_COMPLETED_ACTION = "com.calverix.volunteer.action.BOOT_COMPLETED";

	/**
	 * These mirror the values returned by NetUtil.getNetworkState; only STATUS_ERROR (0, no
	 * network) is compared here.
	 */
	private static final int STATUS_ERROR = 0;
	private static final int STATUS_GPRS = 1;
	private static final int STATUS_WIFI = 2;

	private PendingIntent versionCheckPendingIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i(TAG, "action = " + action);

		if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {

			int connectivity = NetUtil.getNetworkState(context);
			// Posted before any branch, so XMPPService reacts to every change, including loss of
			// network.
			App.mBus.post(new NetChangeEvent(connectivity));
			if (connectivity == STATUS_ERROR) {
				Utils.cancelReceiverPendingIntent(App.mContext);
			} else if (App.mStartStatus != 1) {
				ConnectivityManager connManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo.State state_wifi = null;
				NetworkInfo.State state_gprs = null;
				// getNetworkInfo returns null for a network type the device lacks; the empty catch
				// leaves the state null, so that type counts as not connected.
				try {
					state_wifi = connManager.getNetworkInfo(
							ConnectivityManager.TYPE_WIFI).getState();
				} catch (Exception e) {
				}
				try {
					state_gprs = connManager.getNetworkInfo(
							ConnectivityManager.TYPE_MOBILE).getState();
				} catch (Exception e) {
				}

				// A connected Wi-Fi or mobile network leads to the same call; Wi-Fi is checked
				// first, so the call is made once.
				if (state_wifi != null
						&& NetworkInfo.State.CONNECTED == state_wifi) {
					Utils.startVersionCheckReceiver(App.mContext);

				}
				else if (state_gprs != null
						&& NetworkInfo.State.CONNECTED == state_gprs) {
					Utils.startVersionCheckReceiver(App.mContext);
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
			Utils.cancelReceiverPendingIntent(App.mContext);

			Log.d(TAG, "System shutdown, stopping service.");
			// Cancelling the pending intent first keeps it from firing again while the device
			// shuts down.
			Intent serviceIntent = new Intent(context, XMPPService.class);
			context.stopService(serviceIntent);
		} else {
			// Every other action delivered to this receiver starts the service, which logs in from
			// onStartCommand if it is not authenticated.
			Intent serviceIntent = new Intent(context, XMPPService.class);
			serviceIntent.setAction(BOOT_COMPLETED_ACTION);
			context.startService(serviceIntent);
		}
	}
}
