/*
 * Binds the splash screen's footer and retry text views into the activity's fields and routes
 * clicks on the retry view to doRetry; reset sets both fields to null.
 */
package com.calverix.volunteer.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SplashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_splash_footer_textview, "field 'footerTextView'");
    target.footerTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_splash_retry, "field 'retryText' and method 'doRetry'");
    target.retryText = (TextView) view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has finished with
    // the previous one, so a fast double tap runs doRetry once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doRetry(p0);
        }
      });
  }

  public static void reset(SplashActivity target) {
    target.footerTextView = null;
    target.retryText = null;
  }
}
