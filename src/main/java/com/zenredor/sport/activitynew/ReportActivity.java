/*
 * A report screen with three fixed reasons the user can toggle, plus a free-text box tied to the
 * third reason. Each tap on a reason row flips that entry's "true"/"false" flag in mapList and
 * swaps its icon. Submit checks that at least one flag is set and builds a copy of the list in
 * which the third entry carries the typed text. It serializes that copy to JSON and sends it
 * through reportManager, keeping the submit button unclickable until the response arrives.
 */
package com.zenredor.sport.activitynew;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.AllCityDetaManager;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:举报
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_title;
    private ImageView iv_info;
    private ImageView iv_refresh;
    private ImageView iv_others;
    private RelativeLayout rl_input;
    private EditText et_input;
    private TextView tv_num;
    private TextView tv_submit;

    /**
     * Entry order is fixed: index 0, 1 and 2 match rl_info, rl_refresh and rl_others in onClick.
     * Each entry's "value" is the string "true" or "false"; submit sends a copy with index 2 rewritten.
     */
    private List<Map> mapList = new ArrayList<>();
    /**
     * Scratch flag that is only meaningful during a submit: the scan sets it when a selected entry
     * is found, and it is cleared again before the payload is built so the next tap rescans from
     * false.
     */
    boolean is_choose = false;
    /**
     * Created in initView and used only by reportActivityVote to send the report.
     */
    private AllCityDetaManager reportManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        findViewById();
        // Fills mapList and creates reportManager, both of which the click handlers read.
        initView();
    }

    private void findViewById() {
        findViewById(R.id.action_back).setOnClickListener(this);
        findViewById(R.id.rl_info).setOnClickListener(this);
        findViewById(R.id.rl_refresh).setOnClickListener(this);
        findViewById(R.id.rl_others).setOnClickListener(this);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("举报");
        iv_info = (ImageView)findViewById(R.id.iv_info);
        iv_refresh = (ImageView)findViewById(R.id.iv_refresh);
        iv_others = (ImageView)findViewById(R.id.iv_others);
        rl_input = (RelativeLayout)findViewById(R.id.rl_input);
        et_input = (EditText)findViewById(R.id.et_input);
        tv_num = (TextView)findViewById(R.id.tv_num);
        tv_submit = (TextView)findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length through the format_edit_num100 string resource; typing
                // "abc" passes "3", and clearing the box passes "0".
                tv_num.setText(Util.getFormatString(mContext, String.valueOf(s.toString().length()), R.string.format_edit_num100));
            }
        });

    }

    private void initView() {
        Map<String,String> map_info = new HashMap<>();
        map_info.put("name","选手信息不真实");
        map_info.put("value", "false");
        Map<String,String> map_refresh = new HashMap<>();
        map_refresh.put("name","恶意刷票");
        map_refresh.put("value", "false");
        Map<String,String> map_others = new HashMap<>();
        map_others.put("name","其他");
        map_others.put("value", "false");

        mapList.add(map_info);
        mapList.add(map_refresh);
        mapList.add(map_others);


        reportManager = new AllCityDetaManager(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.rl_info:
                onItemClick(0, iv_info);
                break;
            case R.id.rl_refresh:
                onItemClick(1, iv_refresh);
                break;
            case R.id.rl_others:
                onItemClick(2, iv_others);
                // The box's visibility flips on every tap, separately from the flag flipped just
                // above, so the two change together only because both react to this one row.
                if(rl_input.getVisibility() == View.VISIBLE){
                    rl_input.setVisibility(View.GONE);
                }else {
                    rl_input.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_submit:
                // Stops at the first entry whose value is "true", since one selected reason is
                // enough to allow submitting.
                for (int i=0; i<mapList.size(); i++){
                    if (mapList.get(i).get("value").equals("true")){
                        is_choose = true;
                        break;
                    }
                }
                if (!is_choose){
                    ToastUtil.show(mContext, "请选择举报原因");
                    return;
                }
                is_choose = false;
                // In the copy that is sent, the third entry's "value" holds no flag but the
                // typed text when "其他" is selected and an empty string otherwise, so the server
                // reads the free text from there.
                List<Map> reasonList = new ArrayList<>(mapList);
                // A separate map is needed because writing the text into mapList's own third entry
                // would replace its "true"/"false" flag, which onItemClick compares against.
                // Entries 0 and 1 in reasonList are the same map objects as in mapList and are
                // sent as they stand.
                Map<String,String> map_others = new HashMap<String,String>(mapList.get(2));
                reasonList.set(2, map_others);
                if (mapList.get(2).get("value").equals("true")){//当选择其他时
                    String others_content = et_input.getText().toString();
                    // Applies only when "其他" is selected. TextUtils.isEmpty checks only for null
                    // or zero length, so a box holding only spaces still passes.
                    if (TextUtils.isEmpty(others_content)){
                        ToastUtil.show(mContext,"输入框不能为空");
                        return;
                    }
                    // For example, with "其他" selected and "spam" typed, the payload's third entry
                    // gets value "spam", while mapList keeps "true" so the row still shows as
                    // selected.
                    map_others.put("value",others_content);
                }else {
                    map_others.put("value","");
                }

                // fastjson writes a JSON array of three objects, each with "name" and "value"
                // keys.
                String reason = JSONArray.toJSONString(reasonList);
                reportActivityVote(reason);
                break;
            default:
                break;
        }
    }

    private void onItemClick(int position, ImageView iv) {
        // Only the exact string "false" counts as unselected. Any other value is treated as
        // selected and flips to "false".
        if (mapList.get(position).get("value").equals("false")){//未选状态
            iv.setBackgroundResource(R.drawable.icon_report_pressed);
            mapList.get(position).put("value","true");
        }else {
            iv.setBackgroundResource(R.drawable.icon_report_normal);
            mapList.get(position).put("value","false");
        }
    }

    /**
     * 举报活动
     * @param reason
     */
    private void reportActivityVote(String reason) {
        showProgressDialog("正在上传...");
        // Keeps the button unclickable while the request is in flight so repeated taps cannot send
        // duplicate reports; the handlers below make it clickable again when the request fails or
        // the code is not "0000".
        tv_submit.setClickable(false);
        // Sends the endpoint path, ddhid, the fixed "1" argument and the JSON reason string.
        reportManager.reportActivityVote(UrlDataUtil.reportActivityVote_path, ddhid, "1",
                reason, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decodes the body with the platform default charset before parsing it as
                        // JSON.
                        String data = new String(responseBody);
                        Logger.e("onSuccess",data);
                        try {
                            JSONObject root = new JSONObject(data);
                            String resultCode = root.getString("code");
                            // A "0000" code closes the screen; any other code makes the button
                            // clickable again so the user can resubmit with the same selections.
                            if(resultCode.equals("0000")){
                                ReportActivity.this.finish();
                            }else {
                                tv_submit.setClickable(true);
                            }
                            // Runs for both outcomes, so the server's "msg" text is shown whether
                            // the report was accepted or rejected.
                            ReportActivity.this.dissmissProgressDialog();
                            ToastUtil.show(mContext, root.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // On a transport or HTTP failure the dialog closes and the button becomes
                        // clickable again; nothing is shown to the user, and mapList and the typed
                        // text are kept.
                        ReportActivity.this.dissmissProgressDialog();
                        tv_submit.setClickable(true);
                    }
                });
    }
}
