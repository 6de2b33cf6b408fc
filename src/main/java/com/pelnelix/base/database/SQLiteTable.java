/*
 * Builds a CREATE TABLE statement from a table name and the columns added to it, then runs it on
 * the database it is given.
 */
package com.pelnelix.base.database;

import java.util.LinkedHashMap;
import java.util.Map;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * A table's schema: its columns after the _id key that every table has.
 */
public class SQLiteTable {

	private final String mTableName;

	/**
	 * LinkedHashMap keeps columns in the order they were added; adding a name again replaces its
	 * type but keeps its first position.
	 */
	private final Map<String, Column.DataType> mColumns = new LinkedHashMap<String, Column.DataType>();

	public SQLiteTable(String tableName) {
		mTableName = tableName;
	}

	public SQLiteTable addColumn(String name, Column.DataType type) {
		mColumns.put(name, type);
		return this;
	}

	public void create(SQLiteDatabase db) {
		// Table "area" with a TEXT column "title" gives: CREATE TABLE IF NOT EXISTS "area" (_id
		// INTEGER PRIMARY KEY AUTOINCREMENT, "title" TEXT).
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(mTableName)
				.append("\" (").append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Map.Entry<String, Column.DataType> column : mColumns.entrySet()) {
			sql.append(", \"").append(column.getKey()).append("\" ").append(column.getValue().name());
		}
		db.execSQL(sql.append(")").toString());
	}

}
