/*
 * Shows one public-account article. It reads the message bean from the "message" extra, puts its
 * title in the nav bar and loads its pm_pagename field as a URL into a WebView. With no bean the
 * screen stays blank apart from the back button.
 */
package com.zenredor.sport.chat;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.domain.PublicAccountMessageBean;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;

/**
 * 公众号推送的一篇文章：标题，正文按文章地址在网页里打开
 */
public class PublicMessageDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_message_detail);
		PublicAccountMessageBean message = (PublicAccountMessageBean) getIntent().getSerializableExtra("message");
		ImageView back = (ImageView) findViewById(R.id.action_back);
		back.setImageResource(R.drawable.icon_back_black);
		back.setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.wv_message);
		webView.getSettings().setJavaScriptEnabled(true);
		// 文章里的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (message != null) {
			((TextView) findViewById(R.id.nav_title)).setText(message.getPm_title());
			// The title is set even when there is no page address; the WebView then stays empty.
			if (message.getPm_pagename() != null) {
				webView.loadUrl(message.getPm_pagename());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_back) {
			finish();
		}
	}
}
