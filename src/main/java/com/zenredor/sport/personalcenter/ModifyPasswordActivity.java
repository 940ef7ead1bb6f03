/*
 * Lets the user change their password. validate checks the three fields locally, then onClick
 * sends the old password, both new entries and ddhid through PersonalCenterManager.changePass. The
 * done button is disabled while the request runs and turned back on in both callbacks. On code
 * "0000" the screen finishes, and the server's msg is shown whatever the code.
 */
package com.zenredor.sport.personalcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 *
 */
public class ModifyPasswordActivity extends BaseActivity implements android.view.View.OnClickListener {

    private TextView tv_backcontent;
    private EditText et_pwd_old,et_password,et_password2;
    private TextView tv_done;
    private PersonalCenterManager personalCenterMan;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        personalCenterMan = new PersonalCenterManager(mContext);
        initView();
    }
    /**
     * 初始化控件
     */
    private void initView() {
        // The back row only finishes the screen; nothing is saved.
        findViewById(R.id.rl_action_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("修改密码");
        tv_backcontent = (TextView)findViewById(R.id.tv_backcontent);
        tv_backcontent.setVisibility(View.VISIBLE);
        tv_backcontent.setText("设置");
        tv_done = (TextView)findViewById(R.id.tv_done);
        tv_done.setVisibility(View.VISIBLE);
        tv_done.setOnClickListener(this);
        et_pwd_old = (EditText)findViewById(R.id.pwd_old);
        et_password = (EditText)findViewById(R.id.password);
        et_password2 = (EditText)findViewById(R.id.password2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_action_back:
                finish();
                break;
            case R.id.tv_done://完成
                String pwd_old = et_pwd_old.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                String password2 = et_password2.getText().toString().trim();
                if(validate(pwd_old,password,password2)) {
                    // Disabled so repeated taps cannot send a second change request while one is
                    // pending.
                    tv_done.setClickable(false);
                    personalCenterMan.changePass(UrlDataUtil.changePass_path, ddhid, pwd_old, password, password2, new AsyncHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            tv_done.setClickable(true);
                            // The raw failure body is shown as a toast; when the body is null no
                            // message appears.
                            if (responseBody != null) {
                                String str = new String(responseBody);
                                ToastUtil.show(ModifyPasswordActivity.this.mContext,str);
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String str = new String(responseBody);
                                Logger.e("str",str);
                                JSONObject obj = new JSONObject(str);
                                // Only "0000" closes the screen; a JSONException skips re-enabling
                                // tv_done and the toast.
                                if (obj.getString("code").equals("0000")) {
                                    ModifyPasswordActivity.this.finish();
                                }
                                tv_done.setClickable(true);
                                ToastUtil.show(ModifyPasswordActivity.this.mContext, obj.getString("msg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });
                }

                break;
        }
    }
    /**
     * The checks run in order, and the first failing one shows its toast and returns false.
     * "abc123" with a matching confirmation passes; "abc-12" fails the last check.
     */
    private boolean validate(String oldPassword,String password,String password2) {
        boolean flag = false;
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)) {
            DialogUtil.showToast(mContext,getString(R.string.error_empty_password));
        } else if (password.length() > 20 || password.length() < 6) {//密码长度应该为6-20
            DialogUtil.showToast(mContext,getString(R.string.error_error_password));
        } else if (!password.equals(password2)) {
            DialogUtil.showToast(mContext,getString(R.string.error_password_confirm));
        } else {
            // The quantifier equals the password length and matches() needs the whole string, so
            // every character must be a letter, digit or underscore: "ab_12C" builds
            // "[A-Z_0-9_a-z]{6}" and matches, while "ab-12C" fails on '-'.
            String patt = "[A-Z_0-9_a-z]{"+password.length()+"}";
            if (!password.matches(patt))
            {
                DialogUtil.showToast(mContext,"密码只能是数字、字母、下划线的组合");
            }else{
                flag = true;
            }
        }

        return flag;
    }
}
