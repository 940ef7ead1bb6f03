/*
 * Screen for resetting a password. The user enters a phone number, requests an SMS code, then
 * confirms with the code and a new password. Both requests go through LoginService. Each button is
 * disabled while a request is in flight and re-enabled on failure or a non-zero result code. A
 * successful code request starts a countdown on the send button. An SMS broadcast receiver,
 * registered when the view is inflated and unregistered in onDestroy, fills in the code from
 * messages sent by one fixed address. Navigation goes to the host activity as Uri actions through
 * OnActionListener.
 */
package com.zenredor.sport.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.MyNumberKeyListener;
import com.zenredor.sport.util.TimeCountUtil;
import com.zenredor.sport.util.Util;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Trimmed phone number from the most recent send-code or confirm click.
     */
    private String account;
    @Bind(R.id.btn_send_code)
    TextView btnSendCode;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_telphone)
    EditText etTelphone;
    @Bind(R.id.btn_confirm)
    TextView btnConfirm;


    public static ForgetPwdFragment newInstance() {
        ForgetPwdFragment fragment = new ForgetPwdFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ForgetPwdFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    private LoginService mLoginService;

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params come from the container the
        // fragment is placed in.
        View view = inflater.inflate(R.layout.fragment_forget_pwd, null);
        ButterKnife.bind(this, view);
        mLoginService = new LoginService(mContext);
        myNumberKeyListener = new MyNumberKeyListener();
        // Registration happens once per inflated view and is undone in onDestroy.
        registerBroadcastReceiver();
        return view;
    }

    @Override
    protected void findViewById(View view) {
        view.findViewById(R.id.action_back).setOnClickListener(this);
        view.findViewById(R.id.action_more).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.nav_title)).setText("忘记密码");
        btnSendCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        etTelphone.setKeyListener(myNumberKeyListener);
        etTelphone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // btnSendCode is null after ButterKnife.unbind, and the watcher can still fire
                // then. Only the button's look changes: filled white-text style when a number is
                // present, grey otherwise. Clickability is left alone.
                if (btnSendCode != null) {
                    if (s.toString().length() != 0) {
                        btnSendCode.setBackgroundResource(R.drawable.common_normal_button);
                        btnSendCode.setTextColor(Color.WHITE);
                    } else {
                        btnSendCode.setBackgroundResource(R.drawable.common_normal_button_forgetpwd);
                        btnSendCode.setTextColor(Color.parseColor("#b5b5b5"));
                    }
                }
            }
        });
        // 60000 ms total with a 1000 ms tick, so 60 ticks. It is started only after the server
        // accepts a code request.
        mTimeCountUtil = new TimeCountUtil(60000, 1000, btnSendCode);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnActionListener; any cast failure is rethrown as a
            // ClassCastException naming the activity.
            mListener = (OnActionListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private TimeCountUtil mTimeCountUtil;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:// 更改密码
                // Only the phone number is trimmed. Spaces in the code or password are kept, so a
                // space in the password fails the character check in validate.
                account = etTelphone.getText().toString().trim();
                String yzm = etCode.getText().toString();
                String password = etPassword.getText().toString();
                boolean flag = validate(account, yzm, password);
                if (flag) {
                    // The button is disabled until a response arrives; a non-zero code or a
                    // network failure re-enables it.
                    btnConfirm.setClickable(false);
                    mLoginService.updatePass(account, password, yzm,
                            new OnRequestListenerImpl() {
                                @Override
                                public void onRequestFailed() {
                                    btnConfirm.setClickable(true);
                                }


                                @Override
                                public void onRequestSuccess(Object obj) {
                                    ResultBean loginResult = (ResultBean) obj;
                                    // Code 0 means the password was changed. The back action then
                                    // pops this page; any other code shows the server message and
                                    // allows a retry.
                                    if (loginResult.getCode() == 0) {
                                        DialogUtil.showToast(mContext, "修改成功");
                                        mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                                    } else {
                                        DialogUtil.showToast(mContext, loginResult.getMsg());
                                        btnConfirm.setClickable(true);
                                    }
                                }
                            });
                }
                break;
            case R.id.btn_send_code://获取验证码
                account = etTelphone.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    DialogUtil.showToast(mContext, getString(R.string.error_empty_telphone));
                    return;
                }
                if (!Util.checkMobileNumber(account)) {
                    DialogUtil.showToast(mContext, getString(R.string.error_telphone));
                    return;
                }

                // Disabled until the server answers; success starts the countdown, and a non-zero
                // code or a network failure re-enables the button.
                btnSendCode.setClickable(false);
                mLoginService.sendCode4User(account, new OnRequestListenerImpl() {
                    @Override
                    public void onRequestFailed() {
                        btnSendCode.setClickable(true);
                    }


                    @Override
                    public void onRequestSuccess(Object obj) {
                        ResultBean loginResult = (ResultBean) obj;
                        // The countdown starts only on code 0. Any other code shows the server
                        // message and re-enables the button.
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
            case R.id.action_back://返回
                mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                break;
            default:
                break;
        }
    }

    /**
     * Checks in order and shows a toast for the first failure only. For example, "abc12" fails the
     * 6 to 20 length rule, and "abc 123" passes length but fails the character rule.
     */
    private boolean validate(String telphone, String code, String password) {
        boolean result = false;
        if (TextUtils.isEmpty(telphone)) {
            DialogUtil.showToast(mContext, getString(R.string.error_empty_telphone));
        } else if (!Util.checkMobileNumber(telphone)) {
            DialogUtil.showToast(mContext, getString(R.string.error_telphone));
        } else if (TextUtils.isEmpty(code)) {
            DialogUtil.showToast(mContext, getString(R.string.error_empty_code));
        } else if (TextUtils.isEmpty(password)) {
            DialogUtil.showToast(mContext, getString(R.string.error_empty_password));
        } else if (password.length() > 20 || password.length() < 6) {
            DialogUtil.showToast(mContext, getString(R.string.error_error_password));
        } else if (!password.matches("[A-Z_0-9_a-z]{" + password.length() + "}")) {
            DialogUtil.showToast(mContext, "密码只能是数字、字母、下划线的组合");
        } else {
            result = true;
        }
        return result;
    }

    // 根据短信内容返回验证码
    private BroadcastReceiver SMSBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each element of the "pdus" extra is one raw PDU byte array.
            Object[] pduses = (Object[]) intent.getExtras().get("pdus");
            if (pduses == null)
                return;
            for (Object pdus : pduses) {
                byte[] pdusmessage = (byte[]) pdus;
                SmsMessage sms = SmsMessage.createFromPdu(pdusmessage);

                if (sms != null) {
                    String mobile = sms.getOriginatingAddress();
                    String content = sms.getMessageBody();
                    // Only messages from this one sender address are read.
                    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(content) && mobile.equals("1069000000000000")) {
                        // Splits on the full-width colon and keeps the last piece. For example,
                        // "验证码：123456" gives "123456", and a body with no colon is used whole. The
                        // array is empty only when the body is made of colons alone, because split
                        // drops trailing empty strings; in that case nothing is filled in.
                        String[] codes = content.split("：");
                        if (codes.length == 0) ;
                        else if (etCode != null) {
                            etCode.setText(codes[codes.length - 1]);
                        }
                    }
                }
            }
        }
    };
    private MyNumberKeyListener myNumberKeyListener;

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        // Deliveries of this action also depend on the app holding the RECEIVE_SMS permission.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        getActivity().registerReceiver(SMSBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in inflaterView. It calls getActivity(), so it relies on the
        // fragment still being attached when onDestroy runs.
        if (SMSBroadcastReceiver != null)
            getActivity().unregisterReceiver(SMSBroadcastReceiver);
    }
}
