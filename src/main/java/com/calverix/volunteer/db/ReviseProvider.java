package com.calverix.volunteer.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The messages waiting for revision, stored in the revise table. Every change notifies
 * CONTENT_URI, so the list observers re-query.
 */
public class ReviseProvider extends ContentProvider {

	public static final String AUTHORITY = "com.calverix.volunteer.provider.revise";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
			+ TableContent.ReviseTable.TABLE_NAME);

	private SQLiteDatabase getDb(boolean isWritable) {
		return VolunteerDatabase.getInstance(getContext()).getDb(isWritable);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return TableContent.ReviseTable.CONTENT_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = getDb(false).query(TableContent.ReviseTable.TABLE_NAME, projection,
				selection, selectionArgs, null, null,
				sortOrder == null ? TableContent.ReviseTable.DEFAULT_SORT_ORDER : sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = getDb(true).insertWithOnConflict(TableContent.ReviseTable.TABLE_NAME, null,
				values, SQLiteDatabase.CONFLICT_REPLACE);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return Uri.withAppendedPath(CONTENT_URI, String.valueOf(rowId));
	}

	/**
	 * All rows go in one transaction, and observers are notified once at the end. A row whose
	 * _id is already stored replaces it, so a refresh does not fail on rows it has seen.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] valuesList) {
		SQLiteDatabase db = getDb(true);
		int count = 0;
		db.beginTransaction();
		try {
			for (ContentValues values : valuesList) {
				if (db.insertWithOnConflict(TableContent.ReviseTable.TABLE_NAME, null, values,
						SQLiteDatabase.CONFLICT_REPLACE) != -1) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = getDb(true).update(TableContent.ReviseTable.TABLE_NAME, values, selection,
				selectionArgs);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = getDb(true).delete(TableContent.ReviseTable.TABLE_NAME, selection,
				selectionArgs);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}
}
