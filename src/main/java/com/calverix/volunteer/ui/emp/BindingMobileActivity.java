/*
 * Edits the volunteer's mobile number: the field is filled from the stored volunteer, and the save
 * menu item validates the trimmed input and sends it as a "mobile" profile change task. While the
 * task runs the field is disabled and title bar progress shown; failure toasts the task's message
 * and re-enables editing, success returns the updated volunteer to the caller and finishes.
 */
package com.calverix.volunteer.ui.emp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskParams;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.VolunteerProfileChangeTask;
import com.calverix.volunteer.utils.Utils;

public class BindingMobileActivity extends FragmentActivity {

	protected final String TAG = "volunteer."
			+ BindingMobileActivity.class.getSimpleName();

	@InjectView(R.id.profile_mobile_textview)
	EditText mMobileTextView;
	private GenericTask mVolunteerProfileChangeTask;

	private final TaskListener mVolunteerProfileChangeTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			final VolunteerProfileChangeTask volunteerProfileChangeTask = (VolunteerProfileChangeTask) task;

			if (result == TaskResult.OK) {
				final Volunteer volunteer = volunteerProfileChangeTask
						.getVolunteer();
				onMobileChangeSuccess(volunteer);
			} else {
				final String msg = volunteerProfileChangeTask.getMsg();
				onMobileChangeFailure(msg);
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			onMobileChangeBegin();
		}
	};
	private MenuItem menuItemSave;

	private void disableEntry() {
		mMobileTextView.setEnabled(false);
	}

	/**
	 * Reads the stored volunteer rather than intent extras, and clears the field when no mobile is
	 * saved.
	 */
	public void displayInputAccountData() {
		if (!Utils.isEmpty(App.readVolunteer().getMobile())) {
			mMobileTextView
					.setText(App.readVolunteer().getMobile());
		} else {
			mMobileTextView.setText("");
		}
	}

	private void enableEntry() {
		mMobileTextView.setEnabled(true);
	}

	int getContentView() {
		return R.layout.activity_binding_mobile;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, as Android requires, so the progress indicator toggled
		// by the task callbacks is available.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(getContentView());
		ButterKnife.inject(this);

		getActionBar().setTitle(R.string.binding_mobile);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		setupComponents();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_actions, menu);
		menuItemSave = menu.findItem(R.id.menu_item_action_save);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// menuItemSave is set when the menu is created; every item returns true whether or not it
		// is acted on.
		if (item.getItemId() == menuItemSave.getItemId()) {
			saveChangeData();
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	protected void onMobileChangeBegin() {
		this.setProgressBarIndeterminateVisibility(true);
		disableEntry();
	}

	protected void onMobileChangeFailure(String msg) {
		this.setProgressBarIndeterminateVisibility(false);
		Toast.makeText(App.mContext, msg, Toast.LENGTH_SHORT).show();
		enableEntry();
	}

	protected void onMobileChangeSuccess(Volunteer volunteer) {
		this.setProgressBarIndeterminateVisibility(false);
		Toast.makeText(App.mContext, R.string.save_success, Toast.LENGTH_SHORT)
				.show();
		enableEntry();

		// The result intent carries the volunteer under "EXTRA_VOLUNTEER" with RESULT_OK for the
		// calling screen.
		final Intent intent = new Intent(this, ProfileActivity.class);
		intent.putExtra("EXTRA_VOLUNTEER", volunteer);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onStart() {
		super.onStart();

	}

	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancels only a task still running and hides its progress indicator; a pending or
		// finished task is left alone.
		if ((mVolunteerProfileChangeTask != null)
				&& (mVolunteerProfileChangeTask.getStatus() == AsyncTask.Status.RUNNING)) {
			mVolunteerProfileChangeTask.cancel(true);
			this.setProgressBarIndeterminateVisibility(false);
		}
		super.onDestroy();
	}

	public void saveChangeData() {
		final String mMobile = mMobileTextView.getText().toString().trim();
		// Only emptiness after trimming is checked; any other text, including non-digits, is sent
		// as is. For example "  " is rejected while "abc" goes to the server.
		if (Utils.isEmpty(mMobile)) {
			Toast.makeText(App.mContext, R.string.pls_input_mobile,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A new task is created on every save and replaces the field reference, so onDestroy only
		// sees the latest one.
		mVolunteerProfileChangeTask = new VolunteerProfileChangeTask("mobile",
				mMobile);
		mVolunteerProfileChangeTask
				.setListener(mVolunteerProfileChangeTaskListener);
		mVolunteerProfileChangeTask
				.execute(new TaskParams[] {});
	}

	protected void setupComponents() {
		displayInputAccountData();
	}
}
