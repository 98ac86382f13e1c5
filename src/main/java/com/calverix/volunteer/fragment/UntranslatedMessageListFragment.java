package com.calverix.volunteer.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.db.TableContent;
import com.calverix.volunteer.db.UntranslateProvider;
import com.calverix.volunteer.event.OfflineEvent;
import com.calverix.volunteer.event.OnlineEvent;
import com.calverix.volunteer.event.RefreshUntranslatedMessageEvent;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.model.Untranslate;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskParams;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.UntranslatedMessageListTask;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.MessageTranslateActivity;
import com.calverix.volunteer.widget.UntranslatedCursorAdapter;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * First tab: the translation requests in the untranslate table, filled by the pushed requests and
 * by a refresh from the server. A row opens MessageTranslateActivity.
 */
public class UntranslatedMessageListFragment extends ListFragment
implements SwipeRefreshLayout.OnRefreshListener {
	private static final String TAG = "volunteer."
			+ UntranslatedMessageListFragment.class.getSimpleName();

	View emptyView;
	TextView emptyTextView;
	Button onlineButton;
	SwipeRefreshLayout refreshLayout;

	private UntranslatedCursorAdapter untranslatedListAdapter;
	private ContentResolver mContentResolver;

	private GenericTask mUntranslatedMessageListTask;
	private final TaskListener mUntranslatedMessageListTaskListener = new TaskAdapter() {

		@Override
		public void onCancelled(GenericTask task) {
			refreshLayout.setRefreshing(false);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			refreshLayout.setRefreshing(false);
			List<Message> messages = ((UntranslatedMessageListTask) task)
					.getMessageList();
			if (result != TaskResult.OK || messages == null)
				return;

			// Rows already stored keep their own timestamp, professional flag and acquire status.
			Set<Long> storedIds = new HashSet<Long>();
			Cursor c = mContentResolver.query(UntranslateProvider.CONTENT_URI,
					new String[] { TableContent.UNTRANSLATE_TABLE.Columns.ID },
					null, null, null);
			if (c != null) {
				while (c.moveToNext())
					storedIds.add(c.getLong(0));
				c.close();
			}
			for (Message message : messages) {
				if (storedIds.contains(message.getId()))
					continue;
				Untranslate untranslate = new Untranslate();
				untranslate.setId(message.getId());
				untranslate.setFrom_content(message.getFrom_content());
				untranslate.setNoti_timestamp(System.currentTimeMillis());
				mContentResolver.insert(UntranslateProvider.CONTENT_URI,
						TableContent.UNTRANSLATE_TABLE.toContentValues(untranslate));
			}
		}
	};

	private Handler mainHandler = new Handler();

	private ContentObserver mUntranslateObserver = new UntranslateObserver();

	private long lastPullDownTime = 0;

	private class UntranslateObserver extends ContentObserver {

		public UntranslateObserver() {
			super(mainHandler);
		}

		@Override
		public void onChange(boolean selfChange) {
			mainHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					untranslatedListAdapter.changeCursor(reQuery());
					showEmptyView();
				}
			}, 100);
		}
	}

	private Cursor reQuery() {
		return mContentResolver.query(UntranslateProvider.CONTENT_URI,
				TableContent.UNTRANSLATE_TABLE.getIndexColumns(), null, null, null);
	}

	public void doUntranslatedMessageList() {
		if (mUntranslatedMessageListTask != null
				&& mUntranslatedMessageListTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		} else {
			mUntranslatedMessageListTask = new UntranslatedMessageListTask();
			mUntranslatedMessageListTask
			.setListener(mUntranslatedMessageListTaskListener);
			mUntranslatedMessageListTask.execute(new TaskParams());
		}
	}

	private void gotoMessageTranslateActivity(Untranslate untranslate) {
		Intent intent = new Intent(getActivity(), MessageTranslateActivity.class);
		intent.putExtra(MainActivity.EXTRA_UNTRANSLATE, untranslate);
		startActivityForResult(intent, MainActivity.TRANSLATE_MESSAGE_REQUEST_CODE);
	}

	private static boolean isOnline() {
		return (App.mService != null) && App.mService.isAuthenticated();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mContentResolver = getActivity().getContentResolver();
		// The cursor is queried in onResume.
		untranslatedListAdapter = new UntranslatedCursorAdapter(getActivity(), null);
		setListAdapter(untranslatedListAdapter);

		// Only the first view of this fragment fetches at once; a view made again when the pager
		// returns to this tab does not.
		if (lastPullDownTime == 0) {
			refreshLayout.setRefreshing(true);
			onRefresh();
		}
	}

	private void showEmptyView() {
		if (getActivity() != null
				&& (untranslatedListAdapter == null
				|| untranslatedListAdapter.getCount() == 0)) {
			emptyView.setVisibility(View.VISIBLE);
			// Offline, the button goes online; online, the text says new requests are awaited.
			if (isOnline()) {
				emptyTextView.setText(R.string.please_wait_for_untranslate_push_data);
				onlineButton.setVisibility(View.GONE);
			} else {
				emptyTextView.setText(R.string.please_wait_for_untranslate_push_text);
				onlineButton.setVisibility(View.VISIBLE);
			}
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_untranslated_list,
				container, false);

		emptyView = v.findViewById(R.id.activity_untranslated_list_emptyview);
		emptyTextView = (TextView) v
				.findViewById(R.id.activity_untranslated_list_emptyview_text);
		onlineButton = (Button) v
				.findViewById(R.id.activity_untranslated_list_emptyview_button);
		refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swype);
		refreshLayout.setOnRefreshListener(this);

		refreshLayout.setColorScheme(R.color.yellow,
				R.color.orange, R.color.chat_stranger_background,
				R.color.opacify_gray);

		onlineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ((App.mService != null) && !isOnline()) {
					getActivity().setProgressBarIndeterminateVisibility(true);
					App.mService.login(App.readVolunteer().getOF_username(),
							App.readVolunteer().getPassword());
				}
			}
		});

		emptyView.setVisibility(View.GONE);

		return v;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Untranslate untranslate = TableContent.UntranslateTable
				.parseCursor((Cursor) untranslatedListAdapter.getItem(position));

		gotoMessageTranslateActivity(untranslate);
	}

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

		doUntranslatedMessageList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.mBus.register(this);
	}

	@Override
	public void onDestroyView() {
		// Closes the cursor; the next view gets a new adapter.
		untranslatedListAdapter.changeCursor(null);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		App.mBus.unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		mContentResolver.registerContentObserver(UntranslateProvider.CONTENT_URI,
				true, mUntranslateObserver);
		// Rows may have changed while the observer was off.
		untranslatedListAdapter.changeCursor(reQuery());

		showEmptyView();
	}

	@Subscribe
	public void answerRefresh(RefreshUntranslatedMessageEvent event) {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
				onRefresh();
			}

		});
	}

	@Subscribe
	public void answerOnline(OnlineEvent event) {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				showEmptyView();
			}

		});
	}

	@Subscribe
	public void answerOffline(OfflineEvent event) {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				showEmptyView();
			}

		});
	}

	@Override
	public void onPause() {
		super.onPause();

		mContentResolver.unregisterContentObserver(mUntranslateObserver);
		if (mUntranslatedMessageListTask != null
				&& mUntranslatedMessageListTask.getStatus() == AsyncTask.Status.RUNNING) {
			mUntranslatedMessageListTask.cancel(true);
		}
	}
}
