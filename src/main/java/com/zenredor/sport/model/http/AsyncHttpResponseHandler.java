package com.zenredor.sport.model.http;

/**
 * loopj 回调：子类重写 onSuccess(int, Header[], byte[]) 与 onFailure(int, Header[], byte[], Throwable)
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
