/*
 * Shows a news article in a WebView and lets the user share it through the Umeng social SDK. The
 * article URL, title and cover image arrive as intent extras in onCreate and are kept in fields
 * for the page load and for building share content. Links to other hosts open outside the app, and
 * JavaScript alert and confirm calls become native dialogs. Tapping share registers the two WEIXIN
 * handlers and shows a hidden grid panel; picking a grid item posts the share and then reports it
 * to the server with the device ID and user name.
 */
package com.zenredor.sport.newsinformation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.ShareManage;
import com.zenredor.sport.util.JavaScriptInterface;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share service in mController is created only in share(), and postFromShare depends on it.
 * The panel that calls postFromShare stays hidden until share() has run.
 */
public class DetailWebViewActivity extends BaseActivity implements View.OnClickListener{
	private WebView wv_loadUrl;

	// 分享
	private View mShareView;
	private Button mShareCancle;
	private GridView mShareGrid;
	private UMSocialService mController;
	private String news_url;
	private String coverPic;
	private String title;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this call
		// must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_newsinformation);
		intent= getIntent();
		news_url = intent.getStringExtra("news_url");
		title = intent.getStringExtra("title");
		coverPic = intent.getStringExtra("coverPic");

		// The no-argument findViewById is this class's own private method, not the framework
		// lookup. It also calls initShare, so the share panel exists before initView loads the
		// page.
		findViewById();
		initView(news_url);
		Logger.e("news_url",news_url+"      coverPic："+coverPic+"title："+title);
	}

	private void findViewById() {
		wv_loadUrl = (WebView) findViewById(R.id.wv_loadurl_paymode);
		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		initShare();
	}

	@SuppressLint("JavascriptInterface") 
	private void initView(String url) {
		wv_loadUrl.getSettings().setJavaScriptEnabled(true);
 
		// The client keeps pages on the article's own host inside the WebView and sends links to
		// any other host to the system.
		wv_loadUrl.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(url).getHost();
				// If news_url is on host a.com and the link is on b.com, the link goes out as an
				// ACTION_VIEW intent, and returning true stops the WebView from loading it. A URL
				// with no host, such as about:blank, gets false and loads in place.
				if (host != null && !host.equalsIgnoreCase(Uri.parse(news_url).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				return false;
			};

			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(DetailWebViewActivity.this, "页面发生错误："+errorCode, Toast.LENGTH_LONG).show();
				
			}
		});

		// 支持JavaScript的WebChromeClient
		wv_loadUrl.setWebChromeClient(new WebChromeClient() {
			// 支持js的alert弹出框

			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {

				// Returning true below means the page script stays blocked until result.confirm()
				// or result.cancel() is called, so each way out of the dialog must call one of
				// them.
				AlertDialog.Builder builder = new AlertDialog.Builder(DetailWebViewActivity.this);

				builder.setTitle(message).setPositiveButton("alert",

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,

							int which) {

						result.confirm();

						System.out
								.println("---------------------------->alert");
					}

				});

				// Dismissing the dialog with back or an outside tap has no button press, so this
				// listener releases the waiting script through cancel.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});

				builder.create().show();

				System.out.println("---------------onJsAlert------------");
				return true; // 返回true表示已自行处理

			}

			// 支持js的confirm弹出框

			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						DetailWebViewActivity.this);

				builder.setTitle(message)

				.setNegativeButton(
						"CANCEL",

						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,

							int which) {
								result.cancel();
								System.out
										.println("---------------------------->CANCEL");
							}
						})

				.setPositiveButton("OK",

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,

					int which) {

						result.confirm();

						System.out.println("---------------------------->OK");
					}

				});

				builder.create().show();

				System.out.println("---------------onJsConfirm------------");
				return true;

			}

			// 支持js的prompt弹出框

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {

				// Returning false leaves prompt() to the WebView's default handling.
				return false;

			}

		});

		// The interface is added before loadUrl so the first page can already see it as the global
		// object order. The "" + url concatenation turns a null URL into the string "null".
		wv_loadUrl.addJavascriptInterface(new JavaScriptInterface(this), "order");
		wv_loadUrl.loadUrl("" + url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back_titlebar:
			DetailWebViewActivity.this.finish();
			break;
			
	
		case R.id.share_cancle:
			mShareView.setVisibility(View.GONE);
			break;
		// 分享按钮
		case R.id.iv_share:
			share();
			break;
		default:
			break;
		}

	}

	/**
	 * Each call fetches the service by the same descriptor and registers two WEIXIN handlers: one
	 * for direct chat and one with setToCircle(true) for the circle feed.
	 */
	private void share() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		// 微信
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";

		UMWXHandler wxHandler = new UMWXHandler(getApplication(), appId,
				appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getApplication(), appId,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		mShareView.setVisibility(View.VISIBLE);
	}

	private void initShare() {
		mShareView = findViewById(R.id.venude_share_view);
		mShareView.setVisibility(View.GONE);

		mShareGrid = (GridView) findViewById(R.id.share_grid);
		mShareGrid.setAdapter(new ShareAdapter());
		// Grid positions follow ShareAdapter's array order: 0 maps to SINA with type "1", 1 to
		// WEIXIN_CIRCLE with "2", and 2 to WEIXIN with "3". Reordering either side breaks the
		// mapping.
		mShareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch (position) {
				case 0:
					postFromShare(SHARE_MEDIA.SINA, "1");
					break;
				case 1:
					postFromShare(SHARE_MEDIA.WEIXIN_CIRCLE, "2");
					break;
				case 2:
					postFromShare(SHARE_MEDIA.WEIXIN, "3");
					break;

				default:
					break;
				}
			}

		});

		mShareCancle = (Button) findViewById(R.id.share_cancle);
		mShareCancle.setOnClickListener(this);
	}

	class ShareAdapter extends BaseAdapter {
		/**
		 * imgArray and textArray must have the same length and order, because getCount reads only
		 * imgArray and getView indexes both by position.
		 */
		private int[] imgArray = { R.drawable.bt_sina, R.drawable.bt_ring,
				R.drawable.bt_wx };

		private String[] textArray = { "新浪微博", "朋友圈", "微信", };

		@Override
		public int getCount() {

			return imgArray.length;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused. The panel shows
			// only three items.
			View view = LayoutInflater.from(DetailWebViewActivity.this).inflate(
					R.layout.umeng_bak_platform_item_simple, null);
			ImageView img = (ImageView) view
					.findViewById(R.id.umeng_socialize_full_alert_dialog_item_icon);
			TextView text = (TextView) view
					.findViewById(R.id.umeng_socialize_full_alert_dialog_item_status);
			img.setImageResource(imgArray[position]);
			text.setText(textArray[position]);
			return view;
		}

	}

	/**
	 * 设置分享内容并分享到第三方，然后上传服务器
	 */
	protected void postFromShare(SHARE_MEDIA shareMedia, String type) {
		// Integer.valueOf throws NumberFormatException on a non-numeric type. A number outside 1
		// to 3 sets no new content, so postShare sends whatever media was set earlier.
		switch (Integer.valueOf(type)) {
		case 1:
			SinaShareContent  sinaContent = new SinaShareContent();
			sinaContent.setShareContent(title+news_url);
			sinaContent.setTitle(title);
			sinaContent.setTargetUrl(news_url);

			sinaContent.setShareMedia(new UMImage(this, coverPic));
			mController.setShareMedia(sinaContent);
			break;
		case 2:
			CircleShareContent weixinContent2 = new CircleShareContent();
			weixinContent2.setShareContent(title);
			weixinContent2.setTitle(title);
			weixinContent2.setTargetUrl(news_url);
			weixinContent2.setShareMedia(new UMImage(mContext,
					coverPic));
			mController.setShareMedia(weixinContent2);
			break;
		case 3:
			WeiXinShareContent weixinContent3 = new WeiXinShareContent();
			weixinContent3.setShareContent(title);
			weixinContent3.setTitle(title);
			weixinContent3.setTargetUrl(news_url);
			weixinContent3.setShareMedia(new UMImage(mContext,
					coverPic));
			mController.setShareMedia(weixinContent3);

			break;
		}

		// The share listener is null, so uploadShareRecord runs right after posting, whether or
		// not the share completes.
		mController.postShare(this, shareMedia, null);
		uploadShareRecord(type);
	}
	
	
	/**
	 * 分享记录上传服务器
	 */
	private String uploadShareRecord(String type){
		// us_third_pk comes from the venue_venue_id extra, which onCreate does not read and which
		// may be absent, giving null. The fixed values "3" and "1" are sent with every record.
		String us_device_num  = getIMEI(this); //设备号
		String us_third_pk = intent.getStringExtra("venue_venue_id");
		String user_id = SportApplication.getInstance().getUserName(); 
		
		ShareManage shareManage = new ShareManage(this);
		shareManage.shareToThird(UrlDataUtil.share_path,us_third_pk,"3", user_id, type, us_device_num,"1", new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The response body is decoded with the platform default charset before JSON
				// parsing. Malformed JSON is only printed.
				String str = new String(responseBody);
				try {
					JSONObject ob = new JSONObject(str);
					ob.getString("code").equals("0000");
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.d("TAG", "111111111111111111111111111111111111111111111111111111");
			}
		});
		// The method always returns null; the server's answer is available only inside the
		// handler.
		return null;
	}
	 
	 private static String getIMEI(Context ct) { 
		   TelephonyManager tm = (TelephonyManager) ct.getSystemService(Context.TELEPHONY_SERVICE); 
		   // getDeviceId needs the READ_PHONE_STATE permission and can return null on devices
		   // without telephony.
		   return tm.getDeviceId();
		} 
	 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Loading about:blank before finish stops the page's scripts and media right away.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			wv_loadUrl.loadUrl("about:blank"); // 加载空白页
			this.finish();
			Log.i("testwebview", "===>>>2");
		}
		// Returning true for every key code consumes all key events, not only BACK.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Pausing and resuming the WebView with the activity stops and restarts its timers and
			// media; any exception here is ignored.
			wv_loadUrl.onResume();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			wv_loadUrl.onPause();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The WebView is destroyed after super.onDestroy, and any exception from destroy is
			// ignored.
			wv_loadUrl.destroy();
		} catch (Exception e) {
		}
	}
}
