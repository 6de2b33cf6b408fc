/*
 * Robolectric tests of the app's start. A first run passes through IntroduceActivity, where two
 * swipes and a tap on the flipper item lead to MainActivity, signed in as a guest with
 * MainFragment in the content frame. A later run goes straight to MainActivity as a guest holding
 * an access token. Each test assigns app, and stop() ends it after the test.
 */
package com.pelnelix.care.ui;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnelix.care.UserManager;
import com.pelnelix.care.main.fragment.MainFragment;
import com.pelnelix.care.main.ui.MainActivity;

import carelauncher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private AppDriver app;

	@After
	public void stop() {
		// Each test assigns app before its first step, and it is stopped here after the test.
		app.stop();
	}

	@Test
	public void firstRunShowsTheIntroductionThenTheGuestReachesTheMainScreen() {
		app = AppDriver.start();
		app.waitFor(IntroduceActivity.class);
		// The two swipes page through the introduction before the flipper item can be tapped.
		app.swipe(true);
		app.swipe(true);
		app.tap("view_flipper_item_tv");

		MainActivity main = app.waitFor(MainActivity.class);
		assertTrue(UserManager.getInstance().isGuest());
		assertTrue(main.getSupportFragmentManager().findFragmentById(com.pelnelix.care.R.id.content_frame) instanceof MainFragment);
	}

	@Test
	public void aLaterRunLogsInAsGuestWithoutTheIntroduction() {
		// The flag is cleared before AppDriver.start, so the start takes the returning-user path
		// and no IntroduceActivity is awaited.
		UserManager.getInstance().setFirstRun(false);
		app = AppDriver.start();
		app.waitFor(MainActivity.class);
		assertTrue(UserManager.getInstance().isGuest());
		assertTrue(UserManager.getInstance().getToken().getAccessToken() != null);
	}

}
