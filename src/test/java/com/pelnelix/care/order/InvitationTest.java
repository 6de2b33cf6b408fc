/*
 * Robolectric tests of the invitation flow, checked against the backend's stored orders and
 * notices. The first test books a nurse from her profile as the customer and checks the saved
 * order and the nurse's notice. The second signs in as nurse 1, seeds two invitations directly
 * through invitation, then accepts one and refuses the other from the notice list and checks the
 * status and the customer's new notice. last reads the newest notice.
 */
package com.pelnelix.care.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnelix.care.order.ui.OrderDetailActivity;
import com.pelnelix.care.order.ui.OrderHandleActivity;
import com.pelnelix.care.user.ui.UserProfileActivity;

import carebackend.Backend;
import carebackend.NoticeRoutes;
import carebackend.OrderRoutes;
import carelauncher.AppDriver;

/**
 * A customer invites a nurse from the nurse's profile, and the invited nurse accepts or refuses, from
 * the notice of the invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

	/**
	 * The user id the customer account is saved under, as the first test asserts on the placed
	 * order.
	 */
	private static final int CUSTOMER = 6;

	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aCustomerInvitesANurseFromTheirProfile() {
		app = AppDriver.startSignedIn("13900000001", "123456");
		Seed.bookMsLi(app);
		assertTrue(Seed.shows(app, "Nurse: Ms Li"));
		// Fills a two-hour booking at "5 Elm St".
		Seed.fillBooking(app, 2, "5 Elm St");
		app.tap("reservation_care_submit");
		app.waitForToast("Invitation sent");
		app.waitFor(UserProfileActivity.class);
		Backend b = app.backend;
		synchronized (b) {
			OrderRoutes.Order o = OrderRoutes.orders(b).values().iterator().next();
			assertEquals(CUSTOMER, o.user_id);
			assertEquals(1, o.trade_user_id);
			assertEquals(OrderRoutes.STATUS_DEFAULT, o.status_id);
			assertEquals(101, o.type_id);
			assertEquals("5 Elm St", o.location.address);
			assertEquals(2, o.fee_time);
			// 2 hours at 30 plus 5 gives a total of 65.
			assertEquals(30 * 2 + 5, o.total_price, 1e-9);
			assertEquals("Ring twice", o.summary);
			NoticeRoutes.Notice n = NoticeRoutes.notices(b).get(0);
			assertEquals("Liu Fang invites you to an order at 5 Elm St", n.content);
		}
	}

	@Test
	public void theInvitedNurseAcceptsOneInvitationAndRefusesAnother() {
		// Signs in as nurse 1, the account the seeded invitations name as trade_user_id.
		app = AppDriver.startSignedIn("13800000001", "123456");
		Backend b = app.backend;
		// Both invitations are seeded before the notices are opened, so the first load of the list
		// already holds them.
		OrderRoutes.Order first = invitation(b, "20 Accept Rd");
		OrderRoutes.Order second = invitation(b, "21 Refuse Rd");
		app.drawerEntry(1);
		app.waitFor("the notices", () -> Seed.shows(app, "Invitation to 20 Accept Rd"), 10);

		app.tap("Invitation to 20 Accept Rd");
		app.waitFor(OrderHandleActivity.class);
		app.waitFor("the order shown", () -> Seed.shows(app, "20 Accept Rd"), 10);
		// For an invitation the grab button is hidden, which leaves accept and refuse as the ways
		// to answer.
		assertEquals(View.GONE, app.current().findViewById(com.pelnelix.care.R.id.activity_order_handle_submit).getVisibility());
		app.tap("activity_order_handle_accept");
		app.tap("dialog_positive_button");
		app.waitForToast("Order accepted");
		app.waitFor(OrderDetailActivity.class);
		synchronized (b) {
			// first is the backend's own order object, so the status set by the accept is read
			// here directly, under the lock.
			assertEquals(OrderRoutes.STATUS_PAY, first.status_id);
			assertEquals("Li Na accepted your order; please pay for it", last(b).content);
		}

		app.back();
		app.tap("Invitation to 21 Refuse Rd");
		app.waitFor(OrderHandleActivity.class);
		app.waitFor("the order shown", () -> Seed.shows(app, "21 Refuse Rd"), 10);
		app.tap("activity_order_handle_refuse");
		app.tap("dialog_positive_button");
		app.waitForToast("Order refused");
		app.waitFor("back at the notices", () -> !(app.current() instanceof OrderHandleActivity), 10);
		synchronized (b) {
			assertEquals(OrderRoutes.STATUS_REFUSAL, second.status_id);
			// Refusing keeps the nurse on the order and changes only its status.
			assertEquals(1, second.trade_user_id);
			assertEquals("Li Na refused your order", last(b).content);
		}
	}

	/** An invitation of the customer to nurse 1, with its notice. */
	private static OrderRoutes.Order invitation(Backend b, String address) {
		// Setting trade_user_id to nurse 1 on a fresh order makes it an invitation to her; the
		// notice's text is what the list shows and what the test taps.
		OrderRoutes.Order o = Seed.order(b, CUSTOMER, 101, address, 39.91, 116.40);
		o.trade_user_id = 1;
		NoticeRoutes.notice(b, 1, o.id, CUSTOMER, 1, "Invitation to " + address);
		return o;
	}

	private static NoticeRoutes.Notice last(Backend b) {
		// The newest notice is the last one in the list; an empty list would throw.
		return NoticeRoutes.notices(b).get(NoticeRoutes.notices(b).size() - 1);
	}
}
