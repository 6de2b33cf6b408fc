/*
 * Answers ContentResolver calls against one SQLite database, taking each URI's first path segment
 * as the table name, so each public URI maps straight to its table. Every database call runs while
 * holding the shared lock object. Each write then notifies observers of its URI, which reaches
 * cursors that query registered on that URI.
 */
package com.pelnelix.base.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pelnelix.base.database.DbHelper;
import com.pelnelix.base.database.model.AreaDatabase.AreaTable;
import com.pelnelix.care.chat.database.MessageDbHelper.MessageTable;
import com.pelnelix.care.user.db.UserDbHelper.UserTable;

/**
 * Serves the tables of the app's database; a URI's first path segment names its table.
 */
public class DataProvider extends ContentProvider {

	public static final String AUTHORITY = "com.pelnelix.care.provider.data";

	public static final Uri CONTENT_URI_USER = Uri.parse("content://" + AUTHORITY + "/" + UserTable.TABLE_NAME);
	public static final Uri CONTENT_URI_AREA = Uri.parse("content://" + AUTHORITY + "/" + AreaTable.TABLE_NAME);
	public static final Uri CONTENT_URI_MESSAGE = Uri.parse("content://" + AUTHORITY + "/" + MessageTable.TABLE_NAME);

	/**
	 * Public, so code outside the provider can hold the same lock.
	 */
	public static final Object mObject = new Object();

	/**
	 * Static and set in onCreate, so getDbHelper returns null until the provider has been created.
	 */
	private static DbHelper mDbHelper;

	public static DbHelper getDbHelper() {
		return mDbHelper;
	}

	@Override
	public boolean onCreate() {
		mDbHelper = new DbHelper(getContext());
		return true;
	}

	/**
	 * The database this provider's tables live in.
	 */
	protected SQLiteOpenHelper getOpenHelper() {
		return mDbHelper;
	}

	private String table(Uri uri) {
		// Only the first segment counts: CONTENT_URI_USER with an id appended still names the user
		// table, and the id does not filter rows.
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		synchronized (mObject) {
			Cursor cursor = getOpenHelper().getReadableDatabase().query(table(uri), projection, selection,
					selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;
		}
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id;
		synchronized (mObject) {
			id = getOpenHelper().getWritableDatabase().insert(table(uri), null, values);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		// SQLiteDatabase.insert returns -1 on failure, which gives null here; otherwise the new
		// row id is appended to the URI.
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		synchronized (mObject) {
			SQLiteDatabase db = getOpenHelper().getWritableDatabase();
			// Every insert runs in one transaction, and an exception rolls them all back; the
			// count returned is the number of values given, not of rows written.
			db.beginTransaction();
			try {
				for (ContentValues value : values) {
					db.insert(table(uri), null, value);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return values.length;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		synchronized (mObject) {
			count = getOpenHelper().getWritableDatabase().delete(table(uri), selection, selectionArgs);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count;
		synchronized (mObject) {
			count = getOpenHelper().getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
