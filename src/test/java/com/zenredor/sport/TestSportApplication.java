/*
 * Test application that resets shared state before the real SportApplication.onCreate runs. It
 * starts the backend and clears its store, drops any location property and restores the
 * coordinates in Constant. On shutdown it lets pending replies arrive before super.onTerminate.
 */
package com.zenredor.sport;

import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.Constant;

import backend.Backend;

/**
 * Robolectric uses this class (Test + the manifest's application class) in tests: it starts the
 * backend stand-in before the app's classes read their base addresses, and re-seeds its store so
 * each test starts from data.json, with no location fix until the test sets one (sport.location)
 * and the phone's last position as the app starts with it.
 */
public class TestSportApplication extends SportApplication {

	/**
	 * Captured once when the class loads, before any test changes Constant, so each onCreate can
	 * put the starting position back.
	 */
	private static final String LATITUDE = Constant.latitude, LONGITUDE = Constant.longitude;

	@Override
	public void onCreate() {
		// Must come before super.onCreate, because the app reads the backend's base addresses
		// while it starts.
		Backend.start().reset();
		System.clearProperty("sport.location");
		Constant.latitude = LATITUDE;
		Constant.longitude = LONGITUDE;
		super.onCreate();
	}

	/** Answers to requests that the test left running reach this test's app, not the next test's. */
	@Override
	public void onTerminate() {
		// Settles before super.onTerminate, so late replies are handled while this app still
		// exists.
		AppTest.settle(100);
		super.onTerminate();
	}
}
