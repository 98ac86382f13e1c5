/*
 * Robolectric tests for MessageTranslateActivity, mostly with a volunteer brought online through
 * OnlineTest. Requests are made on the server, the screen is opened from the list, a notification
 * or a built intent, and message() reads the server's copy to check message_status after
 * acquiring, submitting, giving up, going back or timing out. Two tests also check the balance and
 * voice playback through App state. One test shortens the server's acquire timeout and restores it
 * in a finally block.
 */
package com.calverix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import com.calverix.volunteer.fragment.UntranslatedMessageListFragment;
import com.calverix.volunteer.model.Untranslate;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.MessageTranslateActivity;
import com.calverix.volunteer.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** Translating a request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
public class TranslateTest {

	@Before
	public void servers() throws Exception {
		Host.servers();
	}

	// Reads the server's copy of a message with the stored volunteer's credentials, so a volunteer
	// must already be saved.
	static JSONObject message(long id) throws Exception {
		return Host.backend("v1/messages/" + id, "volunteer_id",
				String.valueOf(App.readVolunteer().getId()), "volunteer_password",
				App.readVolunteer().getPassword());
	}

	/** Opens the screen as the list and the notification do, and waits for the acquire. */
	static MessageTranslateActivity open(long id, String text) {
		// Builds the extra the list and notification send: only the id and source text are set.
		Untranslate untranslate = new Untranslate();
		untranslate.setId(id);
		untranslate.setFrom_content(text);
		Intent intent = new Intent(App.mContext, MessageTranslateActivity.class)
				.putExtra(MainActivity.EXTRA_UNTRANSLATE, untranslate);
		MessageTranslateActivity t = Robolectric.buildActivity(MessageTranslateActivity.class,
				intent).setup().get();
		TextView from = (TextView) t.findViewById(R.id.activity_message_from_content_textview);
		// The source text view becoming visible is taken as the end of the acquire.
		Host.await(() -> from.getVisibility() == View.VISIBLE);
		return t;
	}

	@Test
	public void translatesARequestFromTheListAndTheBalanceGrows() throws Exception {
		MainActivity main = OnlineTest.online();
		double before = App.readVolunteer().getBalance();
		long id = OnlineTest.request("Good morning");
		ListFragment tab = null;
		// Finds the untranslated-list tab among the main screen's fragments; if several match, the
		// last one wins.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof UntranslatedMessageListFragment) {
				tab = (ListFragment) f;
			}
		}
		ListView list = tab.getListView();
		Host.await(() -> OnlineTest.listed(list.getAdapter(), id));
		int position = 0;
		// The wait above guarantees the id is present, so this scan stops at its row.
		while (list.getAdapter().getItemId(position) != id) {
			position++;
		}
		// A null view is passed; the click still carries the position and row id.
		list.performItemClick(null, position, id);
		MessageTranslateActivity t = Host.next(main, MessageTranslateActivity.class);

		TextView from = (TextView) t.findViewById(R.id.activity_message_from_content_textview);
		Host.await(() -> "Good morning".equals(from.getText().toString()));
		// Opening the screen acquires the message on the server, so its status is 1.
		assertEquals(1, message(id).getInt("message_status"));
		TextView auto = (TextView) t.findViewById(
				R.id.activity_message_auto_translate_result_textview);
		Host.await(() -> auto.getText().toString().contains("Good morning"));
		assertTrue(auto.getText().toString().contains("en"));
		shadowOf(t).clickMenuItem(R.id.translator_action_history);
		ListView history = (ListView) t.findViewById(R.id.activity_message_history_list);
		Host.await(() -> history.getVisibility() == View.VISIBLE);

		((EditText) t.findViewById(R.id.activity_message_edit_to_content)).setText("Hello");
		shadowOf(t).clickMenuItem(R.id.translator_action_submit);
		// Submitting closes the screen at once; the balance rise and the stored translation are
		// awaited afterwards.
		assertTrue(t.isFinishing());
		Host.await(() -> App.readVolunteer().getBalance() > before);
		assertEquals("Hello", message(id).getString("to_content"));
		// The balance in the main screen's menu follows.
		Host.await(() -> String.valueOf(App.readVolunteer().getBalance())
				.equals(Host.balanceItem(main)));
	}

	@Test
	public void aVoiceMessageIsFetchedAndPlayed() throws Exception {
		OnlineTest.online();
		JSONObject voice = Host.backend("test/message", "from_lang", "cn", "to_lang", "en",
				"file_type", "voice");
		long id = voice.getLong("id");
		File file = new File(Utils.getVoiceFolder(App.mContext), voice.getString("file_path"));
		// Gives the shadow player a 500 ms duration with no preparation delay for the fetched
		// voice file's path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		Untranslate untranslate = new Untranslate();
		untranslate.setId(id);
		MessageTranslateActivity t = Robolectric.buildActivity(MessageTranslateActivity.class,
				new Intent(App.mContext, MessageTranslateActivity.class)
						.putExtra(MainActivity.EXTRA_UNTRANSLATE, untranslate)).setup().get();
		View play = t.findViewById(R.id.play_voice_btn);
		Host.await(() -> App.mPlayer != null && App.mPlayer.isPlaying());
		assertTrue(file.length() > 44);
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.GONE, t.findViewById(R.id.activity_message_from_content_textview)
				.getVisibility());
		// The play button stays disabled while the clip plays and is enabled again once one second
		// of main-looper time, longer than the clip, has passed.
		assertTrue(!play.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(play.isEnabled());

		Host.await(() -> true);
		play.performClick();
		// Clicking plays the clip again and disables the button.
		assertTrue(App.mPlayer.isPlaying() && !play.isEnabled());
		((EditText) t.findViewById(R.id.activity_message_edit_to_content)).setText("Hi");
		shadowOf(t).clickMenuItem(R.id.translator_action_submit);
		// Submitting releases the player, leaving App.mPlayer null.
		assertEquals(null, App.mPlayer);
		Host.await(() -> {
			try {
				return message(id).getInt("message_status") == 3;
			} catch (Exception e) {
				// message() declares Exception, so any failure inside the condition is rethrown
				// unchecked.
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void aMessageAnotherVolunteerTookFailsFromTheNotification() throws Exception {
		OnlineTest.online();
		long id = OnlineTest.request("Taken");
		// Notifications are keyed by the message id cast to int.
		Host.await(() -> shadowOf(App.notificationManager).getNotification((int) id) != null);
		Notification n = shadowOf(App.notificationManager).getNotification((int) id);
		// Keeps the notification's intent so the screen opens exactly as a tap on it would open
		// it.
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		JSONObject other = Host.backend("test/volunteer", "email", Host.email(), "password",
				"x", "lang1", "cn", "lang2", "en");
		// A second volunteer takes the message on the server first, so the screen's own acquire
		// fails: it closes with a toast and leaves no row for the id.
		Host.backend("v1/messages/acquire", "volunteer_id", other.getString("id"),
				"volunteer_password", other.getString("password"), "id", String.valueOf(id));

		MessageTranslateActivity t = Robolectric.buildActivity(MessageTranslateActivity.class,
				intent).setup().get();
		Host.await(t::isFinishing);
		assertEquals(t.getString(R.string.acquire_message_failed),
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, OnlineTest.rows(id));
	}

	@Test
	public void giveUpReturnAndEmptySubmit() throws Exception {
		OnlineTest.online();
		long id = OnlineTest.request("One");
		MessageTranslateActivity t = open(id, "One");
		// Giving up shows the reasons list; picking the first reason returns the message, so its
		// status goes back to 0.
		shadowOf(t).clickMenuItem(R.id.translator_action_giveup);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(t.getResources().getStringArray(R.array.giveup_message_reason)[0],
				dialog.getListView().getAdapter().getItem(0).toString());
		shadowOf(dialog).clickOnItem(0);
		Host.await(t::isFinishing);
		assertEquals(0, message(id).getInt("message_status"));

		long id2 = OnlineTest.request("Two");
		t = open(id2, "Two");
		((EditText) t.findViewById(R.id.activity_message_edit_to_content)).setText("   ");
		// A blank translation is refused locally, so the message stays acquired with status 1.
		shadowOf(t).clickMenuItem(R.id.translator_action_submit);
		// Blank text sends nothing, and the screen stays with the message acquired.
		assertFalse(t.isFinishing());
		assertEquals(1, message(id2).getInt("message_status"));

		// Back asks for confirmation, and the positive button returns the message.
		t.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		MessageTranslateActivity returned = t;
		Host.await(returned::isFinishing);
		assertEquals(0, message(id2).getInt("message_status"));
	}

	@Test
	public void theCountdownReturnsTheMessageWithTheTimeoutDeduction() throws Exception {
		// A two-second acquire timeout for this test only; the finally block restores 600 seconds.
		Host.backend("test/config", "acquireTimeoutSeconds", "2");
		try {
			OnlineTest.online();
			// A screen closed without a return leaves its message alone.
			long kept = OnlineTest.request("Kept");
			// Destroying the screen stops nothing on the server, and the message stays acquired.
			org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()
					.callActivityOnDestroy(open(kept, "Kept"));
			long id = OnlineTest.request("Late");
			MessageTranslateActivity t = open(id, "Late");
			// The open screen's countdown runs out and closes it; the toast names the timeout
			// deduction from the server app info.
			Host.await(t::isFinishing);
			assertTrue(ShadowToast.getTextOfLatestToast().contains(
					String.valueOf(App.readServerAppInfo().timeoutMessageDeductPoint)));
			assertEquals(0, message(id).getInt("message_status"));
			// Waits until after the destroyed screen's countdown would also have ended; its
			// message must still be acquired.
			Thread.sleep(1000);
			Host.await(Host::later);
			assertEquals(1, message(kept).getInt("message_status"));
		} finally {
			Host.backend("test/config", "acquireTimeoutSeconds", "600");
		}
	}
}
