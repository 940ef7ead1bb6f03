/*
 * Runs a login screen where the user signs in with a phone number and a code sent by SMS. To get a
 * code, the user first passes a picture-code dialog; its callback asks the server to send the SMS
 * and starts a 60-second countdown on the send button, and an SMS broadcast receiver can fill the
 * code field automatically. On login, the inputs are validated and simpleRegister is called; only
 * a "0000" reply leads to noPassLogin. noPassLogin stores the returned LoginBean in preferences
 * and in a per-user LiteOrm database, then either opens MainActivity or hands the rest of the
 * login to LoginService. The account field is shared by the picture-code, SMS and login requests.
 */
package com.zenredor.sport.account;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.litesuits.orm.db.DataBaseConfig;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.bean.LoginBean;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.http.RequestParams;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.DialogCodeImage;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.MyNumberKeyListener;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.TimeCountUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginShortcutActivity extends BaseActivity implements View.OnClickListener,OnActionListener,DialogCodeImage.OnPasswordChangedListener{
	private EditText et_telphone;
	private EditText et_code;
	private TextView btn_login;
	private TextView tv_sendcode;
	/**
	 * Counts down 60000 ms in 1000 ms ticks on tv_sendcode; it is started only after a reply
	 * reports the SMS code as sent.
	 */
	private TimeCountUtil mTimeCountUtil;
	ProgressDialog pd;
	private RequestParams params;
	private CheckBox cb_agree;
	/**
	 * Set from the phone box both in getPicCode and on the login click. checkPicCode and
	 * noPassLogin read this field, not the text box, so they use whatever was entered at the most
	 * recent of those clicks.
	 */
	private String account;
	/**
	 * Filled by getVersion just before login and then sent by noPassLogin; it stays empty if the
	 * package lookup fails.
	 */
	private String version;

	private LoginService mServiceLogin;
	private LoginShortcutManager mLoginShortcutManager;
	private TextView nav_title;
	private MyNumberKeyListener myNumberKeyListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_shortcutlogin_new2);
		mLoginShortcutManager = new LoginShortcutManager(this);
		findViewById();
		// Must run after findViewById, because it writes into et_telphone.
		getPhoneNumber();
		//注册广播接收短信
		registerBroadcastReceiver();
		// Registers this screen in the app-wide activity list; the stopped-account branch of
		// noPassLogin finishes every activity in that list, this one included.
		SportApplication.getInstance().getActivityList().add(this);
	}
		
	private void findViewById() {
		findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_item).setOnClickListener(this);
		findViewById(R.id.tv_oldlogin).setOnClickListener(this);
		findViewById(R.id.tv_forgetpwd).setOnClickListener(this);
		et_telphone = (EditText) findViewById(R.id.et_telphone);
		//限制只能输入数字
		myNumberKeyListener = new MyNumberKeyListener();
		et_telphone.setKeyListener(myNumberKeyListener);
		btn_login = (TextView) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_sendcode = (TextView) findViewById(R.id.tv_sendcode);
		tv_sendcode.setOnClickListener(this);
		mTimeCountUtil = new TimeCountUtil(60000, 1000, tv_sendcode, 0);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
	}
	
	/**
	 * 获取手机号
	 */
	private void getPhoneNumber() {
	    TelephonyManager phoneMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
	    String line1Number = phoneMgr.getLine1Number();// 取出MSISDN，很可能为空
	    // Pre-fills the phone box only when the SIM reports a non-empty number that differs from
	    // the fixed string compared here.
	    if(!TextUtils.isEmpty(line1Number) && !line1Number.equals("000000000000000")){
	    	if (line1Number.contains("+86")) {
	    		// substring(3) drops the first three characters, so "+8612345678901" becomes
	    		// "12345678901"; the cut is made at the start even though contains matches
	    		// anywhere.
	    		String num = line1Number.substring(3, line1Number.length());
	    		et_telphone.setText(num);
	    	}else{
				et_telphone.setText(line1Number);
	    	}
	    }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			account = et_telphone.getText()
					.toString().trim();
			String yzm = et_code
					.getText().toString().trim();
			// validate shows a toast for the first check that fails and returns false, so no
			// request is sent.
			boolean flag = validate(account, yzm);
			if (flag) {
				version = getVersion();
				
				// The button stays disabled from here on, and is re-enabled only by a failure or a
				// non-success reply from either request.
				btn_login.setClickable(false);
				showProgressDialog(getString(R.string.dialog_title_login), false);
				mLoginShortcutManager.simpleRegister(UrlDataUtil.simpleRegister_path, account, yzm, 
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String str = new String(responseBody);
							Logger.e("onSuccess", str);
							try {
								JSONObject json = new JSONObject(str);
								// Only code "0000" continues the login; any other code shows the
								// server's msg and gives the button back.
								if (json.getString("code").equals("0000")) {
									JSONObject data = json.getJSONObject("data");
									// These values are not kept, but a missing key throws
									// JSONException, which skips noPassLogin.
									data.getString("ddhid");
									data.getString("isReg");
									noPassLogin();
								}else{
									dissmissProgressDialog();
									ToastUtil.show(mContext, json.getString("msg"));
									btn_login.setClickable(true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// The progress dialog shown before the request is dismissed and the
							// button is restored on a network failure.
							dissmissProgressDialog();
							btn_login.setClickable(true);
						}
					});
			}
			break;
		case R.id.tv_sendcode:
			// The SMS code is never requested directly; the picture-code dialog must be passed
			// first.
			getPicCode();
			break;
        case R.id.tv_item:
            Intent intent=new Intent(mContext, ServiceWebViewActivity.class);
            startActivity(intent);
            break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_oldlogin:
			startActivity(new Intent(this, AccountActivity.class));
			break;
		case R.id.tv_forgetpwd:
			switchToForgment(ForgetPwdFragment.newInstance());
			break;
		default:
			break;
		}
	}
	
	private void getPicCode() {
		account = et_telphone.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			DialogUtil.showToast(mContext, "手机号不能为空");
		} else if (!Util.checkMobileNumber(account)) {
			DialogUtil.showToast(mContext, "手机号格式不正确");
		} else {
			// Shows the picture-code dialog only for a non-empty number that passes
			// Util.checkMobileNumber.
			dialogShow(account);
		}
	}
	
	/**
	 * 显示图片验证码对话框
	 */
	private void dialogShow(String account) {
		DialogCodeImage mDialog = DialogCodeImage.getInstance(mContext, account);
		// When the user enters the picture code, the dialog calls back onPasswordChangedListener
		// on this activity.
		mDialog.setOnPasswordChangedListener(LoginShortcutActivity.this);
		mDialog.showDialog();
	}
	
	/**
	 * 获取验证码
	 */
	private void sendCodeSimple() {
		// On "0000" the countdown starts; otherwise the server's msg is shown and tv_sendcode is
		// made clickable again, as it is on network failure.
		mLoginShortcutManager.sendCodeSimple(UrlDataUtil.sendCodeSimple_path, account, 
			new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String str = new String(responseBody);
					try {
						JSONObject json = new JSONObject(str);
						if (json.getString("code").equals("0000")) {
							DialogUtil.showToast(mContext, "验证码发送成功");
							mTimeCountUtil.start();
						}else{
							ToastUtil.show(mContext, json.getString("msg"));
							tv_sendcode.setClickable(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					tv_sendcode.setClickable(true);
				}
			});
	}
	
	/**
	 * 切换到指定的Fragment
	 */
	@Override
	public void switchToForgment(BaseFragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.container2, fragment);
        // The back-stack entry is named after the fragment class, so popCurrentFragment, called
        // from onActionListener, can return to this screen.
        ft.addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss lets the switch go through even after the state is saved, at the
        // cost of the transaction being lost if the state is later restored.
        ft.commitAllowingStateLoss();
	}
	
	/**
	 * 获取版本号
	 */
	private String getVersion() {
		String version = "";
		try {
	        PackageManager manager = mContext.getPackageManager();
	        PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
	        version = info.versionName;
	        // Also writes the field, so noPassLogin sees the value even though it takes no
	        // argument.
	        this.version = version;
			return version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return version;
		}	
	}

	/**
	 * 免密登录
	 */
	private void noPassLogin() {
		String IMEI = Util.getIMEI(mContext);
		if (TextUtils.isEmpty(IMEI)) {
			// A null or empty IMEI is sent as an empty string.
			IMEI = "";
		}
		mLoginShortcutManager.noPassLogin(UrlDataUtil.noPassLogin_path, 
			account,
			IMEI,
			Constant.latitude,
			Constant.longitude,
			Util.getBrandModel(),
			"",
			"android",
			"1",
			version,
			new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					dissmissProgressDialog();
					btn_login.setClickable(true);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String str = new String(responseBody);
					Logger.e("onSuccess", str);
					try {
						JSONObject json = new JSONObject(str);
						// Both "0000" and "1000" are treated as a successful login.
						if (json.getString("code").equals("0000") ||json.getString("code").equals("1000")) {
							JSONObject data = json.getJSONObject("data");

                            // fastjson maps the whole data object onto LoginBean, and this bean
                            // feeds every step below.
                            LoginBean loginData = JSON.parseObject(data.toString(), LoginBean.class);

							// The value read here is not kept; the branch further down uses
							// loginData.getIsStop() instead, but a missing or non-boolean key
							// still throws here.
							data.getBoolean("isStop");
							//保存用户信息
							PreferenceUtil.saveCurrentAccount(mContext, account);
							PreferenceUtil.saveHuanXinPwd(mContext, account, loginData.getHx_user_id());
							PreferenceUtil.saveDeviceId(mContext, account, loginData.getDeviceId());
							PreferenceUtil.saveBraceletId(mContext, account, loginData.getBracelet_id());
							
							PreferenceUtil.saveUserInfo(mContext, loginData.getDdhid(),
									loginData.getNick_name(), loginData.getPhotoUrl(), account, loginData.getIsUsable());
							// The database name is built from ddhid, so ddhid "42" gives
							// "sport_db42" and each user gets a separate database; it must be set
							// up before any getSingleInstance call below.
							LiteOrmInstance.init(new DataBaseConfig(mContext, "sport_db" + loginData.getDdhid()));
							LiteOrmInstance.getSingleInstance().save(loginData);
							SportApplication.getInstance().setUserName(loginData.getDdhid());
							SportApplication.getInstance().setUserAccount(mContext, account);
							HuanXinHelper.getInstance().initDao(loginData.getDdhid());
							// Updates when this user's database holds any LoginBean row, and saves
							// otherwise.
							if (LiteOrmInstance.getSingleInstance().queryCount(LoginBean.class) > 0) {
								LiteOrmInstance.getSingleInstance().update(loginData);
							}else{
								LiteOrmInstance.getSingleInstance().save(loginData);
							}
							PreferenceUtil.setIsAccountInfoPerfected(mContext, account, true);
							SportApplication.currentUserNick = loginData.getNick_name();
							
							
							// An exact string compare: only "true" takes the stopped branch, so
							// "True" or "false" goes to the else branch.
							if (loginData.getIsStop().equals("true")) {
								PreferenceUtil.setIsAccountStoped(mContext, account, true);
								dissmissProgressDialog();
								DialogUtil.showToast(mContext, "登录成功");
								Intent intent = new Intent(mContext, MainActivity.class);
						        // CLEAR_TOP is combined with the loop below, which finishes every
						        // registered activity, so only MainActivity is left.
						        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
								mContext.startActivity(intent);
								
								dissmissProgressDialog();
								for(int i=0;i<SportApplication.getInstance().getActivityList().size();i++){
									SportApplication.getInstance().getActivityList().get(i).finish();
								}
							}else{
								PreferenceUtil.setIsAccountStoped(mContext, account, false);
								// The rest of the login is done by LoginService.loginHuanxin with
								// ddhid and hx_user_id; this screen only closes its dialog.
								mServiceLogin = new LoginService(mContext);
								mServiceLogin.loginHuanxin(loginData.getDdhid(), loginData.getHx_user_id());
								dissmissProgressDialog();
							}
						}else{
							dissmissProgressDialog();
							ToastUtil.show(mContext, json.getString("msg"));
							btn_login.setClickable(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			
		});
	}

	/**
	 * true.验证通过
	 * @param telphone
	 * @param yzm
	 * @return
	 */
	private boolean validate(String telphone, String yzm) {
		// The checks run in order (empty number, number format, empty code, terms box), and only
		// the first failure is reported.
		if (TextUtils.isEmpty(telphone)) {
			DialogUtil.showToast(mContext, "手机号不能为空");
		} else if (!Util.checkMobileNumber(telphone)) {
			DialogUtil.showToast(mContext, "手机号格式不正确");
		} else if (TextUtils.isEmpty(yzm)) {
			DialogUtil.showToast(mContext, "验证码不能为空");
		} else if (!cb_agree.isChecked()) {
			DialogUtil.showToast(mContext, "请您确认同意服务条款");
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * 注册广播接收短信
	 */
	private void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		//注册广播     
		registerReceiver(SMSBroadcastReceiver, myIntentFilter);
	}
	
	//创建广播监听对方是否发送短信
	private BroadcastReceiver SMSBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The SMS_RECEIVED broadcast carries raw PDUs under "pdus"; each one is parsed on its
			// own.
			Object[] pdus = (Object[]) intent.getExtras().get("pdus");
			if(pdus != null)
			for(Object pdu : pdus){
				byte[] pdusmessage = (byte[]) pdu;
				SmsMessage sms = SmsMessage.createFromPdu(pdusmessage);
				if(sms != null){
					String mobile = sms.getOriginatingAddress();//发信人
					String content = sms.getMessageBody();//短信内容
					//判断信息的合法
					if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(content) && mobile.equals("1069000000000000")) {
						// Splits on the full-width colon "：" and keeps the last piece, so
						// "code：123456" gives "123456", and a body with no colon is used whole.
						String[] codes = content.split("：");
						// A body made only of colons, such as "：：", splits into an empty array,
						// which this check skips.
						if (codes.length != 0) {
							et_code.setText(codes[codes.length - 1]);
						}
					}
				}
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(SMSBroadcastReceiver != null){
		  // Releases the receiver registered in onCreate, so it is not left attached after the
		  // activity ends.
		  unregisterReceiver(SMSBroadcastReceiver);  
		} 
	}

	/**
	 * 返回动作回调
	 */
	@Override
	public void onActionListener(Uri uri) {
		// Only this exact URI string pops the fragment; any other value is ignored.
		if (uri.toString().equals("com.zenredor.sport.back")) {
			popCurrentFragment();
		}
	}

	/**
	 * 输入图片验证码的回调
	 */
	@Override
	public void onPasswordChangedListener(final String pwd,final TextView tv_tip) {
		// Checks the picture code against the account from getPicCode. A "0000" reply closes the
		// dialog and starts the countdown; any other code shows msg in the dialog's tv_tip so the
		// user can try again.
		mLoginShortcutManager.checkPicCode(UrlDataUtil.checkPicCode_path, account, pwd,
			new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String str = new String(responseBody);
					Logger.e("onSuccess", str);
					try {
						JSONObject json = new JSONObject(str);
						if (json.getString("code").equals("0000")) {
							DialogUtil.getInstance().dismissDialog();
							DialogUtil.showToast(mContext, "验证码发送成功");
							mTimeCountUtil.start();
						}else{
							tv_tip.setVisibility(View.VISIBLE);
							tv_tip.setText(json.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// On network failure nothing changes, and the dialog stays open for another try.
				@Override
				public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
					
				}
			});
	}
}
