/*
 * Shows the logged-in volunteer's profile and lets the user edit parts of it or log out. onCreate
 * binds the views, registers on the App event bus, starts a server reload of the volunteer and
 * draws the cached copy through setupComponents. displayUser redraws every field from
 * App.readVolunteer and App.readStore. It runs again when the reload or a translate_popular change
 * finishes, and when a child edit screen started with EXTRA_ACTIVITY_RESULT_MODIFY_VOLUNTEER
 * returns RESULT_OK. Logout goes through a confirm dialog, then LogoutTask, then a LogoutEvent
 * that this activity answers by finishing and clearing the stored volunteer.
 */
package com.calverix.volunteer.ui.emp;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.event.BalanceChangeEvent;
import com.calverix.volunteer.event.LogoutEvent;
import com.calverix.volunteer.event.ValidateEmailEvent;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskParams;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.LogoutTask;
import com.calverix.volunteer.task.impl.RetrieveVolunteerByIdTask;
import com.calverix.volunteer.task.impl.VolunteerProfileChangeTask;
import com.calverix.volunteer.ui.signup.Signup4Memo1Activity;
import com.calverix.volunteer.ui.signup.Signup5Memo2Activity;
import com.calverix.volunteer.utils.Utils;
import com.squareup.otto.Subscribe;

public class ProfileActivity extends FragmentActivity {

    /**
     * Intent extra key under which the current volunteer is handed to child screens.
     */
    public static final String EXTRA_VOLUNTEER = "EXTRA_VOLUNTEER";
    public static final int EXTRA_CHANGE_MULTI_COLUMN = 1;
    public static final int EXTRA_CHANGE_SINGLE_COLUMN = 2;
    /**
     * Request code shared by every child screen that can change the volunteer; onActivityResult
     * redraws the profile when any of them returns RESULT_OK.
     */
    public static final int EXTRA_ACTIVITY_RESULT_MODIFY_VOLUNTEER = 1;
    public static final int REQUESTCODE_UPLOADAVATAR_CROP = 4;

    protected final String TAG = "volunteer." + ProfileActivity.class.getSimpleName();

    /**
     * The fields are package-private so ProfileActivity$$ViewInjector, in the same package, can
     * assign them; ButterKnife.inject in onCreate fills them before any of them is read.
     */
    @InjectView(R.id.activity_profile_email_textview)
    TextView mEmailTextView;
    @InjectView(R.id.activity_profile_lang1_flag_imageview)
    ImageView mLang1FlagImageView;
    @InjectView(R.id.activity_profile_lang2_flag_imageview)
    ImageView mLang2FlagImageView;
    @InjectView(R.id.activity_profile_name_textview)
    TextView mNameTextView;
    @InjectView(R.id.activity_profile_agent_setting_textview)
    TextView mPaypalTextView;
    @InjectView(R.id.activity_profile_point_textview)
    TextView mPointTextView;
    @InjectView(R.id.activity_profile_lang1_textview)
    TextView mLang1TextView;
    @InjectView(R.id.activity_profile_lang2_textview)
    TextView mLang2TextView;
    @InjectView(R.id.activity_profile_self_introduction_lang1_textview)
    TextView mSelfIntroductionLang1TextView;
    @InjectView(R.id.activity_profile_self_introduction_lang2_textview)
    TextView mSelfIntroductionLang2TextView;
    @InjectView(R.id.activity_profile_agent_setting_imageview)
    ImageView agent_setting_imageview;
    @InjectView(R.id.activity_profile_point_imageview)
    ImageView point_imageview;
    @InjectView(R.id.activity_profile_self_introduction_lang1_imageview)
    ImageView self_introduction_lang1_imageview;
    @InjectView(R.id.activity_profile_self_introduction_lang2_imageview)
    ImageView self_introduction_lang2_imageview;
    @InjectView(R.id.activity_profile_email_titleimageview)
    TextView mEmailLabel;
    @InjectView(R.id.activity_profile_translate_popular_layout)
    View translate_popular_layout;
    @InjectView(R.id.activity_profile_translate_popular_toggleButton)
    ToggleButton translate_popular_toggleButton;

    /**
     * Holds the latest reload task. retrieveVolunteerById checks its status so a second reload is
     * not started while one is RUNNING, and onDestroy uses it to cancel a run that is still going.
     */
    protected GenericTask mRetrieveVolunteerByIdTask;
    /**
     * Handles the server reload of the volunteer. On success it redraws and posts
     * BalanceChangeEvent so other subscribers pick up the new balance.
     */
    protected final TaskListener mRetrieveVolunteerByIdTaskListener = new TaskAdapter() {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // The spinner is hidden first, on success and failure alike.
            onRetrieveVolunteerStop();
            if (result == TaskResult.OK) {
                displayUser();

                App.mBus.post(new BalanceChangeEvent());
            } else {
                // On failure the screen keeps showing the cached volunteer already drawn by
                // setupComponents; only a short toast reports the error.
                Toast.makeText(ProfileActivity.this, R.string.obtain_failure,
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute(GenericTask task) {
            onRetrieveVolunteerStart();
        }

        // Progress updates are ignored; the spinner only marks the start and the end of the task.
        @Override
        public void onProgressUpdate(GenericTask task, Object param) {
        }
    };
    /**
     * Kept apart from mRetrieveVolunteerByIdTask, so a running reload neither blocks nor is
     * blocked by a translate_popular change.
     */
    private GenericTask mVolunteerProfileChangeTask;
    /**
     * Uses the same start and stop hooks as the reload listener, so both tasks drive the same
     * title-bar spinner.
     */
    private final TaskListener mVolunteerProfileTaskListener = new TaskAdapter() {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            onRetrieveVolunteerStop();
            if (result == TaskResult.OK) {

                displayUser();
                // The balance event is posted after a successful change as well, so subscribers
                // refresh just as they do after a reload.
                App.mBus.post(new BalanceChangeEvent());
            } else {
                // The failure text comes from the task itself rather than from a fixed string
                // resource.
                String msg = task.getMsg();
                Toast.makeText(ProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                // The toggle goes back to the stored setting. This task still counts as running,
                // so that setChecked sends nothing.
                displayUser();

            }
        }

        @Override
        public void onPreExecute(GenericTask task) {
            onRetrieveVolunteerStart();
        }

    };

    @OnClick(R.id.activity_profile_mobile_layout)
    public void bindingMobile(View v) {
        // The current volunteer goes along as EXTRA_VOLUNTEER; a RESULT_OK return makes
        // onActivityResult call displayUser.
        Intent intent = new Intent(this, BindingMobileActivity.class);
        intent.putExtra(EXTRA_VOLUNTEER, App.readVolunteer());
        startActivityForResult(intent, EXTRA_ACTIVITY_RESULT_MODIFY_VOLUNTEER);

    }

    @OnClick(R.id.activity_profile_point_layout)
    public void changePoint(View v) {

        // Exchange needs a payout account first and, when the agent bank is "alipay", a mobile
        // number too. The last argument to Utils.checkExchange (1 or 2) tells the two missing
        // cases apart. Example: an account is set, the bank is "alipay" and the mobile is empty,
        // which gives the second branch. With any other bank and an account set, the exchange
        // screen opens directly.
        if (Utils.isEmpty(App.readVolunteer().getAgent_account())) {
            Utils.checkExchange(this, getString(R.string.exchange_need_pay_setting), 1);
        } else if ("alipay".equals(App.readVolunteer().getAgent_bank()) && Utils.isEmpty(App.readVolunteer().getMobile())) {
            Utils.checkExchange(this, getString(R.string.exchange_need_mobile), 2);
        } else {
            Intent intent;
            intent = new Intent(this, ExchangeMyBalanceActivity.class);
            // Started without a request code, so onActivityResult does not redraw the balance when
            // the exchange screen closes.
            startActivity(intent);
        }
    }

    public void changeProfileName(View v) {
        Intent intent = new Intent(this, ChangeProfileNameActivity.class);
        intent.putExtra(EXTRA_VOLUNTEER, App.readVolunteer());
        startActivityForResult(intent, EXTRA_ACTIVITY_RESULT_MODIFY_VOLUNTEER);

    }

    @OnClick(R.id.activity_profile_self_introduction_lang1_layout)
    public void changeSelfIntroductionLang1(View v) {
        Intent intent = new Intent(this, Signup4Memo1Activity.class);
        // The signup intro screen is opened with INTRO_CHANGE_PROFILE set to true; on RESULT_OK
        // displayUser shows the new text.
        intent.putExtra("INTRO_CHANGE_PROFILE", true);
        startActivityForResult(intent, EXTRA_ACTIVITY_RESULT_MODIFY_VOLUNTEER);
    }

    @OnClick(R.id.activity_profile_self_introduction_lang2_layout)
    public void changeSelfIntroductionLang2(View v) {
        Intent intent = new Intent(this, Signup5Memo2Activity.class);
        intent.putExtra("INTRO_CHANGE_PROFILE", true);
        startActivityForResult(intent, EXTRA_ACTIVITY_RESULT_MODIFY_VOLUNTEER);
    }

    @OnClick(R.id.activity_profile_email_layout)
    public void verifyEmail(View v) {
        // Does nothing once the email is verified. Otherwise it posts a ValidateEmailEvent
        // carrying an empty string and OK, for a bus subscriber to handle.
        if (!App.readVolunteer().isVerifiedEmail())
            App.mBus.post(new ValidateEmailEvent("", TaskResult.OK));

    }

    @OnClick(R.id.activity_profile_password_layout)
    public void changeUserPassword(View v) {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        intent.putExtra(EXTRA_VOLUNTEER, App.readVolunteer());
        // No result is awaited; the password is not among the values displayUser shows.
        startActivity(intent);

    }

    @OnClick(R.id.activity_profile_agent_setting_layout)
    public void onAgentSetting(View v) {
        // Unlike the other edit screens, this one gets no volunteer extra; on RESULT_OK the agent
        // bank text is redrawn.
        Intent intent = new Intent(this, AgentBankAccountActivity.class);
        startActivityForResult(intent, EXTRA_ACTIVITY_RESULT_MODIFY_VOLUNTEER);
    }

    /**
     * Rewrites every bound view from App.readVolunteer and App.readStore, making it the single
     * redraw path after a reload, a toggle change or an edit result.
     */
    private void displayUser() {
        if (App.readVolunteer().isVerifiedEmail())
            mEmailLabel.setText(getString(R.string.email_verified));
        else
            mEmailLabel.setText(getString(R.string.email_not_verified));

        // Once setupComponents has attached the listener, setChecked here fires onCheckedChanged
        // whenever the stored value differs from the toggle's state, which calls
        // changeTranslatePopularSetting.
        translate_popular_toggleButton.setChecked(App.readVolunteer().isTranslatePopular());
        // The email row shows the tel value with the level in brackets; for example, tel "A" and
        // level 2 give "A(2)".
        mEmailTextView.setText(App.readVolunteer().getTel() + "(" + App.readVolunteer().getLevel() + ")");

        // The trailing " , " joins the two language names on one line, so two languages L1 and L2
        // read "L1 , L2".
        mLang1TextView.setText(Utils.getLangDisplayName(App
                .readStore().getLang1()) + " , ");
        mLang2TextView.setText(Utils.getLangDisplayName(App.readStore().getLang2()));
        mLang1FlagImageView.setImageResource(Utils.getLanguageFlag(App
                .readStore().getLang1()));
        mLang2FlagImageView.setImageResource(Utils.getLanguageFlag(App.readStore().getLang2()));

        mNameTextView.setText(App.readVolunteer().getFullname());

        // When no agent bank is set, the row shows the no_setting string.
        if (!Utils.isEmpty(App.readVolunteer().getAgent_bank()))
            mPaypalTextView.setText(App.readVolunteer().getAgent_bank());

        else
            mPaypalTextView.setText(R.string.no_setting);
        // Appending "" turns the balance into text, so the CharSequence overload of setText is
        // used.
        mPointTextView.setText(App.readVolunteer().getBalance() + "");

        final String lang1SelfIntroduction = App.readVolunteer().getSelf_introduction_lang1();
        if (!Utils.isEmpty(lang1SelfIntroduction)) {
            mSelfIntroductionLang1TextView.setText(lang1SelfIntroduction);
        } else {
            // An empty introduction shows the please_input_introduce_content prompt, with that
            // language's display name filled in.
            mSelfIntroductionLang1TextView.setText(getString(
                    R.string.please_input_introduce_content,
                    Utils.getLangDisplayName(App.readStore().getLang1())));
        }
        final String lang2SelfIntroduction = App.readVolunteer().getSelf_introduction_lang2();
        if (!Utils.isEmpty(lang2SelfIntroduction)) {
            mSelfIntroductionLang2TextView.setText(lang2SelfIntroduction);
        } else {
            mSelfIntroductionLang2TextView.setText(getString(
                    R.string.please_input_introduce_content,
                    Utils.getLangDisplayName(App.readStore().getLang2())));
        }

        // Level 1 volunteers do not see the translate_popular row. The view is only ever hidden
        // here and never made visible again, so it stays hidden for the rest of the activity's
        // life.
        if (App.readVolunteer().getLevel() == 1) {
            translate_popular_layout.setVisibility(View.GONE);
        }
    }

    private void doLogout() {
        // answerLogout on this activity, which is registered on the bus, receives the event.
        App.mBus.post(new LogoutEvent());
    }

    /**
     * Asks for confirmation first; only the positive button runs LogoutTask. doLogout follows in
     * onPostExecute whatever the task's result, so the local logout happens even when the task
     * does not return OK.
     */
    public void exitSettings() {
        final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                LogoutTask logoutTask = new LogoutTask();
                logoutTask.setListener(new TaskAdapter() {
                    @Override
                    public void onPostExecute(GenericTask task, TaskResult result) {
                        super.onPostExecute(task, result);
                        doLogout();
                    }
                });
                // The task takes no parameters, so an empty array is passed.
                logoutTask.execute(new TaskParams[0]);
            }
        };
        final DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        };
        Utils.AlertDialog(this, positiveListener, negativeListener,
                getString(R.string.pref_logout_current_account),
                getString(R.string.tip_logout));
    }

    int getContentView() {
        // The layout that onCreate passes to setContentView.
        return R.layout.activity_profile;
    }

    /**
     * Queries the content resolver for the MediaStore DATA column of contentUri and returns the
     * first row's file path, closing the cursor before returning. getColumnIndexOrThrow throws
     * IllegalArgumentException if the column is not in the result.
     */
    String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null,
                null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with the shared request code triggers a redraw; a cancelled child screen
        // leaves the view unchanged. The redraw reads App.readVolunteer, not the returned data
        // intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EXTRA_ACTIVITY_RESULT_MODIFY_VOLUNTEER:
                    displayUser();
                    break;
            }
        }
    }

    @Subscribe
    public void answerLogout(LogoutEvent event) {
        // finish only schedules the close, so App.removeVolunteer still runs right after it within
        // this call.
        finish();
        App.removeVolunteer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can only be requested before
        // content is added. It enables the title-bar spinner used by onRetrieveVolunteerStart and
        // onRetrieveVolunteerStop.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(getContentView());
        // The views must be injected before setupComponents and any displayUser call touch them.
        ButterKnife.inject(this);
        // Registered so answerLogout receives LogoutEvent; the matching unregister is in
        // onDestroy.
        App.mBus.register(this);

        getActionBar().setTitle(R.string.profile);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // The reload runs in the background and redraws when it finishes, while setupComponents
        // draws the cached copy straight away.
        retrieveVolunteerById(App.readVolunteer().getId());

        setupComponents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu mMenu) {
        this.getMenuInflater().inflate(R.menu.profile_actions, mMenu);
        final MenuItem menuItemMore = mMenu.findItem(R.id.menu_item_action_profile_more);
        menuItemMore.setIcon(R.drawable.more_light);
        return true;
    }

    @Override
    protected void onDestroy() {
        App.mBus.unregister(this);

        if (mRetrieveVolunteerByIdTask != null
                && mRetrieveVolunteerByIdTask.getStatus() == AsyncTask.Status.RUNNING) {
            // cancel(true) may interrupt the worker thread; the spinner is turned off here
            // directly.
            mRetrieveVolunteerByIdTask.cancel(true);

            setProgressBarIndeterminateVisibility(false);
        }

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item returns true, including unmatched ones, so no selection reaches the
        // superclass.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == R.id.profile_menu_logout) {
            exitSettings();
        }
        return true;
    }

    protected void onRetrieveVolunteerStart() {
        setProgressBarIndeterminateVisibility(true);
    }

    protected void onRetrieveVolunteerStop() {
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
     * A fresh task is built on each call because an AsyncTask instance can run only once. A call
     * made while the previous task is RUNNING is dropped, not queued.
     */
    protected void retrieveVolunteerById(long id) {
        if (mRetrieveVolunteerByIdTask == null
                || mRetrieveVolunteerByIdTask.getStatus() != AsyncTask.Status.RUNNING) {
            mRetrieveVolunteerByIdTask = new RetrieveVolunteerByIdTask(id);
            mRetrieveVolunteerByIdTask
                    .setListener(mRetrieveVolunteerByIdTaskListener);

            mRetrieveVolunteerByIdTask.execute(new TaskParams[0]);
        }
    }

    /**
     * Order matters: displayUser runs before the toggle listener is attached, so the first
     * setChecked from stored data sends nothing to the server. Later displayUser calls do reach
     * the listener.
     */
    protected void setupComponents() {
        agent_setting_imageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_next_item));
        point_imageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_next_item));
        self_introduction_lang1_imageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_next_item));
        self_introduction_lang2_imageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_next_item));
        displayUser();

        translate_popular_toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Both a user tap and a setChecked from displayUser that changes the state land
                // here.
                changeTranslatePopularSetting(isChecked);
            }
        });
    }

    /**
     * Sends translate_popular as "1" or "0"; for example, checking the toggle sends
     * ("translate_popular", "1"). While an earlier change is RUNNING, a new one is not sent, and
     * the redraw in the failure path relies on this.
     */
    private void changeTranslatePopularSetting(boolean enable) {
        if (mVolunteerProfileChangeTask == null || mVolunteerProfileChangeTask.getStatus() != AsyncTask.Status.RUNNING) {
            mVolunteerProfileChangeTask = new VolunteerProfileChangeTask("translate_popular", enable ? "1" : "0");
            mVolunteerProfileChangeTask.setListener(mVolunteerProfileTaskListener);
            mVolunteerProfileChangeTask.execute(new TaskParams[0]);
        }
    }

}
