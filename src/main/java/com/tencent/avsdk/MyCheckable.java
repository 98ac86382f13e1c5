package com.tencent.avsdk;

import android.widget.Checkable;

/**
 * A checked state without a view. onCheckedChanged runs on every change, not for the state given
 * to the constructor.
 */
public abstract class MyCheckable implements Checkable {
	private boolean mChecked;

	public MyCheckable(boolean checked) {
		mChecked = checked;
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			onCheckedChanged(checked);
		}
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	protected abstract void onCheckedChanged(boolean isChecked);
}
