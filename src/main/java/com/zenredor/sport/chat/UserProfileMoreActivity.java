/*
 * Settings screen for one contact, chosen by the "fid" extra. It shows the contact's nickname and
 * avatar and has toggles for blocking and pinning the chat, plus rows for remark, group, report
 * and delete. onCreate reads the extras, binds views and creates helpers, then initData fills the
 * views from the HuanXinHelper contact list and the application's pinned-user map. onClick
 * dispatches on the view id. Blocking, deleting and reporting each go through a confirmation
 * dialog and then a service request, and the success callbacks update local state. Remark and
 * group editing run as fragments, whose results return through onChangedListener and
 * onActionListener.
 */
package com.zenredor.sport.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.easemob.easeui.utils.LiteOrmInstance;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.chat.db.TopUserDao;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.chat.service.BlackListService;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.chat.service.FriendService;
import com.zenredor.sport.chat.service.ReportService;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.home.HomeActivityNew;
import com.zenredor.sport.util.BaseDialog;
import com.zenredor.sport.util.DialogConfirm;
import com.zenredor.sport.vedio.util.GlideCircleTransform;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友更多
 */
public class UserProfileMoreActivity extends BaseActivity implements
        View.OnClickListener, ChangeNameFragment.OnContentChangedListener, OnActionListener {

    @Bind(R.id.action_back)
    ImageView mBack;

    @Bind(R.id.tv_nickname)
    TextView mNickName;

    @Bind(R.id.btn_attention)
    ImageView mBtnAttention;

    @Bind(R.id.toggle_button)
    ToggleButton mToggleBtn;

    @Bind(R.id.toggle_button_top)
    ToggleButton mToggleChatTop;

    @Bind(R.id.iv_head)
    ImageView mUserHeader;

    @Bind(R.id.rl_remark)
    RelativeLayout mLayoutModifyRemark;

    @Bind(R.id.rl_group)
    RelativeLayout mLayoutModifyGroup;

    @Bind(R.id.rl_blacklist)
    RelativeLayout mLayoutAddBlankList;

    @Bind(R.id.rl_chat_top)
    RelativeLayout mLayoutChatTop;

    @Bind(R.id.rl_report)
    RelativeLayout mLayoutReport;

    @Bind(R.id.rl_delete)
    RelativeLayout mLayoutDelete;

    private ChatService mChatService;
    /**
     * Tracks whether fid is blocked. initData sets it from HuanXinHelper, and after that only the
     * server success callbacks change it. onClick compares it with the toggle's new checked state
     * to decide between adding and removing.
     */
    private boolean isInBlackList = false;
    /**
     * Comes from the "isFromProfile" extra. When true, both the back key and the back button
     * reopen UserProfileActivity for the same fid.
     */
    private boolean isFromProfile = false;
    /**
     * Friend id from the "fid" extra. It is the key into the contact list and the pinned map, and
     * it is the target of every service call here.
     */
    private String fid;
    /**
     * Set as the activity result after a successful delete, so the caller can tell that the friend
     * was removed.
     */
    public static final int RESULT_CODE_DELETE_FRIEND = 10;

    /**
     * Local user store. After an unblock, the contact's isFriend value is updated through it.
     */
    private UserDao mUserDao;

    // 置顶
    private Map<String, TopUser> topMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_more);
        fid = getIntent().getStringExtra("fid");
        isFromProfile = getIntent().getBooleanExtra("isFromProfile", false);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout. It must also come before initData, which uses the bound fields.
        ButterKnife.bind(this);
        // The shared layout has a nav title that this screen hides.
        findViewById(R.id.nav_title).setVisibility(View.GONE);
        mChatService = new ChatService(this);
        mUserDao = new UserDao(this);
        // Runs last, because it needs fid, the bound views and the helpers created above.
        initData();
    }

    @Override
    public void onBackPressed() {
        // Starts a fresh UserProfileActivity with isFromMore false and the same fid. super then
        // finishes this screen.
        if (isFromProfile) { // 跳转到用户详情
            Intent profileIntent = new Intent(this, UserProfileActivity.class);
            profileIntent.putExtra("isFromMore", false);
            profileIntent.putExtra("fid", fid);
            startActivity(profileIntent);
        }
        super.onBackPressed();
    }

    /***
     * 初始化视图
     */
    private void initData() {
        mBack.setOnClickListener(this);
        mUserHeader.setOnClickListener(this);
        mBtnAttention.setOnClickListener(this);

        // The contact must be in HuanXinHelper's contact list under fid, because user is used
        // below without a check.
        Map<String, EaseUser> mUsers = HuanXinHelper.getInstance().getContactList();

        // Replaces the empty initial map with the application's pinned users. Whether fid is a key
        // decides the pin toggle's state here and in onClick.
        topMap = SportApplication.getInstance().getTopUserList();

        EaseUser user = mUsers.get(fid);


        mNickName.setText(user.getNick_name());
        // The block toggle starts checked exactly when HuanXinHelper reports fid as blocked, so
        // the toggle and isInBlackList agree when the screen opens.
        isInBlackList = HuanXinHelper.getInstance().isInBlankList(fid);
        if (isInBlackList) {
            mToggleBtn.setChecked(true);
        } else {
            mToggleBtn.setChecked(false);
        }

        if (topMap.containsKey(fid)) {
            mToggleChatTop.setChecked(true);
        } else {
            mToggleChatTop.setChecked(false);
        }

        // Loads the contact's photo URL into the header with a circular transform.
        Glide.with(this)
                .load(user.getPhotoUrl())
                .transform(new GlideCircleTransform(getApplicationContext()))
                .into(mUserHeader);

        // The blacklist and chat-top rows get no listener; the toggles inside them receive the
        // clicks.
        mLayoutModifyRemark.setOnClickListener(this);
        mLayoutModifyGroup.setOnClickListener(this);
        mLayoutReport.setOnClickListener(this);
        mLayoutDelete.setOnClickListener(this);
        mToggleBtn.setOnClickListener(this);
        mToggleChatTop.setOnClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // fid must be non-null for the equals call below.
        String friendId = intent.getStringExtra("fid");
        // With the same friend, only super is called and the displayed data is not reloaded. With
        // a different friend, this screen finishes and the new intent starts a fresh instance,
        // which goes through onCreate and initData for the new fid.
        if (fid.equals(friendId)) {
            // 如果是当前页面则，只更新数据
            super.onNewIntent(intent);
        } else {
            // 直接销毁当前activit，重新启动一个新的activity
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                // Same result as onBackPressed, except that finish is called before the profile
                // screen is started.
                if (isFromProfile) {
                    finish();
                    Intent profileIntent = new Intent(this, UserProfileActivity.class);
                    profileIntent.putExtra("isFromMore", false);
                    profileIntent.putExtra("fid", fid);
                    startActivity(profileIntent);
                } else {
                    finish();
                }
                break;
            case R.id.toggle_button_top: // 聊天置顶
                // Unpinning removes fid from the map and from TopUserDao, then asks HuanXinHelper
                // to update its top list. Pinning builds a TopUser with the current epoch
                // milliseconds, type 0 and userName fid, then stores it in the map and the DAO.
                if (topMap.containsKey(fid)) { // 取消
                    topMap.remove(fid);
                    topMap.remove(fid);
                    TopUserDao topUserDao = new TopUserDao(this);
                    topUserDao.deleteTopUser(fid);
                    HuanXinHelper.getInstance().updateTopList();
                } else if (!topMap.containsKey(fid)) { // 添加
                    TopUser topUser = new TopUser();
                    topUser.setTime(System.currentTimeMillis());
                    topUser.setType(0);
                    topUser.setUserName(fid);
                    topMap.put(fid, topUser);
                    TopUserDao topUserDao = new TopUserDao(this);
                    topUserDao.saveTopUser(topUser);
                }
                break;
            case R.id.rl_remark:
                // Opens the remark editor with the FRIEND_REMARK flag. The edited text comes back
                // through onChangedListener.
                switchToForgment(ChangeNameFragment.getInstance(fid, ChangeNameFragment.FRIEND_REMARK));
                break;
            case R.id.rl_group:
                // The group editor is opened only when fid is set.
                if (fid != null) {
                    switchToForgment(ChangeGroupFragment.getInstance(fid));
                }
                break;
            case R.id.toggle_button:

                // The ToggleButton has already flipped its checked state before onClick runs, so
                // isChecked is the state the user asked for. For example, if the contact is not
                // blocked and the user taps, isChecked is true and isInBlackList is false, so the
                // add dialog appears. Cancelling sets the toggle back to false. If the toggle
                // state and the flag already agree, neither branch runs.
                if (mToggleBtn.isChecked() && !isInBlackList) {
                    DialogConfirm confirmOpen = DialogConfirm.getInstance(this);
                    confirmOpen.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {

                        @Override
                        public void onPositiveClickListener(View view, String content) {
                            // Sends BLACK_LIST_ADD for the current account (ddhid) and fid. On
                            // success, the contact list is marked changed, the flag is updated and
                            // the remark and group rows stop responding to clicks.
                            BlackListService.getInstance(UserProfileMoreActivity.this).requestAddRemoveBlackListServer(BaseActivity.ddhid, fid, BlackListActivity.BLACK_LIST_ADD, new OnRequestSuccessListener() {

                                @Override
                                public void onRequestSuccess(Object obj) {
                                    HuanXinHelper.getInstance().isContactChanged = true;
                                    isInBlackList = true;
                                    //设置备注与分组不能点击
                                    mLayoutModifyRemark.setClickable(false);
                                    mLayoutModifyGroup.setClickable(false);
                                }
                            });
                        }
                    });

                    confirmOpen.setOnNegativeListener(new BaseDialog.OnNegativeClickListener() {

                        @Override
                        public void onNegativeClickListener(View view) {
                            mToggleBtn.setChecked(false);
                        }
                    });

                    // The dialog is shown only while the activity is not finishing, so no window
                    // is attached to a closing screen.
                    if (!isFinishing()) {
                        confirmOpen.showDialog();
                    }
                } else if (!mToggleBtn.isChecked() && isInBlackList) {
                    DialogConfirm confirmClose = DialogConfirm.getInstance(this, "提示", "确定要从阻止名单中移除？");
                    confirmClose.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {

                        @Override
                        public void onPositiveClickListener(View view, String content) {
                            // Sends BLACK_LIST_REMOVE. On success, it clears the flag, re-enables
                            // the remark and group rows and marks the contact list changed.
                            BlackListService.getInstance(UserProfileMoreActivity.this).requestAddRemoveBlackListServer(BaseActivity.ddhid, fid, BlackListActivity.BLACK_LIST_REMOVE, new OnRequestSuccessListener() {

                                @Override
                                public void onRequestSuccess(Object obj) {
                                    HuanXinHelper.getInstance().isContactChanged = true;
                                    isInBlackList = false;


                                    // The isFriend column is written only if the contact exists in
                                    // the local user store.
                                    EaseUser user = mUserDao.getUser(fid);
                                    if (user != null) {
                                        ContentValues values = new ContentValues();
                                        values.put("isFriend", 2);
                                        mUserDao.updateUserInfo(fid, values);
                                    }

                                    mLayoutModifyRemark.setClickable(true);
                                    mLayoutModifyGroup.setClickable(true);
                                    // Refreshes the home screen's nearby list, if it has been
                                    // created, so that list reflects the unblock.
                                    if (HomeActivityNew.mInstance.mNearByFragment != null) {
                                        HomeActivityNew.mInstance.mNearByFragment
                                                .refresh();
                                    }
                                }
                            });
                        }
                    });

                    confirmClose.setOnNegativeListener(new BaseDialog.OnNegativeClickListener() {

                        @Override
                        public void onNegativeClickListener(View view) {
                            // Cancelling the unblock restores the checked state, because the tap
                            // already unchecked the toggle.
                            mToggleBtn.setChecked(true);
                        }
                    });

                    if (!isFinishing()) {
                        confirmClose.showDialog();
                    }
                }

                break;
            case R.id.rl_delete:
                // On confirm, a progress dialog is shown and FriendService deletes the friend on
                // the server.
                DialogConfirm confirmDelete = DialogConfirm.getInstance(this, "提示", "删除后你与对方为陌生人关系");
                confirmDelete.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {

                    @Override
                    public void onPositiveClickListener(View view, String content) {
                        showProgressDialog(getString(R.string.dialog_title_del_member));
                        FriendService.getInstance(UserProfileMoreActivity.this).deleteFriendFromServer(BaseActivity.ddhid, fid, new OnRequestListenerImpl() {

                            @Override
                            public void onRequestSuccess(Object obj) {
                                // On success, fid is removed from the in-memory contact list and
                                // every ExpandListChild row whose friendId is fid is deleted
                                // through LiteOrm. The contact list is marked changed, and the
                                // screen finishes with RESULT_CODE_DELETE_FRIEND.
                                UserProfileMoreActivity.this.dissmissProgressDialog();
                                HuanXinHelper.getInstance().getContactList().remove(fid);
                                LiteOrmInstance.getSingleInstance().delete(ExpandListChild.class, WhereBuilder.create(ExpandListChild.class, "friendId=?", new String[]{fid}));
                                HuanXinHelper.getInstance().isContactChanged = true;
                                setResult(RESULT_CODE_DELETE_FRIEND);
                                finish();
                            }

                            @Override
                            public void onRequestFailed(String error) {
                                // The progress dialog is dismissed here; super.onRequestFailed
                                // is the only further handling.
                                UserProfileMoreActivity.this.dissmissProgressDialog();
                                // The server's error text is appended to the failure toast.
                                showToast("删除失败！" + error);
                                super.onRequestFailed(error);
                            }
                        });
                    }
                });
                confirmDelete.setOnNegativeListener(new BaseDialog.OnNegativeClickListener() {

                    @Override
                    public void onNegativeClickListener(View view) {
                        dissmissProgressDialog();
                    }
                });

                confirmDelete.showDialog();
                break;
            case R.id.rl_report:
                // Reports fid for the current account after confirmation. A null listener is
                // passed, so this screen does not handle the result.
                final DialogConfirm confirm = DialogConfirm.getInstance(this, "提示", "您确定要举报该用户？");
                confirm.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {

                    @Override
                    public void onPositiveClickListener(View view, String content) {
                        ReportService.getInstance(UserProfileMoreActivity.this).reportPersonalMessage(BaseActivity.ddhid, fid, null);

                    }
                });
                confirm.showDialog();

                break;
            // Opens the profile with isFromMore true, unlike the back paths, which pass false.
            // This screen finishes first.
            case R.id.btn_attention: // 快速跳转到详情
                finish();
                Intent profileIntent = new Intent(this, UserProfileActivity.class);
                profileIntent.putExtra("fid", fid);
                profileIntent.putExtra("isFromMore", true);
                startActivity(profileIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Both recognised action strings pop the current editor fragment; any other URI is ignored.
     */
    @Override
    public void onActionListener(Uri uri) {
        if (uri.toString().equals("com.zenredor.sport.back")) {
            popCurrentFragment();
        } else if (uri.toString().equals("android.nyts.sport.remark_name.success")) {
            popCurrentFragment();
        }

    }

    @Override
    public void onChangedListener(String content, int flag) {
        // Handles flag FRIEND_REMARK and flag 2. Non-empty content replaces the displayed name,
        // and empty content leaves it unchanged.
        if (flag == ChangeNameFragment.FRIEND_REMARK) {
            // 修改备注名称
            if (!TextUtils.isEmpty(content)) {
                mNickName.setText(content);
            }

        } else if (flag == 2) {
            // 修改群名
            if (!TextUtils.isEmpty(content)) {
                mNickName.setText(content);
            }
        }
        // The editor fragment is popped for every flag, including unrecognised ones and empty
        // content.
        popCurrentFragment();
    }
}
