/*
 * Keeps service types in the service_type table, reached through OrderProvider's service-type
 * content URI, which getContentUri hands to BaseDbHelper's query, insert and delete. Each type is
 * stored as its id, its name and its full JSON. findAll rebuilds every type from the JSON column,
 * while query by id rebuilds one type from the cursor. bulkInsert removes any row sharing an id
 * before inserting the batch, and deleteAll empties the table while holding DataProvider.mObject.
 */
package com.pelnelix.care.order.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.pelnelix.base.database.BaseDbHelper;
import com.pelnelix.base.database.Column;
import com.pelnelix.base.database.DbHelper;
import com.pelnelix.base.database.SQLiteTable;
import com.pelnelix.base.provider.DataProvider;
import com.pelnelix.care.order.model.ServiceType;
import com.pelnelix.care.order.provider.OrderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 服务类型
 */
public class ServiceTypeDbHelper extends BaseDbHelper {

    /**
     * The "id" column holds the service type's own id; OrderHelper.onCreate creates the table from
     * this schema.
     */
    public static final class ServiceTypeTable implements BaseColumns {
        private ServiceTypeTable() {
        }

        public static final String TABLE_NAME = "service_type";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String JSON = "json";

		public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
				.addColumn(ID, Column.DataType.INTEGER)
				.addColumn(NAME, Column.DataType.TEXT)
				.addColumn(JSON, Column.DataType.TEXT);
    }


    public ServiceTypeDbHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return OrderProvider.CONTENT_URI_SERVICE_TYPE;
    }


    /**
     * Parses the json column of every row, from the first row until the cursor is past the last.
     * On an empty table moveToFirst fails and isAfterLast is already true, so an empty list is
     * returned.
     */
    public ArrayList<ServiceType> findAll() {
        Cursor cursor = super.query(null, null, null, null);
        ArrayList<ServiceType> serviceTypes = new ArrayList<ServiceType>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ServiceType serviceType = ServiceType.fromJson(cursor.getString(cursor.getColumnIndex(ServiceTypeTable.JSON)));
            serviceTypes.add(serviceType);
            cursor.moveToNext();
        }
        cursor.close();

        return serviceTypes;
    }

    /**
     * Builds the selection by concatenation, e.g. typeId 3 gives "id=3". Returns the first match
     * or null and closes the cursor either way.
     */
    public ServiceType query(long typeId) {
        ServiceType serviceType = null;
        Cursor cursor = super.query(null, ServiceTypeTable.ID + "=" + typeId, null, null);
        if (cursor.moveToFirst()) {
            serviceType = ServiceType.fromCursor(cursor);
        }
        cursor.close();
        return serviceType;
    }

    /**
     * Inserts without removing an existing row with the same id.
     */
    public void insert(ServiceType serviceType) {
        ContentValues values = getContentValues(serviceType);
        insert(values);
    }

    /**
     * Each id is deleted with a bound argument before its values are queued. All deletes precede
     * the one bulkInsert, so an id repeated in the list is inserted twice.
     */
    public void bulkInsert(List<ServiceType> serviceTypes) {
        ArrayList<ContentValues> alValues = new ArrayList<ContentValues>();
        for (ServiceType serviceType : serviceTypes) {
            delete(getContentUri(), ServiceTypeTable.ID + "=?", new String[]{String.valueOf(serviceType.getId())});
            ContentValues values = getContentValues(serviceType);
            alValues.add(values);
        }
        ContentValues[] cvValues = new ContentValues[alValues.size()];
        bulkInsert(alValues.toArray(cvValues));
    }

    /**
     * This deletes through the table's own content URI (OrderProvider). Holding DataProvider.mObject
     * serializes it with any other code that locks the same object.
     */
    public int deleteAll() {
        synchronized (DataProvider.mObject) {
            return delete(getContentUri(), null, null);
        }
    }


    /**
     * The id, name and JSON keys must match the ServiceTypeTable columns.
     */
    private ContentValues getContentValues(ServiceType serviceType) {
        ContentValues values = new ContentValues();
        values.put(ServiceTypeTable.ID, serviceType.getId());
        values.put(ServiceTypeTable.NAME, serviceType.getName());
        values.put(ServiceTypeTable.JSON, serviceType.toJson());
        return values;
    }
}
