package com.calverix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ToggleButton;

import java.time.Duration;

import com.calverix.volunteer.db.UntranslateProvider;
import com.calverix.volunteer.fragment.UntranslatedMessageListFragment;
import com.calverix.volunteer.smack.VolunteerRequestExtension;
import com.calverix.volunteer.smack.VolunteerSmackImpl;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.utils.PrefUtils;
import com.calverix.volunteer.utils.ServerUtilities;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** J5 online / offline and J6 receiving requests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
public class OnlineTest {

	@Before
	public void servers() throws Exception {
		Host.servers();
	}

	static MainActivity online() throws Exception {
		MainActivity main = Host.loggedIn();
		Host.await(() -> App.mService != null && App.mService.isAuthenticated()
				&& ServerUtilities.TIM_ONLINE_STATUS);
		return main;
	}

	static int rows(long id) {
		Cursor c = App.mContext.getContentResolver().query(UntranslateProvider.CONTENT_URI,
				null, "_id=?", new String[] { String.valueOf(id) }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	static long request(String text) throws Exception {
		return Host.backend("test/message", "from_lang", "cn", "to_lang", "en", "content", text)
				.getLong("id");
	}

	static ListAdapter untranslatedList(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof UntranslatedMessageListFragment) {
				return ((UntranslatedMessageListFragment) f).getListAdapter();
			}
		}
		throw new AssertionError("no untranslated list");
	}

	/** The list re-queries 100 ms after a change: the paused looper's clock moves on for it. */
	static boolean listed(ListAdapter list, long id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemId(i) == id) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theToggleGoesOfflineAndOnlineAgain() throws Exception {
		MainActivity main = online();
		ToggleButton toggle = (ToggleButton) main.getActionBar().getCustomView()
				.findViewById(R.id.toolbar_online);
		Host.await(toggle::isChecked);

		Host.await(() -> true);
		toggle.performClick();
		Host.await(() -> !App.mService.isAuthenticated() && !toggle.isChecked()
				&& main.getString(R.string.stop_receiving_messages)
						.equals(ShadowToast.getTextOfLatestToast()));

		Host.await(() -> true);
		toggle.performClick();
		Host.await(() -> App.mService.isAuthenticated() && toggle.isChecked()
				&& main.getString(R.string.start_receiving_messages)
						.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aRequestIsStoredNotifiedAndListedAndACancelRemovesIt() throws Exception {
		MainActivity main = online();
		long id = request("Where is the station?");
		NotificationManager nm = App.notificationManager;
		Host.await(() -> shadowOf(nm).getNotification((int) id) != null);
		assertEquals(1, rows(id));
		ListAdapter list = untranslatedList(main);
		Host.await(() -> listed(list, id));

		Host.backend("test/cancel", "id", String.valueOf(id));
		Host.await(() -> rows(id) == 0);
		Host.await(() -> !listed(list, id));
		assertEquals(null, shadowOf(nm).getNotification((int) id));
	}

	@Test
	public void aRequestFromAnotherSenderIsIgnored() throws Exception {
		online();
		JSONObject other = Host.backend("test/volunteer", "email", Host.email(), "password",
				"x", "lang1", "cn", "lang2", "en");
		XMPPTCPConnection forger = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setHost("127.0.0.1").setPort(Integer.parseInt(Host.ENV.getProperty(
						"xmpp.server.port"))).setServiceName("tttalk.org")
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		forger.connect();
		forger.login("volunteer_" + other.getString("id"), other.getString("password"));
		Message forged = new Message(App.mSmack.getUser());
		forged.setBody("Forged");
		forged.addExtension(new VolunteerRequestExtension("987654321", "0"));
		forger.sendStanza(forged);
		forger.disconnect();

		long id = request("Real");
		Host.await(() -> rows(id) == 1);
		assertEquals(0, rows(987654321L));
	}

	@Test
	public void theNotificationSoundsAndVibratesAsTheSettingsSay() throws Exception {
		online();
		long loud = request("Loud");
		Host.await(() -> shadowOf(App.notificationManager).getNotification((int) loud) != null);
		Notification n = shadowOf(App.notificationManager).getNotification((int) loud);
		assertTrue((n.defaults & Notification.DEFAULT_SOUND) != 0);
		assertNotNull(n.vibrate);

		PrefUtils.savePrefTranslatedNoticeVoice(false);
		PrefUtils.savePrefTranslatedNoticeVibrator(false);
		long quiet = request("Quiet");
		Host.await(() -> shadowOf(App.notificationManager).getNotification((int) quiet) != null);
		n = shadowOf(App.notificationManager).getNotification((int) quiet);
		assertEquals(0, n.defaults & Notification.DEFAULT_SOUND);
		assertEquals(null, n.vibrate);
	}

	static ShadowAlarmManager.ScheduledAlarm reconnectAlarm() {
		AlarmManager alarms = (AlarmManager) App.mContext.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
			if ("com.calverix.volunteer.RECONNECT_ALARM"
					.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void aFailedLoginRetriesWithBackOffUntilItConnects() throws Exception {
		online();
		App.mService.logout();
		Host.await(() -> !App.mService.isAuthenticated());
		// A fresh connection, as after a restart: none that re-authenticates with the last login.
		App.mSmack = new VolunteerSmackImpl(App.mContext.getContentResolver());
		String account = App.readVolunteer().getOF_username();

		long start = System.currentTimeMillis();
		App.mService.login(account, "wrong");
		Host.await(() -> reconnectAlarm() != null);
		long first = reconnectAlarm().triggerAtTime - start;
		assertTrue(first >= 5000 && first < 9000);

		long again = System.currentTimeMillis();
		App.mService.login(account, "wrong");
		Host.await(() -> reconnectAlarm().triggerAtTime - again >= 10000);

		// The alarm logs in with the stored password on a new connection.
		App.mSmack = new VolunteerSmackImpl(App.mContext.getContentResolver());
		reconnectAlarm().operation.send();
		Host.await(() -> App.mService.isAuthenticated());
	}
}
