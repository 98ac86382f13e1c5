/*
 * Copies the activity's list and empty-state text views into its fields: inject finds each
 * required view by id in the source and casts it to the field's type. reset sets both fields back
 * to null.
 */
package com.calverix.volunteer.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class MyTranslateListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MyTranslateListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'translateList'");
    target.translateList = (ListView) view;
    view = finder.findRequiredView(source, R.id.my_translate_emptyview_text, "field 'emptyTextView'");
    target.emptyTextView = (TextView) view;
  }

  public static void reset(MyTranslateListActivity target) {
    target.translateList = null;
    target.emptyTextView = null;
  }
}
