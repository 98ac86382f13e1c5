/*
 * Binds the about screen's views to an AboutFragmentActivity. inject looks up each required view
 * in source through the ButterKnife Finder and stores the version text view in the target's field.
 * It also gives six views a debouncing click listener that passes the clicked view to the matching
 * target method. reset nulls that one stored field again, and the listeners stay on their views.
 */
package com.calverix.volunteer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class AboutFragmentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.AboutFragmentActivity target, Object source) {
    View view;
    // findRequiredView reports a missing view using the description string instead of returning
    // null, so the cast below always gets a view.
    view = finder.findRequiredView(source, R.id.activity_about_email_textview, "field 'versionTextView'");
    target.versionTextView = (android.widget.TextView) view;
    // Each listener below is a DebouncingOnClickListener, which drops a click that follows an
    // accepted one too quickly, so a double tap calls announcement once.
    view = finder.findRequiredView(source, 2131361794, "method 'announcement'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.announcement(p0);
        }
      });
    view = finder.findRequiredView(source, 2131361793, "method 'qa'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.qa(p0);
        }
      });
    view = finder.findRequiredView(source, 2131361792, "method 'notiSetting'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.notiSetting(p0);
        }
      });
    view = finder.findRequiredView(source, 2131361795, "method 'agreement'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.agreement(p0);
        }
      });
    view = finder.findRequiredView(source, 2131361798, "method 'version'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.version(p0);
        }
      });
    view = finder.findRequiredView(source, 2131361802, "method 'doShowSystemUrl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doShowSystemUrl(p0);
        }
      });
  }

  /**
   * Only the field is cleared here; the listeners set by inject still hold a reference to target.
   */
  public static void reset(com.calverix.volunteer.ui.AboutFragmentActivity target) {
    target.versionTextView = null;
  }
}
