/*
 * Connects the feedback screen: two star bars for the voice and user ratings, the comment box, and
 * a save button whose debounced click calls saveFeedback. reset nulls the three view fields.
 */
package com.calverix.volunteer.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;
import com.calverix.volunteer.widget.RatingBar;

public class QavFeedbackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QavFeedbackActivity target, Object source) {
    View view;
    // Both bars are this package's RatingBar, so the layout must declare that class, or the cast
    // throws.
    view = finder.findRequiredView(source, R.id.activity_reviews_voice_ratingBar, "field 'reviewsVoiceRatingBar'");
    target.reviewsVoiceRatingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.activity_reviews_user_ratingBar, "field 'reviewsUserRatingBar'");
    target.reviewsUserRatingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.activity_reviews_content_edit, "field 'reviewsContent'");
    target.reviewsContent = (EditText) view;
    // Looked up only to attach the click listener; no field keeps it, so reset has nothing to
    // clear for it.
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

  public static void reset(QavFeedbackActivity target) {
    target.reviewsVoiceRatingBar = null;
    target.reviewsUserRatingBar = null;
    target.reviewsContent = null;
  }
}
