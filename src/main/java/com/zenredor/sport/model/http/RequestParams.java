package com.zenredor.sport.model.http;

/**
 * loopj 请求参数
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
