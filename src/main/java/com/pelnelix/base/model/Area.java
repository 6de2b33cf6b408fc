/*
 * Holds one area row read from a cursor: its id, its parent's id and its title.
 */
package com.pelnelix.base.model;

import android.database.Cursor;

import com.pelnelix.base.database.model.AreaDatabase.AreaTable;

public class Area extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private int parent_id;
	private String title;

	public static Area fromCursor(Cursor cursor) {
		Area area = new Area();
		// Columns are looked up by name, so the cursor's projection must contain all three;
		// getColumnIndex gives -1 for a missing one.
		area.id = cursor.getInt(cursor.getColumnIndex(AreaTable.ID));
		area.parent_id = cursor.getInt(cursor.getColumnIndex(AreaTable.PARENT_ID));
		area.title = cursor.getString(cursor.getColumnIndex(AreaTable.TITLE));
		return area;
	}

	public int getId() {
		return id;
	}

	public int getParentId() {
		return parent_id;
	}

	public String getTitle() {
		return title;
	}

}
