/*
 * Binds the name field and save button from the source and routes button clicks to the activity's
 * saveChangeData; reset nulls both fields. Clicks pass through a debouncing listener, which
 * ignores rapid repeat clicks.
 */
package com.calverix.volunteer.ui.emp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;

public class ChangeProfileNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.emp.ChangeProfileNameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_profile_change_item_title_textview, "field 'mFullNameTextView'");
    target.mFullNameTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.activity_profile_change_button, "field 'saveBtn' and method 'saveChangeData'");
    // Fields are assigned directly, so they must not be private in the activity.
    target.saveBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.saveChangeData(p0);
        }
      });
  }

  public static void reset(com.calverix.volunteer.ui.emp.ChangeProfileNameActivity target) {
    target.mFullNameTextView = null;
    target.saveBtn = null;
  }
}
