/*
 * Collects a review of one conversation: two star ratings and free text, sent to the backend under
 * the conversation id taken from the intent extras. Each rating bar's listener copies its count
 * into a field as it changes. Saving reads those fields and the text on a background thread and
 * closes the screen at once, so failures reach only the log.
 */
package com.calverix.volunteer.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.widget.RatingBar;

public class QavFeedbackActivity extends FragmentActivity {
    private static final String TAG = QavFeedbackActivity.class.getSimpleName();
    long mConversationId;

    /**
     * Both stay 0 unless the user touches the matching bar.
     */
    int translatorUserStar, translatorNetworkStar;

    @InjectView(R.id.activity_reviews_voice_ratingBar)
    RatingBar reviewsVoiceRatingBar;
    @InjectView(R.id.activity_reviews_user_ratingBar)
    RatingBar reviewsUserRatingBar;
    @InjectView(R.id.activity_reviews_content_edit)
    EditText reviewsContent;

    private App app;

    public App getApp() {
        return app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qav_feedback);

        ButterKnife.inject(this);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.reviews);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        app = (App) getApplication();

        // Paired with the unregister call in onDestroy.
        getApp().mBus.register(this);
        parseExtras();
        setupComponents();
    }

    private void parseExtras() {
        Bundle bundle = getIntent().getExtras();
        mConversationId = bundle.getLong("EXTRA_CONVERSATION_ID");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        getApp().mBus.unregister(this);
        super.onDestroy();
    }

    protected void setupComponents() {
        // The voice bar feeds translatorNetworkStar, and the user bar feeds translatorUserStar.
        reviewsVoiceRatingBar
                .setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(int ratingCount) {
                        translatorNetworkStar = ratingCount;
                    }
                });

        reviewsUserRatingBar
                .setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

                    @Override
                    public void onRatingChange(int ratingCount) {
                        translatorUserStar = ratingCount;
                    }
                });
    }

    @OnClick(R.id.activity_reviews_content_save)
    public void saveFeedback() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Arguments go in the order id, network stars, user stars, text; swapping the
                    // two star fields would file each rating under the other.
                    getApp().getHttpQavServer().qavFeedback(
                            mConversationId,
                            translatorNetworkStar,
                            translatorUserStar,
                            reviewsContent.getText()
                                    .toString());
                } catch (Exception e) {
                    Log.e(TAG, "saveFeedback error :", e);
                }
            }
        }).start();
        // Does not wait for the request, so closing the screen never depends on whether it
        // succeeds.
        finish();
    }
}
