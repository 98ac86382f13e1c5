/*
 * Binds the nine views of the bank account settings layout to the fields of
 * AgentBankAccountActivity. inject looks up each id in source through the ButterKnife Finder and
 * casts the view to the field's type. reset sets the same fields back to null. source must already
 * hold the inflated layout when inject runs, and the fields stay null between reset and the next
 * inject.
 */
package com.calverix.volunteer.ui.emp;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

/**
 * Has only static methods and holds no state of its own; both write straight into the target
 * passed in.
 */
public class AgentBankAccountActivity$$ViewInjector {
  /**
   * Lookups run in the order below, so the first missing id throws before the later fields are set
   * and leaves the target half bound.
   */
  public static void inject(ButterKnife.Finder finder, final AgentBankAccountActivity target, Object source) {
    View view;
    // Throws if the layout lacks this id. The last argument names the field in that error.
    view = finder.findRequiredView(source, R.id.profile_agent_setting_bank_text, "field 'mBankTextView'");
    // Casts to the field's declared type, so a widget of another type fails here.
    target.mBankTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_agent_setting_id_card_text, "field 'mIdCardTextView'");
    target.mIdCardTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_agent_setting_bank_title_edittext, "field 'mBankEditText'");
    target.mBankEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.profile_agent_setting_id_card_title_edittext, "field 'mIdCardEditText'");
    target.mIdCardEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.profile_agent_setting_account_text, "field 'mAccountTextView'");
    target.mAccountTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_agent_setting_account_name_text, "field 'mAccountNameTextView'");
    target.mAccountNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_agent_setting_account_title_edittext, "field 'mAccountEditText'");
    target.mAccountEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.profile_agent_setting_account_name_title_edittext, "field 'mAccountNameEditText'");
    target.mAccountNameEditText = (EditText) view;
    // Only the spinner is bound as a Spinner; the other eight views are text views and edit texts.
    view = finder.findRequiredView(source, R.id.profile_agent_setting_bank_spinner, "field 'mBankSpinner'");
    target.mBankSpinner = (Spinner) view;
  }

  /**
   * Clears every field set in inject. A field added there must also be cleared here.
   */
  public static void reset(AgentBankAccountActivity target) {
    target.mBankTextView = null;
    target.mIdCardTextView = null;
    target.mBankEditText = null;
    target.mIdCardEditText = null;
    target.mAccountTextView = null;
    target.mAccountNameTextView = null;
    target.mAccountEditText = null;
    target.mAccountNameEditText = null;
    target.mBankSpinner = null;
  }
}
