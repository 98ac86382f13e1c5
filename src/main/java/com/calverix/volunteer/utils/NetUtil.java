package com.calverix.volunteer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state as the receivers and XMPPService read it.
 */
public class NetUtil {
	/**
	 * 0 when no network is connected, 2 for Wi-Fi, 1 for any other connected network.
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager == null ? null : connManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return 2;
		return 1;
	}
}
