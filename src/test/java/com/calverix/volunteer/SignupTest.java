/*
 * Robolectric tests for signing up and recovering a password, driven through the real screens. The
 * signUp helper walks from a Splash started with user-info extras through the account step and two
 * self-introduction steps. It leaves the last screen to the caller, so one test can expect the
 * main screen and another a refusal for an account that already exists. The password-recovery test
 * reads the mailed password from a server test endpoint and logs in with it. Tests that reach the
 * main screen finish with online() so the messaging log-in ends before the test does.
 */
package com.calverix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calverix.volunteer.ui.FindPasswordActivity;
import com.calverix.volunteer.ui.LoginLoadingActivity;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.SplashActivity;
import com.calverix.volunteer.ui.signup.LoginActivity;
import com.calverix.volunteer.ui.signup.NoAccountActivity;
import com.calverix.volunteer.ui.signup.Signup1AccountActivity;
import com.calverix.volunteer.ui.signup.Signup4Memo1Activity;
import com.calverix.volunteer.ui.signup.Signup5Memo2Activity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sign up and find password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
public class SignupTest {

	@Before
	public void servers() throws Exception {
		Host.servers();
	}

	// Carries the user info that Splash hands to sign-up: the email as the tel extra, languages cn
	// and jp, an id and a full name; the sign-up test later checks that tel and lang2 were kept.
	private static Intent signupExtras(String email) {
		Intent intent = new Intent(App.mContext, SplashActivity.class);
		intent.putExtra(SplashActivity.PREF_USERINFO_TEL, email);
		intent.putExtra(SplashActivity.PREF_USERINFO_TTTALK_LANG1, "cn");
		intent.putExtra(SplashActivity.PREF_USERINFO_TTTALK_LANG2, "jp");
		intent.putExtra(SplashActivity.PREF_USERINFO_TTTALK_ID, 42L);
		intent.putExtra(SplashActivity.PREF_USERINFO_FULLNAME, "Cai");
		return intent;
	}

	// Fills both password fields and presses next without waiting, so callers check either a toast
	// or the next screen.
	private static void next(Signup1AccountActivity account, String password, String repeat) {
		((EditText) account.findViewById(R.id.activity_signup1_password)).setText(password);
		((EditText) account.findViewById(R.id.activity_signup1_repassword)).setText(repeat);
		account.findViewById(R.id.activity_signup1_next_button).performClick();
	}

	/** Walks from Splash with user extras to the last step and saves it. */
	private Signup5Memo2Activity signUp(String email, String password) {
		SplashActivity splash = Robolectric
				.buildActivity(SplashActivity.class, signupExtras(email)).setup().get();
		Signup1AccountActivity account = Host.next(splash, Signup1AccountActivity.class);
		// The account step shows the email that arrived in the tel extra.
		assertEquals(email, ((TextView) account.findViewById(R.id.activity_signup1_tel))
				.getText().toString());
		next(account, password, password);
		Signup4Memo1Activity memo1 = Host.next(account, Signup4Memo1Activity.class);
		((EditText) memo1.findViewById(R.id.activity_signup_introduce_lang1_content))
				.setText("I teach Chinese");
		Host.await(() -> true);
		memo1.findViewById(R.id.activity_signup_introduce_save_btn1).performClick();
		Signup5Memo2Activity memo2 = Host.next(memo1, Signup5Memo2Activity.class);
		((EditText) memo2.findViewById(R.id.activity_signup_introduce_lang2_content))
				.setText("I lived in Osaka");
		Host.await(() -> true);
		memo2.findViewById(R.id.activity_signup_introduce_save_btn2).performClick();
		// Returns without waiting for the next screen, so the caller decides whether the main
		// screen must follow or must not.
		return memo2;
	}

	@Test
	public void signsUpFromTheSplashExtrasToTheMainScreen() throws Exception {
		String email = Host.email();
		Signup5Memo2Activity memo2 = signUp(email, "pw1234");
		Host.next(memo2, MainActivity.class);

		assertEquals(email, App.readVolunteer().getTel());
		assertEquals("I lived in Osaka", App.readVolunteer().getSelf_introduction_lang2());
		// lang2 comes from the splash extra, and the server login with the chosen password must
		// return an id.
		assertEquals("jp", App.readStore().getLang2());
		assertTrue(Host.backend("v1/volunteer/login", "email", email, "password", "pw1234")
				.has("id"));
		online();
	}

	@Test
	public void signUpRefusesAMissingOrUnrepeatedPasswordAndAnExistingAccount() throws Exception {
		String email = Host.email();
		Signup1AccountActivity account = Host.next(Robolectric.buildActivity(SplashActivity.class,
				signupExtras(email)).setup().get(), Signup1AccountActivity.class);
		// An empty password gives pwd_is_null; passwords that do not match give the repeat error,
		// and neither starts a screen.
		next(account, "", "");
		assertEquals(account.getString(R.string.pwd_is_null), ShadowToast.getTextOfLatestToast());
		next(account, "pw1", "pw2");
		assertEquals(account.getString(R.string.prompt_input_your_repeat_password_error2),
				ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(account).getNextStartedActivity());
		next(account, "pw1234", "pw1234");
		Signup4Memo1Activity memo1 = Host.next(account, Signup4Memo1Activity.class);
		EditText intro = memo1.findViewById(R.id.activity_signup_introduce_lang1_content);
		intro.setText("   ");
		// An introduction of only spaces keeps the save button disabled on both memo steps.
		assertFalse(memo1.findViewById(R.id.activity_signup_introduce_save_btn1).isEnabled());
		intro.setText("I teach Chinese");
		Host.await(() -> true);
		memo1.findViewById(R.id.activity_signup_introduce_save_btn1).performClick();
		Signup5Memo2Activity memo2 = Host.next(memo1, Signup5Memo2Activity.class);
		EditText intro2 = memo2.findViewById(R.id.activity_signup_introduce_lang2_content);
		intro2.setText("   ");
		assertFalse(memo2.findViewById(R.id.activity_signup_introduce_save_btn2).isEnabled());
		intro2.setText("I lived in Osaka");
		assertTrue(memo2.findViewById(R.id.activity_signup_introduce_save_btn2).isEnabled());

		// Registers the same email on the server first, so the full sign-up below must be refused:
		// an "already registered" toast, no next screen and no stored volunteer.
		Host.backend("test/volunteer", "email", email, "password", "pw", "lang1", "cn", "lang2",
				"jp");
		Signup5Memo2Activity last = signUp(email, "pw1234");
		Host.await(() -> ShadowToast.getTextOfLatestToast().contains("already registered"));
		assertEquals(null, shadowOf(last).getNextStartedActivity());
		assertEquals(null, App.readVolunteer());
	}

	@Test
	public void loginsRegisterButtonOpensTheNoAccountPage() throws Exception {
		// Without user extras, Splash goes to the login screen.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		LoginActivity login = Host.next(splash, LoginActivity.class);
		Host.await(() -> true);
		login.findViewById(R.id.activity_login_register_button).performClick();
		NoAccountActivity page = Host.next(login, NoAccountActivity.class);
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(
				R.id.activity_no_account_webview)).getLastLoadedUrl()
				.contains("tttalk_introduction.php"));
		Host.await(() -> true);
		page.findViewById(R.id.activity_no_account_download_button).performClick();
		Intent download = shadowOf(page).getNextStartedActivity();
		// The download button opens the app server URL with tttalk.apk appended.
		assertEquals(App.readServerAppInfo().getAppServerUrl() + "tttalk.apk",
				download.getDataString());
		Host.await(() -> true);
		page.findViewById(R.id.activity_no_account_google_play_button).performClick();
		assertEquals("market://details?id=com.calverix.chinatalk",
				shadowOf(page).getNextStartedActivity().getDataString());
	}

	/** Lets the main screen's XMPP log-in end inside this test. */
	private static void online() {
		// Waits for the service to exist and be authenticated before handing the context to
		// Host.online.
		Host.await(() -> App.mService != null && App.mService.isAuthenticated());
		Host.online(App.mContext);
	}

	// Returns the list of mails the server recorded for one address.
	private static JSONArray mails(String to) throws Exception {
		return Host.backend("test/mail", "to", to).getJSONArray("list");
	}

	@Test
	public void findsAPasswordByMailAndLogsInWithIt() throws Exception {
		String email = Host.email();
		// The account's password is "forgotten", so the log-in below works only with the password
		// the server mails.
		Host.backend("test/volunteer", "email", email, "password", "forgotten", "lang1", "cn",
				"lang2", "en");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		LoginActivity login = Host.next(splash, LoginActivity.class);
		((EditText) login.findViewById(R.id.activity_login_username_edittext)).setText(email);
		Host.await(() -> true);
		login.findViewById(R.id.activity_login_forget_password_button).performClick();
		FindPasswordActivity find = Host.next(login, FindPasswordActivity.class);
		Host.await(() -> true);
		find.findViewById(R.id.activity_find_password_login_button).performClick();
		Host.await(find::isFinishing);
		// Robolectric does not deliver a finished screen's result by itself, so the result code
		// and intent are handed back to the login screen by hand.
		shadowOf(login).receiveResult(find.getIntent(), shadowOf(find).getResultCode(),
				shadowOf(find).getResultIntent());
		String body = mails(email).getJSONObject(0).getString("body");
		// The password is the last space-separated word of the first mail: a body ending "is k3x9"
		// gives "k3x9".
		String password = body.substring(body.lastIndexOf(' ') + 1);

		((EditText) login.findViewById(R.id.activity_login_password_edittext)).setText(password);
		Host.await(() -> true);
		login.findViewById(R.id.activity_login_login_button).performClick();
		// Logging in passes through the loading screen on the way to the main screen.
		Host.next(Host.next(login, LoginLoadingActivity.class), MainActivity.class);
		assertEquals(email, App.readVolunteer().getTel());
		online();
	}

	@Test
	public void findPasswordRefusesBadInputAndShowsTheServersMessage() throws Exception {
		// Opens the screen directly with an empty prefilled name, so the first press checks the
		// blank case.
		Intent intent = new Intent(App.mContext, FindPasswordActivity.class)
				.putExtra(FindPasswordActivity.PREF_USERINFO_NAME, "");
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, intent)
				.setup().get();
		EditText field = find.findViewById(R.id.activity_find_pwd_username_edittext);
		Host.await(() -> true);
		find.findViewById(R.id.activity_find_password_login_button).performClick();
		assertEquals(find.getString(R.string.email_input_has_blank),
				ShadowToast.getTextOfLatestToast());
		// Text that is not an email address gets input_a_valid_email.
		field.setText("nobody");
		Host.await(() -> true);
		find.findViewById(R.id.activity_find_password_login_button).performClick();
		assertEquals(find.getString(R.string.input_a_valid_email),
				ShadowToast.getTextOfLatestToast());

		// A fresh address passes the local checks, and the server's own message is shown as the
		// screen closes.
		field.setText(Host.email());
		Host.await(() -> true);
		find.findViewById(R.id.activity_find_password_login_button).performClick();
		Host.await(find::isFinishing);
		assertEquals("No account uses this email", ShadowToast.getTextOfLatestToast());
	}
}
