/*
 * Shows the details of one conversation whose id arrives as an intent extra. onCreate reads the
 * id, starts a RetrieveConversationByIdTask and clears the notification posted under that id. The
 * task's listener passes the result to displayConversation, which fills the views and decides what
 * the status row does. Depending on status and ratings it opens the charge confirmation screen at
 * once, shows a finished status, or makes the status row open the feedback screen. Any activity
 * result starts a new fetch, so the screen is filled again after returning from feedback, and
 * onDestroy cancels the latest task.
 */
package com.calverix.volunteer.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.ButterKnife;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.model.Conversation;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskParams;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.RetrieveConversationByIdTask;
import com.calverix.volunteer.utils.DateUtils;
import com.calverix.volunteer.utils.Utils;
import com.calverix.volunteer.widget.RatingBar;

public class OnCallDetailActivity extends Activity {
	public App getApp() {
		return app;
	}

	private App app;

	protected final String TAG = "volunteer." + OnCallDetailActivity.class.getSimpleName();

	/**
	 * Only an OK result fills the screen. On any other result the views keep their layout
	 * defaults and the task's message is shown.
	 */
	private final TaskListener retrieveConversationByIdTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The cast holds because this listener is only attached in doRetrieveConversation, to
			// a RetrieveConversationByIdTask.
			RetrieveConversationByIdTask retrieveConversationByIdTask = (RetrieveConversationByIdTask) task;
			if (result == TaskResult.OK) {
				Conversation conversation = retrieveConversationByIdTask
						.getConversation();
				displayConversation(conversation);
			} else {
				Toast.makeText(OnCallDetailActivity.this,
						retrieveConversationByIdTask.getMsg(), Toast.LENGTH_SHORT).show();
			}

		}

	};

	/**
	 * Read once in parseExtras and used both as the fetch key and, narrowed to int, as the
	 * notification id.
	 */
	long mConversationId;
	/**
	 * Holds the most recently started fetch so onDestroy can cancel it; each refetch replaces the
	 * reference.
	 */
	private GenericTask retrieveConversationByIdTask;

	@InjectView(R.id.activity_on_call_detail_lang1_flag_imageview)
	ImageView mLang1FlagImageView;
	@InjectView(R.id.activity_on_call_detail_lang2_flag_imageview)
	ImageView mLang2FlagImageView;
	@InjectView(R.id.activity_on_call_detail_lang1_textview)
	TextView mLang1TextView;
	@InjectView(R.id.activity_on_call_detail_lang2_textview)
	TextView mLang2TextView;
	@InjectView(R.id.activity_on_call_detail_status_layout)
	RelativeLayout mStatusView;
	@InjectView(R.id.activity_on_call_detail_status_textview)
	TextView mStatusTextView;
	@InjectView(R.id.activity_on_call_detail_status_next_imageView)
	ImageView mStatusNextView;

	@InjectView(R.id.activity_on_call_detail_start_time_textview)
	TextView mStartTimeTextView;
	@InjectView(R.id.activity_on_call_detail_end_time_textview)
	TextView mEndTimeTextView;

	@InjectView(R.id.activity_on_call_detail_charge_length_textview)
	TextView mChargeLengthTextView;
	@InjectView(R.id.activity_on_call_detail_translator_fee_textview)
	TextView mTranslatorFeeTextView;
	@InjectView(R.id.activity_on_call_detail_voice_ratingBar)
	RatingBar mVoiceStarView;
	@InjectView(R.id.activity_on_call_detail_user_ratingBar)
	RatingBar mUserStarView;
	@InjectView(R.id.activity_on_call_detail_translator_comment_textview)
	TextView mTranslatorCommentTextView;
	@InjectView(R.id.activity_on_call_detail_review_layout)
	View mReviewView;

	@InjectView(R.id.activity_on_call_detail_user_to_translator_ratingBar)
	RatingBar mUserToTranslatorStarView;
	@InjectView(R.id.activity_on_call_detail_user_to_translator_comment_textview)
	TextView mUserToTranslatorCommentTextView;
	@InjectView(R.id.ctivity_on_call_detail_user_to_translator_review_layout)
	View mUserReviewView;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up behaves like back, and every item is reported as handled because true is returned
		// whatever the id.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_on_call_detail);
		// Injection must follow setContentView, since the annotated fields are looked up in that
		// layout.
		ButterKnife.inject(this);
		app = (App) getApplication();
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.main_tab_oncall);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// parseExtras must come before the fetch and the notification cancel, which both read
		// mConversationId.
		parseExtras();

		setupComponents();

		doRetrieveConversation();

		// The long id is cast to int, so large ids wrap: 4294967297L becomes notification id 1.
		app.notificationManager.cancel((int) mConversationId);
	}

	private void parseExtras() {
		Bundle bundle = getIntent().getExtras();
		// A missing key yields 0; an intent with no extras at all gives a null bundle and this
		// call fails.
		mConversationId = bundle.getLong("EXTRA_CONVERSATION_ID");
	}

	@Override
	protected void onDestroy() {
		// Null only if onCreate stopped before doRetrieveConversation ran.
		if (retrieveConversationByIdTask != null)
			retrieveConversationByIdTask.cancel(true);
		super.onDestroy();
	}

	private void doRetrieveConversation() {
		retrieveConversationByIdTask = new RetrieveConversationByIdTask(
				getApp(), mConversationId);
		retrieveConversationByIdTask
		.setListener(retrieveConversationByIdTaskListener);
		// The params array is empty because the task takes its id from the constructor.
		retrieveConversationByIdTask.execute(new TaskParams[0]);
	}

	private void displayConversation(final Conversation mConversation) {
		// The trailing " , " separates the two labels, e.g. "English , " followed by "French".
		mLang1TextView.setText(Utils.getLangDisplayName(getApp(),
				mConversation.getFrom_lang()) + " , ");
		mLang2TextView.setText(Utils.getLangDisplayName(getApp(),
				mConversation.getTo_lang()));

		mLang1FlagImageView.setImageResource(Utils.getLanguageFlag(getApp(),
				mConversation.getFrom_lang()));

		mLang2FlagImageView.setImageResource(Utils.getLanguageFlag(getApp(),
				mConversation.getTo_lang()));

		mStatusTextView.setText(mConversation.getStatus());

		mStartTimeTextView.setText(DateUtils.convUtcDateString(mConversation
				.getStart_time()));

		mEndTimeTextView.setText(DateUtils.convUtcDateString(mConversation
				.getEnd_time()));

		mChargeLengthTextView.setText(String.valueOf(DateUtils
				.changeMinute(mConversation.getCharge_length())));
		mTranslatorFeeTextView.setText(String.valueOf(mConversation
				.getTranslator_fee()));

		// The translator block is hidden only when both ratings are 0; if only one is nonzero,
		// both bars are shown, the other at 0 stars.
		if (mConversation.getTranslator_network_star() == 0
				&& mConversation.getTranslator_user_star() == 0) {
			mReviewView.setVisibility(View.GONE);
		} else {
			mReviewView.setVisibility(View.VISIBLE);

			mVoiceStarView.setStar(mConversation.getTranslator_network_star());
			// The bars only display the stored rating and cannot be changed here.
			mVoiceStarView.setmClickable(false);
			mUserStarView.setStar(mConversation.getTranslator_user_star());
			mUserStarView.setmClickable(false);

			// An empty comment clears the view so text from an earlier fetch does not linger after
			// a refetch.
			if (Utils.isEmpty(mConversation.getTranslator_comment())) {
				mTranslatorCommentTextView.setText("");
			} else {
				mTranslatorCommentTextView.setText(mConversation
						.getTranslator_comment());
			}
		}

		// The user's block depends only on the user's star, and its comment is set as given,
		// without the empty check used above.
		if (mConversation.getUser_translator_star() == 0) {
			mUserReviewView.setVisibility(View.GONE);
		} else {
			mUserReviewView.setVisibility(View.VISIBLE);

			mUserToTranslatorStarView.setStar(mConversation
					.getUser_translator_star());
			mUserToTranslatorStarView.setmClickable(false);

			mUserToTranslatorCommentTextView.setText(mConversation
					.getUser_comment());
		}

		// "end" and "chargeend" send the user straight to charge confirmation on every load,
		// refetches included; getStatus must not be null here.
		if (mConversation.getStatus().equals("end")
				|| mConversation.getStatus().equals("chargeend")) {
			Intent intent = new Intent(this, QavChargeConfirmActivity.class)
			.putExtra("EXTRA_CONVERSATION_ID", mConversation.getId());
			startActivity(intent);
		} else if (mConversation.getTranslator_network_star() != 0
				&& mConversation.getTranslator_user_star() != 0) {
			// With both translator ratings set, feedback counts as done: no arrow, grey text, and
			// the row ignores taps.
			mStatusNextView.setVisibility(View.INVISIBLE);
			mStatusView.setClickable(false);

			mStatusTextView.setTextColor(getResources().getColor(
					R.color.text_black));
		} else {
			// Otherwise at least one translator rating is 0, so the row turns red and opens
			// feedback.
			mStatusTextView.setTextColor(getResources()
					.getColor(R.color.red));
			mStatusNextView.setVisibility(View.VISIBLE);
			mStatusView.setClickable(true);
			mStatusView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OnCallDetailActivity.this,
							QavFeedbackActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

					intent.putExtra("EXTRA_CONVERSATION_ID",
							mConversation.getId());
					// Request code 0 is never checked; onActivityResult refetches for any result.
					startActivityForResult(intent, 0);
				}
			});
		}

	}

	/**
	 * Empty hook called from onCreate after parseExtras and before the fetch, so an override can
	 * already read mConversationId.
	 */
	protected void setupComponents() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refetches without looking at request or result code, so a rating given in the feedback
		// screen is shown on return.
		doRetrieveConversation();
	}
}
