/*
 * Lets the user write a text post, tag it with one sport interest and publish it through
 * DynamicService. onCreate inflates the layout, binds the fields with ButterKnife, wires the
 * buttons and the grid, then requests the interest list for ddhid and fills the grid when the
 * reply arrives. Tapping a grid item makes it the only selected interest and stores its iid in
 * type, which is sent with the text when the done button is tapped. A successful publish hides the
 * keyboard, broadcasts "innerReceiver--onRefresh" and finishes; the cancel button and the back key
 * both open a confirmation dialog first.
 */
package com.zenredor.sport.dynamic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.chat.adatpter.PublishMessageAdapter;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishMessageActivity extends BaseActivity implements  View.OnClickListener {

    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.tv_done)
    TextView tv_done;
    @Bind(R.id.et_input)
    EditText et_input;
    @Bind(R.id.gv_interestlist)
    GridView gv_interestlist;

    /**
     * iid of the chosen interest; stays 0 until the user taps a grid item, so a post made without
     * a choice sends "0".
     */
    private int type;

    /**
     * Assigned only by the getInterestsByDdh callback and null until that reply has been parsed.
     */
    private List<SportInterest> sportInterestList;
    private DynamicService dynamicService;
    private PublishMessageAdapter mPublishMessageAdapter;

    private static PublishMessageActivity mInstance;

    /**
     * Each call creates a new instance and stores it in the static mInstance.
     */
    public static PublishMessageActivity getInstance() {
        mInstance = new PublishMessageActivity();
        return mInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first because getInterestsByDdh, called at the end of onCreate, uses it.
        dynamicService = new DynamicService(mContext);
        View view = View.inflate(mContext, R.layout.fragment_publishmessage_new, null);
        setContentView(view);
        // Binding must happen before findViewById, which dereferences the bound fields.
        ButterKnife.bind(this, view);
        findViewById();
        getInterestsByDdh();
    }

    private void findViewById() {
        tv_cancel.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        gv_interestlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every is_select flag is cleared before the tapped one is set, so only one item
                // is marked; tapping item 2 after item 0 leaves only item 2 at 1.
                for (int i=0; i< sportInterestList.size(); i++){
                    sportInterestList.get(i).setIs_select(0);
                }
                sportInterestList.get(position).setIs_select(1);
                mPublishMessageAdapter.notifyDataSetChanged();
                type = sportInterestList.get(position).getIid();
            }
        });
    }

    private void getInterestsByDdh() {
        // ddhid is used unqualified here; in this class it resolves through BaseActivity.
        dynamicService.getInterestsByDdh(ddhid, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                try {
                    // The reply is parsed as JSON text and its "interest_list" array is turned
                    // into SportInterest objects by fastjson; a missing key or malformed text
                    // raises JSONException, which is only printed, leaving the grid without an
                    // adapter.
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    JSONArray dataArray = jsonObject.getJSONArray("interest_list");
                    sportInterestList = JSON.parseArray(dataArray.toString(), SportInterest.class);
                    mPublishMessageAdapter = new PublishMessageAdapter(mContext,sportInterestList,R.layout.item_interest_publishmessage);
                    gv_interestlist.setAdapter(mPublishMessageAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds and shows the cancel confirmation: the negative button only dismisses it, and the
     * positive button calls cancelPublish.
     */
    private void initAlertDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage("\u53d6\u6d88\u53d1\u5e03\u5417\uff1f");
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setNegativeButton("\u53d6\u6d88",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton("\u9000\u51fa",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelPublish();
                    }
                });
        dialog.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                initAlertDialog();
                break;
            case R.id.tv_done:
                final String input = et_input.getText().toString();

                // TextUtils.isEmpty is true for null or zero-length text, so only such input is
                // stopped with a toast; text of spaces passes this check.
                if (TextUtils.isEmpty(input)){
                    DialogUtil.showToast(mContext, "\u53d1\u5e03\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    // The done button stays unclickable while the request is pending and is turned
                    // back on only when the server replies with a nonzero code.
                    tv_done.setClickable(false);

                    // type is sent as a decimal string, e.g. 7 becomes "7", and the fourth
                    // argument is always "0".
                    dynamicService.postPublishDynamic(ddhid, input, "" + type, "0", new OnRequestSuccessListener() {
                        @Override
                        public void onRequestSuccess(Object obj) {
                            // The callback object is cast to ResultBean; code 0 is the success
                            // branch, and any other code shows the server's message.
                            ResultBean result = (ResultBean) obj;
                            if (result.getCode() == 0) {
                                // The keyboard is hidden before finish, using et_input's window
                                // token.
                                hideSoftInputFromWindow();
                                sendBroadcast();
                                finish();
                            } else {
                                DialogUtil.showToast(mContext, result.getMsg());
                                tv_done.setClickable(true);
                            }
                        }
                    });

                }
                break;
        }
    }

    /**
     * Sends the "innerReceiver--onRefresh" action so registered receivers can reload, and logs the
     * action.
     */
    private void sendBroadcast() {
        Intent intent = new Intent("innerReceiver--onRefresh");
        sendBroadcast(intent);
        Logger.e("\u53d1\u9001\u66f4\u65b0\u5e7f\u64ad", "innerReceiver--onRefresh");
    }

    public void cancelPublish() {
        hideSoftInputFromWindow();
        finish();
    }

    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        initAlertDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause record each visible period under the class
        // name as the page name.
        MobclickAgent.onPageStart(PublishMessageActivity.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PublishMessageActivity.class.getName());
    }
}
