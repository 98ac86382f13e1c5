/*
 * Exercises the screens opened from the main screen's third tab against the backend. A volunteer
 * is first given a profile and translated messages through backend paths and then logged in, and
 * each test opens one screen and checks its lists, balance, exchange or level application. The
 * helpers share one pattern: click a view of the tab, let Host.next build the started activity,
 * then poll with Host.await until the screen's fetch has filled it. Private fields of the app and
 * of AbsListView are read by reflection where no accessor exists.
 */
package com.calverix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calverix.volunteer.ui.ApplyFragmentActivity;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.MyIncomeListActivity;
import com.calverix.volunteer.ui.MyTranslateListActivity;
import com.calverix.volunteer.ui.emp.AgentBankAccountActivity;
import com.calverix.volunteer.ui.emp.ExchangeMyBalanceActivity;
import com.calverix.volunteer.ui.emp.ProfileActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My translations, income and exchange, apply for a level: from the third tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
public class MineTest {

	@Before
	public void servers() throws Exception {
		Host.servers();
	}

	/** The fetch of the type or month picked last has finished. */
	private static boolean loaded(MyTranslateListActivity list) {
		// A picked type or month counts as loaded once the activity's private task reports
		// FINISHED, since a row count alone could still match the previous pick's rows.
		try {
			java.lang.reflect.Field task = MyTranslateListActivity.class
					.getDeclaredField("mMyMessageTimelineTask");
			task.setAccessible(true);
			return ((android.os.AsyncTask<?, ?, ?>) task.get(list))
					.getStatus() == android.os.AsyncTask.Status.FINISHED;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A volunteer at the backend who has translated n messages. */
	private static String volunteerWith(int n, String... profile) throws Exception {
		// profile, when given, is one key and one value posted with the id and password from the
		// sign-up answer; entries past the first two are not used.
		String email = Host.email();
		JSONObject v = Host.backend("test/volunteer", "email", email, "password", "secret1",
				"lang1", "cn", "lang2", "en");
		if (profile.length > 0) {
			Host.backend("v1/volunteer/profile", "volunteer_id", v.getString("id"),
					"volunteer_password", v.getString("password"), "key", profile[0], "value",
					profile[1]);
		}
		// Each of the n messages is made, acquired and translated by this volunteer in turn.
		for (int i = 0; i < n; i++) {
			String id = Host.backend("test/message", "from_lang", "cn", "to_lang", "en",
					"content", "message " + i).getString("id");
			Host.backend("v1/messages/acquire", "volunteer_id", v.getString("id"),
					"volunteer_password", v.getString("password"), "id", id);
			Host.backend("v1/messages/translate", "volunteer_id", v.getString("id"),
					"volunteer_password", v.getString("password"), "id", id, "to_content", "t");
			Thread.sleep(2);
		}
		return email;
	}

	/** Clicks a view of the third tab and builds the activity it starts. */
	private static <T extends Activity> T mine(MainActivity main, int view, Class<T> type) {
		// Index 2 is the third tab; the looper is idled once after the tab switch so the click
		// reaches a ready view.
		View v = Host.tab(main, 2).getView().findViewById(view);
		Host.await(() -> true);
		v.performClick();
		return Host.next(main, type);
	}

	@Test
	public void listsMyTranslationsAPageAtATimeUntilTheEnd() throws Exception {
		MainActivity main = Host.loggedIn(volunteerWith(21));
		MyTranslateListActivity list = mine(main, R.id.fragment_setting_mytranslate_view,
				MyTranslateListActivity.class);
		ListView view = list.getListView();
		// With 21 translations the first fetch shows 20 rows, and the footer marks that more may
		// follow.
		Host.await(() -> list.getListAdapter().getCount() == 20);
		assertEquals(1, view.getFooterViewsCount());

		// Selecting the last row and laying the list out tall enough for all of it makes that row
		// visible; the listener, read by reflection, is then told scrolling stopped, which brings
		// the next page.
		view.setSelection(view.getCount() - 1);
		view.layout(0, 0, 480, 100000);
		scrollListener(view).onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.await(() -> list.getListAdapter().getCount() == 21);
		// Once the 21st row arrives the footer is gone, as nothing more remains.
		assertEquals(0, view.getFooterViewsCount());
	}

	@Test
	public void theBalanceItemOpensMyTranslationsByTypeAndMonth() throws Exception {
		MainActivity main = Host.loggedIn(volunteerWith(1));
		// me holds the id and password name-value pairs, passed as the first four form fields of
		// each call below.
		String[] me = { "volunteer_id", String.valueOf(App.readVolunteer().getId()),
				"volunteer_password", App.readVolunteer().getPassword() };
		// The translation is passed to test/correct, and a separate revision message is made and
		// revised by this volunteer, giving two rows in the default list and one row for each of
		// the two types checked below.
		long translated = Host.backend("v1/messages/mine", me).getJSONArray("messages")
				.getJSONObject(0).getLong("id");
		Host.backend("test/correct", "id", String.valueOf(translated));
		String revised = Host.backend("test/revision", "from_lang", "cn", "to_lang", "en",
				"content", "c", "to_content", "t").getString("id");
		Host.backend("v1/messages/revise", me[0], me[1], me[2], me[3], "id", revised,
				"revise_content", "better");
		Host.await(() -> true);
		shadowOf(main).clickMenuItem(R.id.menu_item_action_my_account_balance);
		MyTranslateListActivity list = Host.next(main, MyTranslateListActivity.class);
		Host.await(() -> list.getListAdapter().getCount() == 2);

		// Each type lists its own rows: the item titled like the revise tab, my revisions;
		// "revised by the user", the translation the customer revised.
		android.view.Menu menu = shadowOf(list).getOptionsMenu();
		// A type picked while the last pick still loads replaces that load.
		list.onOptionsItemSelected(menu.findItem(R.id.my_translator_action_error));
		list.onOptionsItemSelected(menu.findItem(R.id.my_translator_action_revise));
		// Waiting for FINISHED as well as a count of 1 makes sure the row read comes from the
		// revise load, not from the one it replaced.
		Host.await(() -> loaded(list) && list.getListAdapter().getCount() == 1);
		assertEquals(translated, first(list));
		list.onOptionsItemSelected(menu.findItem(R.id.my_translator_action_error));
		Host.await(() -> loaded(list) && list.getListAdapter().getCount() == 1);
		assertEquals(Long.parseLong(revised), first(list));
		list.onOptionsItemSelected(menu.findItem(R.id.my_translator_action_revise));
		Host.await(() -> loaded(list) && list.getListAdapter().getCount() == 1);
		assertEquals(translated, first(list));
		// This volunteer has no row of the return-back type, so the empty view shows.
		list.onOptionsItemSelected(menu.findItem(R.id.my_translator_action_return_back));
		Host.await(() -> loaded(list)
				&& list.findViewById(R.id.my_translate_emptyview_text).isShown());
		list.onOptionsItemSelected(menu.findItem(R.id.my_translator_action_translates));
		Host.await(() -> list.getListAdapter().getCount() == 1);

		list.onOptionsItemSelected(menu.findItem(R.id.my_translator_action_select_month));
		AlertDialog months = ShadowAlertDialog.getLatestAlertDialog();
		// clickOnItem counts from 0, so this picks the dialog's second month.
		shadowOf(months).clickOnItem(1);
		Host.await(() -> list.getListAdapter().getCount() == 0
				&& list.findViewById(R.id.my_translate_emptyview_text).isShown());
	}

	private static long first(MyTranslateListActivity list) {
		return ((com.calverix.volunteer.model.Message) list.getListAdapter().getItem(0)).getId();
	}

	@Test
	public void showsTheIncomeAndExchangesTheBalance() throws Exception {
		// Two translations make the balance 2.0; bank and account are set in one profile call
		// whose key and value are comma-joined.
		MainActivity main = Host.loggedIn(volunteerWith(2, "agent_bank,agent_account",
				"bank,6222"));
		MyIncomeListActivity income = mine(main, R.id.fragment_setting_myexchange_view,
				MyIncomeListActivity.class);
		TextView balance = (TextView) income
				.findViewById(R.id.exchange_list_current_balance_textview);
		Host.await(() -> "2.0".equals(balance.getText().toString()));
		Host.await(() -> true);
		shadowOf(income).clickMenuItem(R.id.menu_item_action_save);
		ExchangeMyBalanceActivity exchange = Host.next(income, ExchangeMyBalanceActivity.class);
		shadowOf(exchange).clickMenuItem(R.id.menu_item_action_save);
		// String.valueOf turns a missing toast into "null", so the check fails instead of throwing
		// while no toast has shown yet.
		Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
				.startsWith(exchange.getString(R.string.exchange_after_balance)));
		// The income list comes back as a JSON array, which Host.backend wraps under list; its
		// first entry must carry the whole 2 just exchanged.
		JSONObject last = Host.backend("v1/incomes", "volunteer_id",
				String.valueOf(App.readVolunteer().getId()), "volunteer_password",
				App.readVolunteer().getPassword()).getJSONArray("list").getJSONObject(0);
		assertEquals("2", last.getString("amount"));
	}

	@Test
	public void anExchangeWithoutAPaymentAccountOrAnAlipayMobileOffersToSetThem()
			throws Exception {
		// A volunteer with no payment account gets the pay-setting dialog, whose positive button
		// leads to the bank account screen.
		MyIncomeListActivity income = mine(Host.loggedIn(volunteerWith(1)),
				R.id.fragment_setting_myexchange_view, MyIncomeListActivity.class);
		Host.await(() -> true);
		shadowOf(income).clickMenuItem(R.id.menu_item_action_save);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(income.getString(R.string.exchange_need_pay_setting),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.next(income, AgentBankAccountActivity.class);

		// The Alipay fields are set on the in-memory volunteer only; with no mobile bound, the
		// next save asks for one.
		App.readVolunteer().agent_bank = "alipay";
		App.readVolunteer().agent_account = "a@b.org";
		Host.await(() -> true);
		shadowOf(income).clickMenuItem(R.id.menu_item_action_save);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(income.getString(R.string.exchange_need_mobile),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.next(income, com.calverix.volunteer.ui.emp.BindingMobileActivity.class);
	}

	@Test
	public void anExchangeWithNothingEarnedIsRefused() throws Exception {
		// With agent_account set, the exchange screen opens, and the backend's refusal of an
		// exchange with nothing earned shows as a toast.
		MyIncomeListActivity other = mine(Host.loggedIn(volunteerWith(0, "agent_account", "1")),
				R.id.fragment_setting_myexchange_view, MyIncomeListActivity.class);
		Host.await(() -> true);
		shadowOf(other).clickMenuItem(R.id.menu_item_action_save);
		ExchangeMyBalanceActivity exchange = Host.next(other, ExchangeMyBalanceActivity.class);
		shadowOf(exchange).clickMenuItem(R.id.menu_item_action_save);
		Host.await(() -> "Nothing earned since the last exchange"
				.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The backend's answer to whether this volunteer may apply for a higher level. */
	private static java.util.Map<String, String> applyState() {
		try {
			// Any failure becomes an AssertionError so the helper can be called inside await's
			// lambda.
			return App.getHttpServer().checkAgentEmpApplyLevel();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void appliesForAHigherLevel() throws Exception {
		MainActivity main = Host.loggedIn(volunteerWith(0));
		ApplyFragmentActivity apply = mine(main, R.id.fragment_setting_apply_view,
				ApplyFragmentActivity.class);
		Button button = (Button) apply.findViewById(R.id.activity_translator_apply_level_button);
		Host.await(() -> true);
		assertTrue(button.isEnabled());
		button.performClick();
		// apply_id reads 0 until an application exists, so this waits for the click's request to
		// reach the backend.
		Host.await(() -> !"0".equals(applyState().get("apply_id")));
		assertFalse(button.isEnabled());
		assertEquals("false", applyState().get("allow"));
	}

	@Test
	public void aNewApplicationWaitsTheIntervalEvenOnceApproved() throws Exception {
		MainActivity main = Host.loggedIn(volunteerWith(0));
		ApplyFragmentActivity apply = mine(main, R.id.fragment_setting_apply_view,
				ApplyFragmentActivity.class);
		Host.await(() -> true);
		apply.findViewById(R.id.activity_translator_apply_level_button).performClick();
		Host.await(() -> !"0".equals(applyState().get("apply_id")));
		// The application is approved through the backend's test path, and allow turns true, yet
		// the new apply screen below must still end with its button disabled.
		Host.backend("test/apply_approve", "id", applyState().get("apply_id"));
		assertEquals("true", applyState().get("allow"));
		// The profile reloads the volunteer; back on the Me tab, the raised level shows.
		mine(main, R.id.fragment_setting_profile_view, ProfileActivity.class);
		Host.await(() -> App.readVolunteer().getLevel() == 2);
		Host.tab(main, 0);
		assertEquals("2", ((TextView) Host.tab(main, 2).getView()
				.findViewById(R.id.fragment_setting_apply_textview)).getText().toString());

		// The first apply screen is finished before a fresh one is opened, so the button checked
		// belongs to the newly built screen.
		apply.finish();
		ApplyFragmentActivity again = mine(main, R.id.fragment_setting_apply_view,
				ApplyFragmentActivity.class);
		Button button = (Button) again.findViewById(R.id.activity_translator_apply_level_button);
		Host.await(() -> !button.isEnabled());
	}

	// AbsListView has no getter for its scroll listener, so the private field is read directly.
	private static AbsListView.OnScrollListener scrollListener(ListView view) throws Exception {
		java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		return (AbsListView.OnScrollListener) f.get(view);
	}
}
