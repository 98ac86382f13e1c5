package com.tencent.avsdk.control;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.avsdk.activity.AvActivity;

/**
 * The volunteer's AV session: the context that makes them reachable for calls (on-call online),
 * the room of the call they answered, and the call screen's audio and camera state. One instance
 * per process, from App.getQavsdkControl().
 */
public class QavsdkControl {
	private static final String TAG = "volunteer." + QavsdkControl.class.getSimpleName();

	public static final String ACTION_START_CONTEXT_COMPLETE = "com.calverix.volunteer.ACTION_START_CONTEXT_COMPLETE";
	public static final String ACTION_CLOSE_CONTEXT_COMPLETE = "com.calverix.volunteer.ACTION_CLOSE_CONTEXT_COMPLETE";
	public static final String ACTION_ANSWER_CONVERSATION = "com.calverix.volunteer.ACTION_ANSWER_CONVERSATION";
	public static final String ACTION_ROOM_JOIN_COMPLETE = "com.calverix.volunteer.ACTION_ROOM_JOIN_COMPLETE";
	public static final String ACTION_OUTPUT_MODE_CHANGE = "com.calverix.volunteer.ACTION_OUTPUT_MODE_CHANGE";

	/** The stand-in SDK carries voice only, so camera requests fail with this code. */
	public static final int ERR_NO_CAMERA = 1;

	private final Context mContext;
	private AVContext mAVContext;
	private int mNetType;
	private int mRoomId;
	private boolean mIsVideo = false;
	private String mSelfId;
	private int mRotation;
	private boolean mIsEnableCamera = false;
	private boolean mIsFrontCamera = true;
	private boolean mIsInOnOffCamera = false;
	private boolean mIsInSwitchCamera = false;
	private boolean mLocalHasVideo = false;
	private boolean mRemoteHasVideo = false;

	public QavsdkControl(Context context) {
		mContext = context;
	}

	/**
	 * Starts the AV context for this identifier (on-call online) and announces it with
	 * ACTION_START_CONTEXT_COMPLETE. From then on an answered call enters its room.
	 */
	public void startContext(String identifier) {
		if (mAVContext != null) {
			return;
		}
		mAVContext = new AVContext(mContext, identifier);
		mAVContext.start();
		mSelfId = identifier;
		mContext.registerReceiver(mAnswerReceiver, new IntentFilter(ACTION_ANSWER_CONVERSATION),
				com.calverix.volunteer.Manifest.permission.BROADCAST, null);
		mContext.sendBroadcast(new Intent(ACTION_START_CONTEXT_COMPLETE).putExtra(
				"av_error_result", 0));
	}

	/**
	 * Leaves any room, stops the context (on-call offline) and announces it with
	 * ACTION_CLOSE_CONTEXT_COMPLETE.
	 */
	public void stopContext() {
		if (mAVContext == null) {
			return;
		}
		exitRoom();
		mContext.unregisterReceiver(mAnswerReceiver);
		mAVContext.stop();
		mAVContext = null;
		mContext.sendBroadcast(new Intent(ACTION_CLOSE_CONTEXT_COMPLETE));
	}

	public boolean hasAVContext() {
		return mAVContext != null;
	}

	public AVContext getAVContext() {
		return mAVContext;
	}

	/**
	 * Enters the room of an answered call, tells the call notification with
	 * ACTION_ROOM_JOIN_COMPLETE and opens the call screen.
	 */
	void enterRoom(int roomId, long conversationId, String peerIdentifier) {
		mRoomId = roomId;
		mIsVideo = false;
		mContext.sendBroadcast(new Intent(ACTION_ROOM_JOIN_COMPLETE));
		Intent intent = new Intent(mContext, AvActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXTRA_CONVERSATION_ID", conversationId);
		intent.putExtra("identifier", peerIdentifier);
		intent.putExtra("selfidentifier", mSelfId);
		mContext.startActivity(intent);
	}

	public void exitRoom() {
		mRoomId = 0;
		mIsVideo = false;
		mLocalHasVideo = false;
		mRemoteHasVideo = false;
	}

	private final BroadcastReceiver mAnswerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			long conversationId = intent.getLongExtra("EXTRA_CONVERSATION_ID", 0);
			// The conversation id names the call's room.
			enterRoom((int) conversationId, conversationId,
					intent.getStringExtra("identifier"));
		}
	};

	public int getRoomId() {
		return mRoomId;
	}

	public boolean getIsVideo() {
		return mIsVideo;
	}

	public boolean isVideo() {
		return mIsVideo;
	}

	public void setNetType(int netType) {
		Log.i(TAG, "setNetType " + netType);
		mNetType = netType;
	}

	/**
	 * The call screen is up: audio output changes are broadcast as ACTION_OUTPUT_MODE_CHANGE.
	 */
	public void onCreate(Application app, View contentView) {
		mAVContext.getAudioCtrl().setDelegate(new AVAudioCtrl.Delegate() {
			@Override
			public void onOutputModeChange(int outputMode) {
				mContext.sendBroadcast(new Intent(ACTION_OUTPUT_MODE_CHANGE));
			}
		});
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * The call screen is gone: the room is left and the audio goes back to the earpiece with the
	 * microphone on.
	 */
	public void onDestroy() {
		exitRoom();
		if (mAVContext != null) {
			AVAudioCtrl audioCtrl = mAVContext.getAudioCtrl();
			audioCtrl.setDelegate(null);
			audioCtrl.setAudioOutputMode(AVAudioCtrl.OUTPUT_MODE_HEADSET);
			audioCtrl.enableMic(true);
		}
	}

	/**
	 * True while the earpiece is in use, so that pressing hands-free switches to the speaker.
	 */
	public boolean getHandfreeChecked() {
		return mAVContext == null
				|| mAVContext.getAudioCtrl().getAudioOutputMode() == AVAudioCtrl.OUTPUT_MODE_HEADSET;
	}

	public int toggleEnableCamera() {
		return ERR_NO_CAMERA;
	}

	public int toggleSwitchCamera() {
		return ERR_NO_CAMERA;
	}

	public boolean getIsEnableCamera() {
		return mIsEnableCamera;
	}

	public boolean getIsFrontCamera() {
		return mIsFrontCamera;
	}

	public boolean getIsInOnOffCamera() {
		return mIsInOnOffCamera;
	}

	public void setIsInOnOffCamera(boolean isInOnOffCamera) {
		mIsInOnOffCamera = isInOnOffCamera;
	}

	public boolean getIsInSwitchCamera() {
		return mIsInSwitchCamera;
	}

	public void setIsInSwitchCamera(boolean isInSwitchCamera) {
		mIsInSwitchCamera = isInSwitchCamera;
	}

	public void setRotation(int rotation) {
		mRotation = rotation;
	}

	public void setSelfId(String selfId) {
		mSelfId = selfId;
	}

	public void setLocalHasVideo(boolean hasVideo, String identifier) {
		mLocalHasVideo = hasVideo;
	}

	public void setRemoteHasVideo(boolean hasVideo, String identifier) {
		mRemoteHasVideo = hasVideo;
	}
}
