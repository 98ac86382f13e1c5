/*
 * Binds ProfileActivity's annotated view fields and click handlers to the views found in source,
 * and later clears those fields again. inject looks up each view by its layout id through the
 * ButterKnife finder, casts it to the field's type and stores it on the target. It then attaches
 * debounced click listeners that forward to seven handler methods on the activity. reset nulls the
 * same seventeen fields. inject must run after the layout holding these ids has been set, or the
 * first required lookup fails.
 */
package com.calverix.volunteer.ui.emp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;

public class ProfileActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. Each findRequiredView fails
   * with an error built from its description string (the field or method name) when the id is
   * absent, so a layout that drops any of these ids stops the screen from starting.
   */
  public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.emp.ProfileActivity target, Object source) {
    // A single local is reused for every lookup; each assignment overwrites the previous view,
    // which is safe because each view is stored or wired before the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.activity_profile_email_textview, "field 'mEmailTextView'");
    // The cast throws ClassCastException if the element with this id is not a TextView, so the
    // widget types in the layout must match the field types.
    target.mEmailTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_lang1_flag_imageview, "field 'mLang1FlagImageView'");
    target.mLang1FlagImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_lang2_flag_imageview, "field 'mLang2FlagImageView'");
    target.mLang2FlagImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_name_textview, "field 'mNameTextView'");
    target.mNameTextView = (TextView) view;
    // The field named for PayPal is bound to the agent-setting text view; ProfileActivity fills it
    // with the agent bank name or a no-setting string.
    view = finder.findRequiredView(source, R.id.activity_profile_agent_setting_textview, "field 'mPaypalTextView'");
    target.mPaypalTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_point_textview, "field 'mPointTextView'");
    target.mPointTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_lang1_textview, "field 'mLang1TextView'");
    target.mLang1TextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_lang2_textview, "field 'mLang2TextView'");
    target.mLang2TextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_self_introduction_lang1_textview, "field 'mSelfIntroductionLang1TextView'");
    target.mSelfIntroductionLang1TextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_self_introduction_lang2_textview, "field 'mSelfIntroductionLang2TextView'");
    target.mSelfIntroductionLang2TextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_agent_setting_imageview, "field 'agent_setting_imageview'");
    target.agent_setting_imageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_point_imageview, "field 'point_imageview'");
    target.point_imageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_self_introduction_lang1_imageview, "field 'self_introduction_lang1_imageview'");
    target.self_introduction_lang1_imageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_self_introduction_lang2_imageview, "field 'self_introduction_lang2_imageview'");
    target.self_introduction_lang2_imageview = (ImageView) view;
    // This id is cast to TextView, so the layout element must really be a TextView; displayUser
    // calls setText on it.
    view = finder.findRequiredView(source, R.id.activity_profile_email_titleimageview, "field 'mEmailLabel'");
    target.mEmailLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_profile_translate_popular_layout, "field 'translate_popular_layout'");
    // Kept as a plain View because the activity only changes its visibility.
    target.translate_popular_layout = (View) view;
    view = finder.findRequiredView(source, R.id.activity_profile_translate_popular_toggleButton, "field 'translate_popular_toggleButton'");
    target.translate_popular_toggleButton = (ToggleButton) view;
    // From here on, the lookups only attach click listeners; these views get no field, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.activity_profile_mobile_layout, "method 'bindingMobile'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so a quick double tap does not open the same screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // Passes the clicked view through; the activity handlers shown do not use it.
          target.bindingMobile(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_profile_point_layout, "method 'changePoint'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.changePoint(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_profile_self_introduction_lang1_layout, "method 'changeSelfIntroductionLang1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.changeSelfIntroductionLang1(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_profile_self_introduction_lang2_layout, "method 'changeSelfIntroductionLang2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.changeSelfIntroductionLang2(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_profile_email_layout, "method 'verifyEmail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.verifyEmail(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_profile_password_layout, "method 'changeUserPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.changeUserPassword(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_profile_agent_setting_layout, "method 'onAgentSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onAgentSetting(p0);
        }
      });
  }

  /**
   * Nulls each of the fields set by inject so the activity no longer holds the views. The click
   * listeners attached by inject stay on their views and still reference target. Code that touches
   * these fields, such as displayUser, must not run after reset.
   */
  public static void reset(com.calverix.volunteer.ui.emp.ProfileActivity target) {
    target.mEmailTextView = null;
    target.mLang1FlagImageView = null;
    target.mLang2FlagImageView = null;
    target.mNameTextView = null;
    target.mPaypalTextView = null;
    target.mPointTextView = null;
    target.mLang1TextView = null;
    target.mLang2TextView = null;
    target.mSelfIntroductionLang1TextView = null;
    target.mSelfIntroductionLang2TextView = null;
    target.agent_setting_imageview = null;
    target.point_imageview = null;
    target.self_introduction_lang1_imageview = null;
    target.self_introduction_lang2_imageview = null;
    target.mEmailLabel = null;
    target.translate_popular_layout = null;
    target.translate_popular_toggleButton = null;
  }
}
