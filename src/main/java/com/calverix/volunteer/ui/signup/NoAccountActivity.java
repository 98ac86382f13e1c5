/*
 * Loads an introduction page from the app's HTTP server into a web view and offers ways to get or
 * launch a companion app. Whether that app is installed decides the buttons: store and
 * direct-download when absent, open when present. setupComponents runs on every onResume rather
 * than in onCreate, so coming back after an install flips the buttons, and the page is reloaded
 * each time. The title bar spinner follows the web view's page-start and page-finish callbacks.
 */
package com.calverix.volunteer.ui.signup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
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
import com.calverix.volunteer.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows an introduction page, plus buttons to get or open the app with package
 * "com.calverix.chinatalk".
 */
public class NoAccountActivity extends FragmentActivity {
	@InjectView(R.id.activity_no_account_webview)
	WebView webview;
	@InjectView(R.id.activity_no_account_download_button)
	Button downloadButton;
	@InjectView(R.id.activity_no_account_open_button)
	Button openButton;
	@InjectView(R.id.activity_no_account_google_play_button)
	Button appStoreButton;

	private final String TAG = "volunteer." + NoAccountActivity.class.getSimpleName();

	@OnClick(R.id.activity_no_account_download_button)
	public void gotoAppDownload(View v) {
		// The file name is appended with no separator, so the server URL needs its own trailing
		// slash for "tttalk.apk" to be a separate path segment.
		String downloadUrl = App.readServerAppInfo().getAppServerUrl() + "tttalk.apk";
		Uri uri = Uri.parse(downloadUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@OnClick(R.id.activity_no_account_open_button)
	public void openVolunteerApp(View v) {
		// This button is shown only when existsVolunteerApp reported the package installed, so a
		// launch intent is expected.
		Intent mainIntent = getPackageManager().getLaunchIntentForPackage("com.calverix.chinatalk");
		startActivity(mainIntent);

	}

	@OnClick(R.id.activity_no_account_google_play_button)
	public void gotoAppStore(View v) {
		// The market: scheme is handled by an installed app-store app that opens the package's
		// details page.
		String downloadUrl = "market://details?id=com.calverix.chinatalk";
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
		startActivity(i);

	}

	@Override
	protected void onResume() {
		super.onResume();
		setupComponents();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android rejects the feature and the web view callbacks
		// have no spinner to toggle.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.activity_no_account);
		ButterKnife.inject(this);

		getActionBar().setTitle(R.string.have_no_account_yet);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void setupComponents() {
		if (existsVolunteerApp()) {
			appStoreButton.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
			openButton.setVisibility(View.VISIBLE);
		} else {
			appStoreButton.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			openButton.setVisibility(View.GONE);
		}
		// Wide viewport plus overview mode scale the page to fit the screen width on first load.
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setDomStorageEnabled(true);
		// Clearing the cache, disk files included, makes each resume fetch the page again rather
		// than showing a stored copy.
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
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding with it.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				setProgressBarIndeterminateVisibility(true);
				// The link loads here, and onPageFinished then hides the spinner.
				view.loadUrl(url);
				return true;
			}
		});

		// The map starts empty and is replaced by what HttpConnection.genParams returns, which
		// genRequestURL then combines with the page name.
		Map<String, String> params = new HashMap<String, String>();
		params = HttpConnection.genParams(params);
		String mUrl = App.getHttpServer().genRequestURL("tttalk_introduction.php", params);

		webview.loadUrl(mUrl);
	}

	private boolean existsVolunteerApp() {
		return Utils.isInstalledApp(this, "com.calverix.chinatalk");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Returns true for every item, so all menu selections count as handled here.
		return true;
	}
}
