/*
 * Shows one user's posts inside a fragment, with a header row for that user's name and avatar.
 * getInstance stores the user id, and optionally whether the screen was opened from chat, in the
 * arguments. inflaterView and findViewById then build the list and header, and onActivityCreated
 * requests the user info and a single page of posts. The response sets the title and header and,
 * only while the fragment is resumed, installs a new adapter over the parsed page. Clicks leave
 * through mListener, which receives back actions as a Uri, and through the host activity cast to
 * PassDyqId in onAttach, which receives post and user ids.
 */
package com.zenredor.sport.dynamic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.adatpter.PersonalDynamicAdapter;
import com.zenredor.sport.chat.bean.FindDyqBodyBean;
import com.zenredor.sport.chat.bean.UserInfoBean;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDynamicFragment extends BaseFragment implements View.OnClickListener
        , AdapterView.OnItemClickListener{

    private static PersonalDynamicFragment mInstance;

    /**
     * Backs the first, empty adapter. A response does not fill this list; it installs a new
     * adapter over findDyqBodyList instead.
     */
    private List<FindDyqBodyBean> dynamicList = new ArrayList<>();

    private PersonalDynamicAdapter mPersonalDynamicAdapter;

    @Bind(R.id.rl_action_back)
    RelativeLayout mBack;

    @Bind(R.id.list_dynamic)
    ListView mDynamicListView;

    /**
     * Id of the viewed user, read from the "ddhid" argument. It is a different value from
     * BaseActivity.ddhid, which is sent alongside it.
     */
    private String ddhid;

    /**
     * The host activity, set in onAttach. Both onClick and onItemClick call it.
     */
    public PassDyqId mPassDyqId;

    private TextView tv_backcontent;

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.tv_none)
    TextView tv_none;

    private RelativeLayout rl_message;

    private TextView tv_nickname;

    private UserInfoBean userInfoBean;

    private ImageView iv_head;

    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            iv_head.setImageBitmap(resource);
        }
    };

    private DynamicService dynamicService;

    /**
     * Page shown by the adapter installed from the response; onItemClick indexes into it.
     */
    private List<FindDyqBodyBean> findDyqBodyList;

    private boolean isFromChat;

    /**
     * Each call replaces the static mInstance and passes the id through the arguments Bundle,
     * which onActivityCreated reads. In this form isFromChat reads as false there.
     */
    public static PersonalDynamicFragment getInstance(String ddhid){
        mInstance = new PersonalDynamicFragment();
        Bundle args = new Bundle();
        args.putString("ddhid", ddhid);
        mInstance.setArguments(args);
        return mInstance;
    }

    /**
     * Same as the one-argument form, but also stores isFromChat for the avatar click.
     */
    public static PersonalDynamicFragment getInstance(String ddhid, boolean isFromChat){
        mInstance = new PersonalDynamicFragment();
        Bundle args = new Bundle();
        args.putString("ddhid", ddhid);
        args.putBoolean("isFromChat", isFromChat);
        mInstance.setArguments(args);
        return mInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is created here, before onActivityCreated sends the request.
        dynamicService = new DynamicService(mContext);
    }

    /**
     * Inflates the layout and the header, binds the annotated fields, and adds the header before
     * any adapter is set. The header takes position 0, which onItemClick skips by subtracting 1.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_personaldynamic, null);
        View viewHeader = inflater.inflate(R.layout.view_dynamic_header, null);
        ButterKnife.bind(this, view);
        mDynamicListView.addHeaderView(viewHeader);
        mDynamicListView.setOnItemClickListener(this);
        rl_message = (RelativeLayout) viewHeader.findViewById(R.id.layout_message);
        rl_message.setVisibility(View.GONE);
        iv_head = (ImageView) viewHeader.findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        tv_nickname = (TextView) viewHeader.findViewById(R.id.tv_nickname);
        return view;
    }

    @Override
    protected void findViewById(View view) {
        mBack.setOnClickListener(this);
        tv_backcontent = (TextView) view.findViewById(R.id.tv_backcontent);
        tv_backcontent.setVisibility(View.VISIBLE);
        tv_backcontent.setText("朋友圈");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the arguments set by getInstance.
        ddhid = getArguments().getString("ddhid");
        isFromChat = getArguments().getBoolean("isFromChat", false);
        mPersonalDynamicAdapter = new PersonalDynamicAdapter(
                getActivity().getApplicationContext(), dynamicList);
        mDynamicListView.setAdapter(mPersonalDynamicAdapter);
        // Asks for the first page with index "0". The fragment requests no further pages.
        dynamicService.getDynamicUserDynamic(ddhid, BaseActivity.ddhid, "0", new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(final Object obj) {
                JSONObject object = null;
                try {
                    object = new JSONObject(obj.toString());
                    JSONObject userInfo = object.getJSONObject("userInfo");
                    String friend_nickName = userInfo.getString("friend_nickName");
                    if (!TextUtils.isEmpty(friend_nickName)){
                        // Names longer than 7 characters place the title right of the back button
                        // with a 30 px left margin.
                        if (friend_nickName.length() > 7){
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
                            lp.setMargins(30, 0, 0, 0);
                            lp.addRule(RelativeLayout.RIGHT_OF, R.id.rl_action_back);
                            tv_title.setLayoutParams(lp);
                        }
                    }
                    tv_title.setText(friend_nickName);
                    tv_nickname.setText(friend_nickName);
                    Glide.with(mContext.getApplicationContext()).load(userInfo.getString("friend_photoUrl"))
                            .into(iv_head);
                    JSONArray dyqbody_list = object.getJSONArray("dyqbody_list");
                    findDyqBodyList = JSON.parseArray(dyqbody_list.toString(), FindDyqBodyBean.class);
                    Logger.e("size", "---------------------" + findDyqBodyList.size() + "null-----------------" + (findDyqBodyList == null));
                    // The list and the "none" text are updated only while the fragment is resumed.
                    // A response that arrives at any other time changes only the title, the name
                    // and the avatar.
                    if (isResumed()){
                        if (findDyqBodyList != null && findDyqBodyList.size() == 0) {
                            tv_none.setVisibility(View.VISIBLE);
                        } else if (findDyqBodyList != null){
                            // The new adapter replaces the one set earlier, so the rows and
                            // onItemClick both read findDyqBodyList.
                            mPersonalDynamicAdapter = new PersonalDynamicAdapter(
                                    getActivity().getApplicationContext(), findDyqBodyList);
                            mDynamicListView.setAdapter(mPersonalDynamicAdapter);
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the response is not valid JSON or lacks a key read above. In
                    // that case the "none" text is shown.
                    Logger.e("catch (JSONException e)", "--------------------------catch (JSONException e)");
                    tv_none.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Back, and the avatar when the screen was opened from chat, send the same back Uri to
     * mListener. Otherwise the avatar hands the viewed user's id to the host.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_action_back:
                mListener.onActionListener(Uri.parse("com.zenredor.sport.dynamic.PersonalDynamicFragment.back"));
                break;
            case R.id.iv_head:
                if (isFromChat) {
                    mListener.onActionListener(Uri.parse("com.zenredor.sport.dynamic.PersonalDynamicFragment.back"));
                } else {
                    mPassDyqId.passDdhIds(ddhid);
                }
                break;
        }
    }

    /**
     * The list position minus 1 skips the single header, so position 1 is findDyqBodyList index 0.
     * Rows with id -1, such as the header, are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (id != -1){
            mPassDyqId.passDyqId(findDyqBodyList.get(position - 1).getDyqId(),
                    findDyqBodyList.get(position - 1).getDdh_id());
        }
    }

    public interface PassDyqId {

        void passDyqId(String dyqId, String ddhId);

        void passDdhIds(String ddhId);
    }

    /**
     * The cast requires the host activity to implement PassDyqId; any other host throws
     * ClassCastException when the fragment attaches.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mPassDyqId = (PassDyqId) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PersonalDynamicFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PersonalDynamicFragment.class.getName());
    }
}
