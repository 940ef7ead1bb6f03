/*
 * Adds two failure callbacks, with and without a message, to the success callback.
 */
package com.zenredor.sport.framework;

public interface OnRequestListener extends OnRequestSuccessListener {

	/**
	 * 异步请求失败
	 */
	void onRequestFailed();

	/**
	 * 异步请求失败，附带失败信息
	 */
	void onRequestFailed(String failString);
}
