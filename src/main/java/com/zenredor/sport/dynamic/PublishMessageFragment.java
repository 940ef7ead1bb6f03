/*
 * Fragment version of the post composer: a text input plus a grid of sport interests, published
 * through DynamicService with BaseActivity.ddhid. onAttach registers the fragment as
 * mContext.mFragment, and both the cancel dialog's exit button and every non-empty publish attempt
 * set that reference back to null. The view is inflated and bound in inflaterView, the listeners
 * are wired in findViewById, and the interest list is requested in onActivityCreated. Instead of
 * finishing, leaving sends a "...PersonalDynamicFragment.back" Uri to the host through mListener,
 * both on cancel and after a successful publish.
 */
package com.zenredor.sport.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishMessageFragment extends BaseFragment implements android.view.View.OnClickListener {

    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.tv_done)
    TextView tv_done;
    @Bind(R.id.et_input)
    EditText et_input;
    @Bind(R.id.gv_interestlist)
    GridView gv_interestlist;

    /**
     * iid of the chosen interest, 0 until an item is tapped, so a post made without a choice sends
     * "0".
     */
    private int type;

    private List<SportInterest> sportInterestList;
    private DynamicService dynamicService;
    private PublishMessageAdapter mPublishMessageAdapter;

    private static PublishMessageFragment mInstance;

    /**
     * Each call creates a new fragment and stores it in the static mInstance.
     */
    public static PublishMessageFragment getInstance() {
        mInstance = new PublishMessageFragment();
        return mInstance;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Registers this fragment as the host's mFragment; onClick clears the reference on exit
        // and after a publish request.
        mContext.mFragment = this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The service is created here so that it exists when onActivityCreated requests the
        // interests.
        dynamicService = new DynamicService(mContext);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        // The layout is inflated without a parent, and the annotated fields are bound against it
        // before it is returned.
        View view = inflater.inflate(R.layout.fragment_publishmessage_new, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void findViewById(View view) {
        tv_cancel.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        gv_interestlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every is_select flag is cleared before the tapped one is set, so exactly one
                // interest is marked and its iid becomes type.
                for (int i=0; i< sportInterestList.size(); i++){
                    sportInterestList.get(i).setIs_select(0);
                }
                sportInterestList.get(position).setIs_select(1);
                mPublishMessageAdapter.notifyDataSetChanged();
                type = sportInterestList.get(position).getIid();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "interest_list" array of the reply is parsed into SportInterest objects; a
        // JSONException is only printed, leaving the grid without an adapter.
        dynamicService.getInterestsByDdh(BaseActivity.ddhid, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                try {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The dialog's negative button only dismisses it; the positive button leaves the
                // screen.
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
                                // Navigates back and hides the keyboard, then drops the host's
                                // reference to this fragment.
                                cancelPublish();
                                mContext.mFragment = null;
                            }
                        });
                dialog.create();
                dialog.show();
                break;
            case R.id.tv_done:
                final String input = et_input.getText().toString();

                // Only null or zero-length text is blocked with a toast; nothing is sent in that
                // case.
                if (TextUtils.isEmpty(input)){
                    DialogUtil.showToast(mContext, "\u53d1\u5e03\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    // The done button stays unclickable until a reply with a nonzero code turns it
                    // back on.
                    tv_done.setClickable(false);

                        // Code 0 broadcasts a refresh and, while attached, navigates back and hides the keyboard. Any
                        // other code shows the message and enables the button again.
                        dynamicService.postPublishDynamic(BaseActivity.ddhid, input, "" + type, "0", new OnRequestSuccessListener() {
                            @Override
                            public void onRequestSuccess(Object obj) {
                                // The callback object is cast to ResultBean; code 0 is the success
                                // branch.
                                ResultBean result = (ResultBean) obj;
                                if (result.getCode() == 0) {
                                    sendBroadcast();
                                    if (getActivity() != null) {
                                        mListener.onActionListener(Uri.parse("com.zenredor.sport.dynamic.PersonalDynamicFragment.back"));
                                        hideSoftInputFromWindow();
                                    }
                                } else {
                                    DialogUtil.showToast(mContext, result.getMsg());
                                    tv_done.setClickable(true);
                                }
                            }
                        });

                    // Cleared as soon as the request is issued, before its reply arrives and
                    // whatever its result.
                    mContext.mFragment = null;
                }
                break;
        }
    }

    /**
     * Sends "innerReceiver--onRefresh" so registered receivers can reload the post list, and logs
     * the action.
     */
    private void sendBroadcast() {
        Intent intent = new Intent("innerReceiver--onRefresh");
        // mContext is used because the reply may arrive after the fragment has detached.
        mContext.sendBroadcast(intent);
        Logger.e("\u53d1\u9001\u66f4\u65b0\u5e7f\u64ad", "innerReceiver--onRefresh");
    }

    /**
     * Asks the host to go back, then hides the keyboard.
     */
    public void cancelPublish() {
        mListener.onActionListener(Uri.parse("com.zenredor.sport.dynamic.PersonalDynamicFragment.back"));
        hideSoftInputFromWindow();
    }

    private void hideSoftInputFromWindow() {
        // getActivity() is needed for the service lookup, so this must run while attached; the
        // publish callback checks getActivity() before calling it.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause record each visible period under the class
        // name as the page name.
        MobclickAgent.onPageStart(PublishMessageFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PublishMessageFragment.class.getName());
    }
}
