/*
 * Collects feedback text and posts it through PersonalCenterManager, closing the screen when the
 * server answers with code "0000". A send can start from the screen's own commit button or from
 * MainActivity, which calls giveFeedbackinterface after onCreate registers this activity. Each
 * route disables its own button first, and saveFeedback turns both buttons back on when the
 * request fails or returns another code. onDestroy re-enables MainActivity's button as well.
 */
package com.zenredor.sport.personalcenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 *
 */
public class GiveFeedbackActivity extends BaseActivity implements android.view.View.OnClickListener,MainActivity.GiveFeedbackinterface {

    private View view;
    private PersonalCenterManager personalCenterMan;
    @Bind(R.id.et_feedback)
    EditText et_feedback;
    @Bind(R.id.action_back)
    ImageView action_back;
    @Bind(R.id.btn_commit)
    Button btn_commit;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with MainActivity so that MainActivity's button can trigger
        // giveFeedbackinterface.
        MainActivity.setGiveFeedbackinterface(this);
        view = getLayoutInflater().inflate(R.layout.activity_givefeedback,null);
        setContentView(view);
        // Binding to the inflated view fills the three @Bind fields through the generated binder.
        ButterKnife.bind(this,view);
        personalCenterMan = new PersonalCenterManager(mContext);
        action_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.action_back:
                finish();
                break;
            case R.id.btn_commit://意见反馈
                String message = et_feedback.getText().toString().trim();
                if(TextUtils.isEmpty(message)){
                    DialogUtil.showToast(mContext,"意见反馈不能为空");
                }else{
                    if(TextUtils.isEmpty(PreferenceUtil.getCurrentAccount(mContext))){
                        // ddhid comes from BaseActivity; with no current account the request is
                        // sent with "-1", otherwise the inherited value is kept.
                        ddhid = "-1";
                    }
                    // Disabled until a response arrives, so repeated taps cannot send duplicate
                    // feedback.
                    btn_commit.setClickable(false);
                    saveFeedback(message);
                }
                break;
        }
    }


    private void saveFeedback(String message){
        personalCenterMan.saveFeedback(UrlDataUtil.saveFeedback_path,ddhid,message,new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String str = new String(responseBody);
                    Logger.e("onSuccess",str);
                    JSONObject json = new JSONObject(str);
                    // "0000" is the success code, and the server's msg is shown as a toast
                    // whatever the code. A JSONException skips both the toast and the re-enabling
                    // of the buttons.
                    if(json.getString("code").equals("0000")){
                        GiveFeedbackActivity.this.finish();
                    }else{
                        btn_commit.setClickable(true);
                        // Re-enables both buttons whichever route started the request, since
                        // MainActivity.giveFeedbackview is a shared static view.
                        MainActivity.giveFeedbackview.setClickable(true);
                    }
                    ToastUtil.show(GiveFeedbackActivity.this.mContext,json.getString("msg"));
                    AppUtil.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                btn_commit.setClickable(true);
                // A failed request shows no message; it only lets the user try again.
                MainActivity.giveFeedbackview.setClickable(true);
            }
        });
    }

    @Override
    public void giveFeedbackinterface() {
        String message = et_feedback.getText().toString().trim();
        if(TextUtils.isEmpty(message)){
            finish();
        }else{
            MainActivity.giveFeedbackview.setClickable(false);
            saveFeedback(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a MainActivity view that was never set.
        if (null != MainActivity.giveFeedbackview) {
            MainActivity.giveFeedbackview.setClickable(true);
        }
    }
}
