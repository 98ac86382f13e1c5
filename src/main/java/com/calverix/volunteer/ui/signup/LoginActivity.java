/*
 * Collects an email-style username and password, checks them, and passes them to
 * LoginLoadingActivity for the sign-in itself, with links to password recovery and account
 * registration. onCreate requests the progress feature, sets the layout, injects views and
 * registers on App.mBus, and onDestroy unregisters. Before both recovery and login the username is
 * normalised the same way: all spaces removed, then lowercased. A MainEnteredEvent on the bus
 * closes this screen, and a successful return from FindPasswordActivity refills the username
 * field. The title bar spinner starts at each login attempt and stops on a validation error or
 * when LoginLoadingActivity returns.
 */
package com.calverix.volunteer.ui.signup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.event.MainEnteredEvent;
import com.calverix.volunteer.ui.FindPasswordActivity;
import com.calverix.volunteer.ui.LoginLoadingActivity;
import com.calverix.volunteer.utils.Utils;
import com.calverix.volunteer.widget.CustomDialog;
import com.squareup.otto.Subscribe;

import java.util.Locale;

public class LoginActivity extends FragmentActivity {
	protected final String TAG = "volunteer." + LoginActivity.class.getSimpleName();
	/**
	 * Request codes that onActivityResult uses to tell which child activity has returned.
	 */
	private final static int FIND_PASSWORD = 1;
	private final static int LOGIN_LOADING = 2;

	@InjectView(R.id.activity_login_username_edittext)
	EditText mUserNameEditText;
	@InjectView(R.id.activity_login_password_edittext)
	EditText mPasswordEditText;
	private String mUsername;

	/**
	 * Works only after ButterKnife.inject in onCreate has set mUserNameEditText.
	 */
	public void setUserNameEditText(String username) {
		mUserNameEditText.setText(username);
	}

	@OnClick(R.id.activity_login_forget_password_button)
	public void findPassword(View v) {
		mUsername = mUserNameEditText.getText().toString();
		mUsername = mUsername.replace(" ", "");
		mUsername = mUsername.toLowerCase(Locale.getDefault());
		final Intent intent = new Intent(this, FindPasswordActivity.class);
		// onActivityResult reads this same "PREF_USERINFO_NAME" key back from the result.
		intent.putExtra("PREF_USERINFO_NAME", mUsername);
		startActivityForResult(intent, FIND_PASSWORD);
	}

	@OnClick(R.id.activity_login_register_button)
	public void gotoRegister(View v) {
		// 申请账号
		Intent intent = new Intent(this, NoAccountActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from FIND_PASSWORD changes the username; any return from LOGIN_LOADING,
		// whatever its result, just stops the spinner that login_main started.
		if (requestCode == FIND_PASSWORD) {
			if (resultCode == Activity.RESULT_OK) {
				String username = data.getExtras().getString("PREF_USERINFO_NAME");
				setUserNameEditText(username);
			}
		} else if (requestCode == LOGIN_LOADING) {

			setProgressBarIndeterminateVisibility(false);
		}
	}

	/**
	 * onCreate reads the "tttalk_tel" key from its own intent, so the same key pre-fills the
	 * username when this screen is opened with it.
	 */
	private void gotoLoginLoadingActivity(String username, String pwd) {
		Intent i = new Intent(LoginActivity.this, LoginLoadingActivity.class);
		i.putExtra("tttalk_tel", username);
		i.putExtra("pref_userinfo_pass", pwd);
		startActivityForResult(i, LOGIN_LOADING);
	}

	@OnClick(R.id.activity_login_login_button)
	public void login_main(View v) {
		// The spinner starts before validation; each early return below goes through
		// showErrorInformationDialog, which stops it again.
		setProgressBarIndeterminateVisibility(true);

		mUsername = mUserNameEditText.getText().toString();
		String pwd = mPasswordEditText.getText().toString();
		mUsername = mUsername.replace(" ", "");
		mUsername = mUsername.toLowerCase(Locale.getDefault());

		// Checks run in order (empty username, then email format, then empty password), and only
		// the first failure is shown.
		if (Utils.isEmpty(mUsername)) {
			showErrorInformationDialog(R.string.email_input_has_blank);
			return;
		} else if (!Utils.isMailValid(mUsername)) {
			showErrorInformationDialog(R.string.input_a_valid_email);
			return;
		} else if (Utils.isEmpty(pwd)) {
			showErrorInformationDialog(R.string.pwd_is_null);
			return;
		} else {
			gotoLoginLoadingActivity(mUsername, pwd);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added; without it the spinner calls in this class have no indicator to show.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.activity_login);
		ButterKnife.inject(this);
		// Registration lets answerMainEntered receive MainEnteredEvent; onDestroy removes it so
		// the bus no longer holds this activity.
		App.mBus.register(this);

		getActionBar().setTitle(R.string.email_login);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		setupComponents();
		// Runs after setupComponents, so a "tttalk_tel" extra overrides any Google account name
		// filled in there.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mUserNameEditText.setText(getIntent().getExtras().getString("tttalk_tel"));
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Returns true for every item, so all menu selections count as handled here.
		return true;
	}

	@Subscribe
	public void answerMainEntered(MainEnteredEvent event) {
		finish();
	}

	private void setupComponents() {
		mUserNameEditText.setHint(R.string.email_input_has_blank);
		mUserNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		AccountManager accountManager = AccountManager.get(this);
		Account[] accounts = accountManager.getAccounts();
		// The first account of type "com.google" fills the username and moves focus to the
		// password field; with no such account both fields stay empty.
		for (Account account : accounts) {
			if ("com.google".equals(account.type)) {
				mUserNameEditText.setText(account.name);
				// 设置选定的edittext给用户第一次输入的机会
				mPasswordEditText.setFocusable(true);
				mPasswordEditText.setFocusableInTouchMode(true);
				mPasswordEditText.requestFocus();
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		App.mBus.unregister(this);
		super.onDestroy();
	}

	private void showErrorInformationDialog(int errorInformation) {
		new CustomDialog(this).setTitle(getString(R.string.login_failed))
				.setNegativeButton(getString(R.string.got_it), null).setMessage(getString(errorInformation)).show();

		// A validation failure ends this login attempt, so the spinner started in login_main is
		// stopped here.
		setProgressBarIndeterminateVisibility(false);
	}
}
