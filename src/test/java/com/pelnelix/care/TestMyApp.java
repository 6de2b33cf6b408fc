package com.pelnelix.care;

import java.lang.reflect.Field;

import com.easemob.chat.EMChatManager;

/**
 * The app as Robolectric starts it for each test. Robolectric keeps static fields from one test to
 * the next, so the user singleton and the chat session of the last test are dropped first, as a new
 * process would have them.
 */
public class TestMyApp extends MyApp {

	@Override
	public void onCreate() {
		try {
			Field instance = UserManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			EMChatManager.getInstance().logout();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}

}
