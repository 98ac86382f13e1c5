/*
 * A CursorAdapter that binds one untranslate row per list item. newView inflates item_untranslate
 * once and stores a ViewHolder as the view's tag. bindView runs for new and recycled rows: it
 * reads that holder back and parses the cursor's current row with
 * TableContent.UntranslateTable.parseCursor. The holder also keeps the text view's original
 * colors.
 */
package com.calverix.volunteer.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.calverix.volunteer.R;
import com.calverix.volunteer.db.TableContent;
import com.calverix.volunteer.model.Untranslate;
import com.calverix.volunteer.utils.DateUtils;

import java.util.Date;

/**
 * Shows the rows of the untranslate table in item_untranslate: the text to translate and the time
 * the request was received. A professional request shows its text in orange.
 */
public class UntranslatedCursorAdapter extends CursorAdapter {
	static final String TAG = "volunteer." + UntranslatedCursorAdapter.class.getSimpleName();
	LayoutInflater mInflater;

	private static final int mResource = R.layout.item_untranslate;

	static class ViewHolder {
		TextView fromContentTextView;
		TextView createdDateTextView;
		/**
		 * These are captured before any bind changes the color, so they hold the layout's own
		 * colors.
		 */
		ColorStateList defaultColors;

		public ViewHolder(View view) {
			fromContentTextView = (TextView) view
					.findViewById(R.id.item_untranslate_from_content_textview);
			createdDateTextView = (TextView) view
					.findViewById(R.id.item_untranslate_created_date_textview);
			defaultColors = fromContentTextView.getTextColors();
		}
	}

	public UntranslatedCursorAdapter(Context context, Cursor c) {
		// With flags 0, CursorAdapter registers no content observer and does no auto-requery, so
		// the list refreshes only when the caller supplies a new cursor.
		super(context, c, 0);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the ListView adds the row itself, while parent still
		// supplies the layout params.
		View view = mInflater.inflate(mResource, parent, false);
		view.setTag(new ViewHolder(view));
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		Untranslate entry = TableContent.UntranslateTable.parseCursor(cursor);

		holder.fromContentTextView.setText(entry.getFrom_content());
		// The else branch is needed because rows are recycled: without it, a view last bound to a
		// professional entry would stay orange.
		if (entry.isProfessional())
			holder.fromContentTextView.setTextColor(context.getResources()
					.getColor(R.color.orange));
		else
			holder.fromContentTextView.setTextColor(holder.defaultColors);
		// A timestamp of 0 or less shows an empty string rather than the 1970 epoch date.
		holder.createdDateTextView.setText(entry.getNoti_timestamp() > 0 ? DateUtils
				.format(DateUtils.DF_yyyyMMddHHmmss,
						new Date(entry.getNoti_timestamp())) : "");
	}
}
