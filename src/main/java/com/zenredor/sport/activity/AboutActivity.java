/*
 * Displays a web page in a WebView with a back button. The caller can choose the page and the
 * header text through the TITLE and URL extras; if it does not, a fixed about page is loaded.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;

@SuppressLint("SetJavaScriptEnabled")
public class AboutActivity extends BaseActivity {

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	@XML(id = R.id.web_v)
	private WebView v_web;

	@XML(id = R.id.top_title_xt)
	private TextView xt_top_title;

	@XML(id = R.id.back_im)
	private ImageView im_back;

	public static final String URL = "URL";

	public static final String TITLE = "TITLE";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.acitivity_about);

	}

	@Override
	public void onBindData() {

		super.onBindData();

		// JavaScript stays on for every page this screen shows, including pages reached by
		// following links.
		v_web.getSettings().setJavaScriptEnabled(true);

		// URL is read only when TITLE is present. Without TITLE the header keeps its layout text
		// and the fixed page is used.
		if (getIntent().getStringExtra(TITLE) != null) {

			xt_top_title.setText(getIntent().getStringExtra(TITLE));

			v_web.loadUrl(getIntent().getStringExtra(URL));

		} else {

			v_web.loadUrl("http://www.sportapp.example/application/about.html");

		}

		v_web.setWebViewClient(new HelloWebViewClient());

	}

	@Override
	public void onBindListener() {

		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);

			}
		});

	}

	/**
	 * Returning true after loading the URL into the same view keeps every followed link inside
	 * this screen instead of passing it to another app.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
