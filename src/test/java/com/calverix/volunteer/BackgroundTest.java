/*
 * Robolectric tests for work that happens without the user on screen. They cover push binding,
 * push broadcasts that become notifications or activity starts, the alarm-driven version check
 * that notifies only for a higher verCode, and a saved crash report that is uploaded on the next
 * App.onCreate. Setup runs Host.servers() and keeps the application context plus a shadow
 * NotificationManager, whose posted notifications are read back by id.
 */
package com.calverix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.setting.SettingAnnouncementActivity;
import com.calverix.volunteer.ui.setting.SettingQAListActivity;
import com.calverix.volunteer.utils.PrefUtils;
import com.calverix.volunteer.utils.Utils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** Background: version check, crash report, push. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
public class BackgroundTest {
	private Context app;
	private ShadowNotificationManager notifications;

	@Before
	public void servers() throws Exception {
		Host.servers();
		app = RuntimeEnvironment.getApplication();
		notifications = shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void pushBindsAndItsNotificationsOpenQaOrAnnouncements() throws Exception {
		MainActivity main = Host.loggedIn();
		// Waits until a push token is stored, then checks it equals the channel id held in
		// BaiduPushMessageReceiver's static field.
		Host.await(() -> PrefUtils.readPushToken() != null);
		assertEquals(PrefUtils.readPushToken(), BaiduPushMessageReceiver.mChannelId);

		// setPackage limits the broadcast to this app's receivers. The custom content's type
		// announcement must produce a notification posted under R.string.announcement.
		app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE)
				.setPackage(app.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, "New announcement")
				.putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{\"type\":\"announcement\"}"));
		Host.await(() -> notifications.getNotification(R.string.announcement) != null);
		Notification n = notifications.getNotification(R.string.announcement);
		// The intent saved in the notification's PendingIntent is replayed into a new
		// MainActivity, whose focus gain must start the announcement screen.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		MainActivity fromNotice = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		fromNotice.onWindowFocusChanged(true);
		assertEquals(SettingAnnouncementActivity.class.getName(),
				shadowOf(fromNotice).getNextStartedActivity().getComponent().getClassName());

		app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK)
				.setPackage(app.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{\"type\":\"qa\"}"));
		// A one-element array carries the started intent out of the lambda, because a lambda can
		// only capture effectively final locals.
		Intent[] started = new Intent[1];
		Host.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		// The activity started for the qa click must carry R.string.qa under NOTIFICATION_NOTI_ID.
		assertEquals(R.string.qa, started[0].getIntExtra(MainActivity.NOTIFICATION_NOTI_ID, 0));
	}

	@Test
	public void periodicVersionCheckNotifiesOnlyANewerVersion() throws Exception {
		// An alarm must already be scheduled from app start, before the test sends any broadcast.
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm());
		Intent tick = new Intent(Utils.VERSION_CHECK_ACTION).setPackage(app.getPackageName());
		app.sendBroadcast(tick);
		// First waits for server app info to be read, then runs one more await round before
		// asserting that the unchanged version posted no notification.
		Host.await(() -> App.readServerAppInfo() != null);
		Host.await(() -> true);
		assertNull(notifications.getNotification(Utils.NEW_VERSION_NOTIFICATION_ID));

		// Sets verCode one above the value restored in the finally, so this tick must post the
		// new-version notification. The finally resets the config even when the await fails.
		Host.backend("test/config", "verCode", "2015052919", "verName", "1.6.25");
		try {
			app.sendBroadcast(tick);
			Host.await(() -> notifications.getNotification(Utils.NEW_VERSION_NOTIFICATION_ID) != null);
		} finally {
			Host.backend("test/config", "verCode", "2015052918", "verName", "1.6.24");
		}
		Notification n = notifications.getNotification(Utils.NEW_VERSION_NOTIFICATION_ID);
		// The notification text is the new verName, and its tap intent's data is the APK URL from
		// server app info.
		assertEquals("1.6.25", shadowOf(n).getContentText().toString());
		assertEquals(App.readServerAppInfo().getApkUrl(),
				shadowOf(n.contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void aSavedCrashReportIsSentAtTheNextStart() throws Exception {
		// The App instance itself must be installed as the default uncaught exception handler.
		assertEquals(app, Thread.getDefaultUncaughtExceptionHandler());
		// A message made unique with nanoTime lets the upload check below find this report among
		// any earlier ones.
		String boom = "boom-" + System.nanoTime();
		Utils.saveClientException(new IllegalStateException(boom));
		((App) app).onCreate();
		assertNull(PrefUtils.getPrefException());
		// Polls the backend's client_messages list until its JSON text contains the unique
		// message. Any exception while reading is wrapped in AssertionError, so it ends the test.
		Host.await(() -> {
			try {
				return Host.backend("test/client_messages").getJSONArray("list").toString()
						.contains(boom);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
