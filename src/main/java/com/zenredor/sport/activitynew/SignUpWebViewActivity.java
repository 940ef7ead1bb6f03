/*
 * Opens an event or vote page from the detailurl extra in a WebView, with a share button in the
 * title bar. The share content starts from the shareUrl, title and coverPic extras. The page can
 * replace it through the "order" interface, which posts WHAT_SHARE to handler; handler overwrites
 * those fields and opens the share popup. As in PayWebViewActivity, bindOrder exposes "order" only
 * to pages with the same origin as detailurl, checked on every link and every back step. After the
 * user picks a share target, shareToThirdListener reports the choice for share counting and
 * ignores the reply.
 */
package com.zenredor.sport.activitynew;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.ShareManage;
import com.zenredor.sport.personalcenter.SharePopupWindow;
import com.zenredor.sport.toolsnew.ObtainDeviceIdentificationUtil;
import com.zenredor.sport.util.JavaScriptInterface;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;

/**
 * 活动/投票详情与报名页：在网页中打开 detailurl，右上角可分享（shareUrl、title、coverPic）
 */
public class SignUpWebViewActivity extends BaseActivity implements View.OnClickListener, SharePopupWindow.ShareToThirdListener {
	private WebView wv_loadUrl;
	private JavaScriptInterface orderInterface;
	private View iv_share;
	/**
	 * The share fields are not final: handler overwrites them with the page's values, and
	 * showShare always reads the latest ones.
	 */
	private String detailurl, shareUrl, coverPic, title;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_signup);
		detailurl = getIntent().getStringExtra("detailurl");
		shareUrl = getIntent().getStringExtra("shareUrl");
		coverPic = getIntent().getStringExtra("coverPic");
		title = getIntent().getStringExtra("title");

		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		iv_share = findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_webview)).setText(title);
		wv_loadUrl = (WebView) findViewById(R.id.wv_loadurl_webview);
		wv_loadUrl.getSettings().setJavaScriptEnabled(true);
		wv_loadUrl.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				bindOrder(url);
				return false;
			}
		});
		// 只有与 detailurl 同源的页面能用 "order" 调回 App
		orderInterface = new JavaScriptInterface(this, handler);
		wv_loadUrl.addJavascriptInterface(orderInterface, "order");
		wv_loadUrl.loadUrl(detailurl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back_titlebar:
			finish();
			break;
		case R.id.iv_share:
			showShare();
			break;
		default:
			break;
		}
	}

	private void showShare() {
		// The shared popup is set up again on every call with the current fields, so values
		// supplied by the page replace the earlier ones.
		SharePopupWindow.getInstance().initPopupWindow(mContext, shareUrl, title, coverPic, iv_share);
		SharePopupWindow.getInstance().setShareToThirdListener(this);
		SharePopupWindow.getInstance().showPopupWindow();
	}

	/**
	 * 分享统计（与 LotteryActivity 相同）
	 */
	@Override
	public void shareToThirdListener(String type) {
		// Both response callbacks are empty, so the result of the counting request never reaches
		// the user.
		new ShareManage(this).shareToThird(UrlDataUtil.share_path, null, "3", SportApplication.getInstance().getUserName(),
				type, ObtainDeviceIdentificationUtil.getIMEI(this), "1", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					}
				});
	}

	/**
	 * 网页里点分享时（JavaScriptInterface 发来 what 3），用网页给的内容分享
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only WHAT_SHARE is handled; any other message is ignored.
			if (msg.what == JavaScriptInterface.WHAT_SHARE) {
				Bundle bundle = msg.getData();
				title = bundle.getString("title");
				shareUrl = bundle.getString("shareUrl");
				coverPic = bundle.getString("coverPic");
				showShare();
			}
		}
	};

	/**
	 * 返回键先在网页内后退，退到头再关闭
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_loadUrl.canGoBack()) {
			WebBackForwardList history = wv_loadUrl.copyBackForwardList();
			// The entry before the current one is the page goBack will show, so "order" is bound
			// for that page before navigating; canGoBack makes the index at least 0.
			bindOrder(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
			wv_loadUrl.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void bindOrder(String url) {
		// A null detailurl or url, or a different scheme, host or port, removes the interface.
		if (detailurl != null && url != null && PayWebViewActivity.sameOrigin(Uri.parse(detailurl), Uri.parse(url))) {
			wv_loadUrl.addJavascriptInterface(orderInterface, "order");
		} else {
			wv_loadUrl.removeJavascriptInterface("order");
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy and must not be used afterwards.
		wv_loadUrl.destroy();
		super.onDestroy();
	}
}
