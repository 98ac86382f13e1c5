/*
 * onCreate binds the views, registers on the event bus and takes the volunteer that SplashActivity
 * holds in a static field. The store's two languages and that volunteer's name and tel fill the
 * screen. The next button checks the two password entries, writes the password and tel into that
 * same volunteer object, then opens Signup4Memo1Activity. A MainEnteredEvent finishes this
 * activity, and onDestroy unregisters it from the bus.
 */
package com.calverix.volunteer.ui.signup;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.event.MainEnteredEvent;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.ui.SplashActivity;
import com.calverix.volunteer.utils.Utils;
import com.squareup.otto.Subscribe;

/**
 * First signup step: shows the account, the name and the store's two languages of the volunteer
 * that SplashActivity built from its extras, then goes on to the introductions.
 */
public class Signup1AccountActivity extends FragmentActivity {
	protected final String TAG = "volunteer."
			+ Signup1AccountActivity.class.getSimpleName();

	ImageView mLang1FlagImageView;
	ImageView mLang2FlagImageView;
	TextView mFullnameTextView;
	EditText mTelEditText;
	EditText mPasswordEditText;
	EditText mRepasswordEditText;
	Button mNextButton;

	/**
	 * Holds the same object as SplashActivity.signupVolunteer, not a copy, so setPassword and
	 * setTel in doNext change that shared object.
	 */
	private Volunteer mVolunteer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_1_account);

		mLang1FlagImageView = (ImageView) findViewById(R.id.activity_signup1_lang1_flag_imageview);
		mLang2FlagImageView = (ImageView) findViewById(R.id.activity_signup1_lang2_flag_imageview);
		mFullnameTextView = (TextView) findViewById(R.id.activity_signup1_fullname_textview);
		mTelEditText = (EditText) findViewById(R.id.activity_signup1_tel);
		mPasswordEditText = (EditText) findViewById(R.id.activity_signup1_password);
		mRepasswordEditText = (EditText) findViewById(R.id.activity_signup1_repassword);
		mNextButton = (Button) findViewById(R.id.activity_signup1_next_button);
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doNext(v);
			}
		});

		// A MainEnteredEvent at the end of signup closes this step too.
		App.mBus.register(this);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.signup);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Must be set before setupComponents, which reads the name and tel from it; a null
		// signupVolunteer would throw there.
		mVolunteer = SplashActivity.signupVolunteer;
		setupComponents();
	}

	private void setupComponents() {
		// Through Utils, a code with no flag drawable shows the plain flag, and a code not in the
		// language list is shown as it is.
		String lang1 = App.readStore().getLang1();
		String lang2 = App.readStore().getLang2();
		mLang1FlagImageView.setImageResource(Utils.getLanguageFlag(lang1));
		mLang1FlagImageView.setContentDescription(Utils.getLangDisplayName(lang1));
		mLang2FlagImageView.setImageResource(Utils.getLanguageFlag(lang2));
		mLang2FlagImageView.setContentDescription(Utils.getLangDisplayName(lang2));

		mFullnameTextView.setText(mVolunteer.getFullname());
		// The account is the tel, which is the email that signup sends.
		mTelEditText.setText(mVolunteer.getTel());
	}

	/**
	 * Keeps the account as shown and the password entered twice, then opens the next step without
	 * extras, which puts Signup4Memo1Activity in signup mode.
	 */
	public void doNext(View v) {
		String password = mPasswordEditText.getText().toString();
		// Checks stop at the first failure: first an empty password, then a repeat that differs.
		// For example, "abc" and "abd" show the mismatch toast.
		if (Utils.isEmpty(password)) {
			Toast.makeText(this, R.string.pwd_is_null, Toast.LENGTH_SHORT).show();
			return;
		} else if (!password.equals(mRepasswordEditText.getText().toString())) {
			Toast.makeText(this, R.string.prompt_input_your_repeat_password_error2,
					Toast.LENGTH_SHORT).show();
			return;
		}
		mVolunteer.setPassword(password);
		// The tel is trimmed before it is kept, so spaces typed around it are dropped.
		mVolunteer.setTel(mTelEditText.getText().toString().trim());
		Intent intent = new Intent(this, Signup4Memo1Activity.class);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration from onCreate so that no event reaches a destroyed activity.
		App.mBus.unregister(this);
		super.onDestroy();
	}

	/**
	 * Otto calls this for each MainEnteredEvent while the activity is registered.
	 */
	@Subscribe
	public void answerMainEntered(MainEnteredEvent event) {
		finish();
	}
}
