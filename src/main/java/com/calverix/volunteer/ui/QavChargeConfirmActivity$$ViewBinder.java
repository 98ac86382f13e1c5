package com.calverix.volunteer.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;

/**
 * Binds the four time views and the length field, and wires the save button to confirmCharge. Each
 * id must be in the layout, and castView checks the view type.
 */
public class QavChargeConfirmActivity$$ViewBinder<T extends com.calverix.volunteer.ui.QavChargeConfirmActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_qav_start_value_view, "field 'startTextView'");
    target.startTextView = (TextView) finder.castView(view, R.id.activity_qav_start_value_view, "field 'startTextView'");
    view = finder.findRequiredView(source, R.id.activity_qav_end_value_view, "field 'endTextView'");
    target.endTextView = (TextView) finder.castView(view, R.id.activity_qav_end_value_view, "field 'endTextView'");
    view = finder.findRequiredView(source, R.id.activity_qav_charge_start_value_view, "field 'chargeStartTextView'");
    target.chargeStartTextView = (TextView) finder.castView(view, R.id.activity_qav_charge_start_value_view, "field 'chargeStartTextView'");
    view = finder.findRequiredView(source, R.id.activity_qav_charge_end_value_view, "field 'chargeEndTextView'");
    target.chargeEndTextView = (TextView) finder.castView(view, R.id.activity_qav_charge_end_value_view, "field 'chargeEndTextView'");
    view = finder.findRequiredView(source, R.id.activity_qav_charge_content_edit, "field 'chargeLengthEditText'");
    target.chargeLengthEditText = (EditText) finder.castView(view, R.id.activity_qav_charge_content_edit, "field 'chargeLengthEditText'");
    view = finder.findRequiredView(source, R.id.activity_qav_charge_content_save, "method 'confirmCharge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.confirmCharge();
        }
      });
  }

  /**
   * Clears every bound field, so views are not kept after unbinding and later reads see null.
   */
  @Override public void unbind(T target) {
    target.startTextView = null;
    target.endTextView = null;
    target.chargeStartTextView = null;
    target.chargeEndTextView = null;
    target.chargeLengthEditText = null;
  }
}
