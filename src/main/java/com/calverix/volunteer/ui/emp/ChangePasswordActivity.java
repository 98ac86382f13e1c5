/*
 * A tap on the save action goes through onOptionsItemSelected to saveChangeData, which checks the
 * three fields and starts a ChangePasswordTask. The task's listener routes its start to
 * onChangePasswordBegin and its end to onChangePasswordSuccess or onChangePasswordFailure.
 * mChangePasswordTask is the shared state that keeps one request at a time and lets onDestroy
 * cancel a running one. The form and the save item are disabled from the start of a request until
 * a failure enables them again; success closes the screen.
 */
package com.calverix.volunteer.ui.emp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskParams;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.utils.Utils;

/**
 * Changes the login password: the current one, the new one and its repeat, saved from the action
 * bar.
 */
public class ChangePasswordActivity extends FragmentActivity {

	/**
	 * Log tag; the simple class name makes it "volunteer.ChangePasswordActivity".
	 */
	protected final String TAG = "volunteer."
			+ ChangePasswordActivity.class.getSimpleName();

	EditText mOldPasswordEditText;
	EditText mNewPasswordEditText;
	EditText mRepeatPasswordEditText;
	TextView mOldPasswordErrorTextView;
	TextView mNewPasswordErrorTextView;
	TextView mRepeatPasswordErrorTextView;

	/**
	 * Null until onCreateOptionsMenu runs, which is why setEntryEnabled checks it before use.
	 */
	private MenuItem menuItemSave;
	/**
	 * The last task started; it is kept so that a second save during a run is ignored and so that
	 * onDestroy can cancel the run.
	 */
	private GenericTask mChangePasswordTask;

	/**
	 * Bridges the task's callbacks back into this activity: onPreExecute disables the form, and
	 * onPostExecute picks success or failure by the result.
	 */
	private final TaskListener mChangePasswordTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				onChangePasswordSuccess();
			} else {
				// On failure the toast shows the task's own message.
				onChangePasswordFailure(task.getMsg());
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			onChangePasswordBegin();
		}
	};

	/**
	 * Sends the current and the new password; the server refuses a wrong current one.
	 */
	static class ChangePasswordTask extends GenericTask {
		private final String oldPassword;
		private final String newPassword;

		ChangePasswordTask(String oldPassword, String newPassword) {
			this.oldPassword = oldPassword;
			this.newPassword = newPassword;
		}

		@Override
		protected TaskResult _doInBackground() throws Exception {
			// The server's boolean alone decides the result: true gives OK and false gives FAILED.
			return App.getHttpServer().changePassword(oldPassword, newPassword) ? TaskResult.OK
					: TaskResult.FAILED;
		}
	}

	/**
	 * onCreate takes its layout from here rather than naming it directly.
	 */
	int getContentView() {
		return R.layout.change_profile_password;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView so that the title bar can show the spinner used while
		// saving.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(getContentView());
		mOldPasswordEditText = (EditText) findViewById(R.id.activity_change_profile_old_password_text);
		mNewPasswordEditText = (EditText) findViewById(R.id.activity_change_profile_new_password_text);
		mRepeatPasswordEditText = (EditText) findViewById(R.id.activity_change_profile_repeat_password_text);
		mOldPasswordErrorTextView = (TextView) findViewById(R.id.activity_change_profile_old_password_error_text);
		mNewPasswordErrorTextView = (TextView) findViewById(R.id.activity_change_profile_new_password_error_text);
		mRepeatPasswordErrorTextView = (TextView) findViewById(R.id.activity_change_profile_repeat_password_error_text);

		getActionBar().setTitle(R.string.change_password);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_actions, menu);
		menuItemSave = menu.findItem(R.id.menu_item_action_save);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Save and Up both report the item as handled; any other item is also reported handled,
		// with no action taken.
		if (item.getItemId() == R.id.menu_item_action_save) {
			saveChangeData();
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	/**
	 * Turns the three fields and the save item off together, so nothing can be edited or saved
	 * twice while a request runs.
	 */
	private void setEntryEnabled(boolean enabled) {
		mOldPasswordEditText.setEnabled(enabled);
		mNewPasswordEditText.setEnabled(enabled);
		mRepeatPasswordEditText.setEnabled(enabled);
		if (menuItemSave != null) {
			menuItemSave.setEnabled(enabled);
		}
	}

	protected void onChangePasswordBegin() {
		setProgressBarIndeterminateVisibility(true);
		setEntryEnabled(false);
	}

	protected void onChangePasswordFailure(String msg) {
		setProgressBarIndeterminateVisibility(false);
		Toast.makeText(App.mContext, msg, Toast.LENGTH_SHORT).show();
		setEntryEnabled(true);
	}

	/**
	 * The fields stay disabled here because the activity finishes right after.
	 */
	protected void onChangePasswordSuccess() {
		setProgressBarIndeterminateVisibility(false);
		Toast.makeText(App.mContext, R.string.save_success, Toast.LENGTH_SHORT)
				.show();
		finish();
	}

	/**
	 * Checks in order: the current password, the new one, then the repeat. Only the first failing
	 * check shows its error below its field; an empty repeat asks for it, another one that differs
	 * says they do not match.
	 */
	public void saveChangeData() {
		final String oldPassword = mOldPasswordEditText.getText().toString();
		final String newPassword = mNewPasswordEditText.getText().toString();
		final String repeatPassword = mRepeatPasswordEditText.getText().toString();

		// All three errors are hidden first so that a message from an earlier attempt does not
		// linger.
		mOldPasswordErrorTextView.setVisibility(View.GONE);
		mNewPasswordErrorTextView.setVisibility(View.GONE);
		mRepeatPasswordErrorTextView.setVisibility(View.GONE);

		if (Utils.isEmpty(oldPassword)) {
			mOldPasswordErrorTextView.setVisibility(View.VISIBLE);
			return;
		}
		if (Utils.isEmpty(newPassword)) {
			mNewPasswordErrorTextView.setVisibility(View.VISIBLE);
			return;
		}
		// For example, with a new password "abc", a repeat of "" shows the ask-for-repeat text,
		// while a repeat of "abd" shows the mismatch text.
		if (!newPassword.equals(repeatPassword)) {
			mRepeatPasswordErrorTextView.setText(Utils.isEmpty(repeatPassword)
					? R.string.prompt_input_your_repeat_password_error
					: R.string.prompt_input_your_repeat_password_error2);
			mRepeatPasswordErrorTextView.setVisibility(View.VISIBLE);
			return;
		}

		// A task starts only if none exists or the previous one is no longer RUNNING; a finished
		// or cancelled task is replaced by a new one.
		if (mChangePasswordTask == null
				|| mChangePasswordTask.getStatus() != AsyncTask.Status.RUNNING) {
			mChangePasswordTask = new ChangePasswordTask(oldPassword, newPassword);
			mChangePasswordTask.setListener(mChangePasswordTaskListener);
			// Runs with no parameters; the passwords travel in the task's own fields instead.
			mChangePasswordTask.execute(new TaskParams[0]);
		}
	}

	@Override
	protected void onDestroy() {
		// Only a task that is still running gets cancelled.
		if (mChangePasswordTask != null
				&& mChangePasswordTask.getStatus() == AsyncTask.Status.RUNNING) {
			mChangePasswordTask.cancel(true);
			// Hides the spinner, since no onPostExecute will follow for the cancelled run.
			setProgressBarIndeterminateVisibility(false);
		}
		super.onDestroy();
	}
}
