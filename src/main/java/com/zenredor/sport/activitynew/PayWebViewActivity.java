/*
 * Loads the payment page given in the "payurl" extra into a WebView with JavaScript on, and
 * exposes a JavaScriptInterface named "order" to it. The interface is tied to the origin of the
 * pay URL. On every link navigation and every back step, bindOrder adds the interface when the
 * target shares scheme, host and port with the pay URL and removes it otherwise. sameOrigin is
 * public static and is also used by SignUpWebViewActivity.
 */
package com.zenredor.sport.activitynew;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.util.JavaScriptInterface;

/**
 * 支付宝网页支付：打开服务器给出的支付地址（extra "payurl"）
 */
public class PayWebViewActivity extends BaseActivity implements View.OnClickListener {
	private WebView wv_loadUrl;
	private Uri payUri;
	private JavaScriptInterface orderInterface;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_simple);
		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_webview)).setText("支付");
		wv_loadUrl = (WebView) findViewById(R.id.wv_loadurl_webview);
		wv_loadUrl.getSettings().setJavaScriptEnabled(true);
		final String payUrl = getIntent().getStringExtra("payurl");
		// When the extra is missing, payUri stays null and every later bindOrder call removes the
		// interface.
		payUri = payUrl == null ? null : Uri.parse(payUrl);
		orderInterface = new JavaScriptInterface(this);
		wv_loadUrl.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				bindOrder(url);
				// Returning false lets the WebView load the link itself; the override exists only
				// to rebind "order" first.
				return false;
			}
		});
		// 页面里的支付结果按钮通过 "order" 调回 App（仅限支付地址同源页面）
		wv_loadUrl.addJavascriptInterface(orderInterface, "order");
		wv_loadUrl.loadUrl(payUrl);
	}

	private void bindOrder(String url) {
		if (payUri != null && url != null && sameOrigin(payUri, Uri.parse(url))) {
			wv_loadUrl.addJavascriptInterface(orderInterface, "order");
		} else {
			wv_loadUrl.removeJavascriptInterface("order");
		}
	}

	public static boolean sameOrigin(Uri a, Uri b) {
		return a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
				&& a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
				&& a.getPort() == b.getPort();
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
			WebBackForwardList history = wv_loadUrl.copyBackForwardList();
			// The entry just before the current index is the page goBack will show, so the
			// interface is set for that page before navigating. canGoBack makes this index at
			// least 0.
			bindOrder(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
			wv_loadUrl.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and it must not be used afterwards.
		wv_loadUrl.destroy();
		super.onDestroy();
	}
}
