package com.calverix.volunteer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A star bar that counts whole stars. It either takes the user's rating or, after
 * setmClickable(false), only shows one.
 */
public class RatingBar extends android.widget.RatingBar {

	public interface OnRatingChangeListener {
		void onRatingChange(int ratingCount);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStepSize(1);
	}

	public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
		setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(android.widget.RatingBar ratingBar, float rating,
					boolean fromUser) {
				listener.onRatingChange((int) rating);
			}
		});
	}

	public void setStar(int star) {
		setRating(star);
	}

	public void setmClickable(boolean clickable) {
		setIsIndicator(!clickable);
	}
}
