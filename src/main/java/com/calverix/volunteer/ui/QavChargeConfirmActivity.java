/*
 * Shows a finished conversation's times and lets the volunteer confirm how many seconds to charge.
 * onCreate reads the conversation id, installs a watcher on the length field and starts a backend
 * fetch. The fetch listener fills the four time fields and the length, and stores the peer
 * identifier. The watcher caps the typed length at the seconds between the conversation's start
 * and end. Saving sends the confirmation on a background thread and finishes at once. On success
 * with a positive length, that thread refreshes the stored volunteer, shows a toast, posts a
 * BalanceChangeEvent and messages the peer.
 */
package com.calverix.volunteer.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.event.BalanceChangeEvent;
import com.calverix.volunteer.model.Conversation;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.RetrieveConversationByIdTask;
import com.calverix.volunteer.utils.DateUtils;
import com.calverix.volunteer.utils.Utils;
import com.tencent.avsdk.Util;

public class QavChargeConfirmActivity extends FragmentActivity {
    private static final String TAG = QavChargeConfirmActivity.class
            .getSimpleName();
    long mConversationId;

    /**
     * Null until the fetch succeeds; used as the recipient of the charge-confirm message.
     */
    private String mRecvIdentifier;
    @InjectView(R.id.activity_qav_start_value_view)
    TextView startTextView;
    @InjectView(R.id.activity_qav_end_value_view)
    TextView endTextView;
    @InjectView(R.id.activity_qav_charge_start_value_view)
    TextView chargeStartTextView;
    @InjectView(R.id.activity_qav_charge_end_value_view)
    TextView chargeEndTextView;
    @InjectView(R.id.activity_qav_charge_content_edit)
    EditText chargeLengthEditText;

    private App app;
    /**
     * Null until the fetch succeeds. While it is null the watcher applies no cap.
     */
    Conversation conversation;

    private final TaskListener retrieveConversationByIdTaskListener = new TaskAdapter() {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            RetrieveConversationByIdTask mTask = ((RetrieveConversationByIdTask) task);

            if (result == TaskResult.OK) {
                // Assigned before the fields are filled, so the setText of the charge length below
                // already passes through the watcher's cap.
                conversation = mTask.getConversation();
                startTextView.setText(DateUtils
                        .convUtcDateString(conversation.getStart_time()));
                endTextView.setText(DateUtils
                        .convUtcDateString(conversation.getEnd_time()));
                chargeStartTextView.setText(DateUtils
                        .convUtcDateString(conversation.getStart_charge_time()));
                chargeEndTextView.setText(DateUtils
                        .convUtcDateString(conversation.getEnd_charge_time()));
                chargeLengthEditText.setText(String.valueOf(conversation
                        .getCharge_length()));

                // For example, user id 42 gives "u_42".
                mRecvIdentifier = "u_" + conversation.getUser_id();
            } else {
                // On failure the fields stay empty and only the toast tells the user.
                String msg = mTask.getMsg();
                Toast.makeText(QavChargeConfirmActivity.this, "error:" + msg,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    public App getApp() {
        return app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qav_charge_confirm);

        ButterKnife.inject(this);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.voice_translate_charge_detail);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        app = (App) getApplication();

        getApp().mBus.register(this);
        // parseExtras must precede retrieveConversation, which needs the id. setupComponents runs
        // before the fetch so that the loaded length is checked too.
        parseExtras();
        setupComponents();
        retrieveConversation();
    }

    private void retrieveConversation() {
        GenericTask retrieveConversationTask = new RetrieveConversationByIdTask(
                getApp(), mConversationId);
        retrieveConversationTask
                .setListener(retrieveConversationByIdTaskListener);
        retrieveConversationTask.execute();
    }

    private void parseExtras() {
        Bundle bundle = getIntent().getExtras();
        mConversationId = bundle.getLong("EXTRA_CONVERSATION_ID");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back, and every item is reported as handled.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        getApp().mBus.unregister(this);
        super.onDestroy();
    }

    protected void setupComponents() {
        chargeLengthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence,
                                          int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence,
                                      int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: start 10:00:00 and end 10:05:30 give a cap of 330 s. Typing 400 shows
                // the toast and resets the field to "330". That reset calls the watcher again, but
                // 330 is not above 330, so it stops there.
                String inputString = chargeLengthEditText.getText()
                        .toString();
                if (!Utils.isEmpty(inputString)
                        && conversation != null) {
                    String startTime = conversation.getStart_time();
                    // A missing end time falls back to the end of charging.
                    String endTime = conversation.getEnd_time() != null ? conversation
                            .getEnd_time() : conversation
                            .getEnd_charge_time();
                    // Stays 0 if either time fails to parse. Any positive input is then reset to
                    // "0".
                    long max_time_length = 0;
                    try {
                        max_time_length = (DateUtils
                                .parseDateTimeFromSqlite(endTime).getTime() - DateUtils
                                .parseDateTimeFromSqlite(startTime).getTime()) / 1000;
                    } catch (Exception e) {
                        Log.d(TAG, "parseDateTimeFromSqlite:" + startTime + ","
                                + endTime);
                    }

                    // Read as a double, so a number of any length is compared.
                    if (Double.parseDouble(inputString) > max_time_length) {
                        Toast.makeText(QavChargeConfirmActivity.this,
                                R.string.max_time_length_msg,
                                Toast.LENGTH_SHORT).show();
                        chargeLengthEditText
                                .setText(String.valueOf(max_time_length));
                    }
                }
            }
        });

    }

    @OnClick(R.id.activity_qav_charge_content_save)
    public void confirmCharge() {
        // The network calls run off the UI thread. The finish below does not wait for them, so the
        // toast and the event come after the screen has closed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int charge_length = 0;
                    // Empty or non-integer text, such as "12.5", which the watcher lets through,
                    // leaves the length at 0. The request is still sent, but none of the follow-up
                    // steps below run.
                    try {
                        charge_length = Integer.valueOf(chargeLengthEditText.getText()
                                .toString().trim());
                    } catch (NumberFormatException e) {
                    }
                    boolean result = getApp().getHttpQavServer()
                            .confirmCharge(mConversationId,
                                    charge_length);
                    // Both conditions are required: a rejected confirmation, or a zero length,
                    // skips the refresh, the toast, the event and the message.
                    if (result && charge_length > 0) {
                        // The stored volunteer takes the backend's new balance before the event.
                        App.writeVolunteer(App.getHttpServer().getVolunteerById(
                                App.readVolunteer().getId(), new String[1]));
                        // The toast and the bus post must run on the UI thread; the message below
                        // is sent from the worker thread without waiting for them.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(
                                        QavChargeConfirmActivity.this,
                                        R.string.finish_recharge_message,
                                        Toast.LENGTH_SHORT).show();
                                getApp().mBus
                                        .post(new BalanceChangeEvent());
                            }
                        });
                        Util.sendTimMessage(
                                mRecvIdentifier,
                                "TIM_CUSTOM_TYPE_CONVERSATION_CHARGE_CONFIRM",
                                String.valueOf(mConversationId));
                    }
                } catch (Exception e) {
                    // Any failure, whether in the confirmation, the refresh or the message, is
                    // only logged; the user sees nothing.
                    Log.e(TAG, "confirmCharge error :", e);
                }
            }
        }).start();
        finish();
    }
}
