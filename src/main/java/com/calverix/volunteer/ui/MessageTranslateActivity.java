/*
 * Shows one untranslated message and reserves it on the server. A countdown then runs while the
 * volunteer submits a translation, gives the message up or returns it. onCreate reads the
 * Untranslate extra and starts AcquireMessageTask. On success, its listener displays the message,
 * starts a one-second Timer whose ticks are posted to the UI thread through mHandler, and either
 * downloads the voice file or requests a machine translation, with Baidu first and Google on
 * failure. It then marks the local row as acquired. Submit, give-up and return (manual or on
 * timeout) each delete the local Untranslate row and start a server task. Every GenericTask field
 * is replaced only when its previous task is not RUNNING, so repeated taps do not start duplicate
 * requests. Every exit goes through finishAndGotoMainActivity.
 */
package com.calverix.volunteer.ui;

import android.app.ActionBar;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.db.UntranslateProvider;
import com.calverix.volunteer.event.BalanceChangeEvent;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.model.Untranslate;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.AcquireMessageTask;
import com.calverix.volunteer.task.impl.GiveupMessageTask;
import com.calverix.volunteer.task.impl.GoogleTranslateMessageTask;
import com.calverix.volunteer.task.impl.MessageHistoryTask;
import com.calverix.volunteer.task.impl.RequestBaiduTranslateTask;
import com.calverix.volunteer.task.impl.RetrieveVolunteerByIdTask;
import com.calverix.volunteer.task.impl.ReturnBackMessageTask;
import com.calverix.volunteer.task.impl.TranslateMessageTask;
import com.calverix.volunteer.utils.AppPreferences;
import com.calverix.volunteer.utils.Utils;
import com.calverix.volunteer.widget.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MessageTranslateActivity extends FragmentActivity {

	/**
	 * onActivityResult acts only on results that carry this request code together with RESULT_OK.
	 */
	static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	/**
	 * Process-wide flag that is set to true whenever the voice play button is tapped; nothing in
	 * this class sets it back to false.
	 */
	public static boolean voiceBtnIsClicked = false;
	@InjectView(R.id.activity_message_from_content_textview)
	protected TextView mFromContentTextView;

	@InjectView(R.id.left_play_process_bar)
	public ProgressBar playProcessBar;

	@InjectView(R.id.play_voice_btn)
	public ImageButton playVoiceBtn;

	@InjectView(R.id.activity_message_auto_translate_result_textview)
	protected TextView autoTranslateResultText;

	@InjectView(R.id.activity_message_history_list)
	protected ListView messageHistory;

	@InjectView(R.id.activity_message_edit_to_content)
	EditText mToContentEditText;

	@InjectView(R.id.activity_message_edit_cost_time_textview)
	TextView costTimeText;

	@InjectView(R.id.activity_message_correct_fee_textview)
	TextView translateFeeText;

	@InjectView(R.id.activity_message_auto_translate_progressBar)
	ProgressBar autoTranslateProgressBar;

	@InjectView(R.id.activity_message_auto_translate_layout)
	View autoTranslateLayout;

	/**
	 * Assigned in onCreateOptionsMenu, so it is null until the menu exists; the TextWatcher that
	 * enables it is registered at that same point.
	 */
	private MenuItem submitMenu;

	protected GenericTask mTranslateMessageTask;

	protected GenericTask mGoogleTranslateMessageTask;

	private GenericTask mRetrieveVolunteerByIdTask;
	protected GenericTask mGiveupMessageTask;

	protected GenericTask mReturnBackMessageTask;

	protected final String TAG = "volunteer."
			+ MessageTranslateActivity.class.getSimpleName();

	/**
	 * True while AcquireMessageTask is in flight, and onBackPressed does nothing during that time.
	 * Only the success path clears it, because the failure path finishes the screen.
	 */
	private boolean messageAcquiring;
	/**
	 * submitActionSelect finishes the screen right after starting the translate task, so these
	 * callbacks usually run after the screen has closed. They report the outcome through the
	 * shared notification and a toast.
	 */
	protected final TaskListener mTranslateMessageTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			stopProgress();
			TranslateMessageTask translateMessageTask = (TranslateMessageTask) task;
			if (result == TaskResult.OK) {
				onRetrieveMessageEditSuccess();

				Message message = translateMessageTask.getMessage();
				// Only a TRANSLATED status earns the fee notice and the balance refresh. An OK
				// result with any other status just stops the progress indicator.
				if (message.getMessage_status() == AppPreferences.MESSAGE_STATUS_TRANSLATED) {
					String translator_fee = message.getTranslator_fee();
					String news = getString(
							R.string.translation_success_balance_add,
							translator_fee);
					// close is true, so this notice is cancelled ten seconds later. Because it
					// uses the same notification id, it replaces the "translating" notice.
					sendTranslatedNotice(MessageTranslateActivity.this, news,
							true);
					doRetrieveVolunteerByIdTask();
				}
			} else {
				onRetrieveMessageEditFailure();
				String news = getString(R.string.translation_error);
				sendTranslatedNotice(MessageTranslateActivity.this, news, true);
				Toast.makeText(MessageTranslateActivity.this,
						translateMessageTask.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			startProgress();
			onRetrieveMessageEditBegin();
			Utils.cancelPlayVoice();
			String news = getString(R.string.message_translating);
			// close is false, so the "translating" notice stays until the success or error notice,
			// which uses the same id, replaces it.
			sendTranslatedNotice(MessageTranslateActivity.this, news, false);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}
	};

	/**
	 * Posts a notification under the fixed id android.R.drawable.ic_menu_upload, so each notice
	 * replaces the previous one. Tapping it opens MainActivity through a TaskStackBuilder back
	 * stack. When close is true, a Handler created on the calling thread cancels that id after 10
	 * 000 ms, so the caller needs a Looper in that case.
	 */
	public static void sendTranslatedNotice(Context context, final String msg,
			boolean close) {
		long when = System.currentTimeMillis();

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(android.R.drawable.ic_menu_upload)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(msg);

		// Builds the notification and issues it.
		int defaults = Notification.DEFAULT_LIGHTS;

		Intent notificationIntent = new Intent(context, MainActivity.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// Adds the back stack
		stackBuilder.addNextIntent(notificationIntent);

		// Gets a PendingIntent containing the entire back stack
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, 0);

		// The timestamp is the one captured on entry, before the builder was set up.
		mBuilder.setWhen(when);
		mBuilder.setAutoCancel(true);
		mBuilder.setDefaults(defaults);
		mBuilder.setTicker(msg);
		mBuilder.setContentIntent(resultPendingIntent);

		App.notificationManager.notify(android.R.drawable.ic_menu_upload,
				mBuilder.build());
		// 1000 * 10 ms gives the ten-second display window for closing notices.
		if (close)
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					App.notificationManager
							.cancel(android.R.drawable.ic_menu_upload);
				}
			}, 1000 * 10);
	}

	/**
	 * Shared by the Baidu and Google paths. It hides the spinner and shows the machine result.
	 * Tapping the area then copies that result into the reply field, replacing whatever has been
	 * typed there.
	 */
	private void onAutoTranslated(final String translatedText) {
		autoTranslateProgressBar.setVisibility(View.GONE);
		autoTranslateResultText.setText(translatedText);
		autoTranslateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mToContentEditText.setText(translatedText);
			}
		});
	}

	/**
	 * Runs only as the fallback after Baidu fails. A null result hides the area and removes its
	 * click listener, so no stale text can be copied. A failed task only hides the area and shows
	 * the task's message.
	 */
	protected final TaskListener mGoogleTranslateMessageTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			stopProgress();
			GoogleTranslateMessageTask googleTranslateMessageTask = (GoogleTranslateMessageTask) task;
			if (result == TaskResult.OK) {

				String translatedText = googleTranslateMessageTask
						.getTranslatedText();

				if (translatedText != null) {
					onAutoTranslated(translatedText);
				} else {
					autoTranslateLayout.setVisibility(View.GONE);
					autoTranslateLayout.setOnClickListener(null);
				}
			} else {
				autoTranslateLayout.setVisibility(View.GONE);
				Toast.makeText(MessageTranslateActivity.this,
						googleTranslateMessageTask.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			startProgress();
			onRetrieveMessageEditBegin();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

	};

	/**
	 * Serves both the manual return from onBackPressed and the automatic return on timeout. On
	 * success the screen closes with RESULT_OK; on failure it stays open, but the local row is
	 * already gone.
	 */
	protected final TaskListener mReturnBackMessageTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			stopProgress();
			if (result == TaskResult.OK) {
				onRetrieveMessageEditSuccess();
				setResult(RESULT_OK);
				finishAndGotoMainActivity();
			} else {
				onRetrieveMessageEditFailure();

				Toast.makeText(MessageTranslateActivity.this,
						getString(R.string.return_back_error),
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onPreExecute(GenericTask task) {
			startProgress();
			onRetrieveMessageEditBegin();
			Utils.cancelPlayVoice();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}
	};

	/**
	 * Same shape as the return listener, but with the give-up error text. The screen leaves only
	 * when the server accepts the give-up.
	 */
	protected final TaskListener mGiveupMessageTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			stopProgress();
			if (result == TaskResult.OK) {
				onRetrieveMessageEditSuccess();
				setResult(RESULT_OK);
				finishAndGotoMainActivity();
			} else {
				onRetrieveMessageEditFailure();
				Toast.makeText(MessageTranslateActivity.this,
						getString(R.string.giveup_error), Toast.LENGTH_SHORT)
						.show();
			}

		}

		@Override
		public void onPreExecute(GenericTask task) {
			startProgress();
			onRetrieveMessageEditBegin();
			Utils.cancelPlayVoice();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}
	};
	/**
	 * Failures are silent; only a successful reload posts BalanceChangeEvent on the app bus.
	 */
	private final TaskListener mRetrieveVolunteerByIdTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				App.mBus.post(new BalanceChangeEvent());
			}
		}

	};

	/**
	 * Maps each message to a one-key row, so only from_content reaches the item layout's text
	 * view. An empty list still makes the history view visible, with no rows.
	 */
	private final TaskListener mRetrieveMessageHistoryByIdTaskListener = new TaskAdapter() {
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			MessageHistoryTask messageHistoryTask = (MessageHistoryTask) task;
			if (result == TaskResult.OK) {
				List<Message> messageList = messageHistoryTask.getMessageList();
				List<Map<String, String>> data = new ArrayList<Map<String, String>>();
				for (Message message : messageList) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("from_content", message.getFrom_content());
					data.add(row);
				}
				SimpleAdapter adapter = new SimpleAdapter(
						MessageTranslateActivity.this, data,
						R.layout.item_message_detail, new String[] {
								"from_content", },
						new int[] { R.id.item_message_history_from_content_textview });
				messageHistory.setAdapter(adapter);
				messageHistory.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Null until AcquireMessageTask succeeds; displayMessageData, the voice play handler and
	 * doDownloadVoiceFile all read it.
	 */
	protected Message mMessage = null;

	private GenericTask mAcquireMessageTask;
	/**
	 * Created with the activity, on the UI thread. The Timer runs on its own thread and posts each
	 * tick through this handler, so delayEnableEntry can touch views.
	 */
	Handler mHandler = new Handler();
	private GenericTask messageHistoryTask;

	/**
	 * Taken from the Untranslate extra in onCreate. It keys every server task and every local row
	 * update or delete.
	 */
	private long messageId;

	private Timer delayEnableEntryTimer;

	/**
	 * Seconds left to answer. It is set from Utils.getTranslateMessageCostTime when the message
	 * arrives and is decremented on each tick.
	 */
	private int mCountdown = 0;

	private final TaskListener mAcquireMessageTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			stopProgress();
			AcquireMessageTask acquireMessageTask = (AcquireMessageTask) task;
			// Reset before the result check, so a failed acquire resets the ignore count as well.
			App.ignoreCountDown = AppPreferences.MAX_IGNORE_COUNT;
			if (result == TaskResult.OK) {
				mMessage = acquireMessageTask.getMessage();
				displayTranslateFee(mMessage.getFrom_content(),
						mMessage.translate_fee);

				messageAcquiring = false;
				// The countdown must be set before startTimer, because the first tick runs with
				// zero delay and would otherwise see 0 and time out at once.
				mCountdown = Utils.getTranslateMessageCostTime(mMessage);
				startTimer();
				displayMessageData();
				// Voice messages get no machine translation; only text messages show the
				// auto-translate area and start autoTranslate.
				if ("voice".equals(mMessage.file_type)) {
					doDownloadVoiceFile();
				} else {
					autoTranslateLayout.setVisibility(View.VISIBLE);
					autoTranslate(mMessage.getFrom_lang(), mMessage.getTo_lang(),
							mMessage.getFrom_content());
				}
				// Sets acquire_status to 1 on the local row, which hasAcquiredMessage later
				// counts.
				acquireUntranslate(messageId);
			} else {
				// This path uses a parameterised selection, unlike deleteUntranslate. Removing the
				// row keeps the message from being offered again on this device.
				getContentResolver().delete(
						UntranslateProvider.CONTENT_URI,
						"_id" + " = ?",
						new String[] { String.valueOf(messageId) });
				setResult(RESULT_OK);
				finishAndGotoMainActivity();
				Toast.makeText(MessageTranslateActivity.this,
						R.string.acquire_message_failed, Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			startProgress();
			messageAcquiring = true;
		}

	};

	/**
	 * Tries Baidu first, and any non-OK result calls doGoogleTranslate with the same three
	 * arguments. Only the Google fallback is kept in a field; the Baidu task is held only by this
	 * call.
	 */
	public void autoTranslate(final String from_lang, final String to_lang,
			final String from_content) {
		RequestBaiduTranslateTask requestBaiduTranslateTask = new RequestBaiduTranslateTask(
				from_lang, to_lang, from_content);
		requestBaiduTranslateTask.setListener(new TaskAdapter() {

			@Override
			public void onPostExecute(GenericTask task, TaskResult result) {
				if (result == TaskResult.OK) {
					RequestBaiduTranslateTask requestBaiduTranslateTask = (RequestBaiduTranslateTask) task;
					onAutoTranslated(requestBaiduTranslateTask.getToContent());
				} else {
					doGoogleTranslate(from_lang, to_lang, from_content);
				}
			}

		});
		requestBaiduTranslateTask.execute();
	}

	/**
	 * Runs once per tick on the UI thread. With a starting mCountdown of 3, the ticks at 0, 1 and
	 * 2 seconds show 3S, 2S and 1S. The tick at 3 seconds sees 0, so it cancels the timer, returns
	 * the message with the timeout deduction and shows a toast.
	 */
	protected void delayEnableEntry() {
		if (mCountdown == 0) {
			cancelTimer();
			doReturnBack(messageId,
					App.readServerAppInfo().timeoutMessageDeductPoint,
					"timeout");

			Toast.makeText(
					MessageTranslateActivity.this,
					Html.fromHtml(getString(
							R.string.time_out_return_message,
							App.readServerAppInfo().timeoutMessageDeductPoint)),
					Toast.LENGTH_LONG).show();
		} else {
			costTimeText.setText(String.valueOf(mCountdown) + "S");
		}
		// The decrement comes after the check, so the value shown on each tick is the one being
		// checked on that tick.
		mCountdown--;
	}

	/**
	 * A voice message hides the text and shows the play button. Tapping the button plays the file
	 * only if it already exists in the voice folder, and otherwise does nothing. A text message
	 * shows from_content and hides the button.
	 */
	protected void displayMessageData() {
		if ("voice".equals(mMessage.file_type)) {
			mFromContentTextView.setVisibility(View.GONE);
			playVoiceBtn.setVisibility(View.VISIBLE);
			playVoiceBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					voiceBtnIsClicked = true;
					File mDownVoiceFile = new File(
							Utils.getVoiceFolder(MessageTranslateActivity.this),
							mMessage.file_path);
					if (mDownVoiceFile.exists()) {
						String url = mMessage.file_path;
						Utils.playVoice(Utils.getVoiceFolder(MessageTranslateActivity.this)+"/"+url,
								playVoiceBtn, playProcessBar);
					} 
				}
			});
		} else {
			mFromContentTextView.setText(mMessage.from_content);
			mFromContentTextView.setVisibility(View.VISIBLE);
			playVoiceBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Also writes fromContent into the source text view. An empty fee string hides the fee line
	 * instead of formatting it.
	 */
	protected void displayTranslateFee(String fromContent, String translate_fee) {
		mFromContentTextView.setText(fromContent);

		if (Utils.isEmpty(translate_fee)) {
			translateFeeText.setVisibility(View.GONE);
		} else {
			translateFeeText.setVisibility(View.VISIBLE);
			translateFeeText
					.setText(getString(R.string.translate_message_fee_correct,
							translate_fee));
		}
	}

	/**
	 * The local row is deleted before the request starts, so it is gone even if the server rejects
	 * the give-up.
	 */
	private void doGiveupMessage(final long messageId, String giveupMemo) {
		if (mGiveupMessageTask == null
				|| mGiveupMessageTask.getStatus() != GenericTask.Status.RUNNING) {
			deleteUntranslate(messageId);
			mGiveupMessageTask = new GiveupMessageTask(messageId, giveupMemo);
			mGiveupMessageTask.setListener(mGiveupMessageTaskListener);
			mGiveupMessageTask.execute();
		}
	}

	/**
	 * Switches to the voice controls first; Utils.runGetAndPlayFile fetches the file and drives
	 * the same button and progress bar.
	 */
	private void doDownloadVoiceFile() {
		mFromContentTextView.setVisibility(View.GONE);
		playVoiceBtn.setVisibility(View.VISIBLE);
		Utils.runGetAndPlayFile(MessageTranslateActivity.this, mMessage,
				playVoiceBtn, playProcessBar);
	}

	/**
	 * The call is dropped while an earlier Google request is still RUNNING.
	 */
	protected void doGoogleTranslate(String from_lang, String to_lang,
			String from_content) {
		if (mGoogleTranslateMessageTask == null
				|| mGoogleTranslateMessageTask.getStatus() != GenericTask.Status.RUNNING) {
			mGoogleTranslateMessageTask = new GoogleTranslateMessageTask(from_lang, to_lang,
					from_content);
			mGoogleTranslateMessageTask
					.setListener(mGoogleTranslateMessageTaskListener);
			mGoogleTranslateMessageTask.execute();
		}
	}

	/**
	 * Reloads the volunteer after a paid translation; on success the listener posts a
	 * BalanceChangeEvent.
	 */
	private void doRetrieveVolunteerByIdTask() {
		if (mRetrieveVolunteerByIdTask == null
				|| mRetrieveVolunteerByIdTask.getStatus() != GenericTask.Status.RUNNING) {

			// The id comes from the volunteer stored in App, not from the message.
			mRetrieveVolunteerByIdTask = new RetrieveVolunteerByIdTask(App
					.readVolunteer().getId());
			mRetrieveVolunteerByIdTask
					.setListener(mRetrieveVolunteerByIdTaskListener);

			mRetrieveVolunteerByIdTask.execute();
		}
	}

	/**
	 * minusPoint is the server-defined deduction: returnMessageDeductPoint for a manual return,
	 * timeoutMessageDeductPoint for a timeout. status is "return" or "timeout" to match.
	 */
	private void doReturnBack(final long messageId, int minusPoint, String status) {
		if (mReturnBackMessageTask == null
				|| mReturnBackMessageTask.getStatus() != GenericTask.Status.RUNNING) {
			deleteUntranslate(messageId);
			mReturnBackMessageTask = new ReturnBackMessageTask(messageId,
					minusPoint, status);
			mReturnBackMessageTask.setListener(mReturnBackMessageTaskListener);
			mReturnBackMessageTask.execute();
		}
	}

	private void doTranslate(final long messageId) {

		// The text is trimmed, so a whitespace-only reply counts as empty and sends nothing.
		String toText = mToContentEditText.getText().toString().trim();
		if (!Utils.isEmpty(toText)) {
			if (mTranslateMessageTask == null
					|| mTranslateMessageTask.getStatus() != GenericTask.Status.RUNNING) {
				// The local row goes before the task starts, matching give-up and return.
				deleteUntranslate(messageId);
				mTranslateMessageTask = new TranslateMessageTask(messageId,
						toText);
				mTranslateMessageTask.setListener(mTranslateMessageTaskListener);
				mTranslateMessageTask.execute();
			}
		}
	}

	/**
	 * Expects data to carry the recognizer's candidate list under EXTRA_RESULTS. The dialog lists
	 * the candidates, and the chosen one is inserted at the reply field's cursor instead of
	 * replacing its text.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == VOICE_RECOGNITION_REQUEST_CODE) {

			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// The array is sized to the list and filled by toArray, so the dialog index "which"
			// maps straight to a candidate.
			final String[] contents = new String[matches.size()];
			DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					int index = mToContentEditText.getSelectionStart();
					Editable editable = mToContentEditText.getText();
					editable.insert(index, contents[which]);
				}
			};
			new CustomDialog(this)
					.setTitle(getString(R.string.voice_recognition))
					.setItems(matches.toArray(contents), itemListener).show();
		}
	}

	/**
	 * super is never called, so back never simply closes the screen. While acquiring it does
	 * nothing. Otherwise it asks for confirmation, showing the return deduction, and confirming
	 * cancels the countdown before returning the message.
	 */
	@Override
	public void onBackPressed() {

		if (!messageAcquiring) {

			DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			};

			DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					cancelTimer();
					doReturnBack(messageId,
							App.readServerAppInfo().returnMessageDeductPoint,
							"return");
				}
			};

			new CustomDialog(this)
					.setTitle(getString(R.string.app_name))
					.setMessage(
							Html.fromHtml(getString(
									R.string.return_message_yes_no,
									App.readServerAppInfo().returnMessageDeductPoint))
									.toString())
					.setNegativeButton(R.string.cancel, negativeListener)
					.setPositiveButton(R.string.return_message,
							positiveListener).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.activity_message_translate);
		// Injection needs the content view in place; every annotated field stays null until this
		// call.
		ButterKnife.inject(this);
		

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.translation);
			actionBar
			.setDisplayHomeAsUpEnabled(true);
		}
		
		Untranslate untranslate = parseExtras();
		messageId = untranslate.getId();
		// Clears the message's own notification, using the id narrowed to int.
		App.notificationManager.cancel((int) untranslate.getId());
		setupComponents(untranslate.getFrom_content());

		// Seconds since the push arrived, or 0 without a timestamp. For example, a timestamp of 1
		// 000 000 ms read at 1 045 500 ms gives 45.
		int push_during_second = 0;
		long notiTimeStamp = untranslate.getNoti_timestamp();
		if (notiTimeStamp > 0)
			push_during_second = (int) ((System.currentTimeMillis() - notiTimeStamp) / 1000);
		acquireMessage(untranslate.getId(), push_during_second);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.translate_actions, menu);

		submitMenu = menu.findItem(R.id.translator_action_submit);
		// Submit starts disabled, and any edit enables it, even one that clears the field.
		// submitActionSelect then ignores the empty text.
		submitMenu.setEnabled(false);

		mToContentEditText.addTextChangedListener(new TextWatcher() {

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

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Cancels the countdown and the fetch tasks still running. Translate, give-up and return tasks
	 * are not cancelled here.
	 */
	@Override
	public void onDestroy() {
		// Stops the countdown so no tick calls doReturnBack after the screen is gone.
		cancelTimer();

		if (mGoogleTranslateMessageTask != null
				&& mGoogleTranslateMessageTask.getStatus() == GenericTask.Status.RUNNING) {
			mGoogleTranslateMessageTask.cancel(true);
			setProgressBarIndeterminateVisibility(false);
		}

		if (mAcquireMessageTask != null
				&& mAcquireMessageTask.getStatus() == GenericTask.Status.RUNNING) {
			mAcquireMessageTask.cancel(true);
			setProgressBarIndeterminateVisibility(false);
		}

		if (mRetrieveVolunteerByIdTask != null
				&& mRetrieveVolunteerByIdTask.getStatus() == GenericTask.Status.RUNNING) {
			mRetrieveVolunteerByIdTask.cancel(true);
			setProgressBarIndeterminateVisibility(false);
		}

		if (messageHistoryTask != null
				&& messageHistoryTask.getStatus() == GenericTask.Status.RUNNING) {
			messageHistoryTask.cancel(true);
			setProgressBarIndeterminateVisibility(false);
		}
		super.onDestroy();
	}

	/**
	 * The home button and the return item both go through onBackPressed, and so share its
	 * confirmation. Every item is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.translator_action_submit) {
			submitActionSelect();
		} else if (item.getItemId() == R.id.translator_action_giveup) {
			giveupActionSelect();
		} else if (item.getItemId() == R.id.translator_action_return_message) {
			onBackPressed();
		} else if (item.getItemId() == R.id.translator_action_history) {
			showMessageHistory(messageId);
		}
		return true;
	}

	/**
	 * The three edit-state helpers only toggle the title-bar spinner, just as startProgress and
	 * stopProgress do.
	 */
	protected void onRetrieveMessageEditBegin() {
		setProgressBarIndeterminateVisibility(true);
	}

	protected void onRetrieveMessageEditFailure() {
		setProgressBarIndeterminateVisibility(false);
	}

	protected void onRetrieveMessageEditSuccess() {
		setProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Requires an extras bundle holding a Serializable Untranslate under "untranslate". If there
	 * are no extras, getExtras returns null and this call throws.
	 */
	private Untranslate parseExtras() {
		return (Untranslate) getIntent().getExtras()
				.getSerializable("untranslate");
	}

	/**
	 * Tapping the source text copies it into the reply field, overwriting anything already typed.
	 */
	protected void setupComponents(final String from_content) {
		mFromContentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mToContentEditText.setText(from_content);
			}
		});
	}

	/**
	 * Works as a toggle. A visible list is hidden. A hidden list is fetched fresh each time and
	 * appears only after the task succeeds.
	 */
	public void showMessageHistory(final long messageId) {
		if (messageHistory.getVisibility() == View.VISIBLE) {
			messageHistory.setVisibility(View.GONE);
		} else {
			if (messageHistoryTask == null
					|| messageHistoryTask.getStatus() != GenericTask.Status.RUNNING) {
				messageHistoryTask = new MessageHistoryTask(messageId);
				messageHistoryTask
						.setListener(mRetrieveMessageHistoryByIdTaskListener);
				messageHistoryTask.execute();
			}
		}

	}

	protected void startProgress() {
		setProgressBarIndeterminateVisibility(true);
	}

	protected void stopProgress() {
		setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * The screen finishes right after starting the translate task, without waiting for its result.
	 * Empty or whitespace-only text sends nothing, and the screen stays.
	 */
	public void submitActionSelect() {
		if (Utils.isEmpty(mToContentEditText.getText().toString().trim()))
			return;
		doTranslate(messageId);
		cancelTimer();
		setResult(RESULT_OK);
		finishAndGotoMainActivity();
	}

	/**
	 * Timer.cancel may be called repeatedly; the null check covers exits before any message was
	 * acquired.
	 */
	private void cancelTimer() {
		if (delayEnableEntryTimer != null)
			delayEnableEntryTimer.cancel();
	}

	/**
	 * The id is concatenated straight into the selection, with no selection arguments.
	 */
	private void deleteUntranslate(final long messageId) {
		getContentResolver().delete(UntranslateProvider.CONTENT_URI,
				BaseColumns._ID + "=" + messageId, null);
	}

	private void acquireUntranslate(final long messageId) {
		ContentValues values = new ContentValues();
		values.put("acquire_status", 1);
		getContentResolver().update(UntranslateProvider.CONTENT_URI, values,
				BaseColumns._ID + "=? ", new String[] { String.valueOf(messageId) });
	}

	/**
	 * Runs on the Timer's background thread and only forwards each tick to the UI thread.
	 */
	class DelayEnableEntryTimerTask extends TimerTask {
		@Override
		public void run() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					delayEnableEntry();
				}
			});
		}
	}

	/**
	 * The first tick runs immediately, then one follows every 1000 ms until cancelTimer.
	 */
	protected void startTimer() {
		delayEnableEntryTimer = new Timer();
		delayEnableEntryTimer.schedule(new DelayEnableEntryTimerTask(), 0, 1000);
	}

	/**
	 * Content views stay hidden or invisible until the acquire listener fills them in. The request
	 * is skipped while a previous acquire is still RUNNING.
	 */
	private void acquireMessage(final long messageId, int push_during_second) {
		autoTranslateLayout.setVisibility(View.GONE);
		mFromContentTextView.setVisibility(View.INVISIBLE);
		playVoiceBtn.setVisibility(View.INVISIBLE);
		playProcessBar.setVisibility(View.INVISIBLE);
		if (mAcquireMessageTask == null
				|| mAcquireMessageTask.getStatus() != GenericTask.Status.RUNNING) {

			mAcquireMessageTask = new AcquireMessageTask(messageId,
					push_during_second);
			mAcquireMessageTask.setListener(mAcquireMessageTaskListener);
			mAcquireMessageTask.execute();
		}
	}

	/**
	 * The reasons come from a string array, and the chosen entry's text is sent as the give-up
	 * memo. The countdown is cancelled right after the request starts.
	 */
	public void giveupActionSelect() {
		final String[] giveupMessageReason = App.mContext.getResources()
				.getStringArray(R.array.giveup_message_reason);
		CustomDialog giveupDialog = new CustomDialog(this)
				.setTitle(getString(R.string.giveup))
				.setItems(giveupMessageReason,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String waiverMemo = giveupMessageReason[which];
								doGiveupMessage(messageId, waiverMemo);
								cancelTimer();
							}
						});
		giveupDialog.show();
	}

	/**
	 * When another activity sits below this one, finishing is enough. As task root, for example
	 * when opened from a notification, the screen first launches SplashActivity, but only if
	 * acquired rows remain.
	 */
	private void finishAndGotoMainActivity() {
		if (!isTaskRoot()) {
			finish();
		} else {
			if (hasAcquiredMessage()) {
				Intent intent = new Intent(this, SplashActivity.class);
				startActivity(intent);
			}
			finish();
		}
	}

	/**
	 * Runs a single count(*) query over rows with acquire_status 1. A null cursor, an empty cursor
	 * or a zero count all give false, and the cursor is always closed.
	 */
	private boolean hasAcquiredMessage() {
		boolean result = false;
		Cursor cursor = getContentResolver().query(
				UntranslateProvider.CONTENT_URI,
				new String[] { "count(*) as acquiredCount" },
				"acquire_status" + "=?",
				new String[] { "1" }, null);
		if (cursor != null && cursor.getCount() != 0) {
			// A new cursor sits before the first row (position -1), so it must move before getInt
			// can read the count.
			if (-1 == cursor.getPosition()) {
				cursor.moveToFirst();
			}
			int acquiredCount = cursor.getInt(0);
			if (acquiredCount > 0) {
				result = true;
			} else {
				result = false;
			}
		}
		if (cursor != null)
			cursor.close();
		return result;

	}
}
