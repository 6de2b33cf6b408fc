/*
 * Stores chat messages as rows of the message table, which MessageTable describes. Reads, inserts
 * and loaders go through the base helper against the message content URI. Each row keeps the
 * message id and the sender and recipient ids in their own columns, and the whole message as JSON.
 * query(long) rebuilds a message from the first matching row. bulkInsert turns each message into
 * ContentValues through getContentValues. deleteAll works on the provider's database directly
 * under the provider's lock object.
 */
package com.pelnelix.care.chat.database;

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
import com.pelnelix.care.chat.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>消息记录数据库管理类</p>
 */
public class MessageDbHelper extends BaseDbHelper {

	public MessageDbHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return DataProvider.CONTENT_URI_MESSAGE;
	}

	/**
	 * 根据id查询消息
	 * 
	 * @param id
	 * @return
	 */
	public ChatMessage query(long id) {
		ChatMessage model = null;
		// Only the first matching row is used; with no match the method returns null. The cursor
		// is closed before returning in both cases.
		final Cursor cursor = query(null, MessageTable.ID + "= ?",
				new String[] { String.valueOf(id) }, null);
		if (cursor.moveToFirst()) {
			model = ChatMessage.fromCursor(cursor);
		}
		cursor.close();
		return model;
	}

	/**
	 * 批量插入消息记录
	 * 
	 * @param models
	 */
	public void bulkInsert(List<ChatMessage> models) {
		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (ChatMessage model : models) {
			ContentValues values = getContentValues(model);
			contentValues.add(values);
		}
		// The array is sized exactly to the list, so toArray fills this array instead of
		// allocating another. An empty list gives an empty array.
		ContentValues[] valueArray = new ContentValues[contentValues.size()];
		bulkInsert(contentValues.toArray(valueArray));

	}

	/**
	 * 删除全部消息记录
	 * @return
	 */
	public int deleteAll() {
        // Bypasses the content URI and deletes straight on the provider's writable database. It
        // holds the provider's shared lock object so the delete does not interleave with other
        // work synchronized on it.
        synchronized (DataProvider.mObject) {
        	DbHelper mDBHelper = DataProvider.getDbHelper();
            final SQLiteDatabase db = mDBHelper.getWritableDatabase();
            final int count = db.delete(MessageTable.TABLE_NAME, null, null);
            return count;
        }
    }
	
	public CursorLoader getCursorLoader() {
		// The loader covers the whole message table and orders rows by message id, ascending.
		return new CursorLoader(getContext(), getContentUri(), null, null,
				null, MessageTable.ID + " ASC");
	}

	/**
	 * The keys are MessageTable's constants, so the values line up with the columns TABLE
	 * declares.
	 */
	private ContentValues getContentValues(ChatMessage model) {
		ContentValues values = new ContentValues();
		values.put(MessageTable.ID, model.getId());
		values.put(MessageTable.FROM, model.getFrom());
		values.put(MessageTable.TO, model.getTo());
		values.put(MessageTable.JSON, model.toJson());
		return values;
	}

	/*************************************************************************
	 * Table Fields
	 ************************************************************************/
	/**
	 * Message table
	 */
	public static final class MessageTable implements BaseColumns {

		private MessageTable() {
		}

		/** 数据表名称 */
		public static final String TABLE_NAME = "message";

		/** 消息id */
		public static final String ID = "id";
		public static final String FROM = "from_id";
		public static final String TO = "to_id";
		public static final String JSON = "json";

		/**
		 * The schema is built from the same name constants, so the created columns and the keys
		 * getContentValues writes stay in step.
		 */
		public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
				.addColumn(ID, Column.DataType.INTEGER)
				.addColumn(FROM, Column.DataType.INTEGER)
				.addColumn(TO, Column.DataType.INTEGER)
				.addColumn(JSON, Column.DataType.TEXT);
	}
}
