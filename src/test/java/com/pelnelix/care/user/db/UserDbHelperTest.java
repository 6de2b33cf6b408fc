/*
 * Robolectric test of UserDbHelper on top of DataProvider, which is registered under its authority
 * before the helper is built. It covers insert, bulk insert that replaces a row with the same id,
 * query by id and by keyword, update, delete and deleteAll. Users are built from JSON, and count
 * closes each cursor after reading its size.
 */
package com.pelnelix.care.user.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.Cursor;

import com.pelnelix.base.provider.DataProvider;
import com.pelnelix.care.user.model.User;

@RunWith(RobolectricTestRunner.class)
public class UserDbHelperTest {

	private static User user(int id, String firstName, String mobile) {
		return User.fromJson("{\"id\":" + id + ",\"first_name\":\"" + firstName + "\",\"mobile\":\"" + mobile + "\"}");
	}

	private static int count(Cursor cursor) {
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void usersAreStoredReplacedAndFoundThroughTheProvider() {
		Robolectric.setupContentProvider(DataProvider.class, DataProvider.AUTHORITY);
		UserDbHelper db = new UserDbHelper(RuntimeEnvironment.getApplication());

		db.insert(user(1, "Wang", "13800000001"));
		// Id 1 comes again in the bulk insert and replaces the first row: its mobile becomes
		// 13800000009, and a null keyword finds two rows, not three.
		db.bulkInsert(Arrays.asList(user(1, "Wang", "13800000009"), user(2, "Zhao", "13800000002")));
		assertEquals("13800000009", db.query(1).getMobile());
		assertEquals(2, count(db.queryByKeyword(null)));
		// A keyword taken from user 2's short name matches that single row.
		assertEquals(1, count(db.queryByKeyword(db.query(2).getShortName())));

		User changed = user(2, "Zhao", "13900000002");
		assertEquals(1, db.update(changed));
		assertEquals("13900000002", db.query(2).getMobile());

		assertEquals(1, db.delete(1));
		assertNull(db.query(1));
		// Only user 2 is left after deleting id 1, so deleteAll reports one row.
		assertEquals(1, db.deleteAll());
		assertEquals(0, count(db.queryByKeyword(null)));
	}

}
