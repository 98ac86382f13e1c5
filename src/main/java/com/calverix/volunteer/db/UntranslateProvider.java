package com.calverix.volunteer.db;

import android.net.Uri;

/**
 * The requests waiting for a translator, stored in the untranslate table.
 */
public class UntranslateProvider extends TableProvider {

	public static final String AUTHORITY = "com.calverix.volunteer.provider.untranslate";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
			+ TableContent.UntranslateTable.TABLE_NAME);

	public UntranslateProvider() {
		super(TableContent.UntranslateTable.TABLE_NAME, TableContent.UntranslateTable.CONTENT_TYPE,
				TableContent.UntranslateTable.DEFAULT_SORT_ORDER, CONTENT_URI);
	}
}
