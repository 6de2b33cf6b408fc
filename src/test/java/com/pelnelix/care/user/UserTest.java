/*
 * Robolectric tests that drive the app through AppDriver against the in-process backend in
 * app.backend, checking both the screens and the backend's stored account. openMyAccount and
 * openNurseList sign in as customer 13900000001 and reach a start screen. Each test then taps,
 * types and answers picture dialogs, and polls with app.waitFor until the account read by me() or
 * a view's text changes. Every read or write of the backend store holds the backend's monitor.
 * tapsBeforeTheServerAnswersAreTaken holds that monitor across UI steps so the backend cannot
 * answer while the screens are used.
 */
package com.pelnelix.care.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.order.ui.ReservationCareActivity;
import com.pelnelix.care.user.model.User;
import com.pelnelix.care.user.ui.AlbumActivity;
import com.pelnelix.care.user.ui.PCertificationActivity;
import com.pelnelix.care.user.ui.RealNameActivity;
import com.pelnelix.care.user.ui.UserActivity;
import com.pelnelix.care.user.ui.UserProfileActivity;

import carebackend.Account;
import carebackend.CommentRoutes;
import carebackend.UserRoutes;
import carelauncher.AppDriver;

/** The user jobs: my account, my profile and album, certification, another user's profile. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

	/**
	 * Account ids in the backend store: LIU is the signed-in customer read by me(), and ZHANG is
	 * the other user who is reviewed, booked and blacklisted. The expected blacklist "[2]" is
	 * ZHANG's id.
	 */
	private static final int ZHANG = 2, LIU = 6;

	/**
	 * Set by openMyAccount, openNurseList or the test itself, so each test starts the app before
	 * using it.
	 */
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	/** The customer signed in, on her account screen opened from the main screen's floating menu. */
	private UserActivity openMyAccount() {
		// The user button has no id used here, so it is found by walking the decor view for the
		// ImageView whose drawable came from main_floating_menu_user.
		app = AppDriver.startSignedIn("13900000001", "123456");
		find(app.current().getWindow().getDecorView(), R.drawable.main_floating_menu_user).performClick();
		UserActivity account = app.waitFor(UserActivity.class);
		// Callers start only once the call field reads Ms Liu, that is once the profile has come
		// from the backend.
		app.waitFor("the profile", () -> "Ms Liu".equals(text(R.id.fragment_user_info_call)), 10);
		return account;
	}

	/**
	 * Depth-first, pre-order search that returns the first ImageView whose drawable's Robolectric
	 * shadow was created from the given resource, or null. ImageViews without a drawable are
	 * skipped, and the loop condition ends at once for views that are not ViewGroups.
	 */
	private static View find(View v, int drawable) {
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable)
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), drawable);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Answers the picture dialog: the camera or the gallery gives a picture, the crop takes it. */
	private void pickPicture(boolean camera) throws Exception {
		// Row 0 of the panel list is the camera and row 1 the gallery. The first answerOutside
		// answers the picture source and the second answers the crop, in that order.
		app.pickRow("dialog_custom_panel_list", camera ? 0 : 1);
		app.answerOutside(true);
		app.answerOutside(true);
	}

	private Account me() {
		// The returned Account is the stored object itself: tests assign fields on it, such as
		// auth.status_id, and the app sees the change on its next request. Polls call me() again
		// on each check.
		synchronized (app.backend) {
			return app.backend.store().account(LIU);
		}
	}

	/** The text of a view of the top screen ("" while there is none). */
	private String text(int id) {
		// A missing view or one that is not a TextView gives "", so waitFor conditions compare
		// without null checks.
		View v = app.current().findViewById(id);
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	private static int badge(View v) {
		// Gives 0 when there is no background; 0 never equals a drawable resource id such as
		// ic_vip_orange.
		return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void myAccountShowsTheProfileAndTheCertificationTabs() {
		UserActivity account = openMyAccount();
		ViewPager pager = account.findViewById(R.id.activity_user_viewpager);
		// Two pages, profile and certification. Tapping the second page's title moves the pager to
		// item 1 and shows the real-name row.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("13900000001", text(R.id.fragment_user_info_mobile));
		app.tap(pager.getAdapter().getPageTitle(1).toString());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(account.findViewById(R.id.auth_real_rel).isShown());
	}

	@Test
	public void theAvatarAgeCareerTitleAndSignatureChangeAndStayAfterARestart() throws Exception {
		openMyAccount();
		app.tap("fragment_user_info_avatar");
		pickPicture(true);
		// The uploaded avatar is stored under a path starting /uploads/f. The kept user's avatar
		// URL only has to end with that stored path.
		app.waitFor("the new avatar", () -> me().avatar_url.startsWith("/uploads/f"), 10);
		assertTrue(UserManager.getInstance().getUser().getAvatarUrl().endsWith(me().avatar_url));

		app.tap("fragment_user_info_age");
		// Worked example: row 2 of the age panel shows "Born in the 80s" and is stored as
		// age_range 3, so the row index and the stored range differ by one.
		app.pickRow("dialog_custom_panel_list", 2);
		assertEquals("Born in the 80s", text(R.id.fragment_user_info_age));
		app.waitFor("the age range", () -> me().age_range == 3, 10);
		// Each pair is the field to tap and the text typed into the input dialog before
		// confirming. The three fields reach the backend as career, title and signature.
		String[][] edits = { { "fragment_user_info_occupation", "Retired teacher" },
				{ "fragment_user_info_job_title", "Grandmother" }, { "fragment_user_info_signature", "Kind nurses only" } };
		for (String[] edit : edits) {
			app.tap(edit[0]);
			app.type("dialog_input_panel_edit", edit[1]);
			app.tap("dialog_positive_button");
		}
		// The signature is the last edit sent, so the wait is on it and the two earlier edits are
		// checked directly afterwards.
		app.waitFor("the texts", () -> "Kind nurses only".equals(me().signature), 10);
		assertEquals("Retired teacher", me().career);
		assertEquals("Grandmother", me().title);
		// the user the server answers is the one kept (and shown)
		app.waitFor("the kept user", () -> "Kind nurses only".equals(UserManager.getInstance().getUser().getSignature()), 10);

		app.back();
		// The account screen is left before the new process. The user read afterwards, and the
		// screen reopened below, must still carry the edited career, age range, job title and
		// signature.
		AppDriver.newProcess();
		User kept = UserManager.getInstance().getUser();
		assertEquals("Retired teacher", kept.getCareer());
		assertEquals(3, kept.getAgeRange());
		find(app.current().getWindow().getDecorView(), R.drawable.main_floating_menu_user).performClick();
		app.waitFor(UserActivity.class);
		app.waitFor("the profile", () -> "Grandmother".equals(text(R.id.fragment_user_info_job_title)), 10);
		assertEquals("Born in the 80s", text(R.id.fragment_user_info_age));
		assertEquals("Kind nurses only", text(R.id.fragment_user_info_signature));
	}

	@Test
	public void albumPhotosAreAddedRemovedAfterALongPressAndViewed() throws Exception {
		UserActivity account = openMyAccount();
		for (boolean camera : new boolean[] { false, true }) {
			app.tap("item_album_add");
			pickPicture(camera);
		}
		// One photo comes from the gallery and one from the camera, so the album must hold two.
		app.waitFor("two photos", () -> me().album.size() == 2, 10);

		// a long press shows the delete badge and opens nothing
		View photo = app.find("item_album_avatar");
		// A hand-made long press: ACTION_DOWN, a settle while the finger stays, then ACTION_UP
		// with an event time 800 ms later, which is longer than the platform's long-press timeout.
		// Staying on the account screen shows that the press did not open the album.
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		app.settle(800);
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 5, 5, 0));
		app.settle(100);
		assertEquals(account, app.current());
		// The remaining photo must have a different id from the first stored one once the badge's
		// delete is confirmed.
		int first = me().album.get(0).id;
		app.tap("item_album_delete");
		app.tap("dialog_positive_button");
		app.waitFor("one photo", () -> me().album.size() == 1, 10);
		assertNotEquals(first, me().album.get(0).id);

		app.tap("item_album_avatar");
		AlbumActivity album = app.waitFor(AlbumActivity.class);
		GridView thumbs = album.findViewById(R.id.activity_album_gridview);
		// Two thumbnails: the avatar at position 0 and the one remaining photo.
		app.waitFor("avatar and photo", () -> thumbs.getCount() == 2, 10);
		// A fresh row is built from the adapter for position 1 and its image is clicked, which
		// opens the pager at page 1. Clicking page 0's child then returns to UserActivity.
		thumbs.getAdapter().getView(1, null, thumbs).findViewById(R.id.item_imageview_avatar).performClick();
		ViewPager pages = album.findViewById(R.id.activity_album_viewpage);
		assertEquals(1, pages.getCurrentItem());
		pages.getChildAt(0).performClick();
		app.waitFor(UserActivity.class);
	}

	@Test
	public void realNameThenProfessionalCertificationWithBothCertificates() throws Exception {
		openMyAccount();
		app.tap("auth_real_rel");
		app.waitFor(RealNameActivity.class);
		app.type("auth_real_text", "Liu Fang");
		app.type("realname_phone", "13900000001");
		app.tap("realname_camera_iv");
		pickPicture(true);
		app.tap("real_name_submit");
		app.waitForToast("Submitted for review");
		UserActivity account = app.waitFor(UserActivity.class);
		// With the backend's default data the real-name submission passes at once, so is_auth is
		// already true when the account screen returns.
		assertTrue(me().is_auth);
		assertEquals("Liu Fang", me().auth.name);
		assertTrue(me().auth.card_url.startsWith("/uploads/"));
		// Passing is shown by the orange VIP drawable as the background of auth_real_text, checked
		// through badge.
		app.waitFor("the badge", () -> badge(account.findViewById(R.id.auth_real_text)) == R.drawable.ic_vip_orange, 10);

		app.tap("profession_real_rel");
		app.waitFor(PCertificationActivity.class);
		app.tap("certificate_one_iv");
		pickPicture(false);
		app.tap("certificate_two_iv");
		pickPicture(true);
		app.tap("certificate_submit");
		app.waitFor(UserActivity.class);
		assertTrue(me().is_pro_auth);
		assertTrue(me().pro_auth.card_url.startsWith("/uploads/"));
		assertTrue(me().pro_auth.card2_url.startsWith("/uploads/"));
		// The two certificate pictures must be separate uploads.
		assertNotEquals(me().pro_auth.card_url, me().pro_auth.card2_url);
	}

	@Test
	public void certificationGoesRealNameFirstAndSubmittedFormsAreReadOnlyUnlessRefused() throws Exception {
		UserActivity account = openMyAccount();
		synchronized (app.backend) {
			// With this flag false, submissions stay in review instead of passing at once.
			app.backend.data().addProperty("auth_pass_at_once", false);
		}
		app.tap("profession_real_rel");
		// Professional certification before real-name certification only gives the auth_not toast,
		// and the account screen stays.
		app.waitForToast(account.getString(R.string.auth_not));
		assertEquals(account, app.current());

		app.tap("auth_real_rel");
		app.type("auth_real_text", "Liu Fang");
		app.type("realname_phone", "13900000001");
		app.tap("realname_camera_iv");
		pickPicture(false);
		app.tap("real_name_submit");
		app.waitFor(UserActivity.class);
		app.waitFor("in review", () -> "In review".equals(text(R.id.auth_real_text)), 10);
		// Clears the earlier auth_not toast, so the wait below sees a new one rather than the same
		// toast again.
		ShadowToast.reset();
		app.tap("profession_real_rel");
		app.waitForToast(account.getString(R.string.auth_not));

		// submitted: the form shows what was sent and takes nothing
		app.tap("auth_real_rel");
		RealNameActivity form = app.waitFor(RealNameActivity.class);
		assertFalse(form.findViewById(R.id.auth_real_text).isEnabled());
		app.tap("realname_camera_iv");
		// While the submission is in review, the camera opens no picture dialog.
		assertNull(app.dialog());

		// refused: the tab (asking again on resume) says so, and the form takes a new submission
		synchronized (app.backend) {
			// Status ids as the screens show them: 9 reads "Refused", 1 reads "In review", and 2
			// together with is_auth shows the badge with empty text.
			me().auth.status_id = 9;
		}
		app.back();
		// Going back resumes UserActivity, which asks the backend again and shows the refusal.
		app.waitFor("refused", () -> "Refused".equals(text(R.id.auth_real_text)), 10);
		app.tap("auth_real_rel");
		assertTrue(app.waitFor(RealNameActivity.class).findViewById(R.id.auth_real_text).isEnabled());

		synchronized (app.backend) {
			me().auth.status_id = 2;
			me().is_auth = true;
		}
		app.back();
		app.waitFor("passed", () -> badge(account.findViewById(R.id.auth_real_text)) == R.drawable.ic_vip_orange, 10);
		assertEquals("", text(R.id.auth_real_text));
		app.tap("profession_real_rel");
		app.waitFor(PCertificationActivity.class);
		app.tap("certificate_two_iv");
		pickPicture(true);
		app.tap("certificate_submit");
		app.waitFor(UserActivity.class);
		app.waitFor("in review", () -> "In review".equals(text(R.id.fragment_profession_pvcert)), 10);
		// One certificate picture is enough for the professional form to be submitted; it then
		// stays in review with no card2_url.
		assertEquals(1, me().pro_auth.status_id);
		assertNull(me().pro_auth.card2_url);
		app.tap("profession_real_rel");
		app.waitFor(PCertificationActivity.class);
		app.tap("certificate_one_iv");
		// While in review, the professional form also opens no picture dialog.
		assertNull(app.dialog());
	}

	@Test
	public void anotherUsersProfileShowsTheirCommentsAndAlbumAndBooksOrBlocksThem() throws Exception {
		openNurseList();
		app.tap("Ms Zhang");
		UserProfileActivity profile = app.waitFor(UserProfileActivity.class);
		app.waitFor("the profile", () -> "Ms Zhang".equals(text(R.id.activity_layout_message_name)), 10);
		assertTrue(profile.findViewById(R.id.activity_layout_message_attestation).isShown());
		assertEquals(profile.getString(R.string.reservation_care_label_nurse), text(R.id.user_feature_one));
		app.waitFor("no comments", () -> "(0)".equals(text(R.id.otheruser_comment_times)), 10);

		// a pull on the empty list ends its refresh; the comments written since then come with the next one
		ListView comments = profile.findViewById(R.id.activity_otheruser_listview);
		// The first pull runs on the empty list and must end its refresh before the reviews are
		// written.
		pull(comments);
		// The list's first child is the pull header, and its first child is the text that returns
		// to view_pull_down_refresh once a refresh ends.
		TextView header = (TextView) ((ViewGroup) comments.getChildAt(0)).getChildAt(0);
		app.waitFor("the refresh ended", () -> header.getText().toString().equals(profile.getString(R.string.view_pull_down_refresh)), 10);
		synchronized (app.backend) {
			// Two reviews of ZHANG by LIU, written while the backend's monitor is held.
			CommentRoutes.review(app.backend, 1, LIU, ZHANG, true, 4, "On time");
			CommentRoutes.review(app.backend, 2, LIU, ZHANG, true, 5, "Very kind");
		}
		pull(comments);
		app.waitFor("two comments", () -> "(2)".equals(text(R.id.otheruser_comment_times)), 10);
		// The adapter count includes two rows besides the comments, so 4 rows means 2 comments.
		assertEquals(2, comments.getCount() - 2);

		app.tap("activity_layout_avatar_layout");
		AlbumActivity album = app.waitFor(AlbumActivity.class);
		// The album is opened for ZHANG, carried as a serialized User in the intent extra.
		assertEquals(ZHANG, ((User) album.getIntent().getSerializableExtra("com.pelnelix.care.EXTRA_OBJECT_USER")).getId());
		// ZHANG has no photos, so the album shows its empty layout, and tapping it returns to the
		// profile.
		app.tap("activity_album_empty_layout");

		app.waitFor(UserProfileActivity.class);
		app.menu("user_comment_activity_addorder");
		Activity booking = app.waitFor(ReservationCareActivity.class);
		assertEquals(ZHANG, ((User) booking.getIntent().getSerializableExtra("com.pelnelix.care.EXTRA_OBJECT_USER")).getId());
		app.back();
		app.waitFor(UserProfileActivity.class);
		app.menu("user_comment_activity_blacklist");
		app.tap("dialog_positive_button");
		app.waitForToast(profile.getString(R.string.setting_blacklist_succcess));
		synchronized (app.backend) {
			// After the confirmed blacklist, LIU's blacklist holds only ZHANG's id.
			assertEquals("[2]", UserRoutes.blacklist(app.backend, LIU).toString());
		}
	}

	@Test
	public void tapsBeforeTheServerAnswersAreTaken() {
		openNurseList();
		// Holding the backend's monitor across these steps keeps the backend from answering. The
		// occupation dialog must still open, and tapping the avatar layout before the profile
		// arrives must leave the profile screen in place.
		synchronized (app.backend) { // the backend answers nothing meanwhile
			find(app.current().getWindow().getDecorView(), R.drawable.main_floating_menu_user).performClick();
			app.waitFor(UserActivity.class);
			app.tap("fragment_user_info_occupation");
			assertTrue(app.dialog().isShowing());
			app.back();
			app.back();
			app.tap("Ms Zhang");
			UserProfileActivity profile = app.waitFor(UserProfileActivity.class);
			app.tap("activity_layout_avatar_layout");
			assertEquals(profile, app.current());
		}
		// Once the monitor is released, the held requests are answered and the profile's comment
		// count appears.
		app.waitFor("the profile and its comments", () -> "(0)".equals(text(R.id.otheruser_comment_times)), 10);
	}

	/** The customer signed in, on the main screen's list of nurses. */
	private void openNurseList() {
		app = AppDriver.startSignedIn("13900000001", "123456");
		app.menu("map_fragment_menu_list");
		// The list is awaited until its count passes 2.
		app.waitFor("the nurses", () -> ((ListView) app.current().findViewById(R.id.main_fragment_list)).getCount() > 2, 10);
	}

	/** A finger drawn slowly down across the list. */
	private void pull(View v) {
		// Eight moves of 60 px each, 100 ms apart, take the finger from y 10 to y 490; for
		// example, i = 4 gives 10 + 480 * 4 / 8 = 250. The up comes at 1000 ms.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 8; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10, 10 + 480 * i / 8, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 490, 0));
		app.settle(300);
	}
}
