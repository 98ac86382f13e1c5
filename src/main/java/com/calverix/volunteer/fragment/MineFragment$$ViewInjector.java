/*
 * Binds a MineFragment to its views. inject looks up each required view in source through the
 * ButterKnife finder. It stores four of them in the fragment's TextView fields and attaches click
 * listeners to six others, each calling the matching fragment method. reset undoes only the field
 * part. inject can run only once the layout exists, since every lookup needs its view present in
 * source.
 */
package com.calverix.volunteer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;

public class MineFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, and its description string names the field or
   * method that needed the view. The casts rely on the layout declaring TextViews for these ids.
   */
  public static void inject(ButterKnife.Finder finder, final MineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_setting_profile_tel, "field 'profileTelTextview'");
    target.profileTelTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_tab_myself_baidu_title1_textview, "field 'mBaiduTitle1Textview'");
    target.mBaiduTitle1Textview = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_tab_myself_baidu_title2_textview, "field 'mBaiduTitle2Textview'");
    target.mBaiduTitle2Textview = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_setting_apply_textview, "field 'mSettingApplyTextview'");
    target.mSettingApplyTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_setting_profile_view, "method 'account'");
    // DebouncingOnClickListener drops a click that arrives before the previous one was handled, so
    // a quick double tap opens the screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.account(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_setting_mytranslate_view, "method 'myTranslate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.myTranslate(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_setting_myexchange_view, "method 'myExchange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.myExchange(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_setting_apply_view, "method 'apply'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.apply(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_setting_about_view, "method 'about'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.about(p0);
        }
      });
    // doBaiduTranslate takes no argument, so the clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.main_tab_myself_baidu_layout, "method 'doBaiduTranslate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doBaiduTranslate();
        }
      });
  }

  /**
   * Nulls the four fields so the fragment keeps no views; the listeners set by inject stay on the
   * views.
   */
  public static void reset(MineFragment target) {
    target.profileTelTextview = null;
    target.mBaiduTitle1Textview = null;
    target.mBaiduTitle2Textview = null;
    target.mSettingApplyTextview = null;
  }
}
