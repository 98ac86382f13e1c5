package com.calverix.volunteer.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The requests waiting for a translator, stored in the untranslate table. Every change notifies
 * CONTENT_URI, so the list observers re-query.
 */
public class UntranslateProvider extends ContentProvider {

	public static final String AUTHORITY = "com.calverix.volunteer.provider.untranslate";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
			+ TableContent.UntranslateTable.TABLE_NAME);

	private SQLiteDatabase getDb(boolean isWritable) {
		return VolunteerDatabase.getInstance(getContext()).getDb(isWritable);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return TableContent.UntranslateTable.CONTENT_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = getDb(false).query(TableContent.UntranslateTable.TABLE_NAME, projection,
				selection, selectionArgs, null, null,
				sortOrder == null ? TableContent.UntranslateTable.DEFAULT_SORT_ORDER : sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = getDb(true).insertWithOnConflict(TableContent.UntranslateTable.TABLE_NAME,
				null, values, SQLiteDatabase.CONFLICT_REPLACE);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return Uri.withAppendedPath(CONTENT_URI, String.valueOf(rowId));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = getDb(true).update(TableContent.UntranslateTable.TABLE_NAME, values,
				selection, selectionArgs);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = getDb(true).delete(TableContent.UntranslateTable.TABLE_NAME, selection,
				selectionArgs);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}
}
