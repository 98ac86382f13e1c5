/*
 * Binds this screen's three views by id onto its fields and sends save-button clicks to
 * saveIntroduce1; reset clears the same fields. inject has to run after the layout is set, because
 * every view is looked up in source.
 */
package com.calverix.volunteer.ui.signup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;

public class Signup4Memo1Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.signup.Signup4Memo1Activity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the description
    // names the field in the error.
    view = finder.findRequiredView(source, R.id.activity_signup_introduce_lang1_content, "field 'mLang1IntroduceEditTextView'");
    target.mLang1IntroduceEditTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.activity_signup_introduce_save_btn1, "field 'mSaveButton' and method 'saveIntroduce1'");
    target.mSaveButton = (Button) view;
    // The debouncing listener filters rapid repeated clicks before it passes one on to
    // saveIntroduce1.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.saveIntroduce1(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_signup_introduce_lang1_title, "field 'mLang1IntroduceTitleTextView'");
    target.mLang1IntroduceTitleTextView = (TextView) view;
  }

  public static void reset(com.calverix.volunteer.ui.signup.Signup4Memo1Activity target) {
    target.mLang1IntroduceEditTextView = null;
    target.mSaveButton = null;
    target.mLang1IntroduceTitleTextView = null;
  }
}
