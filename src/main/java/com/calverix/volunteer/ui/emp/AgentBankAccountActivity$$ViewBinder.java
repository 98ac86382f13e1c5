package com.calverix.volunteer.ui.emp;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class AgentBankAccountActivity$$ViewBinder<T extends AgentBankAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout lacks this id. The last argument names the field in that error.
    view = finder.findRequiredView(source, R.id.profile_agent_setting_bank_text, "field 'mBankTextView'");
    // Casts to the field's declared type, so a widget of another type fails here.
    target.mBankTextView = finder.castView(view, R.id.profile_agent_setting_bank_text, "field 'mBankTextView'");
    view = finder.findRequiredView(source, R.id.profile_agent_setting_id_card_text, "field 'mIdCardTextView'");
    target.mIdCardTextView = finder.castView(view, R.id.profile_agent_setting_id_card_text, "field 'mIdCardTextView'");
    view = finder.findRequiredView(source, R.id.profile_agent_setting_bank_title_edittext, "field 'mBankEditText'");
    target.mBankEditText = finder.castView(view, R.id.profile_agent_setting_bank_title_edittext, "field 'mBankEditText'");
    view = finder.findRequiredView(source, R.id.profile_agent_setting_id_card_title_edittext, "field 'mIdCardEditText'");
    target.mIdCardEditText = finder.castView(view, R.id.profile_agent_setting_id_card_title_edittext, "field 'mIdCardEditText'");
    view = finder.findRequiredView(source, R.id.profile_agent_setting_account_text, "field 'mAccountTextView'");
    target.mAccountTextView = finder.castView(view, R.id.profile_agent_setting_account_text, "field 'mAccountTextView'");
    view = finder.findRequiredView(source, R.id.profile_agent_setting_account_name_text, "field 'mAccountNameTextView'");
    target.mAccountNameTextView = finder.castView(view, R.id.profile_agent_setting_account_name_text, "field 'mAccountNameTextView'");
    view = finder.findRequiredView(source, R.id.profile_agent_setting_account_title_edittext, "field 'mAccountEditText'");
    target.mAccountEditText = finder.castView(view, R.id.profile_agent_setting_account_title_edittext, "field 'mAccountEditText'");
    view = finder.findRequiredView(source, R.id.profile_agent_setting_account_name_title_edittext, "field 'mAccountNameEditText'");
    target.mAccountNameEditText = finder.castView(view, R.id.profile_agent_setting_account_name_title_edittext, "field 'mAccountNameEditText'");
    view = finder.findRequiredView(source, R.id.profile_agent_setting_bank_spinner, "field 'mBankSpinner'");
    target.mBankSpinner = finder.castView(view, R.id.profile_agent_setting_bank_spinner, "field 'mBankSpinner'");
  }

  /**
   * Clears every field set in bind. A field added there must also be cleared here.
   */
  @Override public void unbind(T target) {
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
