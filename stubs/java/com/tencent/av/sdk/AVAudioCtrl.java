/*
 * Plain stand-in for the AV SDK's audio control, written from the app's callers. It is not the
 * vendor's code: it switches the device's speaker and microphone through AudioManager and tells
 * its delegate when the output mode changes.
 */
package com.tencent.av.sdk;

import android.content.Context;
import android.media.AudioManager;

public class AVAudioCtrl {

	/** Earpiece or headset. */
	public static final int OUTPUT_MODE_HEADSET = 0;
	/** Loudspeaker (hands-free). */
	public static final int OUTPUT_MODE_SPEAKER = 1;

	public interface Delegate {
		void onOutputModeChange(int outputMode);
	}

	private final AudioManager mAudioManager;
	private Delegate mDelegate;
	private int mOutputMode = OUTPUT_MODE_HEADSET;

	AVAudioCtrl(Context context) {
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	/** Any mode other than OUTPUT_MODE_SPEAKER routes to the earpiece. */
	public boolean setAudioOutputMode(int outputMode) {
		int mode = outputMode == OUTPUT_MODE_SPEAKER ? OUTPUT_MODE_SPEAKER : OUTPUT_MODE_HEADSET;
		mAudioManager.setSpeakerphoneOn(mode == OUTPUT_MODE_SPEAKER);
		boolean changed = mode != mOutputMode;
		mOutputMode = mode;
		if (changed && mDelegate != null) {
			mDelegate.onOutputModeChange(mode);
		}
		return true;
	}

	public int getAudioOutputMode() {
		return mOutputMode;
	}

	public boolean enableMic(boolean enable) {
		mAudioManager.setMicrophoneMute(!enable);
		return true;
	}
}
