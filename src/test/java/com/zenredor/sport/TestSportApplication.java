package com.zenredor.sport;

import backend.Backend;

/**
 * Robolectric uses this class (Test + the manifest's application class) in tests: it starts the
 * backend stand-in before the app's classes read their base addresses, and re-seeds its store so
 * each test starts from data.json.
 */
public class TestSportApplication extends SportApplication {

	@Override
	public void onCreate() {
		Backend.start().reset();
		super.onCreate();
	}
}
