/*
 * Robolectric tests that drive the About screen from a logged-in MainActivity. Before each test,
 * Host.servers() runs, then Host.loggedIn() supplies the main activity. about() switches the tab
 * host to index 2 and waits for the about entry to appear, then clicks it and takes the started
 * AboutFragmentActivity from Host.next. The tests then cover announcements and Q&A, the version
 * check, notification preferences, the main activity's notification intent, the agreement page,
 * and the system-info toast.
 */
package com.calverix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calverix.volunteer.ui.AboutFragmentActivity;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.setting.SettingAnnouncementActivity;
import com.calverix.volunteer.ui.setting.SettingNotificationRemindingActivity;
import com.calverix.volunteer.ui.setting.SettingQAListActivity;
import com.calverix.volunteer.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** About and settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
public class AboutTest {
	private MainActivity main;

	@Before
	public void servers() throws Exception {
		Host.servers();
		main = Host.loggedIn();
	}

	private AboutFragmentActivity about() {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// The about entry exists only after the tab switch takes effect, so this polls until
		// findViewById finds it before clicking.
		Host.await(() -> main.findViewById(R.id.fragment_setting_about_view) != null);
		main.findViewById(R.id.fragment_setting_about_view).performClick();
		return Host.next(main, AboutFragmentActivity.class);
	}

	// Clicks a view by id after one Host.await round. If the id is not in the activity,
	// findViewById returns null and performClick throws NullPointerException.
	private void click(android.app.Activity a, int id) {
		Host.await(() -> true);
		a.findViewById(id).performClick();
	}

	@Test
	public void aboutOpensAnnouncementsAndAsksAQuestion() throws Exception {
		// Seeds one announcement before the screens open, so the list await below can reach a
		// count above zero.
		Host.backend("test/announcement", "title", "Holiday", "content", "Closed on Monday");
		AboutFragmentActivity about = about();
		click(about, R.id.activity_about_announcement_view);
		SettingAnnouncementActivity ann = Host.next(about, SettingAnnouncementActivity.class);
		ListView annList = (ListView) ann.findViewById(R.id.activity_announcement_listView);
		Host.await(() -> annList.getAdapter() != null && annList.getAdapter().getCount() > 0);

		// Clicks on the about activity, not the announcement one, so Host.next(about, ...) reads
		// the activity started from about.
		click(about, R.id.activity_about_qa_view);
		SettingQAListActivity qa = Host.next(about, SettingQAListActivity.class);
		ListView qaList = (ListView) qa.findViewById(R.id.activity_qa_listView);
		Host.await(() -> qaList.getAdapter() != null);
		// Pressing send before any text is typed exercises the empty-message path.
		qa.findViewById(R.id.activity_qa_btn_send).performClick();
		((EditText) qa.findViewById(R.id.activity_qa_message)).setText("How are fees paid?");
		qa.findViewById(R.id.activity_qa_btn_send).performClick();
		// The empty send above reached nothing: only the question is listed.
		Host.await(() -> qaList.getAdapter().getCount() == 1);
		// getView with a null convertView builds a fresh row from the adapter, so its question
		// text can be read without laying out the list.
		android.view.View row = qaList.getAdapter().getView(0, null, qaList);
		assertEquals("How are fees paid?",
				((TextView) row.findViewById(R.id.listitem_qa_question)).getText().toString());
	}

	@Test
	public void versionCheckSaysNewestOrOffersTheNewerVersion() throws Exception {
		AboutFragmentActivity about = about();
		click(about, R.id.activity_about_version_view);
		// The wait ends only when the latest toast equals the localized already-newest string; in
		// that case no alert dialog may have been shown.
		Host.await(() -> about.getString(R.string.version_check_already_newest_version)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Sets verCode one above 2015052918 and verName to 1.6.25. The finally puts back
		// 2015052918 and 1.6.24 even if the await fails, so later tests start from the earlier
		// config.
		Host.backend("test/config", "verCode", "2015052919", "verName", "1.6.25");
		try {
			click(about, R.id.activity_about_version_view);
			Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			Host.backend("test/config", "verCode", "2015052918", "verName", "1.6.24");
		}
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(android.R.id.message);
		// The dialog's message must end with the offered verName, 1.6.25.
		assertTrue(message.getText().toString().endsWith("1.6.25"));
	}

	@Test
	public void notificationSettingsPersist() throws Exception {
		AboutFragmentActivity about = about();
		click(about, R.id.activity_about_noti_view);
		SettingNotificationRemindingActivity noti = Host.next(about,
				SettingNotificationRemindingActivity.class);
		// After one click on the voice row, the voice preference reads false while vibrator reads
		// true.
		click(noti, R.id.activity_set_check_voice_rl);
		assertFalse(PrefUtils.getPrefTranslatedNoticeVoice());
		assertTrue(PrefUtils.getPrefTranslatedNoticeVibrator());

		// A newly built activity must read its checkbox states back from PrefUtils, which shows
		// the change was saved and not only displayed.
		noti = Robolectric.buildActivity(SettingNotificationRemindingActivity.class).setup().get();
		assertFalse(((CheckBox) noti.findViewById(R.id.checkBox_voice)).isChecked());
		assertTrue(((CheckBox) noti.findViewById(R.id.checkBox_vibrator)).isChecked());
	}

	@Test
	public void mainIntentOpensQaOrAnnouncementsOnce() throws Exception {
		MainActivity qa = Robolectric.buildActivity(MainActivity.class,
				MainActivity.createIntent(main, R.string.qa)).setup().get();
		// The first focus gain starts the Q&A activity, and the second starts nothing, so one
		// intent opens its target only once.
		qa.onWindowFocusChanged(true);
		assertEquals(SettingQAListActivity.class.getName(),
				shadowOf(qa).getNextStartedActivity().getComponent().getClassName());
		qa.onWindowFocusChanged(true);
		assertEquals(null, shadowOf(qa).getNextStartedActivity());

		// The same path with the announcement string id must start the announcement activity
		// instead.
		MainActivity ann = Robolectric.buildActivity(MainActivity.class,
				MainActivity.createIntent(main, R.string.announcement)).setup().get();
		ann.onWindowFocusChanged(true);
		assertEquals(SettingAnnouncementActivity.class.getName(),
				shadowOf(ann).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void agreementLoadsTheServersPageAndSystemInfoNamesTheAccount() throws Exception {
		AboutFragmentActivity about = about();
		click(about, R.id.activity_about_agreement_view);
		android.app.Activity agreement = Host.next(about, com.calverix.volunteer.ui.setting.AgreementActivity.class);
		// getLastLoadedUrl returns the WebView's last loaded URL, which must start with the app
		// server URL and contain agreement.php.
		String url = shadowOf((android.webkit.WebView) agreement
				.findViewById(R.id.activity_agreement_content)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(App.readServerAppInfo().getAppServerUrl()));
		assertTrue(url, url.contains("agreement.php"));
		// The toast must begin with the server URL, then the volunteer's OF_username, each
		// followed by a comma and a space.
		click(about, R.id.activity_about_system_url_textview);
		String info = ShadowToast.getTextOfLatestToast();
		assertTrue(info, info.startsWith(App.readServerAppInfo().getAppServerUrl() + ", "
				+ App.readVolunteer().getOF_username() + ", "));
	}
}
