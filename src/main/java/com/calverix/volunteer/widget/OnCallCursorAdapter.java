/*
 * Lists Conversation entries from a list that the adapter keeps itself rather than in
 * ArrayAdapter's own storage. getCount and getItem read that list, so the item count and items
 * come from it and not from the inherited storage. getView reuses a recycled row and its tagged
 * ViewHolder, or inflates a new one. It then fills the fee, status, start and end times and charge
 * length, and colours the status.
 */
package com.calverix.volunteer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.ButterKnife;

import com.calverix.volunteer.R;
import com.calverix.volunteer.model.Conversation;
import com.calverix.volunteer.utils.DateUtils;

import java.util.List;

public class OnCallCursorAdapter extends ArrayAdapter<Conversation> {
	static final String TAG = "volunteer." + OnCallCursorAdapter.class.getSimpleName();
	LayoutInflater mInflater;

	private static final int mResource = R.layout.item_on_call;
	private List<Conversation> conversationList;

	static class ViewHolder {
		@InjectView(R.id.item_conversation_charge_translator_fee_textview)
		TextView translatorFeeTextView;
		@InjectView(R.id.item_conversation_status_view)
		TextView statusTextView;
		@InjectView(R.id.item_conversation_start_value_view)
		TextView startTextView;
		@InjectView(R.id.item_conversation_end_value_view)
		TextView endTextView;
		@InjectView(R.id.item_conversation_charge_length_textview)
		TextView lengthTextView;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	public OnCallCursorAdapter(Context context, List<Conversation> conversationList) {
		// No items go to the superclass, so its internal list stays empty and the overridden
		// getCount and getItem decide what is shown.
		super(context, R.layout.item_on_call);
		this.conversationList = conversationList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list makes this throw NullPointerException.
	 */
	public int getCount() {
		return conversationList.size();
	}

	public Conversation getItem(int position) {
		return conversationList.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A recycled row already carries its ViewHolder in its tag, so inflating and view lookup
		// only happen for new rows.
		if (convertView == null) {
			view = mInflater.inflate(mResource, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		Conversation entry = getItem(position);

		holder.translatorFeeTextView.setText(String.valueOf(entry
				.getTranslator_fee()));
		holder.statusTextView.setText(entry.getStatus());
		holder.startTextView.setText(DateUtils.convUtcDateString(entry
				.getStart_time()));
		holder.endTextView.setText(DateUtils.convUtcDateString(entry
				.getEnd_time()));
		holder.lengthTextView.setText(String.valueOf(DateUtils
				.changeMinute(entry.getCharge_length())));
		// A length of 0 or a status of exactly "charged" gives black text; a length of 30 with
		// status "pending" gives red. A null status with a positive length throws
		// NullPointerException.
		if (entry.getCharge_length() <= 0
				|| entry.getStatus().equals("charged"))
			holder.statusTextView.setTextColor(getContext().getResources()
					.getColor(R.color.black_color));
		else
			holder.statusTextView.setTextColor(getContext().getResources()
					.getColor(R.color.red));
		return view;
	}
}
