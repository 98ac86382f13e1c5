/*
 * Screen where a volunteer writes a self-introduction in their first language, used both as a
 * sign-up step and to edit an existing profile. parseExtras picks the mode and the Volunteer
 * record from the launching intent, setupComponents fills the title and text, and every edit
 * re-checks whether save is enabled. Saving stores the trimmed text on the Volunteer, then either
 * opens Signup5Memo2Activity or runs VolunteerProfileChangeTask, whose success toasts and finishes
 * with RESULT_OK. A MainEnteredEvent on the app bus closes the screen.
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
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskParams;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.VolunteerProfileChangeTask;
import com.calverix.volunteer.ui.SplashActivity;
import com.calverix.volunteer.ui.emp.ProfileActivity;
import com.calverix.volunteer.utils.AppPreferences;
import com.calverix.volunteer.utils.Utils;
import com.squareup.otto.Subscribe;

public class Signup4Memo1Activity extends FragmentActivity implements
		TextWatcher {
	/**
	 * Intent extra key for edit mode; Signup5Memo2Activity reads the same key.
	 */
	public static final String INTRO_CHANGE_PROFILE = "INTRO_CHANGE_PROFILE";
	protected final String TAG = "volunteer."
			+ Signup4Memo1Activity.class.getSimpleName();
	@InjectView(R.id.activity_signup_introduce_lang1_content)
	EditText mLang1IntroduceEditTextView;

	@InjectView(R.id.activity_signup_introduce_save_btn1)
	Button mSaveButton;

	@InjectView(R.id.activity_signup_introduce_lang1_title)
	TextView mLang1IntroduceTitleTextView;

	private Volunteer mVolunteer;
	private String mLang1;

	private GenericTask mChangeIntroduceTask;
	/**
	 * Runs after the profile change ends; any result other than OK shows the task's message.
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
	 * Set from INTRO_CHANGE_PROFILE; saveIntroduce1 and onChangeIntroduceSuccess branch on it.
	 */
	public boolean changeProfile = false;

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
		setContentView(R.layout.activity_signup_4_memo1);
		ButterKnife.inject(this);

		// Registered here and unregistered in onDestroy, so answerMainEntered can close this
		// screen.
		App.mBus.register(this);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.signup);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		parseExtras();
		setupComponents();
	}

	private void parseExtras() {
		// 获得此Bundle
		Bundle localBundle = this.getIntent().getExtras();
		// No extras means a fresh sign-up: the in-progress Volunteer held by SplashActivity is
		// edited in place, and the language comes from the stored settings.
		if (localBundle == null) {
			mVolunteer = SplashActivity.signupVolunteer;
			mLang1 = App.readStore().getLang1();
		} else {
			changeProfile = localBundle.getBoolean(INTRO_CHANGE_PROFILE, false);
			if (changeProfile) {
				mVolunteer = App.readVolunteer();
				mLang1 = App.readStore().getLang1();
			}
		}
	}

	private void doCheckSignupBtnEnable() {
		String lang1Introduce_content = mLang1IntroduceEditTextView.getText()
				.toString().trim();
		// Whitespace counts as empty; for example "  " trims to "" and disables the button.
		boolean editComplete = (!Utils.isEmpty(lang1Introduce_content));
		mSaveButton.setEnabled(editComplete);
	}

	@OnClick(R.id.activity_signup_introduce_save_btn1)
	public void saveIntroduce1(View view) {
		String lang1Introduce_content = mLang1IntroduceEditTextView.getText()
				.toString().trim();
		// Written before the branch, so in sign-up mode the next screen finds the text on
		// SplashActivity.signupVolunteer.
		mVolunteer.setSelf_introduction_lang1(lang1Introduce_content);
		if (changeProfile) {
			// While an earlier request is still RUNNING, further taps send nothing; a finished
			// task is replaced by a new one because an AsyncTask runs only once.
			if (mChangeIntroduceTask == null
					|| mChangeIntroduceTask.getStatus() != AsyncTask.Status.RUNNING) {
				mChangeIntroduceTask = new VolunteerProfileChangeTask(
						"self_introduction_lang1",
						lang1Introduce_content);
				mChangeIntroduceTask.setListener(mChangeIntroduceTaskListener);
				mChangeIntroduceTask.execute(new TaskParams[0]);
			}
		} else {
			Intent intent = new Intent(this, Signup5Memo2Activity.class);
			startActivity(intent);
		}

	}

	/**
	 * 初始化界面
	 */
	private void setupComponents() {
		// The watcher is added before the setText below, so loading saved text already triggers
		// afterTextChanged and sets the button's state.
		mLang1IntroduceEditTextView.addTextChangedListener(this);
		mLang1IntroduceTitleTextView.setText(getString(
				R.string.self_introduction, Utils.getLangDisplayName(mLang1)));

		if (Utils.isEmpty(mVolunteer.getSelf_introduction_lang1())) {
			mLang1IntroduceEditTextView.setText("");
		} else
			mLang1IntroduceEditTextView.setText(mVolunteer
					.getSelf_introduction_lang1());

		// Puts the cursor after the loaded text.
		mLang1IntroduceEditTextView.setSelection(mLang1IntroduceEditTextView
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

	@Override
	protected void onDestroy() {
		App.mBus.unregister(this);

		if (mChangeIntroduceTask != null
				&& mChangeIntroduceTask.getStatus() == AsyncTask.Status.RUNNING) {
			mChangeIntroduceTask.cancel(true);
		}
		super.onDestroy();
	}

	@Subscribe
	public void answerMainEntered(MainEnteredEvent event) {
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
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
