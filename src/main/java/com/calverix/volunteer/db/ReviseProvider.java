package com.calverix.volunteer.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The messages waiting for revision, stored in the revise table.
 */
public class ReviseProvider extends TableProvider {

	public static final String AUTHORITY = "com.calverix.volunteer.provider.revise";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
			+ TableContent.ReviseTable.TABLE_NAME);

	public ReviseProvider() {
		super(TableContent.ReviseTable.TABLE_NAME, TableContent.ReviseTable.CONTENT_TYPE,
				TableContent.ReviseTable.DEFAULT_SORT_ORDER, CONTENT_URI);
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
				if (db.insertWithOnConflict(mTable, null, values,
						SQLiteDatabase.CONFLICT_REPLACE) != -1) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		notifyChange();
		return count;
	}
}
