/*
 * Shows the translator level application page and its apply button. onCreate loads a server page
 * into the web view, whose client toggles the title-bar spinner as pages start and finish. It also
 * starts a CheckAgentEmpApplyLevel task, and the result enables the button only when the server
 * allows applying and the last application is old enough. A tap runs an ApplyLevelTask, records
 * the tap time in preferences and disables the button, so later checks count from that stored
 * time. onDestroy cancels either task while it runs.
 */
package com.calverix.volunteer.ui;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.http.HttpConnection;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.ApplyLevelTask;
import com.calverix.volunteer.task.impl.CheckAgentEmpApplyLevel;
import com.calverix.volunteer.utils.AppPreferences;
import com.calverix.volunteer.utils.PrefUtils;
import com.calverix.volunteer.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ApplyFragmentActivity extends FragmentActivity {
	protected final String TAG = "volunteer."
			+ ApplyFragmentActivity.class.getSimpleName();
	@InjectView(R.id.activity_apply_webview)
	WebView webview;
	@InjectView(R.id.activity_translator_apply_level_button)
	Button translator_apply_level_button;

	/**
	 * Kept, along with the field below, so onDestroy can cancel the task if it is still running.
	 */
	CheckAgentEmpApplyLevel mCheckAgentEmpApplyLevel;
	ApplyLevelTask mApplyLevelTask;

	private final TaskListener mCheckApplyTranslatorTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Only an OK result touches the button; otherwise the button keeps whatever enabled
			// state it had.
			if (result == TaskResult.OK) {
				CheckAgentEmpApplyLevel checkAgentEmpApplyLevel = (CheckAgentEmpApplyLevel) task;

				// The "allow" entry of the returned info map is read as a String, and canApply
				// turns it into the enabled flag.
				String allow = (String) checkAgentEmpApplyLevel
						.getApplyTranslatorInfo().get("allow");
				translator_apply_level_button.setEnabled(canApply(allow));
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, because window features must be set before content is
		// added. It backs the spinner that setProgressBarIndeterminateVisibility toggles.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.activity_apply);
		ButterKnife.inject(this);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.translator_level);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		setupComponents();

		checkApplyTranslator();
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
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setDomStorageEnabled(true);
		// Passing true also clears the disk cache files, so the page is fetched fresh.
		webview.clearCache(true);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				setProgressBarIndeterminateVisibility(false);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				setProgressBarIndeterminateVisibility(true);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling the handler stops loading any page whose certificate check fails.
				handler.cancel();
			}

			// A link clicked inside the page loads here, and onPageFinished then hides the spinner.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				setProgressBarIndeterminateVisibility(true);
				view.loadUrl(url);
				return true;
			}
		});

		Map<String, String> params = new HashMap<String, String>();
		// The map returned by genParams, not the empty one made above, is the one encoded into the
		// memo page URL.
		params = HttpConnection.genParams(params);
		String mUrl = App.getHttpServer().genRequestURL(
				"agent_emp_apply_level_memo.php", params);
		webview.loadUrl(mUrl);
	}

	public void checkApplyTranslator() {
		mCheckAgentEmpApplyLevel = new CheckAgentEmpApplyLevel();
		mCheckAgentEmpApplyLevel.setListener(mCheckApplyTranslatorTaskListener);
		mCheckAgentEmpApplyLevel.execute();
	}

	private boolean canApply(String allow) {
		// Needs allow to equal "true" and needs more than APPLY_LEVEL_INTERVAL milliseconds since
		// the stored last apply time. For example, with an interval of 1000, a last update at 5000
		// and now at 6500, 1500 > 1000 enables the button.
		return !Utils.isEmpty(allow) && allow.equals("true")
				&& System.currentTimeMillis()
						- PrefUtils.getPrefApplyLevelLastUpdate() > AppPreferences.APPLY_LEVEL_INTERVAL;
	}

	@OnClick(R.id.activity_translator_apply_level_button)
	public void doApplyLevel(View v) {
		mApplyLevelTask = new ApplyLevelTask();
		mApplyLevelTask.setListener(new TaskAdapter() {

			@Override
			public void onPreExecute(GenericTask task) {
				setProgressBarIndeterminateVisibility(true);

				// The time is saved when the task begins, not when it succeeds, so the interval in
				// canApply starts from this tap even if the request fails.
				PrefUtils.savePrefApplyLevelLastUpdate(System
						.currentTimeMillis());
				translator_apply_level_button.setEnabled(false);
			}

			@Override
			public void onPostExecute(GenericTask task, TaskResult result) {
				if (result == TaskResult.OK) {
				}
				setProgressBarIndeterminateVisibility(false);
			}
		});
		mApplyLevelTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each task is cancelled only while RUNNING; a null field means it was never created, and
		// a finished task is left alone.
		if (mCheckAgentEmpApplyLevel != null
				&& mCheckAgentEmpApplyLevel.getStatus() == AsyncTask.Status.RUNNING) {
			mCheckAgentEmpApplyLevel.cancel(true);
		}
		if (mApplyLevelTask != null
				&& mApplyLevelTask.getStatus() == AsyncTask.Status.RUNNING) {
			mApplyLevelTask.cancel(true);
		}
	}
}
