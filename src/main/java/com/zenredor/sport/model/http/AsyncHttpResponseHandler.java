/*
 * Keeps each response handler strongly reachable from its first message until its finish message
 * is handled. This way subclass callbacks are not lost while the request is running.
 */
package com.zenredor.sport.model.http;

import android.os.Message;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * loopj 回调：子类重写 onSuccess(int, Header[], byte[]) 与 onFailure(int, Header[], byte[], Throwable)
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	/** loopj 1.4.4 的主线程 Handler 只弱引用回调：请求结束前在这里留住它，免得被回收后回调丢失 */
	private static final Set<AsyncHttpResponseHandler> pending = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	@Override
	protected void sendMessage(Message msg) {
		pending.add(this);
		super.sendMessage(msg);
	}

	@Override
	protected void handleMessage(Message msg) {
		// The finish callback runs before the handler is removed from the set.
		super.handleMessage(msg);
		if (msg.what == FINISH_MESSAGE) {
			pending.remove(this);
		}
	}
}
