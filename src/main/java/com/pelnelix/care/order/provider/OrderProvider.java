package com.pelnelix.care.order.provider;

import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pelnelix.base.provider.DataProvider;
import com.pelnelix.care.order.db.OrderDatabase;
import com.pelnelix.care.order.db.OrderHelper;
import com.pelnelix.care.order.db.ServiceTypeDbHelper;

/**
 * Serves the two tables of care_order.db (OrderHelper): orders and service types. The authority
 * is the one declared for this provider in the manifest.
 */
public class OrderProvider extends DataProvider {

    public static final String AUTHORITY = "com.pelnelix.care.provider.order";

    public static final Uri CONTENT_URI_ORDER =
            Uri.parse("content://" + AUTHORITY + "/" + OrderDatabase.OrderTable.TABLE_NAME);
    public static final Uri CONTENT_URI_SERVICE_TYPE =
            Uri.parse("content://" + AUTHORITY + "/" + ServiceTypeDbHelper.ServiceTypeTable.TABLE_NAME);

    private OrderHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new OrderHelper(getContext());
        return true;
    }

    @Override
    protected SQLiteOpenHelper getOpenHelper() {
        return mHelper;
    }

}
