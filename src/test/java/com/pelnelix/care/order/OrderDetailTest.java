/*
 * Robolectric tests of the order detail screen. Orders are seeded straight into the backend in a
 * chosen state with seed, and paid adds a settled bill. Each test then opens the order through My
 * orders and checks the status label, the visible action buttons and the backend's fields after
 * each action. The static helpers and the two ids are also used by OrderPayTest through static
 * imports. shows, text, actions and waitForStatus read whatever activity is current, so they suit
 * only the detail screen or a screen dump.
 */
package com.pelnelix.care.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.pelnelix.care.R;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.order.ui.OrderDetailActivity;
import com.pelnelix.care.order.ui.OrderHandleActivity;
import com.pelnelix.care.order.ui.OrderLocationActivity;

import carebackend.Account;
import carebackend.OrderRoutes;
import carelauncher.AppDriver;

/**
 * Order detail: seeing an order from each side, cancelling it, confirming the service, the reviews
 * and the map. Orders are put in the backend stand-in as the other side's earlier steps left them.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	/**
	 * The customer and nurse ids shared with OrderPayTest; the customer and nurse phone sign-ins
	 * below act as these users.
	 */
	static final int CUSTOMER = 6;
	static final int NURSE = 1;

	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	/** An order of the customer (Daily care) in the given state (nurse 0: none yet), as the backend keeps it. */
	static OrderRoutes.Order seed(AppDriver app, int nurse, int status, double rate, int hours, String address) {
		// Every seeded order sits at 39.9123, 116.4011, the point the map test expects its marker
		// at.
		OrderRoutes.Order o = Seed.order(app.backend, CUSTOMER, 101, address, 39.9123, 116.4011);
		synchronized (app.backend) {
			o.trade_user_id = nurse;
			// Counts as an invitation only when a nurse is named and the order is still waiting;
			// nurse 0 leaves it open to the hall.
			o.invited = nurse != 0 && status == Order.STATUS_DEFAULT;
			o.status_id = status;
			o.fee_rate = rate;
			o.fee_time = hours;
			// For example a rate of 30 and 2 hours gives 60, shown as ¥60.00.
			o.total_price = rate * hours;
			o.end_time = o.start_time + hours * Seed.HOUR;
			return o;
		}
	}

	/** Marks a seeded order paid in full from the balance, as pay_confirm leaves it. */
	static void paid(AppDriver app, OrderRoutes.Order o) {
		synchronized (app.backend) {
			o.order_bill = new OrderRoutes.Bill();
			o.order_bill.order_id = o.id;
			o.order_bill.user_id = o.user_id;
			o.order_bill.total_price = o.total_price;
			// The whole total is cash from the balance, so the bill reads coupon ¥0.00, balance
			// ¥60.00, AliPay ¥0.00 for a 60 order.
			o.order_bill.cash_price = o.total_price;
			o.order_bill.is_paid = true;
		}
	}

	/** My orders (the drawer's third entry), then the order's row. */
	static OrderDetailActivity openMyOrder(AppDriver app, String address) {
		app.drawerEntry(2);
		// Waits for the order's row before tapping it, since the list loads after the drawer
		// opens.
		app.waitFor("the order in my orders", shows(app, address), 20);
		app.tap(address);
		return app.waitFor(OrderDetailActivity.class);
	}

	static Callable<Boolean> shows(final AppDriver app, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Matching the text inside quotes in the screen dump requires the whole string, so
				// "A" does not match "A Wait Rd".
				return app.screen().contains("\"" + text + "\"");
			}
		};
	}

	static String text(AppDriver app, int id) {
		return ((TextView) app.current().findViewById(id)).getText().toString();
	}

	/** The ids of the action buttons shown, in layout order. */
	static String actions(AppDriver app) {
		// Names follow the order of ids, so a nurse's waiting invitation yields "accept refuse";
		// an empty string means no button is shown.
		StringBuilder sb = new StringBuilder();
		int[] ids = { R.id.order_detail_pay, R.id.order_detail_complete, R.id.order_detail_comment,
				R.id.order_detail_accept, R.id.order_detail_refuse, R.id.order_detail_cancel };
		String[] names = { "pay", "complete", "comment", "accept", "refuse", "cancel" };
		for (int i = 0; i < ids.length; i++) {
			// Only VISIBLE counts; INVISIBLE and GONE buttons are both left out.
			if (app.current().findViewById(ids[i]).getVisibility() == View.VISIBLE)
				sb.append(sb.length() == 0 ? "" : " ").append(names[i]);
		}
		return sb.toString();
	}

	static void waitForStatus(final AppDriver app, final String label) {
		app.waitFor("status " + label, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The activity is checked first because text looks the status view up on the
				// current activity, and another screen may lack that id.
				return app.current() instanceof OrderDetailActivity && label.equals(text(app, R.id.order_detail_status));
			}
		}, 20);
	}

	/** A waiting order shows its state and can be cancelled by its customer. */
	@Test
	public void customerSeesTheWaitingOrderAndCancelsIt() {
		app = AppDriver.startSignedIn("13900000001", "123456");
		// Nurse 0, so the order is open and only its customer may act on it.
		OrderRoutes.Order o = seed(app, 0, Order.STATUS_DEFAULT, 30, 2, "1 Cancel Road");

		openMyOrder(app, "1 Cancel Road");
		waitForStatus(app, "Waiting for a nurse");
		assertEquals("Ms Liu", text(app, R.id.order_detail_user_name));
		assertEquals("No nurse yet", text(app, R.id.order_detail_nurse_name));
		// 30 times 2 hours.
		assertEquals("¥60.00", text(app, R.id.order_detail_total));
		assertEquals("cancel", actions(app));

		app.tap("order_detail_cancel");
		app.tap("OK");
		app.waitForToast("Order cancelled");
		waitForStatus(app, "Cancelled");
		assertEquals("", actions(app));
		synchronized (app.backend) {
			assertEquals(Order.STATUS_CANCEL, o.status_id);
			// Cancelling also stamps a cancel time.
			assertTrue(o.cancel_time > 0);
		}
	}

	/** The nurse an order was sent to sees both sides and may accept or refuse it, never pay. */
	@Test
	public void nurseSeesTheOrderSentToThemAndAcceptsIt() {
		app = AppDriver.startSignedIn("13800000001", "123456");
		OrderRoutes.Order o = seed(app, NURSE, Order.STATUS_DEFAULT, 30, 2, "2 Invite Lane");

		openMyOrder(app, "2 Invite Lane");
		waitForStatus(app, "Waiting for a nurse");
		assertEquals("Ms Liu", text(app, R.id.order_detail_user_name));
		assertEquals("Ms Li", text(app, R.id.order_detail_nurse_name));
		assertEquals("Daily care", text(app, R.id.order_detail_type));
		assertEquals("accept refuse", actions(app));

		app.tap("order_detail_accept");
		app.tap("OK");
		app.waitForToast("Order accepted");
		waitForStatus(app, "To pay");
		assertEquals("", actions(app)); // the customer pays
		synchronized (app.backend) {
			assertEquals(Order.STATUS_PAY, o.status_id);
		}
	}

	/** A paid order is confirmed done, then reviewed once; the nurse's rating follows. */
	@Test
	public void customerConfirmsThePaidServiceAndReviewsTheNurse() {
		app = AppDriver.startSignedIn("13900000001", "123456");
		// Still "To pay" but already paid, so complete replaces pay among the actions.
		OrderRoutes.Order o = seed(app, NURSE, Order.STATUS_PAY, 30, 2, "3 Done Street");
		paid(app, o);

		openMyOrder(app, "3 Done Street");
		waitForStatus(app, "To pay");
		assertEquals("complete", actions(app));
		assertEquals("Paid: coupon ¥0.00, balance ¥60.00, AliPay ¥0.00", text(app, R.id.order_detail_bill));

		app.tap("order_detail_complete");
		app.tap("OK");
		app.waitForToast("Service confirmed");
		waitForStatus(app, "Service done");
		assertEquals("comment", actions(app));

		app.tap("order_detail_comment");
		// An empty review is refused and the review dialog stays open.
		app.tap("activity_order_comment_ok");
		app.waitForToast("Write a review first");
		assertTrue(app.dialog() != null);
		((RatingBar) app.find("order_comment_rating")).setRating(4);
		app.type("activity_order_comment_content", "Kind and on time");
		app.tap("activity_order_comment_ok");
		app.waitForToast("Review sent");
		waitForStatus(app, "To review");
		assertEquals("", actions(app));
		assertEquals("Customer's review (4.0 stars): Kind and on time", text(app, R.id.order_detail_user_comment));
		synchronized (app.backend) {
			assertTrue(o.is_user_review);
			// The nurse's stored totals after the 4-star review.
			Account.NurseData rating = app.backend.store().account(NURSE).nurse_data;
			assertEquals(43, rating.times);
			assertEquals(4.8, rating.average, 0.001);
		}
	}

	/** The second review, the nurse's, closes the order and rates the customer. */
	@Test
	public void nurseReviewsTheCustomerAndTheOrderCloses() {
		app = AppDriver.startSignedIn("13800000001", "123456");
		OrderRoutes.Order o = seed(app, NURSE, Order.STATUS_EVALUATE, 30, 2, "4 Review Road");
		paid(app, o);
		synchronized (app.backend) {
			// The customer has already reviewed, so the nurse's review is the second one.
			o.is_user_review = true;
		}

		openMyOrder(app, "4 Review Road");
		waitForStatus(app, "To review");
		assertEquals("comment", actions(app));
		app.tap("order_detail_comment");
		// No rating is set, and the review shows 5.0 stars.
		app.type("activity_order_comment_content", "Friendly family");
		app.tap("activity_order_comment_ok");
		app.waitForToast("Review sent");
		waitForStatus(app, "Closed");
		assertEquals("", actions(app));
		assertEquals("Nurse's review (5.0 stars): Friendly family", text(app, R.id.order_detail_nurse_comment));
		synchronized (app.backend) {
			assertEquals(Order.STATUS_DONE, o.status_id);
			// The customer's account keeps its own rating; this first review gives 1 rating
			// averaging 5.
			Account.NurseData rating = app.backend.store().account(CUSTOMER).nurse_data;
			assertEquals(1, rating.times);
			assertEquals(5, rating.average, 0.001);
		}
	}

	/** After a nurse takes an order from the hall, its address opens the map with a marker on its point. */
	@Test
	public void theAddressOpensTheOrdersPlaceOnTheMap() {
		app = AppDriver.startSignedIn("13800000001", "123456");
		// An open order, nurse 0, so it appears in the hall.
		seed(app, 0, Order.STATUS_DEFAULT, 30, 2, "5 Map Avenue");
		app.tap("actionbar_check_nurse");
		app.waitFor("the order in the hall", shows(app, "5 Map Avenue"), 20);
		app.tap("5 Map Avenue");
		app.waitFor(OrderHandleActivity.class);
		app.waitFor("the order", shows(app, "5 Map Avenue"), 20);
		app.tap("activity_order_handle_submit");
		app.tap("OK");
		app.waitFor(OrderDetailActivity.class);
		waitForStatus(app, "To pay");

		app.tap("order_detail_address");
		OrderLocationActivity map = app.waitFor(OrderLocationActivity.class);
		assertEquals("Order address", map.getTitle().toString());
		// The marker is the map's first overlay.
		Marker marker = (Marker) ((MapView) map.findViewById(R.id.activity_order_location_bmapView)).getMap()
				.getOverlays().get(0);
		assertEquals(39.9123, marker.getPosition().latitude, 1e-9);
		assertEquals(116.4011, marker.getPosition().longitude, 1e-9);
	}
}
