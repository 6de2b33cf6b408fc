/*
 * Robolectric tests that start the app through AppDriver, seed reviews into its backend with
 * CommentRoutes.review, and then read what the comment lists show. One test signs in, opens the
 * comments entry of the drawer, and checks the review in each of the CommentFragment's two
 * ViewPager tabs and the screen that each avatar in a row opens. The other test runs as a guest on
 * the square screen. It checks the two-cover banner, the switch between the two review types, and
 * the sign-in prompt behind an avatar. The contents and tapAvatar helpers unwrap a
 * HeaderViewListAdapter to reach the comment adapter, and list finds a tab's fragment by the tag
 * that FragmentPagerAdapter gives it.
 */
package com.pelnelix.care.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.HeaderViewListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.comment.adapter.CommentItemAdapter;
import com.pelnelix.care.comment.fragment.CommentFragment;
import com.pelnelix.care.comment.model.Comment;
import com.pelnelix.care.comment.ui.SquareCommentsActivity;
import com.pelnelix.care.main.ui.AdCoverActivity;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.ui.LoginActivity;
import com.pelnelix.care.user.model.User;
import com.pelnelix.care.user.ui.UserActivity;
import com.pelnelix.care.user.ui.UserProfileActivity;

import carebackend.CommentRoutes;
import carelauncher.AppDriver;

/** My comments and the showcase square. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	/**
	 * Account ids passed to CommentRoutes.review. LIU is also the user id that tapAvatar expects
	 * in any profile it opens.
	 */
	private static final int LI = 1, ZHANG = 2, LIU = 6;

	/**
	 * Each test must assign this before its first step, because stop() calls it after every test.
	 */
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	/** The contents of the comments a list shows, in order. */
	private static List<String> contents(ListView list) {
		// A list with header or footer views wraps its adapter in a HeaderViewListAdapter.
		// Unwrapping it makes index 0 the first comment and lets each item be cast to Comment.
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		List<String> texts = new ArrayList<String>();
		// A list with no adapter yet gives an empty result instead of throwing, so the waitFor
		// conditions can poll it before any data has arrived.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			texts.add(((Comment) adapter.getItem(i)).getContent());
		return texts;
	}

	/** Taps an avatar of the first comment row and returns the screen it opened, then goes back. */
	private Class<?> tapAvatar(final ListView list, int avatarId) {
		// The cast assumes that both the tab lists and the square list fill their rows from a
		// CommentItemAdapter.
		final CommentItemAdapter adapter = (CommentItemAdapter) (list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter());
		// Kept so the first wait can tell when a new screen is on top, and the last wait can tell
		// when this screen is back.
		final android.app.Activity before = app.current();
		// Builds a fresh view for row 0, with no convertView, and clicks its avatar. The click
		// therefore works only if getView itself attaches the listener.
		adapter.getView(0, null, list).findViewById(avatarId).performClick();
		app.waitFor("a screen", () -> app.current() != before, 10);
		android.app.Activity opened = app.current();
		// Only a profile screen carries a user extra. The first row of each list tapped here leads
		// to user LIU.
		if (opened instanceof UserProfileActivity)
			assertEquals(LIU, ((User) opened.getIntent().getSerializableExtra("com.pelnelix.care.EXTRA_OBJECT_USER")).getId());
		// If the home icon did not leave the opened screen, back is pressed as well.
		app.menu("home"); // the close icon
		if (app.current() != before)
			app.back();
		// Waits until the remembered screen is on top again, so the next tap starts from the same
		// place.
		app.waitFor("back", () -> app.current() == before, 10);
		return opened.getClass();
	}

	@Test
	public void myCommentsListTheReviewsReceivedAsNurseAndAsCustomer() {
		app = AppDriver.startSignedIn("13800000001", "123456");
		CommentRoutes.review(app.backend, 1, LIU, LI, true, 4, "Kind and careful");
		CommentRoutes.review(app.backend, 1, LI, LIU, false, 5, "A warm family");
		CommentRoutes.review(app.backend, 2, LIU, ZHANG, true, 3, "Zhang was late");
		CommentRoutes.review(app.backend, 3, ZHANG, LI, false, 5, "Li was a kind host");

		MainActivity main = app.current(MainActivity.class);
		// Drawer entry 4 puts a CommentFragment into content_frame, which the wait below checks.
		app.drawerEntry(4);
		app.waitFor("my comments", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
				instanceof CommentFragment, 10);
		CommentFragment comments = (CommentFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Both tab lists are read at once. With two pages this relies on ViewPager's default
		// offscreen limit of one, which creates the page next to page 0.
		final ListView asNurse = list(comments, 0), asCustomer = list(comments, 1);
		// Four reviews are seeded but only two belong to these tabs. Waiting on the sum lets
		// either tab load first.
		app.waitFor("both tabs", () -> contents(asNurse).size() + contents(asCustomer).size() == 2, 10);
		// tab 1 (type_id 1): what customers wrote about her; tab 2 (type_id 2): what nurses wrote about her as customer
		assertEquals("[Kind and careful]", contents(asNurse).toString());
		assertEquals("[Li was a kind host]", contents(asCustomer).toString());
		// Tapping the second tab's label moves the pager to page 1.
		app.tap(main.getString(R.string.comment_label_nurse_comment));
		assertEquals(1, ((ViewPager) main.findViewById(R.id.fragment_comment_vp)).getCurrentItem());

		// the writer's avatar opens the writer's profile; her own opens her account
		assertEquals(UserProfileActivity.class, tapAvatar(asNurse, R.id.comment_list_item_userhead));
		assertEquals(UserActivity.class, tapAvatar(asNurse, R.id.comment_tradeuser_head_iv));
	}

	/**
	 * FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>". A
	 * page that was not created, or whose view does not exist yet, fails here with a
	 * NullPointerException.
	 */
	private static ListView list(CommentFragment host, int page) {
		Fragment tab = host.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.fragment_comment_vp + ":" + page);
		return (ListView) tab.getView().findViewById(R.id.fragment_comment_listview);
	}

	@Test
	public void theSquareTurnsItsCoversAndListsTheReviewsOfEachSide() {
		// Cleared before AppDriver.start, in the same way as the guest start of the main screen
		// tests.
		UserManager.getInstance().setFirstRun(false);
		app = AppDriver.start();
		app.waitFor(MainActivity.class);
		CommentRoutes.review(app.backend, 1, LIU, LI, true, 5, "Li is wonderful");
		CommentRoutes.review(app.backend, 2, LIU, ZHANG, true, 4, "Zhang was on time");

		app.menu("map_fragment_menu_card");
		SquareCommentsActivity square = app.waitFor(SquareCommentsActivity.class);
		final ConvenientBanner<?> banner = (ConvenientBanner<?>) square.findViewById(R.id.converient);
		// The banner's first child is its ViewPager, whose adapter count is the number of covers.
		final ViewPager pages = (ViewPager) banner.getChildAt(0);
		app.waitFor("the covers", () -> banner.getVisibility() == View.VISIBLE, 10);
		assertEquals(2, pages.getAdapter().getCount());
		// The banner moves to item 1 without any input, which this wait confirms.
		app.waitFor("the banner turning", () -> pages.getCurrentItem() == 1, 10);
		for (int i = 0; i < pages.getChildCount(); i++) {
			// ViewPager places each page at its position times its width, so the child whose left
			// edge equals the width is page 1, the page now shown.
			if (pages.getChildAt(i).getLeft() == pages.getWidth())
				pages.getChildAt(i).performClick();
		}
		AdCoverActivity cover = app.waitFor(AdCoverActivity.class);
		assertTrue(cover.getIntent().getStringExtra("com.pelnelix.care.EXTRA_WEB_URL").endsWith("/pages/cover1.html"));
		assertEquals(square.getString(R.string.ad_cover_activity_title), cover.getTitle().toString());
		app.back();
		app.waitFor(SquareCommentsActivity.class);

		final ListView list = (ListView) square.findViewById(R.id.square_list);
		app.waitFor("the customers' reviews", () -> contents(list).size() == 2, 10);
		// The review seeded second is listed first.
		assertEquals("[Zhang was on time, Li is wonderful]", contents(list).toString());
		// no nurse has written one yet: the list empties (it kept the customers' ones)
		app.tap("item_list_type_nurse");
		app.waitFor("the nurses' reviews", () -> contents(list).isEmpty(), 10);
		// With no reviews of the nurse type, the empty layout is shown instead of rows.
		assertEquals(View.VISIBLE, square.findViewById(R.id.empty_layout).getVisibility());
		app.tap("item_list_type_customer");
		app.waitFor("the customers' reviews again", () -> contents(list).size() == 2, 10);

		// a guest who taps a face is asked to sign in
		assertEquals(LoginActivity.class, tapAvatar(list, R.id.comment_list_item_userhead));
	}
}
