package com.pelnelix.care.order.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.pelnelix.care.order.db.OrderDatabase;
import com.pelnelix.care.order.db.OrderHelper;
import com.pelnelix.care.order.db.ServiceTypeDbHelper;

/**
 * Serves the two tables of care_order.db (OrderHelper): orders and service types. The authority
 * is the one declared for this provider in the manifest.
 */
public class OrderProvider extends ContentProvider {

    public static final String AUTHORITY = "com.pelnelix.care.provider.order";

    public static final Uri CONTENT_URI_ORDER =
            Uri.parse("content://" + AUTHORITY + "/" + OrderDatabase.OrderTable.TABLE_NAME);
    public static final Uri CONTENT_URI_SERVICE_TYPE =
            Uri.parse("content://" + AUTHORITY + "/" + ServiceTypeDbHelper.ServiceTypeTable.TABLE_NAME);

    private static final int ORDERS = 1;
    private static final int SERVICE_TYPES = 2;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, OrderDatabase.OrderTable.TABLE_NAME, ORDERS);
        sUriMatcher.addURI(AUTHORITY, ServiceTypeDbHelper.ServiceTypeTable.TABLE_NAME, SERVICE_TYPES);
    }

    private static final Object mObject = new Object();

    private OrderHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new OrderHelper(getContext());
        return true;
    }

    private String getTable(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case ORDERS:
                return OrderDatabase.OrderTable.TABLE_NAME;
            case SERVICE_TYPES:
                return ServiceTypeDbHelper.ServiceTypeTable.TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + getTable(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTable(uri);
        synchronized (mObject) {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTable(uri);
        long rowId;
        synchronized (mObject) {
            rowId = mHelper.getWritableDatabase().insert(table, null, values);
        }
        if (rowId < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTable(uri);
        int count = 0;
        synchronized (mObject) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (ContentValues value : values) {
                    if (db.insert(table, null, value) >= 0) {
                        count++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        int count;
        synchronized (mObject) {
            count = mHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        int count;
        synchronized (mObject) {
            count = mHelper.getWritableDatabase().delete(table, selection, selectionArgs);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
