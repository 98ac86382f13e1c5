package com.tencent.avsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.calverix.volunteer.utils.NetUtil;

/**
 * Helpers for the call screens: network type, call-control messages to the other party and the
 * call screen's dialogs.
 */
public class Util {
	private static final String TAG = "volunteer." + Util.class.getSimpleName();

	public static final int NETTYPE_NONE = 0;
	public static final int NETTYPE_WIFI = 1;
	public static final int NETTYPE_MOBILE = 2;

	/**
	 * The charge timer's states, sent to the other party by name.
	 */
	public enum TimerStatus {
		START, STOP, RESET
	}

	/**
	 * NETTYPE_NONE when no network is connected, else wifi or mobile (every other type).
	 */
	public static int getNetWorkType(Context context) {
		int state = NetUtil.getNetworkState(context);
		return state == 0 ? NETTYPE_NONE : state == 2 ? NETTYPE_WIFI : NETTYPE_MOBILE;
	}

	/**
	 * A custom message of the given type to the user with this identifier. The instant-messaging
	 * service that carries these is not part of this build, so the message is only logged.
	 */
	public static void sendTimMessage(String identifier, String type, String content) {
		Log.i(TAG, "sendTimMessage to " + identifier + ": " + type + " " + content);
	}

	public static ProgressDialog newProgressDialog(Context context, int messageId) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(messageId));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * The message starts empty so that onPrepareDialog can set the error code.
	 */
	public static AlertDialog newErrorDialog(Context context, int titleId) {
		return new AlertDialog.Builder(context).setTitle(titleId).setMessage("")
				.setPositiveButton(android.R.string.ok, null).create();
	}

	/**
	 * Shows the managed dialog with this id, or dismisses it when it is showing.
	 */
	@SuppressWarnings("deprecation")
	public static void switchWaitingDialog(Activity activity, ProgressDialog dialog,
			int dialogId, boolean show) {
		if (show) {
			if (dialog == null || !dialog.isShowing()) {
				activity.showDialog(dialogId);
			}
		} else if (dialog != null && dialog.isShowing()) {
			activity.dismissDialog(dialogId);
		}
	}
}
