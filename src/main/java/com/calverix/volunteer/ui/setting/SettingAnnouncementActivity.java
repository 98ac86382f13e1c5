/*
 * Shows a list of announcements fetched in the background. onCreate binds the views, makes the
 * empty-state text the list's empty view, and starts one RetrieveAnnouncementTask. The task's
 * listener drives the title-bar spinner. On success it wraps the task's announcement list in a new
 * AnnouncementListArrayAdapter; on failure it shows the task's message as a toast. The
 * mRetrieveAnnouncementTask field is shared by the start guard and by onDestroy, which cancels a
 * task that is still running. Each resume also removes the notification with id
 * R.string.announcement.
 */
package com.calverix.volunteer.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.Window;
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
import com.calverix.volunteer.task.impl.RetrieveAnnouncementTask;
import com.calverix.volunteer.widget.AnnouncementListArrayAdapter;

public class SettingAnnouncementActivity extends FragmentActivity {
    protected final String TAG = "volunteer."
            + SettingAnnouncementActivity.class.getSimpleName();
    @InjectView(R.id.activity_announcement_listView)
    ListView mAnnouncementListView;

    @InjectView(R.id.activity_announcement_emptyview_text)
    TextView emptyTextView;

    /**
     * Held so that a second retrieval is not started while one is running, and so that onDestroy
     * can cancel it.
     */
    private GenericTask mRetrieveAnnouncementTask;

    private final TaskListener mRetrieveAnnouncementListener = new TaskAdapter() {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // This listener is attached only in doRetrieveAnnouncement, to a
            // RetrieveAnnouncementTask, so the cast holds.
            RetrieveAnnouncementTask retrieveAnnouncementTask = (RetrieveAnnouncementTask) task;
            if (result == TaskResult.OK) {
                onRetrieveAnnouncementSuccess();

                AnnouncementListArrayAdapter mAnnouncementListArrayAdapter = new AnnouncementListArrayAdapter(
                        SettingAnnouncementActivity.this,
                        retrieveAnnouncementTask.getAnnouncementList());
                mAnnouncementListView
                        .setAdapter(mAnnouncementListArrayAdapter);
                // With zero announcements the list falls back to emptyTextView, its empty view,
                // which now reads no_data_found instead of its layout text.
                if (mAnnouncementListArrayAdapter.getCount() == 0) {
                    emptyTextView.setText(getString(R.string.no_data_found));
                }

                mAnnouncementListArrayAdapter.notifyDataSetChanged();
            } else {
                String msg = retrieveAnnouncementTask.getMsg();
                onRetrieveAnnouncementFailure(msg);
            }
        }

        @Override
        public void onPreExecute(GenericTask task) {
            onRetrieveAnnouncementBegin();

        }

        @Override
        public void onProgressUpdate(GenericTask task, Object param) {
        }
    };

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context,
                SettingAnnouncementActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // A new action string on each call means intents built by separate calls are not equal
        // under Intent.filterEquals, which compares actions.
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        return intent;
    }

    private void doRetrieveAnnouncement(TaskListener announcementListener) {

        // A new task starts only when none exists or the last one is no longer RUNNING. A call
        // made during a run is ignored.
        if (mRetrieveAnnouncementTask == null
                || mRetrieveAnnouncementTask.getStatus() != AsyncTask.Status.RUNNING) {
            mRetrieveAnnouncementTask = new RetrieveAnnouncementTask();
            mRetrieveAnnouncementTask.setListener(announcementListener);
            mRetrieveAnnouncementTask.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_announcement);

        // Binding needs the content view in place first. setupComponents and the task listener
        // both rely on the bound fields.
        ButterKnife.inject(this);

        getActionBar().setTitle(R.string.pref_announcement);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        setupComponents();

        doRetrieveAnnouncement(mRetrieveAnnouncementListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returning true marks every item as handled. Only Up (android.R.id.home) has an action,
        // and it behaves like Back.
        return true;
    }

    private void onRetrieveAnnouncementBegin() {
        setProgressBarIndeterminateVisibility(true);

    }

    private void onRetrieveAnnouncementFailure(String msg) {
        setProgressBarIndeterminateVisibility(false);
        // The toast uses the application context held in App.mContext, not this activity.
        Toast.makeText(App.mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected void onRetrieveAnnouncementSuccess() {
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

    @Override
    protected void onDestroy() {

        // cancel(true) may interrupt the worker thread. The spinner is hidden here because
        // AsyncTask does not call onPostExecute after a cancel.
        if (mRetrieveAnnouncementTask != null
                && mRetrieveAnnouncementTask.getStatus() == AsyncTask.Status.RUNNING) {
            mRetrieveAnnouncementTask.cancel(true);
            setProgressBarIndeterminateVisibility(false);
        }

        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen comes to the front, not only on first creation.
        App.notificationManager.cancel(R.string.announcement);
    }

    private void setupComponents() {
        // AdapterView shows emptyTextView while the adapter is unset or empty, which covers the
        // time before the first result arrives.
        mAnnouncementListView.setEmptyView(emptyTextView);
    }
}
