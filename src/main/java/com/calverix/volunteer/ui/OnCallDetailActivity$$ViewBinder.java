package com.calverix.volunteer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class OnCallDetailActivity$$ViewBinder<T extends OnCallDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field names only label error messages. They do not drive the lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Views are fetched in the order the fields are declared in the activity, and that order has
    // no effect on the result.
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_lang1_flag_imageview, "field 'mLang1FlagImageView'");
    target.mLang1FlagImageView = finder.castView(view, R.id.activity_on_call_detail_lang1_flag_imageview, "field 'mLang1FlagImageView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_lang2_flag_imageview, "field 'mLang2FlagImageView'");
    target.mLang2FlagImageView = finder.castView(view, R.id.activity_on_call_detail_lang2_flag_imageview, "field 'mLang2FlagImageView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_lang1_textview, "field 'mLang1TextView'");
    target.mLang1TextView = finder.castView(view, R.id.activity_on_call_detail_lang1_textview, "field 'mLang1TextView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_lang2_textview, "field 'mLang2TextView'");
    target.mLang2TextView = finder.castView(view, R.id.activity_on_call_detail_lang2_textview, "field 'mLang2TextView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_status_layout, "field 'mStatusView'");
    target.mStatusView = finder.castView(view, R.id.activity_on_call_detail_status_layout, "field 'mStatusView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_status_textview, "field 'mStatusTextView'");
    target.mStatusTextView = finder.castView(view, R.id.activity_on_call_detail_status_textview, "field 'mStatusTextView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_status_next_imageView, "field 'mStatusNextView'");
    target.mStatusNextView = finder.castView(view, R.id.activity_on_call_detail_status_next_imageView, "field 'mStatusNextView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_start_time_textview, "field 'mStartTimeTextView'");
    target.mStartTimeTextView = finder.castView(view, R.id.activity_on_call_detail_start_time_textview, "field 'mStartTimeTextView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_end_time_textview, "field 'mEndTileTextView'");
    target.mEndTileTextView = finder.castView(view, R.id.activity_on_call_detail_end_time_textview, "field 'mEndTileTextView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_charge_length_textview, "field 'mChargeLenghtTextView'");
    target.mChargeLenghtTextView = finder.castView(view, R.id.activity_on_call_detail_charge_length_textview, "field 'mChargeLenghtTextView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_translator_fee_textview, "field 'mTranslatorFeeTextView'");
    target.mTranslatorFeeTextView = finder.castView(view, R.id.activity_on_call_detail_translator_fee_textview, "field 'mTranslatorFeeTextView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_voice_ratingBar, "field 'mVoiceStarView'");
    target.mVoiceStarView = finder.castView(view, R.id.activity_on_call_detail_voice_ratingBar, "field 'mVoiceStarView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_user_ratingBar, "field 'mUserStarView'");
    target.mUserStarView = finder.castView(view, R.id.activity_on_call_detail_user_ratingBar, "field 'mUserStarView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_translator_comment_textview, "field 'mTranslatorCommentTextView'");
    target.mTranslatorCommentTextView = finder.castView(view, R.id.activity_on_call_detail_translator_comment_textview, "field 'mTranslatorCommentTextView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_review_layout, "field 'mReviewView'");
    // mReviewView is declared as a plain View, so no cast is needed.
    target.mReviewView = view;
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_user_to_translator_ratingBar, "field 'mUserToTranslatorStarView'");
    target.mUserToTranslatorStarView = finder.castView(view, R.id.activity_on_call_detail_user_to_translator_ratingBar, "field 'mUserToTranslatorStarView'");
    view = finder.findRequiredView(source, R.id.activity_on_call_detail_user_to_translator_comment_textview, "field 'mUserToTranslatorCommentTextView'");
    target.mUserToTranslatorCommentTextView = finder.castView(view, R.id.activity_on_call_detail_user_to_translator_comment_textview, "field 'mUserToTranslatorCommentTextView'");
    // This id must stay spelled exactly as in the activity's @Bind and the layout, or the lookup
    // fails.
    view = finder.findRequiredView(source, R.id.ctivity_on_call_detail_user_to_translator_review_layout, "field 'mUserReviewView'");
    target.mUserReviewView = view;
  }

  /**
   * Clears exactly the fields that bind sets. After this, any use of them in displayConversation
   * dereferences null. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mLang1FlagImageView = null;
    target.mLang2FlagImageView = null;
    target.mLang1TextView = null;
    target.mLang2TextView = null;
    target.mStatusView = null;
    target.mStatusTextView = null;
    target.mStatusNextView = null;
    target.mStartTimeTextView = null;
    target.mEndTileTextView = null;
    target.mChargeLenghtTextView = null;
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
