/*
 * Shows a web payment page in a WebView and lets the page's script steer navigation once it is
 * done. onBindData turns on JavaScript, loads the address passed in the launching intent's URL
 * extra, and exposes this activity to the page under the name "pay", making each
 * @JavascriptInterface method callable from script. Those methods broadcast finish requests to
 * other screens, whose own receivers close them, then finish this screen and in some cases open a
 * follow-up one. HelloWebViewClient keeps the bridge attached only while navigation stays on the
 * host of the starting address.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;

public class PayActivity extends BaseActivity
{
	/**
	 * Intent extra key for the page address. It is read once at load time and again on every
	 * navigation to compare hosts.
	 */
	public static final String URL = "URL";
	public static final int FINISH = 0;

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.top_title_xt)
	private TextView xt_top_title;

	@XML(id = R.id.web_v)
	private WebView v_web;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.activity_pay);
	}

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onBindData()
	{
		super.onBindData();
		v_web.getSettings().setJavaScriptEnabled(true);
		v_web.loadUrl(getIntent().getStringExtra(URL));
		v_web.setWebViewClient(new HelloWebViewClient());
		// Page script reaches govenues, goorder and the others through the name "pay";
		// HelloWebViewClient re-adds or removes the bridge under this same name.
		v_web.addJavascriptInterface(this, "pay");
	}

	@JavascriptInterface
	public void govenues()
	{
		// Each broadcast sets BROAD_TYPE to the target screen's own FINISH constant and uses that
		// screen's BROAD action, so only the matching screen reacts.
		Intent broad = new Intent(PlaceInfoActivity.BROAD);
		broad.putExtra("BROAD_TYPE", PlaceInfoActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(PlaceBookActivity.BROAD);
		broad.putExtra("BROAD_TYPE",
		               PlaceBookActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(ConfirmBookInfoActivity.BROAD);
		broad.putExtra("BROAD_TYPE", ConfirmBookInfoActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(PlacePayActivity.BROAD);
		broad.putExtra("BROAD_TYPE", PlacePayActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(BookInfoActivity.BROAD);
		broad.putExtra("BROAD_TYPE", BookInfoActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(BookListActivity.BROAD);
		broad.putExtra("BROAD_TYPE", BookListActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(PlaceCollectActivity.BROAD);
		broad.putExtra("BROAD_TYPE", PlaceCollectActivity.FINISH);
		sendBroadcast(broad);

		finish();
		overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
	}

	@JavascriptInterface
	public void goorder()
	{

		// Closes the same chain as govenues, then opens a fresh BookListActivity once the old one
		// has been told to finish.
		Intent broad = new Intent(PlaceInfoActivity.BROAD);
		broad.putExtra("BROAD_TYPE", PlaceInfoActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(BookListActivity.BROAD);
		broad.putExtra("BROAD_TYPE", BookListActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(PlaceBookActivity.BROAD);
		broad.putExtra("BROAD_TYPE",
		               PlaceBookActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(ConfirmBookInfoActivity.BROAD);
		broad.putExtra("BROAD_TYPE", ConfirmBookInfoActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(PlacePayActivity.BROAD);
		broad.putExtra("BROAD_TYPE", PlacePayActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(BookInfoActivity.BROAD);
		broad.putExtra("BROAD_TYPE", BookInfoActivity.FINISH);
		sendBroadcast(broad);

		// A second broadcast to the book list action with type 3, sent after its FINISH. What type
		// 3 does is decided by that screen's receiver.
		broad = new Intent(BookListActivity.BROAD);
		broad.putExtra("BROAD_TYPE", 3);
		sendBroadcast(broad);

		// finish() only schedules the close, so the startActivity call below still runs with this
		// activity's context.
		finish();
		startActivity(new Intent(context(), BookListActivity.class));
		overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
	}

	@JavascriptInterface
	public void goactivitys()
	{

		Intent broad = new Intent(OnLineActivity.BROAD);
		broad.putExtra("BROAD_TYPE", OnLineActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(OffLineActivity.BROAD);
		broad.putExtra("BROAD_TYPE", OffLineActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(MyCollectActivity.BROAD);
		broad.putExtra("BROAD_TYPE", MyCollectActivity.FINISH);
		sendBroadcast(broad);

		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
	}
	
	@JavascriptInterface
	public void gomyapplys()
	{
		Intent broad = new Intent(OnLineActivity.BROAD);
		broad.putExtra("BROAD_TYPE", OnLineActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(OffLineActivity.BROAD);
		broad.putExtra("BROAD_TYPE", OffLineActivity.FINISH);
		sendBroadcast(broad);

		broad = new Intent(MyCollectActivity.BROAD);
		broad.putExtra("BROAD_TYPE", MyCollectActivity.FINISH);
		sendBroadcast(broad);

		finish();
		Intent intent = new Intent(context(), MyAttendActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
	}
	
	/**
	 * Closes nothing and leaves this page open; it only asks OffLineActivity's receiver to apply
	 * ADD_APPLAY_COUNT.
	 */
	@JavascriptInterface
	public void addCount()
	{
		
		Intent broad = new Intent(OffLineActivity.BROAD);
		broad.putExtra("BROAD_TYPE", OffLineActivity.ADD_APPLAY_COUNT);
		sendBroadcast(broad);
		
	}

	@Override
	public void onBindListener()
	{
		im_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
	}

	private class HelloWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// A URL with no host yields null, which removes the bridge. For example, if the start
			// page is on host a and a link leads to host b, the hosts differ and "pay" is removed.
			// A later link back to host a re-adds it. The host comparison ignores case.
			String host = Uri.parse(url).getHost();
			String payHost = Uri.parse(getIntent().getStringExtra(URL)).getHost();
			if (host != null && host.equalsIgnoreCase(payHost))
			{
				view.addJavascriptInterface(PayActivity.this, "pay");
			}
			else
			{
				view.removeJavascriptInterface("pay");
			}
			// Returning true stops the WebView from loading the URL itself. This loadUrl therefore
			// performs the navigation, after the bridge has been adjusted for the new host.
			view.loadUrl(url);
			return true;
		}
	}
}
