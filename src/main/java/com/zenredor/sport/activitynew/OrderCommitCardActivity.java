/*
 * Lets a user buy one or more cards of a venue product and submit the order. onCreate reads the
 * price and product id from the launching intent and wires the views. initView then fetches the
 * venue name, product name and usage notes to display. The plus and minus buttons keep numCard and
 * totalMoney in step, and the phone-change panel fills telephone, account and uvc_vcode. The
 * commit click sends those fields with the product id and count. A code-0 reply passes the order
 * number and total on to PayModeActivity.
 */
package com.zenredor.sport.activitynew;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.OrderCommitManager;
import com.zenredor.sport.model.manager.PlaceSelectManager;
import com.zenredor.sport.model.manager.SendCodeManager;
import com.zenredor.sport.util.DateObtainUtil;
import com.zenredor.sport.util.TimeCountUtil;
import com.zenredor.sport.util.TypeSettingUtil;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderCommitCardActivity extends BaseActivity implements
		OnClickListener {

	private Button btn_codeObtain;// 验证码获取点击按钮
	private TextView tv_venuename, tv_num, tv_total,
			tv_telephonecontent,tv_commit,tv_usenotice,tv_businessName;// 提交订单按钮
	private EditText et_codeinput,et_telephoneinput;// 验证码输入框//手机号写入
	private RelativeLayout include_telephonechange;// 更改手机号码的布局

	private Intent intent;
	private TimeCountUtil mTimeCountUtil;
	private int numCard;// 卡数量

	/**
	 * totalMoney starts equal to price for one card and is recomputed as price times numCard after
	 * every count change.
	 */
	private float price,totalMoney;// 卡价// 卡总价
	private int venue_product_id;// 卡ID

	private String account;
	private String telephone = "";
	/**
	 * Stays empty until the panel's confirm button copies the code input; the commit sends
	 * whatever it holds at that moment.
	 */
	private String uvc_vcode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, because a window feature can only be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordercommit_card);

		intent = getIntent();
		// The price extra arrives as a string; if it is missing or not numeric, parseFloat throws
		// and the activity fails to start.
		price = Float.parseFloat(intent.getStringExtra("price"));
		totalMoney = price;
		// Defaults to 0 when the extra is absent; the same id drives both the info request and the
		// order commit.
		venue_product_id = intent.getIntExtra("venue_product_id", 0);
		SportApplication.getInstance().setProductType(2);

		// findViewById must run before setOnClickListener, which registers listeners on
		// btn_codeObtain and tv_commit, both assigned in findViewById.
		findViewById();
		setOnClickListener();
		initView();

	}

	private void findViewById() {
		account = SportApplication.getInstance().getUserAccount(this);
		// A fresh screen starts at one card, matching totalMoney = price set in onCreate.
		numCard = 1;

		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		findViewById(R.id.tv_confirm_ordercommit).setOnClickListener(this);
		findViewById(R.id.rl_telephonechange_venuedeatil).setOnClickListener(
				this);
		findViewById(R.id.btn_cut_ordercommit).setOnClickListener(this);
		findViewById(R.id.btn_add_ordercommit).setOnClickListener(this);
		findViewById(R.id.tv_cancel_ordercommit).setOnClickListener(this);

		include_telephonechange = (RelativeLayout) findViewById(R.id.include_telephonechange_ordercommit);// 点击更改手机号码上后弹出的布局
		tv_num = (TextView) findViewById(R.id.tv_num_ordercommit);
		btn_codeObtain = (Button) findViewById(R.id.tv_codeobtain_ordercommit);
		tv_commit = (TextView)findViewById(R.id.tv_commit_venuelist);
		// Created with 90000, 1000 and the code button, and started from the get-code click.
		mTimeCountUtil = new TimeCountUtil(90000, 1000, btn_codeObtain);
		et_codeinput = (EditText) findViewById(R.id.et_codeinput_ordercommit);
		tv_telephonecontent = (TextView) findViewById(R.id.tv_telephonecontent_ordercommit);//电话说明
		// An account containing '@' is not written into the number label, so the label keeps
		// whatever the layout holds until a number is confirmed in the panel; the commit click
		// checks this label.
		if (!account.contains("@")) {
			tv_telephonecontent.setText(account);
		}
		SportApplication.getInstance().setPhoneNum(account);
		et_telephoneinput = (EditText) findViewById(R.id.et_telephoneinput_ordercommit);

		tv_total = (TextView) findViewById(R.id.tv_totalmoney_ordercommit);
		tv_total.setText(price + "¥");

		tv_venuename = (TextView) findViewById(R.id.tv_venuename_ordercommit);
		tv_businessName = (TextView) findViewById(R.id.tv_time_card);
		tv_usenotice = (TextView)findViewById(R.id.tv_usenotice_venuedeatil);
	}

	private void initView() {
		PlaceSelectManager placeSelectMan = new PlaceSelectManager(this);
		// Only a reply with code 0 fills the venue name, product name and usage notes; any other
		// code, a parse error or a failure leaves these views as laid out.
		placeSelectMan.getBookInfos(UrlDataUtil.placeSelect_path,
				venue_product_id, DateObtainUtil.obtainDate(1),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String str = new String(responseBody);
						try {
							JSONObject obj = new JSONObject(str);
							if (obj.getInt("code") == 0) {
								JSONObject data = obj.getJSONObject("data");
								String venue_name = data.getString("venue_name");
								String name = data.getString("name");
								String prompt = data.getString("prompt");
								
								tv_venuename.setText(venue_name);
								tv_businessName.setText(name);
								prompt = TypeSettingUtil.ToDBC(prompt);
								tv_usenotice.setText(prompt);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.e("TAG",
								"onFailure--------------------------------------------->OrderCommitCardActivity");
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Turns commit back on when the user returns, for example from PayModeActivity, because a
		// successful commit leaves it disabled.
		tv_commit.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back_titlebar:// 点击返回
			finish();
			break;

		case R.id.rl_telephonechange_venuedeatil:// 点击更改手机号码
			include_telephonechange.setVisibility(View.VISIBLE);

			break;

		case R.id.tv_commit_venuelist:// 点击确认支付
			// The blank check reads the displayed number label, not the account field that is
			// actually sent.
			if (!tv_telephonecontent.getText().toString().trim().equals("")) {
				// Disabled until a reply arrives so repeated taps do not send duplicate orders;
				// the error-code and failure branches turn it back on.
				tv_commit.setClickable(false);
				OrderCommitManager orderCommitMan = new OrderCommitManager(this);
				orderCommitMan.commitOrder(UrlDataUtil.commitOrder_path,
						account,uvc_vcode, venue_product_id, numCard,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								String str = new String(responseBody);
								try {
									JSONObject obj = new JSONObject(str);
									if (obj.getInt("code") == 0) {
										JSONObject data = obj
												.getJSONObject("data");
										String uoi_number = data
												.getString("uoi_number");
										Intent intent = new Intent(
												OrderCommitCardActivity.this,
												PayModeActivity.class);
										intent.putExtra("uoi_number",
												uoi_number);
										intent.putExtra("totalMoney",
												totalMoney);
										SportApplication.getInstance().setUoi_number(uoi_number);
										startActivity(intent);
										// This activity is not finished; it stays under the
										// payment screen and is held in the application's activity
										// list.
										SportApplication.getInstance().getActivityList().add(OrderCommitCardActivity.this);
									} else if (obj.getInt("code") == 2) {
										Toast.makeText(
												OrderCommitCardActivity.this,
												"参数有误", Toast.LENGTH_SHORT)
												.show();
										tv_commit.setClickable(true);
									} else {
										Toast.makeText(
												OrderCommitCardActivity.this,
												obj.getString("msg"),
												Toast.LENGTH_SHORT).show();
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
								tv_commit.setClickable(true);
								Log.i("TAG",
										"==============================================================+failure");

							}
						});
			}else{
				Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_cut_ordercommit:// 点击减少卡数
			// The count never drops below one; at one the total is still recomputed and equals
			// price again.
			if (numCard != 1) {
				numCard--;
				tv_num.setText(numCard + "");
			}
			totalMoney = price * numCard;
			// Rounds to four decimals through a double: price 12.5 with 3 cards gives 37.5, and
			// 37.5 * 10000 = 375000, which divided by 10000.0 is 37.5, shown as 37.5¥.
			totalMoney = (float)(Math.round(totalMoney * 10000) / 10000.0);
			tv_total.setText(totalMoney + "¥");
			break;

		case R.id.btn_add_ordercommit:// 点击添加卡数
			// No upper bound is applied to the card count.
			numCard++;
			tv_num.setText(numCard + "");
			totalMoney = price * numCard;
			totalMoney = (float)(Math.round(totalMoney * 10000) / 10000.0);
			tv_total.setText(totalMoney + "¥");
			break;

		case R.id.tv_codeobtain_ordercommit:// 点击获取验证码
			// The number is captured here, when the code is requested; edits made to the input
			// afterwards are not picked up by the confirm button.
			telephone = et_telephoneinput.getText().toString();
			if (!telephone.equals("")) {
				SendCodeManager sendCodeManager = new SendCodeManager(this);
				// Passes the entered number and the value 2; both callbacks only log, so a failed
				// send is not shown to the user.
				sendCodeManager.getSendCode(UrlDataUtil.sendCode_path,
						telephone, 2,new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								Log.i("TAG",
										"onSuccess--------------------------------------------->SendCodeManager");
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								Log.e("TAG",
										"onFailure--------------------------------------------->SendCodeManager");
							}
						});
				// The timer starts right after the request is issued, without waiting for its
				// reply.
				mTimeCountUtil.start();
				mTimeCountUtil.start();
			}else {
				Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.tv_cancel_ordercommit:// 点击dialog上的取消
			include_telephonechange.setVisibility(View.GONE);
			break;

		case R.id.tv_confirm_ordercommit:// 点击dialog上的确认
			// The code is taken even if empty; account switches to telephone only when a code was
			// requested for a non-empty number, so later commits send that number.
			uvc_vcode = et_codeinput.getText().toString();
			if (!telephone.equals("")) {
				tv_telephonecontent.setText(telephone);
				account = telephone;
			}
			include_telephonechange.setVisibility(View.GONE);

			break;

		default:
			break;
		}
	}

	/**
	 * 点击监听
	 */

	private void setOnClickListener() {
		// tv_commit is the view whose id the commit case in onClick matches.
		btn_codeObtain.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
	}

}
