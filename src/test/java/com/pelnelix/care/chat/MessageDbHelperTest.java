/*
 * Checks that MessageDbHelper, working through the DataProvider content provider, keeps messages
 * in a table of their own. Inserted messages read back by id, a missing id gives null, deleteAll
 * reports how many rows it removed, and users stored by UserDbHelper survive the clearing.
 */
package com.pelnelix.care.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.pelnelix.base.provider.DataProvider;
import com.pelnelix.care.chat.database.MessageDbHelper;
import com.pelnelix.care.chat.model.ChatMessage;
import com.pelnelix.care.user.db.UserDbHelper;
import com.pelnelix.care.user.model.User;

@RunWith(RobolectricTestRunner.class)
public class MessageDbHelperTest {

	/**
	 * Gson fills only id, from and to, which is all the message table is checked on.
	 */
	private static ChatMessage message(int id, String from, String to) {
		return new Gson().fromJson("{\"id\":" + id + ",\"from\":\"" + from + "\",\"to\":\"" + to + "\"}", ChatMessage.class);
	}

	/** Messages go to the message table and are read back from it; clearing them leaves the users. */
	@Test
	public void messagesAreStoredInTheirOwnTable() {
		// Registers the provider under its authority so both helpers can reach it.
		Robolectric.setupContentProvider(DataProvider.class, DataProvider.AUTHORITY);
		MessageDbHelper messages = new MessageDbHelper(RuntimeEnvironment.getApplication());
		UserDbHelper users = new UserDbHelper(RuntimeEnvironment.getApplication());
		users.insert(User.fromJson("{\"id\":1,\"first_name\":\"Wang\"}"));

		messages.bulkInsert(Arrays.asList(message(1, "1", "6"), message(2, "6", "1")));
		assertEquals("6", messages.query(2).getFrom());
		assertNull(messages.query(3));
		// Two rows removed, matching the two inserted messages and no users.
		assertEquals(2, messages.deleteAll());
		assertNull(messages.query(1));
		assertEquals("Wang", users.query(1).getFirstName());
	}
}
