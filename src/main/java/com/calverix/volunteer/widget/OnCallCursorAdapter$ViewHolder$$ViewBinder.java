package com.calverix.volunteer.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

/**
 * Fills each of the five TextView fields by its layout id. findRequiredView throws if an id is
 * missing, and castView checks the view is a TextView.
 */
public class OnCallCursorAdapter$ViewHolder$$ViewBinder<T extends OnCallCursorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_conversation_charge_translator_fee_textview, "field 'translatorFeeTextView'");
        target.translatorFeeTextView = finder.castView(view, R.id.item_conversation_charge_translator_fee_textview, "field 'translatorFeeTextView'");
        view = finder.findRequiredView(source, R.id.item_conversation_status_view, "field 'statusTextView'");
        target.statusTextView = finder.castView(view, R.id.item_conversation_status_view, "field 'statusTextView'");
        view = finder.findRequiredView(source, R.id.item_conversation_start_value_view, "field 'startTextView'");
        target.startTextView = finder.castView(view, R.id.item_conversation_start_value_view, "field 'startTextView'");
        view = finder.findRequiredView(source, R.id.item_conversation_end_value_view, "field 'endTextView'");
        target.endTextView = finder.castView(view, R.id.item_conversation_end_value_view, "field 'endTextView'");
        view = finder.findRequiredView(source, R.id.item_conversation_charge_length_textview, "field 'lengthTextView'");
        target.lengthTextView = finder.castView(view, R.id.item_conversation_charge_length_textview, "field 'lengthTextView'");
    }

    /**
     * Every field is set back to null so the holder stops referencing the row's views.
     */
    @Override public void unbind(T target) {
        target.translatorFeeTextView = null;
        target.statusTextView = null;
        target.startTextView = null;
        target.endTextView = null;
        target.lengthTextView = null;
    }
}
