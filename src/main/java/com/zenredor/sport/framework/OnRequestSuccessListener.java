/*
 * Declares the single callback receiving a successful asynchronous request's result.
 */
package com.zenredor.sport.framework;

public interface OnRequestSuccessListener {
	/**
	 * 异步请求成功
	 */
	void onRequestSuccess(Object object);
}
