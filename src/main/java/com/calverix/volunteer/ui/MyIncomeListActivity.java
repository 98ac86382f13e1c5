/*
 * Lists the volunteer's income records, with a list header showing the current balance, the
 * balance at the last exchange and a link to the translation work done since then. onCreate binds
 * the views, adds the header and starts a RetrieveMyIncomeTask. The task's listener fills the
 * header from the first record and sets a SimpleAdapter over all records. lastExchangeDate, set by
 * that listener, is the begin date the header link passes to MyTranslateListActivity. The action
 * menu item checks the payment settings before opening ExchangeMyBalanceActivity.
 */
package com.calverix.volunteer.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import com.calverix.volunteer.task.impl.RetrieveMyIncomeTask;
import com.calverix.volunteer.ui.emp.ExchangeMyBalanceActivity;
import com.calverix.volunteer.utils.DateUtils;
import com.calverix.volunteer.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIncomeListActivity extends FragmentActivity {

	/**
	 * Parallel to TO_IDS by position: amount goes to the point text, currency to the money text,
	 * and create_date to the date. The keys must match the maps built in doViewSetAdapter.
	 */
	private static final String[] STRING_FROM = new String[] { "amount",
			"currency", "create_date" };
	private static final int[] TO_IDS = new int[] {
			R.id.listitem_income_point_text, R.id.listitem_income_money_text,
			R.id.listitem_income_date };
	@InjectView(R.id.activity_salary_history_listView)
	ListView mMyIncomeListView;
	@InjectView(R.id.activity_salary_emptyview_text)
	TextView emptyTextView;

	protected final String TAG = "volunteer." + MyIncomeListActivity.class.getSimpleName();
	private MenuItem menuItemExchangeBalance;
	private GenericTask mRetrieveMyIncomeTask;
	private String lastExchangeDate;
	View headerView;

	TextView currentExchangeBalanceTextView;
	TextView lastExchangeBalanceTextView;
	TextView recentWorkDetailTextView;

	View lastExchangeBalanceView;

	/**
	 * The spinner is hidden whatever the result. On failure, only a toast is shown and the header
	 * and list are left unchanged.
	 */
	private final TaskListener mMyIncomeListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			setProgressBarIndeterminateVisibility(false);
			RetrieveMyIncomeTask retrieveMyIncomeTask = (RetrieveMyIncomeTask) task;
			if (result == TaskResult.OK) {
				List<Map<String, String>> myIncomeList = retrieveMyIncomeTask
						.getMyIncomeList();
				if (myIncomeList != null && myIncomeList.size() > 0) {
					emptyTextView.setVisibility(View.GONE);
					
					// The first record supplies both the last-exchange balance and the begin date
					// for the work-details link.
					Map<String, String> income = myIncomeList.get(0);
					
					// parseDouble throws if the record lacks a numeric "balance".
					double lastExchangeBalance = Double.parseDouble(income.get("balance"));

					lastExchangeDate = income.get("create_date");

					// The change since the last exchange; for example, a current balance of 120
					// and a last balance of 80 give 40 for recent_work_details_with_change_count.
					double changeBalance = App.readVolunteer().getBalance() - lastExchangeBalance;
					// A zero last balance hides the last-exchange row and shows the plain detail
					// text without a count.
					if (lastExchangeBalance == 0) {
						lastExchangeBalanceView.setVisibility(View.GONE);

						recentWorkDetailTextView
								.setText(R.string.recent_work_details);
					} else {
						lastExchangeBalanceTextView.setVisibility(View.VISIBLE);
				 		lastExchangeBalanceTextView
								.setText(String.valueOf(lastExchangeBalance));
						recentWorkDetailTextView
								.setText(getString(
										R.string.recent_work_details_with_change_count,
										changeBalance));
					}
					currentExchangeBalanceTextView
							.setText(String.valueOf(App.readVolunteer()
									.getBalance()));
				} else {
					emptyTextView.setVisibility(View.VISIBLE);
					lastExchangeBalanceView.setVisibility(View.GONE);
					lastExchangeBalanceTextView.setText("0");
					// With no records, the begin date falls back to 1970-01-01, so the detail link
					// covers all work.
					lastExchangeDate = "1970-01-01";
					recentWorkDetailTextView
							.setText(R.string.search_work_details);
					currentExchangeBalanceTextView
							.setText(String.valueOf(App.readVolunteer()
									.getBalance()));
				}

				// The adapter is rebuilt on every successful load, including when the list is
				// empty.
				doViewSetAdapter(retrieveMyIncomeTask.getMyIncomeList());
			} else {
				final String msg = task.getMsg();
				Toast.makeText(MyIncomeListActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			setProgressBarIndeterminateVisibility(true);
		}
	};

	/**
	 * Same guard as the revise screen: a load starts only when no task is RUNNING, with a new task
	 * object each time.
	 */
	public void doRetrieveMyIncomeList() {
		if (mRetrieveMyIncomeTask == null || mRetrieveMyIncomeTask.getStatus() != AsyncTask.Status.RUNNING) {
			mRetrieveMyIncomeTask = new RetrieveMyIncomeTask();
			mRetrieveMyIncomeTask
					.setListener(mMyIncomeListener);
			mRetrieveMyIncomeTask.execute();
		}
	}

	/**
	 * Builds display maps from the raw records. The amount gets the point suffix, the currency
	 * code is joined directly to currency_name, and create_date is converted by
	 * DateUtils.convUtcDateString.
	 */
	public void doViewSetAdapter(List<Map<String, String>> myIncomeList) {
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < myIncomeList.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();

			map.put("amount", myIncomeList.get(i).get("amount")
					+ getString(R.string.translate_summary_point));
			map.put("currency", myIncomeList.get(i).get("currency")
					+ myIncomeList.get(i).get("currency_name"));
			map.put("create_date", DateUtils.convUtcDateString(myIncomeList
					.get(i).get("create_date")));
			mapList.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, mapList, // 数据源
				R.layout.item_income, // ListItem的XML实现
				STRING_FROM,
				TO_IDS);

		// 添加并且显示
		mMyIncomeListView.setAdapter(mSimpleAdapter);
	}

	/**
	 * The layout onCreate passes to setContentView.
	 */
	int getContentView() {
		return R.layout.activity_salary_list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(getContentView());
		ButterKnife.inject(this);
		getActionBar().setTitle(R.string.mine_tab_item_income);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Must run before the task starts, because the listener writes to the header views that
		// setupUserIncomeHeaderView assigns.
		setupComponents();

		doRetrieveMyIncomeList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.exchange_balance_actions, menu);
		menuItemExchangeBalance = menu.findItem(R.id.menu_item_action_save);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// These are separate ifs rather than else-if, so each item id is tested against both
		// branches.
		if (item.getItemId() == menuItemExchangeBalance.getItemId()) {
			checkExchange();
		}
		if (item.getItemId() == android.R.id.home) {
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
		// A running load is cancelled with interruption, and its spinner is hidden.
		if (mRetrieveMyIncomeTask != null
				&& mRetrieveMyIncomeTask.getStatus() == AsyncTask.Status.RUNNING) {
			mRetrieveMyIncomeTask.cancel(true);
			setProgressBarIndeterminateVisibility(false);
		}
		super.onDestroy();
	}

	protected void setupComponents() {
		emptyTextView.setVisibility(View.GONE);

		headerView = setupUserIncomeHeaderView();
		// The header is added before any adapter is set and occupies list position 0, above the
		// income rows.
		mMyIncomeListView.addHeaderView(headerView);

	}

	private View setupUserIncomeHeaderView() {
		View view = View.inflate(this,
				R.layout.item_exchange_list_header, null);
		// The header views are looked up on the inflated header, because they are not part of the
		// content view that the injector binds.
		lastExchangeBalanceView = ButterKnife.findById(view, R.id.exchange_list_last_exchange_balance_layout);
		lastExchangeBalanceTextView = ButterKnife.findById(view, R.id.exchange_list_last_exchange_balance_textview);
		recentWorkDetailTextView = ButterKnife.findById(view, R.id.exchange_list_recent_translate_details_textview);
		currentExchangeBalanceTextView = ButterKnife.findById(view, R.id.exchange_list_current_balance_textview);

		recentWorkDetailTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到我的翻译工作详情
				Intent intent = new Intent(MyIncomeListActivity.this,
						MyTranslateListActivity.class);

				// Before the first successful load, lastExchangeDate is still null and is passed
				// as null.
				intent.putExtra("EXTRA_SEARCH_BEGIN_DATE",
						lastExchangeDate);

				// The end date is taken at click time, formatted with DF_yyyyMMddHHmmssSSS and
				// then converted to UTC, so each tap searches up to the current moment.
				Date currentDate = Calendar.getInstance().getTime();
				// 设置时间为当前时间
				final String searchEndDate = DateUtils.DF_yyyyMMddHHmmssSSS
						.format(currentDate);
				String endUtcDate = DateUtils.convToUtcDateString(searchEndDate);
				intent.putExtra("EXTRA_SEARCH_END_DATE", endUtcDate);

				startActivity(intent);

			}
		});
		
		return view;
	}

	/**
	 * An empty agent account is checked first. The mobile check applies only when the agent bank
	 * is "alipay". The exchange screen opens only when neither check stops it.
	 */
	private void checkExchange() {
		if (Utils.isEmpty(App.readVolunteer().getAgent_account())) {
			Utils.checkExchange(this, 
					getString(R.string.exchange_need_pay_setting),
					1);
		} else if ("alipay".equals(App.readVolunteer().getAgent_bank())
				&& Utils.isEmpty(App.readVolunteer().getMobile())) {
			Utils.checkExchange(this, getString(R.string.exchange_need_mobile),
					2);
		} else {
			Intent intent = new Intent(this, ExchangeMyBalanceActivity.class);
			startActivity(intent);
		}
	}

}
