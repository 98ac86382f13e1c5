/*
 * Decides where the app goes on launch. When signup details arrive as intent extras and no
 * volunteer is stored, it builds a pending signup volunteer and fetches an agent store for the two
 * languages; on success it opens signup. On each resume, it goes straight to the main screen if
 * volunteer, store and server info are all cached. Otherwise it checks the network, asks for the
 * server version, and then dispatches to login or login loading; when offline it shows the retry
 * view. The activity finishes itself once a MainEnteredEvent arrives on the shared bus, which is
 * why moving to the main screen does not call finish.
 */
package com.calverix.volunteer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverix.volunteer.App;
import com.calverix.volunteer.BuildConfig;
import com.calverix.volunteer.R;
import com.calverix.volunteer.event.MainEnteredEvent;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.RetrieveAgentStoreByLangsTask;
import com.calverix.volunteer.task.impl.RetrieveServerVersionTask;
import com.calverix.volunteer.ui.signup.LoginActivity;
import com.calverix.volunteer.ui.signup.Signup1AccountActivity;
import com.calverix.volunteer.utils.PrefUtils;
import com.calverix.volunteer.utils.Utils;
import com.squareup.otto.Subscribe;

public class SplashActivity extends Activity {

	protected final String TAG = "volunteer."
			+ SplashActivity.class.getSimpleName();

	/**
	 * Used here as intent extra keys for the signup details.
	 */
	public static final String PREF_USERINFO_TEL = "tttalk_tel";
	public static final String PREF_USERINFO_TTTALK_LANG1 = "tttalk_lang1";
	public static final String PREF_USERINFO_TTTALK_LANG2 = "tttalk_lang2";
	public static final String PREF_USERINFO_TTTALK_ID = "tttalk_id";
	public static final String PREF_USERINFO_PASS = "pref_userinfo_pass";
	public static final String PREF_USERINFO_FULLNAME = "tttalk_fullname";

	/**
	 * Static, so it outlives this activity. While non-null, a signup is in progress, and the
	 * dispatch and version-check paths open no login screen.
	 */
	public static Volunteer signupVolunteer;
	@InjectView(R.id.activity_splash_footer_textview)
	TextView footerTextView;

	@InjectView(R.id.activity_splash_retry)
	TextView retryText;

	@OnClick(R.id.activity_splash_retry)
	public void doRetry(View v) {
		// Hides the retry view before retrying; the offline path shows it again.
		showRetryView(false);
		retry();
	}

	private void retry() {
		// All three cached values are needed to skip the network checks; if any is missing, the
		// full check runs.
		if (App.readVolunteer() != null && App.readStore() != null
				&& App.readServerAppInfo() != null) {
			gotoMainActivity();
			return;
		}

		if (checkNetwork()) {
			doCheckServerInfo();
		} else
			gotoDispatchActivity();
	}

	private void showRetryView(boolean isShow) {
		if (isShow)
			retryText.setVisibility(View.VISIBLE);
		else
			retryText.setVisibility(View.INVISIBLE);
	}

	private boolean checkNetwork() {
		if (!Utils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.network_unavailable,Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Checks the network again. With saved user info it opens login loading and leaves this screen
	 * open. Without it, login opens only if no signup is pending, and the splash finishes either
	 * way.
	 */
	private void gotoDispatchActivity() {
		if (checkNetwork()) {
			if (PrefUtils.existsPrefUserInfo()) {
				gotoLoginLoadingActivity();
			} else {
				if (signupVolunteer == null)
					gotoLoginActivity();
				finish();
			}
		} else
			showRetryView(true);
	}

	private void gotoLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	private void gotoSignupActivity() {
		Intent intent = new Intent(this, Signup1AccountActivity.class);
		startActivity(intent);
	}

	private void gotoLoginLoadingActivity() {
		Intent intent = new Intent(this, LoginLoadingActivity.class);
		startActivity(intent);
	}

	private void gotoMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 去除状态栏。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Every requestWindowFeature call must come before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.activity_splash);
		ButterKnife.inject(this);

		// Registration is needed for answerMainEntered to receive events; onDestroy unregisters.
		App.mBus.register(this);

		Bundle extras = getIntent().getExtras();

		// A stored volunteer takes priority over signup extras, and then any earlier pending
		// signup is cleared. A missing id extra reads as 0 through Bundle.getLong.
		if (App.readVolunteer() == null && extras != null) {
			String tel = extras.getString(PREF_USERINFO_TEL);
			long tUserId = extras.getLong(PREF_USERINFO_TTTALK_ID);
			String fullName = extras.getString(PREF_USERINFO_FULLNAME);

			String lang1 = extras.getString(PREF_USERINFO_TTTALK_LANG1);
			String lang2 = extras.getString(PREF_USERINFO_TTTALK_LANG2);

			signupVolunteer = new Volunteer();

			signupVolunteer.setTel(tel);
			signupVolunteer.setFullname(fullName);
			signupVolunteer.setT_user_id(tUserId);

			doRetrieveAgentStore(lang1, lang2);
		} else {
			signupVolunteer = null;
		}

		Log.d(TAG, "verCode:" + BuildConfig.VERSION_CODE);

		setupComponents();
	}

	private void doRetrieveAgentStore(String lang1, String lang2) {
		// 请求代理商
		RetrieveAgentStoreByLangsTask mRetrieveStoreTask = new RetrieveAgentStoreByLangsTask(
				lang1, lang2);
		mRetrieveStoreTask.setListener(mRetrieveStoreTaskListener);
		mRetrieveStoreTask.execute();
	}

	private final TaskListener mRetrieveStoreTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Only a successful store lookup moves on to signup; a failure leaves the splash open
			// with the task's message.
			if (result == TaskResult.OK)
				gotoSignupActivity();
			else {
				Toast.makeText(SplashActivity.this, task.getMsg(),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen repeats the cached-data and network
		// checks.
		retry();
	}

	private void doCheckServerInfo() {
		RetrieveServerVersionTask mRetrieveServerVersionTask = new RetrieveServerVersionTask();
		mRetrieveServerVersionTask.setListener(serverInfoCheckTaskListener);
		mRetrieveServerVersionTask.execute();
	}

	private final TaskListener serverInfoCheckTaskListener = new TaskAdapter() {

		public void onPostExecute(GenericTask task, TaskResult result) {
			// The next step depends on whether server info is cached, not on the task result. A
			// signup in progress opens no login, as in gotoDispatchActivity.
			if (App.readServerAppInfo() == null) {
				// With no server info cached, login opens unless a signup is pending; the
				// version-check time is saved only when server info is present.
				if (signupVolunteer == null)
					gotoLoginActivity();
			} else {
				PrefUtils.saveVersionCheckedTime();
				gotoDispatchActivity();
			}
		}

		public void onPreExecute(GenericTask task) {
		}
	};

	@Override
	protected void onDestroy() {
		App.mBus.unregister(this);
		super.onDestroy();
	}

	private void setupComponents() {
		footerTextView.setText(getString(R.string.gate_footer_text,
				BuildConfig.VERSION_NAME));
	}

	@Subscribe
	public void answerMainEntered(MainEnteredEvent event) {
		finish();
	}

}
