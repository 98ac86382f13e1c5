/*
 * Lists questions with their answers, each row showing the time, question, answer and an optional
 * day header. Items are read from the list handed to the constructor, which the adapter shares
 * with its caller, rather than from ArrayAdapter's own storage. getView reuses a recycled row
 * through the ViewHolder in its tag. It then asks DateUtils.diffDay whether this question's date
 * falls on a different day from the previous one and labels the header today, yesterday, two or
 * three days ago, or with the plain date.
 */
package com.calverix.volunteer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calverix.volunteer.R;
import com.calverix.volunteer.model.Question;
import com.calverix.volunteer.utils.DateUtils;
import com.calverix.volunteer.utils.Utils;

import java.util.List;

public class QAListArrayAdapter extends ArrayAdapter<Question> {
    public static class ViewHolder {
        @InjectView(R.id.listitem_qa_create_date)
        TextView listitem_qa_create_date;
        @InjectView(R.id.listitem_qa_question)
        TextView listitem_qa_question;
        @InjectView(R.id.listitem_qa_answer)
        TextView listitem_qa_answer;
        @InjectView(R.id.timegroup)
        TextView timegroup;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private static final int mResource = R.layout.item_qa_simple;

    protected final String TAG = "volunteer."
            + QAListArrayAdapter.class.getSimpleName();

    private List<Question> mQAList;

    protected LayoutInflater mInflater;

    public QAListArrayAdapter(Context context, List<Question> qAList) {
        // The superclass is given only the layout, so its own item list stays empty and the
        // overrides below read mQAList instead.
        super(context, mResource);
        this.mQAList = qAList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mQAList.size();
    }

    @Override
    public Question getItem(int position) {
        return mQAList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Inflate and attach a holder only for a fresh row; a recycled view must already carry a
        // ViewHolder tag from this branch.
        if (convertView == null) {

            view = mInflater.inflate(mResource, parent, false);

            holder = new ViewHolder(view);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        String create_date = DateUtils.convUtcDateString(mQAList.get(position)
                .getCreate_date());

        // Shows everything after the first 11 characters of the converted date, the time part,
        // while substring(0, 10) below takes the date part; a shorter string would throw.
        holder.listitem_qa_create_date.setText(create_date.substring(11));

        holder.listitem_qa_question.setText(mQAList.get(position).getQuestion());

        String answer = mQAList.get(position).getAnswer();
        // An empty or missing answer is shown as an empty string, which also clears text left over
        // from a recycled row.
        if (Utils.isEmpty(answer)) {
            holder.listitem_qa_answer.setText("");
        } else {
            holder.listitem_qa_answer.setText(answer);
        }

        String prevPubDate = null;
        // Row 0 has no predecessor, so prevPubDate stays null when passed to diffDay.
        if (position > 0)
            prevPubDate = DateUtils.convUtcDateString(mQAList.get(position - 1)
                    .getCreate_date());

        int[] diffDay = new int[1];
        // diffDay fills slot 0 of the one-element array with the day count and returns whether the
        // header is needed; for example, a count of 1 selects the yesterday label.
        boolean isDiff = DateUtils.diffDay(prevPubDate, create_date, diffDay);
        if (isDiff) {
            String text = null;
            switch (diffDay[0]) {
                case 0:
                    text = view.getContext().getString(R.string.today);
                    break;
                case 1:
                    text = view.getContext().getString(R.string.yesterday);
                    break;
                case 2:
                    text = view.getContext().getString(R.string.before2day);
                    break;
                case 3:
                    text = view.getContext().getString(R.string.before3day);
                    break;
                default:
                    // Counts outside 0 to 3 fall back to the first 10 characters of the converted
                    // date.
                    text = create_date.substring(0, 10);
                    break;
            }

            if (text != null) {
                holder.timegroup.setText(text);
            }

            holder.timegroup.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled row does not keep a header that belonged to another
            // position.
            holder.timegroup.setVisibility(View.GONE);
        }
        return view;
    }

}
