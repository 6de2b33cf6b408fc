package com.pelnelix.care.order;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.order.ui.LocationActivity;
import com.pelnelix.care.order.ui.ReservationCareActivity;
import com.pelnelix.care.user.ui.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

import carebackend.Backend;
import carebackend.OrderRoutes;
import carelauncher.AppDriver;

/**
 * Orders put into the backend stand-in before a test (as other users' bookings), and the order
 * rows a list shows.
 */
final class Seed {

	static final long HOUR = 3600000L;

	private Seed() {
	}

	/** A waiting order of the customer for the subtype, at the point, newer than those seeded before. */
	static OrderRoutes.Order order(Backend b, int customerId, int subtype, String address, double lat, double lng) {
		synchronized (b) {
			OrderRoutes.Order o = new OrderRoutes.Order();
			o.id = b.store().nextId("order");
			o.user_id = customerId;
			o.category_id = subtype / 100;
			o.type_id = subtype;
			long now = System.currentTimeMillis();
			o.start_time = now + 24 * HOUR;
			o.end_time = o.start_time + 2 * HOUR;
			o.fee_time = 2;
			o.fee_rate = 60;
			o.total_price = 120;
			o.create_time = now - 1000000 + o.id;
			o.location.address = address;
			o.location.lat = lat;
			o.location.lng = lng;
			OrderRoutes.orders(b).put(o.id, o);
			return o;
		}
	}

	/** The orders a list of order rows (the hall or a "my orders" tab) shows, top first. */
	static List<Order> rows(AppDriver app, String listId) {
		ListAdapter adapter = ((ListView) app.find(listId)).getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<Order> orders = new ArrayList<Order>();
		for (int i = 0; i < adapter.getCount(); i++) {
			orders.add((Order) adapter.getItem(i));
		}
		return orders;
	}

	/** Scrolls a list to its last row, bringing a pull list's "Load more" footer into view, as a fling does. */
	static void scrollDown(AppDriver app, String listId) {
		ListView list = (ListView) app.find(listId);
		list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
		app.settle(300);
	}

	/** From the customer's nurse list: Ms Li's profile, then its "Book" item (a booking that invites her). */
	static void bookMsLi(AppDriver app) {
		app.waitFor("the nurse list", () -> shows(app, "Ms Li"), 10);
		app.tap("Ms Li");
		app.waitFor(UserProfileActivity.class);
		app.menu("user_comment_activity_addorder");
		app.waitFor(ReservationCareActivity.class);
	}

	/**
	 * Fills the open booking screen as a user does: Home care / Daily care, the time dialog's default
	 * start with the hours raised to the given number, the address typed into the address picker, a tip
	 * and a note; does not submit.
	 */
	static void fillBooking(AppDriver app, int hours, String address) {
		app.tap("reservation_care_category");
		app.pickRow("dialog_custom_panel_list", 0);
		app.tap("reservation_care_subtype");
		app.pickRow("dialog_custom_panel_list", 0);
		app.tap("reservation_care_time");
		for (int i = 1; i < hours; i++) {
			app.tap("fragment_order_hour_add");
		}
		app.tap("fragment_order_ok");
		app.tap("reservation_care_address");
		app.waitFor(LocationActivity.class);
		app.waitFor("the suggestions near the fix", () -> ((ListView) app.find("activity_location_list")).getCount() > 0, 10);
		app.type("location_activity_edit", address);
		app.settle(300);
		app.menu("activity_location_search");
		app.waitFor(ReservationCareActivity.class);
		app.type("reservation_care_tip", "5");
		app.type("reservation_care_summary", "Ring twice");
	}

	/** Whether a view with the text (or id name) is on screen now. */
	static boolean shows(AppDriver app, String idOrText) {
		try {
			return app.find(idOrText) != null;
		} catch (AssertionError e) {
			return false;
		}
	}

	static List<String> addresses(AppDriver app, String listId) {
		List<String> addresses = new ArrayList<String>();
		for (Order o : rows(app, listId)) {
			addresses.add(o.getLocation().getAddress());
		}
		return addresses;
	}
}
