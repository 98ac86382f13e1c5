/*
 * Runs the screen for a live audio or video call and meters how long the call is charged. onCreate
 * registers two receivers, one for call-event broadcasts and one for connectivity changes, and
 * takes the shared QavsdkControl from the App; the camera, mute, hands-free and receiver callbacks
 * then all act on that object. The local start/stop/reset timer drives a Chronometer. Starting it
 * asks the server for the user's balance to set a time limit, and hanging up or the peer leaving
 * sends the charged seconds before finishing. Orientation and proximity sensors adjust video
 * rotation and switch the screen off near the ear.
 */
package com.tencent.avsdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.utils.DateUtils;
import com.calverix.volunteer.utils.Utils;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.utils.PhoneStatusTools;
import com.tencent.avsdk.MyCheckable;
import com.tencent.avsdk.Util;
import com.tencent.avsdk.control.QavsdkControl;

public class AvActivity extends Activity implements View.OnClickListener, SensorEventListener {
	/**
	 * Main-thread handler that runs the 10-second reminder below; the same instance must be used
	 * to post and to remove it.
	 */
	Handler handler = new Handler();
	private static final String TAG = AvActivity.class.getSimpleName();

	/**
	 * Dialog ids for the managed dialog API. The "AT" ids are progress dialogs kept in fields, and
	 * the "FAILED" ids are error dialogs whose text is filled in by onPrepareDialog.
	 */
	private static final int DIALOG_INIT = 0;
	private static final int DIALOG_AT_ON_CAMERA = 1;
	private static final int DIALOG_ON_CAMERA_FAILED = 2;
	private static final int DIALOG_AT_OFF_CAMERA = 3;
	private static final int DIALOG_OFF_CAMERA_FAILED = 4;
	private static final int DIALOG_AT_SWITCH_FRONT_CAMERA = 5;
	private static final int DIALOG_SWITCH_FRONT_CAMERA_FAILED = 6;
	private static final int DIALOG_AT_SWITCH_BACK_CAMERA = 7;
	private static final int DIALOG_SWITCH_BACK_CAMERA_FAILED = 8;

	private App app;

	private QavsdkControl mQavsdkControl;

	/**
	 * Set in onPause and cleared in onResume; it stops a late camera-complete broadcast from
	 * updating the local video view while the activity is in the background.
	 */
	private boolean mIsPaused = false;

	/**
	 * Last result of turning the camera on or off (0 means success), shown in the on/off failure
	 * dialogs.
	 */
	private int mOnOffCameraErrorCode = 0;

	/**
	 * Last result of switching cameras (0 means success), shown in the switch failure dialogs.
	 */
	private int mSwitchCameraErrorCode = 0;

	private ProgressDialog mDialogInit = null;
	private ProgressDialog mDialogAtOnCamera = null;
	private ProgressDialog mDialogAtOffCamera = null;
	private ProgressDialog mDialogAtSwitchFrontCamera = null;
	private ProgressDialog mDialogAtSwitchBackCamera = null;

	private long mConversationId;
	private String mRecvIdentifier = "";
	private String mSelfIdentifier = "";

	private OrientationEventListener mOrientationEventListener = null;
	private Context ctx = null;
	private boolean peerCameraOpened = false;
	private boolean peerMicOpened = false;

	private Chronometer qavChronometer;
	private TextView voiceMaxLength;
	private Button qavTimer;
	private boolean timerIsStart = false;
	/**
	 * Milliseconds counted before the timer was last stopped. It is 0 while the timer runs or
	 * after a reset, and is used to resume the count and to compute the charge length.
	 */
	private long recordingTime = 0;

	private SensorManager mManager;
	private PowerManager localPowerManager = null;
	/**
	 * Proximity wake lock created in onCreate. onSensorChanged acquires it to turn the screen off
	 * while something is close to the sensor.
	 */
	private PowerManager.WakeLock localWakeLock = null;

	private void vibrateNotice(long milliseconds) {
		Vibrator v = (Vibrator) getApp().getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(milliseconds);
	}

	/**
	 * Each connectivity change passes the current network type to the call control, so it can
	 * adapt to the new network.
	 */
	private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A device without one of the radios has no info for it.
			boolean mobile = mobNetInfo != null && mobNetInfo.isConnected();
			boolean wifi = wifiNetInfo != null && wifiNetInfo.isConnected();
			Log.e(TAG,
					"netinfo mobile = " + mobile + ", wifi = " + wifi);
			// The type comes from Util, not from the two flags above, which are only logged.
			int netType = Util.getNetWorkType(ctx);
			Log.e(TAG, "connectionReceiver getNetWorkType = " + netType);
			mQavsdkControl.setNetType(netType);

			if (!mobile && !wifi) {
				Log.e(TAG, "connectionReceiver no network = ");
			}
		}
	};

	/**
	 * Reminder that vibrates and pulses the chronometer every 10 seconds, re-posting itself. It is
	 * first posted from onCreate and keeps repeating until beginCharge or onDestroy removes it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			vibrateNotice(200);
			qavChronometer.startAnimation(AnimationUtils.loadAnimation(AvActivity.this, R.anim.pulse));
			handler.postDelayed(this, 10000);// 间隔10秒

		}
	};

	public App getApp() {
		return app;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "onCreate start");
		super.onCreate(savedInstanceState);

		ctx = this;
		app = (App) getApplication();

		// Keeps the screen on for the whole call; the proximity wake lock alone decides when it
		// turns off.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.av_activity);

		findViewById(R.id.qav_bottombar_handfree).setOnClickListener(this);
		findViewById(R.id.qav_bottombar_mute).setOnClickListener(this);
		findViewById(R.id.qav_reset_timer).setOnClickListener(this);
		qavTimer = (Button) findViewById(R.id.qav_start_timer);
		qavTimer.setOnClickListener(this);

		View camera = findViewById(R.id.qav_bottombar_camera);
		camera.setOnClickListener(this);
		findViewById(R.id.qav_bottombar_hangup).setOnClickListener(this);
		findViewById(R.id.qav_bottombar_switchcamera).setOnClickListener(this);
		qavChronometer = (Chronometer) findViewById(R.id.qav_chronometer);
		voiceMaxLength = (TextView) findViewById(R.id.qav_voice_max_length);

		mManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
		this.localPowerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
		this.localWakeLock = this.localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calverix.volunteer.ACTION_SURFACE_CREATED");
		filter.addAction("com.calverix.volunteer.ACTION_ENABLE_CAMERA_COMPLETE");
		filter.addAction("com.calverix.volunteer.ACTION_SWITCH_CAMERA_COMPLETE");
		filter.addAction("com.calverix.volunteer.ACTION_OUTPUT_MODE_CHANGE");
		filter.addAction("com.calverix.volunteer.ACTION_PEER_LEAVE");
		filter.addAction("com.calverix.volunteer.ACTION_PEER_CAMERA_OPEN");
		filter.addAction("com.calverix.volunteer.ACTION_PEER_CAMERA_CLOSE");
		filter.addAction("com.calverix.volunteer.ACTION_PEER_MIC_OPEN");
		filter.addAction("com.calverix.volunteer.ACTION_PEER_MIC_CLOSE");
		// Only senders holding this permission can deliver these actions, so other apps cannot
		// fake call events.
		registerReceiver(mBroadcastReceiver, filter,
				com.calverix.volunteer.Manifest.permission.BROADCAST, null);

		// regist network update receiver
		IntentFilter connectfilter = new IntentFilter();
		connectfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectionReceiver, connectfilter);

		mQavsdkControl = getApp().getQavsdkControl();

		int netType = Util.getNetWorkType(ctx);
		Log.e(TAG, "connectionReceiver onCreate = " + netType);
		mQavsdkControl.setNetType(netType);

		parseExtras();

		if (mQavsdkControl.getAVContext() != null) {
			// Hands the content root to the control so it can attach its video views.
			mQavsdkControl.onCreate(this.getApplication(), this.findViewById(android.R.id.content));

			// 设置窗口的标题为房间ID
			setTitle(this.getString(R.string.room_id) + String.valueOf(mQavsdkControl.getRoomId()));

			// The camera button is hidden for audio-only calls.
			camera.setVisibility(mQavsdkControl.getIsVideo() ? View.VISIBLE : View.GONE);

			updateHandfreeButton();
		} else {
			// AVContext 不存在时直接退出 AvActivity
			finish();
		}

		registerOrientationListener();

		handler.postDelayed(runnable, 10000);// 间隔10秒

	}

	/**
	 * The conversation id keys both charge requests; "identifier" is the peer used for messages
	 * and remote video, "selfidentifier" is the local user.
	 */
	private void parseExtras() {
		Bundle bundle = getIntent().getExtras();
		mConversationId = bundle.getLong("EXTRA_CONVERSATION_ID");
		mRecvIdentifier = bundle.getString("identifier");
		mSelfIdentifier = bundle.getString("selfidentifier");
	}

	/**
	 * The balance is fetched on a worker thread because it is a network call; setMaxSeconds runs
	 * back on the UI thread since it touches views. If the call fails, the error is only logged
	 * and no limit is shown. The 10-second reminder is removed right away, whatever the request's
	 * outcome.
	 */
	private void beginCharge() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final double userBalance = getApp().getHttpQavServer()
							.beginCharge(mConversationId);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setMaxSeconds(userBalance);
						}
					});
				} catch (Exception e) {
					Log.e(TAG, "beginCharge error :", e);
				}
			}
		}).start();
		handler.removeCallbacks(runnable);
	}

	/**
	 * Converts the balance into allowed seconds with the per-minute fee. Example: balance 10 at
	 * fee 2 per minute gives 10 / 2 * 60 = 300 seconds. A result of 0 or less leaves the label and
	 * tick listener unchanged.
	 */
	private void setMaxSeconds(final double userBalance) {
		final double maxSeconds = userBalance / getApp().readServerAppInfo().voiceFeePerMinute * 60;
		if (maxSeconds > 0) {
			voiceMaxLength.setText(DateUtils.changeSecond((int) maxSeconds));
			qavChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
				@Override
				public void onChronometerTick(Chronometer chronometer) {
					// Elapsed milliseconds since the chronometer base, which onClick shifts so
					// paused time is not counted.
					long timer = SystemClock.elapsedRealtime() - chronometer.getBase();

					// Warns for the last minute. With 300 allowed seconds the limit is 300000 -
					// 60000 = 240000 ms, so every tick after 4:00 vibrates and pulses.
					if (timer > ((int) (maxSeconds) * 1000 - 60 * 1000)) {
						vibrateNotice(200);
						qavChronometer.startAnimation(AnimationUtils.loadAnimation(AvActivity.this,
								R.anim.pulse));
					}
				}
			});

		}
	}

	/**
	 * The length is taken before the thread starts, so it matches what is shown when hangup is
	 * pressed. The progress dialog stays up while the request runs. finish only runs if endCharge
	 * returns without an exception; otherwise the error is logged.
	 */
	private void endCharge() {
		final long timeLength = getChargeLength();
		Utils.showDialog(this, this.getString(R.string.message_translating));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getApp().getHttpQavServer()
							.endCharge(mConversationId, String.valueOf(timeLength));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					});
				} catch (Exception e) {
					Log.e(TAG, "endCharge error :", e);
				}
			}
		}).start();
	}

	/**
	 * Returns whole charged seconds. A chronometer still showing "00:00" counts as 0. A stopped
	 * timer uses the saved recordingTime, and a running one uses live elapsed time. Example:
	 * stopped at 95400 ms gives 95.
	 */
	private long getChargeLength() {
		long timeLength = 0;
		if (!qavChronometer.getText().equals("00:00")) {
			if (recordingTime > 0)
				timeLength = recordingTime / 1000;
			else
				timeLength = (SystemClock.elapsedRealtime() - qavChronometer.getBase()) / 1000;
		}
		return timeLength;
	}


	@Override
	public void onResume() {
		super.onResume();
		mIsPaused = false;
		mQavsdkControl.onResume();
		startOrientationListener();
		// The proximity listener is attached only on devices that have the sensor and is detached
		// in onPause, so the screen is not blanked while the activity is hidden.
		if (this.mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null)
			this.mManager.registerListener(this, this.mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onBackPressed() {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsPaused = true;
		mQavsdkControl.onPause();
		stopOrientationListener();
		this.mManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each receiver is unregistered inside try/catch and set to null, so a second pass or an
		// unregistered receiver does not throw.
		if (mBroadcastReceiver != null) {
			try {
				unregisterReceiver(mBroadcastReceiver);
			} catch (Exception e) {
			}
			mBroadcastReceiver = null;
		}
		if (connectionReceiver != null) {
			try {
				unregisterReceiver(connectionReceiver);
			} catch (Exception e) {
			}
			connectionReceiver = null;
		}

		if (this.mManager != null) {

			try {
				// Releasing a wake lock that is not held throws, so any failure is ignored here.
				this.localWakeLock.release();
			} catch (Exception e) {
			}
			this.mManager.unregisterListener(this);
			handler.removeCallbacks(runnable);
		}

		if (mQavsdkControl != null) {

			// Turns the camera off before the control's onDestroy, so the camera is released.
			// Setting the control to null makes the orientation listener's null checks skip later
			// callbacks.
			if (mQavsdkControl.getIsEnableCamera())
				mQavsdkControl.toggleEnableCamera();
			mQavsdkControl.onDestroy();
			mQavsdkControl = null;
		}
	}

	/**
	 * Called when the video surface exists; it only hides the init progress dialog if that dialog
	 * was created and is showing.
	 */
	private void locateCameraPreview() {
		// stop init progress
		if (mDialogInit != null && mDialogInit.isShowing()) {
			mDialogInit.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Tells the peer the timer was reset, then zeroes the saved time and restarts the display
		// from 00:00 without running it.
		case R.id.qav_reset_timer: {
			Util.sendTimMessage(mRecvIdentifier, "TIM_CUSTOM_TYPE_CONVERSATION_CONTROL_CHARGE",
					String.valueOf(Util.TimerStatus.RESET));
			timerIsStart = false;
			recordingTime = 0;

			qavTimer.setText(this.getString(R.string.start_timer));
			qavTimer.setBackgroundResource(R.drawable.background_button_orange);
			qavChronometer.stop();
			qavChronometer.setBase(SystemClock.elapsedRealtime());
		}
			break;
		case R.id.qav_start_timer:
			// Stopping saves the elapsed milliseconds in recordingTime, so the next start and
			// getChargeLength can use them.
			if (timerIsStart) {
				Util.sendTimMessage(mRecvIdentifier, "TIM_CUSTOM_TYPE_CONVERSATION_CONTROL_CHARGE",
						String.valueOf(Util.TimerStatus.STOP));
				timerIsStart = false;

				qavTimer.setText(this.getString(R.string.start_timer));
				qavTimer.setBackgroundResource(R.drawable.background_button_orange);
				qavChronometer.stop();
				recordingTime = SystemClock.elapsedRealtime() - qavChronometer.getBase();
			} else {

				// Starting shifts the base back by the saved time so counting resumes. Example:
				// paused at 30000 ms, base = now - 30000 shows 00:30. Each start also calls
				// beginCharge again.
				Util.sendTimMessage(mRecvIdentifier, "TIM_CUSTOM_TYPE_CONVERSATION_CONTROL_CHARGE",
						String.valueOf(Util.TimerStatus.START));
				timerIsStart = true;

				qavTimer.setText(this.getString(R.string.stop_timer));
				qavTimer.setBackgroundResource(R.drawable.background_button_green);
				qavChronometer.setBase(SystemClock.elapsedRealtime() - recordingTime);
				recordingTime = 0;
				qavChronometer.start();

				beginCharge();
			}
			break;
		case R.id.qav_bottombar_handfree: {

			// Mode 1 when the control reports hands-free checked, else 0; the button state is
			// refreshed later by the output-mode broadcast.
			mQavsdkControl.getAVContext()
					.getAudioCtrl()
					.setAudioOutputMode(
							mQavsdkControl.getHandfreeChecked() ? 1
									: 0);
		}
			break;
		case R.id.qav_bottombar_mute:
			// Flips the checkable; its onCheckedChanged override below moves the mic and button to
			// the new state.
			mMuteCheckable.toggle();
			break;
		case R.id.qav_bottombar_camera: {
			// The state before toggling picks the failure message: if the camera was on, the
			// attempt was to turn it off.
			boolean isEnable = mQavsdkControl.getIsEnableCamera();
			mOnOffCameraErrorCode = mQavsdkControl.toggleEnableCamera();
			// Called right after the toggle so the progress dialog shows while the SDK works; the
			// result arrives later as a camera-complete broadcast.
			refreshCameraUI();

			if (mOnOffCameraErrorCode != 0) {
				showDialog(isEnable ? DIALOG_OFF_CAMERA_FAILED : DIALOG_ON_CAMERA_FAILED);
				// on/off camera failed in native sdk, so we should set the
				// state to false immediately
				mQavsdkControl.setIsInOnOffCamera(false);
				refreshCameraUI();
			}
		}
			break;
		case R.id.qav_bottombar_switchcamera: {
			// The side before switching picks the failure message: from front the target was back,
			// and from back it was front.
			boolean isFront = mQavsdkControl.getIsFrontCamera();
			mSwitchCameraErrorCode = mQavsdkControl.toggleSwitchCamera();
			refreshCameraUI();

			if (mSwitchCameraErrorCode != 0) {
				showDialog(isFront ? DIALOG_SWITCH_BACK_CAMERA_FAILED
						: DIALOG_SWITCH_FRONT_CAMERA_FAILED);
				// switch camera failed in native sdk, so we should set
				// the state to false immediately
				mQavsdkControl.setIsInSwitchCamera(false);
				refreshCameraUI();
			}
		}
			break;		
		case R.id.qav_bottombar_hangup:
			// Hanging up settles the charge; the activity only finishes after the server call
			// returns.
			endCharge();
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;

		switch (id) {
		case DIALOG_INIT:
			mDialogInit = Util.newProgressDialog(this, R.string.interface_initialization);
			dialog = mDialogInit;
			break;
		case DIALOG_AT_ON_CAMERA:
			mDialogAtOnCamera = Util.newProgressDialog(this, R.string.at_on_camera);
			dialog = mDialogAtOnCamera;
			break;
		case DIALOG_ON_CAMERA_FAILED:
			dialog = Util.newErrorDialog(this, R.string.on_camera_failed);
			break;
		case DIALOG_AT_OFF_CAMERA:
			mDialogAtOffCamera = Util.newProgressDialog(this, R.string.at_off_camera);
			dialog = mDialogAtOffCamera;
			break;
		case DIALOG_OFF_CAMERA_FAILED:
			dialog = Util.newErrorDialog(this, R.string.off_camera_failed);
			break;
		case DIALOG_AT_SWITCH_FRONT_CAMERA:
			mDialogAtSwitchFrontCamera = Util.newProgressDialog(this, R.string.at_switch_front_camera);
			dialog = mDialogAtSwitchFrontCamera;
			break;
		case DIALOG_SWITCH_FRONT_CAMERA_FAILED:
			dialog = Util.newErrorDialog(this, R.string.switch_front_camera_failed);
			break;
		case DIALOG_AT_SWITCH_BACK_CAMERA:
			mDialogAtSwitchBackCamera = Util.newProgressDialog(this, R.string.at_switch_back_camera);
			dialog = mDialogAtSwitchBackCamera;
			break;
		case DIALOG_SWITCH_BACK_CAMERA_FAILED:
			dialog = Util.newErrorDialog(this, R.string.switch_back_camera_failed);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_ON_CAMERA_FAILED:
		case DIALOG_OFF_CAMERA_FAILED:
			((AlertDialog) dialog).setMessage(this.getString(R.string.error_code_prefix)
					+ mOnOffCameraErrorCode);
			break;
		case DIALOG_SWITCH_FRONT_CAMERA_FAILED:
		case DIALOG_SWITCH_BACK_CAMERA_FAILED:
			((AlertDialog) dialog).setMessage(this.getString(R.string.error_code_prefix)
					+ mSwitchCameraErrorCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the camera buttons and waiting dialogs from the control's four flags. At most one
	 * dialog in each on/off and switch pair is shown, and both are hidden when no operation is in
	 * progress.
	 */
	private void refreshCameraUI() {
		boolean isEnable = mQavsdkControl.getIsEnableCamera();
		boolean isFront = mQavsdkControl.getIsFrontCamera();
		boolean isInOnOffCamera = mQavsdkControl.getIsInOnOffCamera();
		boolean isInSwitchCamera = mQavsdkControl.getIsInSwitchCamera();

		Button buttonEnableCamera = (Button) this.findViewById(R.id.qav_bottombar_camera);
		Button buttonSwitchCamera = (Button) this.findViewById(R.id.qav_bottombar_switchcamera);

		if (isEnable) {
			buttonEnableCamera.setSelected(true);
			buttonSwitchCamera.setVisibility(View.VISIBLE);
		} else {
			buttonEnableCamera.setSelected(false);
			buttonSwitchCamera.setVisibility(View.GONE);
		}

		// The label is set even while the switch button is hidden, so it is correct once the
		// camera comes on.
		if (isFront) {
			buttonSwitchCamera.setText(R.string.gaudio_switch_camera_front_acc_txt);
		} else {
			buttonSwitchCamera.setText(R.string.gaudio_switch_camera_back_acc_txt);
		}

		if (isInOnOffCamera) {
			if (isEnable) {
				// we are on camera now means we off camera now
				Util.switchWaitingDialog(this, mDialogAtOffCamera, DIALOG_AT_OFF_CAMERA, true);
				Util.switchWaitingDialog(this, mDialogAtOnCamera, DIALOG_AT_ON_CAMERA, false);
			} else {
				// we are off camera now means we on camera now
				Util.switchWaitingDialog(this, mDialogAtOffCamera, DIALOG_AT_OFF_CAMERA, false);
				Util.switchWaitingDialog(this, mDialogAtOnCamera, DIALOG_AT_ON_CAMERA, true);
			}
		} else {
			Util.switchWaitingDialog(this, mDialogAtOffCamera, DIALOG_AT_OFF_CAMERA, false);
			Util.switchWaitingDialog(this, mDialogAtOnCamera, DIALOG_AT_ON_CAMERA, false);
		}

		if (isInSwitchCamera) {
			if (isFront) {
				// we are front now means we switch back now
				Util.switchWaitingDialog(this, mDialogAtSwitchBackCamera, DIALOG_AT_SWITCH_BACK_CAMERA, true);
				Util.switchWaitingDialog(this, mDialogAtSwitchFrontCamera, DIALOG_AT_SWITCH_FRONT_CAMERA, false);
			} else {
				// we are back now means we switch front now
				Util.switchWaitingDialog(this, mDialogAtSwitchBackCamera, DIALOG_AT_SWITCH_BACK_CAMERA, false);
				Util.switchWaitingDialog(this, mDialogAtSwitchFrontCamera, DIALOG_AT_SWITCH_FRONT_CAMERA, true);
			}
		} else {
			Util.switchWaitingDialog(this, mDialogAtSwitchBackCamera, DIALOG_AT_SWITCH_BACK_CAMERA, false);
			Util.switchWaitingDialog(this, mDialogAtSwitchFrontCamera, DIALOG_AT_SWITCH_FRONT_CAMERA, false);
		}
	}

	private void updateHandfreeButton() {
		Button handfree = (Button) this.findViewById(R.id.qav_bottombar_handfree);
		// The button is selected when hands-free is not checked.
		handfree.setSelected(!mQavsdkControl.getHandfreeChecked());
	}

	/**
	 * Checkable for mute; its checked state is passed to enableMic, so checked means the mic is on
	 * and the mute button is selected.
	 */
	private MyCheckable mMuteCheckable = new MyCheckable(true) {

		@Override
		protected void onCheckedChanged(boolean isChecked) {
			Button mute = (Button) AvActivity.this.findViewById(R.id.qav_bottombar_mute);
			AVAudioCtrl avAudioCtrl = mQavsdkControl.getAVContext().getAudioCtrl();
			mute.setSelected(isChecked);
			avAudioCtrl.enableMic(isChecked);
		}
	};

	/* Orientation */

	void registerOrientationListener() {
		// Created only once, so registering again keeps the existing listener. Enabling and
		// disabling follow onResume and onPause.
		if (mOrientationEventListener == null) {
			mOrientationEventListener = new VideoOrientationEventListener(super
					.getApplicationContext(), SensorManager.SENSOR_DELAY_UI);
		}
	}

	void startOrientationListener() {

		if (mOrientationEventListener != null) {
			mOrientationEventListener.enable();
		}
	}

	void stopOrientationListener() {

		if (mOrientationEventListener != null) {
			mOrientationEventListener.disable();
		}
	}

	class VideoOrientationEventListener extends OrientationEventListener {
		boolean mbIsTablet = false;
		/**
		 * Starts below zero so the first real reading is compared against 0.
		 */
		int mLastOrientation = -25;

		public VideoOrientationEventListener(Context context, int rate) {
			super(context, rate);
			mbIsTablet = PhoneStatusTools.isTablet(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// An unknown orientation (-1) is only stored; the next known value then compares
			// against 0 because of the reset below.
			if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
				if (mLastOrientation != orientation) {
				}

				mLastOrientation = orientation;
			} else {
				if (mLastOrientation < 0) {
					mLastOrientation = 0;
				}
				// Ignores changes smaller than 20 degrees from the last accepted value, so small
				// jitter does not rotate the video.
				if (orientation - mLastOrientation >= 20
						|| orientation - mLastOrientation <= -20) {
					// Tablets shift readings by 90 degrees and wrap into 0..359. Example: 30
					// becomes -60 and then 300.
					if (mbIsTablet) {
						orientation -= 90;
						if (orientation < 0) {
							orientation += 360;
						}
					}
					mLastOrientation = orientation;
					// Maps the angle to the nearest quarter turn. Example: 100 gives 90 and 200
					// gives 180; the 315..359 and 0..44 ranges give 0.
					if (orientation > 314 || orientation < 45) {
						if (mQavsdkControl != null) {
							mQavsdkControl.setRotation(0);
						}
					} else if (orientation > 44 && orientation < 135) {
						if (mQavsdkControl != null) {
							mQavsdkControl.setRotation(90);
						}
					} else if (orientation > 134 && orientation < 225) {
						if (mQavsdkControl != null) {
							mQavsdkControl.setRotation(180);
						}
					} else {
						if (mQavsdkControl != null) {
							mQavsdkControl.setRotation(270);
						}
					}
				}
			}
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.e(TAG, "ANR AvActivity onReceive action = " + action + " In");

			Log.e(TAG, "onReceive action = " + action);

			// A null or empty action is ignored.
			if (TextUtils.isEmpty(action)) {
				return;
			} else if (action.equals("com.calverix.volunteer.ACTION_SURFACE_CREATED")) {

				locateCameraPreview();
				// For a video call, the camera is toggled once the surface exists. A non-zero
				// result clears the in-progress flag at once, since no completion broadcast will
				// follow.
				if (mQavsdkControl.isVideo()) {
					boolean isEnable = mQavsdkControl.getIsEnableCamera();
					mOnOffCameraErrorCode = mQavsdkControl.toggleEnableCamera();
					if (mOnOffCameraErrorCode != 0) {
						showDialog(isEnable ? DIALOG_OFF_CAMERA_FAILED : DIALOG_ON_CAMERA_FAILED);
						mQavsdkControl.setIsInOnOffCamera(false);
					}
					refreshCameraUI();
				}
			} else if (action.equals("com.calverix.volunteer.ACTION_ENABLE_CAMERA_COMPLETE")) {
				refreshCameraUI();
				mOnOffCameraErrorCode = intent.getIntExtra("av_error_result", 0);
				// Here the extra's value chooses the on-failure text when true.
				boolean isEnable = intent.getBooleanExtra("isEnable", false);

				if (mOnOffCameraErrorCode == 0) {
					// Only updates the local video view when the activity is in the foreground.
					if (mIsPaused == false) {
						mQavsdkControl.setSelfId(mSelfIdentifier);
						mQavsdkControl.setLocalHasVideo(isEnable, mSelfIdentifier);
					}

				} else {
					showDialog(isEnable ? DIALOG_ON_CAMERA_FAILED : DIALOG_OFF_CAMERA_FAILED);
				}
			} else if (action.equals("com.calverix.volunteer.ACTION_SWITCH_CAMERA_COMPLETE")) {
				refreshCameraUI();
				mSwitchCameraErrorCode = intent.getIntExtra("av_error_result", 0);
				boolean isFront = intent.getBooleanExtra("isFront", false);

				if (mSwitchCameraErrorCode != 0) {
					showDialog(isFront ? DIALOG_SWITCH_FRONT_CAMERA_FAILED
							: DIALOG_SWITCH_BACK_CAMERA_FAILED);
				}
			} else if (action.equals("com.calverix.volunteer.ACTION_OUTPUT_MODE_CHANGE")) {
				updateHandfreeButton();
			} else if (action.equals("com.calverix.volunteer.ACTION_PEER_LEAVE")) {


				// The peer leaving ends the charge the same way as pressing hangup.
				endCharge();

			} else if (action.equals("com.calverix.volunteer.ACTION_PEER_CAMERA_OPEN")) {
				mQavsdkControl.setSelfId(mSelfIdentifier);
				mQavsdkControl.setRemoteHasVideo(true, mRecvIdentifier);

				if (mQavsdkControl.isVideo()) {
					if (peerCameraOpened) {
					} else {
					}

					peerCameraOpened = true;
				}

				// These peer actions are cleared as sticky broadcasts, so a later registration
				// does not receive a stale state again.
				removeStickyBroadcast(intent);

			} else if (action.equals("com.calverix.volunteer.ACTION_PEER_CAMERA_CLOSE")) {

				// Hides the peer's video in the control.
				mQavsdkControl.setRemoteHasVideo(false, mRecvIdentifier);

				if (mQavsdkControl.isVideo()) {
					if (peerCameraOpened) {
					} else {
					}

					peerCameraOpened = false;
				}

				removeStickyBroadcast(intent);

			} else if (action.equals("com.calverix.volunteer.ACTION_PEER_MIC_OPEN")) {
				if (peerMicOpened) {
				} else {
				}

				// The peer mic flags are only recorded; nothing else in this class reads them.
				peerMicOpened = true;

				removeStickyBroadcast(intent);

			} else if (action.equals("com.calverix.volunteer.ACTION_PEER_MIC_CLOSE")) {

				if (peerMicOpened) {
				} else {
				}

				peerMicOpened = false;

				removeStickyBroadcast(intent);

			}
			Log.e(TAG, "ANR AvActivity onReceive action = " + action + " Out");
		}
	};

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// Ignores events without values or from any sensor other than proximity.
		if ((values == null) || (event.sensor.getType() != Sensor.TYPE_PROXIMITY))
			return;
		// A reading of 0 is treated as near: the wake lock is acquired, which turns the screen
		// off. An already held lock is left alone, so it is not acquired twice.
		if (values[0] == 0.0D) {
			Log.d(TAG, "hands up in calling activity");

			if (this.localWakeLock.isHeld())
				return;

			try {
				this.localWakeLock.acquire();
			} catch (Exception e) {
			}

		} else {
			Log.d(TAG, "hands moved in calling activity");
			if (!this.localWakeLock.isHeld())
				return;
			// Makes a single release drop the lock however many times it was acquired, so the
			// screen comes back on when the object moves away.
			localWakeLock.setReferenceCounted(false);
			try {
				this.localWakeLock.release();
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
