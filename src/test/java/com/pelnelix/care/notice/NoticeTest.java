/*
 * Robolectric tests of the notices screen that the drawer opens, signed in either as the customer
 * or as a nurse. noticeAbout writes an order straight into the backend's order map together with a
 * notice about it. It records the order id under the notice text in orderOf, so that openedBy can
 * check that tapping a notice opens a screen for that same order. The tests check which notices a
 * user sees and in what order, the unread badge clearing once the list is shown, which order
 * screen a notice leads to for each role, the campaigns page, and that a reused row shows its own
 * picture. The notices and page helpers reach the adapters wrapped behind each list's
 * HeaderViewListAdapter.
 */
package com.pelnelix.care.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnelix.care.R;
import com.pelnelix.care.comment.ui.SquareCommentsActivity;
import com.pelnelix.care.main.ui.AdCoverActivity;
import com.google.gson.JsonParser;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.notice.adapter.ActionItemAdapter;
import com.pelnelix.care.notice.adapter.NoticeItemAdapter;
import com.pelnelix.care.notice.fragment.NoticeFragment;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.order.ui.OrderDetailActivity;
import com.pelnelix.care.order.ui.OrderHandleActivity;

import carebackend.Account;
import carebackend.NoticeRoutes;
import carebackend.OrderRoutes;
import carebackend.Store;
import carelauncher.AppDriver;

/** Notices: the list, the badge, the screen a notice opens, the campaigns. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	/**
	 * User ids used as notice recipients and as the nurse on an order.
	 */
	private static final int CUSTOMER = 6, NURSE = 1, OTHER_NURSE = 2;

	private AppDriver app;
	/**
	 * Keyed by notice text, so each notice's content must be unique within a test.
	 */
	private final Map<String, Integer> orderOf = new HashMap<String, Integer>();

	@After
	public void stop() {
		app.stop();
	}

	/** An order of the customer at a status, with a nurse (0 = none), and a notice about it to a user. */
	private void noticeAbout(int toUserId, int status, int tradeUserId, String content) {
		synchronized (app.backend) {
			OrderRoutes.Order o = new OrderRoutes.Order();
			// Each order takes the store's next "order" id.
			o.id = app.backend.store().nextId("order");
			o.user_id = CUSTOMER;
			o.trade_user_id = tradeUserId;
			o.status_id = status;
			o.category_id = 1;
			o.type_id = 101;
			// The order starts one day (86,400,000 ms) after now and lasts two hours (7,200,000
			// ms).
			o.start_time = System.currentTimeMillis() + 86400000L;
			o.end_time = o.start_time + 7200000L;
			o.create_time = System.currentTimeMillis();
			o.location.address = "Dongcheng, Beijing";
			OrderRoutes.orders(app.backend).put(o.id, o);
			NoticeRoutes.notice(app.backend, toUserId, o.id, o.user_id, o.trade_user_id, content);
			orderOf.put(content, o.id);
		}
	}

	private void openNotices() {
		// Drawer entry 1 puts a NoticeFragment into content_frame. openNotices then also waits
		// until its list has rows.
		app.drawerEntry(1);
		app.waitFor("the notices screen", () -> app.current(MainActivity.class).getSupportFragmentManager()
				.findFragmentById(R.id.content_frame) instanceof NoticeFragment, 10);
		app.waitFor("the notice rows", () -> listRows() > 0, 10);
	}

	private NoticeItemAdapter notices() {
		ListView list = (ListView) app.current().findViewById(R.id.fragment_noticedetail_listview);
		// Returns null while the list or its adapter does not exist yet, so listRows can be polled
		// from the first moment.
		return list == null || list.getAdapter() == null ? null
				: (NoticeItemAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The list of the screen's page (notices or campaigns) whose adapter is of this type. */
	private ListView page(Class<?> adapter) {
		ViewGroup pager = (ViewGroup) app.current().findViewById(R.id.fragment_notice_vp);
		// Each pager child is checked for the adapter type, so the page order among the children
		// does not matter.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.fragment_noticedetail_listview);
			if (adapter.isInstance(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()))
				return list;
		}
		throw new AssertionError("no page of " + adapter.getSimpleName());
	}

	/** The drawable resource an image of a row shows (0 for a downloaded picture). */
	private static int picture(View row, int imageId) {
		return shadowOf(((ImageView) row.findViewById(imageId)).getDrawable()).getCreatedFromResId();
	}

	private int listRows() {
		return notices() == null ? 0 : notices().getCount();
	}

	/** Taps the notice with this text and returns the order screen it opened, then goes back. */
	private Activity openedBy(String content) {
		app.tap(content);
		// Any screen other than MainActivity on top counts as the opened screen.
		app.waitFor("an order screen", () -> !(app.current() instanceof MainActivity), 10);
		Activity screen = app.current();
		Order order = (Order) screen.getIntent().getSerializableExtra("com.pelnelix.care.EXTRA_OBJECT_ORDER");
		// The notice text is the failure message, naming which notice led to the wrong order.
		assertEquals(content, (int) orderOf.get(content), order.getId());
		// Presses back up to three times until MainActivity is on top; app.current then confirms
		// it.
		for (int i = 0; i < 3 && !(app.current() instanceof MainActivity); i++)
			app.back();
		app.current(MainActivity.class);
		return screen;
	}

	@Test
	public void theCustomerReadsTheNoticesClearsTheBadgeAndOpensTheOrderAndACampaign() {
		app = AppDriver.startSignedIn("13900000001", "123456");
		noticeAbout(CUSTOMER, 0, 0, "Your order waits for a nurse");
		noticeAbout(CUSTOMER, 1, NURSE, "Li took your order; please pay for it");
		noticeAbout(NURSE, 1, NURSE, "Not for the customer");

		app.menu("map_fragment_menu_card"); // away and back: the drawer asks for the notices again
		app.waitFor(SquareCommentsActivity.class);
		app.back();
		MainActivity main = app.waitFor(MainActivity.class);
		// The third notice goes to NURSE, so the customer's unread count is 2.
		app.waitFor("the badge", () -> main.getMenuFragment().getAdapter().getNoticeUnRead() == 2, 10);
		openNotices();
		assertEquals(2, listRows());
		assertEquals("Li took your order; please pay for it", notices().getItem(0).getContent()); // newest first
		app.waitFor("the badge cleared", () -> main.getMenuFragment().getAdapter().getNoticeUnRead() == 0, 10);

		// the customer's own order opens its details, waiting or taken
		assertTrue(openedBy("Your order waits for a nurse") instanceof OrderDetailActivity);
		assertTrue(openedBy("Li took your order; please pay for it") instanceof OrderDetailActivity);

		app.tap(main.getString(R.string.notice_label_campaign));
		// Tapping the campaign label moves the pager to page 1.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.fragment_notice_vp)).getCurrentItem());
		app.waitFor("the campaigns", () -> app.find("Invite a friend") != null, 10);
		app.tap("Invite a friend");
		AdCoverActivity cover = app.waitFor(AdCoverActivity.class);
		assertTrue(cover.getIntent().getStringExtra("com.pelnelix.care.EXTRA_WEB_URL").endsWith("/pages/campaign2.html"));
		assertEquals(main.getString(R.string.notice_label_campaign), cover.getTitle().toString());
	}

	@Test
	public void aRowReusedAtOnceShowsItsOwnPictureNotTheLateOneOfTheRowBefore() {
		app = AppDriver.startSignedIn("13900000001", "123456");
		synchronized (app.backend) {
			Store store = app.backend.store();
			Account sun = store.addAccount("13700000001", "123456", "Mei", "Sun", 2);
			sun.avatar_url = store.saveUpload("sun.png", "image/png", store.upload("nurse5.png").data);
			noticeAbout(CUSTOMER, 1, sun.id, "Sun took your order");
			for (int i = 0; i < 8; i++)
				NoticeRoutes.notice(app.backend, CUSTOMER, 0, 0, 0, "From the service " + i).type = 2;
			// Adds a third campaign that has no picture, next to the campaigns the backend already
			// lists.
			app.backend.data().getAsJsonArray("campaigns").add(JsonParser.parseString("{\"title\":\"Spring tea\",\"create_time\":1420243200000}"));
		}
		openNotices();
		// the row of Sun's notice, below the screen, starts her avatar, and is reused at once for a service notice
		ListView list = page(NoticeItemAdapter.class);
		// With nine notices listed newest first, Sun's notice, added first, is at position 8.
		View row = notices().getView(8, null, list);
		// The same view is rebound to position 0, the newest service notice, while Sun's avatar
		// may still be loading.
		notices().getView(0, row, list);
		app.settle(1000);
		assertEquals(R.drawable.ic_custom_service, picture(row, R.id.notice_list_item_userhead));

		// a campaign's row with its picture, reused for the one without
		app.tap(app.current().getString(R.string.notice_label_campaign));
		list = page(ActionItemAdapter.class);
		ActionItemAdapter actions = (ActionItemAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		app.waitFor("the campaigns", () -> actions.getCount() == 3, 10);
		row = actions.getView(1, null, list);
		actions.getView(0, row, list);
		app.settle(1000);
		assertEquals(R.drawable.ic_default_photo, picture(row, R.id.action_list_item_thumbnail));
	}

	@Test
	public void aNurseIsSentToHandleAWaitingInvitationOrSomeoneElsesOrderAndToTheDetailsOfHerOwn() {
		app = AppDriver.startSignedIn("13800000001", "123456");
		// The same account id is the recipient and the order's nurse.
		noticeAbout(NURSE, 0, NURSE, "Liu invites you to an order");
		noticeAbout(NURSE, 2, NURSE, "The service is done");
		noticeAbout(NURSE, 0, 0, "A new order near you");
		noticeAbout(NURSE, 1, OTHER_NURSE, "Zhang took the order you looked at");

		openNotices();
		assertTrue(openedBy("Liu invites you to an order") instanceof OrderHandleActivity);
		assertTrue(openedBy("The service is done") instanceof OrderDetailActivity);
		assertTrue(openedBy("A new order near you") instanceof OrderHandleActivity);
		assertTrue(openedBy("Zhang took the order you looked at") instanceof OrderHandleActivity);
	}
}
