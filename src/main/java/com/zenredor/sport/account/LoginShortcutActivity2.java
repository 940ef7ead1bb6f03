/*
 * Handles phone-number login with an SMS code. The send button asks the server for a code and
 * starts a 60-second countdown. The login button validates the fields and posts the number and
 * code; on success it chains into a passwordless login request. That reply is parsed into a
 * LoginBean and stored in preferences and a per-user LiteOrm database. It then either opens
 * MainActivity and finishes every tracked activity, or hands off to LoginService for the chat
 * login. A receiver registered in onCreate and removed in onDestroy fills the code field from
 * incoming SMS.
 */
package com.zenredor.sport.account;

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
import com.zenredor.sport.util.Constant;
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

/**
 * 其他登陆方式
 */
public class LoginShortcutActivity2 extends BaseActivity implements
        View.OnClickListener, OnActionListener {

    private EditText et_telphone;
    private TextView btn_login;
    private MyNumberKeyListener myNumberKeyListener;
    private EditText et_code;
    private TextView tv_sendcode;
    /**
     * Countdown on the send-code view, 60000 ms in 1000 ms ticks; started only after the server
     * accepts a send request.
     */
    private TimeCountUtil mTimeCountUtil;
    private LoginShortcutManager mLoginShortcutManager;
    /**
     * Created only on the login path where the account is not stopped.
     */
    private LoginService mServiceLogin;
    private TextView nav_title;
    private CheckBox cb_agree;
    /**
     * Phone number last read from the field by either the send-code or the login click;
     * noPassLogin posts whichever value was set last.
     */
    private String account;
    /**
     * Set by the login click just before the register request so that noPassLogin can send it.
     */
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏显示
        setContentView(R.layout.activity_shortcutlogin_new2);
        // The manager must exist before any click can fire a request.
        mLoginShortcutManager = new LoginShortcutManager(this);
        findViewById();
        // Needs et_telphone to be bound, so it runs after findViewById.
        getPhoneNumber();
        registerBroadcastReceiver();
        // Adds this activity to the application-wide list that the stopped-account login path
        // walks to finish every screen, this one included.
        SportApplication.getInstance().getActivityList().add(this);

    }

    private void findViewById() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_item).setOnClickListener(this);
        findViewById(R.id.tv_oldlogin).setOnClickListener(this);
        findViewById(R.id.tv_forgetpwd).setOnClickListener(this);

        et_telphone = (EditText) findViewById(R.id.et_telphone);
        myNumberKeyListener = new MyNumberKeyListener();
        et_telphone.setKeyListener(myNumberKeyListener);

        btn_login = (TextView) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_sendcode = (TextView) findViewById(R.id.tv_sendcode);
        tv_sendcode.setOnClickListener(this);
        // Counts down 60 seconds in 1-second steps on tv_sendcode.
        mTimeCountUtil = new TimeCountUtil(60000, 1000, tv_sendcode, 0);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
    }

    /**
     * 获取手机号码
     */
    private void getPhoneNumber() {
        //1.获取SIM卡里的手机号码
        TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null or an empty string when the SIM does not expose a number;
        // TextUtils.isEmpty covers both, leaving the field for the user to fill.
        String line1Number = phoneMgr.getLine1Number();
        if (!TextUtils.isEmpty(line1Number) && !line1Number.equals("000000000000000")) {
            if (line1Number.contains("+86")) {
                // Drops the first three characters, so "+86" followed by an 11-digit number leaves
                // just the 11 digits.
                String num = line1Number.substring(3, line1Number.length());
                et_telphone.setText(num);
            } else {
                et_telphone.setText(line1Number);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                account = et_telphone.getText().toString().trim();
                String yzm = et_code.getText().toString().trim();
                // validate shows its own toast on failure, so nothing else is needed when it
                // returns false.
                boolean flag = validate(account, yzm);
                if (flag) {
                    version = getVersion();
                    // Disabled while the request runs; the failure branches re-enable it and
                    // dismiss the dialog, while the success branch keeps both until noPassLogin's
                    // reply arrives.
                    btn_login.setClickable(false);
                    showProgressDialog(getString(R.string.dialog_title_login), false);
                    mLoginShortcutManager.simpleRegister(UrlDataUtil.simpleRegister_path, account, yzm, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            String res = new String(response);
                            Logger.e("onSuccess", res);
                            try {
                                JSONObject obj = new JSONObject(res);
                                // Only code "0000" continues. getString throws JSONException when
                                // ddhid or isReg is missing from data, which goes to the catch
                                // below before noPassLogin runs.
                                if (obj.getString("code").equals("0000")) {
                                    JSONObject data = obj.getJSONObject("data");
                                    data.getString("ddhid");
                                    data.getString("isReg");
                                    // 无密码登陆
                                    noPassLogin();
                                } else {
                                    // Server rejected the code: show its msg and allow another
                                    // attempt.
                                    dissmissProgressDialog();
                                    ToastUtil.show(mContext, obj.getString("msg"));
                                    btn_login.setClickable(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            // Network or HTTP failure: restore the button so the user can retry.
                            dissmissProgressDialog();
                            btn_login.setClickable(true);
                        }
                    });
                }
                break;
            case R.id.tv_sendcode:
                account = et_telphone.getText().toString().trim();
                // Same phone checks as the first two in validate, without the code and agreement
                // checks.
                if (TextUtils.isEmpty(account)) {
                    DialogUtil.showToast(mContext, "手机号不能为空");
                } else if (!Util.checkMobileNumber(account)) {
                    DialogUtil.showToast(mContext, "手机号格式不正确");
                } else {
                    // Disabled until the server answers; on success it stays disabled here and the
                    // countdown starts, otherwise it is re-enabled at once.
                    tv_sendcode.setClickable(false);
                    mLoginShortcutManager.sendCodeSimple(UrlDataUtil.sendCodeSimple_path, account, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            String res = new String(response);
                            try {
                                JSONObject obj = new JSONObject(res);
                                if (obj.getString("code").equals("0000")) {
                                    DialogUtil.showToast(mContext, "验证码发送成功");
                                    mTimeCountUtil.start();
                                } else {
                                    ToastUtil.show(mContext, obj.getString("msg"));
                                    tv_sendcode.setClickable(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            tv_sendcode.setClickable(true);
                        }
                    });

                }
                break;
            case R.id.tv_item:
                // 跳转服务协议
                Intent intent = new Intent(mContext, ServiceWebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_oldlogin:
                startActivity(new Intent(LoginShortcutActivity2.this, AccountActivity.class));
                break;
            // Shows the forgot-password fragment in container2 and puts it on the back stack.
            case R.id.tv_forgetpwd:
                // 忘记密码
                switchToForgment(ForgetPwdFragment.newInstance());
                break;
        }
    }

    @Override
    public void switchToForgment(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction trct = fragmentManager.beginTransaction();
        trct.replace(R.id.container2, fragment);
        trct.addToBackStack(fragment.getClass().getName());
        trct.commitAllowingStateLoss();
    }


    /**
     * 获取当前版本名称
     */
    private String getVersion() {
        // Returns this app's versionName and also stores it in the version field; if the package
        // lookup throws NameNotFoundException it returns an empty string.
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            version = pinfo.versionName;

            return version;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 无密码登陆
     */
    private void noPassLogin() {
        String imei = Util.getIMEI(mContext);
        // Turns a null IMEI into an empty string before it is posted.
        imei = TextUtils.isEmpty(imei) ? "" : imei;
        // Fixed values: empty registration id, os "android", type "1". Location comes from the
        // static Constant.latitude and Constant.longitude.
        mLoginShortcutManager.noPassLogin(UrlDataUtil.noPassLogin_path,
                account, imei, Constant.latitude, Constant.longitude, Util.getBrandModel(), "", "android", "1", version,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        String res = new String(response);
                        Logger.e("onSuccess", res);
                        try {
                            JSONObject obj = new JSONObject(res);
                            // Both "0000" and "1000" go through the same login handling.
                            if (obj.getString("code").equals("0000") || obj.getString("code").equals("1000")) {
                                JSONObject data = obj.getJSONObject("data");
                                LoginBean lb = JSON.parseObject(data.toString(), LoginBean.class);
                                // getBoolean throws JSONException if isStop is missing or not a
                                // boolean value, which skips everything below.
                                data.getBoolean("isStop");
                                PreferenceUtil.saveCurrentAccount(mContext, account);
                                PreferenceUtil.saveHuanXinPwd(mContext, account, lb.getHx_user_id());
                                PreferenceUtil.saveUserInfo(mContext, lb.getDdhid(), lb.getNick_name(), lb.getPhotoUrl(), account, lb.getIsUsable());
                                // Opens a database named "sport_db" plus the user's ddhid, so each
                                // account gets its own file; for example, ddhid 12345 uses
                                // sport_db12345. This must run before any getSingleInstance call
                                // below.
                                LiteOrmInstance.init(new DataBaseConfig(mContext, "sport_db" + lb.getDdhid()));
                                LiteOrmInstance.getSingleInstance().save(lb);
                                // 保存当前DDHID到全局APPliction
                                SportApplication.getInstance().setUserName(lb.getDdhid());
                                SportApplication.getInstance().setUserAccount(mContext, account);
                                // 登录后初始化环信Dao
                                HuanXinHelper.getInstance().initDao(lb.getDdhid());
                                long loginCount = LiteOrmInstance.getSingleInstance().queryCount(
                                        LoginBean.class);
                                if (loginCount > 0) {
                                    LiteOrmInstance.getSingleInstance().update(lb);
                                } else {
                                    LiteOrmInstance.getSingleInstance().save(lb);
                                }
                                PreferenceUtil.setIsAccountInfoPerfected(mContext, account, true);
                                SportApplication.currentUserNick = lb.getNick_name();
                                // isStop is compared as the string "true". In that case the
                                // account is flagged stopped and MainActivity is opened with
                                // FLAG_ACTIVITY_CLEAR_TOP. The loop then finishes every activity
                                // in the application list.
                                if (lb.getIsStop().equals("true")) {
                                    PreferenceUtil.setIsAccountStoped(mContext, account, true);
                                    dissmissProgressDialog();
                                    DialogUtil.showToast(mContext, "登录成功");
                                    Intent intent = new Intent(mContext,
                                            MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                    dissmissProgressDialog();
                                    for (int i = 0; i < SportApplication.getInstance().getActivityList().size(); i++) {
                                        SportApplication.getInstance().getActivityList().get(i).finish();
                                    }
                                } else {
                                    // On this path the method does no navigation itself; it only
                                    // starts the chat login through LoginService and dismisses the
                                    // dialog.
                                    PreferenceUtil.setIsAccountStoped(mContext, account, false);
                                    //登陆环信服务
                                    mServiceLogin = new LoginService(mContext);
                                    mServiceLogin.loginHuanxin(lb.getDdhid(), lb.getHx_user_id());
                                    dissmissProgressDialog();
                                }

                            } else {
                                // Server rejected the login: show its msg and re-enable the
                                // button.
                                dissmissProgressDialog();
                                ToastUtil.show(mContext, obj.getString("msg"));
                                btn_login.setClickable(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // Network or HTTP failure: dismiss the dialog and allow a retry.
                        dissmissProgressDialog();
                        btn_login.setClickable(true);
                    }
                });
    }

    /**
     * Checks in order: phone not empty, phone format via Util.checkMobileNumber, code not empty,
     * agreement box ticked. The first failing check shows its toast and returns false, so only one
     * message appears per tap.
     */
    private boolean validate(String telphone, String yzm) {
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
     * Reads each PDU of an incoming SMS with the GSM SmsMessage class. For messages from one fixed
     * sender number, it puts the text after the last full-width colon into the code field.
     */
    private BroadcastReceiver SMSBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] objects = (Object[]) intent.getExtras().get("pdus");//获取短信内容
            if (objects != null) {
                for (Object object : objects) {//短信是分段的，对每一个断点进行分析
                    byte[] pdusmessage = (byte[]) object;
                    SmsMessage message = SmsMessage.createFromPdu(pdusmessage);
                    if (message != null) {
                        String _SmsPhoneNumber = message.getOriginatingAddress(); //短信号码
                        String _SmsContent = message.getMessageBody(); //短信内容
                        // 只处理验证码发送号码的短信，取最后一个全角冒号后的内容作为验证码
                        if (!TextUtils.isEmpty(_SmsPhoneNumber) && !TextUtils.isEmpty(_SmsContent)) {
                            if (_SmsPhoneNumber.equals("1069000000000000")) {
                                // For the body "验证码：123456" the last piece is "123456". A body
                                // with no full-width colon yields a one-element array, so the
                                // whole body is used.
                                String[] arr = _SmsContent.split("：");
                                // split returns an empty array when the body consists only of
                                // full-width colons.
                                if (arr.length != 0) {
                                    et_code.setText(arr[arr.length - 1]);
                                }
                            }

                        }
                    }
                }
            }
        }
    };

    /**
     * 注册监听短信的广播
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the system SMS_RECEIVED broadcast; delivery also requires the app to hold
        // the SMS receive permission.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(SMSBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        if (SMSBroadcastReceiver != null) {
            unregisterReceiver(SMSBroadcastReceiver);
        }
    }

    @Override
    public void onActionListener(Uri uri) {
        // Only the exact string "com.zenredor.sport.back" pops the top fragment; any other uri is
        // ignored.
        if (uri.toString().equals("com.zenredor.sport.back")) {
            popCurrentFragment();
        }
    }

}
