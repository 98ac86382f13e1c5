/*
 * Several helpers read shared state held in App: the context for resources, the stored server app
 * info, the single MediaPlayer and the version-check PendingIntent. The version check is a chain.
 * startVersionCheckReceiver schedules a repeating broadcast of VERSION_CHECK_ACTION.
 * VersionCheckReceiver then runs RetrieveServerVersionTask, and on OK isExistNewVersion compares
 * the server's code with the build's before doNotifyNewVersionFound posts the notice. Voice
 * playback is also a chain: runGetAndPlayFile downloads the file, then playVoice plays it after
 * cancelPlayVoice has released any earlier player.
 */
package com.calverix.volunteer.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.calverix.volunteer.App;
import com.calverix.volunteer.BuildConfig;
import com.calverix.volunteer.R;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.RetrieveServerVersionTask;
import com.calverix.volunteer.ui.emp.AgentBankAccountActivity;
import com.calverix.volunteer.ui.emp.BindingMobileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: text checks, languages, dialogs, voice playback, notifications,
 * the periodic version check and crash reports.
 */
public class Utils {
	public static final String TAG = "volunteer." + Utils.class.getSimpleName();

	public static final String VERSION_CHECK_ACTION = "com.calverix.volunteer.VERSION_CHECK";
	/**
	 * The id of the new-version notice; posting again with the same id replaces the earlier notice
	 * rather than adding another.
	 */
	public static final int NEW_VERSION_NOTIFICATION_ID = 2;

	/**
	 * The local part allows word characters, dots, plus and minus. The domain needs at least one
	 * dot-separated part after the first, so a host with no dot, such as localhost, fails.
	 */
	private static final Pattern MAIL_PATTERN = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmpty(String s) {
		// Only null and zero length count; a string of spaces is not empty.
		return s == null || s.length() == 0;
	}

	public static boolean isMailValid(String mail) {
		return mail != null && MAIL_PATTERN.matcher(mail).matches();
	}

	public static boolean isNumeric(String s) {
		// Only ASCII digits, at least one of them; "-1", "1.5" and "" all give false.
		return !isEmpty(s) && s.matches("[0-9]+");
	}

	public static boolean isNetworkAvailable(Context context) {
		// True for Wi-Fi or any other connected network, since NetUtil returns 0 only when none is
		// connected.
		return NetUtil.getNetworkState(context) != 0;
	}

	public static boolean isInstalledApp(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra package details; only whether the lookup succeeds matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The English name of a language code from the lang_code / lang_display_name arrays; an
	 * unknown code is shown as it is.
	 */
	public static String getLangDisplayName(String langCode) {
		String[] codes = App.mContext.getResources().getStringArray(R.array.lang_code);
		String[] names = App.mContext.getResources().getStringArray(
				R.array.lang_display_name);
		// The two arrays are read as parallel, so the index of the matching code picks the name; a
		// code that differs only in case still matches.
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equalsIgnoreCase(langCode)) {
				return names[i];
			}
		}
		return langCode;
	}

	/**
	 * The App argument is ignored; this overload forwards to the one above.
	 */
	public static String getLangDisplayName(App app, String langCode) {
		return getLangDisplayName(langCode);
	}

	/**
	 * The flag drawable named by the language code, or the plain flag when there is none.
	 */
	public static int getLanguageFlag(String langCode) {
		// getIdentifier returns 0 when no drawable has that name, and a null or empty code skips
		// the lookup; both cases fall back. For example, "EN" looks up "en".
		int id = isEmpty(langCode) ? 0 : App.mContext.getResources().getIdentifier(
				langCode.toLowerCase(), "drawable", App.mContext.getPackageName());
		return id == 0 ? R.drawable.flag : id;
	}

	/**
	 * The App argument is ignored; this overload forwards to the one above.
	 */
	public static int getLanguageFlag(App app, String langCode) {
		return getLanguageFlag(langCode);
	}

	/**
	 * Either listener may be null; that button then only dismisses the dialog.
	 */
	public static void AlertDialog(Context context,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, String title,
			String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.alert_dialog_ok, positiveListener)
				.setNegativeButton(R.string.cancel, negativeListener).show();
	}

	/**
	 * Tells why the balance can't be exchanged yet and offers the screen that mends it: type 1
	 * the payment account, type 2 the mobile number.
	 */
	public static void checkExchange(final Activity activity, String message,
			final int type) {
		// Type 1 opens AgentBankAccountActivity; any other value, not only 2, opens
		// BindingMobileActivity. Cancel only closes the dialog.
		AlertDialog(activity, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(new Intent(activity,
						type == 1 ? AgentBankAccountActivity.class
								: BindingMobileActivity.class));
			}
		}, null, activity.getString(R.string.app_name), message);
	}

	public static ProgressDialog showDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Not cancelable, so Back does not close it; the caller must keep the returned dialog and
		// pass it to dismissDialog.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static void dismissDialog(Dialog dialog) {
		// A null or hidden dialog is ignored, so calling this more than once does no harm.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Seconds the volunteer has to translate an acquired message: the time the server gives it
	 * left, else the acquire time-out.
	 */
	public static int getTranslateMessageCostTime(Message message) {
		try {
			// The message's time is used as seconds when it parses; null, empty or non-numeric
			// text falls back. For example, a 3-minute acquire time-out gives 180.
			return Integer.parseInt(message.getTime());
		} catch (NumberFormatException e) {
			return App.readServerAppInfo().acquireTimeoutMinutes * 60;
		}
	}

	public static String getVoiceFolder(Context context) {
		File folder = new File(context.getFilesDir(), "voice");
		// The result of mkdirs is ignored, since a folder that already exists is fine.
		folder.mkdirs();
		return folder.getAbsolutePath();
	}

	/**
	 * Plays a voice file with the shared player; the button is disabled and the bar shown while
	 * it plays.
	 */
	public static void playVoice(String path, final ImageButton button,
			final ProgressBar progressBar) {
		// Releases the previous player first, so only one voice plays at a time.
		cancelPlayVoice();
		try {
			App.mPlayer = new MediaPlayer();
			App.mPlayer.setDataSource(path);
			// When playback ends, the button is enabled again and the bar is hidden.
			App.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					button.setEnabled(true);
					progressBar.setVisibility(View.GONE);
				}
			});
			// prepare is synchronous, so this call blocks until the file is ready. A bad path or
			// an unreadable file throws into the catch, which restores the button and the bar.
			App.mPlayer.prepare();
			button.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			App.mPlayer.start();
		} catch (Exception e) {
			Log.e(TAG, "playVoice " + path, e);
			button.setEnabled(true);
			progressBar.setVisibility(View.GONE);
		}
	}

	public static void cancelPlayVoice() {
		if (App.mPlayer != null) {
			App.mPlayer.release();
			App.mPlayer = null;
		}
	}

	/**
	 * Downloads a message's voice file from the file server into the voice folder, then plays it.
	 */
	public static void runGetAndPlayFile(final Activity activity,
			final Message message, final ImageButton button,
			final ProgressBar progressBar) {
		// The message's file path is both the file name under the voice folder and the suffix of
		// the download address.
		final File file = new File(getVoiceFolder(activity), message.file_path);
		// The bar is shown while the file downloads; onPostExecute hides it, and playVoice shows
		// it again during playback.
		progressBar.setVisibility(View.VISIBLE);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					file.getParentFile().mkdirs();
					InputStream in = new URL(App.readServerAppInfo().fileServerUrl
							+ message.file_path).openStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int n;
					// Copies chunks of up to 4096 bytes until read reports the end of the stream.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					return true;
				} catch (Exception e) {
					Log.e(TAG, "download " + message.file_path, e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				progressBar.setVisibility(View.GONE);
				// A failed download plays nothing; the bar is already hidden and the button is
				// left as it was.
				if (ok) {
					playVoice(file.getAbsolutePath(), button, progressBar);
				}
			}
		}.execute();
	}

	/**
	 * Sound and vibration of a notification, as the notification settings say.
	 */
	public static void settingNotificationReminding(
			NotificationCompat.Builder builder, Context context) {
		// Lights are always on, and sound is added as a flag bit, so with sound on the value is
		// DEFAULT_LIGHTS | DEFAULT_SOUND. Vibration uses its own pattern rather than a default
		// flag.
		int defaults = Notification.DEFAULT_LIGHTS;
		if (PrefUtils.getPrefTranslatedNoticeVoice()) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (PrefUtils.getPrefTranslatedNoticeVibrator()) {
			builder.setVibrate(AppPreferences.NOTIFICATION_VIBRATE);
		}
		builder.setDefaults(defaults);
	}

	public static void settingNotificationReminding(App app,
			NotificationCompat.Builder builder) {
		settingNotificationReminding(builder, app);
	}

	public static boolean isExistNewVersion() {
		ServerAppInfo info = App.readServerAppInfo();
		// Missing server info means no new version, and so does an equal version code.
		return info != null && info.verCode > BuildConfig.VERSION_CODE;
	}

	/**
	 * A notification that opens the new version's download address.
	 */
	public static void doNotifyNewVersionFound(Context context) {
		ServerAppInfo info = App.readServerAppInfo();
		// VersionCheckReceiver calls this only after isExistNewVersion, which requires the info to
		// be non-null.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getApkUrl()));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(info.verName).setAutoCancel(true)
				.setContentIntent(pendingIntent);
		App.notificationManager.notify(NEW_VERSION_NOTIFICATION_ID, builder.build());
	}

	/**
	 * The receiver of the periodic version check (declared in the manifest): a newer version on
	 * the server is notified.
	 */
	public static class VersionCheckReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			RetrieveServerVersionTask task = new RetrieveServerVersionTask();
			task.setListener(new TaskAdapter() {
				@Override
				public void onPostExecute(GenericTask task, TaskResult result) {
					// Only an OK fetch followed by a newer code posts a notice; a failed fetch
					// stays silent until the next alarm.
					if (result == TaskResult.OK && isExistNewVersion()) {
						doNotifyNewVersionFound(App.mContext);
					}
				}
			});
			task.execute();
		}
	}

	/**
	 * Schedules the version check every refresh interval.
	 */
	public static void startVersionCheckReceiver(Context context) {
		// Kept in App so that cancelReceiverPendingIntent cancels the same alarm; setPackage
		// limits the broadcast to this app.
		App.versionCheckPendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(VERSION_CHECK_ACTION).setPackage(context.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Without saved server info the check repeats hourly. The first run comes one interval
		// from now, not at once. RTC does not wake the device, so a check that falls due while it
		// sleeps waits until it wakes.
		long interval = App.readServerAppInfo() == null ? AlarmManager.INTERVAL_HOUR
				: App.readServerAppInfo().getRefreshIntervalMillis();
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval,
						interval, App.versionCheckPendingIntent);
	}

	public static void cancelReceiverPendingIntent(Context context) {
		if (App.versionCheckPendingIntent != null) {
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
					.cancel(App.versionCheckPendingIntent);
			// Cleared so that a second call does nothing.
			App.versionCheckPendingIntent = null;
		}
	}

	/**
	 * Saves the stack trace; App sends it at the next start.
	 */
	public static void saveClientException(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		// The trace gets the build's version code and name in front; for example, code 12 and name
		// 1.2 give "12(1.2) ".
		PrefUtils.savePrefException(String.format("%s(%s) %s", BuildConfig.VERSION_CODE,
				BuildConfig.VERSION_NAME, writer.toString()));
	}
}
