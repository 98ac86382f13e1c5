/*
 * Looks up each view of the call-detail screen by its layout id in source and stores it in the
 * matching field of OnCallDetailActivity, while reset sets every one of them back to null. The
 * language flags, labels, status row, times, length, fee, star bars and the two review blocks each
 * take one lookup, in a fixed order. inject needs the activity's layout already in source, or the
 * first lookup throws.
 */
package com.calverix.volunteer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;
import com.calverix.volunteer.widget.RatingBar;

/**
 * Holds no state; both methods are static and act only on the target passed in.
 */
public class OnCallDetailActivity$$ViewInjector {
  /**
   * finder decides how source is searched, as an activity or as a view, and target receives each
   * view found. Fields are filled in the order shown, so a failing lookup leaves the earlier
   * fields set and the later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final OnCallDetailActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent; the quoted text only names the field in that
    // error message.
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_lang1_flag_imageview, "field 'mLang1FlagImageView'");
    target.mLang1FlagImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_lang2_flag_imageview, "field 'mLang2FlagImageView'");
    target.mLang2FlagImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_lang1_textview, "field 'mLang1TextView'");
    target.mLang1TextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_lang2_textview, "field 'mLang2TextView'");
    target.mLang2TextView = (TextView) view;
    // The status row is kept as a RelativeLayout, so the layout's element must be that class or a
    // subclass of it for the cast to pass.
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_status_layout, "field 'mStatusView'");
    target.mStatusView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_status_textview, "field 'mStatusTextView'");
    target.mStatusTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_status_next_imageView, "field 'mStatusNextView'");
    target.mStatusNextView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_start_time_textview, "field 'mStartTimeTextView'");
    target.mStartTimeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_end_time_textview, "field 'mEndTimeTextView'");
    target.mEndTimeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_charge_length_textview, "field 'mChargeLengthTextView'");
    target.mChargeLengthTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_translator_fee_textview, "field 'mTranslatorFeeTextView'");
    target.mTranslatorFeeTextView = (TextView) view;
    // This is the package's own RatingBar, so the layout must declare that class; a plain
    // android.widget.RatingBar there fails the cast. The same holds for the other two star bars.
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_voice_ratingBar, "field 'mVoiceStarView'");
    target.mVoiceStarView = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_user_ratingBar, "field 'mUserStarView'");
    target.mUserStarView = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_translator_comment_textview, "field 'mTranslatorCommentTextView'");
    target.mTranslatorCommentTextView = (TextView) view;
    // Stored without a cast, so the review block may be any kind of view.
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_review_layout, "field 'mReviewView'");
    target.mReviewView = view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_user_to_translator_ratingBar, "field 'mUserToTranslatorStarView'");
    target.mUserToTranslatorStarView = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_user_to_translator_comment_textview, "field 'mUserToTranslatorCommentTextView'");
    target.mUserToTranslatorCommentTextView = (TextView) view;
    // This id must stay spelled exactly as in the activity's @InjectView and the layout, or the lookup
    // fails.
    view = finder.findRequiredView(source, R.id.ctivity_on_call_detail_user_to_translator_review_layout, "field 'mUserReviewView'");
    target.mUserReviewView = view;
  }

  /**
   * Clears exactly the fields that inject sets. After this, any use of them in displayConversation
   * dereferences null. A field added to inject needs a matching line here.
   */
  public static void reset(OnCallDetailActivity target) {
    target.mLang1FlagImageView = null;
    target.mLang2FlagImageView = null;
    target.mLang1TextView = null;
    target.mLang2TextView = null;
    target.mStatusView = null;
    target.mStatusTextView = null;
    target.mStatusNextView = null;
    target.mStartTimeTextView = null;
    target.mEndTimeTextView = null;
    target.mChargeLengthTextView = null;
    target.mTranslatorFeeTextView = null;
    target.mVoiceStarView = null;
    target.mUserStarView = null;
    target.mTranslatorCommentTextView = null;
    target.mReviewView = null;
    target.mUserToTranslatorStarView = null;
    target.mUserToTranslatorCommentTextView = null;
    target.mUserReviewView = null;
  }
}
