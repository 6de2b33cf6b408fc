/*
 * Drives the start, login, registration, password reset, third-party login and terms screens,
 * checking the signed-in user, saved preferences and backend records. Tests either start signed
 * in, start as a guest after setFirstRun(false), or open the login screen through openLogin().
 * Backend records are read or changed under a lock on app.backend, and verify codes are taken from
 * the backend's last code sent to a mobile number. waitSignedInAs() is the common end check: the
 * main screen is shown and the user manager holds a non-guest login for the given mobile number.
 */
package com.pelnelix.care.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.AlertDialog;
import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnelix.base.util.MD5Utils;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.fragment.RegisterSecondeFragment;
import com.pelnelix.care.fragment.ResetSecondeFragment;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.user.model.User;

import carebackend.Account;
import carelauncher.AppDriver;

/** The account jobs: start, upgrade check, login, register, reset, third-party login, terms. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Mobile number of an account the tests find already registered, with password 123456.
	 */
	private static final String CUSTOMER = "13900000001";

	/**
	 * The application context lets text() resolve strings before any activity exists.
	 */
	private final Application context = RuntimeEnvironment.getApplication();
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private String text(int id) {
		return context.getString(id);
	}

	/** A guest at the main screen opens the login screen with the nurse mode button. */
	private void openLogin() {
		// Clearing the first-run flag before start keeps the app off its first-run path, so it
		// reaches the main screen as a guest.
		UserManager.getInstance().setFirstRun(false);
		app = AppDriver.start();
		app.waitFor(MainActivity.class);
		app.tap("actionbar_check_nurse");
		app.waitFor(LoginActivity.class);
	}

	private Account account(String mobile) {
		synchronized (app.backend) {
			return app.backend.store().accountByMobile(mobile);
		}
	}

	/**
	 * Checks the main screen, login, non-guest state and mobile number together, because a guest
	 * also reaches MainActivity.
	 */
	private void waitSignedInAs(String mobile) {
		app.waitFor(MainActivity.class);
		assertTrue(UserManager.getInstance().isLogin());
		assertFalse(UserManager.getInstance().isGuest());
		assertEquals(mobile, UserManager.getInstance().getUser().getMobile());
	}

	/**
	 * Passes a limit of 20 to AppDriver.waitFor, twice the 10 used by most other waits in these
	 * tests.
	 */
	private void waitFor(String what, Callable<Boolean> condition) {
		app.waitFor(what, condition, 20);
	}

	@Test
	public void aSavedAccountLogsInAtStart() {
		app = AppDriver.startSignedIn(CUSTOMER, "123456");
		waitSignedInAs(CUSTOMER);
		assertEquals(account(CUSTOMER).id, UserManager.getInstance().getUser().getId());
	}

	@Test
	public void aSavedThirdPartyIdentityLogsInAtStart() {
		// The saved open token, open id and grant type together make the start log in through the
		// third-party route rather than with a password.
		PreferenceUtils.getInstance().putString("user_open_token", "weixin-token-1");
		PreferenceUtils.getInstance().putString("user_open_id", "weixin-user-1");
		PreferenceUtils.getInstance().putString("user_grant_type", text(R.string.login_type_weixin));
		UserManager.getInstance().setFirstRun(false);
		app = AppDriver.start();
		synchronized (app.backend) {
			// The identity is bound after start because app.backend exists only then; the test
			// expects the binding to be in place before the start-up login reaches the backend.
			app.backend.store().bindIdentity("weixin", "weixin-user-1", app.backend.store().accountByMobile(CUSTOMER));
		}
		waitSignedInAs(CUSTOMER);
	}

	@Test
	public void anUnknownSavedIdentityFallsBackToGuest() {
		PreferenceUtils.getInstance().putString("user_open_token", "qq-token-1");
		PreferenceUtils.getInstance().putString("user_open_id", "qq-user-1");
		PreferenceUtils.getInstance().putString("user_grant_type", text(R.string.login_type_tencent));
		UserManager.getInstance().setFirstRun(false);
		app = AppDriver.start();
		app.waitFor(MainActivity.class);
		assertTrue(UserManager.getInstance().isGuest());
		assertFalse(UserManager.getInstance().isLogin());
		// An identity the backend doesn't know leaves the user a guest and clears the saved open
		// id.
		assertEquals("", PreferenceUtils.getInstance().getString("user_open_id", ""));
	}

	/** Starts the app while the backend offers revision 2 (the app is 1); waits for the upgrade dialog. */
	private void startWithNewVersion(boolean force) {
		UserManager.getInstance().setFirstRun(false);
		app = AppDriver.start();
		synchronized (app.backend) {
			// The app version is changed right after start, and the test expects the start-up
			// check to see revision 2.
			app.backend.data().getAsJsonObject("app_version").addProperty("revision", 2);
			app.backend.data().getAsJsonObject("app_version").addProperty("force_update", force);
		}
		waitFor("the upgrade dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.dialog() instanceof AlertDialog;
			}
		});
	}

	@Test
	public void anUpgradePutOffGoesOn() {
		startWithNewVersion(false);
		// Putting off an optional upgrade lets the start go on to the main screen as a guest.
		app.tap(text(R.string.sdk_upgrade_cancel));
		app.waitFor(MainActivity.class);
		assertTrue(UserManager.getInstance().isGuest());
	}

	@Test
	public void aForcedUpgradePutOffQuitsTheApp() {
		startWithNewVersion(true);
		// With force_update set, the same cancel button quits the app instead.
		app.tap(text(R.string.sdk_upgrade_cancel));
		waitFor("the app to quit", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.exited();
			}
		});
	}

	@Test
	public void loginWithMobileAndPassword() {
		openLogin();
		// A third-party button with no saved identity opens the fast registration screen; going
		// back returns to login.
		app.tap("login_activity_weibo");
		app.waitFor(FastRegisterActivity.class);
		app.back();
		app.waitFor(LoginActivity.class);
		app.tap("login_layout_login_button");
		// An empty account and an empty password both give this toast, checked once with neither
		// filled and once with only the account.
		app.waitForToast(text(R.string.account_or_password_is_empty));

		app.type("login_layout_account", CUSTOMER);
		app.tap("login_layout_login_button");
		app.waitForToast(text(R.string.account_or_password_is_empty));

		app.type("login_layout_password", "654321");
		app.tap("login_layout_login_button");
		// The wrong-password text comes from the backend; afterwards the button is usable again
		// and the user is still a guest.
		app.waitForToast("Wrong password");
		assertTrue(app.current(LoginActivity.class).findViewById(R.id.login_layout_login_button).isEnabled());
		assertTrue(UserManager.getInstance().isGuest());

		app.type("login_layout_password", "123456");
		app.tap("login_layout_login_button");
		waitSignedInAs(CUSTOMER);
		assertEquals(CUSTOMER, PreferenceUtils.getInstance().getString("user_account"));
		assertEquals(MD5Utils.getMD5("123456"), PreferenceUtils.getInstance().getString("user_password"));
		// A password login saves the account, the MD5 of the password, and the care grant type.
		assertEquals(text(R.string.login_type_care), PreferenceUtils.getInstance().getString("user_grant_type"));
	}

	@Test
	public void registerWithAVerifyCodeThenLogIn() throws Exception {
		openLogin();
		app.tap("login_layout_register_button");
		app.waitFor(RegisterActivity.class);
		// A 7-digit number is refused on the device before any code is sent.
		app.type("register_layout_mobile_ed", "1370000");
		app.tap("register_layout_code_btn");
		app.waitForToast(text(R.string.register_layout_label_mobile));
		app.type("register_layout_mobile_ed", CUSTOMER);
		app.tap("register_layout_code_btn");
		// An already registered number is refused by the backend, whose message names the number.
		app.waitForToast("The mobile number " + CUSTOMER + " is already registered");

		String mobile = "13700000001";
		app.type("register_layout_mobile_ed", mobile);
		app.tap("register_layout_code_btn");
		app.waitForToast(text(R.string.reset_layout_label_send_success));
		String code = app.backend.lastCode(mobile);
		// Picks a code sure to differ from the sent one: if the sent code is 000000 it types
		// 111111, otherwise 000000.
		app.type("register_layout_code_ed", code.equals("000000") ? "111111" : "000000");
		app.tap("register_layout_next_btn");
		app.waitForToast("Wrong verify code");
		app.type("register_layout_code_ed", code);
		app.tap("register_layout_next_btn");
		waitFor("step two", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.current(RegisterActivity.class).getSupportFragmentManager()
						.findFragmentById(R.id.register_layout_content) instanceof RegisterSecondeFragment;
			}
		});

		app.tap("register_layout_service_terms");
		assertTermsShown();
		app.back();

		app.type("register_layout_surname_ed", "Wu");
		app.type("register_layout_name_ed", "Mei");
		app.type("register_layout_password_ed", "secret1");
		app.tap("register_layout_woman_rb");
		app.tap("register_layout_head_iv");
		app.pickRow("dialog_custom_panel_list", 1);
		// Answers the two requests the head image picker raises outside the app, both accepted.
		app.answerOutside(true);
		app.answerOutside(true);
		app.tap("register_layout_register_btn");

		waitSignedInAs(mobile);
		User user = UserManager.getInstance().getUser();
		// Tapping the woman option is stored as gender 2.
		assertEquals(2, user.getGender());
		assertEquals("Wu", user.getFirstName());
		assertEquals(MD5Utils.getMD5("secret1"), account(mobile).password);
		String avatar = user.getAvatarUrl();
		// The avatar URL points into the backend's uploads; its last path segment is the upload's
		// key.
		assertTrue(avatar, avatar.startsWith(app.backend.url() + "/uploads/"));
		synchronized (app.backend) {
			assertEquals("image/jpeg", app.backend.store().upload(avatar.substring(avatar.lastIndexOf('/') + 1)).contentType);
		}
	}

	@Test
	public void resetThePasswordThenLogIn() {
		openLogin();
		app.tap("login_layout_reset_button");
		app.waitFor(ResetActivity.class);
		// A number with no account is refused with a message naming it.
		app.type("reset_layout_mobile_ed", "13700000009");
		app.tap("reset_layout_code_btn");
		app.waitForToast("No account with the mobile number 13700000009");

		app.type("reset_layout_mobile_ed", CUSTOMER);
		app.tap("reset_layout_code_btn");
		app.waitForToast(text(R.string.reset_layout_label_send_success));
		app.type("reset_layout_code_ed", app.backend.lastCode(CUSTOMER));
		app.tap("reset_layout_next_btn");
		waitFor("step two", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.current(ResetActivity.class).getSupportFragmentManager()
						.findFragmentById(R.id.reset_layout_content) instanceof ResetSecondeFragment;
			}
		});
		app.type("reset_layout_password_new", "newpass");
		// A confirmation that differs is refused on the device; the fixed confirmation then goes
		// through.
		app.type("reset_layout_password_agin", "newpass2");
		app.tap("reset_layout_subimt");
		app.waitForToast(text(R.string.reset_layout_label_password_error));
		app.type("reset_layout_password_agin", "newpass");
		app.tap("reset_layout_subimt");

		app.waitForToast(text(R.string.reset_layout_label_reset_success));
		waitSignedInAs(CUSTOMER);
		// The reset logs the user in and leaves the MD5 of the new password in the backend.
		assertEquals(MD5Utils.getMD5("newpass"), account(CUSTOMER).password);
	}

	@Test
	public void anUnknownThirdPartyIdentityRegistersFastThenLogsIn() {
		openLogin();
		// The test expects this button's identity to be unknown to the backend, which leads to
		// fast registration instead of a login.
		app.tap("login_activity_qq");
		app.waitFor(FastRegisterActivity.class);

		String mobile = "13700000002";
		app.type("fastreg_layout_mobile_ed", mobile);
		app.tap("fastreg_layout_code_btn");
		app.waitForToast(text(R.string.reset_layout_label_send_success));
		app.type("fastreg_layout_code_ed", app.backend.lastCode(mobile));
		app.type("fastreg_layout_password_new", "pw1234");
		app.type("fastreg_layout_password_agin", "pw1234");
		app.tap("fastreg_layout_next_btn");

		waitSignedInAs(mobile);
		synchronized (app.backend) {
			// Fast registration binds the third-party identity to the new mobile number in the
			// backend and saves the token and grant type locally.
			assertEquals(mobile, app.backend.store().identity("tencent", "qq-user-1").mobile);
		}
		assertEquals("qq-token-1", PreferenceUtils.getInstance().getString("user_open_token"));
		assertEquals(text(R.string.login_type_tencent), PreferenceUtils.getInstance().getString("user_grant_type"));
	}

	@Test
	public void aRotationKeepsTheAppRunning() {
		UserManager.getInstance().setFirstRun(false);
		app = AppDriver.start();
		// Recreating the welcome screen during start must neither quit the app nor stop it
		// reaching the main screen.
		app.current(WelcomeActivity.class).recreate(); // as a rotation does
		app.settle(300);
		assertFalse(app.exited());
		app.waitFor(MainActivity.class);
	}

	@Test
	public void theLoginScreenTriesTheSavedPasswordAgainAfterANetworkFailure() {
		openLogin();
		// Back from login to the main screen, so the saved credentials below are read when login
		// opens again.
		app.back();
		PreferenceUtils.getInstance().putString("user_account", CUSTOMER);
		PreferenceUtils.getInstance().putString("user_password", MD5Utils.getMD5("123456"));
		// With the API pointed at an address it can't reach, the login screen's automatic try
		// fails with the unreachable toast.
		System.setProperty("care.api.url", "http://127.0.0.1:1");
		app.tap("actionbar_check_nurse");
		app.waitFor(LoginActivity.class);
		app.waitForToast(text(R.string.sdk_network_error_unreachable));
		System.setProperty("care.api.url", app.backend.url());
		// With the URL restored, tapping login with no typed password signs in, so the screen uses
		// the saved hash.
		app.tap("login_layout_login_button");
		waitSignedInAs(CUSTOMER);
	}

	@Test
	public void theLoginScreenKeepsTheThirdPartyGrantItLoggedInWith() {
		openLogin();
		app.back();
		PreferenceUtils.getInstance().putString("user_open_token", "qq-token-1");
		PreferenceUtils.getInstance().putString("user_open_id", "qq-user-1");
		PreferenceUtils.getInstance().putString("user_grant_type", text(R.string.login_type_tencent));
		synchronized (app.backend) {
			// Binding the identity before the login screen opens lets it log in at once with the
			// saved third-party grant.
			app.backend.store().bindIdentity("tencent", "qq-user-1", app.backend.store().accountByMobile(CUSTOMER));
		}
		app.tap("actionbar_check_nurse");
		waitSignedInAs(CUSTOMER);
		// The grant type stays the third-party one rather than being replaced by the password
		// grant.
		assertEquals(text(R.string.login_type_tencent), PreferenceUtils.getInstance().getString("user_grant_type"));
	}

	@Test
	public void registrationGoesOnAfterTheScreenIsRecreated() {
		openLogin();
		app.tap("login_layout_register_button");
		// Recreating before any input checks that the first step still works after a configuration
		// change.
		app.waitFor(RegisterActivity.class).recreate();
		app.settle(300);
		String mobile = "13700000003";
		app.type("register_layout_mobile_ed", mobile);
		app.tap("register_layout_code_btn");
		app.waitForToast(text(R.string.reset_layout_label_send_success));
		app.type("register_layout_code_ed", app.backend.lastCode(mobile));
		app.tap("register_layout_next_btn");
		app.waitFor("step two", () -> app.current(RegisterActivity.class).getSupportFragmentManager()
				.findFragmentById(R.id.register_layout_content) instanceof RegisterSecondeFragment, 20);
		// A second recreation at step two must keep the second fragment, not restart at the first
		// step.
		app.current().recreate();
		app.settle(300);
		assertTrue(app.current(RegisterActivity.class).getSupportFragmentManager()
				.findFragmentById(R.id.register_layout_content) instanceof RegisterSecondeFragment);
		app.type("register_layout_surname_ed", "Wu");
		app.type("register_layout_name_ed", "Mei");
		app.type("register_layout_password_ed", "secret1");
		app.tap("register_layout_register_btn");
		waitSignedInAs(mobile);
	}

	@Test
	public void theCodeCountdownGoesOnAfterTheTermsWereRead() {
		openLogin();
		app.tap("login_activity_qq");
		FastRegisterActivity screen = app.waitFor(FastRegisterActivity.class);
		app.type("fastreg_layout_mobile_ed", "13700000002");
		app.tap("fastreg_layout_code_btn");
		app.waitForToast(text(R.string.reset_layout_label_send_success));
		app.tap("fastreg_layout_service_terms");
		app.waitFor(WebViewActivity.class);
		app.back();
		app.waitFor(FastRegisterActivity.class);
		TextView code = (TextView) screen.findViewById(R.id.fastreg_layout_code_btn);
		// Takes the countdown text after returning from the terms; it must still change after 2000
		// of settling.
		String shown = code.getText().toString();
		app.settle(2000);
		assertFalse(shown.equals(code.getText().toString()));
	}

	@Test
	public void theTermsOpenFromTheFastRegistration() throws Exception {
		openLogin();
		app.tap("login_activity_weibo");
		app.waitFor(FastRegisterActivity.class);
		app.tap("fastreg_layout_service_terms");
		assertTermsShown();
		app.back();
		app.waitFor(FastRegisterActivity.class);
	}

	private void assertTermsShown() throws Exception {
		WebViewActivity page = app.waitFor(WebViewActivity.class);
		assertEquals(text(R.string.about_label_terms), page.getTitle());
		String url = shadowOf((WebView) page.findViewById(R.id.webview_layout_page)).getLastLoadedUrl();
		// The terms come from the app's assets, and the asset itself is read to check its heading.
		assertEquals("file:///android_asset/html/terms_cn.html", url);
		InputStream in = context.getAssets().open("html/terms_cn.html");
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		assertTrue(s.next().contains("<h1>Terms of service</h1>"));
		s.close();
	}

}
