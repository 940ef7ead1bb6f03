/*
 * Base for services that send HTTP requests through RequestClient and turn the responses into
 * results for a listener. The context is held weakly, so a pending request does not keep it alive;
 * failure handlers check it before showing a toast. Every request variant passes a successful
 * body, with its requestType and listener, to the abstract parseData that subclasses implement.
 * The variants differ in HTTP method, logging, and whether an OnRequestListener hears about
 * failures.
 */
package com.zenredor.sport.account;

import android.app.Activity;
import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenredor.sport.R;
import com.zenredor.sport.framework.OnRequestListener;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.framework.RequestClient;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.NetUtil;
import com.zenredor.sport.util.Util;

import java.lang.ref.WeakReference;

/**
 * Base class for services that send requests and parse their responses
 */
public abstract class BaseService {
    /**
     * Weak reference to the context
     **/
    private WeakReference<Context> mContext;
    private Activity mActivity;

    /**
     * Construction Method
     */
    public BaseService(Context context) {
        mContext = new WeakReference<Context>(context);
    }
    /**
     * Leaves mContext null. addCommonParams, cancel and the failure handlers dereference mContext,
     * so they need the context constructor.
     */
    public BaseService(){

    }

    /**
     * Adds to the given params and returns the same object, so calls can be chained.
     */
    public RequestParams addParmas(RequestParams mParams, String key, String value) {
        mParams.put(key, value);
        return mParams;
    }

    /**
     * Reads the client version and system type through the weakly held context.
     */
    public void addCommonParams(RequestParams params) {
        params.put("version",Util.getClientVersion(mContext.get()));
        params.put("systemType",Util.getSystemType(mContext.get()));
    }
    /**
     * Base Request Method:post
     *
     * @param url         Request URL
     * @param requestType Request Type
     * @param mListener   Request Success Listener
     */
    public void request(String url, RequestParams params, final int requestType,
                        final OnRequestSuccessListener mListener) {
        // The request URL, without its parameters, is written to the log.
        Logger.e("request",url);
        RequestClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                parseData(content, requestType, mListener);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failure shows a toast only while the context is still alive; a listener that is
                // an OnRequestListener is told through onRequestFailed.
                if (mContext.get() != null)
                    DialogUtil.showToast(mContext.get(), R.string.error_server_result);
                if (mListener instanceof OnRequestListener)
                    ((OnRequestListener) mListener).onRequestFailed();
            }
        });
    }
    /**
     * Does nothing if the context has been collected or RequestClient has no client for it.
     */
    public void cancel(){
        if(mContext.get()!=null&&RequestClient.getClient(mContext.get())!=null){
            RequestClient.getClient(mContext.get()).cancel();
        }
    }
    /**
     * Same as the first request overload, except that the response body is logged and the failure
     * toast sits in a try/catch. An exception while toasting then still lets onRequestFailed run.
     */
    public void request(String url, RequestParams params, final int requestType,
                        final OnRequestSuccessListener mListener ,String message) {
        RequestClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
            public void onStart() {
                if(mContext.get()!=null&&!NetUtil.hasNetwork(mContext.get())){
                } 
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Logger.e("accountRequest",content);
                parseData(content, requestType, mListener);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                try {
					if (mContext.get() != null)
					    DialogUtil.showToast(mContext.get(), R.string.error_server_result);
				} catch (Exception e) {
				}  
                if (mListener instanceof OnRequestListener)
                    ((OnRequestListener) mListener).onRequestFailed();
            }
        });
    }
    /**
     * On failure this overload only shows a toast and never calls onRequestFailed. Callers that
     * re-enable UI in that callback need another overload.
     */
    public void request(String url, RequestParams params, final int requestType,final boolean isShow,
            final OnRequestSuccessListener mListener ) {
RequestClient.post(url, params, new AsyncHttpResponseHandler() {
@Override
public void onStart() {
    super.onStart();
}

@Override
public void onSuccess(String content) {
    super.onSuccess(content);
    Logger.e("accountRequest",content);
    parseData(content, requestType, mListener);
}

@Override
public void onFailure(Throwable error, String content) {
    super.onFailure(error, content);
    try {
		if (mContext.get() != null)
		    DialogUtil.showToast(mContext.get(), R.string.error_server_result);
	} catch (Exception e) {
	}
}
});
}
	/**
	 * Sends the request through RequestClient.get. A failure only shows a toast, with no listener
	 * callback.
	 */
	public void post(String url, RequestParams params, final int requestType,
                     final OnRequestSuccessListener mListener ) {
        
		RequestClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Logger.e("accountRequest",content);
                parseData(content, requestType, mListener);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (mContext.get() != null)
                    DialogUtil.showToast(mContext.get(), R.string.error_server_result);
            }
        });
    }
    /**
     * Parse response data
     *
     * @param content     Response data
     * @param requestType Request Type
     * @param mListener   Request Success Listener
     */
    protected abstract void parseData(String content, int requestType, OnRequestSuccessListener mListener);
}
