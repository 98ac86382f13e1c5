/*
 * Drives the start and log-in screens against the backend. A volunteer made through the backend's
 * test path logs in from the splash screen, through the loading screen, to the three-tab main
 * screen. A missing network shows the splash's retry view until the volunteer retries, and bad
 * input is refused by a dialog before any screen starts. A wrong password comes back from the
 * loading screen with a toast and no stored volunteer.
 */
package com.calverix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TabHost;
import android.widget.EditText;
import android.widget.TextView;

import com.calverix.volunteer.ui.LoginLoadingActivity;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.SplashActivity;
import com.calverix.volunteer.ui.signup.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start and log in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
public class LoginTest {

	@Before
	public void servers() throws Exception {
		Host.servers();
	}

	// Setting up the splash must start LoginActivity, which Host.next checks by class, and must
	// finish the splash itself.
	private LoginActivity startToLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		LoginActivity login = Host.next(splash, LoginActivity.class);
		assertTrue(splash.isFinishing());
		return login;
	}

	// Returns the message of a dialog the click showed, or null when no dialog is showing, which
	// is the path where the log-in went on to the loading screen; the dialog is dismissed so the
	// next call's isShowing check is not fooled by it.
	private String loginWith(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.activity_login_username_edittext)).setText(email);
		((EditText) login.findViewById(R.id.activity_login_password_edittext)).setText(password);
		// Idles the main looper once so work posted by setting the text runs before the click.
		Host.await(() -> true);
		login.findViewById(R.id.activity_login_login_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		dialog.dismiss();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void startsAtLoginAndLogsInToTheMainScreen() throws Exception {
		String email = Host.email();
		Host.backend("test/volunteer", "email", email, "password", "secret1", "lang1", "cn",
				"lang2", "en", "fullname", "Ann");

		LoginActivity login = startToLogin();
		// The address is typed in upper case, yet the log-in goes through and the volunteer stored
		// afterwards holds the lower-case address from Host.email.
		assertEquals(null, loginWith(login, email.toUpperCase(), "secret1"));
		LoginLoadingActivity loading = Host.next(login, LoginLoadingActivity.class);
		MainActivity main = Host.next(loading, MainActivity.class);

		assertEquals(email, App.readVolunteer().getTel());
		assertEquals("cn", App.readStore().getLang1());
		Host.await(loading::isFinishing);
		Host.await(login::isFinishing);
		assertFalse(main.isFinishing());
		// Three tabs means the main screen built its real tab host, which relies on the
		// RealTabHost shadows named in @Config.
		assertEquals(3, ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget()
				.getTabCount());
	}

	@Test
	public void withoutANetworkTheStartShowsItsRetryTextAndRetriesOnceBack() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) App.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		// Null active network info is how the splash sees no connection; the saved info is put
		// back before the retry.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View retry = splash.findViewById(R.id.activity_splash_retry);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(splash.getString(R.string.network_unavailable),
				ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(wifi);
		Host.await(() -> true);
		retry.performClick();
		Host.next(splash, LoginActivity.class);
	}

	@Test
	public void refusesEmptyOrInvalidInputWithADialog() throws Exception {
		LoginActivity login = startToLogin();
		assertEquals(login.getString(R.string.email_input_has_blank), loginWith(login, " ", "x"));
		assertEquals(login.getString(R.string.input_a_valid_email),
				loginWith(login, "not-an-email", "x"));
		assertEquals(login.getString(R.string.pwd_is_null), loginWith(login, "a@b.org", ""));
		// None of the three refusals may start another screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordReturnsToLogin() throws Exception {
		String email = Host.email();
		Host.backend("test/volunteer", "email", email, "password", "right", "lang1", "cn",
				"lang2", "en");
		LoginActivity login = startToLogin();
		loginWith(login, email, "wrong");
		LoginLoadingActivity loading = Host.next(login, LoginLoadingActivity.class);
		Host.await(loading::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
		assertEquals(null, App.readVolunteer());
	}
}
