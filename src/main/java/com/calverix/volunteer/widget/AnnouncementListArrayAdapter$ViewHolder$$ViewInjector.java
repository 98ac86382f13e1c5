/*
 * Binds the four text views of an announcement row to the matching fields of
 * AnnouncementListArrayAdapter.ViewHolder and later clears them. inject looks each view up by
 * resource id inside the given source through the ButterKnife finder. reset sets the same four
 * fields back to null, so the holder stops referring to that row's views.
 */
package com.calverix.volunteer.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class AnnouncementListArrayAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.widget.AnnouncementListArrayAdapter.ViewHolder target, Object source) {
    // A required lookup: an id missing from the row layout is reported under the quoted field name
    // instead of leaving the field null.
    target.listitem_announcement_create_date = (TextView) finder.findRequiredView(source, R.id.listitem_announcement_create_date, "field 'listitem_announcement_create_date'");
    target.listitem_announcement_title = (TextView) finder.findRequiredView(source, R.id.listitem_announcement_title, "field 'listitem_announcement_title'");
    target.listitem_announcement_content = (TextView) finder.findRequiredView(source, R.id.listitem_announcement_content, "field 'listitem_announcement_content'");
    target.timegroup = (TextView) finder.findRequiredView(source, R.id.timegroup, "field 'timegroup'");
  }

  public static void reset(com.calverix.volunteer.widget.AnnouncementListArrayAdapter.ViewHolder target) {
    target.listitem_announcement_create_date = null;
    target.listitem_announcement_title = null;
    target.listitem_announcement_content = null;
    target.timegroup = null;
  }
}
