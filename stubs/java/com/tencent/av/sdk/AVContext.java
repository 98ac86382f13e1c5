/*
 * Plain stand-in for the AV SDK's context, written from the app's callers (QavsdkControl and
 * AvActivity). It is not the vendor's code and carries no media: it starts and stops for one
 * identifier and hands out the audio control.
 */
package com.tencent.av.sdk;

import android.content.Context;

public class AVContext {

	private final String mIdentifier;
	private final AVAudioCtrl mAudioCtrl;
	private boolean mStarted = false;

	public AVContext(Context context, String identifier) {
		mIdentifier = identifier;
		mAudioCtrl = new AVAudioCtrl(context);
	}

	public void start() {
		mStarted = true;
	}

	/** Stopping also gives the microphone and the speaker back to the device defaults. */
	public void stop() {
		if (mStarted) {
			mAudioCtrl.enableMic(true);
			mAudioCtrl.setAudioOutputMode(AVAudioCtrl.OUTPUT_MODE_HEADSET);
		}
		mStarted = false;
	}

	public String getIdentifier() {
		return mIdentifier;
	}

	public AVAudioCtrl getAudioCtrl() {
		return mAudioCtrl;
	}
}
