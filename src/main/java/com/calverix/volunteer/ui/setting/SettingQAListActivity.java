/*
 * Shows the signed-in volunteer's question-and-answer list and lets them send a new question. It
 * closes at once when App.readVolunteer() returns null. Two background tasks share the spinner.
 * RetrieveQAListTask fills the list through a new QAListArrayAdapter. AddQuestionTask sends the
 * typed text, disabling the input while it runs, and reloads the list when it succeeds. Each task
 * field guards against a second concurrent run and is cancelled in onDestroy if still running.
 * Each resume removes the notification with id R.string.qa.
 */
package com.calverix.volunteer.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.AddQuestionTask;
import com.calverix.volunteer.task.impl.RetrieveQAListTask;
import com.calverix.volunteer.widget.QAListArrayAdapter;

public class SettingQAListActivity extends FragmentActivity {

	protected final String TAG = "volunteer."
			+ SettingQAListActivity.class.getSimpleName();

	@InjectView(R.id.activity_qa_listView)
	ListView mQAListView;

	@InjectView(R.id.activity_qa_message)
	EditText mTextTextView;

	@InjectView(R.id.activity_qa_emptyview_text)
	TextView emptyTextView;

	@InjectView(R.id.activity_qa_btn_send)
	View mSendButton;

	@InjectView(R.id.activity_qa_btn_clear)
	View mClearButton;

	/**
	 * Each task field lets its do method skip starting while a run is in progress, and lets
	 * onDestroy find a running task.
	 */
	private GenericTask mRetrieveQAListTask;
	private GenericTask mAddQuestionTask;

	private final TaskListener mRetrieveQAListener = new TaskAdapter() {

        @Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// This listener is attached only in doRetrieveQAList, to a RetrieveQAListTask, so the
			// cast holds.
			RetrieveQAListTask retrieveQAListTask = (RetrieveQAListTask) task;
			if (result == TaskResult.OK) {
                onRetrieveQAListSuccess();

				QAListArrayAdapter mQAListArrayAdapter = new QAListArrayAdapter(
                        SettingQAListActivity.this, retrieveQAListTask.getQAList());
				mQAListView.setAdapter(mQAListArrayAdapter);
				// An empty result leaves the list showing emptyTextView with no_data_found.
				if (mQAListArrayAdapter.getCount() == 0) {
					emptyTextView.setText(getString(R.string.no_data_found));
				}

			} else {
                onRetrieveQAListFailure(retrieveQAListTask.getMsg());
			}
		}

        @Override
		public void onPreExecute(GenericTask task) {
            onRetrieveQAListBegin();
		}

        @Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}
	};

    private final TaskListener mAddQuestionListener = new TaskAdapter() {

        @Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			if (result == TaskResult.OK) {
                // A successful send is followed by a fresh list fetch, so the new question
                // appears.
                onRequestQuestionSuccess();
			} else {
                onAddQuestionFailure(task.getMsg());
			}
		}

        @Override
		public void onPreExecute(GenericTask task) {
            onAddQuestionBegin();

		}

        @Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}
	};

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, SettingQAListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setAction(String.valueOf(System.currentTimeMillis()));
		return intent;
	}

    /**
     * While the entry is off, the user cannot edit the text or send again until the task reports
     * back.
     */
    private void disableEntry() {
        mTextTextView.setEnabled(false);
        mSendButton.setEnabled(false);
    }

	private void doAddQuestion() {
		// The text is read when this is called, which the send click does before doClear empties
		// the field.
		String text = mTextTextView.getText().toString();

		if (mAddQuestionTask == null
				|| mAddQuestionTask.getStatus() != AsyncTask.Status.RUNNING) {
			mAddQuestionTask = new AddQuestionTask(text);
			mAddQuestionTask.setListener(mAddQuestionListener);
			mAddQuestionTask.execute();
		}
	}

	private void doClear() {
		mTextTextView.setText("");
	}

	private void doRetrieveQAList() {

		if (mRetrieveQAListTask == null
				|| mRetrieveQAListTask.getStatus() != AsyncTask.Status.RUNNING) {
			mRetrieveQAListTask = new RetrieveQAListTask();
			mRetrieveQAListTask.setListener(mRetrieveQAListener);
			mRetrieveQAListTask.execute();
		}
	}

    private void enableEntry() {
        mTextTextView.setEnabled(true);
        mSendButton.setEnabled(true);
    }

	/**
	 * Protected so the layout can be chosen by overriding; onCreate passes the result to
	 * setContentView.
	 */
	protected int getContentView() {
		return R.layout.activity_qa;
	}

    /**
     * Hides the soft keyboard and locks the entry, then turns on the spinner. Either
     * onAddQuestionFailure or onRequestQuestionSuccess turns them back.
     */
    private void onAddQuestionBegin() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTextTextView.getWindowToken(), 0);
        mTextTextView.selectAll();
        disableEntry();
        setProgressBarIndeterminateVisibility(true);
    }

    private void onAddQuestionFailure(String msg) {
        setProgressBarIndeterminateVisibility(false);
        Toast.makeText(SettingQAListActivity.this, msg, Toast.LENGTH_SHORT).show();
        enableEntry();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() only schedules the close, so onCreate returns at once.
		if (App.readVolunteer() == null) {
            // With no volunteer record the screen closes before any view or task is set up.
            finish();
            return;
		}
		// Must come before setContentView, as window features cannot be requested once content is
		// added.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(getContentView());

		ButterKnife.inject(this);

		getActionBar().setTitle(R.string.pref_qa);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		setupComponents();

		doRetrieveQAList();
	}

    /**
     * doRetrieveQAList skips the reload if a list fetch is still running.
     */
    private void onRequestQuestionSuccess() {
        setProgressBarIndeterminateVisibility(false);
        doRetrieveQAList();
        enableEntry();
    }

    private void onRetrieveQAListBegin() {
        setProgressBarIndeterminateVisibility(true);
    }

    private void onRetrieveQAListFailure(String msg) {
        setProgressBarIndeterminateVisibility(false);
        Toast.makeText(App.mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected void onRetrieveQAListSuccess() {
        setProgressBarIndeterminateVisibility(false);
    }

    @Override
	public void onResume() {
		super.onResume();
		App.notificationManager.cancel(R.string.qa);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
            onBackPressed();
		}
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		// Both tasks are checked separately, since either may still be running. Hiding the spinner
		// is needed because AsyncTask does not call onPostExecute after a cancel.
		if (mAddQuestionTask != null
				&& mAddQuestionTask.getStatus() == AsyncTask.Status.RUNNING) {
			mAddQuestionTask.cancel(true);
            setProgressBarIndeterminateVisibility(false);
		}
		if (mRetrieveQAListTask != null
				&& mRetrieveQAListTask.getStatus() == AsyncTask.Status.RUNNING) {
			mRetrieveQAListTask.cancel(true);
            setProgressBarIndeterminateVisibility(false);
		}

		super.onDestroy();

	}

	private void setupComponents() {
		// The list shows emptyTextView while its adapter is unset or empty.
		mQAListView.setEmptyView(emptyTextView);

		((ImageButton) mClearButton).setImageDrawable(getResources()
				.getDrawable(R.drawable.clear_light));
		((ImageButton) mSendButton).setImageDrawable(getResources()
				.getDrawable(R.drawable.enter_light));

		mClearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doClear();
			}

		});
		mSendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only non-empty text is sent. An empty field (length 0) does nothing, while a
				// single space (length 1) is sent. doAddQuestion reads the text before doClear
				// empties the field.
				if (mTextTextView.getText().length() > 0) {
					doAddQuestion();
                    doClear();
                }
			}

		});

	}

}
