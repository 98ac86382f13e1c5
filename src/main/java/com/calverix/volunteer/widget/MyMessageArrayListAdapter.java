/*
 * Renders a volunteer's messages as rows showing a date, the from and to text, a fee and a review
 * status line. Unlike the other list adapters here, it keeps items in ArrayAdapter's own storage,
 * so callers fill it through the superclass and getView reads each one with getItem. Which status
 * label and which fee appear depends on the message's revise and verify codes and on whether the
 * volunteer returned by App.readVolunteer is the message's revisor.
 */
package com.calverix.volunteer.widget;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.utils.AppPreferences;
import com.calverix.volunteer.utils.DateUtils;

public class MyMessageArrayListAdapter extends ArrayAdapter<Message> {

	static class ViewHolder {
		@InjectView(R.id.item_message_from_content_textview)
		TextView fromContentTextView;
		@InjectView(R.id.item_message_to_content_textview)
		TextView toContentTextView;
		@InjectView(R.id.item_message_created_date_textview)
		TextView createDateTextView;
		@InjectView(R.id.item_message_fee_textview)
		TextView feeTextView;
		@InjectView(R.id.item_message_revisor_status_textview)
		TextView revisorStatusTextView;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	static final String TAG = "volunteer."
			+ MyMessageArrayListAdapter.class.getSimpleName();
	private static final int mResource = R.layout.item_my_message;
	private final Context mContext;
	LayoutInflater mInflater;

	public MyMessageArrayListAdapter(Context context) {
		super(context, mResource);
		mContext = context;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {

			view = mInflater.inflate(mResource, parent, false);

			holder = new ViewHolder(view);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Items come from the superclass storage, so an adapter that nobody has added to shows no
		// rows.
		Message message = getItem(position);

		// created_date
		String messageDate = DateUtils.convUtcDateString(message
				.getUpdate_date());

		// The date column shows update_date: it is converted, parsed back into a date and
		// reformatted with DF_MMddHHmmss.
		holder.createDateTextView.setText(DateUtils.format(
				DateUtils.DF_MMddHHmmss,
				DateUtils.parseDateTimeFromSqlite(messageDate)));

		// from_content
		String from_content;
		// The text is kept when it is non-null and not the literal string "null", or when the
		// voice id is zero or less; only a missing text together with a positive voice id is
		// replaced by the voice label.
		if ((message.getFrom_content() != null && !message.getFrom_content()
				.equals("null")) || message.getFrom_voice_id() <= 0) {
			from_content = message.getFrom_content();
		} else {
			from_content = mContext.getString(R.string.voice);
		}

		holder.fromContentTextView.setText(from_content);

		// to_content
		holder.toContentTextView.setText(message.getTo_content());

		// status
		String revisor_status = "";
		// The translator fee is the default; the branches below switch to the revisor fee only
		// when the current volunteer is the revisor.
		String fee = message.getTranslator_fee();
		if (message.getRevise_status() != 0
				|| message.getVerify_status() != 0) {
			holder.revisorStatusTextView.setVisibility(View.VISIBLE);

			// Later checks can overwrite this label, so the last match wins: for example verify 2
			// with the RIGHT revise status and a different revisor ends as revise_message_to.
			if (message.getVerify_status() == 2) {
				revisor_status = mContext
						.getString(R.string.user_revise_message);
			}

			if (message.getRevise_status() == AppPreferences.REVISE_MESSAGE_STATUS) {
				if (App.readVolunteer().getId() == message.getRevisor_id()) {
					revisor_status = mContext
							.getString(R.string.revise_message_now);

					fee = message.getRevisor_fee();
				}
			} else if (message.getRevise_status() == AppPreferences.REVISE_MESSAGE_STATUS_MISTAKE) {
				if (App.readVolunteer().getId() == message.getRevisor_id()) {
					revisor_status = mContext
							.getString(R.string.revise_message_mistake);
					fee = message.getRevisor_fee();
				}
			} else if (message.getRevise_status() == AppPreferences.REVISE_MESSAGE_STATUS_RIGHT) {
				if (App.readVolunteer().getId() == message.getRevisor_id()) {
					revisor_status = mContext
							.getString(R.string.revise_message_correct);
					fee = message.getRevisor_fee();
				} else {
					revisor_status = mContext
							.getString(R.string.revise_message_to);
				}
			}

			// Codes 10 and 11 are checked last, so they override any label set above.
			if (message.getVerify_status() == 10) {
				revisor_status = mContext.getString(R.string.return_message);
			}

			if (message.getVerify_status() == 11) {
				revisor_status = mContext.getString(R.string.time_out_message);
			}

		}

		else {
			// revisor_status is still empty here, and it is still written below, so a recycled row
			// also loses its old label text.
			holder.revisorStatusTextView.setVisibility(View.GONE);
		}

		holder.revisorStatusTextView.setText(revisor_status);

		// The fee is underlined by wrapping it in a u tag and parsing that as HTML; a null fee is
		// shown as the word null because String.format prints it that way.
		holder.feeTextView.setText(Html.fromHtml(String.format("<u>%s</u>", fee)));
		return view;
	}
}
