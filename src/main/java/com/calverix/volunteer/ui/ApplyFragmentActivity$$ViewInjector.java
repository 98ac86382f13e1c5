/*
 * Binds the apply screen of ApplyFragmentActivity. inject stores the web view and the apply button
 * in the target's fields and gives the button a debouncing click listener that calls doApplyLevel.
 * reset nulls both fields.
 */
package com.calverix.volunteer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class ApplyFragmentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.ApplyFragmentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_apply_webview, "field 'webview'");
    target.webview = (android.webkit.WebView) view;
    // One lookup serves both the field and the click handler, so the stored Button is the same
    // instance that is wired.
    view = finder.findRequiredView(source, 2131361815, "field 'translator_apply_level_button' and method 'doApplyLevel'");
    target.translator_apply_level_button = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doApplyLevel(p0);
        }
      });
  }

  public static void reset(com.calverix.volunteer.ui.ApplyFragmentActivity target) {
    target.webview = null;
    target.translator_apply_level_button = null;
  }
}
