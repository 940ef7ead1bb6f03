/*
 * Drives the SMS verification step of a card payment. It reads the cardholder phone and bank
 * details from the launching intent, and the order and card data from the application singleton,
 * then shows a masked phone number and starts a 90-second countdown. The send button restarts the
 * countdown and requests a new SMS, and the next button validates the typed code and submits the
 * payment with every collected field. findViewById must run before setOnClickListener and
 * initView, because both use the looked-up views, and the countdown object only exists once
 * initView has run. After a successful submit it opens the result screen and registers itself in
 * the application's activity list.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialognew.DialogCode2;
import com.zenredor.sport.listenernew.MyNumberKeyListener;
import com.zenredor.sport.listenernew.MyNumberLetterKeyListener;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.ReapalPayManager;
import com.zenredor.sport.toolsnew.ToastShowUtil;
import com.zenredor.sport.util.TimeCountUtil;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融宝验证码的补充信息
 */
public class RongBaoCode2Activity extends Activity {
	private ImageButton backBtn;
	private Button nextBtn;
	private Button btn_sendCode;
	private TextView codeBut;
	private TextView tv_title;
	private EditText et_code;
	private Intent intent;
	private View view;
	private DialogCode2 dialog;
	private String uoi_number;
	private String phoneNum;
	private String title;
	private float totalMoney;
	private String order_type;
	/*以下为融宝接口需要的字段*/
	private String card_no;
	/**
	 * First six and last four characters of card_no, derived in onCreate and sent alongside the
	 * full number.
	 */
	private String card_top;
	private String card_last;
	private String bank_card_type;
	private String bank_name;
	private String check_code;//验证码
	/*以下是初始话布局需要的字段*/
	private TimeCountUtil mTimeCountUtil;//设置验证码的时间
	private String phone;//接受信息的手机号
	/*以下为融宝支付做铺垫*/
	private ReapalPayManager ReapalPayMan;
	private MyNumberKeyListener myNumberKeyListener;
	private MyNumberLetterKeyListener mMyNumberLetterKeyListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rongbao_code1);
		intent=getIntent();
		phone=intent.getStringExtra("phone");
		bank_name=intent.getStringExtra("bank_name");
		bank_card_type=intent.getStringExtra("bank_card_type");
		// Masks the middle digits. phone must be non-null and at least 11 characters long, or
		// substring throws; for example, 13812345678 becomes 138****5678.
		String phoneNumStart=phone.substring(0, 3);
		String phoneNumEnd=phone.substring(7, 11);
		phone=phoneNumStart+"****"+phoneNumEnd;
		
		uoi_number=SportApplication.getInstance().getUoi_number();
		phoneNum=SportApplication.getInstance().getPhoneNum();
		totalMoney=SportApplication.getInstance().getTotalMoney();
		title=SportApplication.getInstance().getTitle();
		card_no=SportApplication.getInstance().getCard_no();
		// card_no needs at least six characters here; for example, 6222021234567890 gives card_top
		// 622202 and card_last 7890.
		card_top=card_no.substring(0, 6);
		card_last=card_no.substring(card_no.length()-4, card_no.length());
		ReapalPayMan=new ReapalPayManager(this);
		
		findViewById();
		setOnClickListener();
		initView();
	}
	private void findViewById() {
		backBtn=(ImageButton) findViewById(R.id.include_back_titlebar);
		nextBtn=(Button) findViewById(R.id.nextBut);
		btn_sendCode=(Button) findViewById(R.id.time_btn);
		codeBut=(TextView) findViewById(R.id.text_code);
		tv_title=(TextView) findViewById(R.id.textView1);
		et_code=(EditText) findViewById(R.id.et_code);
	}
	private void setOnClickListener() {
		order_type=SportApplication.getInstance().getOrder_type();
		myNumberKeyListener=new MyNumberKeyListener();
		mMyNumberLetterKeyListener=new MyNumberLetterKeyListener();
		et_code.setKeyListener(mMyNumberLetterKeyListener);
		codeBut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dialog is created lazily and set back to null when its close button is
				// pressed, so the next tap builds a fresh one.
				if (dialog == null) {
					dialog = new DialogCode2(RongBaoCode2Activity.this,view);
				}
				dialog.setOnCloseButtonClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.close();
						dialog = null;
					}
				});
				dialog.show();
				
			}
		});
		btn_sendCode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The countdown is started before the request is sent; a non-zero response code
				// below stops it early.
				mTimeCountUtil.start();
				ReapalPayMan.findSMS(UrlDataUtil.findSMS_path, uoi_number, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] data) {
						String json=new String(data);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							int code=jsonObject.getInt("code");
							// Code 0 is only logged. Any other code shows the server message and
							// ends the countdown at once by cancelling it and invoking its finish
							// step directly.
							if(code==0){
								Log.e("TAG", "onSuccess--------------------------------------------->findSMS");
							}else{
								toastShow(jsonObject.optString("msg"));
								mTimeCountUtil.cancel();
								mTimeCountUtil.onFinish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						Log.e("TAG", "onFailure--------------------------------------------->findSMS");
					}
				});
			}
		});
		
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取值，查询
				check_code=et_code.getText().toString().trim();
				// Empty input and input shorter than six characters are rejected locally, with no
				// request sent.
				if(check_code.equals("")){
					toastShow("请输入验证码");
				}
				else if(check_code.length()<6){
					toastShow("请输入正确的验证码");
				}
				else{
					// 每次提交用新的请求参数，不带上次提交的验证码；请求期间禁止重复提交，成功付款后不再恢复
					nextBtn.setEnabled(false);
					// A fresh manager is built for each submit, replacing the one created in
					// onCreate.
					ReapalPayMan = new ReapalPayManager(RongBaoCode2Activity.this);
					ReapalPayMan.getPaySubmit(UrlDataUtil.paySubmit_path, uoi_number,phoneNum,totalMoney,title, card_top, card_last, bank_card_type, bank_name, card_no, "0", check_code, order_type, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] data) {
							String json=new String(data);
							// A body that is exactly an empty JSON object is treated as a failed
							// submit and only re-enables the button.
							if(!json.equals("{}")){
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(json);
									int code=jsonObject.getInt("code");
									// Every path other than code 0 (non-zero code, JSON error,
									// empty body, network failure) re-enables the button so the
									// user can retry.
									if(code==0){
										JSONObject data_Json=jsonObject.getJSONObject("data");
										String total_fee=data_Json.getString("total_fee");
										//支付成功
										Intent intent=new Intent();
										intent.setClass(RongBaoCode2Activity.this, RongbaoPayOverActivity.class);
										intent.putExtra("total_fee", total_fee);
										startActivity(intent);
										// Registered in the application's activity list after the
										// result screen starts; this screen is not finished here.
										SportApplication.getInstance().getActivityList().add(RongBaoCode2Activity.this);
									}
									else{
										//支付失败
										nextBtn.setEnabled(true);
										String msg=jsonObject.getString("msg");
										//吐司提示框
										if(msg.length()<10){
											ToastShowUtil.showOneLineReapalToast(RongBaoCode2Activity.this, msg); 
										}
										else{
											String msgTop=msg.substring(0,9);
											String msgNext=msg.substring(9,msg.length());
											ToastShowUtil.showTwoLineReapalToast(RongBaoCode2Activity.this, msgTop, msgNext); 
										}
									}
								} catch (JSONException e) {
									nextBtn.setEnabled(true);
									e.printStackTrace();
								}
								
								
							}else{
								nextBtn.setEnabled(true);
							}
						}
						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								Throwable arg3) {
							nextBtn.setEnabled(true);
							Log.e("TAG", "onFailure--------------------------------------------->getPaySubmit");
						}
					});
				}
			}
		});
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	private void initView() {
		// 90000 ms total with 1000 ms ticks, bound to the send-code button and started right away,
		// since the code is taken as already sent on entry.
		mTimeCountUtil = new TimeCountUtil(90000, 1000, btn_sendCode);
		// The masked phone number is wrapped in a font tag and rendered through Html.fromHtml so
		// it appears coloured inside the sentence.
		String str="为了保障您的用卡安全，本次交易需要短信确认，验证码已发送至手机<font color ='#00C6FF'>"+phone+"</font>";
		tv_title.setText(Html.fromHtml(str));
		mTimeCountUtil.start();
	}
	private void toastShow(String toastShow){
		Toast.makeText(this, toastShow, Toast.LENGTH_LONG).show();
	}
	
}
