/*
 * Sends a password-recovery request for an e-mail address the user types. onCreate binds the
 * views, registers with the App event bus and fills the input from the PREF_USERINFO_NAME extra. A
 * tap normalizes and validates the input, then starts a FindPasswordTask whose listener shows a
 * progress dialog and disables the input, and dismisses the dialog at the end. Success returns the
 * entered text as RESULT_OK in the same extra, and failure toasts the task's message. Both
 * outcomes, and any MainEnteredEvent, close the screen.
 */
package com.calverix.volunteer.ui;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.event.MainEnteredEvent;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskParams;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.FindPasswordTask;
import com.calverix.volunteer.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.Locale;

/**
 * A screen that sends a new password to the entered e-mail address.
 */
public class FindPasswordActivity extends FragmentActivity {

	/**
	 * Extra key used both to read the starting address and to return the entered one.
	 */
	public static final String PREF_USERINFO_NAME = "PREF_USERINFO_NAME";
	private final TaskListener mFindPasswordTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			onFindPasswordBegin();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Runs before either branch, so the dialog from onFindPasswordBegin is gone whatever
			// the result.
			Utils.dismissDialog(dialog);

			if (result == TaskResult.OK) {
				onFindPasswordSuccess();
			} else {
				String msg = task.getMsg();
				onFindPasswordFailure(msg);
			}
		}

	};
	protected final String TAG = "volunteer."
			+ FindPasswordActivity.class.getSimpleName();

	/**
	 * The e-mail address used to find the password.
	 */
	private String mTel;

	private GenericTask mFindPasswordTask;

	private ProgressDialog dialog;

	// UI references.
	@InjectView(R.id.activity_find_password_login_button)
	View findPasswordButton;
	@InjectView(R.id.activity_find_pwd_username_edittext)
	EditText mTelEditText;

	private void disableEntry() {
		mTelEditText.setEnabled(false);
		findPasswordButton.setEnabled(false);
	}

	@OnClick(R.id.activity_find_password_login_button)
	public void doFindPassword(View v) {
		// Store the input at the time of the request.
		mTel = mTelEditText.getText().toString();

		mTel = mTel.replace(" ", "");
		mTel = mTel.toLowerCase(Locale.getDefault());

		// Empty input and an invalid address each get their own toast, and only a valid address
		// reaches the task.
		if (Utils.isEmpty(mTel))
			Toast.makeText(this, R.string.email_input_has_blank,
					Toast.LENGTH_SHORT).show();
		else if (Utils.isMailValid(mTel))
			doFindPasswordTask();
		else
			Toast.makeText(this, R.string.input_a_valid_email,
					Toast.LENGTH_SHORT).show();
	}

	private void doFindPasswordTask() {
		enableEntry();

		mFindPasswordTask = new FindPasswordTask(mTel);
		mFindPasswordTask.setListener(mFindPasswordTaskListener);
		mFindPasswordTask.execute(new TaskParams[0]);
	}

	private void enableEntry() {
		mTelEditText.setEnabled(true);
		findPasswordButton.setEnabled(true);
	}

	private void extras() {
		// Reads the extra without checks, so the launching intent must carry an extras bundle.
		mTel = getIntent().getExtras().getString(PREF_USERINFO_NAME);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find_password);
		ButterKnife.inject(this);
		// Registered here and unregistered in onDestroy, so answerMainEntered only fires while
		// this screen exists.
		App.mBus.register(this);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.find_password);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		extras();
		setupComponents();

	}

	@Override
	protected void onDestroy() {
		App.mBus.unregister(this);

		if (mFindPasswordTask != null
				&& mFindPasswordTask.getStatus() == AsyncTask.Status.RUNNING) {
			mFindPasswordTask.cancel(true);
		}
		super.onDestroy();
	}

	private void onFindPasswordBegin() {
		disableEntry();

		dialog = Utils.showDialog(this,
				getString(R.string.searching_password));
	}

	private void onFindPasswordFailure(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		enableEntry();

		finish();
	}

	private void onFindPasswordSuccess() {

		if (Utils.isMailValid(mTel))
			Toast.makeText(this, R.string.new_password_send_by_email,
					Toast.LENGTH_SHORT).show();

		Intent intent = getIntent();
		// Returns the raw text trimmed, not the normalized mTel, so inner spaces and letter case
		// survive in the result.
		intent.putExtra(PREF_USERINFO_NAME, mTelEditText.getText().toString()
				.trim());
		setResult(RESULT_OK, intent);

		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}

		return true;
	}

	private void setupComponents() {
		mTelEditText.setText(mTel);
	}

	@Subscribe
	public void answerMainEntered(MainEnteredEvent event) {
		finish();
	}
}
