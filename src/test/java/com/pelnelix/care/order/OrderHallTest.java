/*
 * Robolectric tests of the order hall in nurse mode, with orders seeded straight into the backend.
 * The first test checks which orders are listed, their newest-first order, paging, and the gender,
 * type and distance filters. The second grabs an order, then meets two orders taken by another
 * nurse, one before it was opened and one while its screen was open. The third shows that a user
 * who is not a certified nurse is sent to certification and the order stays untouched. openHall
 * and waitForHall poll the list until its rows match exactly.
 */
package com.pelnelix.care.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnelix.care.order.ui.OrderDetailActivity;
import com.pelnelix.care.order.ui.OrderHandleActivity;
import com.pelnelix.care.user.ui.RealNameActivity;

import java.util.Arrays;

import carebackend.Backend;
import carebackend.NoticeRoutes;
import carebackend.OrderRoutes;
import carelauncher.AppDriver;

/**
 * The order hall in nurse mode, grabbing an open order, and who may grab.
 * Accounts: nurses 1-5 (1 Li Na, 3 Wang Jun a man), customer 6 (Liu Fang, a woman) near 39.9087,116.3975.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHallTest {

	private static final int CUSTOMER = 6;

	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * Switches to nurse mode and waits until exactly this many rows are listed.
	 */
	private void openHall(int rows) {
		app.tap("actionbar_check_nurse");
		app.waitFor("the hall's rows", () -> Seed.rows(app, "order_fragment_list").size() == rows, 10);
	}

	private void waitForHall(String... addresses) {
		app.waitFor("hall " + Arrays.toString(addresses),
				() -> Seed.addresses(app, "order_fragment_list").equals(Arrays.asList(addresses)), 10);
	}

	@Test
	public void theHallListsOpenOrdersOfOthersNewestFirstPagedAndFiltered() {
		app = AppDriver.startSignedIn("13800000001", "123456");
		Backend b = app.backend;
		// Eight type 202 orders seeded first, so they are the oldest and sort below the four named
		// ones.
		for (int i = 1; i <= 8; i++) {
			Seed.order(b, CUSTOMER, 202, "Far " + i, 41.0, 116.4);
		}
		Seed.order(b, CUSTOMER, 101, "1 Near Rd", 39.91, 116.40);
		Seed.order(b, CUSTOMER, 201, "2 Near Rd", 39.91, 116.40);
		Seed.order(b, CUSTOMER, 101, "3 Far Rd", 40.10, 116.40);
		// User 3 is a man, so this order drops out under the women's filter.
		Seed.order(b, 3, 101, "4 Man Rd", 39.91, 116.40);
		// not listed: the nurse's own order, an invitation, a taken order
		Seed.order(b, 1, 101, "Own Rd", 39.91, 116.40);
		Seed.order(b, CUSTOMER, 101, "Invite Rd", 39.91, 116.40).trade_user_id = 2;
		OrderRoutes.Order taken = Seed.order(b, CUSTOMER, 101, "Taken Rd", 39.91, 116.40);
		taken.trade_user_id = 2;
		taken.status_id = OrderRoutes.STATUS_PAY;

		// The 8 far orders plus the four named ones make 12; the first page holds 10.
		openHall(10);
		assertEquals(Arrays.asList("4 Man Rd", "3 Far Rd", "2 Near Rd", "1 Near Rd"),
				Seed.addresses(app, "order_fragment_list").subList(0, 4));
		Seed.scrollDown(app, "order_fragment_list");
		app.tap("Load more");
		// Load more brings the remaining 2.
		app.waitFor("page 2", () -> Seed.rows(app, "order_fragment_list").size() == 12, 10);

		app.tap("order_fragment_tab_gender");
		app.tap("order_status_menu_lady");
		app.waitFor("women's orders", () -> Seed.addresses(app, "order_fragment_list").subList(0, 3)
				.equals(Arrays.asList("3 Far Rd", "2 Near Rd", "1 Near Rd")), 10);
		app.tap("order_fragment_tab_type");
		// The first child of the second root leaves 1 Near Rd and 3 Far Rd, both type 101, and
		// drops 2 Near Rd, type 201, so that child is the one labelled Daily care.
		app.pickRow("pop_window_order_rootcate_list", 1);
		app.pickRow("pop_window_order_child_list", 0);
		waitForHall("3 Far Rd", "1 Near Rd");
		assertEquals("Daily care", ((TextView) app.find("order_fragment_tab_type_tv")).getText().toString());
		app.tap("order_fragment_tab_price");
		// 3 Far Rd lies about 0.19 degrees of latitude, roughly 21 km, north of 1 Near Rd, and
		// only 1 Near Rd stays in range.
		app.tap("ordr_status_menu_distance_five");
		waitForHall("1 Near Rd");
	}

	@Test
	public void aNurseGrabsAnOpenOrderAndATakenOrderIsNoLongerOffered() {
		app = AppDriver.startSignedIn("13800000001", "123456");
		Backend b = app.backend;
		OrderRoutes.Order late = Seed.order(b, CUSTOMER, 101, "10 Late Rd", 39.91, 116.40);
		OrderRoutes.Order gone = Seed.order(b, CUSTOMER, 101, "9 Gone Rd", 39.91, 116.40);
		// Seeded last, so it is at the top of the three rows.
		OrderRoutes.Order order = Seed.order(b, CUSTOMER, 101, "8 Grab Rd", 39.91, 116.40);
		openHall(3);

		app.tap("8 Grab Rd");
		OrderHandleActivity handle = app.waitFor(OrderHandleActivity.class);
		app.waitFor("the order shown", () -> "8 Grab Rd".equals(text("activity_order_handle_address")), 10);
		assertEquals("Ms Liu", text("activity_order_handle_name"));
		// The expected price is formatted through the app's own string resource.
		assertEquals(handle.getString(com.pelnelix.care.R.string.order_handle_price, "120.00"), text("activity_order_handle_price"));
		// A date, then a start and an end time.
		assertTrue(text("activity_order_handle_time").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}-\\d{2}:\\d{2}"));
		app.tap("activity_order_handle_submit");
		assertEquals("8 Grab Rd", ((TextView) app.find("dialog_order_handle_address")).getText().toString());
		app.tap("dialog_positive_button");
		app.waitForToast("Order taken");
		app.waitFor(OrderDetailActivity.class);
		synchronized (b) {
			assertEquals(1, order.trade_user_id);
			assertEquals(OrderRoutes.STATUS_PAY, order.status_id);
			assertEquals("Li Na took your order; please pay for it", last(b).content);
		}

		// another nurse takes an order the hall still shows: opening it says it is no longer open
		app.back();
		// Taken behind the hall's back: the list still shows it because it has not been reloaded.
		synchronized (b) {
			gone.trade_user_id = 2;
			gone.status_id = OrderRoutes.STATUS_PAY;
		}
		app.tap("9 Gone Rd");
		app.waitFor(OrderHandleActivity.class);
		app.waitFor("the timeout dialog", () -> app.dialog() != null
				&& "This order is no longer open.".equals(text("dialog_message")), 10);
		app.tap("dialog_positive_button");
		app.waitFor("the hall", () -> app.current() instanceof com.pelnelix.care.main.ui.MainActivity, 10);

		// taken while the screen is open: the grab is refused with the server's message
		app.tap("10 Late Rd");
		app.waitFor(OrderHandleActivity.class);
		app.waitFor("the order shown", () -> "10 Late Rd".equals(text("activity_order_handle_address")), 10);
		// Taken after its screen opened, so only the grab request itself is refused.
		synchronized (b) {
			late.trade_user_id = 2;
			late.status_id = OrderRoutes.STATUS_PAY;
		}
		app.tap("activity_order_handle_submit");
		app.tap("dialog_positive_button");
		app.waitForToast("This order is no longer open");
		synchronized (b) {
			// The refused grab leaves the other nurse on the order.
			assertEquals(2, late.trade_user_id);
		}
	}

	@Test
	public void onlyACertifiedNurseMayGrab() {
		// Signs in with the customer account, which is not a certified nurse; the order belongs to
		// user 3, so it is not the user's own.
		app = AppDriver.startSignedIn("13900000001", "123456");
		OrderRoutes.Order order = Seed.order(app.backend, 3, 101, "11 Other Rd", 39.91, 116.40);
		openHall(1);
		app.tap("11 Other Rd");
		app.waitFor(OrderHandleActivity.class);
		app.waitFor("the order shown", () -> "11 Other Rd".equals(text("activity_order_handle_address")), 10);
		app.tap("activity_order_handle_submit");
		app.tap("dialog_positive_button");
		app.waitFor("the certification prompt", () -> app.dialog() != null && text("dialog_message").startsWith("Only nurses"), 10);
		app.tap("dialog_positive_button");
		app.waitFor(RealNameActivity.class);
		synchronized (app.backend) {
			// The refused grab changes neither the status nor the nurse.
			assertEquals(OrderRoutes.STATUS_DEFAULT, order.status_id);
			assertEquals(0, order.trade_user_id);
		}
	}

	private String text(String id) {
		return ((TextView) app.find(id)).getText().toString();
	}

	private static NoticeRoutes.Notice last(Backend b) {
		// The newest notice is the last in the list; an empty list would throw.
		return NoticeRoutes.notices(b).get(NoticeRoutes.notices(b).size() - 1);
	}
}
