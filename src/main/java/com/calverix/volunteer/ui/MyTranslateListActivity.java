/*
 * Shows the user's own messages one page at a time, filtered by message type and by a begin/end
 * date range. The range comes either from intent extras or from a month picked in a menu of the
 * last twelve months. Menu choices and month picks reset the paging cursor, clear the adapter and
 * start a new load. Scrolling to the bottom sets the cursor to the last item's update date and
 * fetches the next page. The shared task listener appends each page, hides or shows the empty
 * text, and drops the loading footer once a short page arrives.
 */
package com.calverix.volunteer.ui;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calverix.volunteer.R;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.MyMessageTimelineTask;
import com.calverix.volunteer.utils.AppPreferences;
import com.calverix.volunteer.utils.DateUtils;
import com.calverix.volunteer.widget.CustomDialog;
import com.calverix.volunteer.widget.MyMessageArrayListAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each load goes through doMyMessageTimeline, which reads mMessageType, mBeginDate, mEndDate and
 * mLastUpdateDate at the moment the task is built. Set these fields first, then call it.
 */
public class MyTranslateListActivity extends ListActivity {
	public static final String EXTRA_SEARCH_BEGIN_DATE = "EXTRA_SEARCH_BEGIN_DATE";
	public static final String EXTRA_SEARCH_END_DATE = "EXTRA_SEARCH_END_DATE";

	/**
	 * Points at the live activity from onCreate until that same object is destroyed, so other code
	 * can reach it statically.
	 */
	public static MyTranslateListActivity instance = null;

	protected final String TAG = "volunteer."
			+ MyTranslateListActivity.class.getSimpleName();

	/**
	 * Static, so it is shared by every instance. onCreate resets it to the all-types value before
	 * the first load, so a filter left by an earlier screen is not reused.
	 */
	private static int mMessageType;

	@InjectView(android.R.id.list)
	ListView translateList;
	@InjectView(R.id.my_translate_emptyview_text)
	TextView emptyTextView;

	/**
	 * UTC range strings passed to the task; getBeginDateEndDate fills them for a picked month, or
	 * they come from intent extras.
	 */
	private String mBeginDate;
	private String mEndDate;
	/**
	 * Paging cursor. Null or empty means "first page of a new query"; otherwise it is the update
	 * date of the last loaded message.
	 */
	private String mLastUpdateDate;

	protected GenericTask mMyMessageTimelineTask;

	MyMessageArrayListAdapter myMessageListAdapter;

	/**
	 * Twelve "yyyy-MM" labels, newest first; index 0 is the current month.
	 */
	String[] monthly = null;

	private MenuItem translateTypeMenu;

	private MenuItem selectMonthMenu;

	/**
	 * Set to 1 when the range came from intent extras; the options menu is then not inflated, so
	 * both menu item fields stay null.
	 */
	private int flag = 0;

	/**
	 * Footer row shown while another page is loading. It is removed once the last page arrives and
	 * added back for each new query.
	 */
	private View moreView;

	/**
	 * Only one load runs at a time. A next page asked for while a task is RUNNING is ignored, not
	 * queued; a new filter or month (an empty mLastUpdateDate) cancels the running load instead.
	 */
	public void doMyMessageTimeline() {
		if (mMyMessageTimelineTask != null && TextUtils.isEmpty(mLastUpdateDate))
			mMyMessageTimelineTask.cancel(true);
		// Besides the RUNNING check, a FINISHED or PENDING task is also replaced by a fresh one,
		// as is a task the previous statement just cancelled.
		if (mMyMessageTimelineTask == null || mMyMessageTimelineTask.isCancelled()
				|| mMyMessageTimelineTask.getStatus() != AsyncTask.Status.RUNNING) {

			mMyMessageTimelineTask = new MyMessageTimelineTask(mMessageType,
					mBeginDate, mEndDate, mLastUpdateDate);
			mMyMessageTimelineTask.setListener(mMyMessageTimelineTaskListener);
			mMyMessageTimelineTask.execute();
		}
	}

	protected Message getContextItemMessage(int position) {
		return myMessageListAdapter.getItem(position);
	}

	/**
	 * Walks back one calendar month per step from now. Calendar.add handles the year change, so
	 * January is followed by December of the year before.
	 */
	private String[] getMonthly() {
		DateFormat DF_yyyyMM = new SimpleDateFormat("yyyy-MM",
				Locale.getDefault());
		String[] monthly = new String[12];
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 12; i++) {
			monthly[i] = DF_yyyyMM.format(c.getTime());
			c.add(Calendar.MONTH, -1);
		}
		return monthly;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView; this one lets the task listener
		// toggle the title-bar spinner.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.activity_my_translate_list);
		// Must follow setContentView, since the injector looks the views up in the inflated
		// layout.
		ButterKnife.inject(this);

		getActionBar().setTitle(R.string.mine_tab_item_translates);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		instance = this;
		Bundle extras = getIntent().getExtras();

		monthly = getMonthly();

		// With extras the range is taken as given; without them it defaults to the whole current
		// month.
		if (extras != null) {
			mBeginDate = extras.getString(EXTRA_SEARCH_BEGIN_DATE);
			mEndDate = extras.getString(EXTRA_SEARCH_END_DATE);

			flag = 1;
		} else {
			monthly = getMonthly();
			getBeginDateEndDate(monthly[0]);
		}

		setupComponents();
		mMessageType = AppPreferences.MESSAGE_ALL_TYPE;
		doMyMessageTimeline();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items are looked up right after inflating, and the month item's short title starts
		// as the current month to match the default range.
		if (flag != 1) {
			getMenuInflater().inflate(R.menu.my_translate_actions, menu);
			selectMonthMenu = menu
					.findItem(R.id.my_translator_action_select_month);
			selectMonthMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			translateTypeMenu = menu
					.findItem(R.id.my_translator_action_translate_type);
			translateTypeMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			selectMonthMenu.setTitleCondensed(monthly[0]);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops a running load from delivering its page to a destroyed activity.
		if (mMyMessageTimelineTask != null
				&& mMyMessageTimelineTask.getStatus() == AsyncTask.Status.RUNNING) {
			mMyMessageTimelineTask.cancel(true);
			setProgressBarIndeterminateVisibility(false);
		}
		// Cleared only if no newer instance has already replaced the reference.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu action may start a new query with more than one page, so a footer removed after
		// a short final page is restored first.
		if (getListView().getFooterViewsCount() == 0) {
			getListView().addFooterView(moreView);
		}

		if (item.getItemId() == R.id.my_translator_action_select_month) {
			selectMonth();

		} else if (item.getItemId() == R.id.my_translator_action_all) {
			searchAll(item);

		} else if (item.getItemId() == R.id.my_translator_action_translates) {
			searchTranslates(item);
		} else if (item.getItemId() == R.id.my_translator_action_error) {
			searchErrorCorrection(item);
		} else if (item.getItemId() == R.id.my_translator_action_revise) {
			searchRevise(item);
		} else if (item.getItemId() == R.id.my_translator_action_return_back) {
			searchReturn(item);
		} else if (item.getItemId() == R.id.my_translator_action_timeout) {
			searchTimeout(item);
		} else if (item.getItemId() == android.R.id.home) {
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

	/**
	 * Like the other search methods: sets the type, empties the cursor so the load is treated as a
	 * new query (and any running load is cancelled), clears the list, shows the choice's title,
	 * then loads.
	 */
	public void searchAll(MenuItem menuItem) {
		mMessageType = AppPreferences.MESSAGE_ALL_TYPE;
		mLastUpdateDate = "";
		myMessageListAdapter.clear();

		translateTypeMenu.setTitleCondensed(menuItem.getTitle().toString());

		doMyMessageTimeline();
	}

	public void searchErrorCorrection(MenuItem menuItem) {
		mMessageType = AppPreferences.MESSAGE_REVISE_TYPE;
		mLastUpdateDate = "";
		myMessageListAdapter.clear();

		translateTypeMenu.setTitleCondensed(menuItem.getTitle().toString());

		doMyMessageTimeline();
	}

	public void searchRevise(MenuItem menuItem) {
		mMessageType = AppPreferences.MESSAGE_OTHER_REVISE_TYPE;
		mLastUpdateDate = "";
		myMessageListAdapter.clear();

		translateTypeMenu.setTitleCondensed(menuItem.getTitle().toString());

		doMyMessageTimeline();
	}

	public void searchReturn(MenuItem menuItem) {
		mMessageType = AppPreferences.MESSAGE_OTHER_RETURN_TYPE;
		mLastUpdateDate = "";
		myMessageListAdapter.clear();

		translateTypeMenu.setTitleCondensed(menuItem.getTitle().toString());

		doMyMessageTimeline();
	}

	public void searchTimeout(MenuItem menuItem) {
		mMessageType = AppPreferences.MESSAGE_OTHER_TIMEOUT_TYPE;
		mLastUpdateDate = "";
		myMessageListAdapter.clear();
		
		translateTypeMenu.setTitleCondensed(menuItem.getTitle().toString());
		
		doMyMessageTimeline();
	}

	public void searchTranslates(MenuItem menuItem) {
		mMessageType = AppPreferences.MESSAGE_TRANSLATED_TYPE;
		mLastUpdateDate = "";
		myMessageListAdapter.clear();

		translateTypeMenu.setTitleCondensed(menuItem.getTitle().toString());

		doMyMessageTimeline();
	}

	/**
	 * Picking a month restores the footer, resets the cursor and list, recomputes the range from
	 * the chosen label, and starts a new load.
	 */
	public void selectMonth() {
		CustomDialog monthDialog = new CustomDialog(this);
		monthDialog.setTitle(R.string.select_month);

		monthDialog.setItems(monthly, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (getListView().getFooterViewsCount() == 0) {
					getListView().addFooterView(moreView);
				}
				mLastUpdateDate = "";
				selectMonthMenu.setTitleCondensed(monthly[which]);
				myMessageListAdapter.clear();
				getBeginDateEndDate(monthly[which]);
				doMyMessageTimeline();
			}
		});

		monthDialog.show();
	}

	/**
	 * One listener serves both first pages and further pages; it tells them apart by whether the
	 * adapter already held items.
	 */
	protected final TaskListener mMyMessageTimelineTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			setProgressBarIndeterminateVisibility(false);

			MyMessageTimelineTask myMessageTimelineTask = (MyMessageTimelineTask) task;
			if (result == TaskResult.OK) {
				List<Message> messageList = myMessageTimelineTask
						.getMessageList();

				// A non-empty adapter before appending means this result is a further page, so the
				// loading footer and empty text are hidden.
				if (myMessageListAdapter.getCount() > 0) {
					moreView.setVisibility(View.GONE);
					emptyTextView.setVisibility(View.GONE);
				}
				for (Message item : messageList) {
					myMessageListAdapter.add(item);
				}

				// An empty adapter after appending means the query matched nothing. Otherwise, a
				// page shorter than PAGE_COUNT is taken as the last one, and removing the footer
				// stops further bottom-of-list loads.
				if (myMessageListAdapter.getCount() == 0) {
					emptyTextView.setVisibility(View.VISIBLE);
					emptyTextView.setText(R.string.no_data_found);
				} else if (messageList.size() < AppPreferences.PAGE_COUNT) {
					getListView().removeFooterView(moreView);
				}

			} else if (result == TaskResult.IO_ERROR) {
				// Only IO errors are reported; any other non-OK result is dropped without
				// feedback.
				Toast.makeText(MyTranslateListActivity.this,
						myMessageTimelineTask.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}
	};

	protected void setupComponents() {
		translateList
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// view.getCount() includes the footer while it is attached. With 20
						// messages plus the footer, the load starts when scrolling settles with
						// position 20, the footer, visible.
						if (view.getLastVisiblePosition() == view.getCount() - 1
								&& scrollState == SCROLL_STATE_IDLE) {

							moreView.setVisibility(View.VISIBLE);

							// A non-empty cursor makes doMyMessageTimeline skip the call if a load
							// is still running, rather than cancel it.
							mLastUpdateDate = getContextItemMessage(
									myMessageListAdapter.getCount() - 1)
									.getUpdate_date();

							doMyMessageTimeline();
						}
					}
				});

		moreView = getLayoutInflater().inflate(R.layout.my_message_list_load,
				null);
		// The footer is added before setListAdapter, so the list wraps the adapter with footer
		// support from the start.
		getListView().addFooterView(moreView);

		myMessageListAdapter = new MyMessageArrayListAdapter(this);
		setListAdapter(myMessageListAdapter);

		getListView().setEmptyView(emptyTextView);
	}

	/**
	 * Builds the UTC range for a "yyyy-MM" label: begin is the first of that month at midnight,
	 * local time, converted to UTC.
	 */
	public void getBeginDateEndDate(String month) {
		String currentSelectDay = month + "-01 00:00:00";
		String beginUtcDate = DateUtils.convToUtcDateString(currentSelectDay);
		mBeginDate = beginUtcDate;

		Date selectBeginDate = DateUtils.parseDate(currentSelectDay);
		Calendar cd = Calendar.getInstance();
		cd.setTime(selectBeginDate);
		// Adding one month gives midnight on the first of the next month, rolling December into
		// January of the next year. This end point is formatted and converted to UTC like the
		// begin.
		cd.add(Calendar.MONTH, 1);
		Date endDate = cd.getTime();

		String endDateStr = DateUtils.DF_yyyyMMddHHmmssSSS.format(endDate);
		String endUtcDate = DateUtils.convToUtcDateString(endDateStr);
		mEndDate = endUtcDate;
	}
}
