package com.calverix.volunteer.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class OnCallListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OnCallListFragment target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_oncall_toolbar_online, "field 'onCallOnlineToolbar'");
    target.onCallOnlineToolbar = (ToggleButton) view;
    view = (View) finder.findRequiredView(source, R.id.fragment_oncall_toolbar_online_textview, "field 'onCallOnlineTextview'");
    target.onCallOnlineTextview = (TextView) view;
  }

  /**
   * Only the two fields are cleared. The checked listener set in setupOncall stays on the toggle
   * view.
   */
  public static void reset(OnCallListFragment target) {
    target.onCallOnlineToolbar = null;
    target.onCallOnlineTextview = null;
  }
}
