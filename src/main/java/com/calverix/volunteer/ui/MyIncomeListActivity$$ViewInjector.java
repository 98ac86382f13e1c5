/*
 * Binds the list view and the empty-state text of MyIncomeListActivity in inject and clears both
 * fields in reset.
 */
package com.calverix.volunteer.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class MyIncomeListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.MyIncomeListActivity target, Object source) {
    View view;
    // The header views are not bound here; MyIncomeListActivity looks them up itself after
    // inflating the header.
    view = finder.findRequiredView(source, R.id.activity_salary_history_listView, "field 'mMyIncomeListView'");
    target.mMyIncomeListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.activity_salary_emptyview_text, "field 'emptyTextView'");
    target.emptyTextView = (TextView) view;
  }

  public static void reset(com.calverix.volunteer.ui.MyIncomeListActivity target) {
    target.mMyIncomeListView = null;
    target.emptyTextView = null;
  }
}
