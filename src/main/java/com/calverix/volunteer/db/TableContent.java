package com.calverix.volunteer.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.calverix.volunteer.model.Revise;
import com.calverix.volunteer.model.Untranslate;

/**
 * Table definitions for the local database.
 * 
 */
public abstract class TableContent {

	/**
	 * Holds the schema and the row mapping for the revise table. Columns is an instance field
	 * here, so only instance code can reach the column names.
	 */
	public static class ReviseTable {
		/**
		 * Columns in the revise table
		 */
		public static class Columns {

			/**
			 * Named "_id" because Android cursor adapters look for a column with that name.
			 */
			public final String ID = "_id";

			public final String FROM_LANG = "from_lang";
			public final String TO_LANG = "to_lang";
			public final String FROM_CONTENT = "from_content";
			public final String TO_CONTENT = "to_content";
			public final String TRANSLATE_FEE = "translate_fee";
			/**
			 * The constant is NOTI_DATE, but the column is named noti_timestamp. That is the same
			 * column name the untranslate table uses, but here it is TEXT.
			 */
			public final String NOTI_DATE = "noti_timestamp";
			public final String ACQUIRE_DATE = "acquire_date";
			public final String TRANSLATED_DATE = "translated_date";
		}

		/**
		 * Inside ReviseTable, the simple name Columns resolves to this field, not to the nested
		 * class.
		 */
		public final Columns Columns = new Columns();

		/**
		 * The MIME type providing a directory of revises.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.volunteer.revise";

		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.volunteer.revise";

		/**
		 * Spelled out as a literal because a static initializer cannot read the instance field
		 * Columns.ID. Keep it in step with that field.
		 */
		public static final String DEFAULT_SORT_ORDER = "_id ASC";

		/**
		 * Name of this table.
		 */
		public static final String TABLE_NAME = "revise";

		/**
		 * SQL Statement to create a new SQLite Database based on current version.
		 * 
		 * @return A String SQL DB Creation Statement.
		 */
		public String getCreateSQL() {
			final StringBuilder sql = new StringBuilder(4 * 128);
			// Columns are declared in the same order as getIndexColumns. Only the last column has
			// no trailing comma. SQLite does not treat "LONG PRIMARY KEY" as a rowid alias, so _id
			// must always be supplied on insert.
			sql.append("CREATE TABLE ")
					.append(getName())
					.append("( ")
					.append(new StringBuilder().append(Columns.ID).append(" LONG PRIMARY KEY, ").toString())
					.append(new StringBuilder().append(Columns.FROM_LANG).append(" TEXT, ").toString())
					.append(new StringBuilder().append(Columns.TO_LANG).append(" TEXT, ").toString())
					.append(new StringBuilder().append(Columns.FROM_CONTENT).append(" TEXT, ").toString())
					.append(new StringBuilder().append(Columns.TO_CONTENT).append(" TEXT, ").toString())
					.append(new StringBuilder().append(Columns.TRANSLATE_FEE).append(" DOUBLE, ").toString())
					.append(new StringBuilder().append(Columns.NOTI_DATE).append(" TEXT, ").toString())
					.append(new StringBuilder().append(Columns.ACQUIRE_DATE).append(" TEXT, ").toString())
					.append(new StringBuilder().append(Columns.TRANSLATED_DATE).append(" TEXT ").toString());
			sql.append(");");
			return sql.toString();
		}

		/**
		 * SQL Statement to get rid of this DB Table
		 * 
		 * @return String DB table drop statement.
		 */
		public String getDropSQL() {
			// IF EXISTS lets this run even on a database where the table was never created.
			final String sql = "DROP TABLE IF EXISTS " + getName();
			return sql;
		}

		/**
		 * Array of all columns.
		 * 
		 * @return An array of all the columns in this table.
		 */
		public String[] getIndexColumns() {
			// Keep this list matched to getCreateSQL. parseCursor needs every one of these columns
			// in the cursor.
			return new String[] { Columns.ID, Columns.FROM_LANG, Columns.TO_LANG, Columns.FROM_CONTENT, Columns.TO_CONTENT,
					Columns.TRANSLATE_FEE, Columns.NOTI_DATE, Columns.ACQUIRE_DATE, Columns.TRANSLATED_DATE };
		}

		/**
		 * Name of this table.
		 * 
		 * @return String DB table name.
		 */
		public String getName() {
			return TABLE_NAME;
		}

		/**
		 * Returns null for a null or empty cursor. Otherwise it reads the row the cursor is on, so
		 * a caller that loops over rows controls the position.
		 */
		public Revise parseCursor(final Cursor cursor) {
			if (cursor == null)
				return null;

			if (cursor.getCount() == 0)
				return null;

			// Position -1 means the cursor has not been moved yet. It is moved to the first row so
			// a freshly queried cursor can be read.
			if (-1 == cursor.getPosition()) {
				cursor.moveToFirst();
			}

			final Revise revise = new Revise();
			revise.setId(cursor.getLong(cursor.getColumnIndex(Columns.ID)));
			revise.from_lang = cursor.getString(cursor.getColumnIndex(Columns.FROM_LANG));
			revise.to_lang = cursor.getString(cursor.getColumnIndex(Columns.TO_LANG));
			revise.from_content = cursor.getString(cursor.getColumnIndex(Columns.FROM_CONTENT));
			revise.to_content = cursor.getString(cursor.getColumnIndex(Columns.TO_CONTENT));
			// The column is declared DOUBLE but read as text. For example, a stored 1.5 comes back
			// as the string "1.5".
			revise.translate_fee = cursor.getString(cursor.getColumnIndex(Columns.TRANSLATE_FEE));
			revise.noti_date = cursor.getString(cursor.getColumnIndex(Columns.NOTI_DATE));
			revise.acquire_date = cursor.getString(cursor.getColumnIndex(Columns.ACQUIRE_DATE));
			revise.translate_date = cursor.getString(cursor.getColumnIndex(Columns.TRANSLATED_DATE));
			return revise;
		}

		public ContentValues toContentValues(final Revise revise) {
			final ContentValues values = new ContentValues();
			// The model's id is written explicitly. The table has no generated key.
			values.put(Columns.ID, revise.getId());
			values.put(Columns.FROM_LANG, revise.from_lang);
			values.put(Columns.TO_LANG, revise.to_lang);
			values.put(Columns.FROM_CONTENT, revise.from_content);
			values.put(Columns.TO_CONTENT, revise.getTo_content());
			values.put(Columns.TRANSLATE_FEE, revise.getTranslator_fee());
			values.put(Columns.NOTI_DATE, revise.noti_date);
			values.put(Columns.ACQUIRE_DATE, revise.acquire_date);
			values.put(Columns.TRANSLATED_DATE, revise.translate_date);
			return values;
		}
	}

	public static class UntranslateTable {
		/**
		 * Columns in the untranslate table
		 * 
		 */
		public static class Columns {

			public final String ID = "_id";

			public final String FROM_CONTENT = "from_content";
			public final String ACQUIRE_STATUS = "acquire_status";
			public final String NOTI_TIMESTAMP = "noti_timestamp";
			public final String PROFESSIONAL = "professional";
		}

		/**
		 * Static here, unlike in ReviseTable, so the static DEFAULT_SORT_ORDER and the static
		 * parseCursor can use it.
		 */
		public static final Columns Columns = new Columns();

		/**
		 * The MIME type providing a directory of untranslated items.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.volunteer.untranslate";

		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.volunteer.untranslate";

		public static final String DEFAULT_SORT_ORDER = Columns.ID + " ASC";

		/**
		 * Name of this table.
		 */
		public final static String TABLE_NAME = "untranslate";

		/**
		 * SQL Statement to create a new SQLite Database based on current version.
		 * 
		 * @return A String SQL DB Creation Statement.
		 */
		public String getCreateSQL() {
			final StringBuilder sql = new StringBuilder(4 * 128);
			sql.append("CREATE TABLE ")
					.append(getName())
					.append("( ")
					.append(new StringBuilder().append(Columns.ID).append(" LONG PRIMARY KEY, ").toString())
					.append(new StringBuilder().append(Columns.FROM_CONTENT).append(" TEXT, ").toString())
					.append(new StringBuilder().append(Columns.ACQUIRE_STATUS).append(" INTEGER, ").toString())
					.append(new StringBuilder().append(Columns.NOTI_TIMESTAMP).append(" LONG, ").toString())
					.append(new StringBuilder().append(Columns.PROFESSIONAL).append(" TEXT ").toString());
			sql.append(");");
			return sql.toString();
		}

		/**
		 * SQL Statement to get rid of this DB Table
		 * 
		 * @return String DB table drop statement.
		 */
		public String getDropSQL() {
			final String sql = "DROP TABLE IF EXISTS " + getName();
			return sql;
		}

		/**
		 * Array of all columns.
		 * 
		 * @return An array of all the columns in this table.
		 */
		public String[] getIndexColumns() {
			return new String[] { Columns.ID, Columns.FROM_CONTENT, Columns.ACQUIRE_STATUS, Columns.NOTI_TIMESTAMP,
					Columns.PROFESSIONAL };
		}

		/**
		 * Name of this table.
		 * 
		 * @return String DB table name.
		 */
		public String getName() {
			return TABLE_NAME;
		}

		/**
		 * Same contract as ReviseTable.parseCursor: null for a null or empty cursor, otherwise the
		 * current row.
		 */
		public static Untranslate parseCursor(final Cursor cursor) {
			if (cursor == null)
				return null;

			if (cursor.getCount() == 0)
				return null;

			if (-1 == cursor.getPosition()) {
				cursor.moveToFirst();
			}

			final Untranslate untranslate = new Untranslate();
			untranslate.setId(cursor.getLong(cursor.getColumnIndex(Columns.ID)));
			untranslate.from_content = cursor.getString(cursor.getColumnIndex(Columns.FROM_CONTENT));
			untranslate.acquire_status = cursor.getInt(cursor.getColumnIndex(Columns.ACQUIRE_STATUS));
			untranslate.noti_timestamp = cursor.getLong(cursor.getColumnIndex(Columns.NOTI_TIMESTAMP));
			untranslate.professional = cursor.getString(cursor.getColumnIndex(Columns.PROFESSIONAL));
			return untranslate;
		}

		public ContentValues toContentValues(final Untranslate untranslate) {
			final ContentValues values = new ContentValues();
			values.put(Columns.ID, untranslate.getId());
			values.put(Columns.FROM_CONTENT, untranslate.from_content);
			values.put(Columns.ACQUIRE_STATUS, untranslate.acquire_status);
			values.put(Columns.NOTI_TIMESTAMP, untranslate.noti_timestamp);
			values.put(Columns.PROFESSIONAL, untranslate.professional);
			return values;
		}
	}

	/**
	 * For Android's logging utility
	 */
	private static final String TAG = "volunteer." + TableContent.class.getSimpleName();

	/**
	 * These shared instances are what VolunteerDatabase uses to build and drop the schema.
	 */
	public static UntranslateTable UNTRANSLATE_TABLE = new UntranslateTable();

	public static ReviseTable REVISE_TABLE = new ReviseTable();

}
