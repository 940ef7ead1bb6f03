/*
 * Shows the amount just paid and sends the user on from there. Back, whether the title button or
 * the key, returns to Paynew with which=1 and the order number, then finishes this screen. Confirm
 * either posts a payment-complete callback for order types "4" and "5" or opens Paynew for any
 * other type. The order number and type are read once in onCreate from SportApplication and shared
 * by both listeners and onKeyDown. The callback runs on a worker thread and hands its reply to
 * mHandler, which opens ReapalWebViewActivity with the returned successUrl when the server code is
 * 0.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.toolsnew.ObtainDeviceIdentificationUtil;
import com.zenredor.sport.util.UrlDataUtil;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RongbaoPayOverActivity extends Activity {

	private ImageButton backBtn;
	private Button btn_confirm;




	private Intent intent;
	private String total_fee;
	private TextView tv_paymoney;
	private String uoi_number;
	private String order_type;

	/**
	 * Created during field initialisation on the UI thread, so runnables posted to it from the
	 * worker thread run on the main thread, where the next activity is started.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView; Android throws if the feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题信息
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rongbao_payover);
		SportApplication.getInstance().getActivityList().add(this);
		// 获取上一页面传递过来的数据
		intent = getIntent();
		total_fee = intent.getStringExtra("total_fee");


		tv_paymoney = (TextView) this.findViewById(R.id.tv_paymoney);
		// A missing extra is shown as 0.0, so the text never contains "null"; with no total_fee it
		// reads 您已经成功支付0.0元.
		if (total_fee == null) {
			total_fee = "0.0";
		}
		tv_paymoney.setText("您已经成功支付" + total_fee + "元");



		backBtn = (ImageButton) this
				.findViewById(R.id.include_back_titlebar);
		btn_confirm = (Button) this.findViewById(R.id.btn_confirm_payover);
		// Order number and type come from application state, not the intent; both are captured
		// here and used later by the listeners and onKeyDown.
		uoi_number = SportApplication.getInstance().getUoi_number_old();
		order_type = SportApplication.getInstance().getOrder_type();

		// The back button leads to Paynew rather than to the previous screen and finishes this
		// one, the same steps as onKeyDown.
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(RongbaoPayOverActivity.this, Paynew.class);
				intent.putExtra("which", 1);
				intent.putExtra("uoi_number", uoi_number);
				startActivity(intent);
				RongbaoPayOverActivity.this.finish();

			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// order_type must be non-null here because equals is called on it; only "4" and
				// "5" trigger the server callback.
				if (order_type.equals("4") || order_type.equals("5"))
				{
					// The HTTP call blocks, so it runs off the main thread; its result returns
					// through mHandler.
					new Thread() {
						public void run() {
							getHttpClientPost(UrlDataUtil.activitySingUp_path,
									order_type, uoi_number, mHandler);
						};
					}.start();
				} else {
					// Unlike the back path, this branch starts Paynew without finishing this
					// activity.
					Intent intent = new Intent();
					intent.setClass(RongbaoPayOverActivity.this, Paynew.class);
					intent.putExtra("which", 1);
					intent.putExtra("uoi_number", uoi_number);
					startActivity(intent);
					SportApplication.getInstance().getActivityList()
							.add(RongbaoPayOverActivity.this);
				}
			}
		});

		SportApplication.getInstance().getActivityList().add(this);

	}



	/**
	 * Posts {actionType: activity_payok_callback, type, orderId} as JSON to path with the app's
	 * fixed headers and, on HTTP 200, parses the reply on handler's thread. It must run off the
	 * main thread because execute blocks. Any exception, including a network failure, is only
	 * printed, so nothing visible happens.
	 */
	public void getHttpClientPost(final String path, final String orderType,
			final String uoi_number, final Handler handler) {

		// 1、组装json数据
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("actionType", "activity_payok_callback");
		dataMap.put("type", orderType);
		dataMap.put("orderId", uoi_number);
		JSONObject jsonObject = new JSONObject(dataMap);
		String json = jsonObject.toString();
		try {
			// 2、InputStream
			byte[] jsonByte = json.getBytes("UTF-8");
			ByteArrayInputStream input = new ByteArrayInputStream(jsonByte);
			InputStreamEntity is = new InputStreamEntity(input, jsonByte.length);
			// 3、HttpClient
			HttpClient httpClient = new DefaultHttpClient();
			// 4、HttpPost
			HttpPost httpPost = new HttpPost(path);
			// 5、entity
			httpPost.setEntity(is);
			// 6、header
			httpPost.addHeader("token",
					ObtainDeviceIdentificationUtil.getIMEI(this));
			httpPost.addHeader("version", "android1.1.2");
			httpPost.addHeader("appcode", "YYB");
			httpPost.addHeader("viewplace", "android");
			httpPost.addHeader("width",
					String.valueOf(SystemParams.SCREEN_WIDTH));
			// 7、响应
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Any status other than 200 is dropped without a message to the user.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				final HttpEntity entity = httpResponse.getEntity();
				// The body is read to a string on the worker thread; only that finished string is
				// passed to the handler.
				final String responseBody = EntityUtils.toString(entity);
				handler.post(new Runnable() {
					@Override
					public void run() {

						try {
							JSONObject obj = new JSONObject(responseBody);
							// Only code 0 goes on. The data value is parsed again as its own JSON
							// object to reach successUrl; a missing key throws JSONException,
							// which is printed, and no screen opens.
							if (obj.getInt("code") == 0) {
								String data = obj.getString("data");
								JSONObject data_json = new JSONObject(data);
								String successUrl = data_json
										.getString("successUrl");
								Intent intent = new Intent(
										RongbaoPayOverActivity.this,
										ReapalWebViewActivity.class);
								intent.putExtra("successUrl", successUrl);
								startActivity(intent);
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
	 * Back sends the user to Paynew and finishes this screen; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		Intent intent = new Intent();
		intent.setClass(RongbaoPayOverActivity.this, Paynew.class);
		intent.putExtra("which", 1);
		intent.putExtra("uoi_number", uoi_number);
		startActivity(intent);
		RongbaoPayOverActivity.this.finish();

		// Returning true consumes Back, so the default handling does not also run after finish.
		return true;
	}

}
