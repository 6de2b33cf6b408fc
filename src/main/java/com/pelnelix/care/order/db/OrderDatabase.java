/*
 * Stores and reads orders in the "orders" table through OrderProvider's order content URI, which
 * getContentUri hands to BaseDbHelper's query, insert, update and delete calls. getContentValues
 * flattens each Order into its id, the user's short name and avatar URL, its status id, its
 * location distance and its full JSON, and query rebuilds an Order from the first matching row.
 * The CursorLoader factories give screens row counts, or rows filtered by status or by name.
 * bulkInsert deletes each incoming id before inserting the batch, so a refreshed order replaces
 * its old row.
 */
package com.pelnelix.care.order.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;

import com.pelnelix.base.database.BaseDbHelper;
import com.pelnelix.base.database.Column;
import com.pelnelix.base.database.SQLiteTable;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.order.provider.OrderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : order表操作类
 */
public class OrderDatabase extends BaseDbHelper {

    /**
     * The "id" column holds the order's own id, separate from BaseColumns._ID; query, update and
     * delete here all match on "id".
     */
    public final static class OrderTable implements BaseColumns {
        private OrderTable() {
        }

        public static final String TABLE_NAME = "orders";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String AVATAR = "avatar";
        public static final String STATUS = "status";
        public static final String DISTANCE = "distance";
        public static final String JSON = "json";

        /**
         * OrderHelper.onCreate builds the table from this schema, so its columns must match the
         * keys getContentValues puts, or inserts would name unknown columns.
         */
        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(ID, Column.DataType.INTEGER)
                .addColumn(NAME, Column.DataType.TEXT)
                .addColumn(AVATAR, Column.DataType.TEXT)
                .addColumn(STATUS, Column.DataType.INTEGER)
                .addColumn(DISTANCE, Column.DataType.INTEGER)
                .addColumn(JSON, Column.DataType.TEXT);
    }


    public OrderDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return OrderProvider.CONTENT_URI_ORDER;
    }

    /**
     * The projection is only count(*), so the loader yields a single row whose first column is the
     * number of orders.
     */
    public CursorLoader getCountLoader() {
        return new CursorLoader(getContext(), getContentUri(), new String[]{"count(*)"}, null, null, OrderTable.DISTANCE + " ASC");
    }

    /**
     * The status int is written straight into the selection, e.g. status 2 gives "status = 2".
     */
    public CursorLoader getCountLoader(int status) {
        return new CursorLoader(getContext(), getContentUri(), new String[]{"count(*)"}, OrderTable.STATUS + " = " + status, null, OrderTable.DISTANCE + " ASC");
    }

    /**
     * An empty keyword falls back to all orders sorted by distance. Otherwise the keyword is bound
     * as an argument wrapped in %, so "li" matches any name containing li, and rows come back in
     * _ID order rather than by distance.
     */
    public CursorLoader getCursorLoader(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return getCursorLoader();
        } else {
            return new CursorLoader(getContext(), getContentUri(), null, OrderTable.NAME + " LIKE ?", new String[]{"%" + keyword + "%"}, OrderTable._ID + " ASC");
        }
    }

    public CursorLoader getCursorLoader() {
        return new CursorLoader(getContext(), getContentUri(), null, null, null, OrderTable.DISTANCE + " ASC");
    }

    /**
     * Only rows with this status, nearest first.
     */
    public CursorLoader getCursorLoader(int status) {
        return new CursorLoader(getContext(), getContentUri(), null, OrderTable.STATUS + " = " + status, null, OrderTable.DISTANCE + " ASC");
    }

    /**
     * Binds orderId as a string argument against the id column. Returns null when no row matches
     * and closes the cursor in both cases.
     */
    public Order query(long orderId) {
        Order order = null;
        Cursor cursor = super.query(null, OrderTable.ID + "= ?", new String[]{String.valueOf(orderId)}, null);
        if (cursor.moveToFirst()) {
            order = Order.fromCursor(cursor);
        }
        cursor.close();

        return order;
    }

    /**
     * Writes one row without first removing an existing row with the same id, unlike bulkInsert.
     */
    public void insert(Order order) {
        ContentValues values = getContentValues(order);

        insert(values);
    }

    /**
     * Every delete runs before the single batch insert, so two orders in the list with the same id
     * both end up inserted. An empty list passes an empty array to bulkInsert.
     */
    public void bulkInsert(List<Order> orders) {
        ArrayList<ContentValues> alValues = new ArrayList<ContentValues>();
        for (Order order : orders) {
            delete(order.getId());
            ContentValues values = getContentValues(order);
            alValues.add(values);
        }
        ContentValues[] cvValues = new ContentValues[alValues.size()];
        bulkInsert(alValues.toArray(cvValues));
    }

    /**
     * Overwrites every column of rows whose id matches and returns how many changed, 0 when none
     * exists.
     */
    public int update(Order order) {
        ContentValues values = getContentValues(order);
        return update(values, OrderTable.ID + " = " + order.getId(), null);
    }

    public int delete(int id) {
        return delete(getContentUri(), OrderTable.ID + " = " + id, null);
    }


    /**
     * Returns the number of orders removed with this status.
     */
    public int deleteByStatus(int status){
        return delete(getContentUri(),OrderTable.STATUS + " = " + status,null);

    }

    /**
     * A null selection removes every row.
     */
    public int clean() {
        return delete(getContentUri(), null, null);
    }


    /**
     * The order must have a user and a location, since both are dereferenced here.
     */
    private ContentValues getContentValues(Order order) {
        ContentValues values = new ContentValues();
        values.put(OrderTable.ID, order.getId());
        values.put(OrderTable.NAME, order.getUser().getShortName());
        values.put(OrderTable.AVATAR, order.getUser().getAvatarUrl());
        values.put(OrderTable.STATUS, order.getStatusId());
        values.put(OrderTable.DISTANCE, order.getLocation().getDistance());
        values.put(OrderTable.JSON, order.toJson());
        return values;
    }
}
