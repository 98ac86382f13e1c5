/*
 * Binds the five text views of a message row to the fields of MyMessageArrayListAdapter.ViewHolder
 * and can later clear them. inject finds each view by its resource id in the source through the
 * ButterKnife finder and casts it to TextView. reset nulls those same five fields again.
 */
package com.calverix.volunteer.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class MyMessageArrayListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.widget.MyMessageArrayListAdapter.ViewHolder target, Object source) {
    // The field order here differs from the holder's declaration order, but each field still
    // receives the view with its own id.
    target.toContentTextView = (TextView) finder.findRequiredView(source, R.id.item_message_to_content_textview, "field 'toContentTextView'");
    target.fromContentTextView = (TextView) finder.findRequiredView(source, R.id.item_message_from_content_textview, "field 'fromContentTextView'");
    target.createDateTextView = (TextView) finder.findRequiredView(source, R.id.item_message_created_date_textview, "field 'createDateTextView'");
    target.feeTextView = (TextView) finder.findRequiredView(source, R.id.item_message_fee_textview, "field 'feeTextView'");
    target.revisorStatusTextView = (TextView) finder.findRequiredView(source, R.id.item_message_revisor_status_textview, "field 'revisorStatusTextView'");
  }

  public static void reset(com.calverix.volunteer.widget.MyMessageArrayListAdapter.ViewHolder target) {
    target.toContentTextView = null;
    target.fromContentTextView = null;
    target.createDateTextView = null;
    target.feeTextView = null;
    target.revisorStatusTextView = null;
  }
}
