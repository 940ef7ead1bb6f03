/*
 * Collects the cardholder's name, ID number and phone for a debit card chosen on an earlier
 * screen, checks them, and sends a debit-pay request through ReapalPayManager. onCreate reads the
 * card text and bank name from the launching Intent, and the amount and card number from the
 * SportApplication singleton, before binding views, listeners and display text in that order.
 * initView also reads the title, phone and order number from the singleton and packs device
 * identifiers into terminal_info, which onClick sends with the form values. A response with code 0
 * opens RongBaoCode2Activity; any other code shows the server message as a toast.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.db.DBManager;
import com.zenredor.sport.listenernew.MyNumberKeyListener;
import com.zenredor.sport.listenernew.MyNumberLetterKeyListener;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.ReapalPayManager;
import com.zenredor.sport.toolsnew.ChineseUtil;
import com.zenredor.sport.toolsnew.ObtainDeviceIdentificationUtil;
import com.zenredor.sport.toolsnew.ToastShowUtil;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**显示单独的储蓄卡一系列信息，打开进入借记卡快捷打款接口:1、请求获取验证码接口信息  2、输入验证码界面
 */
public class ReapalSavingsCardActivity extends Activity implements View.OnClickListener{
	
	private TextView chengBtn;//更换其他银行卡Btn文本
	private Intent intent;
	private ImageView iv_icon;
	private Button btn_next;//下一步
	private TextView tv_cardinfo;//银行名称信息内容+尾号
	private TextView tv_paymoney;//付款金额	
	private EditText et_name;//持卡人姓名
	private EditText et_idCard;//持卡人身份证
	private EditText et_telephone;//持卡人手机号码
	private CheckBox cb_agreement;//同意安全协议CheckBox
	private TextView tv_agreement;//安全协议
	private int icon;
	private float totalMoney;//付款金额
	private ImageButton titlebar_back;
	private DBManager mDBManager;
	private String card_info;
	private String card_no;
	private String owner;
	private String cert_no;
	private String phone;
	private String title;	
	private String phoneNum;
	private String uoi_number;
	private String member_ip;
	private String IMEI;
	private String MAC;
	private String serialNumber;
	private String SIM;
	/**
	 * Built once in initView as IMEI_MAC/serial_SIM and sent unchanged with every pay request.
	 */
	private String terminal_info;
	private String order_type;
	private String bank_name;
	private MyNumberKeyListener myNumberKeyListener;
	private MyNumberLetterKeyListener mMyNumberLetterKeyListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_savingscard_reapal);
		intent=getIntent();
	    //获取信息
		card_info=intent.getStringExtra("card_info");
		bank_name=intent.getStringExtra("bank_name");
		mDBManager=new DBManager(this);
		// Resource id looked up in the local database by bank name; initView uses it as the card
		// icon background.
		icon=mDBManager.getCardIcon(bank_name);
		//获取总价格
		totalMoney=SportApplication.getInstance().getTotalMoney();
		card_no=SportApplication.getInstance().getCard_no();
		//页面初始化
		findViewById();
	    setOnClickListener();
	    initView();
	}
	
	/**
	 * 按钮初始化
	 */
	private void findViewById() {
		et_name=(EditText) findViewById(R.id.et_name_creditcardbind);
		et_idCard=(EditText) findViewById(R.id.et_idcard_creditcardbind);
		et_telephone=(EditText) findViewById(R.id.et_telephone_creditcardbind);
		
		titlebar_back=(ImageButton) findViewById(R.id.include_back_titlebar);
		cb_agreement=(CheckBox) findViewById(R.id.cb_agreement);
		chengBtn=(TextView) findViewById(R.id.tv_change_creditcardbind);
		tv_agreement=(TextView) findViewById(R.id.tv_agreement);
		btn_next=(Button) findViewById(R.id.btn_next_paymode);
		cb_agreement=(CheckBox) findViewById(R.id.cb_agreement);
		tv_cardinfo=(TextView) findViewById(R.id.tv_cardinfo_creditcardbind);
		iv_icon=(ImageView) findViewById(R.id.iv_icon_creditcardbind);
		tv_paymoney=(TextView) findViewById(R.id.tv_paymoney_creditcardbind);
	}
	
	/**
	 * 控件监听事件
	 */
	private void setOnClickListener() {
		myNumberKeyListener=new MyNumberKeyListener();
		mMyNumberLetterKeyListener=new MyNumberLetterKeyListener();
		et_idCard.setKeyListener(mMyNumberLetterKeyListener);
		et_telephone.setKeyListener(myNumberKeyListener);
		titlebar_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		chengBtn.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);	
	}
	
	/**
	 * 描述：页面显示数据初始化
	 */
	private void initView() {
		tv_cardinfo.setText(card_info);
		iv_icon.setBackgroundResource(icon);
		// The float is concatenated as Java prints it, so 12.5 shows as ¥12.5.
		tv_paymoney.setText("¥"+totalMoney);
		
		title=SportApplication.getInstance().getTitle();
		phoneNum= SportApplication.getInstance().getPhoneNum();
		uoi_number=SportApplication.getInstance().getUoi_number();
		
		member_ip=ObtainDeviceIdentificationUtil.getLocalIpAddress();
		IMEI=ObtainDeviceIdentificationUtil.getIMEI(this);
		MAC=ObtainDeviceIdentificationUtil.getLocalMacAddress(this);
		serialNumber=ObtainDeviceIdentificationUtil.getAndroidID(this);
		SIM=ObtainDeviceIdentificationUtil.getSIM(this);
		
		// An identifier that came back empty becomes null, and string concatenation then writes it
		// as the text null.
		IMEI=IMEI.equals("")?null:IMEI;
		MAC=MAC.equals("")?null:MAC;
		serialNumber=serialNumber.equals("")?null:serialNumber;
		SIM=SIM.equals("")?null:SIM;				
		// With an empty IMEI, MAC m, serial s and SIM x, this yields null_m/s_x.
		terminal_info=IMEI+"_"+MAC+"/"+serialNumber+"_"+SIM;		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back_titlebar:
			finish();
			break;
		case R.id.tv_change_creditcardbind:
			// This local intent hides the field of the same name; this activity is not finished,
			// so it stays below the new screen.
			Intent intent = new Intent();
        	intent.setClass(this,RongBaoEnterActivity.class);
        	intent.putExtra("totalMoney", totalMoney);
            startActivity(intent);
			break;
			
		case R.id.btn_next_paymode:
			
			// Stored in fields at click time, so the success callback later reads the same phone
			// value that was sent.
			owner=et_name.getText().toString();
			cert_no=et_idCard.getText().toString();
			phone=et_telephone.getText().toString();
			order_type=SportApplication.getInstance().getOrder_type();
					
			// Checks run in order and only the first failing one shows its toast; the request is
			// sent only when all pass. The ID needs at least 15 characters (14 fails, 18 passes)
			// and the phone exactly 11.
			if(!ChineseUtil.checkNameChinese(owner, this)){
				toastShow("请输入持卡人真实姓名");				
			}else if(owner.length()<2){
				toastShow("请输入至少两个字的名字");
			}else if(cert_no.equals("")){
				toastShow("请输入您的身份证号");
			}else if(cert_no.length()<15){
				toastShow("请输入正确的身份证号");
			}else if(phone.equals("")){
				toastShow("请输入您的手机号");
			}else if(phone.length()!=11){
				toastShow("请输入正确的手机号");				
			}else if(!cb_agreement.isChecked()){
				toastShow("请同意安全协议");
			}else{
				
				// 请求期间禁止重复点击
				btn_next.setClickable(false);
				
				ReapalPayManager ReapalPayMan=new ReapalPayManager(this);
				// Every path of both callbacks makes the button clickable again, so a failed or
				// rejected request never leaves it disabled.
				ReapalPayMan.getPayDebit(UrlDataUtil.payDebit_path,
						uoi_number, phoneNum, totalMoney, 
						title, card_no, owner, cert_no, phone,
						member_ip,  terminal_info,  order_type,
						new AsyncHttpResponseHandler(){
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						
						String responseText=new String(responseBody);
						
					    try {
					       JSONObject obj = new JSONObject(responseText);
					       int code=obj.getInt("code");
					       // Only code 0 counts as success; the data object must then hold
					       // bank_name and bank_card_type, or getString throws into the catch
					       // below.
					       if(code==0){
					    	   
					    	   JSONObject data=obj.getJSONObject("data");
					    	   String bank_name=data.getString("bank_name");
					    	   String bank_card_type=data.getString("bank_card_type");
					    	   
					    	  
					    	   Intent intentCode2=new Intent();
					    	   intentCode2.setClass(ReapalSavingsCardActivity.this, RongBaoCode2Activity.class);
					    	   intentCode2.putExtra("phone", phone);
					    	   intentCode2.putExtra("bank_name", bank_name);
					    	   intentCode2.putExtra("bank_card_type", bank_card_type);
					    	   startActivity(intentCode2);					    					    	  
					    	   // The activity is added to the application-wide list and is not
					    	   // finished here.
					    	   SportApplication.getInstance().getActivityList().add(ReapalSavingsCardActivity.this);
					       }else{
					    	   
					    	   String msg=obj.getString("msg");					    	   
					    	   // A 15-character message becomes a two-line toast: characters 0 to
					    	   // 8 as the title and 9 to 14 as the content; 9 or fewer characters
					    	   // stay on one line.
					    	   if(msg.length()<10){
					    		   ToastShowUtil.showOneLineReapalToast(ReapalSavingsCardActivity.this, msg);
					    	   }else{
					    		   String title=msg.substring(0, 9);
					    		   String content=msg.substring(9,msg.length());
					    		   ToastShowUtil.showTwoLineReapalToast(ReapalSavingsCardActivity.this, title, content);
					    	   }
					       }
					       btn_next.setClickable(true); 
					     } catch (JSONException e) {
					    	 // Malformed JSON or a missing key lands here and shows a generic
					    	 // retry message.
					    	 e.printStackTrace();					      
					    	 btn_next.setClickable(true);
					    	 Toast.makeText(ReapalSavingsCardActivity.this, "支付失败，请重试", Toast.LENGTH_LONG).show();
					     }  
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On network or HTTP failure the user sees no message; only the button is
						// re-enabled and the error is logged.
						btn_next.setClickable(true);
						Log.e("TAG", "onFailure--------------------------------------------->getPayDebit");
					}

				});
			}
			
			break;
		case R.id.tv_agreement:
			
			Intent intentProtocol=new Intent();
		    intentProtocol.setClass(this, RongBaoProtocolActivity.class);
		    startActivity(intentProtocol);
			break;
		default:
			break;
		}
	}
	/*
	 * toast的显示信息
	 */
	private void toastShow(String toastShow) {
		// Shared by all the validation messages in onClick.
		Toast.makeText(this, toastShow, Toast.LENGTH_LONG).show();
	}
}
