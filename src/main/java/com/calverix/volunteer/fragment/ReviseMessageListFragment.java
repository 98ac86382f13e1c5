/*
 * Lists revise messages stored under ReviseProvider.CONTENT_URI and pulls new ones from the
 * server. A refresh can come from a pull-down, from a RefreshReviseMessageEvent on the bus, or
 * once from onActivityCreated. Each must pass the time throttle in onRefresh before
 * RetrieveReviseMessageTimelineTask runs for the current volunteer, and the task's listener
 * bulk-inserts the results through the ContentResolver. The list is never updated directly: while
 * resumed, mReviseObserver hears changes under the URI, requeries 100 ms later and swaps the new
 * cursor into the static adapter. onActivityCreated must set the resolver and adapter before
 * onResume and the observer use them; onPause unregisters the observer and cancels a running task.
 */
package com.calverix.volunteer.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.db.ReviseProvider;
import com.calverix.volunteer.db.TableContent;
import com.calverix.volunteer.event.RefreshReviseMessageEvent;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.model.Revise;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskParams;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.RetrieveReviseMessageTimelineTask;
import com.calverix.volunteer.ui.MessageReviseActivity;
import com.calverix.volunteer.utils.DateUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

public class ReviseMessageListFragment extends ListFragment
implements SwipeRefreshLayout.OnRefreshListener {
	private static final String TAG = "volunteer."
			+ ReviseMessageListFragment.class.getSimpleName();

	/**
	 * Projection for every query; the adapter's four bound columns and whatever parseCursor reads
	 * on item click must be among these.
	 */
	private static final String[] REVISE_QUERY = new String[] {
			TableContent.REVISE_TABLE.Columns.ID, TableContent.REVISE_TABLE.Columns.FROM_CONTENT,
			TableContent.REVISE_TABLE.Columns.FROM_LANG, TableContent.REVISE_TABLE.Columns.TO_CONTENT,
			TableContent.REVISE_TABLE.Columns.TO_LANG, TableContent.REVISE_TABLE.Columns.NOTI_DATE,
			TableContent.REVISE_TABLE.Columns.ACQUIRE_DATE,
			TableContent.REVISE_TABLE.Columns.TRANSLATED_DATE,
			TableContent.REVISE_TABLE.Columns.TRANSLATE_FEE, };

	@InjectView(R.id.activity_revise_message_list_emptyview_text)
	TextView emptyTextView;

	@InjectView(R.id.swype)
	SwipeRefreshLayout refreshLayout;

	/**
	 * Static, so shared by every instance; each onActivityCreated replaces it, and onDestroy
	 * closes its cursor and clears it.
	 */
	public static SimpleCursorAdapter reviseMessageListAdapter;
	private ContentResolver mContentResolver;

	/**
	 * Latest task; AsyncTask instances run only once, so doReviseMessageTimeline builds a new one
	 * unless this one is still running.
	 */
	private GenericTask mReviseMessageTimelineTask;
	/**
	 * Shared by every timeline task; onCancelled and both paths of onPostExecute stop the refresh
	 * spinner, while onPreExecute and onProgressUpdate do nothing.
	 */
	private final TaskListener mReviseMessageTimelineTaskListener = new TaskAdapter() {

		@Override
		public void onCancelled(GenericTask task) {
			refreshLayout.setRefreshing(false);
		}

		// Copies each fetched message into one ContentValues row and stores the batch with a
		// single bulkInsert; an empty list inserts nothing. ACQUIRE_DATE gets the create date
		// after DateUtils.convUtcDateString, while NOTI_DATE keeps it raw. The adapter is not
		// touched here; rows appear once mReviseObserver requeries.
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			try {
				List<Message> messages = ((RetrieveReviseMessageTimelineTask) task)
						.getMessageList();
				if (messages.size() > 0) {
					ContentValues[] valueList = new ContentValues[messages
							.size()];
					int i = 0;
					for (Message message : messages) {
						ContentValues values = new ContentValues();
						values.put(TableContent.REVISE_TABLE.Columns.ID, message.getId());
						values.put(TableContent.REVISE_TABLE.Columns.ACQUIRE_DATE,
								DateUtils.convUtcDateString(message
										.getCreate_date()));
						values.put(TableContent.REVISE_TABLE.Columns.FROM_CONTENT,
								message.getFrom_content());
						values.put(TableContent.REVISE_TABLE.Columns.FROM_LANG,
								message.getFrom_lang());
						values.put(TableContent.REVISE_TABLE.Columns.TO_CONTENT,
								message.getTo_content());
						values.put(TableContent.REVISE_TABLE.Columns.TO_LANG,
								message.getTo_lang());
						values.put(TableContent.REVISE_TABLE.Columns.TRANSLATE_FEE,
								message.getTranslator_fee());
						values.put(TableContent.REVISE_TABLE.Columns.NOTI_DATE,
								message.getCreate_date());
						valueList[i] = values;
						i++;
					}
					mContentResolver.bulkInsert(ReviseProvider.CONTENT_URI,
							valueList);
				}
				refreshLayout.setRefreshing(false);
			} catch (Exception e) {
				// A failed fetch leaves no list; the spinner stops all the same.
				refreshLayout.setRefreshing(false);
				Log.e(TAG, "revise timeline error :", e);
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}
	};

	/**
	 * Created with the fragment, so it posts to that thread's looper; the observer's callbacks and
	 * the delayed requery both run there.
	 */
	private Handler mainHandler = new Handler();

	private ContentObserver mReviseObserver = new ReviseObserver();

	/**
	 * Time of the last accepted refresh; starting at zero lets the first refresh through.
	 */
	private long lastPullDownTime = 0;

	private class ReviseObserver extends ContentObserver {

		public ReviseObserver() {
			super(mainHandler);
		}

		/**
		 * Each change posts its own requery 100 ms later without merging, so a burst of three
		 * changes gives three requeries and three cursor swaps.
		 */
		@Override
		public void onChange(boolean selfChange) {
			mainHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					updateRevise(reQuery());
					showEmptyTextView();
				}
			}, 100);
		}
	}

	/**
	 * swapCursor hands back the previous cursor without closing it, so it is closed here; c now
	 * belongs to the adapter.
	 */
	public void updateRevise(Cursor c) {
		final Cursor oldc = reviseMessageListAdapter.swapCursor(c);
		oldc.close();
	}

	private Cursor reQuery() {
		final Cursor c = mContentResolver.query(ReviseProvider.CONTENT_URI,
				REVISE_QUERY, null, null, null);
		return c;
	}

	/**
	 * Returns early while a task is still running, so overlapping refreshes never fetch twice; a
	 * pending, finished or cancelled task is replaced. Only the volunteer id is sent.
	 */
	@SuppressWarnings("incomplete-switch")
	public void doReviseMessageTimeline() {
		if (mReviseMessageTimelineTask != null
				&& mReviseMessageTimelineTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		} else {
			mReviseMessageTimelineTask = new RetrieveReviseMessageTimelineTask();
			TaskParams params = new TaskParams();
			params.put("volunteer_id", App.readVolunteer().getId());
			mReviseMessageTimelineTask
			.setListener(mReviseMessageTimelineTaskListener);
			mReviseMessageTimelineTask.execute(params);
		}
	}

	/**
	 * putExtra accepts a Message, so Message is Serializable or Parcelable; it travels under the
	 * "untranslate" key.
	 */
	private void gotoReviseMessageActivity(Message message) {
		Intent intent = new Intent(getActivity(), MessageReviseActivity.class);
		intent.putExtra("untranslate", message);
		startActivity(intent);
	}

	/**
	 * The resolver and adapter need the activity, so they are built here.
	 * FLAG_REGISTER_CONTENT_OBSERVER also makes the adapter watch its cursor. The spinner is shown
	 * before onRefresh so that a throttled call can hide it again.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mContentResolver = getActivity().getContentResolver();
		reviseMessageListAdapter = new SimpleCursorAdapter(getActivity(),
				R.layout.item_revise_message, reQuery(), new String[] {
						TableContent.REVISE_TABLE.Columns.FROM_CONTENT,
						TableContent.REVISE_TABLE.Columns.TO_CONTENT,
						TableContent.REVISE_TABLE.Columns.ACQUIRE_DATE,
						TableContent.REVISE_TABLE.Columns.TRANSLATE_FEE, }, new int[] {
						R.id.item_message_from_content_textview,
						R.id.item_message_to_content_textview,
						R.id.item_message_created_date_textview,
						R.id.revise_item_message_fee_textview },
						SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		setListAdapter(reviseMessageListAdapter);

		refreshLayout.setRefreshing(true);
		onRefresh();
	}

	/**
	 * Shows the no-data text when the adapter is missing or empty; a detached fragment hides the
	 * text instead.
	 */
	private void showEmptyTextView() {
		if (getActivity() != null
				&& (reviseMessageListAdapter == null
				|| reviseMessageListAdapter.getCount() == 0)) {
			emptyTextView.setVisibility(View.VISIBLE);
			emptyTextView.setText(R.string.no_data_found);
		} else {
			emptyTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_revise_message_list,
				container, false);

		ButterKnife.inject(this, v);
		refreshLayout.setOnRefreshListener(this);

		refreshLayout.setColorScheme(R.color.yellow,
				R.color.orange, R.color.chat_stranger_background,
				R.color.opacify_gray);// 设置进度动画的颜色

		emptyTextView.setVisibility(View.GONE);

		return v;
	}

	/**
	 * getItem returns the adapter's cursor moved to position. parseCursor reads that row into a
	 * Revise, whose fields are copied into a Message for the revise screen.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Revise revise = TableContent.REVISE_TABLE
				.parseCursor((Cursor) reviseMessageListAdapter.getItem(position));

		Message message = new Message();
		message.setId(revise.getId());
		message.setFrom_content(revise.getFrom_content());
		message.setFrom_lang(revise.getFrom_lang());
		message.setTo_content(revise.getTo_content());
		message.setTo_lang(revise.getTo_lang());
		message.setTranslator_fee(revise.getTranslator_fee());
		message.setCreate_date(revise.getCreate_date());

		gotoReviseMessageActivity(message);
	}

	/**
	 * Throttles refreshes: with an interval of 5000 ms and the last refresh at 10000, a pull at
	 * 12000 gives 2000 < 5000, so it shows a toast, stops the spinner and keeps the old time. A
	 * pull at 16000 gives 6000, which passes, records 16000 and fetches.
	 */
	@Override
	public void onRefresh() {
		if ((System.currentTimeMillis() - lastPullDownTime) < App
				.readServerAppInfo().getRefreshIntervalMillis()) {
			Toast.makeText(getActivity(),
					R.string.wait_a_few_seconds_to_refresh, Toast.LENGTH_SHORT)
					.show();
			refreshLayout.setRefreshing(false);
			return;
		} else {
			lastPullDownTime = System.currentTimeMillis();
		}

		doReviseMessageTimeline();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered from onCreate until onDestroy, so bus events also arrive while the fragment
		// is paused.
		App.mBus.register(this);
	}

	@Override
	public void onDestroy() {
		App.mBus.unregister(this);
		// The static adapter lets go of this screen's cursor; a pending requery is dropped.
		mainHandler.removeCallbacksAndMessages(null);
		if (reviseMessageListAdapter != null) {
			reviseMessageListAdapter.changeCursor(null);
			reviseMessageListAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// notifyForDescendants is true, so changes under any child URI also trigger a requery.
		// Registered while resumed; rows stored while paused are read here.
		mContentResolver.registerContentObserver(ReviseProvider.CONTENT_URI,
				true, mReviseObserver);
		updateRevise(reQuery());

		showEmptyTextView();
	}

	@Subscribe
	public void answerRefresh(RefreshReviseMessageEvent event) {
		// Posting to mainHandler moves the spinner and the refresh onto the handler's thread,
		// whichever thread the bus delivered on.
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
				onRefresh();
			}

		});
	}

	@Override
	public void onPause() {
		super.onPause();
		mContentResolver.unregisterContentObserver(mReviseObserver);

		if (mReviseMessageTimelineTask != null
				&& mReviseMessageTimelineTask.getStatus() == AsyncTask.Status.RUNNING) {
			// cancel(true) also interrupts the worker thread; rows stored before the cancel are
			// read by the next onResume requery.
			mReviseMessageTimelineTask.cancel(true);
		}
	}
}
