/*
 * Shows an order total with Alipay, WeChat and member payment rows, and submits the selected
 * method to the server through PayModeManager.startPay. A code-0 reply opens PayWebViewActivity
 * for Alipay or VipPayActivity for any other row. The static IF_FIRST flag allows requests only
 * until the first code-0 reply. Submission reads the if_choose flags on payModeList.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.PayModeAdapter;
import com.zenredor.sport.entitynew.PayMode;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PayModeManager;
import com.zenredor.sport.util.PreferenceUtils;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 选择支付方式界面
 */
public class PayModeActivity2 extends Activity {
	private TextView tv_total, tv_commit;
	private List<PayMode> payModeList;
	private PayModeAdapter mPayModeAdapter;
	private ListView lv_paymode;
	private ImageButton titlebar_bak;
	private float totalMoney;// total of order's price
	private String uoi_number, msg;
	private PreferenceUtils preferenceUtils;// SharedPreferences
	private Intent intent;
	private boolean payModeChosen = false;
	private int uoi_pay_type;// Order's payment type
	/**
	 * Static, so it is shared by all instances for the life of the process; once a code-0 reply
	 * sets it false, later taps on tv_commit send no request.
	 */
	public static boolean IF_FIRST = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymode_bookvenue);
		// 接收传过来的数据
		intent = getIntent();
		uoi_number = intent.getStringExtra("uoi_number");
		totalMoney = intent.getFloatExtra("totalMoney", 0);
		preferenceUtils = PreferenceUtils.getInstance(this);

		findViewById();
		setOnClickListener();
		initView();
	}

	/**
	 * 控件初始化
	 */
	private void findViewById() {
		tv_total = (TextView) findViewById(R.id.tv_totalmoney_ordercommit);
		// Float concatenation, e.g. 12.5f renders as "12.5¥".
		tv_total.setText(totalMoney + "¥");
		lv_paymode = (ListView) findViewById(R.id.lv_paylist_paymode);
		tv_commit = (TextView) findViewById(R.id.tv_commit_venuelist);
		titlebar_bak = (ImageButton) findViewById(R.id.include_back_titlebar);

	}

	/**
	 * 设置数据监听器
	 */
	private void setOnClickListener() {
		// 提交订单并获取支付地址
		tv_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取支付方式
				for (PayMode pay : payModeList) {
					if (pay.getIf_choose() == 1) {// 获取选择状态为choose的条目
						payModeChosen = true;
						// Only the exact Alipay name gives type 2; any other selected row, WeChat
						// or member, saves alipay false and type 0.
						if (TextUtils.equals("支付宝支付", pay.getName())) {
							preferenceUtils.saveBoolean("alipay", true);
							uoi_pay_type = 2;
						} else {
							preferenceUtils.saveBoolean("alipay", false);
							uoi_pay_type = 0;
						}
					}
				}
				// payModeChosen is a field, so once a row has been selected it stays true for later clicks.
				if (payModeChosen) {
					// 提交获取支付链接
					if (IF_FIRST) {
						PayModeManager payModeMan = new PayModeManager(
								PayModeActivity2.this);
						payModeMan.startPay(UrlDataUtil.payMode_path,
								uoi_number, uoi_pay_type,
								new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] responseBody) {
										String str = new String(responseBody);

										try {
											JSONObject obj = new JSONObject(str);
											if (obj.getInt("code") == 0) {
												// Cleared before the data fields are read, so a
												// reply that later throws still blocks further
												// requests.
												IF_FIRST = false;
												JSONObject data = obj
														.getJSONObject("data");
												// Alipay reads payurl for the web view; otherwise
												// the member fields card_no, uoi_total_price,
												// uoi_number and voi_mobile must all be present or
												// the catch swallows the error.
												if (preferenceUtils.getBoolean(
														"alipay", false)) {
													String payurl = data
															.getString("payurl");
													Intent intent = new Intent(
															PayModeActivity2.this,
															PayWebViewActivity.class);
													intent.putExtra("payurl",
															payurl);
													startActivity(intent);
												} else {
													String card_no = data
															.getString("card_no");
													double uoi_total_price = data
															.getDouble("uoi_total_price");
													String uoi_number = data
															.getString("uoi_number");
													String voi_mobile = data
															.getString("voi_mobile");
													Intent intent = new Intent(
															PayModeActivity2.this,
															VipPayActivity.class);
													intent.putExtra("card_no",
															card_no);
													intent.putExtra(
															"uoi_total_price",
															uoi_total_price);
													intent.putExtra(
															"uoi_number",
															uoi_number);
													intent.putExtra(
															"voi_mobile",
															voi_mobile);
													startActivity(intent);
												}
												// Adds this activity to the application's activity
												// list after either target screen is started.
												SportApplication
														.getInstance()
														.getActivityList()
														.add(PayModeActivity2.this);

											} else if (obj.getInt("code") == 1) {
												msg = obj.getString("msg");
												Toast.makeText(
														PayModeActivity2.this,
														msg, Toast.LENGTH_SHORT)
														.show();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											byte[] responseBody, Throwable error) {
										Log.e("TAG",
												"onFailure--------------------------------------------->PayModeActivity");
									}
								});
					}
				} else {
					Toast.makeText(PayModeActivity2.this, "请选择一种支付方式",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// 回退键
		titlebar_bak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Three rows, Alipay, WeChat and member, all starting unselected (last argument 0).
	 */
	private void initView() {
		payModeList = new ArrayList<PayMode>();
		payModeList.add(new PayMode(R.drawable.paymentmode_alipay, "支付宝支付",
				"推荐有支付宝账号的用户使用", 0));
		payModeList.add(new PayMode(R.drawable.weixin_pay_logo, "微信支付",
				"推荐有微信账号的用户使用", 0));
		payModeList.add(new PayMode(R.drawable.paymentmode_vip, "会员支付", "推荐场馆会员使用",
				0));
		mPayModeAdapter = new PayModeAdapter(this, payModeList);
		lv_paymode.setAdapter(mPayModeAdapter);
	}

}
