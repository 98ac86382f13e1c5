package com.calverix.volunteer.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;
import com.calverix.volunteer.widget.RatingBar;

/**
 * Binds both rating bars and the review text to fields, and wires the save button to saveFeedback.
 * A missing id or a wrong view type fails here.
 */
public class QavFeedbackActivity$$ViewBinder<T extends com.calverix.volunteer.ui.QavFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_reviews_voice_ratingBar, "field 'reviewsVoiceRatingBar'");
    target.reviewsVoiceRatingBar = (RatingBar) finder.castView(view, R.id.activity_reviews_voice_ratingBar, "field 'reviewsVoiceRatingBar'");
    view = finder.findRequiredView(source, R.id.activity_reviews_user_ratingBar, "field 'reviewsUserRatingBar'");
    target.reviewsUserRatingBar = (RatingBar) finder.castView(view, R.id.activity_reviews_user_ratingBar, "field 'reviewsUserRatingBar'");
    view = finder.findRequiredView(source, R.id.activity_reviews_content_edit, "field 'reviewsContent'");
    target.reviewsContent = (EditText) finder.castView(view, R.id.activity_reviews_content_edit, "field 'reviewsContent'");
    view = finder.findRequiredView(source, R.id.activity_reviews_content_save, "method 'saveFeedback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.saveFeedback();
        }
      });
  }

  /**
   * Clears the bound views; the stored star counts are left as they are.
   */
  @Override public void unbind(T target) {
    target.reviewsVoiceRatingBar = null;
    target.reviewsUserRatingBar = null;
    target.reviewsContent = null;
  }
}
