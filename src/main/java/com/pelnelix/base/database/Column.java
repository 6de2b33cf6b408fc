/*
 * Names the two column types that SQLiteTable writes into its CREATE TABLE statement.
 */
package com.pelnelix.base.database;

public class Column {

	public enum DataType {
		INTEGER, TEXT
	}

}
