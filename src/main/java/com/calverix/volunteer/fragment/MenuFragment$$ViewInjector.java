package com.calverix.volunteer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;

public class MenuFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MenuFragment target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_menu_username_textview, "field 'usernameTextview'");
    target.usernameTextview = (TextView) view;
    view = (View) finder.findRequiredView(source, R.id.fragment_menu_fullname_textview, "field 'fullnameTextview'");
    target.fullnameTextview = (TextView) view;
    // The on-call view is both a bound field and a click target, so it also gets a listener here.
    view = (View) finder.findRequiredView(source, R.id.fragment_menu_oncall_view, "field 'menuOncallView' and method 'showFragment'");
    target.menuOncallView = view;
    // DebouncingOnClickListener drops a second click posted in the same frame, so a fast double
    // tap opens the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showFragment(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fragment_menu_untranslated_toolbar_online_textview, "field 'translateOnlineTextview'");
    target.translateOnlineTextview = (TextView) view;
    view = (View) finder.findRequiredView(source, R.id.fragment_menu_oncall_toolbar_online_textview, "field 'onCallOnlineTextview'");
    target.onCallOnlineTextview = (TextView) view;
    // The remaining three entries are click targets only, and no field holds them.
    view = (View) finder.findRequiredView(source, R.id.fragment_menu_untranslated_view, "method 'showFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showFragment(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fragment_menu_correction_view, "method 'showFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showFragment(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fragment_menu_setting_view, "method 'showFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showFragment(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared. The click listeners stay on the views.
   */
  public static void reset(MenuFragment target) {
    target.usernameTextview = null;
    target.fullnameTextview = null;
    target.menuOncallView = null;
    target.translateOnlineTextview = null;
    target.onCallOnlineTextview = null;
  }
}
