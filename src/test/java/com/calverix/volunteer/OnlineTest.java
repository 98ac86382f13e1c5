/*
 * Robolectric tests that bring a logged-in volunteer online over XMPP and check what follows: the
 * toolbar toggle taking the volunteer offline and back, requests sent through the test backend
 * being stored, notified and listed, forged requests being dropped, and broadcasts and failed
 * logins reaching the service. The static helpers are shared by the tests: online() returns the
 * main screen once the service is up, request() has the backend send a request and yields its id,
 * and rows(), listed() and the notification manager are then checked for that same id. The tests
 * read and reassign static state in App (mService, mSmack, mContext), so a test that replaces
 * App.mSmack does so before calling login on the service.
 */
package com.calverix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;

import com.calverix.volunteer.db.UntranslateProvider;
import com.calverix.volunteer.event.LogoutEvent;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Online / offline and its broadcasts, and receiving requests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
public class OnlineTest {

	@Before
	public void servers() throws Exception {
		Host.servers();
	}

	// Returns only once the service exists, is authenticated and ServerUtilities.TIM_ONLINE_STATUS
	// is set, since tests send requests right after and need all three.
	static MainActivity online() throws Exception {
		MainActivity main = Host.loggedIn();
		Host.await(() -> App.mService != null && App.mService.isAuthenticated()
				&& ServerUtilities.TIM_ONLINE_STATUS);
		return main;
	}

	// Counts rows of UntranslateProvider with this _id: 1 means the request is stored, 0 means it
	// never arrived or was removed; the cursor is closed before the count is returned.
	static int rows(long id) {
		Cursor c = App.mContext.getContentResolver().query(UntranslateProvider.CONTENT_URI,
				null, "_id=?", new String[] { String.valueOf(id) }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	// Asks the backend's test/message endpoint for a cn to en request with the given text and
	// returns the id of the reply, which the tests also use as the provider row id, the list item
	// id and the notification id.
	static long request(String text) throws Exception {
		return Host.backend("test/message", "from_lang", "cn", "to_lang", "en", "content", text)
				.getLong("id");
	}

	// Searches the fragments attached to the main screen and throws AssertionError when none is
	// the untranslated list, so a test fails here rather than on a null adapter.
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
		// 200 ms is twice the re-query delay, so one call lets a pending re-query run before the
		// items are scanned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Matches by item id rather than position, so the order of the listed requests does not
		// matter.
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
		// The chat connection is encrypted.
		java.lang.reflect.Field xmpp = VolunteerSmackImpl.class.getDeclaredField("mXMPPConnection");
		xmpp.setAccessible(true);
		assertTrue(((org.jivesoftware.smack.XMPPConnection) xmpp.get(App.mSmack))
				.isSecureConnection());
		String user = App.mSmack.getUser();
		// The user is cut at its first '/', dropping the resource, and must equal the push user
		// the backend holds for this volunteer; a user with no '/' makes indexOf return -1 and
		// substring throw.
		assertEquals(user.substring(0, user.indexOf('/')), Host.backend("test/push", "id",
				String.valueOf(App.readVolunteer().getId())).getString("user"));
		long id = request("Kept while online");
		Host.await(() -> rows(id) == 1);

		Host.await(() -> true);
		toggle.performClick();
		// Offline is confirmed only when all three hold together: the service is no longer
		// authenticated, the toggle is unchecked and the latest toast is the stop message.
		Host.await(() -> !App.mService.isAuthenticated() && !toggle.isChecked()
				&& main.getString(R.string.stop_receiving_messages)
						.equals(ShadowToast.getTextOfLatestToast()));
		// Going offline clears the list; the empty view offers the way back online.
		assertEquals(0, rows(id));
		Host.await(() -> Host.later() && emptyText(main)
				.equals(main.getString(R.string.please_wait_for_untranslate_push_text)));
		assertEquals(View.VISIBLE, main.findViewById(
				R.id.activity_untranslated_list_emptyview_button).getVisibility());

		Host.await(() -> true);
		toggle.performClick();
		Host.await(() -> App.mService.isAuthenticated() && toggle.isChecked()
				&& main.getString(R.string.start_receiving_messages)
						.equals(ShadowToast.getTextOfLatestToast()));

		// After a log-out the next volunteer goes online under its own account, also on a
		// device whose locale writes digits of its own.
		App.mBus.post(new LogoutEvent());
		// A log-out must finish the main screen, drop authentication and show the stop toast
		// before the next volunteer logs in.
		Host.await(() -> main.isFinishing() && !App.mService.isAuthenticated()
				&& main.getString(R.string.stop_receiving_messages)
						.equals(ShadowToast.getTextOfLatestToast()));
		// The default locale is swapped to Arabic only for online() and restored in finally, so it
		// cannot leak into later tests even if online() throws.
		java.util.Locale locale = java.util.Locale.getDefault();
		java.util.Locale.setDefault(new java.util.Locale("ar"));
		try {
			online();
		} finally {
			java.util.Locale.setDefault(locale);
		}
		// String concatenation writes the id with ASCII digits whatever the locale, so both users
		// must carry plain digits even though the login ran under the Arabic locale.
		String next = "volunteer_" + App.readVolunteer().getId() + "@";
		Host.await(() -> App.mSmack.getUser().startsWith(next) && pushUser().startsWith(next)
				&& main.getString(R.string.start_receiving_messages)
						.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The XMPP user the backend holds as the logged-in volunteer's push user. */
	static String pushUser() {
		// optString yields an empty string while the backend holds no user, so callers' startsWith
		// checks just fail until it is set; checked exceptions become AssertionError so this can
		// run inside a lambda.
		try {
			return Host.backend("test/push", "id", String.valueOf(App.readVolunteer().getId()))
					.optString("user");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The first tab's empty view text, or "" while the view is hidden. */
	static String emptyText(MainActivity main) {
		return main.findViewById(R.id.activity_untranslated_list_emptyview)
				.getVisibility() != View.VISIBLE ? "" : ((TextView) main.findViewById(
						R.id.activity_untranslated_list_emptyview_text)).getText().toString();
	}

	@Test
	public void requestsAreStoredNotifiedAndListedAndACancelRemovesOne() throws Exception {
		MainActivity main = online();
		// Requests left waiting by earlier tests are cancelled, so none stays listed.
		JSONArray left = Host.backend("v1/messages/untranslated", "volunteer_id",
				String.valueOf(App.readVolunteer().getId()), "volunteer_password",
				App.readVolunteer().getPassword()).getJSONArray("list");
		// Each leftover id, fetched with the volunteer's id and password, is cancelled so only
		// this test's two requests can be listed.
		for (int i = 0; i < left.length(); i++) {
			Host.backend("test/cancel", "id", left.getJSONObject(i).getString("id"));
		}
		long id = request("Where is the station?");
		long id2 = request("How much is it?");
		NotificationManager nm = App.notificationManager;
		// Notification ids are the request ids cast to int, so both requests must have posted
		// their own notification.
		Host.await(() -> shadowOf(nm).getNotification((int) id) != null
				&& shadowOf(nm).getNotification((int) id2) != null);
		assertEquals(1, rows(id));
		ListAdapter list = untranslatedList(main);
		Host.await(() -> listed(list, id) && listed(list, id2));
		// An empty string here means the empty view is hidden because the list has items.
		assertEquals("", emptyText(main));

		// Cancelling the first request must remove its row, its list item and its notification
		// while the second stays listed.
		Host.backend("test/cancel", "id", String.valueOf(id));
		Host.await(() -> rows(id) == 0);
		Host.await(() -> !listed(list, id));
		assertTrue(listed(list, id2));
		assertEquals(null, shadowOf(nm).getNotification((int) id));
		// With no request left, the empty view waits for new ones.
		Host.backend("test/cancel", "id", String.valueOf(id2));
		// With no request left the empty view shows the push_data string, not the push_text string
		// seen after going offline.
		Host.await(() -> Host.later() && emptyText(main)
				.equals(main.getString(R.string.please_wait_for_untranslate_push_data)));
	}

	@Test
	public void aRequestFromAnotherSenderIsIgnored() throws Exception {
		online();
		JSONObject other = Host.backend("test/volunteer", "email", Host.email(), "password",
				"x", "lang1", "cn", "lang2", "en");
		// A second plain connection, with security disabled, to the local server on the port from
		// Host.ENV logs in as another volunteer made just for this test.
		XMPPTCPConnection forger = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setHost("127.0.0.1").setPort(Integer.parseInt(Host.ENV.getProperty(
						"xmpp.server.port"))).setServiceName("tttalk.org")
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		forger.connect();
		forger.login("volunteer_" + other.getString("id"), other.getString("password"));
		// The message is addressed to the logged-in volunteer's full user and carries a request
		// extension with id 987654321, which no backend request has.
		Message forged = new Message(App.mSmack.getUser());
		forged.setBody("Forged");
		forged.addExtension(new VolunteerRequestExtension("987654321", "0"));
		forger.sendStanza(forged);
		forger.disconnect();

		// Waiting for a real request to be stored gives the forged stanza, sent earlier, time to
		// be handled before row 987654321 is checked.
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
		// With the settings as they start, the first notification has the DEFAULT_SOUND bit set
		// and a vibration pattern.
		assertTrue((n.defaults & Notification.DEFAULT_SOUND) != 0);
		assertNotNull(n.vibrate);

		// Both settings are turned off before the second request, so only its notification is
		// built with them off and must carry neither sound nor vibration.
		PrefUtils.savePrefTranslatedNoticeVoice(false);
		PrefUtils.savePrefTranslatedNoticeVibrator(false);
		long quiet = request("Quiet");
		Host.await(() -> shadowOf(App.notificationManager).getNotification((int) quiet) != null);
		n = shadowOf(App.notificationManager).getNotification((int) quiet);
		assertEquals(0, n.defaults & Notification.DEFAULT_SOUND);
		assertEquals(null, n.vibrate);
	}

	@Test
	public void broadcastsReachTheService() throws Exception {
		MainActivity main = online();
		// Logging out, making a fresh connection and logging in with a wrong password leaves a
		// reconnect alarm scheduled, which the network loss below must cancel.
		App.mService.logout();
		Host.await(() -> !App.mService.isAuthenticated());
		App.mSmack = new VolunteerSmackImpl(App.mContext.getContentResolver());
		App.mService.login(App.readVolunteer().getOF_username(), "wrong");
		Host.await(() -> reconnectAlarm() != null);

		// Losing the network is reported and fails the connection, which drops the retry.
		ConnectivityManager cm = (ConnectivityManager) App.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the receiver, called directly, must show the not-available toast
		// and drop the reconnect alarm.
		shadowOf(cm).setActiveNetworkInfo(null);
		XMPPBroadcastReceiver receiver = new XMPPBroadcastReceiver();
		receiver.onReceive(App.mContext, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.await(() -> main.getString(R.string.network_is_not_available)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, reconnectAlarm());

		ShadowApplication app = shadowOf((Application) App.mContext);
		// Shutdown must stop XMPPService; clearing the started services first makes the next
		// started service the one the boot broadcast starts, with BOOT_COMPLETED_ACTION as its
		// action.
		receiver.onReceive(App.mContext, new Intent(Intent.ACTION_SHUTDOWN));
		assertEquals(XMPPService.class.getName(),
				app.getNextStoppedService().getComponent().getClassName());
		app.clearStartedServices();
		receiver.onReceive(App.mContext, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = app.getNextStartedService();
		assertEquals(XMPPService.class.getName(), started.getComponent().getClassName());
		assertEquals(XMPPBroadcastReceiver.BOOT_COMPLETED_ACTION, started.getAction());
	}

	// Returns the first scheduled alarm whose pending intent carries the RECONNECT_ALARM action,
	// or null when none is scheduled.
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
		// The first retry is scheduled 5 to 9 seconds after the first attempt: with start at t,
		// triggerAtTime must fall in t+5000 to t+8999 ms.
		long first = reconnectAlarm().triggerAtTime - start;
		assertTrue(first >= 5000 && first < 9000);

		long again = System.currentTimeMillis();
		// A second failed login must push the retry to at least 10 seconds after that attempt,
		// longer than the first delay.
		App.mService.login(account, "wrong");
		Host.await(() -> reconnectAlarm().triggerAtTime - again >= 10000);

		// The alarm logs in with the stored password on a new connection.
		App.mSmack = new VolunteerSmackImpl(App.mContext.getContentResolver());
		// Firing the alarm's pending intent by hand runs the reconnect, which must leave the
		// service authenticated.
		reconnectAlarm().operation.send();
		Host.await(() -> App.mService.isAuthenticated());
	}
}
