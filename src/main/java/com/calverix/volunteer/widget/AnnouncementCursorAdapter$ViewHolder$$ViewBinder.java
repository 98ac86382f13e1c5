/*
 * Binds the six views of an announcement row into an AnnouncementCursorAdapter.ViewHolder and
 * releases them again. bind looks each view up by id in source through the finder, which fails
 * with the quoted field description when a view is missing from the layout. Views held in TextView
 * or ImageView fields are then cast to that type. unbind nulls the same six fields, so the holder
 * no longer keeps the row's views.
 */
package com.calverix.volunteer.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverix.volunteer.R;

public class AnnouncementCursorAdapter$ViewHolder$$ViewBinder<T extends AnnouncementCursorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_chatting_createdtime_textview, "field 'createDateTextView'");
        target.createDateTextView = finder.castView(view, R.id.item_chatting_createdtime_textview, "field 'createDateTextView'");
        view = finder.findRequiredView(source, R.id.item_chatting_photo_imageview, "field 'photoImageView'");
        target.photoImageView = finder.castView(view, R.id.item_chatting_photo_imageview, "field 'photoImageView'");
        view = finder.findRequiredView(source, R.id.item_chatting_content_textview, "field 'contentTextView'");
        target.contentTextView = finder.castView(view, R.id.item_chatting_content_textview, "field 'contentTextView'");
        view = finder.findRequiredView(source, R.id.item_chatting_subject_textview, "field 'subjectTextView'");
        target.subjectTextView = finder.castView(view, R.id.item_chatting_subject_textview, "field 'subjectTextView'");
        // The link and bubble fields are declared as plain View, so the found view is assigned
        // without a cast.
        view = finder.findRequiredView(source, R.id.item_chatting_link_view, "field 'linkView'");
        target.linkView = view;
        view = finder.findRequiredView(source, R.id.item_chatting_from_layout, "field 'bubbleLayout'");
        target.bubbleLayout = view;
    }

    /**
     * Mirrors bind field for field; a field added to bind must also be cleared here.
     */
    @Override public void unbind(T target) {
        target.createDateTextView = null;
        target.photoImageView = null;
        target.contentTextView = null;
        target.subjectTextView = null;
        target.linkView = null;
        target.bubbleLayout = null;
    }
}
