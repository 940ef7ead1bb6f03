/*
 * Shows the detail screen for a contact that stands for a public account. The screen has the
 * contact's nickname and round avatar from the local contact list, a pin-to-top toggle backed by
 * the application's top-user map and TopUserDao, and a follow toggle whose state comes from a
 * server lookup of the account detail. onCreate reads fid, binds the views and calls initData.
 * initData then asks for the detail by the contact's gzid. A follow click sends a follow or
 * unfollow request, updates the application's shared map of followed accounts, and sets
 * HuanXinHelper's isPublicChanged so that SportManagerListActivity reloads on its next resume.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.TopUser;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.bean.PublicAccountDetail;
import com.zenredor.sport.chat.db.TopUserDao;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.chat.service.PublicAccountService;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.vedio.util.GlideCircleTransform;

import java.util.HashMap;
import java.util.Map;

/**
 * 公众号更多页面
 */
public class ServiceProfileMoreActivity extends BaseActivity implements View.OnClickListener,OnActionListener{

    /**
     * Request type codes for getPublicAccountConcern.
     */
    private static final int PARAM_CONCERN = 1;
    private static final int PARAM_UN_CONCERN = 2;
    /**
     * Public account id taken from the contact; it is used for the detail lookup, for follow
     * requests and as the key in mPublicAccounts.
     */
    private String gzId;
    /**
     * Request kind of the latest follow click; the success callback reads this field to choose
     * between adding and removing gzId.
     */
    private int type;
    @Bind(R.id.action_back)
    ImageView mBack;
    @Bind(R.id.tv_nickname)
    TextView mNickName;
    @Bind(R.id.toggle_button_attention)
    ToggleButton mToggleBtn;
    @Bind(R.id.toggle_button_top)
    ToggleButton mToggleChatTop;
    @Bind(R.id.iv_head)
    ImageView mUserHeader;
    @Bind(R.id.rl_blacklist)
    RelativeLayout mLayoutAddBlankList;
    @Bind(R.id.rl_chat_top)
    RelativeLayout mLayoutChatTop;
    @Bind(R.id.nav_title)
    TextView nav_title;
    private ChatService mChatService;
    private UserDao mUserDao;
    /**
     * Stays null until getPAInfo's callback runs; while it is null, a follow click sends nothing.
     */
    protected PublicAccountDetail detail;
    private String venueId;
    private String fid;
    private boolean isFromProfile = false;
    /**
     * Assigned the application's mConcerenedPublicAccount map itself, so removals here change the
     * shared map.
     */
    private Map<String, String> mPublicAccounts;
    /**
     * Replaced in initData by the application's top-user map, so pin changes below edit that
     * shared map.
     */
    private Map<String, TopUser> topMap = new HashMap<String, TopUser>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_service_more);
        // Contact user name; it is the key for the contact lookup, the top map and TopUserDao.
        fid = getIntent().getStringExtra("fid");
        isFromProfile = getIntent().getBooleanExtra("isFromProfile",false);
        // Views must be bound before initData, which uses them right away.
        ButterKnife.bind(this);
        mChatService = new ChatService(this);
        mUserDao = new UserDao(this);
        mPublicAccounts = SportApplication.getInstance().mConcerenedPublicAccount;
        initData();
    }

    @Override
    public void onBackPressed() {
        // When opened from the profile screen, that screen is started again with isFromMore false
        // before the default back handling closes this one.
        if(isFromProfile) {
            Intent profileIntent = new Intent(this,UserProfileActivity.class);
            profileIntent.putExtra("isFromMore",false);
            profileIntent.putExtra("fid",fid);
            startActivity(profileIntent);
        }
        super.onBackPressed();
    }

    private void initData() {
        mBack.setOnClickListener(this);
        mUserHeader.setOnClickListener(this);
        Map<String,EaseUser> mUsers = HuanXinHelper.getInstance().getContactList();
        topMap = SportApplication.getInstance().getTopUserList();
        // Precondition: fid must be a key in the contact list, because the result is used below
        // without a null check.
        EaseUser user = mUsers.get(fid);
        mNickName.setText(user.getNick_name());
        // The pin toggle starts checked only if fid already has an entry in the top map.
        if(topMap.containsKey(fid)){
            mToggleChatTop.setChecked(true);
        }else{
            mToggleChatTop.setChecked(false);
        }
        // Glide loads the photo asynchronously and crops it to a circle before showing it in the
        // header view.
        Glide.with(this).load(user.getPhotoUrl()).transform(new GlideCircleTransform(getApplicationContext())).into(mUserHeader);

        mToggleBtn.setOnClickListener(this);
        mToggleChatTop.setOnClickListener(this);
        gzId = user.getGzid();
        getPAInfo(gzId);
    }

    /**
     * Asynchronous: the follow toggle and title are filled only when the request succeeds, and
     * detail is stored for later follow clicks.
     */
    private void getPAInfo(String gzId){
        PublicAccountService.getInstance(this).getPublicAccountInfo(ddhid, gzId, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                detail = (PublicAccountDetail) obj;
                venueId = detail.getVenueId();
                nav_title.setText(detail.getNickname());
                // The toggle mirrors the server's follow flag rather than any local state.
                if(detail.isIsconcern()) {
                    mToggleBtn.setChecked(true);
                } else {
                    mToggleBtn.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for the same contact is passed to the default handling; one for another
        // contact closes this screen and starts a fresh one for that contact.
        String friendId = intent.getStringExtra("fid");
        if (fid.equals(friendId))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.action_back:
                // Same return path as onBackPressed, but finish runs before the profile screen is
                // started.
                if(isFromProfile){
                    finish();
                    Intent profileIntent = new Intent(this,UserProfileActivity.class);
                    profileIntent.putExtra("isFromMore",false);
                    profileIntent.putExtra("fid",fid);
                    startActivity(profileIntent);
                }else{
                    finish();
                }
                break;
            case R.id.toggle_button_top:
                // An already pinned contact is unpinned in the map and in TopUserDao, and
                // HuanXinHelper refreshes its top list.
                if(topMap.containsKey(fid)){
                    topMap.remove(fid);
                    topMap.remove(fid);
                    TopUserDao topUserDao = new TopUserDao(this);
                    topUserDao.deleteTopUser(fid);
                    HuanXinHelper.getInstance().updateTopList();
                    // This break is needed because fid is no longer in topMap at this point, so
                    // the block below would pin the contact again.
                    break;
                }
                if(!topMap.containsKey(fid)){
                    // A new pin records the current time in milliseconds, type 0 and fid, both in
                    // the shared map and in TopUserDao.
                    TopUser topUser = new TopUser();
                    topUser.setTime(System.currentTimeMillis());
                    topUser.setType(0);
                    topUser.setUserName(fid);
                    topMap.put(fid , topUser);
                    TopUserDao topUserDao = new TopUserDao(this);
                    topUserDao.saveTopUser(topUser);
                }
                break;
            case R.id.toggle_button_attention:
                // Default value; it is only used once detail has loaded.
                type = PARAM_CONCERN;
                if(detail != null) {
                    // The request is the opposite of the current state. For example, if
                    // isIsconcern() is true, type becomes 2 and an unfollow is sent.
                    if(detail.isIsconcern()) {
                        type = PARAM_UN_CONCERN;
                    } else {
                        type = PARAM_CONCERN;
                    }
                    PublicAccountService.getInstance(mContext).getPublicAccountConcern(ddhid, gzId, type, new OnRequestSuccessListener() {
                        @Override
                        public void onRequestSuccess(Object obj) {  /**关注订阅信息更新后，主列表页刷新*/
                            // Set on every success, whether it was a follow or an unfollow.
                            HuanXinHelper.getInstance().isPublicChanged = true;
                            if(type == PARAM_CONCERN){// 关注
                                // The guard skips the map write, setTag and flag change when gzId
                                // is already recorded as followed; the toast shows either way.
                                if(!mPublicAccounts.containsKey(gzId)){
                                    SportApplication.getInstance().mConcerenedPublicAccount.put(gzId,gzId);
                                    SportApplication.getInstance().setTag(mContext, ddhid);
                                    // Flipping the local flag makes the next click send the
                                    // opposite request without fetching the detail again.
                                    detail.setIsconcern(true);
                                }
                                DialogUtil.showToast(mContext, R.string.hint_attention_success);
                            } else {//取消关注
                                // mPublicAccounts is the shared map, so this removal is seen
                                // app-wide.
                                if(mPublicAccounts.containsKey(gzId)){
                                    mPublicAccounts.remove(gzId);
                                    SportApplication.getInstance().setTag(mContext, ddhid);
                                    detail.setIsconcern(false);
                                }
                                DialogUtil.showToast(mContext, R.string.hint_attention_cancel);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onActionListener(Uri uri) {
        if (uri.toString().equals("com.zenredor.sport.back")) {
            popCurrentFragment();
        }else if (uri.toString().equals("android.nyts.sport.remark_name.success")){
            popCurrentFragment();
        }
    }
}
