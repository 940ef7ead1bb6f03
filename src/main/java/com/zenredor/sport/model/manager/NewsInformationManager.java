/*
 * Posts news requests through BaseManager's shared params and client: the channel list, one page
 * of a channel's news, and that channel's live news. The two channel calls key FKEY on channel_id.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.FKEYUtil;

public class NewsInformationManager extends BaseManager {

	public NewsInformationManager(Context mContext) {
		super(mContext);
	}

	/**
	 * 获取频道列表
	 * 
	 * @param url
	 * @param jsonHttpResponseHandler
	 */
	public void getChannelList(String url,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		// No keys are added here; the post sends whatever the shared params object already holds
		// on this instance.
		if (params != null) {
			client.post(url, params, jsonHttpResponseHandler);
		}
	}

	/**
	 * 获取新闻列表
	 * 
	 * @param url
	 * @param channel_id
	 * @param current
	 * @param jsonHttpResponseHandler
	 */
	public void getNewsList(String url, String channel_id, String current,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		if (params != null) {
			params.put("channel_id", channel_id);
			params.put("FKEY", FKEYUtil.obtainFKEY(channel_id));
			// current is forwarded unchanged, so the caller supplies the page value as text.
			params.put("current", current);
			client.post(url, params, jsonHttpResponseHandler);
		}
	}

	/**
	 * 获取直播中的新闻列表
	 * 
	 * @param url
	 * @param channel_id
	 * @param jsonHttpResponseHandler
	 */
	public void getNewsListIsBroadcasting(String url, String channel_id,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		if (params != null) {
			params.put("channel_id", channel_id);
			params.put("FKEY", FKEYUtil.obtainFKEY(channel_id));
			client.post(url, params, jsonHttpResponseHandler);
		}
	}

}
