/*
 * Shows one message, passed as JSON in the MSG intent extra, as a web page, and lets the user
 * collect or share it. onCreate parses the extra into a MessageBean for the share panel, and
 * onBindData parses it again as a JSONObject for the account id, the title and the page URL. A
 * worker thread then posts to the server for a cookie and hands the reply to the UI thread through
 * mHandler, which stores the cookie for the page URL and loads the page. A BROAD broadcast with
 * BROAD_TYPE COLLECT sends a collect request, and the more button opens a share panel whose items
 * post to a social platform and report the share.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.DateUtil;
import com.zaltalia.system.SystemParams;
import com.google.gson.Gson;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activitynew.PayWebViewActivity;
import com.zenredor.sport.dialog.AccountMsgInfoDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.entitynew.MessageBean;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.ShareManage;
import com.zenredor.sport.toolsnew.ObtainDeviceIdentificationUtil;
import com.zenredor.sport.util.JavaScriptInterface;
import com.zenredor.sport.util.UrlDataUtil;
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

/*
 * 我的消息内容页 
 */
@SuppressLint("SetJavaScriptEnabled")
public class AccountMsgInfoActivity extends BaseActivity
{
	/**
	 * Action for receiver1, registered in onBindData; because getIntExtra defaults to 0, which
	 * equals COLLECT, a broadcast sent without a BROAD_TYPE extra also triggers collect().
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME + ".activity.AccountMsgInfoActivity";
	public static final String MSG = "MSG";

	public static final int COLLECT = 0;

	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.more_im)
	private ImageView im_more;
	@XML(id = R.id.top_title_xt)
	private TextView xt_title;
	@XML(id = R.id.web_v)
	private WebView v_web;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	// 控制webView默认登录的cookies
	private String userId;

	private String msg;

	private AccountMsgInfoDialog d_info;

	private WaitDialog d_wait;
	/**
	 * Account id read from "gzid", or from "gz_manager_id" when "gzid" is absent; used for the
	 * title lookup and the collect request.
	 */
	private String gzid;
	/**
	 * Message JSON kept for collect(), the page URL in initView and the origin check in
	 * HelloWebViewClient.
	 */
	private JSONObject js;
	/**
	 * Created with the activity on the main thread, so runnables posted from the cookie thread run
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler();

	// 分享
	private String shareUrl;
	/**
	 * Share panel: hidden in initShare, shown by share(), hidden again by the cancel button.
	 */
	private View mShareView;
	private GridView mShareGrid;
	private Button mShareCancle;

	/**
	 * Assigned only in share(), which the more button calls before the panel becomes visible;
	 * postFromShare relies on it being set by then.
	 */
	private UMSocialService mController;

	private MessageBean mMessage;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.activity_account_msg_info);
		msg = getIntent().getStringExtra(MSG);
		// The same JSON is parsed twice: here into a MessageBean for sharing, and in onBindData
		// into a JSONObject for loading and collecting.
		mMessage = parseObject(msg);
		shareUrl = mMessage.getShare_url();
		System.out.println(shareUrl);
		initShare();
	}

	private MessageBean parseObject(String json)
	{
		Gson gson = new Gson();
		return gson.fromJson(json, MessageBean.class);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registerReceiver call in onBindData.
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData()
	{
		super.onBindData();
		// 注册广播
		IntentFilter filter = new IntentFilter(BROAD);
		registerReceiver(receiver1, filter);

		d_info = new AccountMsgInfoDialog(this);
		d_info.addTo(ly_main);

		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);

		try
		{
			js = new JSONObject(getIntent().getStringExtra(MSG));
			// If neither key is present, getString throws; the catch below then skips the title
			// and the page load.
			if (js.has("gzid"))
			{
				gzid = js.getString("gzid");
			}
			else
			{
				gzid = js.getString("gz_manager_id");
			}

			d_info.setData(getIntent().getStringExtra(MSG), false);

			// The title is the nickname from the local public-account record keyed by the user's
			// ddhid and gzid.
			xt_title.setText(sqlite.getPublicInfo(SportApplication.user.getString("ddhid"), gzid).getString(
					"nickname"));

			userId = SportApplication.getInstance().getUserName();
			// 加载webView
			new Thread()
			{
				public void run()
				{
					getHttpClientPost(UrlDataUtil.activitySingUp_path, userId, mHandler);
				};
			}.start();

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onBindListener()
	{
		im_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});

		im_more.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				share();
			}
		});
	}

	/**
	 * Shows the wait dialog and sends a collect request; pm_update_at, in yyyy-MM-dd HH:mm:ss
	 * form, is parsed to a Date and sent as epoch milliseconds turned into a String by appending
	 * "". Both callbacks hide the dialog.
	 */
	private void collect() throws JSONException
	{
		d_wait.show();

		service.collectMsg(3, SportApplication.user.getString("ddhid"), gzid, 2, js, DateUtil.toDate(
				js.getString("pm_update_at"), "yyyy-MM-dd HH:mm:ss").getTime()
				+ "", new OnWebCallback()
		{

			@Override
			public void onException()
			{
				d_wait.hide();
				Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException
			{
				d_wait.hide();

				// Code "0000" is success; any other code shows the server's msg text.
				if (obj.getString("code").equals("0000"))
				{
					Toast.makeText(context(), R.string.collect_suc, Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Blocking call meant for the worker thread. It posts {actionType, userId, value} as UTF-8
	 * JSON with device headers. Only an HTTP 200 reply is read. A non-200 status or any exception
	 * is only printed, so the page is never loaded in those cases.
	 */
	public void getHttpClientPost(final String url, String userId, final Handler mHandler)
	{
		final Map<String, Object> map = new HashMap<>();
		map.put("actionType", "h5_cookies");
		map.put("userId", userId);
		map.put("value", "YOUR_H5_COOKIE_KEY");
		final String requestJson = new JSONObject(map).toString();
		try
		{
			// 拿到json的byte数组
			final byte[] jsonByte = requestJson.getBytes("UTF-8");
			// 获取InputStream
			final InputStream is = new ByteArrayInputStream(jsonByte);
			// 新建一个InputStreamEntity，用置于请求
			final InputStreamEntity entity = new InputStreamEntity(is, jsonByte.length);
			// 实例化一个默认的客户端
			final HttpClient client = new DefaultHttpClient();
			// 绑定数据
			final HttpPost request = new HttpPost(url);
			request.setEntity((entity));
			// 设置请求头
			request.addHeader("token", ObtainDeviceIdentificationUtil.getIMEI(this)); // 设备唯一编码
			request.addHeader("version", "android1.1.2");
			request.addHeader("appcode", "YYB");
			request.addHeader("viewplace", "android");
			request.addHeader("width", SystemParams.SCREEN_WIDTH + "");
			// 接收服务器返回的响应
			final HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				final HttpEntity entitys = response.getEntity();
				// The body is read here on the worker thread; only parsing and the WebView work
				// are posted to the UI thread.
				String responseBody = EntityUtils.toString(entitys);
				// 在UI线程中处理数据
				mHandler.post(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							JSONObject obj = new JSONObject(responseBody);
							Log.d("messageInfo", "code=" + obj.optString("code"));
							if (obj.getInt("code") == 0)
							{
								String dataString = obj.getString("data");
								JSONObject data = new JSONObject(dataString);
								String name = data.getString("name");
								String value = data.getString("value");

								String timeout = data.getString("timeout");
								String domain = data.getString("domain");
								// For name "sid", value "abc", timeout T and domain D this gives
								// "sid=abc;expires=T;domain=D;path=/".
								String CookieStr = name + "=" + value + ";expires=" + timeout + ";domain=" + domain
										+ ";path=/";
								initView(CookieStr);
							}
							else
							{
								// For a nonzero code the whole raw reply is shown as a toast.
								Toast.makeText(AccountMsgInfoActivity.this, responseBody, Toast.LENGTH_LONG).show();
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Sets up the WebView, exposes JavaScriptInterface as "appPay" to the first page, stores the
	 * cookie for pm_pagename and only then loads it, so the first request carries the cookie. A
	 * JSONException skips the load.
	 */
	private void initView(String CookieStr)
	{
		try
		{
			v_web.getSettings().setJavaScriptEnabled(true);
			WebSettings settings = v_web.getSettings();
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			v_web.setWebViewClient(new HelloWebViewClient());
			// Returning false from the dialog hooks leaves alerts, confirms and prompts to the
			// WebView's default handling.
			v_web.setWebChromeClient(new WebChromeClient()
			{
				@Override
				public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
				{
					return false;
				}

				@Override
				public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
						JsPromptResult result)
				{
					return false;
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress)
				{
					super.onProgressChanged(view, newProgress);
				}

				@Override
				public boolean onJsAlert(WebView view, String url, String message, JsResult result)
				{
					return false;
				}
			});
			v_web.addJavascriptInterface(new JavaScriptInterface(this), "appPay");
			synCookies(this, js.getString("pm_pagename"), CookieStr);
			v_web.loadUrl(js.getString("pm_pagename"));
			System.out.println(js.getString("pm_pagename"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Clears all session and persistent cookies in the app-wide CookieManager before setting this
	 * one, so cookies left by other pages are dropped; the remove calls must come before setCookie
	 * or the new cookie would be erased too. sync() flushes the change through CookieSyncManager.
	 */
	public static void synCookies(Context context, String url, String CookieStr)
	{
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();// 移除
		cookieManager.removeAllCookie();
		cookieManager.setCookie(url, CookieStr);// cookies是在HttpClient中获得的cookie
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Handles every link inside the WebView itself. Before each load, "appPay" is kept only when
	 * the target has the same origin as pm_pagename, checked by PayWebViewActivity.sameOrigin, and
	 * removed otherwise. The change takes effect with the loadUrl that follows.
	 */
	private class HelloWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// 只有与消息页同源的页面能用 "appPay" 调回 App
			if (PayWebViewActivity.sameOrigin(Uri.parse(js.optString("pm_pagename")), Uri.parse(url)))
			{
				view.addJavascriptInterface(new JavaScriptInterface(AccountMsgInfoActivity.this), "appPay");
			}
			else
			{
				view.removeJavascriptInterface("appPay");
			}
			view.loadUrl(url);
			return true;
		}
	}

	private BroadcastReceiver receiver1 = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// BROAD_TYPE values other than COLLECT are ignored.
			switch (intent.getIntExtra("BROAD_TYPE", 0))
			{
				case COLLECT:
					try
					{
						collect();
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

					break;
				default:
					break;
			}
		}
	};

	// 分享事件
	private void share()
	{
		// The controller is created here, before the panel shows, so any share item tapped
		// afterwards can use it.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// 1.开启菜单界面
		mShareView.setVisibility(View.VISIBLE);
	}

	/**
	 * Grid positions 0, 1 and 2 map to SINA, WEIXIN_CIRCLE and WEIXIN with type strings "1", "2"
	 * and "3"; this order must match the arrays in ShareAdapter.
	 */
	private void initShare()
	{
		// share
		mShareView = findViewById(R.id.venude_share_view);
		mShareView.setVisibility(View.GONE);
		// share分享的类型
		mShareGrid = (GridView) findViewById(R.id.share_grid);
		mShareGrid.setAdapter(new ShareAdapter());
		mShareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				switch (position)
				{
					case 0:
						// 新浪微博
						// 2.调用分享
						postFromShare(SHARE_MEDIA.SINA, "1");
						break;
					case 1:
						// 发送朋友圈
						postFromShare(SHARE_MEDIA.WEIXIN_CIRCLE, "2");
						break;
					case 2:
						// 微信
						postFromShare(SHARE_MEDIA.WEIXIN, "3");
						break;

					default:
						break;
				}
			}
		});
		mShareCancle = (Button) findViewById(R.id.share_cancle);
		mShareCancle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 3.关闭菜单
				mShareView.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Builds the content for the chosen platform, registers the WeChat handlers, posts the share
	 * and then reports it through share(type). The Sina text is the title followed by the share
	 * URL; the circle content uses pm_pagename as its title.
	 */
	protected void postFromShare(SHARE_MEDIA shareMedia, String type)
	{
		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// type is "1" to "3" from onItemClick; any other value builds no content but still posts
		// and reports.
		switch (Integer.valueOf(type))
		{
		case 1:
			SinaShareContent sinaContent = new SinaShareContent();
			sinaContent.setShareContent(mMessage.getPm_title() + mMessage.getShare_url());
			// 分享图片
			sinaContent.setShareMedia(new UMImage(this, mMessage.getPm_thumbnail()));
			sinaContent.setTitle(mMessage.getPm_title());
			sinaContent.setTargetUrl(shareUrl);
			mController.setShareMedia(sinaContent);
			break;
		case 2:
			CircleShareContent weixinContent3 = new CircleShareContent();
			weixinContent3.setShareContent(mMessage.getPm_title());
			weixinContent3.setTargetUrl(mMessage.getShare_url());
			// 分享图片
			weixinContent3.setShareMedia(new UMImage(this, mMessage.getPm_thumbnail()));
			weixinContent3.setTitle(mMessage.getPm_pagename());
			mController.setShareMedia(weixinContent3);
			break;
		case 3:
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(mMessage.getPm_title());
			weixinContent.setTargetUrl(mMessage.getShare_url());
			// 分享图片
			weixinContent.setShareMedia(new UMImage(this, mMessage.getPm_thumbnail()));
			mController.setShareMedia(weixinContent);
			break;

		default:
			break;
		}
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getApplication(), appID, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getApplication(), appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 调用分享代码
		mController.postShare(AccountMsgInfoActivity.this, shareMedia, null);
		// 用户分享上传接口
		share(type);
	}

	/**
	 * Fixed three-item source for the share grid; positions index both arrays in parallel.
	 */
	class ShareAdapter extends BaseAdapter
	{
		private int[] imgArray;
		private String[] textArray;

		public ShareAdapter()
		{
			// 图片加文字
			imgArray = new int[] { R.drawable.bt_sina, R.drawable.bt_ring, R.drawable.bt_wx };
			textArray = new String[] { "新浪微博", "朋友圈", "微信" };
		}

		@Override
		public int getCount()
		{
			return imgArray.length;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			convertView = LayoutInflater.from(AccountMsgInfoActivity.this).inflate(
					R.layout.umeng_bak_platform_item_simple, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.umeng_socialize_full_alert_dialog_item_icon);
			TextView text = (TextView) convertView.findViewById(R.id.umeng_socialize_full_alert_dialog_item_status);
			img.setImageResource(imgArray[position]);
			text.setText(textArray[position]);
			return convertView;
		}
	}

	/**
	 * TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission.
	 */
	private static String getIMEI(Context ct)
	{
		// 获取当前手机的IMEI
		TelephonyManager telephonyManager = (TelephonyManager) ct.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * Reports a share to share_path with the venue_venue_id extra, the user's ddhid, the platform
	 * type and the device id. The callbacks only inspect the reply and log failure, and the method
	 * always returns null.
	 */
	private String share(String type)
	{
		String us_device_num = getIMEI(this);
		String us_third_pk = getIntent().getStringExtra("venue_venue_id");
		String user_id = SportApplication.user.getString("ddhid");

		ShareManage shareManage = new ShareManage(this);
		shareManage.shareToThird(UrlDataUtil.share_path, us_third_pk, "3", user_id, type, us_device_num, "1",
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
					{
						String str = (new String(responseBody));
						try
						{
							if (new JSONObject(str).getString("code").equals("0000"))
							{
								return;
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						Log.d("TAG", "111111111111111111111111111111111111111111111111111111");
					}

				});
		return null;
	}
}
