/*
 * Binds ReviseMessageListFragment's swipe-refresh layout and empty-state text from source through
 * the ButterKnife finder, failing if either id is missing; reset nulls both again.
 */
package com.calverix.volunteer.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class ReviseMessageListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.fragment.ReviseMessageListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swype, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.activity_revise_message_list_emptyview_text, "field 'emptyTextView'");
    target.emptyTextView = (TextView) view;
  }

  public static void reset(com.calverix.volunteer.fragment.ReviseMessageListFragment target) {
    target.refreshLayout = null;
    target.emptyTextView = null;
  }
}
