/*
 * At start the header shows the stored volunteer's balance, and no request is made. The exchange
 * action calls doExchange, which runs one ExchangeTask at a time. The task's listener shows the
 * spinner and disables the action while the task runs. On OK, onExchangeSuccess stores the
 * returned volunteer, posts the event and refreshes both balance lines. Otherwise the task's
 * message is toasted and the action is enabled again. onDestroy cancels a task that is still
 * running.
 */
package com.calverix.volunteer.ui.emp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.event.BalanceChangeEvent;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskParams;
import com.calverix.volunteer.task.TaskResult;

/**
 * Shows the current balance and exchanges it from the action bar. The updated volunteer is stored
 * and BalanceChangeEvent tells the other screens.
 */
public class ExchangeMyBalanceActivity extends FragmentActivity {

	protected final String TAG = "volunteer."
			+ ExchangeMyBalanceActivity.class.getSimpleName();

	/**
	 * The row with the balance after an exchange; it is hidden until the first successful exchange
	 * made on this screen.
	 */
	View lastExchangeBalanceView;
	TextView lastExchangeBalanceTextView;
	TextView recentWorkDetailTextView;
	TextView currentBalanceTextView;

	/**
	 * Null until the menu is created; setExchangeEnabled allows for that.
	 */
	private MenuItem menuItemExchange;
	private GenericTask mExchangeTask;

	/**
	 * The spinner is hidden on either result before the branch, so success and failure both end
	 * with it off.
	 */
	private final TaskListener mExchangeTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			setProgressBarIndeterminateVisibility(false);
			if (result == TaskResult.OK) {
				// The cast holds because doExchange gives this listener only to ExchangeTask
				// instances.
				onExchangeSuccess(((ExchangeTask) task).getVolunteer());
			} else {
				Toast.makeText(ExchangeMyBalanceActivity.this, task.getMsg(),
						Toast.LENGTH_SHORT).show();
				setExchangeEnabled(true);
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			setProgressBarIndeterminateVisibility(true);
			setExchangeEnabled(false);
		}
	};

	/**
	 * Exchanges the balance on the server and keeps the volunteer it returns.
	 */
	static class ExchangeTask extends GenericTask {
		private Volunteer volunteer;

		@Override
		protected TaskResult _doInBackground() throws Exception {
			// Returns OK whenever the call does not throw; the volunteer kept here is what the
			// listener reads afterwards through getVolunteer.
			volunteer = App.getHttpServer().exchangeMyBalance();
			return TaskResult.OK;
		}

		public Volunteer getVolunteer() {
			return volunteer;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.activity_exchange_balance);
		getActionBar().setTitle(R.string.my_exchange_balance);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		setupComponents();
	}

	private void setupComponents() {
		// The header is inflated on its own and appended to the content view, so its children are
		// looked up from the header rather than from the activity.
		ViewGroup content = (ViewGroup) findViewById(R.id.activity_exchange_balance_view);
		View header = View.inflate(this, R.layout.item_exchange_list_header, null);
		content.addView(header);

		lastExchangeBalanceView = header.findViewById(R.id.exchange_list_last_exchange_balance_layout);
		lastExchangeBalanceTextView = (TextView) header.findViewById(R.id.exchange_list_last_exchange_balance_textview);
		recentWorkDetailTextView = (TextView) header.findViewById(R.id.exchange_list_recent_translate_details_textview);
		currentBalanceTextView = (TextView) header.findViewById(R.id.exchange_list_current_balance_textview);

		// The balance after an exchange shows only once one is made here.
		lastExchangeBalanceView.setVisibility(View.GONE);
		recentWorkDetailTextView.setVisibility(View.GONE);
		// Taken from App.readVolunteer() when the screen opens; the server is not asked here.
		currentBalanceTextView.setText(formatPoint(App.readVolunteer().getBalance()));
	}

	/**
	 * A double is concatenated as it stands, so 12.5 shows as "12.5 " plus the point label, and 10
	 * shows as "10.0 " plus the label.
	 */
	private String formatPoint(double balance) {
		return balance + " " + getString(R.string.my_exchange_point);
	}

	private void setExchangeEnabled(boolean enabled) {
		if (menuItemExchange != null) {
			menuItemExchange.setEnabled(enabled);
		}
	}

	/**
	 * The volunteer is written before the event is posted; swapping the two would let subscribers
	 * act before the store changes.
	 */
	private void onExchangeSuccess(Volunteer volunteer) {
		App.writeVolunteer(volunteer);
		App.mBus.post(new BalanceChangeEvent());

		String balance = formatPoint(volunteer.getBalance());
		// The last-exchange line and the current balance both show the returned balance.
		lastExchangeBalanceTextView.setText(balance);
		lastExchangeBalanceView.setVisibility(View.VISIBLE);
		currentBalanceTextView.setText(balance);
		setExchangeEnabled(true);

		Toast.makeText(this, getString(R.string.exchange_after_balance) + " "
				+ balance, Toast.LENGTH_SHORT).show();
	}

	/**
	 * One exchange at a time; a tap while one is RUNNING does nothing.
	 */
	public void doExchange() {
		if (mExchangeTask == null
				|| mExchangeTask.getStatus() != AsyncTask.Status.RUNNING) {
			mExchangeTask = new ExchangeTask();
			mExchangeTask.setListener(mExchangeTaskListener);
			mExchangeTask.execute(new TaskParams[0]);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.exchange_balance_actions, menu);
		// The exchange action reuses the save item id, which is why onOptionsItemSelected matches
		// menu_item_action_save.
		menuItemExchange = menu.findItem(R.id.menu_item_action_save);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_item_action_save) {
			doExchange();
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Only a running task is cancelled, and the spinner is hidden because that run will not
		// report back.
		if (mExchangeTask != null
				&& mExchangeTask.getStatus() == AsyncTask.Status.RUNNING) {
			mExchangeTask.cancel(true);
			setProgressBarIndeterminateVisibility(false);
		}
		super.onDestroy();
	}
}
