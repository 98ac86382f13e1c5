/*
 * Lets the user edit and resubmit the translation of one message, next to its source text and the
 * reward and penalty derived from its translation fee. onCreate reads the Message from the
 * launching intent's "untranslate" extra, binds the views and fills them. The submit menu item
 * stays disabled until the edit text changes. Submitting validates the text and starts a
 * ReviseMessageTask; its listener toggles the title-bar spinner, sends notices through
 * MessageTranslateActivity, and on success deletes the local revise row and finishes with
 * RESULT_OK. A speech-recognition result offers its matches in a dialog and inserts the chosen one
 * at the cursor.
 */
package com.calverix.volunteer.ui;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calverix.volunteer.R;
import com.calverix.volunteer.db.ReviseProvider;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.ReviseMessageTask;
import com.calverix.volunteer.utils.Utils;
import com.calverix.volunteer.widget.CustomDialog;

import java.util.ArrayList;

public class MessageReviseActivity extends FragmentActivity {

	public static boolean voiceBtnIsClicked = false;
	/**
	 * onActivityResult checks this code to recognize a speech-recognition result.
	 */
	static final int VOICE_RECOGNITION_REQUEST_CODE = 5678;
	protected final String TAG = "volunteer." + MessageReviseActivity.class.getSimpleName();
	@InjectView(R.id.item_message_from_content_textview)
	TextView mFromContentTextView;
	@InjectView(R.id.item_message_edit_revise_content)
	EditText mReviseMessageEditText;
	@InjectView(R.id.revise_message_correct_fee_textview)
	TextView mCorrectFeeTextView;
	@InjectView(R.id.revise_message_wrong_fee_textview)
	TextView mWrongFeeTextView;
	private MenuItem submitMenu;

	private GenericTask mReviseMessageSubmitTask;
	/**
	 * onPreExecute signals the start of a submit, and onPostExecute branches on TaskResult.OK to
	 * either the success or the failure path.
	 */
	private final TaskListener mReviseMessageSubmitListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// This cast holds because doSaveLocalAndReviseMessage attaches this listener only to
			// ReviseMessageTask instances.
			final ReviseMessageTask reviseMessageTask = (ReviseMessageTask) task;
			if (result == TaskResult.OK) {
				// The local ReviseProvider row for this message is removed only when the task
				// reports OK; on failure it stays.
				deleteRevisedMessage();
				Message message = reviseMessageTask.getMessage();
				// A null or empty fee counts as 0. Any other text is parsed with Double.valueOf,
				// which throws NumberFormatException on non-numeric text.
				double translateFee = (message.translate_fee == null || message.translate_fee
						.isEmpty()) ? 0 : Double
						.valueOf(message.translate_fee);

				// The notice carries the reward at 30% and the penalty at 50% of the fee, each to
				// one decimal; for example, a fee of "12" gives "3.6" and "6.0".
				final String news = getString(
						R.string.revise_correct_or_error,
						String.format("%.1f", translateFee * 0.3),
						String.format("%.1f", translateFee * 0.5));
				onRequestReviseMessageSuccess(news);
			} else {
				final String msg = reviseMessageTask.getMsg();
				onRequestReviseMessageFailure(msg);
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			onRequestReviseMessageBegin();
		}
	};
	protected Message mMessage = null;

	/**
	 * Requires mMessage to be set by parseExtras and the views to be injected. The editor is
	 * prefilled with the current translation, and doReviseMessageSubmit later compares the edited
	 * text against it.
	 */
	protected void displayMessageData() {
		mFromContentTextView.setText(mMessage.from_content);
		mReviseMessageEditText.setText(mMessage.to_content);

		double translateFee = (mMessage.translate_fee == null || mMessage.translate_fee
				.isEmpty()) ? 0 : Double.valueOf(mMessage.translate_fee);

		mCorrectFeeTextView.setText(getString(R.string.revise_message_fee_correct, 
				String.format("%.1f", translateFee * 0.3)));
		// The penalty is shown negated, so a fee of 12 shows "3.6" for a correct translation and
		// "-6.0" for a mistaken one.
		mWrongFeeTextView.setText(getString(R.string.revise_message_fee_mistake, 
				String.format("%.1f", -translateFee * 0.5)));
		mFromContentTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Rejects two cases with a toast before submitting: text that is empty once newlines are
	 * removed, and text identical to the original translation.
	 */
	public void doReviseMessageSubmit() {
		String content = mReviseMessageEditText.getText().toString();

		// For example, "\n\n" becomes empty and is rejected, but " " keeps length 1 and passes.
		if (content.replaceAll("\n", "").length() == 0) {
			Toast.makeText(MessageReviseActivity.this,
					R.string.content_is_null, Toast.LENGTH_SHORT).show();
			return;
		}

		if (content.equals(mMessage.to_content)) {
			Toast.makeText(MessageReviseActivity.this,
					R.string.no_change_not_submit, Toast.LENGTH_SHORT).show();
			return;
		}

		doSaveLocalAndReviseMessage(content);
	}

	/**
	 * A new task starts only when none exists or the previous one is not RUNNING, so taps during a
	 * request are ignored. A fresh object is built each time because an AsyncTask can execute only
	 * once.
	 */
	private void doSaveLocalAndReviseMessage(String content) {
		if (mReviseMessageSubmitTask == null
				|| mReviseMessageSubmitTask.getStatus() != AsyncTask.Status.RUNNING) {

			mReviseMessageSubmitTask = new ReviseMessageTask(
					String.valueOf(mMessage.getId()), content);
			mReviseMessageSubmitTask
					.setListener(mReviseMessageSubmitListener);
			mReviseMessageSubmitTask.execute();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result code and the request code must match. data is read without a null check,
		// so the recognizer must return an intent carrying EXTRA_RESULTS.
		if (resultCode == RESULT_OK && requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// The array is sized to the matches and filled by toArray below. The click listener,
			// created before that call, therefore reads the filled array by the clicked index.
			final String[] contents = new String[matches.size()];
			DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Inserts at the selection start, which is the cursor. If a range is selected,
					// the text goes in before the range instead of replacing it.
					int index = mReviseMessageEditText.getSelectionStart();
					Editable  edit = mReviseMessageEditText.getText();
					edit.insert(index, contents[which]);
					
				}
			};
			new CustomDialog(this)
					.setTitle(getString(R.string.voice_recognition))
					.setItems(matches.toArray(contents), itemListener)
					.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView. It enables the title-bar spinner that the task callbacks
		// toggle.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.activity_message_revise);
		// Has to follow setContentView so the views exist for the injector before
		// displayMessageData uses them.
		ButterKnife.inject(this);

		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.mine_tab_item_error_correction);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// The launching intent must carry a serializable Message under "untranslate";
		// displayMessageData dereferences it.
		parseExtras();

		setupComponents();

		displayMessageData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.revise_actions, menu);
		// Submit starts disabled. The watcher below enables it on the first edit, and nothing
		// disables it again, even if the text is changed back.
		submitMenu = menu.findItem(R.id.revise_action_submit);
		submitMenu.setEnabled(false);

		// The watcher is attached here, after displayMessageData has already set the text in
		// onCreate, so the prefill does not enable submit.
		mReviseMessageEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				submitMenu.setEnabled(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		return true;
	}

	@Override
	protected void onDestroy() {
		// A running submit is cancelled with interruption, and the spinner it turned on is hidden.
		if (mReviseMessageSubmitTask != null
				&& mReviseMessageSubmitTask.getStatus() == AsyncTask.Status.RUNNING) {
			mReviseMessageSubmitTask.cancel(true);
			setProgressBarIndeterminateVisibility(false);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.revise_action_submit) {
			doReviseMessageSubmit();

		}
		return true;
	}

	/**
	 * Hides the spinner, posts the server-side result notice, and closes this screen with
	 * RESULT_OK.
	 */
	private void onRequestReviseMessageSuccess(String news) {
		setProgressBarIndeterminateVisibility(false);

		MessageTranslateActivity
				.sendTranslatedNotice(MessageReviseActivity.this, news, true);
		Intent intent = new Intent(this, MainActivity.class);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Starts the spinner, stops any voice playback, and posts the in-progress notice with the
	 * false flag.
	 */
	private void onRequestReviseMessageBegin() {
		setProgressBarIndeterminateVisibility(true);
		// 关闭音频播放对话框
		Utils.cancelPlayVoice();

		String news = getString(R.string.message_translating);
		MessageTranslateActivity.sendTranslatedNotice(MessageReviseActivity.this, news, false);
	}

	/**
	 * The screen stays open so the user can edit and submit again; the message is shown both as a
	 * notice and as a toast.
	 */
	private void onRequestReviseMessageFailure(String msg) {
		setProgressBarIndeterminateVisibility(false);

		MessageTranslateActivity
				.sendTranslatedNotice(MessageReviseActivity.this, msg, true);
		Toast.makeText(MessageReviseActivity.this, msg, Toast.LENGTH_SHORT)
				.show();
	}

	private void parseExtras() {
		final Bundle extras = getIntent().getExtras();
		mMessage = (Message) extras.getSerializable("untranslate");
	}

	/**
	 * An empty, overridable hook that onCreate calls between parseExtras and displayMessageData.
	 */
	protected void setupComponents() {
	}

	/**
	 * The selection is built by concatenating the numeric id, with no selection arguments.
	 */
	private void deleteRevisedMessage() {
		getContentResolver().delete(ReviseProvider.CONTENT_URI,
				"_id=" + mMessage.getId(), null);
	}
}
