/*
 * Second-language self-introduction screen and the last step of sign-up. It mirrors
 * Signup4Memo1Activity: parseExtras picks the mode through the same INTRO_CHANGE_PROFILE extra,
 * setupComponents fills the view, and text changes decide whether save is enabled. In edit mode,
 * saving sends VolunteerProfileChangeTask for this one field. Otherwise it submits SignupTask with
 * the whole Volunteer and both stored languages, and on success posts a ValidateEmailEvent and
 * opens MainActivity. The text field is locked while sign-up runs and unlocked on failure.
 */
package com.calverix.volunteer.ui.signup;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.event.MainEnteredEvent;
import com.calverix.volunteer.event.ValidateEmailEvent;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskParams;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.SignupTask;
import com.calverix.volunteer.task.impl.VolunteerProfileChangeTask;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.SplashActivity;
import com.calverix.volunteer.ui.emp.ProfileActivity;
import com.calverix.volunteer.utils.AppPreferences;
import com.calverix.volunteer.utils.Utils;
import com.squareup.otto.Subscribe;

public class Signup5Memo2Activity extends FragmentActivity implements
		TextWatcher {
	protected final String TAG = "volunteer."
			+ Signup5Memo2Activity.class.getSimpleName();

	@InjectView(R.id.activity_signup_introduce_lang2_content)
	EditText mLang2IntroduceEditTextView;

	@InjectView(R.id.activity_signup_introduce_save_btn2)
	Button mSaveButton;

	@InjectView(R.id.activity_signup_introduce_lang2_title)
	TextView mLang2IntroduceTitleTextView;

	private Volunteer mVolunteer;
	private String mLang2;

	private GenericTask mChangeIntroduceTask;
	/**
	 * Handles only the profile-edit request; the sign-up request has its own listener below.
	 */
	private final TaskListener mChangeIntroduceTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				onChangeIntroduceSuccess();
			} else {
				onChangeIntroduceFailure(task.getMsg());
			}
		}
	};
	/**
	 * Static, so the field is shared by every instance of this screen. The RUNNING guard and the
	 * cancel in onDestroy act on whichever instance started the task; onDestroy clears it.
	 */
	private static GenericTask mSignupTask;
	public boolean changeProfile = false;

	/**
	 * onPreExecute locks the text field before the request starts; onPostExecute sends OK to
	 * onSignupSuccess and anything else to onSignupFailure with the task's message.
	 */
	private final TaskListener mSignupTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				onSignupSuccess();
			} else {
				onSignupFailure(task.getMsg());
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			onSignupBegin();
		}

	};

	/**
	 * Only the text field is disabled; the save button keeps its state, and the RUNNING check in
	 * saveIntroduce2 keeps a second submit from starting.
	 */
	private void disableEntry() {
		mLang2IntroduceEditTextView.setEnabled(false);
	}

	private void enableEntry() {
		mLang2IntroduceEditTextView.setEnabled(true);
	}

	private void onChangeIntroduceFailure(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		mSaveButton.setEnabled(true);
	}

	private void onChangeIntroduceSuccess() {
		mSaveButton.setEnabled(true);
		if (changeProfile) {
			Toast.makeText(App.mContext, R.string.save_success,
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, ProfileActivity.class);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_5_memo2);
		ButterKnife.inject(this);

		// Subscribes for MainEnteredEvent until onDestroy unregisters.
		App.mBus.register(this);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.signup);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		parseExtras();
		setupComponents();
	}

	@Override
	protected void onDestroy() {
		App.mBus.unregister(this);

		if (mSignupTask != null
				&& mSignupTask.getStatus() == AsyncTask.Status.RUNNING) {
			mSignupTask.cancel(true);
		}
		mSignupTask = null;
		if (mChangeIntroduceTask != null
				&& mChangeIntroduceTask.getStatus() == AsyncTask.Status.RUNNING) {
			mChangeIntroduceTask.cancel(true);
		}
		super.onDestroy();
	}

	private void onSignupBegin() {
		disableEntry();
	}

	private void onSignupFailure(String msg) {
		// Unlocks the field that onSignupBegin locked, so the user can edit and retry.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		enableEntry();
	}

	private void onSignupSuccess() {
		Toast.makeText(this, R.string.signup_succeed, Toast.LENGTH_SHORT)
				.show();
		// This screen does not finish itself here; answerMainEntered closes it when a
		// MainEnteredEvent arrives.
		App.mBus.post(new ValidateEmailEvent("", TaskResult.OK));

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	private void parseExtras() {
		// 获得此Bundle
		Bundle localBundle = this.getIntent().getExtras();
		// A fresh sign-up reads the in-progress Volunteer from SplashActivity, which
		// Signup4Memo1Activity has already filled with the first introduction.
		if (localBundle == null) {
			mVolunteer = SplashActivity.signupVolunteer;
			mLang2 = App.readStore().getLang2();
		} else {
			// Uses the key defined on Signup4Memo1Activity, so one flag from the caller drives
			// both screens.
			changeProfile = localBundle.getBoolean(
					Signup4Memo1Activity.INTRO_CHANGE_PROFILE, false);
			if (changeProfile) {
				mVolunteer = App.readVolunteer();
				mLang2 = App.readStore().getLang2();
			}
		}
	}

	private void doCheckSignupBtnEnable() {
		String lang2Introduce_content = mLang2IntroduceEditTextView.getText()
				.toString().trim();
		// Whitespace-only input counts as empty and disables save.
		boolean editComplete = (!Utils.isEmpty(lang2Introduce_content));
		mSaveButton.setEnabled(editComplete);
	}

	@OnClick(R.id.activity_signup_introduce_save_btn2)
	public void saveIntroduce2(View view) {
		String lang2Introduce_content = mLang2IntroduceEditTextView.getText()
				.toString().trim();
		// Set before the branch, so SignupTask below reads it back through
		// getSelf_introduction_lang2.
		mVolunteer.setSelf_introduction_lang2(lang2Introduce_content);
		if (changeProfile) {
			// As on the first screen, taps while an edit request is running send nothing.
			if (mChangeIntroduceTask == null
					|| mChangeIntroduceTask.getStatus() != AsyncTask.Status.RUNNING) {
				mChangeIntroduceTask = new VolunteerProfileChangeTask(
						"self_introduction_lang2",
						lang2Introduce_content);
				mChangeIntroduceTask.setListener(mChangeIntroduceTaskListener);
				mChangeIntroduceTask.execute(new TaskParams[0]);
			}
		} else {
			if (mSignupTask == null
					|| mSignupTask.getStatus() != AsyncTask.Status.RUNNING) {
				// One request carries phone, name, both languages read fresh from the store, both
				// introductions, password and user id.
				mSignupTask = new SignupTask(mVolunteer.getTel(),
						mVolunteer.getFullname(), App.readStore().getLang1(),
						App.readStore().getLang2(),
						mVolunteer.getSelf_introduction_lang1(),
						mVolunteer.getSelf_introduction_lang2(),
						mVolunteer.getPassword(), mVolunteer.getT_user_id());
				mSignupTask.setListener(mSignupTaskListener);
				mSignupTask.execute(new TaskParams[0]);
			}
		}

	}

	/**
	 * 初始化界面
	 */
	private void setupComponents() {
		// The watcher is attached before setText, so loading saved text already sets the save
		// button's state.
		mLang2IntroduceEditTextView.addTextChangedListener(this);
		mLang2IntroduceTitleTextView.setText(getString(
				R.string.self_introduction, Utils.getLangDisplayName(mLang2)));

		if (Utils.isEmpty(mVolunteer.getSelf_introduction_lang2())) {
			mLang2IntroduceEditTextView.setText("");
		} else
			mLang2IntroduceEditTextView.setText(mVolunteer
					.getSelf_introduction_lang2());

		mLang2IntroduceEditTextView.setSelection(mLang2IntroduceEditTextView
				.getText().length());

		// Translators get the Save label.
		if (mVolunteer.getAgent_level() == AppPreferences.AGENT_LEVEL_TRANSLATOR)
			mSaveButton.setText(R.string.save);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Returns true for every item, not only home.
		return true;
	}

	@Subscribe
	public void answerMainEntered(MainEnteredEvent event) {
		// Finishing here takes this step off the back stack once the main screen is entered.
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Re-checks the trimmed text after every edit to enable or disable save.
		doCheckSignupBtnEnable();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
