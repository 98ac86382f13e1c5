/*
 * When the screen opens, the WebView is set up to fit pages to the screen and to show a spinner
 * while a page loads. It then loads the agreement page, whose address genRequestURL builds.
 * Certificate errors and in-page links are refused, so the one page is all it shows. The Up button
 * leaves the screen.
 */
package com.calverix.volunteer.ui.setting;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.http.HttpConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the volunteer agreement page from the app server in a WebView.
 */
public class AgreementActivity extends FragmentActivity {
	protected final String TAG = "volunteer."
			+ AgreementActivity.class.getSimpleName();

	WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.activity_agreement);
		webview = (WebView) findViewById(R.id.activity_agreement_content);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.pref_agreement);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		setupComponents();
	}

	/**
	 * Up goes back; every item, handled or not, is reported as consumed.
	 */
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
		// A wide viewport with overview mode fits the page width to the screen, and the zoom
		// controls let the reader enlarge it.
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setBuiltInZoomControls(true);
		// Clears the cache, disk files included, so each opening fetches the page again.
		webview.clearCache(true);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The spinner is shown from the start of a page load to its finish.
				setProgressBarIndeterminateVisibility(false);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				setProgressBarIndeterminateVisibility(true);
			}

			// A certificate error cancels the load.
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			// Links inside the page are not followed.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});

		// The request starts from an empty map passed through HttpConnection.genParams, and
		// genRequestURL turns it into the address of agreement.php.
		Map<String, String> params = HttpConnection
				.genParams(new HashMap<String, String>());
		String mUrl = App.getHttpServer().genRequestURL("agreement.php", params);
		webview.loadUrl(mUrl);
	}
}
