/*
 * Robolectric tests for revising a translation from the main screen's second tab. Each test sets
 * up revision requests or server settings through Host.backend, logs a new volunteer in, and finds
 * items in the tab's ListView by adapter row id. A revision is opened by clicking its row, edited,
 * and submitted from the menu; the server's test endpoints then confirm what was stored. Two tests
 * change the shared server config and put it back in a finally block, so later tests see the usual
 * refresh interval and a working server.
 */
package com.calverix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.ListFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calverix.volunteer.event.RefreshReviseMessageEvent;
import com.calverix.volunteer.fragment.ReviseMessageListFragment;
import com.calverix.volunteer.db.ReviseProvider;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.MessageReviseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Revise: the second tab's list, one message, a correction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
public class ReviseTest {

	@Before
	public void servers() throws Exception {
		Host.servers();
	}

	/** Asks for a revision, opens the second tab and the message in it. */
	private MessageReviseActivity open(MainActivity main, long id) throws Exception {
		ListView list = ((ListFragment) Host.tab(main, 1)).getListView();
		// Waits until the revision's row is listed. The position is looked up again after the
		// wait, not taken from inside the condition.
		Host.await(() -> Host.later() && find(list, id) >= 0);
		int position = find(list, id);
		// The row view comes from the adapter, so the click reaches the list's item listener with
		// the revision's own id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, id);
		return Host.next(main, MessageReviseActivity.class);
	}

	// Scans the adapter by row id and returns -1 when the id is absent, so callers test >= 0 or <
	// 0.
	private static int find(ListView list, long id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemId(i) == id) {
				return i;
			}
		}
		return -1;
	}

	// Creates a cn-to-en revision request whose current translation is always "hello";
	// refusesAnEmptyOrUnchangedCorrection relies on that text.
	private static long revision(String content) throws Exception {
		return Host.backend("test/revision", "from_lang", "cn", "to_lang", "en", "content",
				content, "to_content", "hello").getLong("id");
	}

	@Test
	public void opensARevisionFromTheSecondTabAndSubmitsACorrection() throws Exception {
		// A second revision is made so the test can show that submitting one removes only that
		// row.
		long other = revision("xie xie");
		long id = revision("ni hao");
		MainActivity main = Host.loggedIn(Host.email());
		MessageReviseActivity revise = open(main, id);
		ListView list = ((ListFragment) Host.tab(main, 1)).getListView();
		assertTrue(find(list, other) >= 0);
		assertEquals("ni hao", ((TextView) revise
				.findViewById(R.id.item_message_from_content_textview)).getText().toString());
		((EditText) revise.findViewById(R.id.item_message_edit_revise_content)).setText("Hello.");
		shadowOf(revise).clickMenuItem(R.id.revise_action_submit);
		Host.await(revise::isFinishing);
		// After the screen closes, the submitted row must leave the list once it refreshes, while
		// the other row stays.
		Host.await(() -> Host.later() && find(list, id) < 0);
		assertTrue(find(list, other) >= 0);

		// With correct set to 1, the verify endpoint returns the stored correction, which must be
		// the typed text.
		assertEquals("Hello.", Host.backend("test/revise_verify", "id", String.valueOf(id),
				"correct", "1").getString("revise_content"));
		String me = String.valueOf(App.readVolunteer().getId());
		// The server-side balance of the logged-in volunteer must be above zero after the
		// correction is accepted.
		assertTrue(Host.backend("v1/volunteers/" + me, "volunteer_id", me, "volunteer_password",
				App.readVolunteer().getPassword()).getDouble("balance") > 0);
	}

	@Test
	public void refusesAnEmptyOrUnchangedCorrection() throws Exception {
		long id = revision("zai jian");
		MessageReviseActivity revise = open(Host.loggedIn(Host.email()), id);
		EditText edit = (EditText) revise.findViewById(R.id.item_message_edit_revise_content);
		// Text made only of newlines counts as empty and gets the content_is_null toast.
		edit.setText("\n\n");
		shadowOf(revise).clickMenuItem(R.id.revise_action_submit);
		assertEquals(revise.getString(R.string.content_is_null), ShadowToast.getTextOfLatestToast());
		// "hello" equals the translation set in revision(), so nothing changed and the
		// no_change_not_submit toast shows.
		edit.setText("hello");
		shadowOf(revise).clickMenuItem(R.id.revise_action_submit);
		assertEquals(revise.getString(R.string.no_change_not_submit),
				ShadowToast.getTextOfLatestToast());
		Host.await(() -> true);
		// Neither refused submit closes the screen or stores anything; the verify call answers
		// with an error.
		assertFalse(revise.isFinishing());
		assertTrue(Host.backend("test/revise_verify", "id", String.valueOf(id), "correct", "1")
				.has("error"));
	}

	@Test
	public void aSecondClickOnTheTabRefreshesNoSoonerThanTheServerAllows() throws Exception {
		MainActivity main = Host.loggedIn(Host.email());
		// The first call opens the second tab; clicking the same tab again asks for a refresh too
		// soon after the first one.
		Host.tab(main, 1);
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1)
				.performClick();
		Host.await(() -> main.getString(R.string.wait_a_few_seconds_to_refresh)
				.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theListLetsGoOfItsDataOnPauseAndCloseAndAFailedRefreshStopsItsSpinner()
			throws Exception {
		// With a zero interval, refreshes are not held back during this test; the finally block
		// restores 20 seconds and a working server.
		Host.backend("test/config", "refreshIntervalSeconds", "0");
		try {
			MainActivity main = Host.loggedIn(Host.email());
			ListFragment list = (ListFragment) Host.tab(main, 1);
			android.content.ContentResolver resolver = main.getContentResolver();
			// Takes the observer count on the provider URI first. Two pause and resume cycles must
			// leave it unchanged, so each resume adds no observer that the pause did not remove.
			int observers = shadowOf(resolver).getContentObservers(ReviseProvider.CONTENT_URI).size();
			android.app.Instrumentation i = org.robolectric.shadows.ShadowInstrumentation
					.getInstrumentation();
			for (int n = 0; n < 2; n++) {
				i.callActivityOnPause(main);
				i.callActivityOnResume(main);
				Host.await(() -> true);
			}
			assertEquals(observers,
					shadowOf(resolver).getContentObservers(ReviseProvider.CONTENT_URI).size());

			android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget
					.SwipeRefreshLayout) list.getView().findViewById(R.id.swype);
			// Lets the first refresh end before the server is set to fail.
			Host.await(() -> !swipe.isRefreshing());
			Host.backend("test/config", "down", "1");
			// Posting the event starts a refresh against a failing server, and the spinner must
			// still stop.
			App.mBus.post(new RefreshReviseMessageEvent());
			Host.await(() -> !swipe.isRefreshing());

			// The cursor is taken from the static adapter before destroy so the test can check
			// afterwards that closing the screen closed it.
			android.database.Cursor rows = ReviseMessageListFragment.reviseMessageListAdapter
					.getCursor();
			i.callActivityOnDestroy(main);
			assertTrue(rows.isClosed());
		} finally {
			Host.backend("test/config", "refreshIntervalSeconds", "20", "down", "0");
		}
	}
}
