/*
 * Binds the four text views of a question-and-answer row to the fields of
 * QAListArrayAdapter.ViewHolder and clears them again. inject finds each view by id in the source
 * through the ButterKnife finder, and reset nulls the same four fields.
 */
package com.calverix.volunteer.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class QAListArrayAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.widget.QAListArrayAdapter.ViewHolder target, Object source) {
    target.listitem_qa_create_date = (TextView) finder.findRequiredView(source, R.id.listitem_qa_create_date, "field 'listitem_qa_create_date'");
    target.listitem_qa_question = (TextView) finder.findRequiredView(source, R.id.listitem_qa_question, "field 'listitem_qa_question'");
    target.listitem_qa_answer = (TextView) finder.findRequiredView(source, R.id.listitem_qa_answer, "field 'listitem_qa_answer'");
    target.timegroup = (TextView) finder.findRequiredView(source, R.id.timegroup, "field 'timegroup'");
  }

  public static void reset(com.calverix.volunteer.widget.QAListArrayAdapter.ViewHolder target) {
    target.listitem_qa_create_date = null;
    target.listitem_qa_question = null;
    target.listitem_qa_answer = null;
    target.timegroup = null;
  }
}
