package com.calverix.volunteer.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class OnCallListFragment$$ViewBinder<T extends OnCallListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_oncall_toolbar_online, "field 'onCallOnlineToolbar'");
    target.onCallOnlineToolbar = (ToggleButton) finder.castView(view, R.id.fragment_oncall_toolbar_online, "field 'onCallOnlineToolbar'");
    view = (View) finder.findRequiredView(source, R.id.fragment_oncall_toolbar_online_textview, "field 'onCallOnlineTextview'");
    target.onCallOnlineTextview = (TextView) finder.castView(view, R.id.fragment_oncall_toolbar_online_textview, "field 'onCallOnlineTextview'");
  }

  /**
   * Only the two fields are cleared. The checked listener set in setupOncall stays on the toggle
   * view.
   */
  @Override public void unbind(T target) {
    target.onCallOnlineToolbar = null;
    target.onCallOnlineTextview = null;
  }
}
