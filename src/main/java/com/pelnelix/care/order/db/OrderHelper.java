/*
 * Opens the care_order.db SQLite file at version 1 and, when the file is first created, builds
 * both the orders table and the service_type table from their schema objects.
 */
package com.pelnelix.care.order.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnelix.base.util.LogUtils;

public class OrderHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes Android call onUpgrade on databases created at an older version.
     */
    private static final int DB_VERSION = 1;// 数据库版本
    private static final String DB_NAME = "care_order.db";

    public OrderHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.debug("*********OrderHelper onCreate");
        OrderDatabase.OrderTable.TABLE.create(db);
        ServiceTypeDbHelper.ServiceTypeTable.TABLE.create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
