/*
 * Chains two background tasks. mLoginTask logs in or refreshes the volunteer and stores them, and
 * its listener then starts the store fetch using the stored agent store id. Only a stored store
 * opens MainActivity, and every failure goes through onLoginFailure. The activity stays open
 * behind MainActivity until a MainEnteredEvent arrives on the bus, so it registers in onCreate and
 * unregisters in onDestroy.
 */
package com.calverix.volunteer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.event.MainEnteredEvent;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.RetrieveAgentStoreByLangsTask;
import com.calverix.volunteer.ui.signup.LoginActivity;
import com.calverix.volunteer.utils.Utils;
import com.squareup.otto.Subscribe;

/**
 * Logs in with the email and password handed over by LoginActivity, or with the stored volunteer's
 * when started from SplashActivity, fetches the volunteer's agent store and opens the main screen.
 * A failed login returns to LoginActivity.
 */
public class LoginLoadingActivity extends Activity {
	protected final String TAG = "volunteer."
			+ LoginLoadingActivity.class.getSimpleName();

	private String mUsername;
	private String mPassword;
	private Volunteer mStoredVolunteer;

	/**
	 * Reads fields that onCreate sets before execute. An AsyncTask runs once, so this field serves
	 * one login per activity instance.
	 */
	private final GenericTask mLoginTask = new GenericTask() {
		@Override
		protected TaskResult _doInBackground() throws Exception {
			// A stored volunteer is refreshed; a typed email and password log in.
			Volunteer volunteer = mStoredVolunteer != null ? App.getHttpServer()
					.getVolunteerById(mStoredVolunteer.getId(), new String[1])
					: App.getHttpServer().login(mUsername, mPassword);
			// A null volunteer from either call ends as FAILED with getMsg still null.
			if (volunteer == null) {
				return TaskResult.FAILED;
			}
			// Must come before doRetrieveAgentStore, which reads the agent store id back through
			// App.readVolunteer.
			App.writeVolunteer(volunteer);
			return TaskResult.OK;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_loading);
		App.mBus.register(this);

		Bundle extras = getIntent().getExtras();
		// Extras carrying tttalk_tel take priority over a stored volunteer. With neither, login is
		// called with null email and password.
		if (extras != null && extras.getString("tttalk_tel") != null) {
			mUsername = extras.getString("tttalk_tel");
			mPassword = extras.getString("pref_userinfo_pass");
		} else if (App.readVolunteer() != null) {
			mStoredVolunteer = App.readVolunteer();
			// The stored tel is kept only so onLoginFailure can prefill LoginActivity. The refresh
			// itself uses the stored id.
			mUsername = mStoredVolunteer.getTel();
		}

		// Set before execute so onPostExecute reaches it. OK moves on to the store, and FAILED or
		// IO_ERROR fails with the task's message.
		mLoginTask.setListener(new TaskAdapter() {
			@Override
			public void onPostExecute(GenericTask task, TaskResult result) {
				if (result == TaskResult.OK) {
					doRetrieveAgentStore();
				} else {
					onLoginFailure(task.getMsg());
				}
			}
		});
		mLoginTask.execute();
	}

	private void doRetrieveAgentStore() {
		// Runs on the main thread inside onPostExecute, after the volunteer was written in the
		// background.
		RetrieveAgentStoreByLangsTask task = new RetrieveAgentStoreByLangsTask(
				App.readVolunteer().getAgentStoreId());
		task.setListener(new TaskAdapter() {
			@Override
			public void onPostExecute(GenericTask task, TaskResult result) {
				// OK alone is not enough: a store must also have been saved, or the login counts
				// as failed.
				if (result == TaskResult.OK && App.readStore() != null) {
					// This activity is not finished here. It waits for MainEnteredEvent.
					startActivity(new Intent(LoginLoadingActivity.this,
							MainActivity.class));
				} else {
					onLoginFailure(task.getMsg());
				}
			}
		});
		task.execute();
	}

	private void onLoginFailure(String msg) {
		Toast.makeText(this,
				Utils.isEmpty(msg) ? getString(R.string.incorrect_login_info) : msg,
				Toast.LENGTH_SHORT).show();
		// Null when started with startActivity, so LoginActivity opens with the tel prefilled. A
		// caller using startActivityForResult gets RESULT_CANCELED instead.
		if (getCallingActivity() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("tttalk_tel", mUsername);
			startActivity(intent);
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	@Subscribe
	public void answerMainEntered(MainEnteredEvent event) {
		// Finishes once the main screen reports it is showing, and a caller waiting for a result
		// gets RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregistered first, so no bus event reaches an activity being destroyed.
		App.mBus.unregister(this);
		super.onDestroy();
	}
}
