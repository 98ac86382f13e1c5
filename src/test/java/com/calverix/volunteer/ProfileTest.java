/*
 * Robolectric tests of the profile screen and the screens it opens, run against the test backend.
 * The long test logs a new volunteer in through splash, login, loading and main screens into
 * ProfileActivity, then opens each edit screen, fills it in, saves and hands its result back with
 * back() before checking the profile or the stored volunteer, and ends with a log-out. The other
 * tests put a volunteer into App with volunteerIn() and start single edit screens on their own to
 * check which input they refuse. The fields email and main are set by profile() and read later in
 * the same test.
 */
package com.calverix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calverix.volunteer.ui.LoginLoadingActivity;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.SplashActivity;
import com.calverix.volunteer.ui.emp.AgentBankAccountActivity;
import com.calverix.volunteer.ui.emp.AgentBankAcountActivity;
import com.calverix.volunteer.ui.emp.BindingMobileActivity;
import com.calverix.volunteer.ui.emp.ChangePasswordActivity;
import com.calverix.volunteer.ui.emp.ChangeProfileNameActivity;
import com.calverix.volunteer.ui.emp.ProfileActivity;
import com.calverix.volunteer.ui.signup.LoginActivity;
import com.calverix.volunteer.ui.signup.Signup4Memo1Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
public class ProfileTest {
	// Set by profile(); later checked in the email text, the password login and the mails sent.
	private String email;
	// Kept so the log-out step can wait for the main screen to finish.
	private MainActivity main;

	@Before
	public void servers() throws Exception {
		Host.servers();
	}

	/** Logs a new volunteer in from the start and opens the profile from the third tab. */
	private ProfileActivity profile() throws Exception {
		// A fresh email each run makes the backend create a new volunteer; the full name Ann and
		// level 2 are what the first checks read back.
		email = Host.email();
		Host.backend("test/volunteer", "email", email, "password", "secret1", "lang1", "cn",
				"lang2", "en", "fullname", "Ann", "level", "2");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		LoginActivity login = Host.next(splash, LoginActivity.class);
		((EditText) login.findViewById(R.id.activity_login_username_edittext)).setText(email);
		((EditText) login.findViewById(R.id.activity_login_password_edittext)).setText("secret1");
		Host.await(() -> true);
		login.findViewById(R.id.activity_login_login_button).performClick();
		// Each Host.next call follows on from the screen before: login to loading to main.
		main = Host.next(Host.next(login, LoginLoadingActivity.class), MainActivity.class);
		Host.await(() -> App.mService != null && App.mService.isAuthenticated());
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		Host.await(() -> main.findViewById(R.id.fragment_setting_profile_view) != null);
		Host.await(() -> true);
		main.findViewById(R.id.fragment_setting_profile_view).performClick();
		ProfileActivity profile = Host.next(main, ProfileActivity.class);
		Host.await(() -> true);
		return profile;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void editsTheProfileAndLogsOut() throws Exception {
		ProfileActivity profile = profile();
		assertEquals("Ann", text(profile, R.id.activity_profile_name_textview));
		// The email line joins the address and the level in parentheses, so level 2 gives the
		// email followed by "(2)".
		assertEquals(email + "(2)", text(profile, R.id.activity_profile_email_textview));

		profile.findViewById(R.id.activity_profile_name_layout).performClick();
		ChangeProfileNameActivity name = Host.next(profile, ChangeProfileNameActivity.class);
		Host.await(() -> true);
		((EditText) name.findViewById(R.id.activity_profile_change_item_title_textview))
				.setText("Bea");
		name.findViewById(R.id.activity_profile_change_button).performClick();
		// The profile shows the new name only after the finished screen's result is handed back to
		// it.
		back(profile, name);
		assertEquals("Bea", text(profile, R.id.activity_profile_name_textview));

		Host.await(() -> true);
		profile.findViewById(R.id.activity_profile_self_introduction_lang1_layout).performClick();
		Signup4Memo1Activity intro = Host.next(profile, Signup4Memo1Activity.class);
		((EditText) intro.findViewById(R.id.activity_signup_introduce_lang1_content))
				.setText("I grew up in Xian");
		Host.await(() -> true);
		intro.findViewById(R.id.activity_signup_introduce_save_btn1).performClick();
		back(profile, intro);
		assertEquals("I grew up in Xian",
				text(profile, R.id.activity_profile_self_introduction_lang1_textview));

		Host.await(() -> true);
		profile.findViewById(R.id.activity_profile_mobile_layout).performClick();
		BindingMobileActivity mobile = Host.next(profile, BindingMobileActivity.class);
		((EditText) mobile.findViewById(R.id.profile_mobile_textview)).setText("13800000000");
		shadowOf(mobile).clickMenuItem(R.id.menu_item_action_save);
		back(profile, mobile);
		// The mobile number is checked in the stored volunteer rather than on the profile screen.
		assertEquals("13800000000", App.readVolunteer().getMobile());

		Host.await(() -> true);
		profile.findViewById(R.id.activity_profile_agent_setting_layout).performClick();
		AgentBankAccountActivity bank = Host.next(profile, AgentBankAccountActivity.class);
		((EditText) bank.findViewById(R.id.profile_agent_setting_account_title_edittext))
				.setText("pay@example.org");
		((EditText) bank.findViewById(R.id.profile_agent_setting_account_name_title_edittext))
				.setText("Bea Li");
		shadowOf(bank).clickMenuItem(R.id.menu_item_action_save);
		back(profile, bank);
		// With the spinner left as it opens, the profile labels the saved account alipay and the
		// stored volunteer keeps the account text.
		assertEquals("alipay", text(profile, R.id.activity_profile_agent_setting_textview));
		assertEquals("pay@example.org", App.readVolunteer().getAgent_account());

		Host.await(() -> true);
		profile.findViewById(R.id.activity_profile_agent_setting_layout).performClick();
		AgentBankAccountActivity toBank = Host.next(profile, AgentBankAccountActivity.class);
		((Spinner) toBank.findViewById(R.id.profile_agent_setting_bank_spinner)).setSelection(2);
		Host.await(() -> toBank.findViewById(R.id.profile_agent_setting_id_card_text).isShown());
		set(toBank, R.id.profile_agent_setting_bank_title_edittext, "ICBC");
		set(toBank, R.id.profile_agent_setting_account_title_edittext, "6222000011112222");
		shadowOf(toBank).clickMenuItem(R.id.menu_item_action_save);
		back(profile, toBank);
		Host.await(() -> true);
		profile.findViewById(R.id.activity_profile_agent_setting_layout).performClick();
		// Reopening the screen checks that the bank choice and its name were saved, not just
		// shown.
		AgentBankAccountActivity reopened = Host.next(profile, AgentBankAccountActivity.class);
		Host.await(() -> true);
		assertTrue(reopened.findViewById(R.id.profile_agent_setting_id_card_text).isShown());
		assertEquals("ICBC", text(reopened, R.id.profile_agent_setting_bank_title_edittext));

		Host.await(() -> true);
		profile.findViewById(R.id.activity_profile_password_layout).performClick();
		ChangePasswordActivity password = Host.next(profile, ChangePasswordActivity.class);
		((EditText) password.findViewById(R.id.activity_change_profile_old_password_text))
				.setText("secret1");
		((EditText) password.findViewById(R.id.activity_change_profile_new_password_text))
				.setText("secret2");
		((EditText) password.findViewById(R.id.activity_change_profile_repeat_password_text))
				.setText("secret2");
		shadowOf(password).clickMenuItem(R.id.menu_item_action_save);
		Host.await(password::isFinishing);
		// The change is proved on the server: logging in there with the new password returns a
		// reply with an id.
		assertTrue(Host.backend("v1/volunteer/login", "email", email, "password", "secret2")
				.has("id"));

		ToggleButton popular = (ToggleButton) profile
				.findViewById(R.id.activity_profile_translate_popular_toggleButton);
		assertTrue(popular.isShown());
		Host.await(() -> true);
		popular.performClick();
		// Clicking the toggle must end with isTranslatePopular true on the stored volunteer.
		Host.await(() -> App.readVolunteer().isTranslatePopular());

		Host.await(() -> true);
		profile.findViewById(R.id.activity_profile_email_layout).performClick();
		// Clicking the email entry must lead the backend to record at least one mail to that
		// address.
		Host.await(() -> mails(email).length() > 0);

		shadowOf(profile).clickMenuItem(R.id.profile_menu_logout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the log-out dialog must finish both the main and profile screens and clear
		// the stored volunteer.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.await(main::isFinishing);
		assertTrue(profile.isFinishing());
		assertEquals(null, App.readVolunteer());
	}

	/** A volunteer in the app, as a log-in leaves it, for the edit screens started alone. */
	private static void volunteerIn() throws Exception {
		// Stores the backend's login reply as the volunteer in App without passing through the
		// login screens or going online.
		String email = Host.email();
		Host.backend("test/volunteer", "email", email, "password", "secret1", "lang1", "cn",
				"lang2", "en");
		App.writeVolunteer(new com.calverix.volunteer.model.Volunteer(Host.backend(
				"v1/volunteer/login", "email", email, "password", "secret1")));
	}

	private static void set(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void changePasswordChecksEachFieldThenTheServer() throws Exception {
		volunteerIn();
		ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class)
				.setup().get();
		int oldError = R.id.activity_change_profile_old_password_error_text;
		int newError = R.id.activity_change_profile_new_password_error_text;
		int repeatError = R.id.activity_change_profile_repeat_password_error_text;
		// The checks run one field at a time: with nothing entered only the old-password error
		// shows.
		shadowOf(screen).clickMenuItem(R.id.menu_item_action_save);
		assertTrue(screen.findViewById(oldError).isShown());
		set(screen, R.id.activity_change_profile_old_password_text, "wrong");
		shadowOf(screen).clickMenuItem(R.id.menu_item_action_save);
		assertFalse(screen.findViewById(oldError).isShown());
		assertTrue(screen.findViewById(newError).isShown());
		set(screen, R.id.activity_change_profile_new_password_text, "next1");
		shadowOf(screen).clickMenuItem(R.id.menu_item_action_save);
		// A new password without a repeat gives the first repeat error; a repeat that differs
		// gives the second.
		assertEquals(screen.getString(R.string.prompt_input_your_repeat_password_error),
				text(screen, repeatError));
		set(screen, R.id.activity_change_profile_repeat_password_text, "next2");
		shadowOf(screen).clickMenuItem(R.id.menu_item_action_save);
		assertEquals(screen.getString(R.string.prompt_input_your_repeat_password_error2),
				text(screen, repeatError));

		set(screen, R.id.activity_change_profile_repeat_password_text, "next1");
		// With all three fields consistent the check reaches the server, which refuses the wrong
		// current password with a toast and leaves the screen open.
		shadowOf(screen).clickMenuItem(R.id.menu_item_action_save);
		Host.await(() -> "The current password is wrong".equals(
				ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void accountAndNameScreensRefuseBadInput() throws Exception {
		volunteerIn();
		AgentBankAccountActivity bank = Robolectric.buildActivity(AgentBankAccountActivity.class)
				.setup().get();
		int account = R.id.profile_agent_setting_account_title_edittext;
		int name = R.id.profile_agent_setting_account_name_title_edittext;
		// Each save shows one toast in order: no account, an account in a bad form, a phone-like
		// account with no name, then a name with a comma; none of them saves, so the stored
		// account stays empty.
		shadowOf(bank).clickMenuItem(R.id.menu_item_action_save);
		assertEquals(bank.getString(R.string.please_input_account),
				ShadowToast.getTextOfLatestToast());
		set(bank, account, "not an account");
		shadowOf(bank).clickMenuItem(R.id.menu_item_action_save);
		assertEquals(bank.getString(R.string.input_account_error),
				ShadowToast.getTextOfLatestToast());
		set(bank, account, "13800000000");
		shadowOf(bank).clickMenuItem(R.id.menu_item_action_save);
		assertEquals(bank.getString(R.string.please_input_account_name),
				ShadowToast.getTextOfLatestToast());
		set(bank, name, "Li, Bea");
		shadowOf(bank).clickMenuItem(R.id.menu_item_action_save);
		assertEquals(bank.getString(R.string.please_correct_input_account_name),
				ShadowToast.getTextOfLatestToast());
		assertEquals("", App.readVolunteer().getAgent_account());

		// A bank account the server cannot take leaves the whole form editable.
		((Spinner) bank.findViewById(R.id.profile_agent_setting_bank_spinner)).setSelection(2);
		Host.await(() -> bank.findViewById(R.id.profile_agent_setting_id_card_text).isShown());
		set(bank, R.id.profile_agent_setting_bank_title_edittext, "ICBC");
		set(bank, account, "6222000011112222");
		set(bank, name, "Bea Li");
		// The backend's down switch is set only around the save and reset in finally, so a failing
		// assertion cannot leave it on for later tests.
		Host.backend("test/config", "down", "1");
		try {
			shadowOf(bank).clickMenuItem(R.id.menu_item_action_save);
			// The form is disabled while saving and must become editable again once the save
			// fails, bank and id card fields included.
			assertFalse(bank.findViewById(account).isEnabled());
			Host.await(() -> bank.findViewById(account).isEnabled());
		} finally {
			Host.backend("test/config", "down", "0");
		}
		assertTrue(bank.findViewById(R.id.profile_agent_setting_bank_title_edittext).isEnabled());
		assertTrue(bank.findViewById(R.id.profile_agent_setting_id_card_title_edittext).isEnabled());

		// The later bank-account screen takes a PayPal account as a text e-mail address.
		AgentBankAcountActivity later = Robolectric.buildActivity(AgentBankAcountActivity.class)
				.setup().get();
		((Spinner) later.findViewById(R.id.profile_agent_setting_bank_spinner)).setSelection(1);
		Host.await(() -> true);
		// On this screen entry 1 makes the account field take text input of the e-mail address
		// kind.
		assertEquals(android.text.InputType.TYPE_CLASS_TEXT
				| android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, ((EditText) later
						.findViewById(R.id.profile_agent_setting_account_title_textview)).getInputType());

		// The rename screen gets the stored volunteer as an extra; a name of only spaces must be
		// refused with a toast and leave the screen open.
		Intent intent = new Intent(App.mContext, ChangeProfileNameActivity.class)
				.putExtra(ProfileActivity.EXTRA_VOLUNTEER, App.readVolunteer());
		ChangeProfileNameActivity rename = Robolectric
				.buildActivity(ChangeProfileNameActivity.class, intent).setup().get();
		set(rename, R.id.activity_profile_change_item_title_textview, "   ");
		Host.await(() -> true);
		rename.findViewById(R.id.activity_profile_change_button).performClick();
		assertEquals(rename.getString(R.string.name_information_is_required),
				ShadowToast.getTextOfLatestToast());
		assertFalse(rename.isFinishing());

	}

	// Returns the mails the backend recorded for this address; checked exceptions become
	// AssertionError so it can run inside a lambda.
	static org.json.JSONArray mails(String to) {
		try {
			return Host.backend("test/mail", "to", to).getJSONArray("list");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Hands a finished screen's result back to the profile, as the system would. */
	private static void back(android.app.Activity to, android.app.Activity from) {
		Host.await(from::isFinishing);
		// The finished screen's own intent, result code and result intent are passed to
		// receiveResult, so the profile handles them as an ordinary activity result.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}
}
