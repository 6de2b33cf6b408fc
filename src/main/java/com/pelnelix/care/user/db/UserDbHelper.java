/*
 * Keeps User records in a local user table behind the user content URI, and gives list screens
 * CursorLoaders over it. getContentValues is the one mapping from a User to the table's columns,
 * and insert, bulkInsert and update all use it. Updates and deletes match rows by the id column
 * taken from the model, while the loaders order rows by the BaseColumns _ID.
 */
package com.pelnelix.care.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;

import com.pelnelix.base.database.BaseDbHelper;
import com.pelnelix.base.database.Column;
import com.pelnelix.base.database.DbHelper;
import com.pelnelix.base.database.SQLiteTable;
import com.pelnelix.base.provider.DataProvider;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.user.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserDbHelper extends BaseDbHelper {

	public UserDbHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return DataProvider.CONTENT_URI_USER;
	}
	
	public static final class UserTable implements BaseColumns {
		/** table name */
		public static final String TABLE_NAME = "user";
		
		/**
		 * Its id column holds the model's own id and is separate from the _id that BaseColumns
		 * declares.
		 */
		public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
			.addColumn(UserTable.ID, Column.DataType.INTEGER)
			.addColumn(UserTable.NAME, Column.DataType.TEXT)
			.addColumn(UserTable.ACCOUNT, Column.DataType.TEXT)
			.addColumn(UserTable.JSON, Column.DataType.TEXT);
		
		/** prevent instantiation */
		private UserTable() { }

		public static final String ID = "id";

		public static final String NAME = "name";

		public static final String JSON = "json";

		public static final String ACCOUNT = "account";
	}
	
	/**
	 * Returns the first row whose id matches, or null when none does; the cursor is closed here,
	 * so the caller only gets the parsed User.
	 */
	public User query(long id) {
		User model = null;
		Cursor cursor = query(null, UserTable.ID + "= ?", new String[] {String.valueOf(id)}, null);
        if (cursor.moveToFirst()){
        	model = User.fromCursor(cursor);
        }
        cursor.close();
        return model;
	}
	
	/**
	 * An empty keyword returns every row. Otherwise the keyword is wrapped in %, so "li" matches
	 * "Alice", and a % or _ inside the keyword still acts as a LIKE wildcard.
	 */
	public Cursor queryByKeyword(String keyword) {
		if(StringUtils.isEmpty(keyword)) {
			return query(null, null, null, null);
		} else {
			return query(null, UserTable.NAME
					+ " LIKE ?", new String[] {"%" + keyword + "%"}, null);
		}
	}
	
	public void insert(User model) {
		ContentValues values = getContentValues(model);
		insert(values);
	}
	
	public void bulkInsert(List<User> models) {
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		
		// Each id is deleted before its values are queued, so the bulk insert replaces an existing
		// user instead of adding a second row with the same id.
		for (User model : models) {
			delete(model.getId());
			ContentValues contentValues = getContentValues(model);
			values.add(contentValues);
		}
		ContentValues[] bulkValues = new ContentValues[values.size()];
		bulkInsert(values.toArray(bulkValues));
	}
	
	public int update(User model) {
		ContentValues values = getContentValues(model);
		return update(values, UserTable.ID + " = " + model.getId(), null);
	}
	
	public int delete(int id) {
		return delete(getContentUri(), UserTable.ID + " = " + id, null);
	}
	
	public int deleteAll() {
		// Deletes straight through the provider's database instead of the content URI, and holds
		// DataProvider.mObject so it cannot interleave with other code that locks the same object.
		synchronized (DataProvider.mObject) {  
            DbHelper dbHelper = DataProvider.getDbHelper();  
            SQLiteDatabase db = dbHelper.getWritableDatabase();  
            return db.delete(UserTable.TABLE_NAME, null, null);  
        }
	}
	
	public CursorLoader getCursorLoader() {
		return new CursorLoader(getContext(), getContentUri(), null, null, null, UserTable._ID + " ASC");
	}
	
	public CursorLoader getCursorLoader(String keyword) {
		if (StringUtils.isEmpty(keyword)) {
			return getCursorLoader();
		} else {
			return new CursorLoader(getContext(), getContentUri(), null,
					UserTable.NAME + " LIKE ?", new String[] {"%" + keyword + "%"}, UserTable._ID + " ASC");
		}
	}
	
	/**
	 * name takes the short name, account takes the mobile number, and json takes the whole model
	 * as produced by toJson.
	 */
	private ContentValues getContentValues(User model) {
		ContentValues values = new ContentValues();
		
		values.put(UserTable.ID, model.getId());
		values.put(UserTable.NAME, model.getShortName());
		values.put(UserTable.ACCOUNT, model.getMobile());
		values.put(UserTable.JSON, model.toJson());
		
		return values;
	}
}
