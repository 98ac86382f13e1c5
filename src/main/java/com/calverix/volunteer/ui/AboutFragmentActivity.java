/*
 * Shows the about screen and opens the announcement, Q&A, notification and agreement screens when
 * their rows are tapped. A tap on the version row creates an ApkUpgrade and asks it to fetch the
 * server version; on success it asks for an APK update check, and toasts mark the start and any
 * failure. onResume rewrites the version label each time the screen returns, adding the server's
 * version name in red when the server code is higher. onDestroy cancels a fetch that is still
 * running.
 */
package com.calverix.volunteer.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverix.volunteer.App;
import com.calverix.volunteer.BaiduPushMessageReceiver;
import com.calverix.volunteer.BuildConfig;
import com.calverix.volunteer.R;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.ui.setting.AgreementActivity;
import com.calverix.volunteer.ui.setting.SettingAnnouncementActivity;
import com.calverix.volunteer.ui.setting.SettingNotificationRemindingActivity;
import com.calverix.volunteer.ui.setting.SettingQAListActivity;
import com.calverix.volunteer.utils.ApkUpgrade;

public class AboutFragmentActivity extends FragmentActivity {
	protected final String TAG = "volunteer."
			+ AboutFragmentActivity.class.getSimpleName();
	@InjectView(R.id.activity_about_email_textview)
	TextView versionTextView;
	/**
	 * Set anew on each version tap and kept, so onVersionCheckSuccess and onDestroy reach the
	 * instance that started the fetch.
	 */
	private ApkUpgrade apkUpgrade;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
		// Must follow setContentView, since injection looks up views in the inflated layout.
		ButterKnife.inject(this);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.pref_about_volunteer);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}

		// Returns true for every item, so no selection is passed on to the default handling.
		return true;
	}

	@OnClick(R.id.activity_about_announcement_view)
	public void announcement(View v) {
		gotoActivity(SettingAnnouncementActivity.class);
	}

	@OnClick(R.id.activity_about_qa_view)
	public void qa(View v) {
		gotoActivity(SettingQAListActivity.class);
	}

	@OnClick(R.id.activity_about_noti_view)
	public void notiSetting(View v) {
		gotoActivity(SettingNotificationRemindingActivity.class);
	}

	@OnClick(R.id.activity_about_agreement_view)
	public void agreement(View v) {
		gotoActivity(AgreementActivity.class);
	}

	@OnClick(R.id.activity_about_version_view)
	public void version(View v) {
		// Each tap replaces the previous ApkUpgrade, and onDestroy only sees the task of the
		// latest one.
		apkUpgrade = new ApkUpgrade(this);

		apkUpgrade.doRetrieveServerVersion(new TaskAdapter() {
			@Override
			public void onPreExecute(GenericTask task) {
				onVersionCheckBegin();
			}

			@Override
			public void onPostExecute(GenericTask task, TaskResult result) {
				// Any result other than OK takes the failure path with the task's message.
				if (result == TaskResult.OK) {
					onVersionCheckSuccess();
				} else {
					onVersionCheckFailure(task.getMsg());
				}
			}

		});
	}

	protected void onVersionCheckBegin() {
		Toast.makeText(this, R.string.version_checking, Toast.LENGTH_SHORT)
				.show();
	}

	protected void onVersionCheckFailure(String msg) {
		Toast.makeText(this, getString(R.string.version_check_failure),
				Toast.LENGTH_SHORT).show();
	}

	protected void onVersionCheckSuccess() {
		try {
			// An exception from the update check is shown as the same failure toast instead of
			// escaping the callback.
			apkUpgrade.checkApkUpdate(false);
		} catch (Exception e) {
			onVersionCheckFailure(e.getMessage());
		}
	}

	@OnClick(R.id.activity_about_system_url_textview)
	public void doShowSystemUrl(View v) {
		// Joins the server URL, the volunteer's username and the push receiver's static mChannelId
		// into one comma-separated toast. Both App reads must return objects here for their
		// getters to be called.
		String msg = String.format("%s, %s, %s", App.readServerAppInfo()
				.getAppServerUrl(), App.readVolunteer().getOF_username(),
				BaiduPushMessageReceiver.mChannelId);

		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	private void gotoActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Formats as code(name)count: a VERSION_CODE of 12, a VERSION_NAME of 1.2 and an
		// ignoreCountDown of 3 give "12(1.2)3".
		String msg = String.format("%s(%s)%d", BuildConfig.VERSION_CODE,
				BuildConfig.VERSION_NAME, App.ignoreCountDown);
		// The null check guards the reads that follow. When the server code is higher, say 13
		// against 12, a line break and the server's verName in red are appended through
		// Html.fromHtml. Otherwise the plain text is set.
		if (App.readServerAppInfo() != null
				&& App.readServerAppInfo().verCode > BuildConfig.VERSION_CODE) {

			Spanned new_version = Html.fromHtml(msg
					+ "<br><font color='#FF0000'>   "
					+ App.readServerAppInfo().verName + "</font>");

			versionTextView.setText(new_version);
		} else {
			versionTextView.setText(msg);
		}
	}

	@Override
	protected void onDestroy() {
		// Each link is checked before cancelling, since apkUpgrade stays null until the first
		// version tap and its task may already be done.
		if (apkUpgrade != null
				&& apkUpgrade.mRetrieveServerVersionTask != null
				&& apkUpgrade.mRetrieveServerVersionTask.getStatus() == AsyncTask.Status.RUNNING) {
			apkUpgrade.mRetrieveServerVersionTask.cancel(true);
		}
		super.onDestroy();
	}

}
