/*
 * A Robolectric test of My orders for the customer: orders are seeded straight into the backend,
 * and the tab titles with their counts and the list on the visible tab are checked. waitForTabs
 * polls until every expected title is on screen at once. shownTab unwraps the visible page's list
 * adapter to read the order addresses. The test also places a new booking from the add item and
 * changes an order in the backend, then checks that the counts follow.
 */
package com.pelnelix.care.order;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnelix.care.R;
import com.pelnelix.care.order.adapter.MyOrderItemAdapter;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.order.ui.OrderDetailActivity;
import com.pelnelix.care.order.ui.ReservationCareActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import carebackend.Backend;
import carebackend.OrderRoutes;
import carelauncher.AppDriver;

/**
 * My orders: tabs by state with counts, one list per tab; and a new booking from my orders' add item,
 * then in the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

	private static final int CUSTOMER = 6;

	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void myOrdersGroupTheUsersOrdersByStateAndRecountAfterChanges() {
		// Signs in as the customer, user 6 below.
		app = AppDriver.startSignedIn("13900000001", "123456");
		Backend b = app.backend;
		// A, B, C and D are the customer's own orders; E counts because the customer is its nurse
		// (trade_user_id); F involves neither side. So All(5) is A to E, Waiting A, To pay B, Done
		// E, and Closed C and D.
		OrderRoutes.Order waiting = Seed.order(b, CUSTOMER, 101, "A Wait Rd", 39.91, 116.40);
		OrderRoutes.Order toPay = Seed.order(b, CUSTOMER, 101, "B Pay Rd", 39.91, 116.40);
		toPay.trade_user_id = 2;
		toPay.status_id = OrderRoutes.STATUS_PAY;
		Seed.order(b, CUSTOMER, 101, "C Refused Rd", 39.91, 116.40).status_id = OrderRoutes.STATUS_REFUSAL;
		Seed.order(b, CUSTOMER, 101, "D Cancelled Rd", 39.91, 116.40).status_id = OrderRoutes.STATUS_CANCEL;
		OrderRoutes.Order asNurse = Seed.order(b, 3, 101, "E Served Rd", 39.91, 116.40);
		asNurse.trade_user_id = CUSTOMER;
		asNurse.status_id = OrderRoutes.STATUS_FINISH;
		Seed.order(b, 3, 101, "F Not Mine Rd", 39.91, 116.40);

		// The drawer's third entry, My orders.
		app.drawerEntry(2);
		waitForTabs("All(5)", "Waiting(1)", "To pay(1)", "Done(1)", "To review", "Closed(2)");
		// Newest first, so E down to A is the reverse of the order they were seeded in.
		app.waitFor("the user's orders, newest first", () -> shownTab().equals(
				Arrays.asList("E Served Rd", "D Cancelled Rd", "C Refused Rd", "B Pay Rd", "A Wait Rd")), 10);
		app.tap("Closed(2)");
		app.waitFor("the closed tab", () -> shownTab().equals(Arrays.asList("D Cancelled Rd", "C Refused Rd")), 10);

		// a new booking from the add item
		app.menu("my_order_fragment_add");
		app.waitFor(ReservationCareActivity.class);
		// A three-hour booking whose new order adds one to All and one to Waiting.
		Seed.fillBooking(app, 3, "12 Garden Rd");
		app.tap("reservation_care_submit");
		app.waitForToast("Order placed");
		waitForTabs("All(6)", "Waiting(2)", "To pay(1)", "Done(1)", "To review", "Closed(2)");
		app.tap("Waiting(2)");
		app.waitFor("the waiting tab", () -> shownTab().equals(Arrays.asList("12 Garden Rd", "A Wait Rd")), 10);

		// a nurse takes the older one meanwhile: the tabs count it again when the user comes back from it
		synchronized (b) {
			waiting.trade_user_id = 2;
			waiting.status_id = OrderRoutes.STATUS_PAY;
		}
		app.tap("A Wait Rd");
		app.waitFor(OrderDetailActivity.class);
		app.back();
		waitForTabs("All(6)", "Waiting(1)", "To pay(2)", "Done(1)", "To review", "Closed(2)");
	}

	/**
	 * Succeeds only when every title is shown in the same check; "To review" is expected with no
	 * count.
	 */
	private void waitForTabs(String... titles) {
		app.waitFor("tabs " + Arrays.toString(titles), () -> {
			for (String t : titles) {
				if (!Seed.shows(app, t)) {
					return false;
				}
			}
			return true;
		}, 10);
	}

	/** The addresses of the orders on the tab page in view. */
	private List<String> shownTab() {
		ViewPager pager = (ViewPager) app.find("fragment_my_order_pager");
		List<String> addresses = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Pages beside the visible one are also children of the pager; the one whose left edge
			// equals the scroll offset is in view. If no page matches, the list comes back empty
			// and the caller keeps waiting.
			if (page.getLeft() == pager.getScrollX()) {
				ListView list = (ListView) page.findViewById(R.id.item_viewpager_list);
				// The list's adapter is a HeaderViewListAdapter, so the wrapped MyOrderItemAdapter
				// is fetched to reach the orders.
				MyOrderItemAdapter adapter = (MyOrderItemAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
				for (int j = 0; j < adapter.getCount(); j++) {
					addresses.add(((Order) adapter.getItem(j)).getLocation().getAddress());
				}
			}
		}
		return addresses;
	}
}
