/*
 * Binds the ten view fields of MessageTranslateActivity to views found by id in the given source,
 * and later clears them. inject looks up each id with the ButterKnife finder and casts the result
 * to the field's declared type. The last argument to findRequiredView names the field, and that
 * name appears in the error raised when an id has no view. reset nulls the same ten fields, so the
 * activity stops holding view references.
 */
package com.calverix.volunteer.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class MessageTranslateActivity$$ViewInjector {
  /**
   * The lookups run one after another, so a failed lookup throws and leaves every later field
   * unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final MessageTranslateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_message_from_content_textview, "field 'mFromContentTextView'");
    target.mFromContentTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_play_process_bar, "field 'playProcessBar'");
    target.playProcessBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.play_voice_btn, "field 'playVoiceBtn'");
    target.playVoiceBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.activity_message_auto_translate_result_textview, "field 'autoTranslateResultText'");
    target.autoTranslateResultText = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_message_history_list, "field 'messageHistory'");
    target.messageHistory = (ListView) view;
    view = finder.findRequiredView(source, R.id.activity_message_edit_to_content, "field 'mToContentEditText'");
    target.mToContentEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.activity_message_edit_cost_time_textview, "field 'costTimeText'");
    target.costTimeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_message_correct_fee_textview, "field 'translateFeeText'");
    target.translateFeeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_message_auto_translate_progressBar, "field 'autoTranslateProgressBar'");
    target.autoTranslateProgressBar = (ProgressBar) view;
    // autoTranslateLayout is only shown, hidden and given click listeners, so the cast goes no
    // further than View.
    view = finder.findRequiredView(source, R.id.activity_message_auto_translate_layout, "field 'autoTranslateLayout'");
    target.autoTranslateLayout = (View) view;
  }

  /**
   * This nulls exactly the fields that inject assigns. It reads no views, so it can run at any
   * time.
   */
  public static void reset(MessageTranslateActivity target) {
    target.mFromContentTextView = null;
    target.playProcessBar = null;
    target.playVoiceBtn = null;
    target.autoTranslateResultText = null;
    target.messageHistory = null;
    target.mToContentEditText = null;
    target.costTimeText = null;
    target.translateFeeText = null;
    target.autoTranslateProgressBar = null;
    target.autoTranslateLayout = null;
  }
}
