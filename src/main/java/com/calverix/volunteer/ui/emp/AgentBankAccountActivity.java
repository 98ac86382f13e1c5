/*
 * Lets a volunteer edit the payout account stored on their profile, picked from an image spinner
 * where the entry "bank" shows the bank form and any other entry shows the alipay form.
 * setupComponents fills the fields from the App's stored volunteer and rebuilds the form on each
 * spinner change. saveChangeData checks the entries and starts a VolunteerProfileChangeTask with
 * comma-joined keys and values. While the task runs the form is disabled; on success the updated
 * Volunteer is returned to the caller as the activity result and the activity finishes. onDestroy
 * cancels a task that is still running.
 */
package com.calverix.volunteer.ui.emp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.ButterKnife;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.VolunteerProfileChangeTask;
import com.calverix.volunteer.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentBankAccountActivity extends FragmentActivity {
	protected final String TAG = "volunteer."
			+ AgentBankAccountActivity.class.getSimpleName();

	@InjectView(R.id.profile_agent_setting_bank_text)
	TextView mBankTextView;
	@InjectView(R.id.profile_agent_setting_id_card_text)
	TextView mIdCardTextView;
	@InjectView(R.id.profile_agent_setting_bank_title_edittext)
	EditText mBankEditText;
	@InjectView(R.id.profile_agent_setting_id_card_title_edittext)
	EditText mIdCardEditText;
	@InjectView(R.id.profile_agent_setting_account_text)
	TextView mAccountTextView;
	@InjectView(R.id.profile_agent_setting_account_name_text)
	TextView mAccountNameTextView;
	@InjectView(R.id.profile_agent_setting_account_title_edittext)
	EditText mAccountEditText;
	@InjectView(R.id.profile_agent_setting_account_name_title_edittext)
	EditText mAccountNameEditText;
	@InjectView(R.id.profile_agent_setting_bank_spinner)
	Spinner mBankSpinner;

	private App app;
	/**
	 * Paired with TO_IDS by position: each row map's "bank_img" value goes to the image view in
	 * the spinner item layout, so both arrays must keep the same length and order.
	 */
	private static final String[] STRING_FROM = { "bank_img", };
	private static final int[] TO_IDS = { R.id.bank_spinner_swap_img, };

	/**
	 * Kept so onDestroy can cancel it; each valid save replaces it with a new task.
	 */
	private GenericTask mVolunteerProfileChangeTask;

	/**
	 * Set only in onCreateOptionsMenu, so it is null until the menu has been created.
	 */
	private MenuItem menuItemSave;


	public App getApp() {
		return app;
	}

	private void disableEntry() {
		mBankEditText.setEnabled(false);
		mIdCardEditText.setEnabled(false);
		mAccountEditText.setEnabled(false);
		mAccountNameEditText.setEnabled(false);

		mBankSpinner.setEnabled(false);
	}

	/**
	 * Account and account name are refilled from the stored volunteer, or cleared, in both
	 * branches, so switching the spinner discards unsaved edits to those two fields.
	 */
	public void displayInputAccountData(String paymentMethod) {
		if ("bank".equals(paymentMethod)) {
			mBankEditText.setText(getApp().readVolunteer().getAgent_bank());
			mIdCardEditText.setText(getApp().readVolunteer().getIdCardNo());

			mBankTextView.setVisibility(View.VISIBLE);
			mIdCardTextView.setVisibility(View.VISIBLE);
			mBankEditText.setVisibility(View.VISIBLE);
			mIdCardEditText.setVisibility(View.VISIBLE);

			mAccountEditText.setHint(R.string.please_input_account);
			mAccountNameEditText.setHint(R.string.please_input_account_name);

			mAccountTextView.setText(R.string.account);
			mAccountNameTextView.setText(R.string.account_name);
		} else {
			// The bank field is hidden here but its text "alipay" is what saveChangeData sends as
			// agent_bank and tests to apply the alipay account check.
			mBankEditText.setText("alipay");
			mBankTextView.setVisibility(View.GONE);
			mIdCardTextView.setVisibility(View.GONE);
			mBankEditText.setVisibility(View.GONE);
			mIdCardEditText.setVisibility(View.GONE);

			mAccountEditText.setHint(R.string.alipay_please_input_account);
			mAccountNameEditText
					.setHint(R.string.alipay_please_input_account_name);

			mAccountTextView.setText(R.string.alipay_account);
			mAccountNameTextView.setText(R.string.alipay_account_name);
		}
		if (!Utils.isEmpty(getApp().readVolunteer().getAgent_account())) {
			mAccountEditText.setText(getApp().readVolunteer().getAgent_account());
		} else
			mAccountEditText.setText("");
		if (!Utils.isEmpty(getApp().readVolunteer().getAgent_account_name())) {
			mAccountNameEditText.setText(getApp().readVolunteer().getAgent_account_name());
		} else {
			mAccountNameEditText.setText("");
		}
	}

	private void enableEntry() {
		mBankEditText.setEnabled(true);
		mIdCardEditText.setEnabled(true);
		mAccountEditText.setEnabled(true);
		mAccountNameEditText.setEnabled(true);

		mBankSpinner.setEnabled(true);
	}

	int getContentView() {
		return R.layout.activity_agent_account;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(getContentView());

		app = (App) this.getApplication();
		// Runs after setContentView so the annotated views exist to be bound.
		ButterKnife.inject(this);

		if (getActionBar() != null) {
			getActionBar().setTitle(R.string.payment_method);
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Needs the bound views and app, so it must come after both are set.
		setupComponents();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_actions, menu);
		this.menuItemSave = menu
				.findItem(R.id.menu_item_action_save);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == menuItemSave.getItemId()) {
			saveChangeData();
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Every item is reported as handled, including ones matched by neither branch.
		return true;
	}

	/**
	 * onPreExecute locks the form. onPostExecute casts the task to VolunteerProfileChangeTask and
	 * passes either its Volunteer or its message on.
	 */
	private final TaskListener mVolunteerProfileChangeTaskListener = new TaskAdapter() {
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			VolunteerProfileChangeTask volunteerProfileChangeTask = (VolunteerProfileChangeTask) task;
			if (result == TaskResult.OK) {
				Volunteer volunteer = volunteerProfileChangeTask.getVolunteer();
				onBankAccountChangeSuccess(volunteer);
			} else {
				String msg = volunteerProfileChangeTask.getMsg();
				onBankAccountChangeFailure(msg);

			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			onBankAccountChangeBegin();
		}
	};

	protected void onBankAccountChangeBegin() {
		setProgressBarIndeterminateVisibility(true);
		disableEntry();
	}

	protected void onBankAccountChangeFailure(String msg) {
		setProgressBarIndeterminateVisibility(false);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		enableEntry();
	}

	/**
	 * The caller receives the updated volunteer under "EXTRA_VOLUNTEER" with RESULT_OK.
	 */
	protected void onBankAccountChangeSuccess(Volunteer volunteer) {
		setProgressBarIndeterminateVisibility(false);
		Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
		enableEntry();
		Intent intent = new Intent(AgentBankAccountActivity.this,
				ProfileActivity.class);
		intent.putExtra("EXTRA_VOLUNTEER", volunteer);
		setResult(RESULT_OK, intent);
		finish();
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
		// Only a running task is cancelled; the progress indicator is turned off because the
		// listener's post-execute handler will not reset it.
		if (mVolunteerProfileChangeTask != null
				&& mVolunteerProfileChangeTask.getStatus() == AsyncTask.Status.RUNNING) {
			mVolunteerProfileChangeTask.cancel(true);
			setProgressBarIndeterminateVisibility(false);
		}
		super.onDestroy();
	}

	/**
	 * Checks run in order and stop at the first failure. The account must be non-empty, and in
	 * alipay mode it must be numeric or a valid mail address. The name must be non-empty and
	 * contain no comma. Because the key and value strings are both comma-joined, a comma in the
	 * name would add a fifth value against four keys.
	 */
	public void saveChangeData() {
		String id_card_no = mIdCardEditText.getText().toString().trim();
		String agent_bank = mBankEditText.getText().toString().trim();
		String agentAccount = mAccountEditText.getText().toString().trim();
		String agentAccountName = mAccountNameEditText.getText().toString().trim();
		if (Utils.isEmpty(agentAccount)) {
			Toast.makeText(this, R.string.please_input_account,
					Toast.LENGTH_SHORT).show();
		} else if (!Utils.isEmpty(agentAccount) && agent_bank.equals("alipay") && !Utils.isNumeric(agentAccount) && !Utils
				.isMailValid(agentAccount)) {
			Toast.makeText(this, R.string.input_account_error, Toast.LENGTH_SHORT).show();
		} else if (Utils.isEmpty(agentAccountName)) {
			Toast.makeText(this, R.string.please_input_account_name,
					Toast.LENGTH_SHORT).show();
		} else if (!Utils.isEmpty(agentAccountName) && agentAccountName.indexOf(",") > -1) {
			Toast.makeText(this, R.string.please_correct_input_account_name,
					Toast.LENGTH_SHORT).show();
		} else {
			// Example in alipay mode with an empty ID card, account "123456" and name "Wei": value
			// is ",alipay,123456,Wei", matching the four keys by position.
			String key = "id_card_no,agent_bank,agent_account,agent_account_name";
			String value = id_card_no + "," + agent_bank + ","
					+ agentAccount + "," + agentAccountName;
			mVolunteerProfileChangeTask = new VolunteerProfileChangeTask(
					key, value);
			mVolunteerProfileChangeTask.setListener(mVolunteerProfileChangeTaskListener);
			mVolunteerProfileChangeTask.execute();
		}
	}

	protected void setupComponents() {
		// The form is first built for the stored payment method, before the spinner exists.
		String currPaymentMethod = getApp().readVolunteer().getPaymentMethod();
		displayInputAccountData(currPaymentMethod);

		// Each name in the array is used as a drawable name for the spinner image and as the
		// payment-method value compared with the stored one and passed to displayInputAccountData.
		final String[] paymentMethods = getResources().getStringArray(
				R.array.bank_image_name_array);

		List<Map<String, Object>> mapList = new ArrayList<>();
		for (String paymentMethod : paymentMethods) {
			Map<String, Object> map = new HashMap<>();
			// getIdentifier returns 0 when no drawable has that name.
			map.put(STRING_FROM[0], getResources().getIdentifier(paymentMethod,
							"drawable", getPackageName()));
			mapList.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, mapList,
				R.layout.item_bank_spinner_lang, STRING_FROM, TO_IDS);
		mBankSpinner.setAdapter(mSimpleAdapter);

		// Selects the entry equal to the stored method; if none matches, the spinner stays at its
		// first entry.
		for (int i = 0; i < paymentMethods.length; i++) {
			String paymentMethod = paymentMethods[i];
			if (paymentMethod.equals(currPaymentMethod)) {
				mBankSpinner.setSelection(i);
				break;
			}
		}

		mBankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {

				// Position indexes paymentMethods directly, since the adapter rows were built from
				// it in the same order.
				displayInputAccountData(paymentMethods[position]);
			}

			// Nothing selected leaves the current form unchanged.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
}
