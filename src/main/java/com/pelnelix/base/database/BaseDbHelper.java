/*
 * Wraps a ContentResolver so that a subclass naming one content URI can query, insert, bulk insert
 * and update rows there. Every call goes through the context given at construction. delete is the
 * one exception: it takes its URI from the caller instead of from getContentUri.
 */
package com.pelnelix.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads and writes one table through its content provider URI.
 */
public abstract class BaseDbHelper {

	private final Context mContext;

	public BaseDbHelper(Context context) {
		mContext = context;
	}

	/**
	 * Supplies the URI that query, insert, bulkInsert and update pass to the resolver.
	 */
	protected abstract Uri getContentUri();

	protected Context getContext() {
		return mContext;
	}

	protected Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mContext.getContentResolver().query(getContentUri(), projection, selection, selectionArgs, sortOrder);
	}

	protected Uri insert(ContentValues values) {
		return mContext.getContentResolver().insert(getContentUri(), values);
	}

	protected int bulkInsert(ContentValues[] values) {
		return mContext.getContentResolver().bulkInsert(getContentUri(), values);
	}

	protected int update(ContentValues values, String where, String[] selectionArgs) {
		return mContext.getContentResolver().update(getContentUri(), values, where, selectionArgs);
	}

	protected int delete(Uri uri, String where, String[] selectionArgs) {
		return mContext.getContentResolver().delete(uri, where, selectionArgs);
	}

}
