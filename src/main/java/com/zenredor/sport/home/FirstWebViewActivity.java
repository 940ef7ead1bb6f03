/*
 * Shows a web page listing matches, loaded from the server base path, together with a login entry
 * and the current city from an AMap location fix. onCreate builds the location manager and finds
 * the views. It then loads the page, or without a network shows an info panel whose button repeats
 * the check. Page alerts and confirms appear as native dialogs that answer the page's JsResult,
 * and the back key walks the WebView history before leaving. A location callback stores the
 * coordinates and city in Constant and then stops location updates.
 */
package com.zenredor.sport.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.account.LoginShortcutActivity;
import com.zenredor.sport.framework.LocationManager;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.NetUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.ProgressWebView;

public class FirstWebViewActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener {

	private WebView wv_loadUrl;
	private RelativeLayout rl_info;
	private Button btn_info;
	private TextView tv_location;

	private LocationManager location;
	private String currentCity;

	/**
	 * The first page of ten matches. The URL is fixed, so every load shows the same page.
	 */
	private String loadurl =UrlDataUtil.serverPath_base+ "/matchs/getNewMatchList?pageIndex=1&pageSize=10";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or the title feature request has
		// no effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_first_new);
		location=new LocationManager(this);
		// The activity implements AMapLocationListener and passes itself here; onLocationChanged
		// stops the manager after handling a fix.
		location.init(this);
		findViewById();
		hasNetwork();	
		SportApplication.getInstance().getActivityList().add(this);
	}
	
	/**
	 * The check runs again each time the retry button is pressed. Every time a network is found,
	 * initView reinstalls the clients and reloads the URL.
	 */
	private void hasNetwork(){
		if(NetUtil.hasNetwork(mContext)){
			wv_loadUrl.setVisibility(View.VISIBLE);
			rl_info.setVisibility(View.GONE);
			initView();
		}else{
			wv_loadUrl.setVisibility(View.GONE);
			rl_info.setVisibility(View.VISIBLE);
		}
	}

	private void findViewById() {
		this.findViewById(R.id.tv_login).setOnClickListener(this);
		tv_location=(TextView) findViewById(R.id.tv_location);
		wv_loadUrl = (WebView) findViewById(R.id.wv_loadurl_paymode);
		rl_info=(RelativeLayout) findViewById(R.id.rl_info);
		btn_info=(Button) findViewById(R.id.btn_info);
		btn_info.setOnClickListener(this);
	}

	@SuppressLint("JavascriptInterface") 
	private void initView() {
		wv_loadUrl.getSettings().setJavaScriptEnabled(true);
		wv_loadUrl.setWebViewClient(new WebViewClient() {
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load each followed link itself instead of
				// handing it to another app.
				return false;
			}
			
			// 加载失败重写此方法
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(FirstWebViewActivity.this, "页面发生错误：" + errorCode,
						Toast.LENGTH_LONG).show();
			}
		});
		wv_loadUrl.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100, and the bar hides only at exactly 100. The cast
				// requires the layout's WebView to be a ProgressWebView.
				if (newProgress == 100) {
					((ProgressWebView) wv_loadUrl).hidProgressBar();
				} else {
					((ProgressWebView) wv_loadUrl).showProgressBar();
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)  {
              //构建一个Builder来显示网页中的对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(FirstWebViewActivity.this);
                builder.setTitle(message);
                // Returning true below makes the page wait until result is confirmed or cancelled.
                // The button confirms, and dismissing the dialog cancels.
                builder.setPositiveButton("alert", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      result.confirm();
                      System.out.println("---------------------------->alert");
                    }
                  });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                      result.cancel();
                    }
                  });
              builder.create().show();
              System.out.println("---------------onJsAlert------------");
              return true;
            }
           
            @Override
            public boolean onJsConfirm(WebView view, String url,
            	String message, final JsResult result) {
              //构建一个Builder来显示网页中的对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(FirstWebViewActivity.this);
                builder.setTitle(message);
                // Cancel makes the page's confirm() return false, and OK makes it return true.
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
              return true;
            }
           
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, JsPromptResult result) {
              // Returning true marks the prompt as handled, so the WebView shows no prompt of its
              // own; result is neither confirmed nor cancelled here.
              return true;
            }
		});

		wv_loadUrl.loadUrl(loadurl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_login:
				startActivity(new Intent(this, LoginShortcutActivity.class));
				break;
			case R.id.btn_info:
				hasNetwork();
				break;
			
			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back steps to the previous page and the key is consumed.
		// With no history left, the default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_loadUrl.canGoBack()) {
			wv_loadUrl.goBack(); 
			return true;
		}
		// 监听返回键
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				// Error code 0 means a successful fix. A fix with either coordinate exactly 0.0 is
				// ignored, and the city label is left as it was.
				if(amapLocation.getLatitude()!=0.0&&amapLocation.getLongitude()!=0.0){
					Constant.latitude=amapLocation.getLatitude()+"";
					Constant.longitude=amapLocation.getLongitude()+"";
					Constant.city=amapLocation.getCity();
					Logger.e("location", "latitude="+amapLocation.getLatitude()+"longitude="+amapLocation.getLongitude()+"城市"+amapLocation.getCity());
					currentCity=amapLocation.getCity();
					// Drops the last character of the city name, so a name of five characters is
					// shown with four.
					currentCity=currentCity.substring(0,currentCity.length()-1);
					tv_location.setText(currentCity);
				}
			} else {
				// Any failed fix shows a fixed default city and logs the error code and message.
				tv_location.setText("天津市");
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Logger.e("locationFailed", errText);
			}
			// Runs after successes, failures and zero-coordinate fixes alike, so no later fix is
			// handled unless location is started again.
			location.stopLocation();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
