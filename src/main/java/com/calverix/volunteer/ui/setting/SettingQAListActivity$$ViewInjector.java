/*
 * Binds the question-and-answer screen's send button, clear button, message field, list and
 * empty-state text onto the activity's fields. reset nulls all five again.
 */
package com.calverix.volunteer.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class SettingQAListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.setting.SettingQAListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_qa_btn_send, "field 'mSendButton'");
        // The send and clear buttons are stored as plain View, with no type check. The activity's
        // setupComponents later casts both to ImageButton, so the layout must use that type.
        target.mSendButton = view;
        view = finder.findRequiredView(source, R.id.activity_qa_message, "field 'mTextTextView'");
        target.mTextTextView = (EditText) view;
        view = finder.findRequiredView(source, R.id.activity_qa_listView, "field 'mQAListView'");
        target.mQAListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.activity_qa_emptyview_text, "field 'emptyTextView'");
        target.emptyTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.activity_qa_btn_clear, "field 'mClearButton'");
        target.mClearButton = view;
    }

    public static void reset(SettingQAListActivity target) {
        target.mSendButton = null;
        target.mTextTextView = null;
        target.mQAListView = null;
        target.emptyTextView = null;
        target.mClearButton = null;
    }
}
