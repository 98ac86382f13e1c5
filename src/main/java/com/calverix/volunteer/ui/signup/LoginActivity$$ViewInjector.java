/*
 * Binds LoginActivity's username and password fields and its three button handlers to views in
 * source, and clears the field references on reset. inject needs the activity layout already set,
 * since every id is looked up in source. reset nulls only the two EditText fields, because the
 * click listeners are held by the views rather than by the activity.
 */
package com.calverix.volunteer.ui.signup;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;

public class LoginActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent, using the given description in its message, so a
   * layout lacking any of these five ids stops injection at that point.
   */
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.signup.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_login_username_edittext, "field 'mUserNameEditText'");
    target.mUserNameEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.activity_login_password_edittext, "field 'mPasswordEditText'");
    target.mPasswordEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.activity_login_forget_password_button, "method 'findPassword'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handed on to
    // the main thread, so a quick double tap calls findPassword once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.findPassword(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_login_register_button, "method 'gotoRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoRegister(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_login_login_button, "method 'login_main'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.login_main(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the views and their listeners go away with the view tree.
   */
  public static void reset(com.calverix.volunteer.ui.signup.LoginActivity target) {
    target.mUserNameEditText = null;
    target.mPasswordEditText = null;
  }
}
