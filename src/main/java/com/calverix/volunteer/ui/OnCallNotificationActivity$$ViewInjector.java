/*
 * Wires the cancel and OK buttons of the call notification screen to onCallCancel and onCallOk,
 * passing along the clicked view. Both listeners are debounced, so quick repeated taps do not each
 * fire.
 */
package com.calverix.volunteer.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;

public class OnCallNotificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OnCallNotificationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_on_call_cancel_button, "method 'onCallCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCallCancel(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_on_call_ok_button, "method 'onCallOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCallOk(p0);
        }
      });
  }

  /**
   * Empty because inject keeps no field references; the listeners stay on their views.
   */
  public static void reset(OnCallNotificationActivity target) {
  }
}
