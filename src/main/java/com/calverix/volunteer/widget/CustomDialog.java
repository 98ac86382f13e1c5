/*
 * Each override forwards to the matching AlertDialog.Builder setter and then returns this, so all
 * builder state stays in the parent class. A chain stays typed as CustomDialog only through the
 * overridden setters. A setter not overridden here, such as setPositiveButton taking a
 * CharSequence, returns the parent builder type and ends a CustomDialog-typed chain.
 */
package com.calverix.volunteer.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's dialog builder: an AlertDialog.Builder whose setters return CustomDialog, so a chain
 * can be kept in a CustomDialog variable.
 */
public class CustomDialog extends AlertDialog.Builder {

	public CustomDialog(Context context) {
		super(context);
	}

	@Override
	public CustomDialog setTitle(CharSequence title) {
		super.setTitle(title);
		return this;
	}

	@Override
	public CustomDialog setTitle(int titleId) {
		super.setTitle(titleId);
		return this;
	}

	@Override
	public CustomDialog setMessage(CharSequence message) {
		super.setMessage(message);
		return this;
	}

	@Override
	public CustomDialog setItems(CharSequence[] items,
			DialogInterface.OnClickListener listener) {
		super.setItems(items, listener);
		return this;
	}

	@Override
	public CustomDialog setPositiveButton(int textId,
			DialogInterface.OnClickListener listener) {
		super.setPositiveButton(textId, listener);
		return this;
	}

	@Override
	public CustomDialog setNegativeButton(int textId,
			DialogInterface.OnClickListener listener) {
		super.setNegativeButton(textId, listener);
		return this;
	}

	/**
	 * Both setNegativeButton forms are overridden, but setPositiveButton is only overridden for a
	 * resource id.
	 */
	@Override
	public CustomDialog setNegativeButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		super.setNegativeButton(text, listener);
		return this;
	}
}
