/*
 * Reads area rows (id, parent id, title) through the content URI given to BaseDbHelper and turns
 * each row into an Area with Area.fromCursor. Single lookups return the first matching row or
 * null, and list lookups walk the cursor from its first row to its last. Areas form a tree through
 * parent_id, and findProvinces takes parent_id 0 as the top level. AreaTable defines the table
 * name, its columns and the schema.
 */
package com.pelnelix.base.database.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.pelnelix.base.database.BaseDbHelper;
import com.pelnelix.base.database.Column;
import com.pelnelix.base.database.SQLiteTable;
import com.pelnelix.base.model.Area;
import com.pelnelix.base.provider.DataProvider;

import java.util.ArrayList;

public class AreaDatabase extends BaseDbHelper {

	public AreaDatabase(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return DataProvider.CONTENT_URI_AREA;
	}

	public Area query(int id) {
		Area model = null;
		// The id is bound as a string argument, and if several rows match, only the first is
		// mapped.
		Cursor cursor = query(null, AreaTable.ID + "= ?", new String[] { String.valueOf(id) }, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				model = Area.fromCursor(cursor);
			}
			cursor.close();
		}
		return model;
	}

	public Area findByTitle(String title) {
		Area model = null;
		// Matches the title exactly; the first match wins, and null is returned if there is none.
		Cursor cursor = query(null, AreaTable.TITLE + "= ?", new String[] { title }, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				model = Area.fromCursor(cursor);
			}
			cursor.close();
		}
		return model;
	}

	public ArrayList<Area> findAll() {
		ArrayList<Area> list = new ArrayList<Area>();
		Cursor cursor = query(null, null, null, null);
		cursor.moveToFirst();
		// On an empty cursor, moveToFirst leaves it after the last row, so the loop adds nothing
		// and an empty list is returned.
		while (!cursor.isAfterLast()) {
			list.add(Area.fromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public ArrayList<Area> findByParentId(int parentId) {
		ArrayList<Area> list = new ArrayList<Area>();
		Cursor cursor = query(null, AreaTable.PARENT_ID + "= ?", new String[] { String.valueOf(parentId) }, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			list.add(Area.fromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * 
	 * 返回所有省份信息
	 * 
	 */
	public ArrayList<Area> findProvinces(){
		return findByParentId(0);
	}
	
	public static final class AreaTable implements BaseColumns {

		private AreaTable() {
		}

		public static final String TABLE_NAME = "area_info";

		public static final String ID = "id";
		public static final String PARENT_ID = "parent_id";
		public static final String TITLE = "title";

		/**
		 * Schema built by chaining addColumn calls; this id column is separate from
		 * BaseColumns._ID.
		 */
		public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME).addColumn(ID, Column.DataType.INTEGER).addColumn(PARENT_ID, Column.DataType.INTEGER).addColumn(TITLE, Column.DataType.TEXT);
	}

}
