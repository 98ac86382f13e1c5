/*
 * Full-screen incoming-call prompt for one conversation. onCreate reads the conversation id and
 * the peer identifier from the intent extras, cancels the matching notification, starts a looping
 * ringtone with a short vibration, wakes the screen and registers the bus and broadcast listeners.
 * Each onResume asks the backend for the conversation and closes the prompt once its status is no
 * longer "request". The prompt also closes on a matching bus cancel event, on a room-join-complete
 * broadcast, or from the cancel button. The accept button stops the ringtone, sends an answer
 * message and broadcasts an answer intent. onDestroy releases the player, receivers, wake lock and
 * bus registration.
 */
package com.calverix.volunteer.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.event.OnCallNotificationCancelEvent;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.RetrieveConversationByIdTask;
import com.calverix.volunteer.utils.Utils;
import com.squareup.otto.Subscribe;
import com.tencent.avsdk.Util;

public class OnCallNotificationActivity extends Activity {
    protected final String TAG = "volunteer."
            + OnCallNotificationActivity.class.getSimpleName();
    /**
     * Filled by parseExtras from "EXTRA_CONVERSATION_ID". It serves as the notification id
     * (narrowed to int), as the backend lookup key, as the filter for cancel events and as the
     * payload of both outgoing messages.
     */
    long mConversationId;
    /**
     * Created only by onCallOk; onDestroy dismisses it if it is still showing.
     */
    ProgressDialog progressDialog;
    private App app;
    /**
     * Acquired by turnOnScreen during onCreate and held until onDestroy releases it.
     */
    private PowerManager.WakeLock wl;
    /**
     * Set to null by releasePlayer, so a release from the accept button followed by another from
     * onDestroy frees it only once.
     */
    private MediaPlayer player;
    AudioManager audioManager;

    /**
     * Peer identifier from the "identifier" extra. It is the recipient of the answer and cancel
     * messages and is forwarded in the answer broadcast.
     */
    String mUserIdentifier;

    public App getApp() {
        return app;
    }

    /**
     * Uses the application context's vibrator for one pulse of the given length; onCreate asks for
     * 300 ms.
     */
    private void vibrateNotice(long milliSecond) {
        Vibrator v = (Vibrator) getApp().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(milliSecond);
    }

    /**
     * Not calling super leaves the back key with no effect. The prompt can then close only through
     * the status check, the cancel event, the join broadcast or the cancel button.
     */
    @Override
    public void onBackPressed() {
        // 防止此页面被随意关闭,事实上此页面半强制显示，不容易被返回
    }

    @Override
    public void onResume() {
        super.onResume();
        // 当活动变成前台的时候检测一下活动是否已经被接通就明白了
        GenericTask retrieveConversationTask = new RetrieveConversationByIdTask(
                getApp(), mConversationId);
        retrieveConversationTask
                .setListener(conversationRequestTaskListener);
        retrieveConversationTask.execute();
    }

    /**
     * On success any status other than "request" closes the prompt: "request" keeps it open, while
     * a null status finishes it, because equals is called on the literal. On failure the prompt
     * stays open.
     */
    private final TaskListener conversationRequestTaskListener = new TaskAdapter() {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            RetrieveConversationByIdTask mTask = ((RetrieveConversationByIdTask) task);

            if (result == TaskResult.OK) {
                com.calverix.volunteer.model.Conversation conversation = mTask
                        .getConversation();
                if (!"request".equals(conversation.getStatus()))
                    finish();
            } else {
                mTask.getMsg();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null)
            getActionBar().hide();

        setContentView(R.layout.activity_on_call_notification);

        ButterKnife.inject(this);

        app = (App) getApplication();

        // Must run first, because the notification cancel, the lookup and the event filter all
        // read mConversationId. The launching intent must carry an extras bundle.
        parseExtras();
        app.notificationManager.cancel((int) mConversationId);

        // Enables answerQavCancel; onDestroy undoes it.
        getApp().mBus.register(this);

        // 提示音
        // ringing
        try {
            // Any exception from setting up the ringtone is printed and onCreate continues. If
            // ring throws, the 300 ms vibration is skipped as well.
            player = new MediaPlayer();
            if (player.isPlaying()) {
                player.reset();
            } else {
                ring(player);
            }
            vibrateNotice(300);
        } catch (Exception e) {
            e.printStackTrace();
        }

        IntentFilter filter = new IntentFilter();

        filter.addAction("com.calverix.volunteer.ACTION_RECV_INVITE");
        filter.addAction("com.calverix.volunteer.ACTION_ROOM_JOIN_COMPLETE");
        // Only senders holding the app's BROADCAST permission can reach mBroadcastReceiver.
        registerReceiver(mBroadcastReceiver, filter,
                com.calverix.volunteer.Manifest.permission.BROADCAST, null);

        turnOnScreen(this);

        // headsetReceiver uses it, also when the ringtone could not be set up.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so headsetReceiver gets the current plug
        // state as soon as it registers and sets the audio mode right away.
        registerReceiver(headsetReceiver, headsetFilter);
    }

    @SuppressWarnings("deprecation")
    public void turnOnScreen(Context mContext) {
        PowerManager mPowerManager = (PowerManager) mContext
                .getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, and ON_AFTER_RELEASE keeps it
        // lit briefly after release. The lock has no timeout.
        wl = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "MyLock");
        wl.acquire();
    }

    /**
     * Events for other conversations are ignored; only a matching id shows the toast and finishes.
     */
    @Subscribe
    public void answerQavCancel(OnCallNotificationCancelEvent event) {
        // 这里一旦挂断,界面及声音就不见了
        if (event.getConversationId() == mConversationId) {
            Toast.makeText(OnCallNotificationActivity.this,
                    R.string.qav_cancel_message, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void parseExtras() {
        Bundle bundle = getIntent().getExtras();
        mConversationId = bundle.getLong("EXTRA_CONVERSATION_ID");
        mUserIdentifier = bundle.getString("identifier");
    }

    @Override
    protected void onDestroy() {
        // Stops the looping ringtone before the other teardown steps.
        releasePlayer();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (mBroadcastReceiver != null)
            unregisterReceiver(mBroadcastReceiver);
        if (headsetReceiver != null)
            unregisterReceiver(headsetReceiver);
        try {
            // Any exception from releasing the wake lock is swallowed, so the bus still gets
            // unregistered.
            wl.release();
        } catch (Exception e) {
        }

        getApp().mBus.unregister(this);
        super.onDestroy();
    }

    /**
     * 释放MediaPlayer
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Sends the cancel message with the conversation id as text, informs MainActivity, then closes
     * the prompt.
     */
    @OnClick(R.id.activity_on_call_cancel_button)
    public void onCallCancel(View v) {
        Util.sendTimMessage(
                mUserIdentifier,
                "TIM_CUSTOM_TYPE_CONVERSATION_ANSWER_CANCEL",
                String.valueOf(mConversationId));
        MainActivity.onQavCancel(mConversationId);
        finish();
    }

    @OnClick(R.id.activity_on_call_ok_button)
    public void onCallOk(View v) {
        // Disabling the button first means a second tap cannot send a second answer. The prompt
        // stays open behind the wait dialog until the join-complete broadcast or a later status
        // check closes it.
        findViewById(R.id.activity_on_call_ok_button).setEnabled(false);
        releasePlayer();

        Util.sendTimMessage(
                mUserIdentifier,
                "TIM_CUSTOM_TYPE_CONVERSATION_ANSWER_CALL",
                String.valueOf(mConversationId));
        progressDialog = Utils.showDialog(OnCallNotificationActivity.this,
                getString(R.string.on_call_notifies_wait));
        // Carries the same two extras that parseExtras reads, under the same keys.
        sendBroadcast(new Intent("com.calverix.volunteer.ACTION_ANSWER_CONVERSATION")
                .putExtra("identifier", mUserIdentifier)
                .putExtra("EXTRA_CONVERSATION_ID", mConversationId));
    }

    /**
     * The data source is always set, but playback starts only when the notification stream volume
     * is above zero. The ringtone then loops until releasePlayer.
     */
    private MediaPlayer ring(MediaPlayer mediaPlayer) throws Exception {
        Uri alert = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // The source is set before the volume check. A player on a muted stream therefore holds
        // the ringtone but is never prepared, and releasePlayer still frees it.
        mediaPlayer.setDataSource(this, alert);
        audioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        // 如果是静音模式，就不响铃了。
        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mediaPlayer.setLooping(true);
            // prepare is synchronous, so start can follow at once.
            mediaPlayer.prepare();
            mediaPlayer.start();
        }

        return mediaPlayer;
    }

    /**
     * ACTION_RECV_INVITE disables the cancel button, leaving accept as the only button.
     * ACTION_ROOM_JOIN_COMPLETE reports RESULT_OK to any caller and closes the prompt.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.calverix.volunteer.ACTION_RECV_INVITE")) {
                findViewById(R.id.activity_on_call_cancel_button)
                        .setEnabled(false);
            } else if (action.equals("com.calverix.volunteer.ACTION_ROOM_JOIN_COMPLETE")) {
                OnCallNotificationActivity.this.setResult(RESULT_OK,
                        new Intent());
                finish();
            }
        }
    };

    /**
     * A state of 1 switches the audio mode to MODE_IN_CALL, and 0 switches it to MODE_NORMAL. A
     * missing extra or any other value leaves the mode unchanged.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } else if (1 == intent.getIntExtra("state", 0)) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            }
        }
    };
}
