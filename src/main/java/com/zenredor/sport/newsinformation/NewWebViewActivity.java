/*
 * Shows a server page of match listings in a full-screen WebView, after first asking the server
 * for a login cookie for that page, and lets the page's script open a share panel. onCreate binds
 * the views and the share grid, then calls loadPage. With a network connection, a worker thread
 * posts a cookie request, and the main thread writes the returned cookie into CookieManager and
 * loads detailurl. Without a network, on a non-200 reply or on any request exception, the same URL
 * loads with an empty cookie. Messages with what WHAT_SHARE on the handler field fill title,
 * news_url and coverPic and open the share panel; a grid pick posts the share through the Umeng
 * controller and records it on the server.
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
import com.zenredor.sport.model.manager.ShareManage;
import com.zenredor.sport.toolsnew.ObtainDeviceIdentificationUtil;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.JavaScriptInterface;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.NetUtil;
import com.zenredor.sport.util.ScreenUtils;
import com.zenredor.sport.util.UrlDataUtil;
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
import java.text.SimpleDateFormat;
import java.util.Date;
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

public class NewWebViewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * First page of the match list, ten entries per page; loaded in both the cookie and the
	 * no-cookie path.
	 */
	private String detailurl = UrlDataUtil.serverPath_base+"/matchs/getMatchList?pageIndex=1&pageSize=10";
	private WebView wv_loadUrl;
	private String userId;
	/**
	 * Written on the worker thread in getHttpClientPost and read again in the Runnable it posts;
	 * an empty value there means nothing was stored, so the value the server returns is saved.
	 */
	private String cookies;
	private RelativeLayout rl_titlebar;
	/**
	 * Created during construction on the main thread, so Runnables posted from the request thread
	 * run where the WebView may be touched.
	 */
	private Handler mHandler = new Handler();
	//分享平台列表
	private GridView mShareGrid;
	//分享父布局
	private View mShareView;
	//取消按钮
	private Button mShareCancle;
	//分享指南
	private ImageView iv_item_webview;
	private ImageView iv_webview_newsinformation;
	private RelativeLayout rl_info;
	private UMSocialService mController;
	/**
	 * news_url, coverPic and title are set only by the WHAT_SHARE branch of handler, so share
	 * content built before that message carries nulls.
	 */
	private String news_url;
	private String coverPic;
	private String title;
	/**
	 * Launch intent, kept so uploadShareRecord can read the venue_venue_id extra later.
	 */
	private Intent intent;
	
	/**
	 * Assigned only inside the delayed guide Runnables; the guide-image click cases in onClick use
	 * it.
	 */
	private View view_tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_newsinformation_new);
		intent = getIntent();
		// Must run before loadPage, which uses wv_loadUrl, rl_titlebar and rl_info bound here.
		findViewById();
		loadPage();
	}
	
	private void loadPage(){
		// Both branches hide the title bar and info layout and show the WebView; only the online
		// branch fetches a cookie and may show the guide. btn_info calls this again as a retry.
		if (NetUtil.hasNetwork(mContext)) {//有网络链接
			wv_loadUrl.setVisibility(View.VISIBLE);
			rl_titlebar.setVisibility(View.GONE);
			rl_info.setVisibility(View.GONE);
			showGuideIfNeverShown();
			initView();
		}else{
			rl_titlebar.setVisibility(View.GONE);
			rl_info.setVisibility(View.GONE);
			wv_loadUrl.setVisibility(View.VISIBLE);
			initView(detailurl,"");
		}
		
	}
	
	/*
	 * 是否展示引导页面
	 */
	private void showGuideIfNeverShown (){
		// The guide has two steps: clicking the first image reveals the second. If the first key
		// is already marked but the second is not, the guide starts at step two.
		if (GuideManager.isNeverShowed(mContext, "iv_item_webview_newsinformation")) {
			// Waits 1 * 1000 = 1000 ms before finding and showing the overlay views.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					view_tips = findViewById(R.id.view_tips);
					view_tips.setVisibility(View.VISIBLE);
					// The second image is bound here too, because clicking the first image makes
					// it visible.
					iv_item_webview = (ImageView) findViewById(R.id.iv_item_webview_newsinformation);
					iv_webview_newsinformation = (ImageView) findViewById(R.id.iv_webview_newsinformation);
					iv_item_webview.setVisibility(View.VISIBLE);
					iv_item_webview.setOnClickListener(NewWebViewActivity.this);
				}
			}, 1*1000);
		}else if (GuideManager.isNeverShowed(mContext, "iv_webview_newsinformation")) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					view_tips = findViewById(R.id.view_tips);
					view_tips.setVisibility(View.VISIBLE);
					iv_webview_newsinformation = (ImageView) findViewById(R.id.iv_webview_newsinformation);
					iv_webview_newsinformation.setVisibility(View.VISIBLE);
					iv_webview_newsinformation.setOnClickListener(NewWebViewActivity.this);
				}
			}, 1*1000);
		}
	}
	
	private void findViewById(){
		wv_loadUrl = (WebView) findViewById(R.id.wv_loadurl_paymode);
		rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
		rl_info = (RelativeLayout) findViewById(R.id.rl_info);
		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		findViewById(R.id.btn_info).setOnClickListener(this);
		wv_loadUrl.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		wv_loadUrl.getSettings().setAppCacheEnabled(true);         
		// LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and goes to the
		// network only when nothing is cached.
		wv_loadUrl.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
		// Hides the share panel and wires the grid and its cancel button before any page loads.
		initShare();
	}
	
	private void initView(){
		userId = SportApplication.getInstance().getUserName();
			
		// The blocking HTTP call runs off the main thread; its result comes back through mHandler.
		new Thread(){
			@Override
			public void run() {
				getHttpClientPost(UrlDataUtil.activitySingUp_path,userId,mHandler);
			}
		}.start();

	}
	
	
	public void getHttpClientPost(String url, String userId, Handler mHandler) {
		 cookies = SportApplication.getInstance().getCookies(mContext);
		 
		// A stored value of "0" is treated as no cookie and becomes "", so the request sends an
		// empty value and the reply's value is saved afterwards.
		if (cookies.equals("0")) {
			cookies = "";
		}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("actionType", "h5_cookies");
			map.put("userId", userId);
			map.put("value", cookies);
			// Serialises to e.g. {"actionType":"h5_cookies","userId":"u1","value":""}; key order
			// follows the HashMap and is not fixed.
			String s = new JSONObject(map).toString();
			try {
				// The entity length is taken from the UTF-8 bytes, not the character count, so
				// multibyte text gets the correct Content-Length.
				byte[] jsonByte = s.getBytes("UTF-8");// 把传进来的jsonStr通过UTF-8编码
				InputStream is = new ByteArrayInputStream(jsonByte);
				InputStreamEntity entity = new InputStreamEntity(is, jsonByte.length);
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(url);
				request.setEntity(entity);
				request.addHeader("token", ObtainDeviceIdentificationUtil.getIMEI(NewWebViewActivity.this));
				request.addHeader("version", "android1.1.2");
				request.addHeader("appcode", Constant.CHANEL_CODE);
				request.addHeader("viewplace", "android");
				request.addHeader("width", ScreenUtils.getScreenWidth(NewWebViewActivity.this)+"");
				// Blocks until the reply arrives; any exception thrown here or by the encoding
				// above goes to the catch and falls back to loading without a cookie.
				HttpResponse response = client.execute(request);
				// Non-200 goes to loadWithoutCookie. A 200 reply whose code is not 0 only shows
				// the raw body in a toast and loads no page.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 如果返回状态为200，获得返回的结果
					HttpEntity entitys = response.getEntity();
					// The body is read on the worker thread; parsing happens later on the main
					// thread.
					final String str = EntityUtils.toString(entitys);
					mHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									JSONObject obj = new JSONObject(str);
									int code = obj.getInt("code");
									if (code == 0) {
										String dataString = obj.getString("data");
										// Reading data with getString and parsing it again accepts
										// it either as a nested object or as a JSON-encoded
										// string.
										JSONObject data = new JSONObject(dataString);
										String name = data.getString("name");
										String value = data.getString("value");
										String timeout = data.getString("timeout");
										String domain = data.getString("domain");
										// For name "sid", value "abc", timeout "T" and domain "d",
										// this gives "sid=abc;expires=T;domain=d;path=/".
										String CookieStr=name+"="+value+";expires="+timeout+";domain="+domain+";path=/";
										Logger.e("CookieStr", name+";domain="+domain);
										
										// The returned value is stored only when nothing was
										// stored before, so an existing stored cookie is kept.
										if(cookies.equals("")){
											SportApplication.getInstance().setCookies(mContext,value);
										}
										
										initView(detailurl,CookieStr);
									} else {
										Toast.makeText(NewWebViewActivity.this, str, Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									// A parse failure is printed only, and the page is not loaded.
									e.printStackTrace();
								}
							}
						});
					} else {
						loadWithoutCookie(mHandler);
					}
					
				} catch (Exception e1) {
					e1.printStackTrace();
					loadWithoutCookie(mHandler);
				}
	}

	/**
	 * Called from the worker thread, so initView is posted to run on the handler's thread.
	 */
	private void loadWithoutCookie(Handler mHandler) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				initView(detailurl, "");
			}
		});
	}

	/**
	 * Reconfigures the WebView on every call; a retry through btn_info replaces both clients and
	 * registers the interface again.
	 */
	@SuppressLint("JavascriptInterface")
	private void initView(String url,String cookieStr) {

		wv_loadUrl.getSettings().setJavaScriptEnabled(true);
		wv_loadUrl.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links whose host differs from the host of serverPath_base open in another app
				// through ACTION_VIEW. Same-host links and URLs with no host, such as "tel:123",
				// stay in the WebView.
				Uri uri = Uri.parse(url);
				String host = uri.getHost();
				if (host != null && !host.equalsIgnoreCase(Uri.parse(UrlDataUtil.serverPath_base).getHost())) {
					try {
						// If no app can handle the intent, the exception is printed and true is
						// still returned, so the WebView does not load the link either.
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});

		wv_loadUrl.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Page alerts appear as native dialogs. The JsResult must be confirmed or
				// cancelled, or the page script stays waiting.
				AlertDialog.Builder builder = new AlertDialog.Builder(NewWebViewActivity.this);
				builder.setTitle(message);
				builder.setPositiveButton("alert", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
						System.out.println("---------------------------->alert");
					}
				});
				// Dismissing the alert with back resolves it as a cancel.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				builder.create().show();
				System.out.println("---------------onJsAlert------------");
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NewWebViewActivity.this);
				builder.setTitle(message);
				// CANCEL makes the page's confirm() return false and OK makes it return true.
				builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
						System.out.println("---------------------------->CANCEL");

					}
				});
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
						System.out.println("---------------------------->OK");
					}
				});
				builder.create().show();
				System.out.println("---------------onJsConfirm------------");
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				// Returning false leaves the prompt to the WebView's default handling.
				return false;
			}
		});
		
		// The handler is handed to the interface, which page script reaches under the name
		// "order"; its share messages arrive in handler.
		wv_loadUrl.addJavascriptInterface(new JavaScriptInterface(this,handler), "order");
		//cookies
		synCookies(this, url,cookieStr);
		// The cookie must be set before loadUrl so it is sent with the first request.
		wv_loadUrl.loadUrl(url);

	}

	/**
	 * Clears every session and persistent cookie, then sets just CookieStr for url; in the
	 * no-cookie path that is an empty string. createInstance must come before
	 * getInstance().sync().
	 */
	public static void synCookies(Context context, String url,String CookieStr) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		cookieManager.setCookie(url, CookieStr);// cookies是在HttpClient中获得的cookie
		CookieSyncManager.getInstance().sync();
	}
	
	@Override
	public void onClick(View v) {
		// Routes the back title bar, share cancel, retry button, share icon and both guide images.
		switch (v.getId()) {
		case R.id.include_back_titlebar:// 返回
			finish();
			break;
		case R.id.share_cancle:
			mShareView.setVisibility(View.GONE);
			break;
		case R.id.btn_info:
			loadPage();
			break;
		case R.id.iv_share:
			//分享到平台 
			share();
			break;
		// Guide step one: hide it, show step two, and mark step one as shown so it is skipped next
		// time.
		case R.id.iv_item_webview_newsinformation:
			iv_item_webview.setVisibility(View.GONE);
			iv_webview_newsinformation.setVisibility(View.VISIBLE);
			iv_webview_newsinformation.setOnClickListener(this);
			GuideManager.markShown(mContext, "iv_item_webview_newsinformation");
			break;
		case R.id.iv_webview_newsinformation:
			view_tips.setVisibility(View.GONE);
			iv_webview_newsinformation.setVisibility(View.GONE);
			// Marking step two ends the guide for both keys.
			GuideManager.markShown(mContext, "iv_webview_newsinformation");
			break;

		default:
			break;
		}
	}
	
	//分享 
		private void share() {
			// Runs on each share, so both WeChat handlers are built and added to the SDK again
			// every time. The second one targets the circle through setToCircle.
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
			String appID = "YOUR_WECHAT_APP_ID";
			String appSecret = "YOUR_WECHAT_APP_SECRET";
			// 添加微信平台  
			UMWXHandler wxHandler = new UMWXHandler(getApplication(),appID,appSecret);
			wxHandler.addToSocialSDK();
			// 支持微信朋友圈  
			UMWXHandler wxCircleHandler = new UMWXHandler(getApplication(),appID,appSecret);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			mShareView.setVisibility(View.VISIBLE);
		}
		
		class ShareAdapter extends BaseAdapter{
			/**
			 * Parallel arrays indexed by grid position. Their order (Sina, circle, WeChat) matches
			 * the cases in onItemClick.
			 */
			private int[] imgArray = {R.drawable.bt_sina, R.drawable.bt_ring, R.drawable.bt_wx};  
			private String[] textArray = {"新浪微博","朋友圈","微信"};  
			
			@Override
			public int getCount() {
				// Three platforms, so the grid has three cells.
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
				// Inflates a new cell on every call without reusing convertView, which costs
				// little for three cells.
				View view  = LayoutInflater.from(NewWebViewActivity.this).inflate(R.layout.umeng_bak_platform_item_simple, null);
				ImageView img = (ImageView) view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_icon);
				TextView text = (TextView) view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_status);
				img.setImageResource(imgArray[position]);
				text.setText(textArray[position]);
				return view;
			}
			
		}
		
		private void initShare(){
			mShareView = findViewById(R.id.venude_share_view);
			mShareView.setVisibility(View.GONE);
			mShareGrid = (GridView) findViewById(R.id.share_grid);
			mShareGrid.setAdapter(new ShareAdapter());
			mShareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Maps positions 0, 1 and 2 to a SHARE_MEDIA value and the type strings "1",
					// "2" and "3". postFromShare uses these types and sends them to the server.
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
					case 3:
						Intent intent = new Intent(NewWebViewActivity.this,ForwardMessageActivity.class);
						intent.putExtra("url", news_url);
						intent.putExtra("title", title);
						startActivity(intent);
						break;

					default:
						break;
					}
				}
			});
			
			mShareCancle = (Button) findViewById(R.id.share_cancle);
			mShareCancle.setOnClickListener(this);
		}
		
		/**
		 * Builds the content class that matches the type, sets it on mController, posts the share,
		 * uploads a record and hides the panel. mController must already be set by share().
		 */
		protected void postFromShare(SHARE_MEDIA share_MEDIA, String type) {
			
			// Integer.valueOf throws on non-numeric text; the callers pass only "1" to "3".
			switch (Integer.valueOf(type)) {
			case 1:
				//分享到新浪微博

				SinaShareContent sinaContent = new SinaShareContent();
				// Sina content joins title and link with no separator, e.g. "Goal" + "u" gives
				// "Goalu".
				sinaContent.setShareContent(title+news_url);
				sinaContent.setTitle(title);
				sinaContent.setTargetUrl(news_url);
				sinaContent.setShareMedia(new UMImage(this, coverPic));
				mController.setShareMedia(sinaContent);

				break;
			case 2:
				//分享到微信朋友圈
				CircleShareContent weixinContent2 = new CircleShareContent();
				weixinContent2.setShareContent(title);
				weixinContent2.setTitle(title);
				weixinContent2.setTargetUrl(news_url);
				weixinContent2.setShareMedia(new UMImage(mContext, coverPic));
				mController.setShareMedia(weixinContent2);

				break;
			case 3:
				//分享到微信好友 
				WeiXinShareContent weixinContent3 = new WeiXinShareContent();
				weixinContent3.setShareContent(title);
				weixinContent3.setTitle(title);
				weixinContent3.setTargetUrl(news_url);
				weixinContent3.setShareMedia(new UMImage(mContext, coverPic));
				mController.setShareMedia(weixinContent3);

				break;

			default:
				break;
			}
			if (Integer.valueOf(type)!=4) {
				Logger.e("postShare", "type："+type);
				// No listener is passed, so the share result is not observed. The record upload
				// follows right away, whatever the share outcome.
				mController.postShare(this, share_MEDIA, null);
				uploadShareRecord(type);
				mShareView.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Sends the venue id from the launch intent, user name, share type and device id to
		 * share_path. The reply code is parsed and compared with "0000".
		 */
		private String uploadShareRecord(String type) {
			String us_device_num = getIMEI(NewWebViewActivity.this);
			// Null when the activity was started without this extra.
			String us_third_pk = intent.getStringExtra("venue_venue_id");
			String user_id = SportApplication.getInstance().getUserName();
			ShareManage shareManage = new ShareManage(NewWebViewActivity.this);
			shareManage.shareToThird(UrlDataUtil.share_path, us_third_pk, "3", user_id, type, us_device_num, "1",new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String str = new String(responseBody);
					try {
						JSONObject object = new JSONObject(str);
						String code = object.getString("code");
						if (code.equals("0000")) {
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					Log.d("TAG", "111111111111111111111111111111111111111111111111111111");
				}
			});
			return null;
		}
		
		/**
		 * Reads the device id from TelephonyManager. This needs the READ_PHONE_STATE permission
		 * and can return null on devices without telephony.
		 */
		private static String getIMEI(Context ct){
			TelephonyManager telephonyManager=(TelephonyManager)ct.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getDeviceId();}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean result = false;
				// Back steps through WebView history while possible and also hides an open share
				// panel; at the first page it falls through to the default back behaviour.
				if (keyCode == KeyEvent.KEYCODE_BACK && wv_loadUrl.canGoBack()) {
						if (mShareView.getVisibility()==View.VISIBLE) {
							mShareView.setVisibility(View.GONE);
						}
						wv_loadUrl.goBack(); // 返回上一页面
						result = true;
					
				}else {
					result = super.onKeyDown(keyCode, event);
				}
				return result;
			}
			
			/**
			 * Created at construction on the main thread, before onCreate, so initView can pass it
			 * to JavaScriptInterface.
			 */
			private Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case JavaScriptInterface.WHAT_SHARE:
						Bundle bundle = msg.getData();
						//分享出去的文章名称
						title = bundle.getString("title");
						//分享出去的文章连接
						news_url = bundle.getString("shareUrl");
						// Turns encoded ampersands into literal ones, e.g. "a?x=1%26y=2" becomes
						// "a?x=1&y=2".
						news_url = news_url.replace("%26", "&");
						coverPic = bundle.getString("coverPic");
						Logger.e("news_url", news_url+"      coverPic："+coverPic+"title："+title);
						// Opens the share panel with the fields just set, which postFromShare will
						// read.
						share();
						break;
					default:
						break;
					}
				}
			};
			
			@SuppressLint("SimpleDateFormat")
						public static String getPhotoFileName() {
							Date date = new Date(System.currentTimeMillis());
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
							return dateFormat.format(date);
						}
	
			String errorHtml = "<html><body><h1>无网络</h1></body></html>";
	
	@Override
	protected void onResume() {
		super.onResume();
		// Any exception from the WebView call is swallowed so the lifecycle callback completes.
		try {
			// Resumes WebView processing that onPause suspended.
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
			// Releases the WebView after the activity itself is torn down.
			wv_loadUrl.destroy();
		} catch (Exception e) {
		}
	}

}
