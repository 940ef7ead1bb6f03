/*
 * Implements every request callback as an empty method, so a subclass overrides only those it
 * needs.
 */
package com.zenredor.sport.framework;

public class OnRequestListenerImpl implements OnRequestListener {
	@Override
	public void onRequestFailed() {

	}

	@Override
	public void onRequestFailed(String failString) {

	}

	@Override
	public void onRequestSuccess(Object obj) {

	}

}
