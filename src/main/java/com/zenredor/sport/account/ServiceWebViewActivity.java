/*
 * Shows the service agreement page from the server in a WebView, with JavaScript on; links open
 * inside the view, and Back steps through the page history before closing.
 */
package com.zenredor.sport.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.util.UrlDataUtil;

/**
 * 登录/注册页的《服务协议》，在网页中显示
 */
public class ServiceWebViewActivity extends BaseActivity implements View.OnClickListener {
	/** 服务协议页面（服务器上的路径） */
	public static final String SERVICE_PATH = "/m/service.html";
	private WebView wv_loadUrl;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_simple);
		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_webview)).setText("服务协议");
		wv_loadUrl = (WebView) findViewById(R.id.wv_loadurl_webview);
		wv_loadUrl.getSettings().setJavaScriptEnabled(true);
		wv_loadUrl.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the link itself instead of handing it to
				// another app.
				return false;
			}
		});
		// The full address is the server base path from UrlDataUtil plus SERVICE_PATH.
		wv_loadUrl.loadUrl(UrlDataUtil.serverPath_base + SERVICE_PATH);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.include_back_titlebar) {
			finish();
		}
	}

	/**
	 * 返回键先在网页内后退，退到头再关闭
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_loadUrl.canGoBack()) {
			wv_loadUrl.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView before the activity is torn down.
		wv_loadUrl.destroy();
		super.onDestroy();
	}
}
