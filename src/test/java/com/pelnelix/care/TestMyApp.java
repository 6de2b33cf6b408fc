package com.pelnelix.care;

import java.lang.reflect.Field;

/**
 * The app as Robolectric starts it for each test. Robolectric keeps static fields from one test to
 * the next, so the user singleton of the last test is dropped first, as a new process would have it.
 */
public class TestMyApp extends MyApp {

	@Override
	public void onCreate() {
		try {
			Field instance = UserManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}

}
