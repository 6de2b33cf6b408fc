package com.pelnelix.care;

import carelauncher.AppDriver;

/**
 * The app as Robolectric starts it for each test. Robolectric keeps static fields from one test to
 * the next, so what the last test's process kept there is dropped first, as a new process would have it.
 */
public class TestMyApp extends MyApp {

	@Override
	public void onCreate() {
		try {
			AppDriver.dropStatics();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}

}
