/*
 * Runs the phone-number registration screen: it binds the form views, restyles the send-code
 * button to match the phone field, fills in the code from incoming SMS, and validates the form
 * before asking LoginService to check the code. Send-code requests go through
 * LoginService.sendCode4Reg, with the button disabled until the request fails or a countdown
 * starts. When a code check succeeds, the server's ddhid, the phone and the password go to the
 * host activity through DdhidRegist, while navigation goes through mListener. The host activity
 * must implement both OnActionListener and DdhidRegist, and inflaterView must run before
 * findViewById because the latter uses the bound button.
 */
package com.zenredor.sport.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.gsm.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.MyNumberKeyListener;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.TimeCountUtil;
import com.zenredor.sport.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistFragment extends BaseFragment implements View.OnClickListener {


    @Bind(R.id.btn_send_code)
    Button btnSendCode;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_telphone)
    EditText etTelphone;
    @Bind(R.id.et_password_confirm)
    EditText et_password_confirm;
    @Bind(R.id.cb_agree)
    CheckBox cb_agree;

    /**
     * Created in inflaterView with the fragment's context and used for both the send-code request
     * and the code-check request.
     */
    private LoginService mLoginService;

    /**
     * Built in findViewById around btnSendCode, with a 60000 ms total and a 1000 ms step, and
     * started only after the server reports the code as sent.
     */
    private TimeCountUtil mTimeCountUtil;
    private MyNumberKeyListener myNumberKeyListener;
    /**
     * Kept in fields when register is clicked so that the asynchronous code-check callback can
     * pass the same phone and password on to the host.
     */
    private String telphone;
    private String password;

    /**
     * The arguments bundle is empty; it only makes getArguments() non-null.
     */
    public static RegistFragment newInstance() {
        RegistFragment fragment = new RegistFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_regist_new, null);
        ButterKnife.bind(this, view);

        // Registered against the host activity here and unregistered in onDestroy, so SMS
        // auto-fill stays active from view creation until the fragment is destroyed.
        registerBroadcastReceiver();

        mLoginService = new LoginService(mContext);

        // All typing into the phone field goes through MyNumberKeyListener.
        myNumberKeyListener = new MyNumberKeyListener();
        etTelphone.setKeyListener(myNumberKeyListener);

        etTelphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // btnSendCode is nulled by ButterKnife.unbind in onDestroyView, so this check
                // keeps a late text change from touching a released view. An empty field gives the
                // grey, unpressed style; any character at all, a space included, switches to the
                // pressed style with white text.
                if (btnSendCode != null) {
                    if (s.toString().length() != 0) {
                        btnSendCode.setBackgroundResource(R.drawable.bg_sendcode_regist_pressed);
                        btnSendCode.setTextColor(Color.WHITE);
                    } else {
                        btnSendCode.setBackgroundResource(R.drawable.bg_sendcode_regist);
                        btnSendCode.setTextColor(Color.parseColor("#b5b5b5"));
                    }
                }
            }
        });
        return view;
    }

    @Override
    protected void findViewById(View view) {
        // The shared navigation bar's more and back actions are hidden, and this screen's own
        // btn_back handles going back.
        view.findViewById(R.id.action_more).setVisibility(View.GONE);
        view.findViewById(R.id.action_back).setVisibility(View.GONE);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.tv_item).setOnClickListener(this);
        view.findViewById(R.id.btn_regist).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.nav_title)).setText("注册动a动");

        // Like the views wired above, the send-code button routes its clicks to this fragment's
        // onClick, which dispatches by view id.
        btnSendCode.setOnClickListener(this);
        mTimeCountUtil = new TimeCountUtil(60 * 1000, 1000, btnSendCode);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts share one try block, so if either fails it is rethrown as a
        // ClassCastException naming the host activity.
        try {
            mListener = (OnActionListener) activity;
            mDdhidRegist = (DdhidRegist) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnActionListener");
        }
    }

    /**
     * Runs the account creation off the main thread, with the phone number as user name.
     * doInBackground returns either the string "success" or the caught EaseMobException, and
     * onPostExecute picks its branch by the type of that result.
     */
    private void regist(final String telphone, String code, final String password) {
        // 在环信服务器上创建账号
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                Object obj = null;
                try {
                    EMChatManager.getInstance().createAccountOnServer(telphone, password);
                    HuanXinHelper.getInstance().setCurrentUserName(telphone);
                    // onPostExecute checks only that the result is a String, not what the string
                    // says.
                    obj = "success";
                } catch (EaseMobException e) {
                    obj = e;
                    e.printStackTrace();

                }
                return obj;
            }

            protected void onPostExecute(Object obj) {

                if (obj instanceof String) {
                    DialogUtil.showToast(mContext, "注册成功!");

                    mListener.onActionListener(Uri.parse("com.zenredor.sport.ImprovedDataFragment"));
                }
                // A few specific error codes from the exception each select their own string
                // resource; any other code shows the generic failure text followed by the
                // exception message.
                if (obj instanceof EaseMobException) {

                    EaseMobException e = (EaseMobException) obj;
                    int errorId = e.getErrorCode();
                    if (errorId == -1001) {

                        Toast.makeText(mContext,
                                getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                    } else if (errorId == -1015) {
                        Toast.makeText(
                                mContext,
                                getResources().getString(
                                        R.string.User_already_exists), Toast.LENGTH_SHORT).show();
                    } else if (errorId == -1021) {
                        Toast.makeText(
                                mContext,
                                getResources().getString(
                                        R.string.registration_failed_without_permission), Toast.LENGTH_SHORT).show();
                    } else if (errorId == -1025) {
                        Toast.makeText(mContext,
                                getResources().getString(R.string.illegal_user_name), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext,
                                getResources().getString(R.string.Registration_failed) + e.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * 数据校验
     */
    private boolean validate(String telphone, String code, String password, String password2) {
        // Checks run in order and stop at the first failure, which shows its own toast and returns
        // false; the method returns true only when every check passes. Passwords must be 6 to 20
        // characters and equal to the confirmation, and the agreement box must be ticked. Example:
        // a 5-character password with the box unticked reports only the length error.
        if (TextUtils.isEmpty(telphone)) {
            DialogUtil.showToast(mContext, getString(R.string.error_empty_telphone));
        } else if (!Util.checkMobileNumber(telphone)) {
            DialogUtil.showToast(mContext, getString(R.string.error_telphone));
        } else if (TextUtils.isEmpty(code)) {
            DialogUtil.showToast(mContext, getString(R.string.error_empty_code));
        } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)) {
            DialogUtil.showToast(mContext, getString(R.string.error_empty_password));
        } else if (password.length() > 20 || password.length() < 6) {
            DialogUtil.showToast(mContext, getString(R.string.error_error_password));
        } else if (!password.equals(password2)) {
            DialogUtil.showToast(mContext, getString(R.string.error_password_confirm));
        } else if (!cb_agree.isChecked()) {
            DialogUtil.showToast(mContext, getString(R.string.error_service_item));
        } else if (password.matches("[A-Z_0-9_a-z]{" + password.length() + "}")) {
            // Reached only when the pattern built from the password's length matches, which
            // requires every character to be an ASCII letter, digit or underscore: for "abc_12"
            // the pattern is [A-Z_0-9_a-z]{6} and matches, while "abc-12" falls through to the
            // final toast.
            return true;
        } else {
            DialogUtil.showToast(mContext, "密码只能是数字、字母、下划线的组合");
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host activity reference taken in onAttach.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the six view fields set by bind, so no view field may be used after this point.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_regist:
                telphone = etTelphone.getText().toString();
                String code = etCode.getText().toString();
                password = etPassword.getText().toString();
                String password2 = et_password_confirm.getText().toString();
                // The server is contacted only for a fully valid form; the JPush registration id
                // from preferences is sent along with the phone, both passwords and the code.
                boolean flag = validate(telphone, code, password, password2);
                if (flag) {
                    mLoginService.checkCode4Reg(telphone, password, password2, code,
                            PreferenceUtil.getJPushRegistration(getActivity()),
                            new OnRequestSuccessListener() {
                                @Override
                                public void onRequestSuccess(Object obj) {
                                    try {
                                        // The success payload's string form is parsed as JSON and
                                        // must hold an integer ddhid. If parsing fails or the key
                                        // is missing, the error is only printed: the host is not
                                        // told and the screen stays as it is.
                                        JSONObject dataObject= new JSONObject(obj.toString());
                                        int ddhid=dataObject.getInt("ddhid");
                                        mDdhidRegist.passDdhid(ddhid,telphone,password);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
                break;
            case R.id.tv_item:
                Intent intent = new Intent(getActivity(), ServiceWebViewActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_send_code: // 获取验证码
                String account = etTelphone.getText().toString().trim();
                // These are the same phone checks validate applies, run on the trimmed text; each
                // one ends the branch with its toast before any request is sent.
                if (TextUtils.isEmpty(account)) {
                    DialogUtil.showToast(mContext, getString(R.string.error_empty_telphone));
                    break;
                }
                if (!Util.checkMobileNumber(account)) {
                    DialogUtil.showToast(mContext, getString(R.string.error_telphone));
                    break;
                }
                // Disabled before the request so repeated taps cannot send more codes while one is
                // pending. The button is clickable again after a failed request or a nonzero
                // result code; when the code is 0, the countdown takes over the button.
                btnSendCode.setClickable(false);
                mLoginService.sendCode4Reg(account, new OnRequestListenerImpl() {
                    @Override
                    public void onRequestFailed() {
                        btnSendCode.setClickable(true);
                    }

                    @Override
                    public void onRequestSuccess(Object obj) {
                        ResultBean loginResult = (ResultBean) obj;
                        if (loginResult.getCode() == 0) {
                            DialogUtil.showToast(mContext, R.string.hint_send_code_success);
                            mTimeCountUtil.start();
                        } else {
                            DialogUtil.showToast(mContext, loginResult.getMsg());
                            btnSendCode.setClickable(true);
                        }
                    }
                });
                break;

            case R.id.btn_back:
                // Going back is reported to the host as a URI rather than handled here.
                mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                break;
            default:
                break;
        }
    }

    public DdhidRegist mDdhidRegist;
    /**
     * Implemented by the host activity; this fragment calls only the three-argument form, once the
     * server accepts the code.
     */
    public interface DdhidRegist{
    void passDdhid(int ddhid,String account,String password);
    void passDdhid(int ddhid,String account,String password,boolean isThirdLogin);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;

            DialogUtil.showToast(mContext, getResources().getString(R.string.Registered_successfully));
            mListener.onActionListener(Uri.parse("com.zenredor.sport.regist"));
        }
    };

    // 收到验证码短信时自动填入验证码
    private BroadcastReceiver SMSBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each entry in the "pdus" extra is one raw SMS message. A null entry ends processing
            // of the whole broadcast, not just of that entry.
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            if (pdus != null) {
                for (Object pdu : pdus) {
                    byte[] pdusmessage = (byte[]) pdu;
                    if (pdusmessage == null) {
                        return;
                    }
                    // If a PDU cannot be parsed, or anything else fails, the exception is printed
                    // and the loop moves on to the next entry.
                    try {
                        SmsMessage sms = SmsMessage.createFromPdu(pdusmessage);
                        if (sms != null) {
                            String mobile = sms.getOriginatingAddress();
                            String content = sms.getMessageBody();
                            // Only messages from that exact sender with a non-empty body are used.
                            // The body is split on the full-width colon and the last piece becomes
                            // the code: "code：123456" fills in "123456", and a body with no colon
                            // fills in the whole body. A body made only of colons splits to an
                            // empty array, which the length check skips.
                            if (!TextUtils.isEmpty(mobile)
                                    && !TextUtils.isEmpty(content)
                                    && mobile.equals("10690000000000")) {
                                String[] code = content.split("：");
                                if (code.length != 0) {
                                    etCode.setText(code[code.length - 1]);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    };

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        // Matches the system broadcast for an incoming SMS.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        getActivity().registerReceiver(SMSBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in inflaterView; the activity is still attached when
        // onDestroy runs.
        if (SMSBroadcastReceiver != null) {
            getActivity().unregisterReceiver(SMSBroadcastReceiver);
        }
    }

}
