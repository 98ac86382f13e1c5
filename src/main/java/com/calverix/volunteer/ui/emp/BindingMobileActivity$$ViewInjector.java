/*
 * Finds the required mobile number field in the source and stores it in the activity; reset sets
 * it back to null. The lookup fails with the given field description if the view is absent.
 */
package com.calverix.volunteer.ui.emp;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class BindingMobileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.emp.BindingMobileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_mobile_textview, "field 'mMobileTextView'");
    target.mMobileTextView = (EditText) view;
  }

  public static void reset(com.calverix.volunteer.ui.emp.BindingMobileActivity target) {
    target.mMobileTextView = null;
  }
}
