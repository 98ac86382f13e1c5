/*
 * Shows announcement rows from a cursor. newView inflates the row layout and stores a ViewHolder
 * in the row's tag, and bindView reads it back for each reuse. bindView parses the cursor's
 * current row into a Chat and fills the time, photo, content and subject, hiding each view whose
 * value is empty. A non-empty link shows the link marker and makes the bubble open the link with
 * an ACTION_VIEW intent. Photo loading is skipped when the image view already shows the same path.
 */
package com.calverix.volunteer.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.db.TableContent;
import com.calverix.volunteer.model.Chat;
import com.calverix.volunteer.utils.ImageManager;
import com.calverix.volunteer.utils.TimeSpan;
import com.calverix.volunteer.utils.Utils;

public class AnnouncementCursorAdapter extends CursorAdapter {
	protected final String TAG = "volunteer." + AnnouncementCursorAdapter.class.getSimpleName();

	static public class ViewHolder {
		@Bind(R.id.item_chatting_createdtime_textview)
		TextView createDateTextView;
		@Bind(R.id.item_chatting_photo_imageview)
		ImageView photoImageView;
		@Bind(R.id.item_chatting_content_textview)
		TextView contentTextView;
		@Bind(R.id.item_chatting_subject_textview)
		TextView subjectTextView;
		@Bind(R.id.item_chatting_link_view)
		View linkView;
		@Bind(R.id.item_chatting_from_layout)
		View bubbleLayout;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	private Context mContext;

	protected LayoutInflater mInflater;

	private final App app;

	public AnnouncementCursorAdapter(Context context, Cursor c) {
		// Passing false turns off automatic requery, so this adapter only shows new data when it
		// is given a new cursor.
		super(context, c, false);
		mContext = context;
		mInflater = LayoutInflater.from(context);

		// The application object must be an App, or this cast throws ClassCastException.
		app = (App) context.getApplicationContext();
	}

	public App getApp() {
		return app;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_announcement, parent,
				false);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(final View view, final Context context, Cursor cursor) {
		// Reads whichever row the cursor is positioned on when the framework calls bindView.
		final Chat chat = TableContent.ChatTable.parseCursor(cursor);

		final ViewHolder holder = (ViewHolder) view.getTag();
		// The age is computed against the clock at bind time and stays fixed until the row is
		// bound again.
		holder.createDateTextView.setText(new TimeSpan(chat.getCreated_date(),
				System.currentTimeMillis()).timeToString());
		bindFromPhotoView(chat, holder.photoImageView);
		holder.photoImageView.setClickable(false);
		// Must follow bindFromPhotoView, which always sets the photo visible; this check then
		// hides it when there is no file path.
		if (Utils.isEmpty(chat.getFilePath())) {
			holder.photoImageView.setVisibility(View.GONE);
		} else {
			holder.photoImageView.setVisibility(View.VISIBLE);
		}
		if (Utils.isEmpty(chat.getContent())) {
			holder.contentTextView.setVisibility(View.GONE);
		} else {
			holder.contentTextView.setText(chat.getContent());
			holder.contentTextView.setVisibility(View.VISIBLE);
		}

		if (Utils.isEmpty(chat.getSubject())) {
			holder.subjectTextView.setVisibility(View.GONE);
		} else {
			holder.subjectTextView.setText(chat.getSubject());
			holder.subjectTextView.setVisibility(View.VISIBLE);
		}
		if (Utils.isEmpty(chat.getLink())) {
			holder.linkView.setVisibility(View.GONE);
			// Rows are recycled, so the listener is cleared here; otherwise a row without a link
			// would keep opening the link of an earlier row.
			holder.bubbleLayout.setOnClickListener(null);
		} else {
			holder.linkView.setVisibility(View.VISIBLE);
			// The listener captures this bind's chat, so each click opens the link of the row as
			// it was last bound.
			holder.bubbleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(chat.getLink()));
					context.startActivity(browserIntent);
				}
			});
		}
	}

	/**
	 * The image view's tag holds the path of the last image that finished loading, and is cleared
	 * when another load starts. A load is skipped only when the tag matches, so a failed or
	 * unfinished load is tried again on the next bind.
	 */
	protected void bindFromPhotoView(Chat chat, final ImageView photoImageView) {
		// A null image view makes this method do nothing.
		if (photoImageView != null) {
			photoImageView.setVisibility(View.VISIBLE);
			final String file_path = chat.getFilePath();

			if (!Utils.isEmpty(file_path)) {
				if (!file_path.equals(photoImageView.getTag())) {

					photoImageView.setTag(null);
					DisplayImageOptions options = ImageManager
							.getOptionsChat(getApp());
					ImageManager.imageLoader.displayImage(file_path,
							photoImageView, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									photoImageView.setTag(file_path);
								}
							});
				}
			} else {
				// With no path the default image is shown and the tag is cleared, so a later
				// non-empty path always starts a load.
				photoImageView.setImageBitmap(ImageManager
						.getDefaultLandscape(mContext));
				photoImageView.setTag(null);
			}
			photoImageView.setPadding(2, 2, 2, 2);
		}
	}
}
