/*
 * Edits the volunteer's full name: the field is prefilled from a Volunteer passed in the launching
 * intent, and the save button sends the trimmed name as a "fullname" profile change task. The task
 * listener disables the field and button while it runs, re-enables them with the task's message on
 * failure, and on success returns the updated volunteer and finishes. Only the home button is
 * handled as a menu action.
 */
package com.calverix.volunteer.ui.emp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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

public class ChangeProfileNameActivity extends FragmentActivity {

	protected final String TAG = "volunteer."
			+ ChangeProfileNameActivity.class.getSimpleName();

	@InjectView(R.id.activity_profile_change_item_title_textview)
	EditText mFullNameTextView;

	@InjectView(R.id.activity_profile_change_button)
	Button saveBtn;

	private GenericTask mVolunteerProfileChangeTask;

	/**
	 * Null when the intent carries no extras; setupComponents dereferences it, so launchers must
	 * put a Volunteer under EXTRA_VOLUNTEER.
	 */
	protected Volunteer mVolunteer;

	private final TaskListener mVolunteerProfileTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			final VolunteerProfileChangeTask volunteerProfileChangeTask = (VolunteerProfileChangeTask) task;

			if (result == TaskResult.OK) {
				final Volunteer volunteer = volunteerProfileChangeTask
						.getVolunteer();
				onFullNameChangeSuccess(volunteer);
			} else {
				final String msg = volunteerProfileChangeTask.getMsg();
				onFullNameChangeFailure(msg);
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			onFullNameChangeBegin();
		}
	};

	private void disableEntry() {
		mFullNameTextView.setEnabled(false);
		saveBtn.setEnabled(false);
	}

	private void enableEntry() {
		mFullNameTextView.setEnabled(true);
		saveBtn.setEnabled(true);
	}

	int getContentView() {
		return R.layout.change_profile_item;
	}

	private Volunteer getVolunteerFromExtras() {
		final Bundle extras = getIntent().getExtras();
		// Returns null when there are no extras; a missing key also yields null from get, and a
		// value of another type fails the cast.
		return extras != null ? (Volunteer) extras
				.get("EXTRA_VOLUNTEER") : null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(getContentView());
		ButterKnife.inject(this);

		getActionBar().setTitle(R.string.change_fullname);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Must be set before setupComponents, which reads the name from it.
		mVolunteer = getVolunteerFromExtras();

		setupComponents();
	}

	/**
	 * Disabling the button as well keeps a second save from starting while this one runs.
	 */
	protected void onFullNameChangeBegin() {
		disableEntry();
	}

	protected void onFullNameChangeFailure(String msg) {
		Toast.makeText(App.mContext, msg, Toast.LENGTH_SHORT).show();
		enableEntry();
	}

	/**
	 * Passes the saved volunteer back under EXTRA_VOLUNTEER with RESULT_OK, then closes the
	 * screen.
	 */
	protected void onFullNameChangeSuccess(Volunteer volunteer) {
		Toast.makeText(App.mContext, R.string.save_success, Toast.LENGTH_SHORT)
				.show();
		enableEntry();

		final Intent intent = new Intent(this, ProfileActivity.class);
		intent.putExtra("EXTRA_VOLUNTEER", volunteer);
		setResult(RESULT_OK, intent);
		finish();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	public void onStart() {
		super.onStart();

	}

	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Only a running task is cancelled; this screen shows no progress indicator to reset.
		if ((mVolunteerProfileChangeTask != null)
				&& (mVolunteerProfileChangeTask.getStatus() == AsyncTask.Status.RUNNING)) {
			mVolunteerProfileChangeTask.cancel(true);
		}

		super.onDestroy();
	}

	@OnClick(R.id.activity_profile_change_button)
	public void saveChangeData(View v) {
		final String fullname = mFullNameTextView.getText().toString().trim();
		if (Utils.isEmpty(fullname)) {
			Toast.makeText(App.mContext, R.string.name_information_is_required,
					Toast.LENGTH_SHORT).show();
			return;
		} 
		
		mVolunteerProfileChangeTask = new VolunteerProfileChangeTask(
				"fullname", fullname);
		mVolunteerProfileChangeTask.setListener(mVolunteerProfileTaskListener);
		mVolunteerProfileChangeTask.execute(new TaskParams[] {});
	}

	protected void setupComponents() {
		mFullNameTextView.setText(mVolunteer.getFullname());
	}
}
