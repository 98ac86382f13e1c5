/*
 * Binds NoAccountActivity's three buttons and its web view by id, attaching a click handler to
 * each button, and clears all four references on reset. inject must run after the layout is set,
 * since each id is looked up in source, and a missing id throws from findRequiredView. The web
 * view gets no listener here; its settings and client are applied later by the activity.
 */
package com.calverix.volunteer.ui.signup;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;

public class NoAccountActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.signup.NoAccountActivity target, Object source) {
    View view;
    // Each button is both stored in a field and given a listener, so the same view serves the
    // activity's visibility switching and its click handler.
    view = finder.findRequiredView(source, R.id.activity_no_account_google_play_button, "field 'appStoreButton' and method 'gotoAppStore'");
    target.appStoreButton = (Button) view;
    // The debouncing listener drops further taps until the current click has been handed to the
    // main thread, so one fast double tap opens the store once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoAppStore(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_no_account_download_button, "field 'downloadButton' and method 'gotoAppDownload'");
    target.downloadButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoAppDownload(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_no_account_open_button, "field 'openButton' and method 'openVolunteerApp'");
    target.openButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openVolunteerApp(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_no_account_webview, "field 'webview'");
    target.webview = (WebView) view;
  }

  /**
   * Clears all four field references; the listeners stay with the views themselves.
   */
  public static void reset(com.calverix.volunteer.ui.signup.NoAccountActivity target) {
    target.appStoreButton = null;
    target.downloadButton = null;
    target.openButton = null;
    target.webview = null;
  }
}
