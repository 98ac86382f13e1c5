/*
 * Looks up the bank account screen's three required views in the given source and stores them in
 * the activity's fields; reset clears those fields again. Each description string names its field
 * for the lookup's error when a view is missing.
 */
package com.calverix.volunteer.ui.emp;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class AgentBankAcountActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.emp.AgentBankAcountActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_agent_setting_account_title_textview, "field 'mAccountTextView'");
    // Fields are assigned directly from here, so the activity's annotated fields must stay
    // non-private and in this package.
    target.mAccountTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.profile_agent_setting_account_name_title_textview, "field 'mAccountNameTextView'");
    target.mAccountNameTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.profile_agent_setting_bank_spinner, "field 'mBankSpinner'");
    target.mBankSpinner = (Spinner) view;
  }

  public static void reset(com.calverix.volunteer.ui.emp.AgentBankAcountActivity target) {
    target.mAccountTextView = null;
    target.mAccountNameTextView = null;
    target.mBankSpinner = null;
  }
}
