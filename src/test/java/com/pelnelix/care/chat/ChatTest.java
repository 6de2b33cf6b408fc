/*
 * Drives the whole app through AppDriver against its backend. It signs in as the customer and
 * waits for chat state, screens and notifications before checking them. ChatRoutes adds group
 * members and sends messages as the nurses. The helpers read a conversation's rows as "sender:
 * content" text and wait for exactly one notification. Each test starts its own app, and stop()
 * clears the location property and stops that app after every test.
 */
package com.pelnelix.care.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.Notification;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.easemob.chat.EMChatManager;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.chat.activity.ChatActivity;
import com.pelnelix.care.chat.activity.GroupJoinActivity;
import com.pelnelix.care.chat.activity.MapActivity;
import com.pelnelix.care.chat.fragment.PublicGroupsFragment;
import com.pelnelix.care.main.model.NavMenu;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.user.db.UserDbHelper;

import carebackend.ChatRoutes;
import carelauncher.AppDriver;

/**
 * The chat jobs, as the customer (account 6) with nurses 1 (Ms Li) and 2 (Ms Zhang) of the data file writing
 * from their devices: chat sign-in, public groups and joining, a conversation, the new-message
 * notification, and the sign-in of the same account elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * The customer's mobile, used with password 123456 to sign in.
	 */
	private static final String CUSTOMER = "13900000001";

	/**
	 * Set by start() or directly by a test; stop() uses it after each test.
	 */
	private AppDriver app;

	@After
	public void stop() {
		// Cleared so a fixed location set by one test does not reach the next.
		System.clearProperty("care.location");
		app.stop();
	}

	@Test
	public void signingInSignsInToChatWithTheTokensChatAccount() {
		start();
		// The chat account is the token's chat_id, and the chat client signs in as that same id.
		assertEquals("6", UserManager.getInstance().getToken().getChatId());
		assertEquals("6", EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void aRefusedChatSignInShowsTheFailure() {
		app = AppDriver.startSignedIn(CUSTOMER, "123456"); // the chat sign-in follows a second later
		// The backend is changed under its own lock, and the chat token is changed before chat
		// sign-in, so the sign-in is refused.
		synchronized (app.backend) {
			app.backend.store().accountByMobile(CUSTOMER).chat_token = "changed";
		}
		// The failure toast carries the reason text that the backend returned.
		app.waitForToast(app.current().getString(R.string.chat_label_login_failure, "Wrong chat password for 6"));
		assertFalse(ChatManager.getInstance().isConnected());
	}

	@Test
	public void aGroupOpensTheJoinScreenUntilJoinedThenItsConversation() {
		start();
		openGroups();
		// Row 0 is a group the customer has not joined, so the join screen opens.
		app.pickRow("list", 0); // not a member
		GroupJoinActivity join = app.waitFor(GroupJoinActivity.class);
		assertEquals("Care tips", ((TextView) join.findViewById(R.id.chat_group_join_name)).getText().toString());
		app.tap("chat_group_join_button");
		assertEquals("Care tips", app.waitFor(ChatActivity.class).getTitle().toString());
		app.back();
		app.waitFor(MainActivity.class);
		// After joining, the same row goes straight to the conversation.
		app.pickRow("list", 0); // a member now
		assertEquals("Care tips", app.waitFor(ChatActivity.class).getTitle().toString());
	}

	@Test
	public void aConversationShowsNamedMessagesMarksThemReadAndSendsTextAndALocation() {
		// A fixed location, so the shared point and the map centre can be checked exactly.
		System.setProperty("care.location", "39.9200,116.4100");
		start();
		ChatRoutes.addMember(app.backend, "1002", "2");
		// Nurse 2 writes into group 1002 before the customer opens it; row 1 below is that group.
		ChatRoutes.sendText(app.backend, "2", "1002", 2, "Hello all");
		openGroups();
		app.pickRow("list", 1);
		app.tap("chat_group_join_button");
		final ChatActivity chat = app.waitFor(ChatActivity.class);
		app.waitFor("the named message", () -> rows(chat).equals(Arrays.asList("Ms Zhang: Hello all")), 10);
		// Showing her name stored nurse 2 in the user table.
		assertNotNull(new UserDbHelper(chat).query(2));
		// Opening the conversation marks its messages read.
		assertEquals(0, ChatManager.getInstance().getUnreadMsgsCount());

		app.type("chat_input", "Good morning");
		app.tap("chat_send");
		app.waitFor("the text", () -> rows(chat).size() == 2, 10);
		app.tap("chat_location");
		final MapActivity share = app.waitFor(MapActivity.class);
		// The send action is enabled only once the map has a fix.
		app.waitFor("a fix", () -> {
			View send = share.findViewById(R.id.action_send);
			return send != null && send.isEnabled();
		}, 10);
		app.menu("action_send");
		app.waitFor("the location", () -> rows(chat).size() == 3, 10);
		assertEquals("Me: Good morning", rows(chat).get(1));
		assertTrue(rows(chat).get(2).startsWith("Me: Location: "));

		app.pickRow("chat_list", 2);
		// Tapping the location row opens the map centred on the point that was sent.
		LatLng shown = ((MapView) app.waitFor(MapActivity.class).findViewById(R.id.bmapView)).getMap().getMapStatus().target;
		assertEquals(39.92, shown.latitude, 1e-9);
		assertEquals(116.41, shown.longitude, 1e-9);
	}

	@Test
	public void aPointDraggedAndSentAtOnceGoesWithoutTheFixsAddress() {
		System.setProperty("care.location", "39.9200,116.4100");
		start();
		openGroups();
		app.pickRow("list", 0);
		app.tap("chat_group_join_button");
		final ChatActivity chat = app.waitFor(ChatActivity.class);
		app.tap("chat_location");
		MapActivity share = app.waitFor(MapActivity.class);
		BaiduMap map = ((MapView) share.findViewById(R.id.bmapView)).getMap();
		// The marker appears once the fix arrives; it is then dragged to a new point.
		app.waitFor("the marker", () -> map.getOverlays().stream().anyMatch(o -> o instanceof Marker), 10);
		app.settle(500); // the fix's address has come
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Marker)
				map.dragMarker((Marker) o, new LatLng(39.93, 116.42));
		}
		// Sending right after the drag must not reuse the address looked up for the old fix.
		app.menu("action_send"); // before the dragged point's address comes
		app.waitFor("the location", () -> rows(chat).size() == 1, 10);
		// The row text is the failure message, so a failing run shows what was sent.
		assertFalse(rows(chat).get(0), rows(chat).get(0).contains("Near 39.92000, 116.41000"));
	}

	@Test
	public void aMessageNoScreenTakesIsNotifiedAndItsTapOpensTheConversation() {
		start();
		// Nurse 1 writes to the customer while no conversation screen is open.
		ChatRoutes.sendText(app.backend, "1", "6", 1, "Hello");
		Notification n = waitForNotification();
		assertEquals(app.current().getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The sender is not known yet, so the notification names the id "1".
		assertEquals("New message from 1", text(n));

		// The tap is simulated by starting the intent the notification holds.
		app.current().startActivity(shadowOf(n.contentIntent).getSavedIntent()); // the user taps it
		final ChatActivity chat = app.waitFor(ChatActivity.class);
		app.waitFor("the sender's name", () -> "Ms Li".contentEquals(chat.getTitle()), 10);
		assertEquals(Arrays.asList("Ms Li: Hello"), rows(chat));
		// Opening the conversation clears its notification and unread count.
		assertTrue(app.notifications().isEmpty());
		assertEquals(0, ChatManager.getInstance().getUnreadMsgsCount());

		app.back(); // the sender is known now: named in the notification, handed to the conversation
		ChatRoutes.sendText(app.backend, "1", "6", 1, "Still there?");
		n = waitForNotification();
		assertEquals("New message from Ms Li", text(n));
		app.current().startActivity(shadowOf(n.contentIntent).getSavedIntent());
		assertEquals(Arrays.asList("Ms Li: Hello", "Ms Li: Still there?"), rows(app.waitFor(ChatActivity.class)));
	}

	@Test
	public void theOpenConversationTakesItsMessagesAndAnotherOnesNotifyAndOpenThere() {
		start();
		ChatRoutes.sendText(app.backend, "1", "6", 1, "Hello");
		app.current().startActivity(shadowOf(waitForNotification().contentIntent).getSavedIntent());
		final ChatActivity chat = app.waitFor(ChatActivity.class);

		// Only the group message should be notified; the message to the open conversation is shown
		// there.
		ChatRoutes.sendText(app.backend, "1", "6", 1, "Are you there?"); // this conversation's: taken
		ChatRoutes.addMember(app.backend, "1001", "6");
		ChatRoutes.addMember(app.backend, "1001", "2");
		ChatRoutes.sendText(app.backend, "2", "1001", 2, "Welcome"); // a group's: notified
		Notification n = waitForNotification();
		// The text names one sender, so the message taken by the open conversation was not
		// counted.
		assertEquals("New message from 2", text(n)); // one message: the taken one was not counted
		assertEquals(2, rows(chat).size());

		app.current().startActivity(shadowOf(n.contentIntent).getSavedIntent());
		// The group's conversation is a second ChatActivity, distinct from the one already open.
		app.waitFor("the group's conversation", () -> app.current() instanceof ChatActivity && app.current() != chat, 10);
		final ChatActivity group = (ChatActivity) app.current();
		app.waitFor("the group's message", () -> rows(group).equals(Arrays.asList("Ms Zhang: Welcome")), 10);
	}

	// ---- helpers

	/** Signed in with the saved account; the app signs in to chat by itself. */
	private void start() {
		app = AppDriver.startSignedIn(CUSTOMER, "123456");
		app.waitFor("chat sign-in", () -> ChatManager.getInstance().isConnected(), 10);
	}

	/** The drawer's groups entry. */
	private void openGroups() {
		final MainActivity main = app.current(MainActivity.class);
		// The drawer index is found from the groups fragment's class name in the menu list.
		app.drawerEntry(NavMenu.constructList(main).indexOf(NavMenu.getByClassName(main, PublicGroupsFragment.class.getName())));
		app.waitFor("the groups", () -> {
			ListView list = (ListView) main.findViewById(R.id.list);
			// Waits until both public groups are listed.
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
		}, 10);
	}

	/** The conversation's rows: "sender: content". */
	private static List<String> rows(Activity chat) {
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built with a null convertView, so every row is bound fresh from the
			// adapter.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.chat_message_item_from)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.chat_message_item_content)).getText());
		}
		return rows;
	}

	private Notification waitForNotification() {
		// Waits for exactly one notification, so one left over from earlier makes the wait fail.
		app.waitFor("a notification", () -> app.notifications().size() == 1, 10);
		return app.notifications().get(0);
	}

	private static String text(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

}
