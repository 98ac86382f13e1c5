/*
 * Binds the find-password screen. inject stores the button as a plain View and the input as an
 * EditText in the target's fields, and gives the button a debouncing listener that calls
 * doFindPassword. reset nulls both fields.
 */
package com.calverix.volunteer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class FindPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.FindPasswordActivity target, Object source) {
    View view;
    // The field and the click handler share this one lookup.
    view = finder.findRequiredView(source, 2131361822, "field 'findPasswordButton' and method 'doFindPassword'");
    target.findPasswordButton = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doFindPassword(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_find_pwd_username_edittext, "field 'mTelEditText'");
    target.mTelEditText = (android.widget.EditText) view;
  }

  public static void reset(com.calverix.volunteer.ui.FindPasswordActivity target) {
    target.findPasswordButton = null;
    target.mTelEditText = null;
  }
}
