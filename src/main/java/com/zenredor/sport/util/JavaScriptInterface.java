/*
 * Connects a page loaded in a WebView to the app. share packs its three strings into a Bundle and
 * posts them to the page's Handler under WHAT_SHARE. goorder opens MyOrderReadActivity directly,
 * and closes the current screen only when the context is an Activity.
 */
package com.zenredor.sport.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.zenredor.sport.activitynew.MyOrderReadActivity;

/**
 * 网页里的 JS 调用 App 的接口（以 "order" 名注入 WebView）
 */
public class JavaScriptInterface {
	/** 分享：msg.what 为 3，Bundle 里有 title、shareUrl、coverPic */
	public static final int WHAT_SHARE = 3;

	private Context mContext;
	private Handler mHandler;

	public JavaScriptInterface(Context context) {
		this.mContext = context;
	}

	public JavaScriptInterface(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	/**
	 * 网页要求分享：交给页面的 Handler 弹出分享框
	 */
	@JavascriptInterface
	public void share(String title, String shareUrl, String coverPic) {
		// An instance made with the one-argument constructor has a null Handler, so share calls
		// from the page are dropped silently.
		if (mHandler == null) {
			return;
		}
		// Methods exposed to JavaScript run on a WebView background thread, so the data is posted
		// to the Handler to reach that Handler's own thread.
		Message msg = mHandler.obtainMessage(WHAT_SHARE);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("shareUrl", shareUrl);
		bundle.putString("coverPic", coverPic);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * 网页要求查看订单：打开我的订单并关闭当前网页
	 */
	@JavascriptInterface
	public void goorder() {
		Intent intent = new Intent(mContext, MyOrderReadActivity.class);
		mContext.startActivity(intent);
		if (mContext instanceof Activity) {
			((Activity) mContext).finish();
		}
	}
}
