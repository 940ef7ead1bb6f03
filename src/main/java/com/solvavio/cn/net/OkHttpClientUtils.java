/*
 * Keeps one shared OkHttp client for synchronous POST calls and logs its traffic. getOkClient
 * stores the user id in JsonUtils and builds the client on first use with 20-second timeouts, the
 * logging interceptor and a CustomInterceptor for that id. It then returns the singleton, and
 * requestPost sends through that shared client. A getter must run before any requestPost call.
 */
package com.solvavio.cn.net;

import com.solvavio.cn.util.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ralvidex.model.JsonUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Okhttp封装工具类
 *
 */

public class OkHttpClientUtils implements HttpLoggingInterceptor.Logger {
    /**
     * Built during class initialization, so the constructor has already set mHttpLogInterceptor
     * before any static method can read it. mHttpLogInterceptor has no initializer of its own,
     * which keeps that value from being reset.
     */
    public static final OkHttpClientUtils mOkClient = new OkHttpClientUtils();
    public static HttpLoggingInterceptor mHttpLogInterceptor;
    private static OkHttpClient mOkHttpClient;

    private OkHttpClientUtils() {
        mHttpLogInterceptor = new HttpLoggingInterceptor(this);
        mHttpLogInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
    }

    /**
     * JsonUtils.userId is replaced on every call, but the client keeps the CustomInterceptor made
     * with the first call's userId.
     */
    public static OkHttpClientUtils getOkClient(String userId) {
        JsonUtils.userId = userId;
        getOkHttpClient(userId);
        return mOkClient;
    }

    public static OkHttpClient getOkHttpClient(String userId) {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
            mOkHttpClient = mOkHttpClient
                    .newBuilder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(mHttpLogInterceptor)
                    .addInterceptor(new CustomInterceptor(userId))
                    .build();
        }
        return mOkHttpClient;
    }

    public Response requestPost(String key, String value, String Url, RequestBody mRequestBody) throws IOException {
        Request reuqestEntity = new Request.Builder()
                .addHeader(key, value)
                .url(Url)
                .post(mRequestBody)
                .build();
        // execute() blocks the calling thread until the reply arrives or a 20-second timeout hits,
        // and throws IOException on failure. The caller owns the returned Response and must close
        // it.
        return mOkHttpClient.newCall(reuqestEntity)
                .execute();
    }

    /**
     * 请求服务器
     *
     * @param Url          请求地址
     * @param mRequestBody 请求body数据
     * @return Response 返回数据
     * @throws IOException 异常
     */
    public Response requestPost(String Url, RequestBody mRequestBody) throws IOException {
        Request reuqestEntity = new Request.Builder()
                .url(Url)
                .post(mRequestBody)
                .build();
        return mOkHttpClient.newCall(reuqestEntity)
                .execute();
    }

    /**
     * HttpLoggingInterceptor.log
     *
     * @param message 消息
     */
    @Override
    public void log(String message) {
        LogUtil.e("RequestLog", "OkHttp: " + message);
    }
}
