/*
 * Collects a verification code for a member-card payment and submits it. The launching Intent
 * supplies the card number, total price, order number and mobile number, which are shown on
 * screen. The user can request a code for that mobile number, and submit is enabled only while the
 * code field holds text. On submit, the order number, code and mobile go to the pay endpoint, and
 * a "0000" reply is parsed into an OrderDone with a list of Code entries and handed to VipPayMode.
 * The submit layout's clickable flag is shared by the click handler, both reply callbacks and
 * onResume.
 */
package com.zenredor.sport.activitynew;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.Code;
import com.zenredor.sport.entitynew.OrderDone;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.SendCodeManager;
import com.zenredor.sport.model.manager.VipPayManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.TimeCountUtil;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class VipPayActivity extends BaseActivity {
	private EditText et_code;
	private ImageButton back_btn;
	private TextView tv_cardnumber,tv_totalmoney,tv_telephone;
	private RelativeLayout rl_submit;
	private VipPayManager vipPayMana;
	private Intent intent;
	private String card_no;
	private double uoi_total_price;
	private String uoi_number,voi_mobile;
	private Button btn_codeObtain;
	private TimeCountUtil mTimeCountUtil;
	private OrderDone orderDone;
	private ArrayList<Code> codeList;
	private Code code;
	private int venue_product_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView adds content, so
		// this call must stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vippay);
		intent=getIntent();
		card_no = intent.getStringExtra("card_no");
		// A missing extra falls back to 0, which initView shows as "0.0".
		uoi_total_price = intent.getDoubleExtra("uoi_total_price",0);
		uoi_number = intent.getStringExtra("uoi_number");
		voi_mobile = intent.getStringExtra("voi_mobile");
		// Must be assigned before findViewById() runs, because that method passes this button to
		// TimeCountUtil and attaches its listener; moving it later would hit a null reference.
		btn_codeObtain = (Button) findViewById(R.id.tv_codeobtain_ordercommit);
		// Calls the private no-argument overload below, not Activity's findViewById(int).
		findViewById();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the click block set by the submit handler. It leaves the enabled state, which
		// only the text watcher controls, untouched.
		rl_submit.setClickable(true);
		
	}

	private void findViewById() {
		tv_cardnumber=(TextView) findViewById(R.id.tv_cardnumber);
		tv_totalmoney=(TextView) findViewById(R.id.tv_totalmoney);
		tv_telephone=(TextView) findViewById(R.id.tv_telephone);
		et_code=(EditText) findViewById(R.id.et_telephoneinput_ordercommit);
		rl_submit=(RelativeLayout) findViewById(R.id.rl_submit);
		back_btn=(ImageButton) findViewById(R.id.include_back_titlebar);
		// Enabled and clickable are separate flags: this one starts off and is switched by the
		// text watcher, while clickable guards against repeat submits.
		rl_submit.setEnabled(false);
		// Built with 90000 and 1000 and the code button; start() is called after each code
		// request.
		mTimeCountUtil = new TimeCountUtil(90000, 1000, btn_codeObtain);
		back_btn.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_codeObtain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SendCodeManager sendCodeManager = new SendCodeManager(VipPayActivity.this);
				// Both callbacks ignore the reply, so a failed send gives the user no message.
				sendCodeManager.getSendCode(UrlDataUtil.sendCode_path,
						voi_mobile, 5, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								Log.i("TAG",
										"-------------------------sucess-----------------------------------");

							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {

							}

						});
				// These run right after the request is queued, not when it answers, so the button
				// changes and the countdown starts even if the send fails.
				btn_codeObtain.setBackgroundResource(R.drawable.wait_background);
				mTimeCountUtil.start();
			}
		});
		
		rl_submit.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Blocks a second submit while the request is in flight. A wrong-code reply or a
				// network failure turns it back on; a parse error leaves it off until onResume.
				rl_submit.setClickable(false);
				// A new OrderDone and list on every submit keep a retry from adding entries to an
				// earlier attempt's results.
				orderDone=new OrderDone();
				codeList = new ArrayList<Code>();
				String uvc_vcode = et_code.getText().toString();
				vipPayMana = new VipPayManager(VipPayActivity.this);
				vipPayMana.getVipPayMode(UrlDataUtil.vipPay_path,
						uoi_number, uvc_vcode, voi_mobile,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers,
									byte[] responseBody) {
								// Decodes the body with the platform default charset.
								String response = new String(responseBody);
								try {
									JSONObject obj = new JSONObject(
											response);
									// Only the exact code "0000" counts as success; any other
									// value shows the wrong-code toast.
									if (obj.getString("code").equals(
											"0000")) {
										JSONObject json = obj.getJSONObject("data");
										orderDone.setVenue_name(json
												.getString("venue_name"));
										orderDone.setPrompt(json
												.getString("prompt"));
										orderDone.setVenue_address(json
												.getString("venue_address"));
										orderDone.setVenue_phone(json
												.getString("venue_phone"));
										orderDone.setUoi_total_price(json
												.getDouble("uoi_total_price"));
										orderDone.setWeek(json
												.getString("week"));
										orderDone.setUoi_create_at(json
												.getLong("uoi_create_at"));
										// A missing key throws into the catch below, so nothing is
										// navigated and partial data is dropped.
										venue_product_type = json.getInt("venue_product_type");
										JSONArray array = json.getJSONArray("list");
										// Type 1 entries carry a place name and use time, and type
										// 2 entries carry a price and title. Any other type leaves
										// codeList empty, but the screen still moves on.
										if (venue_product_type == 1) {
											for (int i = 0; i < array.length(); i++) {
												code = new Code();
												code.setUod_venue_place_name(array.getJSONObject(i).getString("uod_venue_place_name"));
												code.setUod_code(array.getJSONObject(i).getString("uod_code"));
												code.setUser_order_detail_id(array.getJSONObject(i).getInt("user_order_detail_id"));
												code.setUod_use_time(array.getJSONObject(i).getString("uod_use_time"));
												codeList.add(code);
											}
										} else if (venue_product_type == 2) {
											for (int i = 0; i < array.length(); i++) {
												code = new Code();
												code.setUod_product_price(array.getJSONObject(i).getDouble("uod_product_price"));
												code.setUod_code(array.getJSONObject(i).getString("uod_code"));
												code.setUser_order_detail_id(array.getJSONObject(i).getInt("user_order_detail_id"));
												code.setUoi_third_title(array.getJSONObject(i).getString("uoi_third_title"));
												codeList.add(code);
											}
										}
										orderDone.setCodeList(codeList);
										Intent intent = new Intent(
												VipPayActivity.this,VipPayMode.class);
										// VipPayMode reads this extra with getSerializableExtra,
										// so OrderDone must stay Serializable.
										intent.putExtra("orderDone",orderDone);
										startActivity(intent);
										// Finishing here means going back from the next screen
										// skips this form.
										VipPayActivity.this.finish();
										// Called only on this success branch.
										AppUtil.stopProgressDialog();
									} else {
										Toast makeText = Toast.makeText(
												VipPayActivity.this,
												"输入验证码有误", Toast.LENGTH_SHORT);
										makeText.show();
										rl_submit.setClickable(true);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
		
							@Override
							public void onFailure(int statusCode,
									Header[] headers,
									byte[] responseBody,
									Throwable error) {
								Log.e("TAG","onFailure--------------------------------------------->rl_submit");
								Toast.makeText(VipPayActivity.this,
										"网络连接失败，请重试", Toast.LENGTH_SHORT).show();
								rl_submit.setClickable(true);
							}
						});
			}
		});
		et_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text, even a single space, enables submit. Clearing the field
				// disables it again.
				if (! TextUtils.equals("",et_code.getText().toString())) {
					rl_submit.setBackgroundColor(Color.parseColor("#1FC763"));
					rl_submit.setEnabled(true);
				}else{
					rl_submit.setBackgroundColor(Color.parseColor("#ff000000"));
					rl_submit.setEnabled(false);
				}
			}
		});
	}

	private void initView() {
		// String concatenation prints the raw double, for example 25.5 becomes "25.5" with no
		// currency formatting.
		this.tv_totalmoney.setText(""+uoi_total_price);
		tv_cardnumber.setText("会员卡号："+card_no);
		tv_telephone.setText("手机号码："+voi_mobile);
	}
}
