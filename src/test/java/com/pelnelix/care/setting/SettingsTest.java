/*
 * Drives the settings screens of a signed-in customer and checks both what the screens show and
 * what reaches the backend or local preferences. Most tests go through open(), which signs in as
 * mobile 13900000001 with password 123456, opens drawer entry 6 and taps a settings row, then wait
 * for the expected activity before acting. Backend state is read or changed only inside
 * synchronized blocks on app.backend. The @After stop() needs the app field set, so each test must
 * start the app before it can fail.
 */
package com.pelnelix.care.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pelnelix.base.util.MD5Utils;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.chat.ChatManager;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.setting.model.FeedBack;
import com.pelnelix.care.setting.ui.SettingsAboutActivity;
import com.pelnelix.care.setting.ui.SettingsBlackListActivity;
import com.pelnelix.care.setting.ui.SettingsChangePasswordActivity;
import com.pelnelix.care.setting.ui.SettingsCustomerServiceActivity;
import com.pelnelix.care.setting.ui.SettingsFeedbackActivity;
import com.pelnelix.care.setting.ui.SettingsRemindActivity;
import com.pelnelix.care.setting.ui.SettingsShareActivity;
import com.pelnelix.care.ui.IntroduceActivity;
import com.pelnelix.care.ui.WebViewActivity;

import carebackend.Account;
import carebackend.SettingRoutes;
import carebackend.UserRoutes;
import carelauncher.AppDriver;

/** The settings jobs, each from the drawer's settings entry of the signed-in customer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The backend account id read by me() and used as the blacklist owner; it is expected to be
	 * the account behind the mobile number the tests sign in with.
	 */
	private static final int LIU = 6;

	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	/** Signs the customer in and opens a row of the settings page. */
	private void open(String row) {
		// Signing in happens here rather than in a @Before, so tests that seed backend state
		// between sign-in and the settings page start the app themselves.
		app = AppDriver.startSignedIn("13900000001", "123456");
		app.drawerEntry(6);
		app.tap(row);
	}

	private Account me() {
		// Reads the account under the backend's lock, as every backend access in these tests does.
		synchronized (app.backend) {
			return app.backend.store().account(LIU);
		}
	}

	private String string(int id) {
		// Resolves strings through the current activity, so it needs a started app and fails if
		// called before open() or startSignedIn.
		return app.current().getString(id);
	}

	@Test
	public void theNewPasswordIsSentAsMd5AndNeededAtTheNextLogin() {
		open("setting_layout_password");
		app.waitFor(SettingsChangePasswordActivity.class);
		app.type("et_setting_change_password_old", "123456");
		app.type("et_setting_change_password_new", "abc654321");
		app.type("et_setting_change_password_new_check", "abc654321");
		app.tap("tv_setting_change_password_submit");
		app.waitForToast(string(R.string.setting_label_change_password_ok));
		app.waitFor(MainActivity.class);
		// Checks both sides: the backend stores the MD5 of the new password, and the saved
		// preference holds the same hash, which the next automatic login sends.
		assertTrue(me().passwordIs(MD5Utils.getMD5("abc654321")));
		assertEquals(MD5Utils.getMD5("abc654321"), PreferenceUtils.getInstance().getString("user_password"));
	}

	@Test
	public void thePasswordRulesRefuseEachWrongEntryWithItsMessage() {
		open("setting_layout_password");
		SettingsChangePasswordActivity screen = app.waitFor(SettingsChangePasswordActivity.class);
		View submit = screen.findViewById(R.id.tv_setting_change_password_submit);
		// the current password is checked when its field loses the focus
		app.type("et_setting_change_password_old", "123457");
		// Typing into the new-password field, even empty text, moves the focus off the
		// current-password field, which triggers its check.
		app.type("et_setting_change_password_new", "");
		app.waitForToast(string(R.string.setting_label_error_password_old));
		assertFalse(submit.isEnabled());
		app.type("et_setting_change_password_old", "123456");
		app.type("et_setting_change_password_new", "");
		// Once the right current password passes the focus check, submit is enabled again.
		assertTrue(submit.isEnabled());

		// Each entry is new password, confirmation and expected toast: a confirmation that
		// differs, a 5-character password, a 17-character password, and a new password equal to
		// the current one. The 9-character password in the first test is accepted.
		String[][] refused = { { "1234567", "1234576", string(R.string.setting_label_change_password_error_again) },
				{ "12345", "12345", string(R.string.setting_label_change_password_error_password) },
				{ "12345678901234567", "12345678901234567", string(R.string.setting_label_change_password_error_password) },
				{ "123456", "123456", string(R.string.setting_label_change_password_error_old) } };
		for (String[] entry : refused) {
			// Entries two and three share a message, so without clearing the toasts the third
			// entry could pass on the second entry's toast.
			ShadowToast.reset();
			app.type("et_setting_change_password_new", entry[0]);
			app.type("et_setting_change_password_new_check", entry[1]);
			app.tap("tv_setting_change_password_submit");
			app.waitForToast(entry[2]);
			// A refused entry never leaves the screen.
			assertEquals(screen, app.current());
		}
		// After all refusals the backend still holds the original password hash.
		assertTrue(me().passwordIs(MD5Utils.getMD5("123456")));
	}

	@Test
	public void theReminderSwitchesSetTheChatOptionsAndStayAfterARestart() {
		open("setting_layout_remind");
		SettingsRemindActivity remind = app.waitFor(SettingsRemindActivity.class);
		// Each tap flips a checkbox: sound off first, then the main switch off, which also hides
		// the notice section.
		app.tap("settings_remind_notice_sound");
		assertFalse(ChatManager.getInstance().getNoticedBySound());
		app.tap("settings_remind_switch");
		assertFalse(ChatManager.getInstance().getNotificationEnable());
		assertEquals(View.INVISIBLE, remind.findViewById(R.id.settings_remind_notice).getVisibility());
		app.back();

		app.stop(); // the app starts again, signs in and sets up the chat client
		// The driver starts a fresh process, so the state checked below must come from stored
		// settings, not from objects kept in memory.
		AppDriver.newProcess();
		app = AppDriver.startSignedIn("13900000001", "123456");
		// The reminder options reach the chat client only once it is set up, so the test waits for
		// the connection before reading them.
		app.waitFor("the chat client", () -> ChatManager.getInstance().isConnected(), 10);
		app.drawerEntry(6);
		app.tap("setting_layout_remind");
		remind = app.waitFor(SettingsRemindActivity.class);
		assertFalse(((CheckBox) remind.findViewById(R.id.settings_remind_switch)).isChecked());
		assertFalse(((CheckBox) remind.findViewById(R.id.settings_remind_notice_sound)).isChecked());
		// Vibrate was never touched, so it must come back on, both on the checkbox and in the chat
		// client.
		assertTrue(((CheckBox) remind.findViewById(R.id.settings_remind_notice_vibrate)).isChecked());
		assertTrue(ChatManager.getInstance().getNoticedByVibrate());
	}

	@Test
	public void theBlacklistListsTheBlockedUsersAndUnblocksThem() {
		app = AppDriver.startSignedIn("13900000001", "123456");
		// User 2 is blocked in the backend after sign-in but before the list is opened, so the
		// list's first request returns it.
		synchronized (app.backend) {
			UserRoutes.blacklist(app.backend, LIU).add(2);
		}
		app.drawerEntry(6);
		app.tap("setting_layout_backlist");
		SettingsBlackListActivity list = app.waitFor(SettingsBlackListActivity.class);
		// The list count includes two entries beyond the blocked users: 3 means one blocked user,
		// and 2 below means none.
		app.waitFor("the row", () -> ((ListView) list.findViewById(R.id.settings_blacklist_listview)).getCount() == 3, 10);
		assertEquals("Ms Zhang", ((TextView) app.find("blacklist_list_item_name")).getText().toString());
		// Deleting asks for confirmation; the row goes away only after the dialog's positive
		// button.
		app.tap("blacklist_list_item_detete");
		app.tap("dialog_positive_button");
		app.waitFor("unblocked", () -> ((ListView) list.findViewById(R.id.settings_blacklist_listview)).getCount() == 2, 10);
		synchronized (app.backend) {
			assertTrue(UserRoutes.blacklist(app.backend, LIU).isEmpty());
		}

		// Going back and reopening makes the list load again, and with no blocked users it shows
		// its empty-state view.
		app.back();
		app.tap("setting_layout_backlist");
		SettingsBlackListActivity empty = app.waitFor(SettingsBlackListActivity.class);
		app.waitFor("the empty text", () -> empty.findViewById(R.id.setting_blacklist_null_lin).isShown(), 10);
	}

	@Test
	public void feedbackIsSentAndListedWithItsReply() {
		open("setting_layout_feedback");
		SettingsCustomerServiceActivity service = app.waitFor(SettingsCustomerServiceActivity.class);
		ListView list = (ListView) service.findViewById(R.id.fragment_setting_service_listview);
		// A count of 3 is one answered feedback plus two extra list entries; the reply text is
		// checked on that row.
		app.waitFor("the answered feedback", () -> list.getCount() == 3, 10);
		assertTrue(((TextView) app.find("feedback_repay_content")).getText().toString().startsWith("Yes:"));

		app.tap("setting_cs_feedback");
		SettingsFeedbackActivity write = app.waitFor(SettingsFeedbackActivity.class);
		// Submitting with an empty text stays on the write screen.
		app.tap("tv_setting_feedback_submit");
		assertEquals(write, app.current());
		app.type("et_setting_feedback_content", "The nurse came late");
		app.tap("tv_setting_feedback_submit");
		app.waitForToast(string(R.string.setting_label_feedback_ok));
		app.waitFor(SettingsCustomerServiceActivity.class);
		app.waitFor("the new feedback", () -> list.getCount() == 4, 10);
		// Position 1 is the first feedback row, and the newest feedback is listed there.
		FeedBack first = (FeedBack) list.getItemAtPosition(1);
		assertEquals("The nurse came late", first.getContent());
		synchronized (app.backend) {
			assertEquals(2, SettingRoutes.feedbacks(app.backend).size());
			// The feedback just sent is first in the backend's list; adding a reply to it is what
			// the reopened list must show.
			SettingRoutes.Feedback sent = SettingRoutes.feedbacks(app.backend).get(0);
			sent.reply.reply_content = "Sorry, we spoke to her";
			sent.reply.reply_time = System.currentTimeMillis();
		}
		// the list asks again whenever it shows
		app.back();
		app.tap("setting_layout_feedback");
		SettingsCustomerServiceActivity again = app.waitFor(SettingsCustomerServiceActivity.class);
		ListView replies = (ListView) again.findViewById(R.id.fragment_setting_service_listview);
		app.waitFor("the reply", () -> replies.getCount() == 4
				&& "Sorry, we spoke to her".equals(((FeedBack) replies.getItemAtPosition(1)).getReply().getReplyContent()), 10);
	}

	@Test
	public void aboutShowsTheVersionOffersAnUpgradeAndOpensTheIntroductionAndPages() {
		open("setting_layout_about");
		SettingsAboutActivity about = app.waitFor(SettingsAboutActivity.class);
		// The version check runs when the about screen opens; waiting for the "latest" text proves
		// it has answered before the version label is checked.
		app.waitFor("checked", () -> ((TextView) about.findViewById(R.id.about_layout_version_info)).getText().toString()
				.equals(string(R.string.about_label_version_lastest)), 10);
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_layout_version)).getText().toString());

		app.tap("about_layout_intro");
		// The introduction opened from about carries extra_from set to true.
		assertTrue(app.waitFor(IntroduceActivity.class).getIntent().getBooleanExtra("extra_from", false));
		app.back();
		app.tap("about_layout_terms");
		WebViewActivity terms = app.waitFor(WebViewActivity.class);
		assertTrue(shadowOf((WebView) terms.findViewById(R.id.webview_layout_page)).getLastLoadedUrl().endsWith("terms_cn.html"));
		app.back();
		app.tap("about_layout_policy");
		WebViewActivity policy = app.waitFor(WebViewActivity.class);
		assertTrue(shadowOf((WebView) policy.findViewById(R.id.webview_layout_page)).getLastLoadedUrl().endsWith("policy_cn.html"));
		app.back();

		// Raising the backend's revision to 2 with name 1.1 makes the next check find a newer
		// version.
		synchronized (app.backend) {
			app.backend.data().getAsJsonObject("app_version").addProperty("revision", 2);
			app.backend.data().getAsJsonObject("app_version").addProperty("revision_name", "1.1");
		}
		// The first back closed the policy page; this one leaves the about screen, so tapping the
		// row again opens a new one that checks again.
		app.back();
		app.tap("setting_layout_about");
		SettingsAboutActivity newer = app.waitFor(SettingsAboutActivity.class);
		app.waitFor("the upgrade offer", () -> app.dialog() != null, 10);
		assertEquals("1.1", ((TextView) newer.findViewById(R.id.about_layout_version_info)).getText().toString());
	}

	@Test
	public void theAppIsSharedThroughUmengAndTheResultShows() {
		open("setting_layout_share");
		SettingsShareActivity share = app.waitFor(SettingsShareActivity.class);
		app.tap("setting_share_weixin");
		// The result appears twice: as a toast and as the text of the share screen's result view.
		app.waitForToast(string(R.string.setting_share_ok));
		assertEquals(string(R.string.setting_share_ok),
				((TextView) share.findViewById(R.id.setting_share_result)).getText().toString());
	}

	@Test
	public void logoutEndsTheChatSessionAndStartsAgainAsGuest() {
		app = AppDriver.startSignedIn("13900000001", "123456");
		// Waits for the chat connection first, so the later check of a disconnected client shows
		// that logout closed it.
		app.waitFor("chat sign-in", () -> ChatManager.getInstance().isConnected(), 10);
		app.drawerEntry(6);
		MainActivity signedIn = app.current(MainActivity.class);
		app.tap("setting_layout_logout");
		app.tap("dialog_positive_button");
		assertFalse(ChatManager.getInstance().isConnected());
		// the welcome screen signs in as guest and opens a new main screen
		app.waitFor("the guest's main screen", () -> app.current() instanceof MainActivity && app.current() != signedIn
				&& UserManager.getInstance().getToken().isGuest(), 10);
		assertFalse(UserManager.getInstance().isLogin());
		// Logout clears the saved password but keeps the account number for the next login.
		assertEquals("", PreferenceUtils.getInstance().getString("user_password"));
		assertEquals("13900000001", PreferenceUtils.getInstance().getString("user_account"));
	}
}
