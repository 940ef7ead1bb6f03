/*
 * Shows a lottery web page in a WebView and lets the page trigger sharing. onCreate binds the
 * views and the share panel, builds the page URL from ddhid, an FKEY and the current time, then
 * calls loadPage. With a network, a background thread POSTs the stored cookie value to the sign-up
 * endpoint, and on a 200 reply the main thread turns the returned data into a cookie string and
 * loads the page with it. Without a network the page loads at once with an empty cookie string.
 * The page reaches back through a JavaScript bridge named "order", whose share messages arrive at
 * `handler`, which fills title, news_url and coverPic and opens the share popup.
 */
package com.zenredor.sport.newsinformation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.chat.ForwardMessageActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.http.RequestParams;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.model.manager.ShareManage;
import com.zenredor.sport.personalcenter.SharePopupWindow;
import com.zenredor.sport.toolsnew.ObtainDeviceIdentificationUtil;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.JavaScriptInterface;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.NetUtil;
import com.zenredor.sport.util.ScreenUtils;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.view.guide.GuideManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 抽奖
 *
 */
public class LotteryActivity extends BaseActivity implements View.OnClickListener, SharePopupWindow.ShareToThirdListener {
	/**
	 * Built once in onCreate. Its host also decides which links stay inside the WebView.
	 */
	private String detailurl = "";
	private WebView wv_loadUrl;
	private RelativeLayout rl_titlebar;
	private RelativeLayout rl_info;
	/**
	 * Created with the activity on the main thread, so the background POST can post its result
	 * handling back to the UI thread through it.
	 */
	private Handler mHandler = new Handler();
	private View view_tips;
	private Intent intent;
	private View mShareView;
	private GridView mShareGrid;
	private Button mShareCancle;

	/**
	 * title, news_url and coverPic are set only when the page sends a WHAT_SHARE message, and the
	 * share methods read them from here.
	 */
	private String title;
	private String news_url;
	private UMSocialService mController;

	PersonalCenterManager mPersonalCenterMan;

	private ImageView iv_item_webview;
	private ImageView iv_webview_newsinformation;

	private String coverPic;

	/**
	 * Cookie value read from the application before each POST, with "0" turned into "". An empty
	 * value later means the value the server returns gets stored.
	 */
	private String cookies;
	private String userId;
	View parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Kept as the anchor view that SharePopupWindow is shown against.
		parent = LayoutInflater.from(mContext).inflate(R.layout.activity_webview_newsinformation_new, null);
		setContentView(parent);

		intent = getIntent();
		mPersonalCenterMan = new PersonalCenterManager(mContext);
		// Must run before loadPage, which uses wv_loadUrl, rl_titlebar and rl_info.
		findViewById();

		// Contains the current time, so each launch produces a different URL.
		detailurl = detailurlObtain();
		Logger.e("onCreate", "detailurl：" + detailurl);
		// 检测网络连接
		loadPage();

	}

	/**
	 * 拼接抽奖页面的地址
	 */
	private String detailurlObtain() {

		// The query string is whatever RequestParams.toString() produces for these three keys,
		// appended after "?" to UrlDataUtil.showDrawOpen.
		params = new RequestParams();
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("ddhid", ddhid);
		params.put("mydate", Util.getCurrentTime());
		return UrlDataUtil.showDrawOpen + "?" + params.toString();
	}

	protected RequestParams params;

	private void showDrawOpen() {
		mPersonalCenterMan.showDrawOpen(UrlDataUtil.showDrawOpen, Util.getCurrentTime(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				Logger.e("onSuccess", str);
			}

		});
	}

	/**
	 * Both branches hide the title bar and info panel and show the WebView. They differ only in
	 * whether a cookie is fetched first. The btn_info click calls this again to retry.
	 */
	private void loadPage() {
		if (NetUtil.hasNetwork(mContext)) {

			wv_loadUrl.setVisibility(View.VISIBLE);
			rl_titlebar.setVisibility(View.GONE);
			rl_info.setVisibility(View.GONE);
			initView();
		} else {
			rl_titlebar.setVisibility(View.GONE);
			rl_info.setVisibility(View.GONE);

			wv_loadUrl.setVisibility(View.VISIBLE);
			initView(detailurl, "");
		}
	}

	private void isNeverShowed() {
		if (GuideManager.isNeverShowed(mContext, "iv_item_webview_newsinformation")) {

			// 延时
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					view_tips = findViewById(R.id.view_tips);
					view_tips.setVisibility(View.VISIBLE);

					iv_item_webview = (ImageView) findViewById(R.id.iv_item_webview_newsinformation);
					// item点击提示
					iv_webview_newsinformation = (ImageView) findViewById(R.id.iv_webview_newsinformation);
					iv_item_webview.setVisibility(View.VISIBLE);
					iv_item_webview.setOnClickListener(LotteryActivity.this);

				}
			}, 1000);
		} else if (GuideManager.isNeverShowed(mContext, "iv_webview_newsinformation")) {
			// 延时
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					view_tips = findViewById(R.id.view_tips);
					view_tips.setVisibility(View.VISIBLE);

					iv_webview_newsinformation = (ImageView) findViewById(R.id.iv_webview_newsinformation);
					// item点击提示
					iv_webview_newsinformation.setVisibility(View.VISIBLE);
					iv_webview_newsinformation.setOnClickListener(LotteryActivity.this);

				}
			}, 1000);
		}
	}

	private void findViewById() {
		wv_loadUrl = (WebView) findViewById(R.id.wv_loadurl_paymode);
		rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
		rl_info = (RelativeLayout) findViewById(R.id.rl_info);
		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		findViewById(R.id.btn_info).setOnClickListener(this);

		// LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it is stale, and goes to the
		// network only when nothing is cached.
		wv_loadUrl.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		// 启用缓存
		wv_loadUrl.getSettings().setAppCacheEnabled(true);
		// 优先使用缓存
		wv_loadUrl.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		initShare();

	}

	/**
	 * userId is read on the main thread, and the blocking HTTP call runs on a new thread because
	 * Android forbids network I/O on the main thread.
	 */
	private void initView() {
		userId = SportApplication.getInstance().getUserName();
		new Thread(){
			public void run() {
				getHttpClientPost(UrlDataUtil.activitySingUp_path, userId, mHandler);
			};
		}.start();
	}

	/**
	 * Sends the JSON body {"actionType":"h5_cookies","userId":…,"value":cookies} with device,
	 * version, channel and screen-width headers. Only an HTTP 200 reply goes on to parse and load
	 * the page. Any other status, or an exception, is printed and the method returns.
	 */
	public void getHttpClientPost(String url, String userId, final Handler mHandler) {
		cookies = SportApplication.getInstance().getCookies(mContext);
		// A stored "0" counts as no cookie, so the server receives an empty value.
		if(cookies.equals("0")){
			cookies = "";
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("actionType", "h5_cookies");
		map.put("userId", userId);
		map.put("value", cookies);
		
		String s = new JSONObject(map).toString();
		// 将要传递的参数以jsonString的形式放到http的实体里面传递过去
		try {
			byte[] jsonByte = s.getBytes("UTF-8");
			InputStream is = new ByteArrayInputStream(jsonByte);
			// Giving the byte length lets the client send a fixed Content-Length.
			InputStreamEntity entity = new InputStreamEntity(is, jsonByte.length);
			// 建立一个客户端
			HttpClient client = new DefaultHttpClient();
			// 建立一个POST的请求
			HttpPost request = new HttpPost(url);
			request.setEntity(entity);
			
			request.addHeader("token", ObtainDeviceIdentificationUtil.getIMEI(this));
			// 客户端版本
			request.addHeader("version", "android1.1.2");// 标记版本号
			// 渠道号
			request.addHeader("appcode", Constant.CHANEL_CODE);
			request.addHeader("viewplace", "android");
			// 设备尺寸
			request.addHeader("width", ScreenUtils.getScreenWidth(this) + "");

			// Blocks until the server replies, which is why callers run this off the main thread.
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 返回一个字符串
				HttpEntity entitys = response.getEntity();
				final String str = EntityUtils.toString(entitys);
				// Parsing and initView happen on the main thread because WebView may only be
				// touched from the UI thread.
				mHandler.post(new Runnable() {
					public void run() {
						try {
							JSONObject object = new JSONObject(str);
							// An integer code is turned into a string. A missing or non-integer
							// code throws a JSONException, which is caught below.
							String code = object.getInt("code") + "";
							if (code.equals("0")) {
								String dataString = object.getString("data");
								JSONObject data = new JSONObject(dataString);
								String name = data.getString("name");
								String value = data.getString("value");
								String timeout = data.getString("timeout");
								String domain = data.getString("domain");
								
								// For example, name "sid", value "abc", timeout "T" and domain "d"
								// give "sid=abc;expires=T;domain=d;path=/".
								String CookieStr = name + "=" + value + ";" + "expires=" + timeout + ";" + "domain=" + domain + ";" + "path=/";
								Logger.e("CookieStr", CookieStr + "");
								// The returned value is stored only when none was stored before,
								// so an existing stored value is kept.
								if(cookies.equals("")){
									SportApplication.getInstance().setCookies(mContext, value);
								}
								initView(detailurl, CookieStr);
								
							} else {
								// Any non-zero code shows the raw response as a toast, and the
								// page is not loaded.
								Toast.makeText(LotteryActivity.this, str, Toast.LENGTH_LONG).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Sets up the clients, the bridge and the cookie before loadUrl, so the first request for the
	 * page already carries the cookie.
	 */
	@SuppressLint("JavascriptInterface") private void initView(String Url, String CookieStr) {
		// 启用JavaScript
		wv_loadUrl.getSettings().setJavaScriptEnabled(true);
		wv_loadUrl.setWebViewClient(new WebViewClient() {
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link whose host differs from detailurl's host (compared without case) opens in
				// an external ACTION_VIEW activity. A same-host URL, or one with no host, stays in
				// the WebView because the method returns false.
				String host = Uri.parse(url).getHost();
				if (host != null && !host.equalsIgnoreCase(Uri.parse(detailurl).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				return false;
			}

			@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		wv_loadUrl.setWebChromeClient(new WebChromeClient() {

			// Returning true makes the WebView wait for the JsResult. The button confirms it and
			// the cancel listener cancels it, so every way of closing the dialog releases the page
			// script.
			@Override public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

				// 构建一个Builder来显示网页中的对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(LotteryActivity.this);
				builder.setTitle(message);
				builder.setPositiveButton("alert", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
						System.out.println("---------------------------->alert");
					}
				});
				// Covers dismissal by back press, which would otherwise leave the JsResult
				// unanswered.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				builder.create().show();
				System.out.println("---------------onJsAlert------------");
				// 注意:
				// 必须要这一句代码:result.confirm()表示:
				// 处理结果为确定状态同时唤醒WebCore线程
				// 否则不能继续点击按钮
				return true;

			}

			// The negative button makes the page's confirm() return false, and the positive button
			// makes it return true.
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

				// 构建一个Builder来显示网页中的对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(LotteryActivity.this);
				builder.setTitle(message);
				builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						result.cancel();
						System.out.println("---------------------------->CANCEL");
					}
				});
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
						System.out.println("---------------------------->OK");
					}
				});

				builder.create().show();
				System.out.println("---------------onJsConfirm------------");
				// 注意:
				// 必须要这一句代码:result.confirm()表示:
				// 处理结果为确定状态同时唤醒WebCore线程
				// 否则不能继续点击按钮
				return true;

			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				return true;
			}

		});
		// Exposed to the page as window.order. Calls from the page reach this activity as messages
		// on `handler`, which is already initialised because it is a field.
		wv_loadUrl.addJavascriptInterface(new JavaScriptInterface(LotteryActivity.this, handler), "order");

		// Must come before loadUrl so that the cookie is in place for the first request.
		synCookies(LotteryActivity.this, Url, CookieStr);
		// 加载需要显示的网页
		wv_loadUrl.loadUrl(Url);

	}

	/**
	 * 向webView添加Cookies 使其能满足登录的需要
	 * 
	 * @param context
	 * @param url
	 */
	public static void synCookies(Context context, String url, String CookieStr) {
		// Removes every session and persistent cookie, then sets the single CookieStr for url, so
		// the WebView carries only that cookie. sync() flushes the store for Android versions that
		// use CookieSyncManager.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true); // 允许cookies
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		cookieManager.setCookie(url, CookieStr); // cookies是在HttpClient中获得的cookie
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * The two guide cases form a two-step hint. The first tap swaps the item hint for the second
	 * hint. The second tap hides the overlay. Each step is recorded with GuideManager.markShown.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.include_back_titlebar:
				this.finish();
				break;
			case R.id.share_cancle:
				mShareView.setVisibility(View.GONE);
				break;
			case R.id.btn_info:
				loadPage();
				break;
			case R.id.iv_share:
				share();
				break;
			case R.id.iv_item_webview_newsinformation:
				// 第一次点击出现的提示
				iv_item_webview.setVisibility(View.GONE);
				iv_webview_newsinformation.setVisibility(View.VISIBLE);
				iv_webview_newsinformation.setOnClickListener(this);
				GuideManager.markShown(mContext, "iv_item_webview_newsinformation");
				break;
			case R.id.iv_webview_newsinformation:
				// 点击item出现的提示
				view_tips.setVisibility(View.GONE);
				iv_webview_newsinformation.setVisibility(View.GONE);
				GuideManager.markShown(mContext, "iv_webview_newsinformation");
				break;
			default:
				break;
		}
	}

	/**
	 * Creates mController and registers the WEIXIN handler and the circle handler (setToCircle)
	 * before revealing the panel. postFromShare relies on this, because the grid is reachable only
	 * once this method has made the panel visible.
	 */
	private void share() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getApplication(), appID, appSecret);
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getApplication(), appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		mShareView.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化分享
	 */
	private void initShare() {
		// The panel starts hidden, and only share() makes it visible.
		mShareView = findViewById(R.id.venude_share_view);
		mShareView.setVisibility(View.GONE);
		mShareGrid = (GridView) findViewById(R.id.share_grid);

		mShareGrid.setAdapter(new ShareAdapter());

		mShareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions map to type strings: 0 gives "1" for SINA, 1 gives "2" for
				// WEIXIN_CIRCLE, and 2 gives "3" for WEIXIN. The order must match ShareAdapter's
				// arrays.
				switch (position) {
					case 0:
						// 新浪分享
						postFromShare(SHARE_MEDIA.SINA, "1");
						break;
					case 1:
						// 微信朋友圈
						postFromShare(SHARE_MEDIA.WEIXIN_CIRCLE, "2");
						break;
					case 2:
						// 微信好友
						postFromShare(SHARE_MEDIA.WEIXIN, "3");
						break;
					case 3:
						// 私聊
						Intent intent = new Intent(LotteryActivity.this, ForwardMessageActivity.class);
						intent.putExtra("url", news_url);
						intent.putExtra("title", title);
						startActivity(intent);
						break;
				}
			}
		});

		mShareCancle = (Button) findViewById(R.id.share_cancle);
		mShareCancle.setOnClickListener(this);
	}

	/**
	 * 分享的公共方法
	 */
	protected void postFromShare(SHARE_MEDIA shareMedia, String type) {

		switch (Integer.valueOf(type)) {
			case 1:
				// 新浪微博
				SinaShareContent sinaContent = new SinaShareContent();
				sinaContent.setShareContent(title + news_url);
				sinaContent.setTitle(title);
				sinaContent.setTargetUrl(news_url);
				sinaContent.setShareMedia(new UMImage(LotteryActivity.this, coverPic));
				mController.setShareMedia(sinaContent);
				break;
			case 2:
				// 朋友圈
				CircleShareContent weixinContent2 = new CircleShareContent();
				weixinContent2.setShareContent(title);
				weixinContent2.setTitle(title);
				weixinContent2.setTargetUrl(news_url);
				weixinContent2.setShareMedia(new UMImage(mContext, coverPic));
				mController.setShareMedia(weixinContent2);
				break;
			case 3:
				// 微信好友
				WeiXinShareContent weixinContent3 = new WeiXinShareContent();
				weixinContent3.setShareContent(title);
				weixinContent3.setTitle(title);
				weixinContent3.setTargetUrl(news_url);
				weixinContent3.setShareMedia(new UMImage(mContext, coverPic));
				mController.setShareMedia(weixinContent3);
				break;
		}

		// For every type except 4, this posts through mController, uploads a share record and
		// hides the panel.
		if (Integer.valueOf(type) != 4) {
			Logger.e("postShare", "type：" + type);
			mController.postShare(LotteryActivity.this, shareMedia, null);// 分享
			uploadShareRecord(type);
			mShareView.setVisibility(View.GONE);
		}
	}

	/**
	 * 分享统计
	 */
	private String uploadShareRecord(String type) {
		// The third-party key comes from the launching intent's "venue_venue_id" extra. Together
		// with the device id, the user name, type and the fixed "3" and "1" arguments, it is sent
		// to UrlDataUtil.share_path. The method returns null.
		String us_device_num = getIMEI(this);
		String us_third_pk = intent.getStringExtra("venue_venue_id");
		// 手机用户ID
		String user_id = SportApplication.getInstance().getUserName();

		ShareManage shareManage = new ShareManage(this);
		shareManage.shareToThird(UrlDataUtil.share_path, us_third_pk, "3", user_id, type, us_device_num, "1", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				try {
					if (new JSONObject(str).getString("code").equals("0000")) {

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d("TAG", "111111111111111111111111111111111111111111111111111111");
			}
		});

		return null;
	}

	/**
	 * 手机唯一标识
	 */
	private static String getIMEI(Context ct) {
		TelephonyManager telephonyManager = (TelephonyManager) ct.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	class ShareAdapter extends BaseAdapter {

		/**
		 * imgArray and textArray are parallel and read by position. getCount uses imgArray's
		 * length, so both arrays must keep the same length and the order used in onItemClick.
		 */
		private int[] imgArray = { R.drawable.bt_sina, R.drawable.bt_ring, R.drawable.bt_wx };
		private String[] textArray = { "新浪微博", "朋友圈", "微信" };

		@Override
		public int getCount() {
			return this.imgArray.length;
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
			View view = LayoutInflater.from(LotteryActivity.this).inflate(R.layout.umeng_bak_platform_item_simple, null);
			ImageView img = (ImageView) view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_icon);
			TextView text = (TextView) view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_status);
			img.setImageResource(this.imgArray[position]);
			text.setText(this.textArray[position]);
			return view;
		}

	}

	/**
	 * 捕获返回键操作
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView has history, Back steps back a page, closes any open share panel and
		// consumes the key. Otherwise the default handling runs, which finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_loadUrl.canGoBack()) {
			if (mShareView.getVisibility() == View.VISIBLE) {
				mShareView.setVisibility(View.GONE);
			}
			wv_loadUrl.goBack(); // goBack()表示返回WebView的上一页面

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * WebView.onResume and onPause resume and pause the page's processing along with the activity.
	 */
	@Override protected void onResume() {
		super.onResume();
		try {
			wv_loadUrl.onResume();
		} catch (Exception e) {

		}

	}

	@Override protected void onPause() {
		super.onPause();
		try {
			wv_loadUrl.onPause();
		} catch (Exception e) {

		}

	}

	@Override protected void onDestroy() {
		super.onDestroy();
		try {
			// Releases the WebView's resources. Any exception is swallowed so that the activity
			// still finishes its teardown.
			wv_loadUrl.destroy();
		} catch (Exception e) {

		}
	}

	/**
	 * Receives WHAT_SHARE messages from the JavaScript bridge. It reads "title", "shareUrl" and
	 * "coverPic" from the bundle and decodes "%26", so "a?x=1%26y=2" becomes "a?x=1&y=2". It then
	 * sets up the shared popup with `parent` as the anchor and this activity as the listener, and
	 * shows it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case JavaScriptInterface.WHAT_SHARE:
					Bundle bundle = msg.getData();
					title = bundle.getString("title");
					news_url = bundle.getString("shareUrl");
					news_url = news_url.replace("%26", "&");
					coverPic = bundle.getString("coverPic");
					Logger.e("news_url", news_url + "      coverPic：" + coverPic + "title：" + title);
					SharePopupWindow.getInstance().initPopupWindow(mContext, news_url, title, coverPic, parent);
					SharePopupWindow.getInstance().setShareToThirdListener(LotteryActivity.this);
					SharePopupWindow.getInstance().showPopupWindow();
					break;

				default:
					break;
			}
		}
	};

	String errorHtml = "<html><body><h1>无网络</h1></body></html>";

	/**
	 * The popup calls this with the type the user chose, and it only uploads the share record for
	 * that type.
	 */
	@Override public void shareToThirdListener(String type) {
		uploadShareRecord(type);
	}
}
