/*
 * Robolectric tests that drive MainActivity as a user would. Each test starts the app through
 * AppDriver, either as a guest or signed in as CUSTOMER. The tests cover the drawer and its notice
 * badge, the customer and nurse mode buttons, the floating menu, the nurse map and the paged list,
 * the service-type config, push binding and notice notifications, the sign-out when the chat
 * account signs in elsewhere, and a campaign page. Each test sets app and main, and @After stops
 * app. The helpers at the end read screen state (the content fragment, the marker ids, the badge)
 * or produce input (the drawer, image taps, slow drags, a raw form POST to the backend). Most
 * input is followed by app.settle or app.waitFor before anything is asserted.
 */
package com.pelnelix.care.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.igexin.sdk.PushManager;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.chat.ChatManager;
import com.pelnelix.care.comment.ui.SquareCommentsActivity;
import com.pelnelix.care.main.fragment.MainFragment;
import com.pelnelix.care.main.fragment.MainOrderFragment;
import com.pelnelix.care.main.model.NavMenu;
import com.pelnelix.care.main.model.Nurse;
import com.pelnelix.care.main.ui.AdCoverActivity;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.notice.fragment.NoticeFragment;
import com.pelnelix.care.order.db.ServiceTypeDbHelper;
import com.pelnelix.care.order.fragment.MyOrderFragment;
import com.pelnelix.care.order.model.ServiceType;
import com.pelnelix.care.order.ui.ReservationCareActivity;
import com.pelnelix.care.ui.LoginActivity;
import com.pelnelix.care.user.ui.UserActivity;
import com.pelnelix.care.user.ui.UserProfileActivity;

import carebackend.Account;
import carebackend.NoticeRoutes;
import carebackend.Session;
import carelauncher.AppDriver;

/** The main screen's jobs, run from the start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Mobile number used to sign in, and later to look up the same account in the backend store.
	 */
	private static final String CUSTOMER = "13900000001";

	private AppDriver app;
	/**
	 * Read by every helper. It must be reassigned when a new main screen replaces the old one, as
	 * the notification tests do.
	 */
	private MainActivity main;

	@After
	public void stop() {
		app.stop();
	}

	private void startGuest() {
		// Cleared before start, then the guest start waits for MainActivity to be on top.
		UserManager.getInstance().setFirstRun(false);
		app = AppDriver.start();
		main = app.waitFor(MainActivity.class);
	}

	private void startSignedIn() {
		app = AppDriver.startSignedIn(CUSTOMER, "123456");
		main = app.current(MainActivity.class);
	}

	@Test
	public void drawerShowsTheUserAndTheNoticeBadgeOpensEachEntryAndBackReturnsHomeThenExits() {
		startSignedIn();
		NoticeRoutes.notice(app.backend, 6, 1, 6, 1, "Ms Li took your order");
		app.menu("map_fragment_menu_card"); // away and back: the drawer asks for the notices again
		app.waitFor(SquareCommentsActivity.class);
		// close() leaves the square through its home icon and waits for MainActivity again.
		close();

		drawer(true);
		assertEquals("Ms Liu", ((TextView) main.findViewById(R.id.nav_header_name)).getText().toString());
		// badge() reads a freshly built drawer row, so each poll sees the adapter's current count.
		app.waitFor("badge", () -> "1".equals(badge()), 10);

		ArrayList<NavMenu> menus = NavMenu.constructList(main);
		assertEquals(7, menus.size());
		// Entry 0 is not picked here. For every other entry the drawer is opened, a row is picked,
		// and the drawer must close before the content fragment and title are checked against that
		// entry.
		for (int i = 1; i < menus.size(); i++) {
			drawer(true);
			app.pickRow("nav_menu_list", i);
			drawer(false);
			assertEquals(menus.get(i).getClassName(), content().getClass().getName());
			assertEquals(menus.get(i).getName(), main.getTitle().toString());
			if (content() instanceof NoticeFragment) {
				// the notices screen shows them: the badge goes
				app.waitFor("badge gone", () -> badge() == null, 10);
			}
		}

		// The first back returns to MainFragment in customer mode. The second back only shows the
		// exit toast, and the third back exits.
		app.back();
		assertTrue(content() instanceof MainFragment);
		assertTrue(main.findViewById(R.id.actionbar_check_customer).isShown());
		app.back();
		assertTrue(ShadowToast.showedToast(main.getString(R.string.sdk_label_exit)));
		app.back();
		// Either the driver saw the app exit, or the activity is finishing.
		assertTrue(app.exited() || main.isFinishing());
	}

	@Test
	public void aGuestIsSentToLoginByTheNurseModeAndEachFloatingMenuButton() {
		startGuest();
		app.tap("actionbar_check_nurse");
		app.waitFor(LoginActivity.class);
		close();
		// After the login screen is closed, the mode stays on customer and the content stays
		// MainFragment.
		assertTrue(((RadioButton) main.findViewById(R.id.actionbar_check_customer)).isChecked());
		assertTrue(content() instanceof MainFragment);

		// The floating buttons have no text, so tapImage finds each one by the drawable resource
		// it was created from.
		for (int icon : new int[] { R.drawable.main_floating_menu_user, R.drawable.main_floating_menu_new,
				R.drawable.main_floating_menu_list }) {
			tapImage(icon);
			app.waitFor(LoginActivity.class);
			close();
		}
	}

	@Test
	public void signedInTheModesSwitchContentAndTheFloatingMenuOpensItsScreens() {
		startSignedIn();
		app.tap("actionbar_check_nurse");
		// The mode switch replaces the content fragment at once; no wait is needed before the
		// assert.
		assertTrue(content() instanceof MainOrderFragment);
		app.tap("actionbar_check_customer");
		assertTrue(content() instanceof MainFragment);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.main_viewpager);
		// The list and map menu items move main_viewpager to page 1 and to page 0.
		app.menu("map_fragment_menu_list");
		assertEquals(1, pager.getCurrentItem());
		app.menu("map_fragment_menu_map");
		assertEquals(0, pager.getCurrentItem());

		tapImage(R.drawable.main_floating_menu_user);
		app.waitFor(UserActivity.class);
		close();
		tapImage(R.drawable.main_floating_menu_new);
		app.waitFor(ReservationCareActivity.class);
		close();
		tapImage(R.drawable.main_floating_menu_list);
		// The list button swaps the content fragment in place instead of opening a screen, so
		// nothing is closed afterwards.
		assertTrue(content() instanceof MyOrderFragment);
	}

	@Test
	public void theNearestNursesShowAsMarkersAndRowsAndOpenTheirProfiles() {
		startGuest();
		ListView list = (ListView) main.findViewById(R.id.main_fragment_list);
		// getCount includes one header row (position 0) and one footer row, so the count minus 2
		// is the number of nurses. For example, rows 1 to 5 are the five nurses read below.
		app.waitFor("nurse rows", () -> list.getCount() - 2 == 5, 10);
		BaiduMap map = ((MapView) main.findViewById(R.id.main_fragment_mapView)).getMap();
		// a marker for each nurse once the avatars are in (a batch comes in at once: a doubled marker shows with it)
		app.waitFor("markers", () -> markedNurses(map).size() == 5, 10);
		// markedNurses drops repeated ids, so the wait above tolerates a doubled marker. This
		// assert then requires exactly one overlay per nurse.
		assertEquals(5, map.getOverlays().size());

		// nearest first, each with its distance in metres from the device (39.9087,116.3975)
		List<String> names = new ArrayList<String>();
		List<String> distances = new ArrayList<String>();
		for (int i = 1; i <= 5; i++) {
			// getView is called on the list's own wrapping adapter, so index i maps to nurse i
			// once the header is skipped.
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.item_list_nurse_name)).getText().toString());
			distances.add(((TextView) row.findViewById(R.id.item_list_nurse_distance)).getText().toString());
		}
		assertEquals("[Ms Li, Ms Zhang, Mr Wang, Ms Chen, Mr Zhao]", names.toString());
		assertEquals("[601m, 1.0km, 1.5km, 2.0km, 2.8km]", distances.toString());

		app.tap("Mr Wang");
		assertEquals(3, profileNurse().getId());
		close();

		// A nurse's position in markedNurses equals its overlay index only because the assert
		// above showed there are no duplicates.
		map.performMarkerClick((Marker) map.getOverlays().get(markedNurses(map).indexOf(4)));
		assertEquals(4, profileNurse().getId());
		assertEquals(2, app.current().getIntent().getIntExtra("EXTRA_TYPE", 0));
	}

	@Test
	public void theNurseListPagesByFiftyAndPullingReloadsThePageOne() {
		UserManager.getInstance().setFirstRun(false);
		app = AppDriver.start();
		// The store is changed while holding the backend's monitor, as every store access in these
		// tests does.
		synchronized (app.backend) {
			// Seeds 52 authorised nurses, each 0.001 degrees further north than the one before.
			// Their mobiles run from 13700000010 to 13700000061. Together with the 5 existing
			// nurses this makes 57 rows: page 1 has 50, page 2 adds 7, and page 3 is empty.
			for (int i = 0; i < 52; i++) {
				Account a = app.backend.store().addAccount("137000000" + (10 + i), "123456", "N" + i, "X", 2);
				a.is_auth = true;
				a.lat = 39.95 + i * 0.001;
				a.lng = 116.3975;
			}
		}
		main = app.waitFor(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.main_fragment_list);
		app.menu("map_fragment_menu_list");
		app.waitFor("a first page", () -> list.getCount() > 2, 10);
		pull(list);
		// After the pull, the list holds exactly one page of 50.
		app.waitFor("page 1", () -> list.getCount() - 2 == 50, 10);
		scrollToEnd(list); // the end of the list asks for more
		app.waitFor("page 2", () -> list.getCount() - 2 == 57, 10);
		// Position 57 is the last nurse, N51, the furthest seeded north.
		View last = list.getAdapter().getView(57, null, list);
		assertEquals("Ms N51", ((TextView) last.findViewById(R.id.item_list_nurse_name)).getText().toString());
		scrollToEnd(list);
		// The footer is found by its text before the tap. Its text must return to view_load_more
		// once the empty page 3 has loaded.
		TextView footer = (TextView) app.find("Load more");
		app.tap("Load more"); // page 3 is empty: the rows stay
		app.waitFor("page 3", () -> footer.getText().toString().equals(main.getString(R.string.view_load_more)), 10);
		assertEquals(57, list.getCount() - 2);

		// Drags the list down until its first row shows, so the pull that follows starts from the
		// top.
		while (list.getFirstVisiblePosition() > 0) {
			drag(list, 10, 400);
		}
		pull(list);
		app.waitFor("page 1 again", () -> list.getCount() - 2 == 50, 10);
		// After the reload, the nearest nurse is again the first row.
		assertEquals("Ms Li", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_list_nurse_name)).getText().toString());
	}

	@Test
	public void theConfigReplacesTheStoredServiceTypesAndKeepsTheTwoPages() {
		Context context = RuntimeEnvironment.getApplication();
		// A stored type with id 9 that the config does not list. The exact count of 3 below shows
		// that the stored types were replaced, not merged.
		new ServiceTypeDbHelper(context).insert(ServiceType.fromJson("{\"id\":9,\"name\":\"Old type\"}"));
		startGuest();
		app.waitFor("service types", () -> new ServiceTypeDbHelper(context).findAll().size() == 3, 10);
		List<String> names = new ArrayList<String>();
		for (ServiceType t : new ServiceTypeDbHelper(context).findAll()) {
			// Each entry reads as "id name subtypeCount"; for example, "1 Home care 2".
			names.add(t.getId() + " " + t.getName() + " " + t.getSubtypes().size());
		}
		assertEquals("[1 Home care 2, 2 Nursing 2, 3 Hospital escort 2]", names.toString());
		assertEquals(app.backend.url() + "/pages/cash_rule.html", PreferenceUtils.getInstance().getString("cash_rule_url"));
		assertTrue(PreferenceUtils.getInstance().getString("service_help_url").startsWith(app.backend.url() + "/pages/"));
	}

	@Test
	public void pushBindsTheClientIdAndANoticePayloadPostsANotificationThatOpensTheNotices() {
		startSignedIn();
		String token = UserManager.getInstance().getToken().getAccessToken();
		// Polls, under the backend lock, until the server session for this token stores the push
		// client id as its device token.
		app.waitFor("bound client id", () -> {
			synchronized (app.backend) {
				Session s = app.backend.store().session(token);
				return s.deviceToken != null && s.deviceToken.equals(PushManager.getInstance().getClientid(main));
			}
		}, 10);

		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// One payload carrying two notices must produce a single notification with id 10000, whose
		// text counts them.
		assertTrue(PushManager.sendPayloadForTest(main, "{\"notices\":[{\"id\":1,\"type\":1,\"content\":\"A\",\"create_time\":1},"
				+ "{\"id\":2,\"type\":2,\"content\":\"B\",\"create_time\":2}]}"));
		app.waitFor("notification", () -> shadowOf(nm).getNotification(10000) != null, 10);
		Notification n = shadowOf(nm).getNotification(10000);
		assertEquals("2 new notices", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The saved intent behind the notification's PendingIntent is started directly.
		main.startActivity(shadowOf(n.contentIntent).getSavedIntent()); // the user taps it
		app.waitFor("notices", () -> content() instanceof NoticeFragment, 10);
		assertNull(shadowOf(nm).getNotification(10000)); // the notices screen took it away
	}

	@Test
	public void aNoticeNotificationThatStartsTheMainScreenOpensTheNoticesOnlyOnce() {
		startSignedIn();
		// the user has left the main screen and taps a notice notification: it starts again on the notices
		MainActivity left = main;
		left.finish();
		left.startActivity(new Intent(left, MainActivity.class)
				.putExtra("com.pelnelix.care.EXTRA_CLASS_NAME", NoticeFragment.class.getName()));
		app.waitFor("a new main screen", () -> app.current() instanceof MainActivity && app.current() != left, 10);
		// Reassigned so that content() reads the new screen, not the finished one.
		main = app.current(MainActivity.class);
		app.waitFor("notices", () -> content() instanceof NoticeFragment, 10);

		app.back(); // home, then away and back: home stays
		app.menu("map_fragment_menu_card");
		app.waitFor(SquareCommentsActivity.class);
		close();
		// Gives time for the notices to reopen if the extra were acted on twice. The content must
		// still be home afterwards.
		app.settle(2000);
		assertTrue(content() instanceof MainFragment);
	}

	@Test
	public void signedInElsewhereSignsOutWithTheTokenAndOffersTheLogin() throws Exception {
		startSignedIn();
		String token = UserManager.getInstance().getToken().getAccessToken();
		String chatToken;
		synchronized (app.backend) {
			chatToken = app.backend.store().accountByMobile(CUSTOMER).chat_token;
		}
		// the account signs in to chat on another device (again every two seconds, till the app has signed in too)
		final int[] steps = { 0 };
		app.waitFor("dialog", () -> {
			// steps counts polls. The login is posted on the first poll and on every 40th poll
			// after it, until the dialog appears or 20 seconds pass.
			if (steps[0]++ % 40 == 0) {
				post(app.backend.url() + "/chat/login", "username=6&password=" + chatToken);
			}
			return app.dialog() != null;
		}, 20);
		assertEquals(main.getString(R.string.dialog_sigin_out),
				((TextView) app.dialog().findViewById(R.id.dialog_message)).getText().toString());
		synchronized (app.backend) {
			// The server no longer has a session for the old access token.
			assertNull(app.backend.store().session(token));
		}
		assertFalse(UserManager.getInstance().isLogin());
		assertFalse(ChatManager.getInstance().isConnected());

		// a client id that arrives now is kept for later
		PushManager.getInstance().initialize(main);
		app.waitFor("kept client id", () -> PushManager.getInstance().getClientid(main).equals(UserManager.getInstance().getClientId()), 10);

		app.tap("dialog_positive_button");
		app.waitFor(LoginActivity.class);
	}

	@Test
	public void aCampaignOpensItsPageWhichReloadsWhenPulled() {
		startSignedIn();
		drawer(true);
		app.pickRow("nav_menu_list", 1);
		app.waitFor("campaigns", () -> {
			try {
				return app.find("Invite a friend") != null;
			} catch (AssertionError e) {
				return false;
			}
		}, 10);
		app.tap("Invite a friend");
		AdCoverActivity cover = app.waitFor(AdCoverActivity.class);
		assertEquals(main.getString(R.string.notice_label_campaign), cover.getTitle().toString());
		WebView web = (WebView) cover.findViewById(R.id.activity_cover_webview);
		assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(app.backend.url() + "/"));
		pull(cover.findViewById(R.id.activity_cover_layout));
		// A single pull on the cover layout reloads the web view exactly once.
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	// ---- helpers

	/** Leaves the screen on top by its action bar icon (back or close). */
	private void close() {
		app.menu("home");
		app.waitFor(MainActivity.class);
	}

	private Fragment content() {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The ids of the nurses of the map's markers, in the markers' order. */
	private static List<Integer> markedNurses(BaiduMap map) {
		// Collects the nurse ids in overlay order, skipping repeats, so each marker of a doubled
		// nurse counts once.
		List<Integer> ids = new ArrayList<Integer>();
		for (Overlay o : map.getOverlays()) {
			int id = ((Nurse) o.getExtraInfo().get("com.pelnelix.care.EXTRA_OBJECT_NURSE")).getId();
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	private Nurse profileNurse() {
		Activity profile = app.waitFor(UserProfileActivity.class);
		return (Nurse) profile.getIntent().getSerializableExtra("com.pelnelix.care.EXTRA_OBJECT_NURSE");
	}

	/** The badge on the notices entry, or null when hidden. */
	private String badge() {
		ListView list = (ListView) main.findViewById(R.id.nav_menu_list);
		// The notices entry's index in NavMenu.constructList is used directly as its row position
		// in the drawer list.
		int at = NavMenu.constructList(main).indexOf(NavMenu.getByClassName(main, NoticeFragment.class.getName()));
		TextView count = (TextView) list.getAdapter().getView(at, null, list).findViewById(R.id.menu_list_item_count);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
	}

	/** Opens or closes the drawer with the action bar icon (when needed) and lets it slide to rest. */
	private void drawer(final boolean open) {
		// The home icon is tapped only to open a closed drawer. Closing relies on the picked row
		// having closed it already.
		if (open && !main.isDrawerOpen()) {
			app.menu("home");
		}
		DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// isDrawerOpen(gravity): at rest open, the opened and closed callbacks have run
		app.waitFor("drawer " + open, () -> layout.isDrawerOpen(Gravity.START) == open && main.isDrawerOpen() == open, 10);
	}

	private void tapImage(int drawable) {
		// Searches the whole window depth-first, so it returns the first matching image in child
		// order.
		View image = findImage(main.getWindow().getDecorView(), drawable);
		assertNotNull(image);
		image.performClick();
		app.settle(300);
	}

	private static View findImage(View v, int drawable) {
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findImage(((ViewGroup) v).getChildAt(i), drawable);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger drawn down across the view. */
	private void pull(View v) {
		// Drags from y 10 to y 490, a downward stroke starting near the top of the view.
		drag(v, 10, 490);
	}

	private void scrollToEnd(ListView list) {
		// Drags upward from y 350 to y 10 until the last row, the footer, is visible.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			drag(list, 350, 10);
		}
	}

	/** A finger drawn slowly (no fling) from one height to another. */
	private void drag(View v, int from, int to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (int i = 1; i <= 8; i++) {
			// Eight move events 100 ms apart, evenly spaced. For example, from 10 to 490 each step
			// adds 60, ending at y = 490 at 800 ms.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 8, 0));
		}
		// The finger lifts at 1000 ms, so the final move has no speed left to fling.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, to, 0));
		app.settle(300);
	}

	private static void post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// Sends the form as UTF-8 in the request body. Any status other than 200 fails the test.
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes(StandardCharsets.UTF_8));
		out.close();
		assertEquals(200, c.getResponseCode());
	}
}
