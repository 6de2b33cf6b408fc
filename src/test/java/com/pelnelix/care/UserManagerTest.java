/*
 * Checks what UserManager keeps across a simulated process restart made with AppDriver.newProcess.
 * A signed-in user's token, user and login flag come back and first run is over. A signed-out
 * user's user is not restored, and the manager reads as a guest.
 */
package com.pelnelix.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnelix.care.model.AccessToken;
import com.pelnelix.care.user.model.User;

import carelauncher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

	@Test
	public void tokenUserAndLoginStayAcrossARestart() throws Exception {
		UserManager manager = UserManager.getInstance();
		// A fresh app counts as a first run before anything is saved.
		assertTrue(manager.isFirstRun());
		manager.setToken(AccessToken.fromJson("{\"access_token\":\"tok-1\",\"is_guest\":false}"));
		manager.setUser(User.fromJson("{\"id\":12,\"first_name\":\"Li\",\"mobile\":\"13800000001\"}"));
		manager.setLogin(true);

		AppDriver.newProcess();
		// The instance is fetched again after the restart, so its state must come from what was
		// stored.
		UserManager restarted = UserManager.getInstance();
		assertFalse(restarted.isFirstRun());
		assertTrue(restarted.isLogin());
		assertFalse(restarted.isGuest());
		assertEquals("tok-1", restarted.getToken().getAccessToken());
		assertEquals(12, restarted.getUser().getId());
		assertTrue(restarted.isCurrentUser(12));
	}

	@Test
	public void aSignedOutUserIsNotRestored() throws Exception {
		UserManager manager = UserManager.getInstance();
		manager.setToken(AccessToken.fromJson("{\"access_token\":\"tok-2\"}"));
		manager.setUser(User.fromJson("{\"id\":5}"));
		manager.setLogin(false);

		AppDriver.newProcess();
		UserManager restarted = UserManager.getInstance();
		assertFalse(restarted.isLogin());
		assertNull(restarted.getUser());
		// With login false and no user restored, the manager reports a guest.
		assertTrue(restarted.isGuest());
	}

}
