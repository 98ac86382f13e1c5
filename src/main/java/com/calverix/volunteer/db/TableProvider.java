package com.calverix.volunteer.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * A provider over one table of VolunteerDatabase. Every change notifies the content URI, so the
 * list observers re-query.
 */
public abstract class TableProvider extends ContentProvider {

	protected final String mTable;
	private final String mContentType;
	private final String mSortOrder;
	protected final Uri mContentUri;

	protected TableProvider(String table, String contentType, String sortOrder, Uri contentUri) {
		mTable = table;
		mContentType = contentType;
		mSortOrder = sortOrder;
		mContentUri = contentUri;
	}

	protected SQLiteDatabase getDb(boolean isWritable) {
		return VolunteerDatabase.getInstance(getContext()).getDb(isWritable);
	}

	protected void notifyChange() {
		getContext().getContentResolver().notifyChange(mContentUri, null);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return mContentType;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = getDb(false).query(mTable, projection, selection, selectionArgs, null,
				null, sortOrder == null ? mSortOrder : sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), mContentUri);
		return cursor;
	}

	/**
	 * A row whose _id is already stored is replaced.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = getDb(true).insertWithOnConflict(mTable, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		notifyChange();
		return Uri.withAppendedPath(mContentUri, String.valueOf(rowId));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = getDb(true).update(mTable, values, selection, selectionArgs);
		notifyChange();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = getDb(true).delete(mTable, selection, selectionArgs);
		notifyChange();
		return count;
	}
}
