/*
 * Shows an order's total and a list of payment methods, and starts payment for the one the user
 * picks. Tapping tv_commit scans payModeList for the selected row. A WeChat row goes through
 * weiXinPay to PayWeixinNew, which checks that WeChat is installed, fetches prepay data from the
 * server, builds an OrderInfo and calls WeixinPay.Pay. Any other selected row posts uoi_number and
 * uoi_pay_type through PayModeManager.startPay, then opens PayWebViewActivity or VipPayActivity
 * depending on the preference flags saved at click time. tv_commit is made unclickable on each tap
 * and made clickable again on the failure paths and in onResume.
 */
package com.zenredor.sport.activitynew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenredor.pay.component.model.KeyLibs;
import com.zenredor.pay.component.model.OrderInfo;
import com.zenredor.pay.component.model.PayType;
import com.zenredor.pay.component.pays.IPayable;
import com.zenredor.pay.component.pays.PaysFactory;
import com.zenredor.pay.component.pays.weixin.WeixinPay;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.PayModeAdapter;
import com.zenredor.sport.entitynew.PayMode;
import com.zenredor.sport.model.manager.PayModeManager;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.PreferenceUtils;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付界面
 */
public class PayModeActivity extends BaseActivity {
	private TextView tv_total, tv_commit;
	private List<PayMode> payModeList;
	private PayModeAdapter mPayModeAdapter;
	private ListView lv_paymode;
	private ImageButton titlebar_bak;
	private float totalMoney;// total of order's price
	private String uoi_number, msg;
	private PreferenceUtils preferenceUtils;// SharedPreferences
	private Intent intent;
	/**
	 * Set true when a selected row is found and never reset, so it only guards the case where no
	 * row has ever been chosen in this activity.
	 */
	private boolean payModeChosen = false;
	/**
	 * Value sent to startPay: 2 for the Alipay row and 0 for the member row.
	 */
	private int uoi_pay_type;// Order's payment type
	/**
	 * Replaced on every PayWeixinNew call with a fresh factory instance; the anonymous handler
	 * casts it to WeixinPay.
	 */
	private IPayable payManager;

	private final static int PAY_FLAG = 1;

	/**
	 * Picks which IPayable implementation PaysFactory returns; the casts below assume it yields a
	 * WeixinPay.
	 */
	public PayType payType = PayType.WeixinPay;


	/**
	 * 微信支付
	 * 
	 * @param uoi_number订单号
	 * @param totalMoney支付价格
	 * @param title备注标题
	 * @param phoneNum联系电话
	 * @param userID用户id
	 * @param order_type订单类型
	 */
	private void PayWeixinNew(final String uoi_number, final String totalMoney,
			final String title, final String phoneNum, String userID,
			final String order_type) {
		// 创建支付请求工具
		payManager = PaysFactory.GetInstance(payType);
		// Registration with the WeChat app id comes before the install check and the prepay
		// request that use this manager.
		payManager.RegisterApp(mContext, KeyLibs.weixin_appId);// KeyLibs.weixin_appId获取微信权限
		boolean weixinInstalled = ((WeixinPay) payManager).isInstalled();
		if (!weixinInstalled) {
			showToast("您还没有安装微信，请安装微信后再试！");
			// No request is sent in this branch, so the button disabled in onClick is re-enabled
			// here.
			tv_commit.setClickable(true);
		} else {
			// 从服务器获取预付订单
			((WeixinPay) payManager).getPrepayIdFromServer(
					uoi_number,
					totalMoney,
					title,
					phoneNum,
					userID,
					order_type,
					UrlDataUtil.getPrePayId,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							// The dialog opened here is dismissed in onSuccess and in the
							// two-argument onFailure.
							showProgressDialog("正在获取预付订单！");
							super.onStart();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							dissmissProgressDialog();
							// Re-enables submission after a network failure.
							tv_commit.setClickable(true);
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// 微信服务器组装的参数
							dissmissProgressDialog();
							Logger.d("prePayId", content);
							try {
								JSONObject obj = new JSONObject(content);
								// Code 0 means the server returned prepay data. Any other code
								// shows the server's msg and re-enables tv_commit.
								if (obj.getInt("code") == 0) {
									// A missing data, nonce_str, package or prepay_id key throws
									// JSONException, which the catch below turns into a re-enabled
									// button.
									String noncestr = obj.getJSONObject("data")
											.getString("nonce_str");// 随机字符串
									String packageStr = obj
											.getJSONObject("data").getString(
													"package");

									// 创建支付包含的订单信息
									OrderInfo orderInfo = OnOrderCreate(
											uoi_number, totalMoney, title);
									// The prepay_id from the server is the identifier
									// WeixinPay.Pay needs together with the OrderInfo built
									// locally.
									String prepay_id = obj
											.getJSONObject("data").getString(
													"prepay_id");// 支付标识符
									((WeixinPay) payManager).Pay(
											PayModeActivity.this, orderInfo,
											prepay_id);// 微信支付接口
								} else {
									Toast.makeText(PayModeActivity.this,
											obj.getString("msg"),
											Toast.LENGTH_SHORT).show();
									tv_commit.setClickable(true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								tv_commit.setClickable(true);
							}
						}

						// The one-argument overload only logs and defers to super; the dialog and
						// button are handled in the two-argument overload.
						@Override
						@Deprecated
						public void onFailure(Throwable error) {
							Logger.d("error", error.toString());
							super.onFailure(error);
						}
					});
		}
	}

	/**
	 * 创建支付包含的订单信息
	 * 
	 * @param uoi_number
	 *            订单号
	 * @param totalMoney
	 *            支付的价格
	 * @param title
	 *            备注
	 * @return 订单信息
	 */
	public OrderInfo OnOrderCreate(String uoi_number, String totalMoney, String title) {
		// The notify URL is the callback handed to BuildOrderInfo; title fills both the first and
		// fifth arguments, and the second and last are null.
		String callbackurl = "http://app.api.venuepay.example/rbpay/notifyUrl_wx";
		return new WeixinPay().BuildOrderInfo(title, null, callbackurl,
				uoi_number, title, totalMoney, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymode_bookvenue);
		// 接收传过来的数据
		intent = getIntent();
		// Static reference to the live instance, replaced each time an instance is created.
		mInstance = this;

		payManager = PaysFactory.GetInstance(payType);
		payManager.RegisterApp(mContext, KeyLibs.weixin_appId);
		// Fetched again after registration; PayWeixinNew later repeats both the fetch and the
		// registration.
		payManager = PaysFactory.GetInstance(payType);
		uoi_number = intent.getStringExtra("uoi_number");
		// Defaults to 0 when the caller passes no total.
		totalMoney = intent.getFloatExtra("totalMoney", 0);
		// Order number and total are also kept on the application singleton so screens opened
		// later can read them.
		SportApplication.getInstance().setUoi_number_old(uoi_number);
		SportApplication.getInstance().setTotalMoney(totalMoney);
		SportApplication.getInstance().payType = order_type;
		preferenceUtils = PreferenceUtils.getInstance(this);

		// Views must be bound before listeners are attached; payModeList is only read inside
		// listeners, so initView can run last.
		findViewById();
		setOnClickListener();
		initView();
	}

	/**
	 * 控件初始化
	 */
	private void findViewById() {
		tv_total = (TextView) findViewById(R.id.tv_totalmoney_ordercommit);
		// Float concatenation, so 12.5f shows as "12.5¥" and 20f as "20.0¥".
		tv_total.setText(totalMoney + "¥");
		lv_paymode = (ListView) findViewById(R.id.lv_paylist_paymode);
		tv_commit = (TextView) findViewById(R.id.tv_commit_venuelist);
		titlebar_bak = (ImageButton) findViewById(R.id.include_back_titlebar);
		lv_paymode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Keeps a single selection: every row is cleared, then only the tapped position
				// arg2 is marked 1 and the list redrawn.
				for (int i = 0; i < payModeList.size(); i++) {
					payModeList.get(i).setIf_choose(0);
				}
				payModeList.get(arg2).setIf_choose(1);
				mPayModeAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * 设置数据监听器
	 */
	private void setOnClickListener() {
		// 提交订单并获取支付地址
		tv_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks repeat submissions until a failure path or onResume makes the button
				// clickable again.
				tv_commit.setClickable(false);
				// 获取支付方式
				for (PayMode pay : payModeList) {
					if (pay.getIf_choose() == 1) {// 获取选择状态为choose的条目
						payModeChosen = true;
						// Matching is by display name, so these strings must equal the names given
						// to PayMode in initView.
						if (TextUtils.equals("支付宝支付", pay.getName())) {
							preferenceUtils.saveBoolean("alipay", true);
							preferenceUtils.saveBoolean("vip", false);
							preferenceUtils.saveBoolean("weixin", false);
							uoi_pay_type = 2;
						} else if (TextUtils.equals("会员支付", pay.getName())) {
							preferenceUtils.saveBoolean("alipay", false);
							preferenceUtils.saveBoolean("vip", true);
							preferenceUtils.saveBoolean("weixin", false);
							uoi_pay_type = 0;
						} else if (TextUtils.equals("微信支付", pay.getName())) {
							preferenceUtils.saveBoolean("alipay", false);
							preferenceUtils.saveBoolean("vip", false);
							preferenceUtils.saveBoolean("weixin", true);
							// 微信统一下单
							weiXinPay();
							// The WeChat path returns here and skips the startPay request below.
							return;
						}
					}
				}
				// payModeChosen is a field, so once any row has been selected it stays true for later
				// clicks.
				if (payModeChosen) {
					// 提交获取支付链接
					PayModeManager payModeMan = new PayModeManager(
							PayModeActivity.this);
					// Sends the order number and pay type; the response callback runs later, after
					// onClick has returned.
					payModeMan.startPay(UrlDataUtil.payMode_path, uoi_number,
							uoi_pay_type, new com.zenredor.sport.model.http.AsyncHttpResponseHandler() {

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									String str = new String(responseBody);
									Logger.e("onSuccess", str);

									try {
										JSONObject obj = new JSONObject(str);
										if (obj.getInt("code") == 0) {
											JSONObject data = obj
													.getJSONObject("data");
											// The target screen is chosen from the flags saved
											// during onClick, not from uoi_pay_type; alipay
											// expects payurl and vip expects card_no,
											// uoi_total_price, uoi_number and voi_mobile in data.
											if (preferenceUtils.getBoolean(
													"alipay", false)) {
												String payurl = data
														.getString("payurl");
												Intent intent = new Intent(
														PayModeActivity.this,
														PayWebViewActivity.class);
												intent.putExtra("payurl",
														payurl);
												startActivity(intent);
											} else if (preferenceUtils
													.getBoolean("vip", false)) {
												String card_no = data
														.getString("card_no");
												double uoi_total_price = data
														.getDouble("uoi_total_price");
												String uoi_number = data
														.getString("uoi_number");
												String voi_mobile = data
														.getString("voi_mobile");
												Intent intent = new Intent(
														PayModeActivity.this,
														VipPayActivity.class);
												intent.putExtra("card_no",
														card_no);
												intent.putExtra(
														"uoi_total_price",
														uoi_total_price);
												intent.putExtra("uoi_number",
														uoi_number);
												intent.putExtra("voi_mobile",
														voi_mobile);
												startActivity(intent);
											} else if (preferenceUtils
													.getBoolean("reapal", false)) {
											}
											// Adds this activity to the application's activity
											// list after a code-0 response.
											SportApplication.getInstance()
													.getActivityList()
													.add(PayModeActivity.this);
										} else {
											msg = obj.getString("msg");
											Toast.makeText(PayModeActivity.this,
													msg, Toast.LENGTH_SHORT)
													.show();
											Log.e("else", msg);
											// A non-zero code shows the server msg and allows
											// another attempt.
											tv_commit.setClickable(true);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									// Network failure re-enables the button so the user can retry.
									tv_commit.setClickable(true);
									Log.e("TAG",
											"onFailure--------------------------------------------->PayModeActivity");
								}
							});
				} else {
					Toast.makeText(PayModeActivity.this, "请选择一种支付方式",
							Toast.LENGTH_SHORT).show();
					tv_commit.setClickable(true);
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
	 * 微信支付接口
	 */
	public void weiXinPay() {
		// title, phoneNum and order_type come from the application singleton, not from this
		// activity's intent.
		title = SportApplication.getInstance().getTitle();
		phoneNum = SportApplication.getInstance().getPhoneNum();
		order_type = SportApplication.getInstance().getOrder_type();
		PayWeixinNew(uoi_number, String.valueOf(totalMoney), title, phoneNum,
				ddhid, order_type);
		// Stores the order number and order type on the singleton after the prepay request has
		// been issued.
		SportApplication.getInstance().uoi_number = uoi_number;
		SportApplication.getInstance().payType = order_type;

	}

	private String phoneNum;
	private String title;
	private String order_type;

	/**
	 * Builds two rows, WeChat then Alipay, both starting unselected (last argument 0).
	 */
	private void initView() {
		payModeList = new ArrayList<PayMode>();
		payModeList.add(new PayMode(R.drawable.weixin_pay_logo, "微信支付",
				"推荐有微信支付的用户使用", 0));
		payModeList.add(new PayMode(R.drawable.paymentmode_alipay, "支付宝支付",
				"推荐有支付宝账号的用户使用", 0));
		mPayModeAdapter = new PayModeAdapter(PayModeActivity.this, payModeList);
		lv_paymode.setAdapter(mPayModeAdapter);
	}

	public static PayModeActivity mInstance;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, for example back from a payment activity, so the
		// order can be submitted again.
		tv_commit.setClickable(true);
	};

}
