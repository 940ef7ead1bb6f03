/*
 * Gives the chat SDK's send callback an empty body for success, error and progress, so a subclass
 * overrides only what it reacts to.
 */
package com.zenredor.sport.chat;

import com.easemob.EMCallBack;

/**
 * Empty default bodies, so a subclass only overrides the callbacks it needs.
 */
public class EMCallBackImpl implements EMCallBack {
	@Override
	public void onSuccess() {

	}

	@Override
	public void onError(int code, String message) {

	}

	@Override
	public void onProgress(int progress, String status) {

	}
}
