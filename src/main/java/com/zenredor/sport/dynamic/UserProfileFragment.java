/*
 * Shows one user's profile: it fetches the record for a user ID, fills the labels and two grids,
 * and changes which action rows are visible depending on whether the profile is the viewer's own,
 * a non-friend's or a friend's. getInstance stores the ID in the arguments, and onCreate builds
 * the two services. inflaterView inflates the layout and binds the fields, then findViewById
 * attaches listeners to those bound fields, so binding must happen first. onActivityCreated reads
 * the ID and sends the request, and its callback sets ddhid, photoUrl and mobile along with the
 * views. The click handlers in onClick read these fields later. onResume and onPause report the
 * page start and end to MobclickAgent.
 */
package com.zenredor.sport.dynamic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.chat.ChatActivity;
import com.zenredor.sport.chat.adatpter.GridViewHeadAdapter;
import com.zenredor.sport.chat.adatpter.GridViewSportAdapter;
import com.zenredor.sport.chat.bean.UserInfoBean;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.chat.service.ReportService;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.BaseDialog;
import com.zenredor.sport.util.DialogAddGroup;
import com.zenredor.sport.util.DialogCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *用户个人资料界面
 */
public class UserProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared by every caller; getInstance creates it once and keeps it for later calls.
     */
    private static UserProfileFragment mInstance;

    /**
     * Returns the same object after the first call and replaces its arguments each time; for
     * example, calling with "a" and then "b" gives one fragment whose ddhid argument is "b".
     */
    public static UserProfileFragment getInstance(String ddhid) {
        if (mInstance == null) {
            mInstance = new UserProfileFragment();
        }
        Bundle args = new Bundle();
        args.putString("ddhid", ddhid);
        mInstance.setArguments(args);
        return mInstance;
    }

    /**
     * These fields are filled by UserProfileFragment$$ViewBinder, which assigns them directly, so
     * they stay package-visible.
     */
    @Bind(R.id.rl_action_back)
    RelativeLayout mBack;
    @Bind(R.id.tv_dongyouquan)
    TextView tv_dongyouquan;
    @Bind(R.id.tv_nickname_value)
    TextView mDongDongNumber;
    @Bind(R.id.tv_sign_value)
    TextView mSignValue;
    @Bind(R.id.tv_area_value)
    TextView mAreaValue;
    @Bind(R.id.tv_sex_value)
    TextView mSexValue;
    @Bind(R.id.tv_age_value)
    TextView mAgeValue;
    @Bind(R.id.tv_remark_value_value)
    TextView mRemarkValue;
    @Bind(R.id.tv_telephone_value)
    TextView mTelphoneValue;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.gv_head)
    GridView gv_head;
    @Bind(R.id.gv_mysport)
    GridView gv_mysport;
    @Bind(R.id.ll_remark)
    LinearLayout ll_remark;
    @Bind(R.id.rl_report)
    RelativeLayout rl_report;
    @Bind(R.id.tv_connect)
    TextView tv_connect;
    @Bind(R.id.ll_connect)
    LinearLayout ll_connect;
    @Bind(R.id.tv_meetinfo_value)
    TextView tv_meetinfo_value;
    @Bind(R.id.tv_discribe_value)
    TextView tv_discribe_value;
    @Bind(R.id.tv_chat)
    TextView tv_chat;
    @Bind(R.id.tv_add)
    TextView tv_add;
    @Bind(R.id.sc_userprofile)
    ScrollView sc_userprofile;

    private DynamicService dynamicService;
    private UserInfoBean userInfoBean;
    /**
     * The profile's user ID, read from the arguments in onActivityCreated; it is null until then.
     */
    private String ddhid;
    /**
     * Filled from the response; the head grid's adapter and the big-image intent both use this
     * list.
     */
    private ArrayList<String> photoUrl;
    /**
     * Set from the response and used to build the tel: URI in onClick.
     */
    private String mobile;
    private String meetInfo;
    private String oneWorld;
    private ChatService service;
    /**
     * Looked up by hand in findViewById, not bound by ButterKnife.
     */
    private TextView tv_backcontent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services need mContext, so they are built here, before the request in
        // onActivityCreated uses dynamicService.
        dynamicService = new DynamicService(mContext);
        service = new ChatService(mContext);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        // No parent is passed, so the layout is inflated without being attached.
        View view = inflater.inflate(R.layout.fragment_userprofile, null);
        // Must run before findViewById, which calls setOnClickListener on the bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void findViewById(View view) {
        // rl_telephone has no bound field, so it is found here; its clicks go to the dial case in
        // onClick.
        view.findViewById(R.id.rl_telephone).setOnClickListener(this);
        mBack.setOnClickListener(this);
        tv_dongyouquan.setOnClickListener(this);
        rl_report.setOnClickListener(this);
        tv_connect.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        tv_backcontent = (TextView) view.findViewById(R.id.tv_backcontent);
        tv_backcontent.setVisibility(View.VISIBLE);
        tv_backcontent.setText("个人动态");
        sc_userprofile.smoothScrollTo(0, 0);
        gv_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Opens the tapped photo by position within photoUrl; the two ID extras are
                    // empty and whichOne tells the image screen which screen it came from.
                    Intent intent = new Intent(getActivity(), DetailBigImageActivity.class);
                    intent.putExtra("dyqId", "");
                    intent.putExtra("ddh_id", "");
                    intent.putExtra("position", position);
                    intent.putExtra("whichOne", "UserProfileFragment");
                    intent.putStringArrayListExtra("list_photos",photoUrl);
                    startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments must not be null here, so the fragment needs to come from getInstance.
        ddhid = getArguments().getString("ddhid");
        // Sends the viewed user's ID together with the viewer's own static BaseActivity.ddhid.
        dynamicService.findUserById(ddhid, BaseActivity.ddhid, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                // Leaves early if the fragment is no longer attached, because the code below calls
                // getActivity() and getString.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The response must contain a userInfo object, an isfriend string and an
                    // interestlist array; if any key is missing, a JSONException jumps to the
                    // catch and the remaining views are not filled.
                    JSONObject json = new JSONObject(obj.toString());
                    JSONObject userInfo = json.getJSONObject("userInfo");
                    userInfoBean = JSON.parseObject(userInfo.toString(), UserInfoBean.class);
                    // Own profile: the remark, report and both connect rows are hidden.
                    // Non-friend: report and ll_connect are shown. Friend: remark, report and
                    // tv_connect are shown.
                    if (ddhid.equals(BaseActivity.ddhid)) {
                        ll_remark.setVisibility(View.GONE);
                        rl_report.setVisibility(View.GONE);
                        tv_connect.setVisibility(View.GONE);
                        ll_connect.setVisibility(View.GONE);
                    } else if (json.getString("isfriend").equals("false")) {
                        rl_report.setVisibility(View.VISIBLE);
                        ll_connect.setVisibility(View.VISIBLE);
                        ll_remark.setVisibility(View.GONE);
                        tv_connect.setVisibility(View.GONE);
                    } else {
                        ll_remark.setVisibility(View.VISIBLE);
                        rl_report.setVisibility(View.VISIBLE);
                        tv_connect.setVisibility(View.VISIBLE);
                        ll_connect.setVisibility(View.GONE);
                    }

                    tv_title.setText(userInfoBean.getNick_name());
                    mDongDongNumber.setText(userInfoBean.getDdh());
                    mSignValue.setText(userInfoBean.getSign());
                    mAreaValue.setText(userInfoBean.getAddress());
                    // Only "1" maps to male, and every other value, including a missing sex,
                    // shows female.
                    mSexValue.setText("1".equals(userInfoBean.getSex()) ? getString(R.string.male) : getString(R.string.female));
                    mAgeValue.setText(userInfoBean.getAge());
                    mRemarkValue.setText(userInfoBean.getRemarkname());
                    mobile = userInfoBean.getMobile();
                    mTelphoneValue.setText(mobile);
                    meetInfo = userInfoBean.getMeetInfo();
                    // When the value is empty, the label keeps the text it has in the layout; the
                    // same happens for oneWord below.
                    if (!TextUtils.isEmpty(meetInfo)) {
                        tv_meetinfo_value.setText(meetInfo);
                    }
                    oneWorld = userInfoBean.getOneWord();
                    if (!TextUtils.isEmpty(oneWorld)) {
                        tv_discribe_value.setText(oneWorld);
                    }

                    photoUrl = userInfoBean.getPhotoUrl();
                    // A null list leaves the head grid without an adapter.
                    if(photoUrl!=null){
                        gv_head.setAdapter(new GridViewHeadAdapter(getActivity()
                                .getApplicationContext(), photoUrl, R.layout.item_userprofile_gridview));
                    }
                    JSONArray interestlist = json.getJSONArray("interestlist");
                    List<SportInterest> sportInterestList = JSON.parseArray(interestlist.toString(), SportInterest.class);
                    GridViewSportAdapter mGridViewSportAdapter = new GridViewSportAdapter(getActivity()
                            .getApplicationContext(), sportInterestList, R.layout.item_mysport_personaldata);
                    gv_mysport.setAdapter(mGridViewSportAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dongyouquan label and the back button send the same Uri to mListener.
            case R.id.tv_dongyouquan:
                mListener.onActionListener(Uri.parse("com.zenredor.sport.dynamic.PersonalDynamicFragment.back"));
                break;
            case R.id.rl_action_back:
                mListener.onActionListener(Uri.parse("com.zenredor.sport.dynamic.PersonalDynamicFragment.back"));
                break;
            case R.id.rl_report:
                // Before onActivityCreated sets ddhid it is null, and then tapping does nothing.
                if (ddhid != null) {
                    final DialogCommon commonReport = DialogCommon.getInstance(mContext, "提示", "您确定要举报对方么？");
                    commonReport.showDialog();
                    commonReport.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClickListener(View view, String content) {
                            // Sends the viewer's ID as reporter and the profile's ID as the
                            // reported user; the empty callback ignores the result.
                            ReportService.getInstance(mContext).reportPersonalInfos(BaseActivity.ddhid, ddhid, new OnRequestSuccessListener() {
                                @Override
                                public void onRequestSuccess(Object obj) {
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.rl_telephone://拨打电话
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Uri uri = Uri.parse("tel:" + mobile);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.tv_connect:
                // tv_connect and tv_chat both open ChatActivity for ddhid with chatType 1.
                Intent intentConnect = new Intent(mContext, ChatActivity.class);
                intentConnect.putExtra("userId", ddhid);
                intentConnect.putExtra("isFriend", ddhid);
                intentConnect.putExtra("chatType", 1);
                startActivity(intentConnect);
                break;

            case R.id.tv_chat:
                Intent intentChat = new Intent(mContext, ChatActivity.class);
                intentChat.putExtra("userId", ddhid);
                intentChat.putExtra("isFriend", ddhid);
                intentChat.putExtra("chatType", 1);
                startActivity(intentChat);
                break;

            case R.id.tv_add:
                // The text the user types in the dialog reaches requestAddFriend as content,
                // together with the profile's ID and type "friend".
                DialogAddGroup dialog = DialogAddGroup.getInstance(mContext, getString(R.string.app_send_validate_msg));
                dialog.setType("friend");
                dialog.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClickListener(View view, String content) {
                        service.requestAddFriend(ddhid, content);
                    }
                });
                // The listener is set before the dialog is shown, so a confirm tap is always
                // handled.
                dialog.showDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPageEnd in onPause, so each start has a matching end.
        MobclickAgent.onPageStart(UserProfileFragment.class.getName()); //手动统计页面，"UserProfileFragment.class.getName()"为页面名称，可自定义
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UserProfileFragment.class.getName()); 
    }
}
