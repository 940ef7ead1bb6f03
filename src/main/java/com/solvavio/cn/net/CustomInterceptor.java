/*
 * OkHttp interceptor that rebuilds each outgoing request with a userId header, then passes it on
 * down the chain.
 */
package com.solvavio.cn.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给会员卡服务器的每个请求加上用户标识头（userId）
 */
public class CustomInterceptor implements Interceptor {

    private String userId;

    public CustomInterceptor(String userId) {
        this.userId = userId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // A null id sends the request unchanged instead of adding an empty header.
        if (userId != null) {
            // header() replaces any value already set under this name, so exactly one userId
            // header goes out.
            builder.header("userId", userId);
        }
        return chain.proceed(builder.build());
    }
}
