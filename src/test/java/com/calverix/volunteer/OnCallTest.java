/*
 * Covers the on-call screens against the backend. Each test starts from a freshly logged-in
 * volunteer, makes a conversation through the backend's test path, and drives the list, ring,
 * call, charge-confirm and feedback screens. It checks the app's AV context, the audio settings,
 * the balance and the backend's conversation record. qav puts the volunteer's credentials ahead of
 * the form fields, ping and pings read the backend's view of the online state, and callScreen
 * starts an AV context before it builds the call screen.
 */
package com.calverix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calverix.volunteer.fragment.MenuFragment;
import com.calverix.volunteer.fragment.OnCallListFragment;
import com.calverix.volunteer.event.OnCallNotificationCancelEvent;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.OnCallDetailActivity;
import com.calverix.volunteer.ui.OnCallNotificationActivity;
import com.calverix.volunteer.ui.QavChargeConfirmActivity;
import com.calverix.volunteer.ui.QavFeedbackActivity;
import com.tencent.avsdk.activity.AvActivity;
import com.tencent.avsdk.control.QavsdkControl;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** On-call screens of the later version. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
public class OnCallTest {
	// Set anew before each test, together with me, the volunteer stored at log-in.
	private MainActivity main;
	private Volunteer me;

	@Before
	public void servers() throws Exception {
		Host.servers();
		main = Host.loggedIn();
		me = App.readVolunteer();
	}

	private JSONObject qav(String path, String... more) throws Exception {
		// The first four slots hold the credentials, so the caller's name-value pairs keep their
		// order after them.
		String[] fields = new String[more.length + 4];
		fields[0] = "volunteer_id";
		fields[1] = String.valueOf(me.getId());
		fields[2] = "volunteer_password";
		fields[3] = me.getPassword();
		System.arraycopy(more, 0, fields, 4, more.length);
		return Host.backend(path, fields);
	}

	/** The backend's on-call state of the volunteer, as the online-check receiver asks it. */
	private String ping() {
		// A GET with the credentials in the query, unlike the POSTs of Host.backend; the
		// plain-text body reads online once the toggle is on.
		try (java.io.InputStream in = new java.net.URL(Host.ENV.getProperty("server_url")
				+ "qav/volunteer/ping?volunteer_id=" + me.getId() + "&volunteer_password="
				+ me.getPassword()).openStream()) {
			return new String(in.readAllBytes());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private long newCall() throws Exception {
		// The conversation is made for this volunteer with a user balance of 100, and its id is
		// read from the JSON answer.
		return Host.backend("test/conversation", "volunteer_id", String.valueOf(me.getId()),
				"from_lang", "cn", "to_lang", "en", "user_balance", "100").getLong("id");
	}

	private Intent call(Class<?> screen, long id) {
		return new Intent(main, screen).putExtra("EXTRA_CONVERSATION_ID", id);
	}

	/** The call screen of a call, over an AV context started as an answer starts it. */
	private AvActivity callScreen(long id) {
		((App) main.getApplication()).getQavsdkControl().startContext(me.getOF_username());
		// identifier u_1000 is the same value the ring test expects the answer to pass on to the
		// call screen.
		return Robolectric.buildActivity(AvActivity.class, call(AvActivity.class, id)
				.putExtra("identifier", "u_1000")).setup().get();
	}

	@Test
	public void menuOpensTheOnCallListWhoseToggleGoesOnlineAndOpensACall() throws Exception {
		long id = newCall();
		MenuFragment menu = new MenuFragment();
		main.getSupportFragmentManager().beginTransaction().add(menu, "menu").commit();
		Host.await(() -> menu.getView() != null);
		// The menu has no container of its own, so the on-call list it shows is looked up under
		// android.R.id.content.
		menu.getView().findViewById(R.id.fragment_menu_oncall_view).performClick();
		Host.await(() -> main.getSupportFragmentManager()
				.findFragmentById(android.R.id.content) instanceof OnCallListFragment);
		Fragment list = main.getSupportFragmentManager().findFragmentById(android.R.id.content);

		ToggleButton online = (ToggleButton) list.getView()
				.findViewById(R.id.fragment_oncall_toolbar_online);
		// The first click goes online: the AV context exists at once, while the menu text and the
		// backend's state catch up through the looper.
		online.performClick();
		assertTrue(((App) main.getApplication()).getQavsdkControl().hasAVContext());
		Host.await(() -> main.getString(R.string.on_call_online).equals(((TextView) menu.getView()
				.findViewById(R.id.fragment_menu_oncall_toolbar_online_textview)).getText().toString()));
		Host.await(() -> "online".equals(ping()));

		ListView rows = (ListView) list.getView().findViewById(android.R.id.list);
		Host.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		// performItemClick with a row view runs the list's item listener, which starts the detail
		// screen with that conversation's id.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(OnCallDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getLongExtra("EXTRA_CONVERSATION_ID", 0));

		// The second click goes offline and drops the AV context.
		online.performClick();
		assertFalse(((App) main.getApplication()).getQavsdkControl().hasAVContext());

		// Requests shows the first tab, and the on-call list is gone.
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The menu's view is never attached here, so the click's debounce would not reset.
		menu.showFragment(menu.getView().findViewById(R.id.fragment_menu_untranslated_view));
		// The requests entry removes the on-call list and switches the tab host back to tab 0.
		Host.await(() -> main.getSupportFragmentManager()
				.findFragmentById(android.R.id.content) == null);
		assertEquals(0, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());

		// The list is left while its fetch is under way: the fetch's answer finds no screen.
		menu.showFragment(menu.getView().findViewById(R.id.fragment_menu_oncall_view));
		// The loop waits up to 250 × 20 ms = 5 s for the looper to have work queued, the sign that
		// the list's fetch has begun, then a further 300 ms before the list is removed.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		Thread.sleep(300);
		android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
		fm.beginTransaction().remove(fm.findFragmentById(android.R.id.content)).commit();
		fm.executePendingTransactions();
		Host.await(() -> true);
	}

	@Test
	public void aTimedCallIsConfirmedFromItsDetailAndAddsToTheBalance() throws Exception {
		long id = newCall();
		AvActivity av = callScreen(id);
		assertFalse(av.isFinishing());
		// The system tells a shown window's views; Robolectric does not, and the chronometer waits for it.
		av.getWindow().getDecorView().dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
		// The chronometer fills the max-length text once started; the real 2.1 s sleep plus 2 s of
		// looper time give at least 2 s of call time.
		av.findViewById(R.id.qav_start_timer).performClick();
		Host.await(() -> ((TextView) av.findViewById(R.id.qav_voice_max_length)).length() > 0);
		Thread.sleep(2100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		av.findViewById(R.id.qav_bottombar_hangup).performClick();
		Host.await(av::isFinishing);

		// A device locale with digits of its own still fetches the conversation.
		java.util.Locale locale = java.util.Locale.getDefault();
		java.util.Locale.setDefault(new java.util.Locale("ar"));
		QavChargeConfirmActivity confirm;
		try {
			OnCallDetailActivity detail = Robolectric.buildActivity(OnCallDetailActivity.class,
					call(OnCallDetailActivity.class, id)).setup().get();
			confirm = Host.next(detail, QavChargeConfirmActivity.class);
		} finally {
			// finally restores the default locale so later tests do not run under Arabic digits.
			java.util.Locale.setDefault(locale);
		}
		EditText length = (EditText) confirm.findViewById(R.id.activity_qav_charge_content_edit);
		// The confirm screen fills the length once it has the conversation, and it must be at
		// least the 2 seconds timed above.
		Host.await(() -> length.length() > 0);
		String charged = length.getText().toString();
		assertTrue(Integer.parseInt(charged) >= 2);
		// 999 exceeds the call's length, so the screen warns with a toast and puts the cap back in
		// the field.
		length.setText("999");
		assertEquals(confirm.getString(R.string.max_time_length_msg), ShadowToast.getTextOfLatestToast());
		JSONObject c = qav("qav/conversations/" + id);
		// The cap is end minus start in whole seconds; the backend's space-separated date-times
		// are parsed by swapping the space for T, so 10:00:00 to 10:00:03 gives 3.
		long cap = Duration.between(
				java.time.LocalDateTime.parse(c.getString("start_time").replace(' ', 'T')),
				java.time.LocalDateTime.parse(c.getString("end_time").replace(' ', 'T'))).getSeconds();
		assertEquals(String.valueOf(cap), length.getText().toString());
		// Eleven digits overflow an int, and the field still ends up holding the cap.
		length.setText("99999999999");
		assertEquals(String.valueOf(cap), length.getText().toString());
		length.setText(charged);

		// A main screen still being built, its menu not yet made, hears of the balance too.
		Robolectric.buildActivity(MainActivity.class).create();
		Host.await(() -> true);
		confirm.findViewById(R.id.activity_qav_charge_content_save).performClick();
		assertTrue(confirm.isFinishing());
		// The save finishes the screen at once, while the charge reaches the backend afterwards,
		// hence the polling.
		Host.await(() -> balance() == 7.0);
		// The main screen's balance item follows.
		Host.await(() -> "7.0".equals(Host.balanceItem(main)));
		// A second confirm of the same conversation must be refused by the backend.
		assertFalse(qav("qav/charge/confirm", "conversation_id", String.valueOf(id),
				"charge_length", charged).getBoolean("success"));
	}

	private double balance() {
		try {
			return qav("v1/volunteers/" + me.getId()).getDouble("balance");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void feedbackPostsBothStarsAndTheComment() throws Exception {
		long id = newCall();
		QavFeedbackActivity feedback = Robolectric.buildActivity(QavFeedbackActivity.class,
				call(QavFeedbackActivity.class, id)).setup().get();
		((android.widget.RatingBar) feedback.findViewById(R.id.activity_reviews_voice_ratingBar)).setRating(4);
		((android.widget.RatingBar) feedback.findViewById(R.id.activity_reviews_user_ratingBar)).setRating(2);
		((EditText) feedback.findViewById(R.id.activity_reviews_content_edit)).setText("Clear line");
		Host.await(() -> true);
		feedback.findViewById(R.id.activity_reviews_content_save).performClick();
		assertTrue(feedback.isFinishing());
		// Polls for the network star because the post completes after the screen has finished; the
		// other two fields are then read once.
		Host.await(() -> {
			try {
				return qav("qav/conversations/" + id).getInt("translator_network_star") == 4;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		JSONObject c = qav("qav/conversations/" + id);
		assertEquals(2, c.getInt("translator_user_star"));
		assertEquals("Clear line", c.getString("translator_comment"));
	}

	@Test
	public void anAnsweredCallOpensTheCallScreenAndADeclinedOneCloses() throws Exception {
		long id = newCall();
		((App) main.getApplication()).getQavsdkControl().startContext(me.getOF_username());
		// The ringtone: the device's media, which Robolectric's player must be told of.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Answering must pass this identifier and the conversation id to the call screen, started
		// from the application context.
		OnCallNotificationActivity ring = Robolectric.buildActivity(OnCallNotificationActivity.class,
				call(OnCallNotificationActivity.class, id).putExtra("identifier", "u_1000")).setup().get();
		Host.await(() -> true);
		ring.findViewById(R.id.activity_on_call_ok_button).performClick();
		Host.await(ring::isFinishing);
		// RESULT_OK tells whoever started the ring screen that the call was answered.
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(ring).getResultCode());
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AvActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getLongExtra("EXTRA_CONVERSATION_ID", 0));
		assertEquals("u_1000", open.getStringExtra("identifier"));

		// No ringtone to play, and a headset already plugged in: the call still shows, in-call.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		// A sticky broadcast is also delivered to receivers registered later, so the ring screen
		// sees the headset when it starts.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		OnCallNotificationActivity other = Robolectric.buildActivity(OnCallNotificationActivity.class,
				call(OnCallNotificationActivity.class, newCall())).setup().get();
		assertEquals(AudioManager.MODE_IN_CALL,
				((AudioManager) other.getSystemService(Context.AUDIO_SERVICE)).getMode());
		// A cancel event for the first call's id must not close the second call's ring screen.
		App.mBus.post(new OnCallNotificationCancelEvent(id));
		assertFalse(other.isFinishing());
		Host.await(() -> true);
		other.findViewById(R.id.activity_on_call_cancel_button).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void theCallScreenControlsMuteSpeakerAndCameraOfAVoiceCall() throws Exception {
		long id = newCall();
		AvActivity av = callScreen(id);
		AudioManager audio = (AudioManager) av.getSystemService(Context.AUDIO_SERVICE);
		// A device without a mobile radio reports a network change.
		shadowOf((ConnectivityManager) av.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// With the mobile network info removed, this broadcast checks that the call screen's
		// connectivity handling copes with a null mobile entry.
		av.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.await(() -> true);
		av.findViewById(R.id.qav_bottombar_mute).performClick();
		assertTrue(audio.isMicrophoneMute());
		av.findViewById(R.id.qav_bottombar_mute).performClick();
		assertFalse(audio.isMicrophoneMute());

		View speaker = av.findViewById(R.id.qav_bottombar_handfree);
		speaker.performClick();
		assertTrue(audio.isSpeakerphoneOn());
		// The audio setting changes at once, while the button's selected state follows on the
		// looper.
		Host.await(speaker::isSelected);
		speaker.performClick();
		assertFalse(audio.isSpeakerphoneOn());
		Host.await(() -> !speaker.isSelected());

		View camera = av.findViewById(R.id.qav_bottombar_camera);
		// The camera buttons are hidden on a voice call; clicked anyway, each must report
		// ERR_NO_CAMERA in a dialog.
		assertEquals(View.GONE, camera.getVisibility());
		assertEquals(View.GONE, av.findViewById(R.id.qav_bottombar_switchcamera).getVisibility());
		camera.performClick();
		assertCameraError(av, R.string.on_camera_failed);
		av.findViewById(R.id.qav_bottombar_switchcamera).performClick();
		assertCameraError(av, R.string.switch_back_camera_failed);

		// Resetting the timer before hanging up leaves nothing to charge, so the backend shows the
		// call ended with charge_length 0.
		av.findViewById(R.id.qav_start_timer).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		av.findViewById(R.id.qav_reset_timer).performClick();
		av.findViewById(R.id.qav_bottombar_hangup).performClick();
		Host.await(av::isFinishing);
		assertEquals("chargeend", qav("qav/conversations/" + id).getString("status"));
		assertEquals(0, qav("qav/conversations/" + id).getInt("charge_length"));
	}

	// Each check dismisses the latest dialog, so the next camera error is read from its own
	// dialog.
	private static void assertCameraError(AvActivity av, int title) {
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(av.getString(title), shadowOf(dialog).getTitle().toString());
		assertEquals(av.getString(R.string.error_code_prefix) + QavsdkControl.ERR_NO_CAMERA,
				shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
	}

	@Test
	public void theLocalServiceGivesEveryBoundClientItsBinder() {
		// Both clients bind through the application context, and each must receive the same
		// TimLocalBinder.
		IBinder[] got = new IBinder[2];
		for (int i = 0; i < 2; i++) {
			final int n = i;
			main.getApplicationContext().bindService(new Intent(main, TimLocalService.class),
					new ServiceConnection() {
						@Override
						public void onServiceConnected(ComponentName name, IBinder binder) {
							got[n] = binder;
						}

						@Override
						public void onServiceDisconnected(ComponentName name) {
						}
					}, Context.BIND_AUTO_CREATE);
		}
		Host.await(() -> got[1] != null);
		assertTrue(got[0] instanceof TimLocalService.TimLocalBinder);
		assertSame(got[0], got[1]);
	}

	@Test
	public void aConnectivityChangePingsTheBackendOnlyWhileOnCallOnline() throws Exception {
		Context app = main.getApplicationContext();
		// No AV context exists yet, so this change must not ping; the final count of exactly one
		// proves it.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.await(() -> true);
		((App) main.getApplication()).getQavsdkControl().startContext(me.getOF_username());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.await(() -> pings() > 0);
		// The 300 ms pause gives any second ping time to arrive before the count is checked.
		Thread.sleep(300);
		assertEquals(1, pings());
	}

	private int pings() {
		try {
			// test/pings answers how many pings the backend has recorded for this volunteer.
			return Host.backend("test/pings", "volunteer_id", String.valueOf(me.getId())).getInt("pings");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
