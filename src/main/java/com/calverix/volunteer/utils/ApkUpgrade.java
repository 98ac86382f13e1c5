package com.calverix.volunteer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.impl.RetrieveServerVersionTask;

/**
 * Checks the server for a newer version and offers its download.
 */
public class ApkUpgrade {
	private Activity mActivity;
	public RetrieveServerVersionTask mRetrieveServerVersionTask;

	public ApkUpgrade(Activity activity) {
		mActivity = activity;
	}

	public void doRetrieveServerVersion(TaskListener listener) {
		mRetrieveServerVersionTask = new RetrieveServerVersionTask();
		mRetrieveServerVersionTask.setListener(listener);
		mRetrieveServerVersionTask.execute();
	}

	/**
	 * With a newer version on the server a dialog offers its download; otherwise, unless silent,
	 * a toast says this one is the latest.
	 */
	public void checkApkUpdate(boolean silent) {
		if (Utils.isExistNewVersion()) {
			final ServerAppInfo info = App.readServerAppInfo();
			new AlertDialog.Builder(mActivity)
					.setTitle(R.string.app_name)
					.setMessage(mActivity.getString(R.string.whether_update) + " " + info.verName)
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(info.getApkUrl())));
						}
					}).setNegativeButton(R.string.cancel, null).show();
		} else if (!silent) {
			Toast.makeText(mActivity, R.string.version_check_already_newest_version, Toast.LENGTH_SHORT).show();
		}
	}
}
