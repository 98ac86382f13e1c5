/*
 * Binds the four views of MessageReviseActivity for ButterKnife. inject looks up each view by
 * resource id through the finder and casts it into the matching package-private field. reset sets
 * the same fields back to null.
 */
package com.calverix.volunteer.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class MessageReviseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.MessageReviseActivity target, Object source) {
    View view;
    // The description string names the target field in ButterKnife's error if the id is absent
    // from the source. Each cast assumes the layout holds a TextView or EditText at that id.
    view = finder.findRequiredView(source, R.id.item_message_from_content_textview, "field 'mFromContentTextView'");
    target.mFromContentTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_message_edit_revise_content, "field 'mReviseMessageEditText'");
    target.mReviseMessageEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.revise_message_correct_fee_textview, "field 'mCorrectFeeTextView'");
    target.mCorrectFeeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.revise_message_wrong_fee_textview, "field 'mWrongFeeTextView'");
    target.mWrongFeeTextView = (TextView) view;
  }

  public static void reset(com.calverix.volunteer.ui.MessageReviseActivity target) {
    target.mFromContentTextView = null;
    target.mReviseMessageEditText = null;
    target.mCorrectFeeTextView = null;
    target.mWrongFeeTextView = null;
  }
}
