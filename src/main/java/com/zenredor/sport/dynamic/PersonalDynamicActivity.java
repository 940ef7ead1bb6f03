/*
 * Shows one user's posts in a list. A header row carries that user's name and avatar, and more
 * pages can be loaded. onCreate reads the viewed user's id from the Intent, builds the list and
 * header, and then calls initView, which asks DynamicService for the user info and one page of
 * posts. Each response sets the title and header and then either appends the page or, after a
 * pull-to-refresh, replaces the list. Paging uses the last post id of the latest page together
 * with hasNext. Tapping a post opens its detail screen and stores its index in the static
 * delete_position, so removeDeletedDynamic can drop it once is_delete is set elsewhere.
 */
package com.zenredor.sport.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.chat.UserProfileActivity;
import com.zenredor.sport.chat.adatpter.PersonalDynamicAdapter;
import com.zenredor.sport.chat.bean.FindDyqBodyBean;
import com.zenredor.sport.chat.bean.UserInfoBean;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.widget.refresh.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDynamicActivity extends BaseActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener, XListView.IXListViewListener, OnActionListener{

    private static PersonalDynamicActivity mInstance;

    /**
     * Rows shown by the adapter. The list is handed to the adapter once in onCreate, and each
     * later change is followed by notifyDataSetChanged.
     */
    private List<FindDyqBodyBean> dynamicList = new ArrayList<>();

    private PersonalDynamicAdapter mPersonalDynamicAdapter;

    @Bind(R.id.rl_action_back)
    RelativeLayout mBack;

    @Bind(R.id.list_dynamic)
    XListView mDynamicListView;

    /**
     * Id of the user whose posts are shown, taken from the Intent extra "ddhid". It is sent with
     * every request and passed on as "fid" when the profile screen is opened.
     */
    private String viewedDdhid;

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
     * The latest page as parsed from the response. onLoadMore reads the dyqId of its last item as
     * the index for the next page.
     */
    private List<FindDyqBodyBean> findDyqBodyList;

    /**
     * True when the last page held 10 or more posts. onLoadMore requests another page only in that
     * case.
     */
    private boolean hasNext = false;

    /**
     * Paging key sent to the service. It is empty for the first page; otherwise it is the dyqId of
     * the last post received.
     */
    private String indexId = "";

    /**
     * Chooses how a response is handled. When true, the response stops the refresh header and
     * replaces dynamicList; when false, it stops the load-more footer and appends.
     */
    private boolean isRefreshing;

    /**
     * Read from the Intent extra "isFromChat". When true, tapping the avatar closes this screen
     * instead of opening the profile.
     */
    private boolean isFromChat;

    /**
     * Written outside this class and read by removeDeletedDynamic(); together with delete_position
     * it marks one pending removal from dynamicList.
     */
    public static boolean is_delete = false;

    /**
     * Index into dynamicList of the post opened last, or -1 when no removal is pending.
     */
    public static int delete_position = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.fragment_personaldynamic, null);
        View viewHeader = inflater.inflate(R.layout.view_dynamic_header, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // The header takes list positions ahead of the posts, so onItemClick subtracts 2 from the
        // clicked position to index dynamicList.
        mDynamicListView.addHeaderView(viewHeader);
        mDynamicListView.setOnItemClickListener(this);
        rl_message = (RelativeLayout) viewHeader.findViewById(R.id.layout_message);
        rl_message.setVisibility(View.GONE);
        iv_head = (ImageView) viewHeader.findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        tv_nickname = (TextView) viewHeader.findViewById(R.id.tv_nickname);
        // viewedDdhid and isFromChat must be read before initView runs, because the request sends
        // viewedDdhid.
        intent = getIntent();
        viewedDdhid = intent.getStringExtra("ddhid");
        isFromChat = intent.getBooleanExtra("isFromChat", false);
        dynamicService = new DynamicService(mContext);
        // Calls the private overload below, not Activity.findViewById, to wire the back button and
        // its label.
        findViewById(view);
        setXListView();
        // The adapter is created over the still-empty dynamicList, and later pages are added to
        // that same list.
        mPersonalDynamicAdapter = new PersonalDynamicAdapter(mContext, dynamicList);
        mDynamicListView.setAdapter(mPersonalDynamicAdapter);
        // First load, with an empty index. isRefreshing is still false here, so this response
        // stops the footer and its page is appended.
        initView("");
    }

    /**
     * Load-more starts disabled and is enabled only once a full page arrives. Pull-to-refresh is
     * on, and both list callbacks come back to this activity.
     */
    private void setXListView() {
        mDynamicListView.setPullLoadEnable(false);
        mDynamicListView.setPullRefreshEnable(true);
        mDynamicListView.setXListViewListener(this);
    }

    /**
     * Hooks the back button to onClick and shows a fixed label next to it.
     */
    private void findViewById(View view) {
        mBack.setOnClickListener(this);
        tv_backcontent = (TextView) view.findViewById(R.id.tv_backcontent);
        tv_backcontent.setVisibility(View.VISIBLE);
        tv_backcontent.setText("朋友圈");
    }


    /**
     * Requests the user info and the page of posts after indexId, passing viewedDdhid and
     * BaseActivity.ddhid. The callback first ends whichever list animation led to the request,
     * then reads the objects "userInfo" and "dyqbody_list" from the response.
     */
    private void initView(String indexId) {
        dynamicService.getDynamicUserDynamic(viewedDdhid, BaseActivity.ddhid, indexId, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(final Object obj) {
                // The refresh header is showing after onRefresh; in every other case the request
                // came from the first load or from load-more.
                if (isRefreshing) {
                    mDynamicListView.stopRefresh();
                } else {
                    mDynamicListView.stopLoadMore();
                }
                JSONObject object = null;
                try {
                    object = new JSONObject(obj.toString());
                    JSONObject userInfo = object.getJSONObject("userInfo");
                    String friend_nickName = userInfo.getString("friend_nickName");
                    if (!TextUtils.isEmpty(friend_nickName)){
                        // Names longer than 7 characters move the title to the right of the back
                        // button with a 30 px left margin. For example, a 9-character name gets
                        // this layout, while a 5-character name keeps the title where the layout
                        // puts it.
                        if (friend_nickName.length() > 7){
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
                            lp.setMargins(30, 0, 0, 0);
                            lp.addRule(RelativeLayout.RIGHT_OF, R.id.rl_action_back);
                            tv_title.setLayoutParams(lp);
                        }
                    }
                    tv_title.setText(friend_nickName);
                    tv_nickname.setText(friend_nickName);
                    // The avatar and the list are handled only while mContext is set. Otherwise
                    // only the title and the name are updated.
                    if (mContext != null) {
                        Glide.with(mContext.getApplicationContext()).load(userInfo.getString("friend_photoUrl"))
                                .into(iv_head);
                        JSONArray dyqbody_list = object.getJSONArray("dyqbody_list");
                        Logger.e("dyqbody_list", "null：" + (dyqbody_list == null));
                        findDyqBodyList = JSON.parseArray(dyqbody_list.toString(), FindDyqBodyBean.class);
                        // An empty page shows the "none" text.
                        if (findDyqBodyList != null && findDyqBodyList.size() == 0) {
                            tv_none.setVisibility(View.VISIBLE);
                        }

                        // A page of fewer than 10 items is treated as the last one. For example, 7
                        // posts set hasNext to false and disable load-more, while 10 posts enable
                        // it.
                        if (findDyqBodyList.size() < 10) {
                            hasNext = false;
                            mDynamicListView.setPullLoadEnable(false);
                            mDynamicListView.setFooterDividersEnabled(true);
                        } else {
                            hasNext = true;
                            mDynamicListView.setPullLoadEnable(true);
                        }

                        // A non-empty page replaces dynamicList after a refresh. Otherwise the
                        // page is appended and isRefreshing is set to true, so the next response
                        // replaces the list unless onLoadMore clears the flag again.
                        if (findDyqBodyList != null && findDyqBodyList.size() > 0) {
                            if (isRefreshing){
                                dynamicList.clear();
                            } else {
                                isRefreshing = true;
                            }
                            dynamicList.addAll(findDyqBodyList);
                            mPersonalDynamicAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the response is not valid JSON or lacks one of the keys read
                    // above. With nothing shown, the "none" text appears; otherwise paging stops.
                    Logger.e("catch (JSONException e)", "--------------------------catch (JSONException e)");
                    if (dynamicList.size() == 0) {
                        tv_none.setVisibility(View.VISIBLE);
                    } else {
                        hasNext = false;
                        mDynamicListView.setPullLoadEnable(false);
                        mDynamicListView.setFooterDividersEnabled(true);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Back closes the screen. The avatar closes it when the screen was opened from chat; otherwise
     * it opens UserProfileActivity for viewedDdhid, with extras describing where the call came
     * from.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_action_back:
                finish();
                break;
            case R.id.iv_head:
                if (isFromChat) {
                    finish();
                } else {
                    Intent intent = new Intent(this,UserProfileActivity.class);
                    intent.putExtra("isFromMore", false);
                    intent.putExtra("fid", viewedDdhid);
                    intent.putExtra("isFromDynamic", true);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Opens the detail screen for the tapped post, using its dyqId and ddh_id. The list position
     * minus 2 is its dynamicList index, so tapping position 2 opens item 0. Rows whose id is -1,
     * such as header rows, are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (id != -1){
            Logger.e("onItemClick", "position：" + position + "  id：" + id);
            switchToForgment(DynamicDetailFragment.getInstance(dynamicList.get(position - 2).getDyqId(),
                    dynamicList.get(position - 2).getDdh_id()));
            // Kept so removeDeletedDynamic() can later remove this item if the detail screen sets
            // is_delete.
            delete_position = position - 2;
        }
    }

    /**
     * Starts the analytics page record under this class name; onPause ends it under the same name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PersonalDynamicActivity.class.getName());
    }

    /**
     * Removes the item at delete_position only when is_delete is set and a position is recorded,
     * then resets both so the removal happens once. For example, after a tap on list position 5,
     * delete_position is 3 and dynamicList loses its fourth item.
     */
    public void removeDeletedDynamic(){
        if (is_delete){
            if (delete_position != -1){
                dynamicList.remove(delete_position);
                mPersonalDynamicAdapter.notifyDataSetChanged();
                delete_position = -1;
                is_delete = false;
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PersonalDynamicActivity.class.getName());
    }

    /**
     * Restarts from the first page. An empty indexId and isRefreshing set to true make the
     * response replace dynamicList, and the refresh-time label is updated.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        indexId = "";
        initView(indexId);
        mDynamicListView.setRefreshTime(Util.getRefreshTime());
    }

    /**
     * Requests the page that follows the last post of the latest page. Without a next page it only
     * stops the footer.
     */
    @Override
    public void onLoadMore() {
        if (hasNext) {
            isRefreshing = false;
            indexId = findDyqBodyList.get(findDyqBodyList.size() - 1).getDyqId();
            initView(indexId);
        } else {
            mDynamicListView.stopLoadMore();
        }
    }

    public interface PassDyqId {

        void passDyqId(String dyqId, String ddhId);

        void passDdhIds(String ddhId);
    }

    @Override
    public void onActionListener(Uri uri) {

    }
}
