/*
 * Binds the views of one row of the call list into the ViewHolder fields for the fee, status,
 * start time, end time and charged length. reset drops all five references.
 */
package com.calverix.volunteer.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

/**
 * Fills each of the five TextView fields by its layout id. findRequiredView throws if an id is
 * missing, and the cast checks the view is a TextView.
 */
public class OnCallCursorAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OnCallCursorAdapter.ViewHolder target, Object source) {
        View view;
        // The quoted text only labels the field in the error thrown for a missing id.
        view = finder.findRequiredView(source, R.id.item_conversation_charge_translator_fee_textview, "field 'translatorFeeTextView'");
        target.translatorFeeTextView = (TextView) view;
        // The status id must name a TextView in the layout, or this cast fails.
        view = finder.findRequiredView(source, R.id.item_conversation_status_view, "field 'statusTextView'");
        target.statusTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.item_conversation_start_value_view, "field 'startTextView'");
        target.startTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.item_conversation_end_value_view, "field 'endTextView'");
        target.endTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.item_conversation_charge_length_textview, "field 'lengthTextView'");
        target.lengthTextView = (TextView) view;
    }

    /**
     * Leaves the holder with null fields, so it must not be used again until inject runs on a row.
     */
    public static void reset(OnCallCursorAdapter.ViewHolder target) {
        target.translatorFeeTextView = null;
        target.statusTextView = null;
        target.startTextView = null;
        target.endTextView = null;
        target.lengthTextView = null;
    }
}
