/*
 * Assigns MainActivity's tab host and pager fields from views found through ButterKnife's
 * required-view lookup, using the field names in the lookup messages, and sets both fields back to
 * null in reset.
 */
package com.calverix.volunteer.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = (TabHost) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(MainActivity target) {
    target.mTabHost = null;
    target.mViewPager = null;
  }
}
