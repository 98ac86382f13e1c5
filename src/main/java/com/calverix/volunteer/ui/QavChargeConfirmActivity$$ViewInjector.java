/*
 * Connects the charge-confirmation screen: the call's start and end times, the charged start and
 * end times, the editable charge length, and a save button that calls confirmCharge. reset clears
 * the five view fields but leaves the save listener attached to its view.
 */
package com.calverix.volunteer.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;

/**
 * Binds the four time views and the length field, and wires the save button to confirmCharge. Each
 * id must be in the layout, and the cast checks the view type.
 */
public class QavChargeConfirmActivity$$ViewInjector {
  /**
   * The screen's layout must already be in source, or the first lookup throws, leaving every field
   * unset.
   */
  public static void inject(ButterKnife.Finder finder, final QavChargeConfirmActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_qav_start_value_view, "field 'startTextView'");
    target.startTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_qav_end_value_view, "field 'endTextView'");
    target.endTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_qav_charge_start_value_view, "field 'chargeStartTextView'");
    target.chargeStartTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_qav_charge_end_value_view, "field 'chargeEndTextView'");
    target.chargeEndTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_qav_charge_content_edit, "field 'chargeLengthEditText'");
    target.chargeLengthEditText = (EditText) view;
    // The save view is looked up only to attach the listener and is stored in no field. The
    // clicked view is dropped because confirmCharge takes no argument.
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
   * Nothing is cleared for the save button, since inject stored no reference to it.
   */
  public static void reset(QavChargeConfirmActivity target) {
    target.startTextView = null;
    target.endTextView = null;
    target.chargeStartTextView = null;
    target.chargeEndTextView = null;
    target.chargeLengthEditText = null;
  }
}
