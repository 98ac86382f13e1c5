package com.calverix.volunteer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

/**
 * Process-wide wrapper around one SQLiteOpenHelper. Obtain it through getInstance.
 */
public class VolunteerDatabase {

	private static final class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(final Context context, final SQLiteDatabase.CursorFactory cursorFactory) {
			super(context, DATABASE_NAME, cursorFactory, DATABASE_VERSION);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			// Runs only when the database file does not exist yet.
			createAllTables(db);

			createAllIndexes(db);
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			// Any change to DATABASE_VERSION drops both tables and recreates them empty, so every
			// stored row is lost. The tables must be dropped first because CREATE TABLE here has
			// no IF NOT EXISTS.
			dropAllTables(db);

			createAllTables(db);

			createAllIndexes(db);
		}
	}

	/**
	 * For Android's logging utility
	 */
	private static final String TAG = "volunteer." + VolunteerDatabase.class.getSimpleName();

	/**
	 * Creates the DB indexes; none are defined at present.
	 * 
	 * @param db
	 *            - The current SQLiteDatabase we are using.
	 */
	private static void createAllIndexes(final SQLiteDatabase db) {
	}

	/**
	 * Creates each of the DB Tables defined in our relationship object model.
	 * 
	 * @param db
	 *            - The current SQLiteDatabase we are using.
	 */
	private static void createAllTables(final SQLiteDatabase db) {
		db.execSQL(TableContent.UNTRANSLATE_TABLE.getCreateSQL());
		db.execSQL(TableContent.REVISE_TABLE.getCreateSQL());
	}

	/**
	 * Drops each of the DB Tables defined in our relationship object model.
	 * 
	 * @param db
	 *            - The current SQLiteDatabase we are using.
	 */
	private static void dropAllTables(final SQLiteDatabase db) {
		db.execSQL(TableContent.UNTRANSLATE_TABLE.getDropSQL());
		db.execSQL(TableContent.REVISE_TABLE.getDropSQL());
	}

	/**
	 * Returns the shared instance of this datasource, creating it on first use.
	 * 
	 * @return VolunteerDatabase - the shared instance of this class.
	 */
	public static synchronized VolunteerDatabase getInstance(final Context context) {
		// The first caller's context is kept. Contexts passed in later calls are ignored while an
		// instance exists.
		if (sInstance == null) {
			sInstance = new VolunteerDatabase(context);
		}
		return sInstance;
	}

	/** Integer value for the current version of the DB. */
	public static final int DATABASE_VERSION = 7;

	/** The name of the DB file. */
	private static final String DATABASE_NAME = "volunteer.db";
	/**
	 * Instance of this datasource
	 */
	private static VolunteerDatabase sInstance = null;
	/**
	 * Reference to the database handle for all CRUD operations
	 */
	private DatabaseHelper mOpenHelper = null;

	/**
	 * Defines cursor factory
	 */
	public static SQLiteDatabase.CursorFactory mCursorFactory = new SQLiteDatabase.CursorFactory() {
		@Override
		public Cursor newCursor(final SQLiteDatabase db, final SQLiteCursorDriver masterQuery, final String editTable, final SQLiteQuery query) {
			return new SQLiteCursor(db, masterQuery, editTable, query);
		}

	};

	/**
	 * Constructor should be private to prevent direct instantiation. Use getInstance() method instead.
	 * 
	 * @param context
	 */
	private VolunteerDatabase(final Context context) {
		mOpenHelper = new DatabaseHelper(context, mCursorFactory);
	}

	/**
	 * Close the current instance of the DB datasource
	 */
	public void close() {
		// Clears the shared instance so the next getInstance opens a new helper. A repeated close
		// does nothing until then.
		if (sInstance != null) {
			mOpenHelper.close();
			sInstance = null;
		}
	}

	/**
	 * Gets a reference to the database handle so batch operations and transactions can be performed.
	 * 
	 * @param isWritable
	 *            - true for a writable database, false for a readable one.
	 * @return SQLiteDatabase - the database handle for CRUD operations.
	 */
	public SQLiteDatabase getDb(final boolean isWritable) {
		// The first call opens the file, and this is where onCreate or onUpgrade actually run.
		return isWritable ? mOpenHelper.getWritableDatabase() : mOpenHelper.getReadableDatabase();
	}

	/**
	 * Returns a reference to the SQLiteOpenHelper reference used for database connections
	 * 
	 * @return SQLiteOpenHelper
	 */
	public SQLiteOpenHelper getSQLiteOpenHelper() {
		return mOpenHelper;
	}
}
