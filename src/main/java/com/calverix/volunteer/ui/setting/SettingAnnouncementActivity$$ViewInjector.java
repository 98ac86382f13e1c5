/*
 * Copies the announcement screen's list view and empty-state text out of source into the
 * activity's fields, casting each to its widget type. reset nulls both fields again. The quoted
 * names are the labels findRequiredView uses in its error when an id is missing.
 */
package com.calverix.volunteer.ui.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class SettingAnnouncementActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.setting.SettingAnnouncementActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_announcement_listView, "field 'mAnnouncementListView'");
        target.mAnnouncementListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.activity_announcement_emptyview_text, "field 'emptyTextView'");
        target.emptyTextView = (TextView) view;
    }

    public static void reset(SettingAnnouncementActivity target) {
        target.mAnnouncementListView = null;
        target.emptyTextView = null;
    }
}
