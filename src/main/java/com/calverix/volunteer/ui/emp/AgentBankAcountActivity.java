/*
 * Lets the user pick a payout bank from an image spinner, edit the account and holder name, and
 * save all three as one profile change. setupComponents fills the spinner from a string array of
 * drawable names, selects the saved bank and loads the saved account fields. The save menu item
 * runs saveChangeData, which validates input and starts a VolunteerProfileChangeTask. The task
 * listener locks the form while it runs, unlocks it with the task's message on failure, and on
 * success returns the updated volunteer and finishes. agent_bank is shared between the spinner
 * listener and the save step.
 */
package com.calverix.volunteer.ui.emp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskParams;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.VolunteerProfileChangeTask;
import com.calverix.volunteer.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentBankAcountActivity extends FragmentActivity {

	protected final String TAG = "volunteer."
			+ AgentBankAcountActivity.class.getSimpleName();

	/**
	 * Selected bank name taken from bank_image_name_array; starts as the saved value and is
	 * replaced on each spinner selection. saveChangeData checks it against "paypal" and "alipay"
	 * and sends it as the first field.
	 */
	private String agent_bank;
	@InjectView(R.id.profile_agent_setting_account_title_textview)
	EditText mAccountTextView;
	@InjectView(R.id.profile_agent_setting_account_name_title_textview)
	EditText mAccountNameTextView;
	@InjectView(R.id.profile_agent_setting_bank_spinner)
	Spinner mBankSpinner;

	private GenericTask mVolunteerProfileChangeTask;

	/**
	 * Parallel to TO_IDS: SimpleAdapter binds each row's "bank_img" value to the image view
	 * bank_spinner_swap_img.
	 */
	private static final String[] STRING_FROM = new String[] { "bank_img" };
	private static final int[] TO_IDS = { R.id.bank_spinner_swap_img };

	/**
	 * Any result other than TaskResult.OK is handled as a failure and shows the task's message.
	 */
	private final TaskListener mVolunteerProfileChangeTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			final VolunteerProfileChangeTask volunteerProfileChangeTask = (VolunteerProfileChangeTask) task;

			if (result == TaskResult.OK) {
				final Volunteer volunteer = volunteerProfileChangeTask
						.getVolunteer();
				onBankAccountChangeSuccess(volunteer);
			} else {
				final String msg = volunteerProfileChangeTask.getMsg();
				onBankAccountChangeFailure(msg);
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			onBankAccountChangeBegin();
		}
	};
	private MenuItem menuItemSave;

	private void disableEntry() {
		mAccountTextView.setEnabled(false);
		mAccountNameTextView.setEnabled(false);
		mBankSpinner.setEnabled(false);
	}

	/**
	 * Reads the stored volunteer each time, so calling it after a spinner change replaces typed
	 * text with the saved account and name; empty saved values clear the fields.
	 */
	public void displayInputAccountData() {
		if (!Utils.isEmpty(App.readVolunteer().getAgent_account())) {
			mAccountTextView
					.setText(App.readVolunteer().getAgent_account());
		} else {
			mAccountTextView.setText("");
		}
		if (!Utils.isEmpty(App.readVolunteer().getAgent_account_name())) {
			mAccountNameTextView.setText(App.readVolunteer().getAgent_account_name());
		} else {
			mAccountNameTextView.setText("");
		}
	}

	private void enableEntry() {
		mAccountTextView.setEnabled(true);
		mAccountNameTextView.setEnabled(true);
		mBankSpinner.setEnabled(true);
	}

	int getContentView() {
		return R.layout.activity_agent_account;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, as Android requires for window features; it enables the
		// title bar progress shown during the save.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(getContentView());
		// Binds the annotated fields from the layout just set; setupComponents below relies on
		// them being non-null.
		ButterKnife.inject(this);

		getActionBar().setTitle(R.string.payment_method);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		setupComponents();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_actions, menu);
		menuItemSave = menu.findItem(R.id.menu_item_action_save);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// menuItemSave is assigned in onCreateOptionsMenu, so this comparison relies on the menu
		// having been created. Every item is reported as handled.
		if (item.getItemId() == menuItemSave.getItemId()) {
			saveChangeData();
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	protected void onBankAccountChangeBegin() {
		this.setProgressBarIndeterminateVisibility(true);
		disableEntry();
	}

	protected void onBankAccountChangeFailure(String msg) {
		this.setProgressBarIndeterminateVisibility(false);
		Toast.makeText(App.mContext, msg, Toast.LENGTH_SHORT).show();
		enableEntry();
	}

	protected void onBankAccountChangeSuccess(Volunteer volunteer) {
		this.setProgressBarIndeterminateVisibility(false);
		Toast.makeText(App.mContext, R.string.save_success, Toast.LENGTH_SHORT)
				.show();
		enableEntry();

		// Hands the updated volunteer back with RESULT_OK under "EXTRA_VOLUNTEER" for the calling
		// screen to read.
		final Intent intent = new Intent(this, ProfileActivity.class);
		intent.putExtra("EXTRA_VOLUNTEER", volunteer);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onStart() {
		super.onStart();

	}

	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Only a task still RUNNING is cancelled, together with hiding the progress indicator;
		// pending or finished tasks are left as they are.
		if ((mVolunteerProfileChangeTask != null)
				&& (mVolunteerProfileChangeTask.getStatus() == AsyncTask.Status.RUNNING)) {
			mVolunteerProfileChangeTask.cancel(true);
			this.setProgressBarIndeterminateVisibility(false);
		}
		super.onDestroy();
	}

	public void saveChangeData() {
		final String agentAccount = mAccountTextView.getText().toString().trim();
		final String agentAccountName = mAccountNameTextView.getText().toString().trim();
		if (Utils.isEmpty(agentAccount)) {
			Toast.makeText(App.mContext, R.string.please_input_account,
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (!Utils.isEmpty(agentAccount)) {
				
				// PayPal accounts must be valid e-mail addresses; Alipay accepts a numeric account
				// or an e-mail; other banks get no format check. For example "12345" passes for
				// alipay but is rejected for paypal.
				if (agent_bank.equals("paypal")&& !Utils.isMailValid(agentAccount)) {
						Toast.makeText(App.mContext,
								R.string.input_account_error2,
								Toast.LENGTH_SHORT).show();
						return;
				} else if (agent_bank.equals("alipay")&& !Utils.isNumeric(agentAccount) && !Utils.isMailValid(agentAccount)) {
					Toast.makeText(App.mContext,
							R.string.input_account_error,
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		if (Utils.isEmpty(agentAccountName)) {
			Toast.makeText(App.mContext, R.string.please_input_account_name,
					Toast.LENGTH_SHORT).show();
			return;
		} else if (!Utils.isEmpty(agentAccountName) && agentAccountName.indexOf(",") > -1) {
			Toast.makeText(App.mContext, R.string.please_correct_input_account_name,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Key and value list fields in the same order: bank "alipay", account "12345" and name
		// "Ann" give the value "alipay,12345,Ann".
		final String key = "agent_bank,agent_account,agent_account_name";
		final String value = agent_bank + "," + agentAccount + "," + agentAccountName;
		mVolunteerProfileChangeTask = new VolunteerProfileChangeTask(key,
				value);
		mVolunteerProfileChangeTask
				.setListener(mVolunteerProfileChangeTaskListener);
		mVolunteerProfileChangeTask
				.execute(new TaskParams[] {});
	}

	protected void setupComponents() {
		// Read before the selection loop below, which matches the saved bank against the array.
		agent_bank = App.readVolunteer().getAgent_bank();
		
		
		final String[] storeBank = App.mContext.getResources().getStringArray(
				R.array.bank_image_name_array);
		
		// One map per array entry in array order, so a spinner position equals the index into
		// storeBank; a name with no drawable gets identifier 0.
		final List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < storeBank.length; i++) {
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("bank_img", getResources().getIdentifier(storeBank[i],
					"drawable", getPackageName()));
			mapList.add(map);
		}
		
		final SimpleAdapter mSimpleAdapter = new SimpleAdapter(this,
				mapList, R.layout.item_bank_spinner_lang, STRING_FROM, TO_IDS);
		mBankSpinner.setAdapter(mSimpleAdapter);
		
		// If the saved bank matches no entry, the spinner's selection is left as it was.
		int i = 0;
		for (i = 0; i < storeBank.length; i++) {
			if (storeBank[i].equals(agent_bank)) {
				mBankSpinner.setSelection(i);
				break;
			}
		}
		
		mBankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				agent_bank = storeBank[position];
				if (agent_bank.equals("paypal")) {
					mAccountTextView.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				}
				displayInputAccountData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		displayInputAccountData();
	}
}
