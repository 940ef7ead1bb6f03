/*
 * Confirms a venue booking and submits it. Total, product id, notice text, weekday and venue name
 * come from the launching Intent, and the order lines come from SportApplication's shared list.
 * The contact number defaults to the logged-in account. An inline panel can replace it: requesting
 * an SMS code captures the typed number and starts a 90-second countdown, and confirming stores
 * the code and swaps the number into account. Submitting posts account, code and product id. A
 * zero result code opens PayModeActivity, records the phone and order number on SportApplication,
 * and registers this activity in its activity list. onDestroy clears the shared order list.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.OrderCommitAdapter;
import com.zenredor.sport.entitynew.Order;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.OrderCommitManager;
import com.zenredor.sport.model.manager.SendCodeManager;
import com.zenredor.sport.util.TimeCountUtil;
import com.zenredor.sport.util.TypeSettingUtil;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderCommitActivity extends BaseActivity implements
		OnClickListener {
	private ListView lv_orderlist;
	private OrderCommitAdapter mOrderCommitAdapter;
	private TextView tv_commit;
	private Intent intent;
	private float totalMoney;
	private ArrayList<Order> orderList;
	private TextView tv_total;
	private int venue_product_id;
	private String venueName;
	private String account;
	private RelativeLayout include_telephonechange;// 手机号内布局
	private EditText et_telephoneinput, et_codeinput;
	private TextView tv_telephonecontent, tv_usenotice;
	private String telephone = "", uvc_vcode = "", prompt;
	private Button btn_codeObtain;
	private TimeCountUtil mTimeCountUtil;
	private TextView tv_useTime, tv_venuename;
	private String week;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both the window feature and the orientation are set before super.onCreate and
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordercommit_bookvenue);
		intent = getIntent();
		// Missing extras fall back to 0 for the total and product id, and null for the strings.
		totalMoney = intent.getFloatExtra("totalMoney", 0);
		venue_product_id = intent.getIntExtra("venue_product_id", 0);
		prompt = intent.getStringExtra("prompt");
		week = intent.getStringExtra("week");
		venueName = intent.getStringExtra("venueName");
		SportApplication.getInstance().setProductType(1);
		findViewById();
		setOnClickListener();
		initView();
	}

	private void findViewById() {
		// The account is read before the views so the number field can be pre-filled below.
		account = SportApplication.getInstance().getUserAccount(this);
		findViewById(R.id.tv_confirm_ordercommit).setOnClickListener(this);
		findViewById(R.id.tv_cancel_ordercommit).setOnClickListener(this);
		findViewById(R.id.rl_telephonechange_venuedeatil).setOnClickListener(
				this);
		include_telephonechange = (RelativeLayout) findViewById(R.id.include_telephonechange_ordercommit);
		lv_orderlist = (ListView) findViewById(R.id.lv_paylist_paymode);
		tv_commit = (TextView) findViewById(R.id.tv_commit_venuelist);
		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		btn_codeObtain = (Button) findViewById(R.id.tv_codeobtain_ordercommit);
		// Counts 90000 ms in 1000 ms ticks using the code button. It is started only after a code
		// request is sent.
		mTimeCountUtil = new TimeCountUtil(90000, 1000, btn_codeObtain);
		tv_total = (TextView) findViewById(R.id.tv_totalmoney_ordercommit);
		// The float is concatenated as is, so 50 shows as "50.0¥".
		tv_total.setText(totalMoney + "¥");
		et_telephoneinput = (EditText) findViewById(R.id.et_telephoneinput_ordercommit);
		et_codeinput = (EditText) findViewById(R.id.et_codeinput_ordercommit);
		tv_telephonecontent = (TextView) findViewById(R.id.tv_telephonecontent_ordercommit);
		// an e-mail account is not shown as the contact phone number
		if (!account.contains("@")) {
			tv_telephonecontent.setText(account);
		}
		tv_useTime = (TextView) findViewById(R.id.tv_usetime_ordercommit);
		tv_usenotice = (TextView) findViewById(R.id.tv_usenotice_venuedeatil);
		tv_venuename = (TextView) findViewById(R.id.tv_venuename_ordercommit);
		tv_venuename.setText(venueName);
	}

	private void initView() {
		// The adapter holds the same list object that lives on SportApplication, and onDestroy
		// clears that list.
		orderList = SportApplication.getInstance().getOrderList();
		mOrderCommitAdapter = new OrderCommitAdapter(this, orderList);
		lv_orderlist.setAdapter(mOrderCommitAdapter);
		if (orderList != null && orderList.size() != 0) {
			// The use time is the first order's date plus the week extra, and it is set only when
			// at least one order exists.
			tv_useTime.setText(orderList.get(0).getDate() + "     " + week);
		}
		prompt = TypeSettingUtil.ToDBC(prompt);
		tv_usenotice.setText(prompt);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Emptying the shared list means orders from this booking do not carry into the next one.
		SportApplication.getInstance().getOrderList().clear();
	}

	protected void onResume() {
		super.onResume();
		// Re-enables submitting when the screen returns, for example after coming back from
		// PayModeActivity.
		tv_commit.setClickable(true);
	}

	private void setOnClickListener() {
		tv_commit.setOnClickListener(this);
		btn_codeObtain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back_titlebar:
			finish();
			break;
		case R.id.rl_telephonechange_venuedeatil:
			include_telephonechange.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_commit_venuelist:
			 // The check uses the displayed number, which stays empty for an "@" account until a
			 // changed number is confirmed.
			 if (tv_telephonecontent.getText().toString().trim()
			 .equals("")) {
				 Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
				 return;
			 } 
			// Blocks repeat submits while the request runs. Result codes other than 0, a network
			// failure, or onResume make it clickable again.
			tv_commit.setClickable(false);
			OrderCommitManager orderCommitMan = new OrderCommitManager(this);
			// account holds the confirmed replacement number if one was set. uvc_vcode stays ""
			// unless the panel was confirmed.
			orderCommitMan.commitOrder(UrlDataUtil.commitOrder_path, account,
					uvc_vcode, venue_product_id, 0,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							String str = new String(responseBody);

							try {
								JSONObject obj = new JSONObject(str);
								// Code 0 means success. Codes 1 and any other non-zero code show
								// the server's msg, while code 2 shows a fixed message.
								if (obj.getInt("code") == 0) {

									String uoi_number = obj.getJSONObject(
											"data").getString("uoi_number");
									Intent intent = new Intent(
											OrderCommitActivity.this,
											PayModeActivity.class);
									intent.putExtra("uoi_number", uoi_number);
									intent.putExtra("totalMoney", totalMoney);
									// Phone and order number are kept on SportApplication,
									// alongside the uoi_number extra, for later screens.
									SportApplication.getInstance()
											.setPhoneNum(account);
									SportApplication.getInstance()
											.setUoi_number(uoi_number);
									startActivity(intent);
									// This activity is not finished here. It is added to the
									// application's activity list instead.
									SportApplication.getInstance()
											.getActivityList()
											.add(OrderCommitActivity.this);
								} else if (obj.getInt("code") == 1) {
									Toast.makeText(OrderCommitActivity.this,
											obj.getString("msg"), Toast.LENGTH_SHORT).show();
									tv_commit.setClickable(true);
								} else if (obj.getInt("code") == 2) {
									Toast.makeText(OrderCommitActivity.this,
											"参数有误", Toast.LENGTH_SHORT).show();
									tv_commit.setClickable(true);
								} else {
									Toast.makeText(OrderCommitActivity.this,
											obj.getString("msg"), Toast.LENGTH_SHORT).show();
									tv_commit.setClickable(true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							tv_commit.setClickable(true);
							Log.i("TAG", "onFailure--------------------------------------------->failure");
						}
					});

			break;
		case R.id.tv_codeobtain_ordercommit:
			// The number is captured only here, so confirming without requesting a code leaves
			// telephone empty and the account unchanged.
			telephone = et_telephoneinput.getText().toString();
			if (!telephone.equals("")) {
				SendCodeManager sendCodeManager = new SendCodeManager(this);
				sendCodeManager.getSendCode(UrlDataUtil.sendCode_path,
						telephone, 1, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								Log.i("TAG", "onSuccess--------------------------------------------->SendCodeManager");
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								Log.e("TAG", "onFailure--------------------------------------------->SendCodeManager");
							}
						});
				// The countdown starts as soon as the request is sent, whatever the server
				// answers.
				mTimeCountUtil.start();
			} else {
				Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_cancel_ordercommit:
			// Cancel only hides the panel, so typed values and any captured telephone remain.
			include_telephonechange.setVisibility(View.GONE);
			break;
		case R.id.tv_confirm_ordercommit:
			// The code is saved even when no number was captured. The displayed number and account
			// change only when telephone is non-empty.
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
}
