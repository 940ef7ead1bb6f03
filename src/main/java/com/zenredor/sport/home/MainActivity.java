/*
 * Runs the app's home screen and the background work tied to it: it checks the login, fetches an
 * advert, the city list, weather, messages and version data, and connects a wristband whose sport
 * and sleep data it shows and uploads. onCreate starts location, scans for the wristband, requests
 * the public account list and the advert, then registers receivers and schedules a floating
 * feedback view that WindowManager owns. onLocationChanged matches the reported city against the
 * static cityList loaded by getAllCityDeta, then calls initView for weather and stores the city in
 * SportApplication. A main-thread Handler reposts runnable every second to poll the wristband;
 * onResume, onStop and onDestroy restart or remove it. Navigation taps share one Intent and the
 * jump_flag gate, and a chain of GuideManager keys drives the first-run tip overlay.
 */
package com.zenredor.sport.home;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.PublicAccountBean;
import com.easemob.easeui.domain.PublicAccountMessageBean;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.solvavio.cn.bluetooth.DeviceOperationInterface;
import com.solvavio.cn.bluetooth.SportSleepDataInterface;
import com.solvavio.cn.card.LaserCardutil;
import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.entity.SleepDataEntity;
import com.solvavio.cn.entity.SportDataEntity;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.zenredor.azexplosion.ExplosionField2;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.account.AccountActivity;
import com.zenredor.sport.account.ImprovedDataActivity;
import com.zenredor.sport.account.LoginService;
import com.zenredor.sport.activitynew.ActivitySignUpActivity;
import com.zenredor.sport.activitynew.SportCategoryActivity;
import com.zenredor.sport.bean.DynamicMessageBean;
import com.zenredor.sport.bean.FriendBean;
import com.zenredor.sport.bean.LoginBean;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.bean.WeatherBean;
import com.zenredor.sport.chat.db.InviteMessgeDao;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.chat.service.PublicAccountService;
import com.zenredor.sport.coach.coach.CoachActivity;
import com.zenredor.sport.coach.team.TeamMessageActivity;
import com.zenredor.sport.coach.team.bean.Advert;
import com.zenredor.sport.coach.team.bean.TeamMessage;
import com.zenredor.sport.entitynew.CityList;
import com.zenredor.sport.entitynew.CityResult;
import com.zenredor.sport.framework.LocationManager;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.framework.RequestClient;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.AllCityDetaManager;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.newsinformation.LotteryActivity;
import com.zenredor.sport.newsinformation.NewWebViewActivity;
import com.zenredor.sport.personalcenter.GiveFeedbackActivity;
import com.zenredor.sport.personalcenter.PersonalCenterActivity;
import com.zenredor.sport.personalcenter.PersonalDataActivity;
import com.zenredor.sport.shouhuan.SportDatasActivity;
import com.zenredor.sport.util.Base64Util;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.ExplosionField;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.NetUtil;
import com.zenredor.sport.util.PreferenceManager;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.ScreenUtils;
import com.zenredor.sport.util.ShareUtils;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.vedio.util.GlideCircleTransform;
import com.zenredor.sport.view.guide.GuideManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 *
 */

public class MainActivity extends BaseActivity implements OnClickListener, OnRequestSuccessListener, AMapLocationListener, SportSleepDataInterface{
    /**
     * Request codes passed to startActivityForResult; onActivityResult closes this screen when the
     * personal center returns RESULT_LOGOUT, or when the chat home returns result code 405.
     */
    private static final int	REQUEST_PERSONAL	= 1;
    private static final int	REQUEST_HOME		= 2;
    /**
     * Static handle to the most recently created instance, assigned in onCreate after the public
     * account request is sent.
     */
    public static MainActivity mInstance;
    /**
     * Filled only in onLocationChanged's failure branch from stored LoginBean rows; the first
     * row's province name plus "市" becomes the fallback city.
     */
    List<LoginBean> loginBeanList;
    // 定位
    private LocationManager location;
    /**
     * Start page images: iv_advert is shown while the advert request is pending, and prl_main is
     * the real home layout revealed once it ends.
     */
    private ImageView iv_shadow_homeactivity;
    private ImageView iv_advert;
    private PercentRelativeLayout prl_main;
    private RelativeLayout ll_viewArea;
    /**
     * Filled by getVersion in onCreate before cityObtain sends it with the advert request.
     */
    private String version;
    ExplosionField2 explosionField;
    private View view_tips;
    private boolean isLocationAvaiable;
    /**
     * Static screen metrics rewritten by getSystemMsg on every window focus change, so they stay
     * zero until the window first gains focus.
     */
    public static int width, height;
    public static int titleBarHeight, statusBarHeight;
    /**
     * Time of the last Back press that showed the exit toast; a second press within 2000 ms of it
     * finishes the activity.
     */
    private long mExitTime;
    private Button btn_activity, btn_friends, btn_teacher, btn_bookvenue, btn_news, btn_mine, btn_lottery;
    private ImageView iv_header_homeactivity, iv_weather, iv_newmessage; // 头像,天气,新消息
    /**
     * Guide overlay images, one per home control plus a skip image; onClick swaps each one with
     * the real control it covers.
     */
    private ImageView tip_iv_header, tip_btn_activity, tip_btn_friends, tip_btn_teacher, tip_btn_bookvenue,
            tip_btn_news, tip_jump;
    /**
     * mMessageCount is the unread badge, which shows "99+" above 99 and is hidden at zero.
     */
    private TextView mMessageCount, mSteps, mDistance; // 消息个数
    private TextView tv_nickname_homeactivity, tv_describe, tv_temperature, tv_date; // 用户昵称,天气,日期
    /**
     * One Intent reused by every navigation in onClick; setClass only changes the target, so
     * extras put on it in the friends branch stay on it for later starts.
     */
    private Intent intent;
    /**
     * Latest batch of TeamMessage rows returned by findNextMessageInfoByMaxId in onResume.
     */
    private List<TeamMessage> messageInfoList;
    /**
     * Created in onCreate before findViewById runs, which matters because checkDrawIsOpen and
     * initView use it without creating one; cityObtain and the upload helpers replace it with
     * fresh instances.
     */
    private PersonalCenterManager personalCenterMan;
    /*
     * 动画
     */
    TranslateAnimation mAnimation0, mAnimation1, mAnimation2, mAnimation3, mAnimation4, mAnimation5, mAnimation8;
    /**
     * Sets 0 to 4 and 8 slide a button up from 1500 px below while fading it in; set 6 fades and
     * grows a tapped button; set 7 shrinks and fades buttons out.
     */
    AnimationSet mAnimationSet0, mAnimationSet1, mAnimationSet2, mAnimationSet3, mAnimationSet4, mAnimationSet6, mAnimationSet7, mAnimationSet8;
    /**
     * Static, so the city list loaded by getAllCityDeta outlives this instance; setProvince and
     * initShareUtils read it and treat null as not yet loaded.
     */
    private static List<CityList> cityList;
    private CityResult city;
    /**
     * City name used for weather and saved to SportApplication; onLocationChanged replaces it with
     * "天津市" when no cityList entry matches.
     */
    private String currentCity;
    /**
     * timer drives scheduleFeedbackButton and is cancelled by the first message it delivers.
     */
    private Timer timer, timer1;
    /**
     * Result of the last setProvince call; false means the city was not found in cityList.
     */
    private boolean flag;
    private int isOpen_code;
    // 定位
    private LoginService service;
    // 连接手环
    private LaserCardutil laserCardutil;
    /**
     * Wristband in use; scanResult sets it when a scanned MAC matches the saved one, and the data
     * callbacks otherwise fetch it lazily from laserCardutil.getCurrentDevice before uploading.
     */
    private DeviceEntity mDevice;
    private ExplosionField mExplosionField; // 爆炸场
    /**
     * Finger offset inside the floating view at ACTION_DOWN; updateViewPosition subtracts it from
     * the raw finger position in x and y so the view does not jump under the finger.
     */
    private float mTouchStartX, mTouchStartY;
    private float x, y;
    /**
     * Navigation gate: a tap clears it and the delayed start sets it back, so further taps on any
     * animated button are ignored during the 400 ms animation.
     */
    private boolean jump_flag = true;
    private NewMessageBroadcastReceiver msgReceiver;
    private HuanXinHelper sdkHelper;
    /**
     * Nearby users from the last searchNearBy reply; each reply clears the list and refills it.
     */
    public List<FriendBean> friendList = new ArrayList<>();

    /**
     * Recomputes the unread badge whenever one of the four actions added in
     * registerBroadcastReceiver arrives.
     */
    private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initMessageCount();
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so runnable and the delayed
     * starts run on the UI thread.
     */
    private Handler handler = new Handler();
    // 每秒同步一次手环数据
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // update only requests data; the results arrive through getSportData and getSleepData.
            // The runnable then reposts itself, so polling continues every second until
            // removeCallbacks runs.
            update();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity implements AMapLocationListener; onLocationChanged handles the fix and
        // calls location.stopLocation after handling one result.
        location = new LocationManager(this);
        location.init(this);
        // account and ddhid come from preferences; an empty ddhid opens AccountActivity, but
        // finish() does not return, so the rest of onCreate still runs for this instance.
        account = PreferenceUtil.getCurrentAccount(this);
        ddhid = PreferenceUtil.getUserDdhid(this, account);

        sdkHelper = HuanXinHelper.getInstance();
        // Hands this activity to the chat helper's activity stack before any other setup; onStop
        // makes the same call again.
        sdkHelper.popActivity(this);
        // 手环
        laserCardutil = LaserCardutil.getInstance(this.getApplicationContext());
        // Registers the wristband callbacks and starts a scan; connectResult later starts data
        // sync once a device connects.
        connectDevice();

        if (TextUtils.isEmpty(ddhid)) {
            Intent intent = new Intent(this, AccountActivity.class);
            startActivity(intent);
            finish();
        }

        /** 获取公众号列表 */
        // 是否请求过公众好列表（Preference）
        PreferenceUtil.isPublicAccountGeted(this, account);
        // 账号是否已停用（Preference）
        if (!PreferenceUtil.isAccountStoped(this, account)) {// 账号可用就去请求
            /** service方式 **/
            PublicAccountService mPublicAccountService = PublicAccountService.getInstance(this);
            // Only sent while the account is not marked as stopped; the list comes back in
            // onRequestSuccess because this activity is passed as the listener.
            mPublicAccountService.getPublicAccountList(ddhid, this);
        }

        personalCenterMan = new PersonalCenterManager(mContext);
        mInstance = this;
        // Inflated by hand instead of through setContentView so the advert and home layouts can be
        // set up before the view is attached.
        View view = getLayoutInflater().inflate(R.layout.activity_mainactivity_new, null);
        iv_advert = (ImageView) view.findViewById(R.id.iv_advert);
        prl_main = (PercentRelativeLayout) view.findViewById(R.id.prl_main);
        // The version must be known before cityObtain, which sends it with the advert request.
        version = getVersion();
        // 判断是否有网络

        if (!NetUtil.hasNetwork(mContext)) {
            // With no network the advert request cannot succeed, so the home layout is shown at
            // once instead of waiting on the advert.
            iv_advert.setVisibility(View.GONE);
            prl_main.setVisibility(View.VISIBLE);
        }

        // Despite its name, this fetches the type-0 advert; its reply hides the advert, shows the
        // guide tips and checks for a new version.
        cityObtain();
        // 新增城市获取
        getAllCityDeta();

        // 记录用户进入首页行为
        saveUserBussinessLog(1, 1, 0);

        // Must come before findViewById below, because the activity-level lookups only find views
        // once this layout is attached.
        setContentView(view);
        findViewById();
        // Builds the animation objects first, because startAnimation2 hands them straight to the
        // buttons.
        initAnimation2();
        startAnimation2();

        SportApplication.getInstance().setUserName(ddhid);
        //是否从公众号页面过来
        boolean isFromPublic = getIntent().getBooleanExtra("is_from_public", false);
        if (isFromPublic) {
            // The is_from_public extra shows the stopped-account dialog as soon as the home screen
            // opens.
            showConrimDialog(getString(R.string.dialog_title_account_stoped));
        }

        //添加广播接收者
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // ACTION_CLOSE_SYSTEM_DIALOGS carries a reason extra; homeReceiver uses it to hide the
        // floating feedback view when Home is pressed.
        registerReceiver(homeReceiver, homeFilter);

        //注册接收消息广播
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenredor.sport.home.public.msg");
        // On API 33 and up the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts sent from inside this app reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(msgReceiver, filter);
        }

        // Hooks the badge refresh to the dynamic, contact, conversation and group change actions.
        registerBroadcastReceiver();
        // 悬浮的意见反馈按钮
        scheduleFeedbackButton();

        // Removing before posting keeps only one copy of runnable queued, even if connectResult or
        // onResume also posted it.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Adds up three unread sources: chat messages from EMChatManager, DynamicMessageBean rows
     * stored with isReaded "false", and unread invite messages from InviteMessgeDao.
     */
    private void initMessageCount() {
        InviteMessgeDao inviteDao = new InviteMessgeDao(this);
        int unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        long unreadDynamicCount = LiteOrmInstance.getSingleInstance().queryCount(new QueryBuilder(DynamicMessageBean.class).where(WhereBuilder.create(DynamicMessageBean.class, "isReaded=?", new String[] { "false" })));
        int inviteMsgCount = inviteDao.getUnreadMessagesCount();
        // The dynamic count is a long, so the sum is cast to int. Example: 90 chat, 5 dynamic and
        // 6 invites give 101, which shows as "99+"; 0 hides the badge.
        int totalCount = (int) (unreadMsgCountTotal + unreadDynamicCount + inviteMsgCount);
        if (totalCount > 99) {
            mMessageCount.setText(String.valueOf("99+"));
            mMessageCount.setVisibility(View.VISIBLE);
        } else if (totalCount > 0 && totalCount <= 99) {
            mMessageCount.setText(String.valueOf(totalCount));
            mMessageCount.setVisibility(View.VISIBLE);
        } else {
            mMessageCount.setVisibility(View.GONE);
        }
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_dynamic_change");
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_conversation_changed");
        intentFilter.addAction("action_group_changed");
        registerReceiver(innerReceiver, intentFilter);
    }

    /**
     * Shows the dim tip backdrop and one tip image; the backdrop is looked up again on each call
     * and stays visible until the last tip or skip hides it.
     */
    private void showTip(final ImageView iv) {
        view_tips = findViewById(R.id.view_tips);
        view_tips.setVisibility(View.VISIBLE);
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the tip images and routes their taps to onClick; this runs each time
     * showFirstUnseenTip does.
     */
    private void findTipViews() {
        tip_iv_header = (ImageView) $(R.id.tip_iv_header);
        iv_shadow_homeactivity = (ImageView) $(R.id.iv_shadow_homeactivity);
        tip_btn_activity = (ImageView) $(R.id.tip_btn_activity);
        tip_btn_friends = (ImageView) $(R.id.tip_btn_friends);
        tip_btn_teacher = (ImageView) $(R.id.tip_btn_teacher);
        tip_btn_bookvenue = (ImageView) $(R.id.tip_btn_bookvenue);
        tip_btn_news = (ImageView) $(R.id.tip_btn_news);
        tip_jump = (ImageView) $(R.id.tip_jump);

        tip_iv_header.setOnClickListener(this);
        tip_btn_activity.setOnClickListener(this);
        tip_btn_friends.setOnClickListener(this);
        tip_btn_teacher.setOnClickListener(this);
        tip_btn_bookvenue.setOnClickListener(this);
        tip_btn_news.setOnClickListener(this);
        tip_jump.setOnClickListener(this);
    }

    /**
     * After one second, hides the real button with INVISIBLE, which keeps its layout space, and
     * shows its tip in its place.
     */
    private void showTipAfterDelay(final Button btn, final ImageView iv) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btn.setVisibility(View.INVISIBLE);
                showTip(iv);
            }
        }, 1000);
    }

    /**
     * Checks the GuideManager keys in a fixed order and shows only the first tip never marked as
     * shown. Example: if the header and activity tips were seen, the friends tip appears; tapping
     * it in onClick then moves on to the next one.
     */
    private void showFirstUnseenTip() {
        findTipViews();
        // The skip image appears at once, while the chosen tip waits one second, so the user can
        // leave the guide at any time.
        tip_jump.setVisibility(View.VISIBLE);
        if (GuideManager.isNeverShowed(mContext, "tip_iv_header")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The header tip hides both the avatar and its shadow, since the tip stands in
                    // for both of them.
                    iv_header_homeactivity.setVisibility(View.INVISIBLE);
                    iv_shadow_homeactivity.setVisibility(View.INVISIBLE);
                    showTip(tip_iv_header);
                }
            }, 1000);
        } else if (GuideManager.isNeverShowed(mContext, "tip_btn_activity")) {
            showTipAfterDelay(btn_activity, tip_btn_activity);
        } else if (GuideManager.isNeverShowed(mContext, "tip_btn_friends")) {
            showTipAfterDelay(btn_friends, tip_btn_friends);
        } else if (GuideManager.isNeverShowed(mContext, "tip_btn_teacher")) {
            showTipAfterDelay(btn_teacher, tip_btn_teacher);
        } else if (GuideManager.isNeverShowed(mContext, "tip_btn_bookvenue")) {
            showTipAfterDelay(btn_bookvenue, tip_btn_bookvenue);
        } else if (GuideManager.isNeverShowed(mContext, "tip_btn_news")) {
            showTipAfterDelay(btn_news, tip_btn_news);
        }
    }

    /**
     * Binds the home views and listeners, creates the shared Intent and shows the stored nickname;
     * it must run after setContentView.
     */
    private void findViewById() {
        mSteps = (TextView) findViewById(R.id.tv_steps);
        mDistance = (TextView) findViewById(R.id.tv_step_distance);
        iv_header_homeactivity = (ImageView) $(R.id.iv_header_homeactivity);
        iv_header_homeactivity.setOnClickListener(this);
        btn_activity = (Button) $(R.id.btn_activity_homeactivity);
        btn_lottery = (Button) findViewById(R.id.btn_lottery);
        btn_lottery.setOnClickListener(this);
        btn_activity.setOnClickListener(this);
        btn_friends = (Button) findViewById(R.id.btn_friends_homeactivity);
        btn_friends.setOnClickListener(this);
        btn_teacher = (Button) findViewById(R.id.btn_teacher_homeactivity);
        btn_teacher.setOnClickListener(this);
        btn_bookvenue = (Button) findViewById(R.id.btn_bookvenue_homeactivity);
        btn_bookvenue.setOnClickListener(this);
        btn_mine = (Button) findViewById(R.id.btn_mine_homeactivity);
        btn_mine.setOnClickListener(this);
        btn_news = (Button) findViewById(R.id.btn_news_homeactivity);
        btn_news.setOnClickListener(this);
        intent = new Intent();
        findViewById(R.id.iv_message).setOnClickListener(this);
        mMessageCount = (TextView) findViewById(R.id.msg_count);
        iv_newmessage = (ImageView) findViewById(R.id.iv_newmessage);
        tv_nickname_homeactivity = (TextView) findViewById(R.id.tv_nickname_homeactivity);
        // 设置用户昵称
        tv_nickname_homeactivity.setText(PreferenceUtil.getNickname(this, account));
        // 天气预报UI
        iv_weather = (ImageView) findViewById(R.id.iv_weather_homeactivity);
        tv_describe = (TextView) findViewById(R.id.tv_describe_homeactivity);
        tv_temperature = (TextView) findViewById(R.id.tv_temperature_homeactivity);
        tv_date = (TextView) findViewById(R.id.tv_date_homeactivity);

        // Decides whether the lottery button is shown; it depends on personalCenterMan having been
        // created in onCreate.
        checkDrawIsOpen();
    }

    /**
     * Moves the guide one step: it hides the current tip, brings back its button, swaps the next
     * button for its tip, and saves the current key so showFirstUnseenTip skips it later.
     */
    private void advanceTip(ImageView currentTip, String tipKey, Button currentButton, Button nextButton, ImageView nextTip, int nextTipId) {
        currentTip.setVisibility(View.GONE);
        currentButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        nextTip.setVisibility(View.VISIBLE);
        GuideManager.markShown(mContext, tipKey);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_homeactivity:
                intent.setClass(mContext, PersonalDataActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_message:
                intent.setClass(mContext, TeamMessageActivity.class);
                startActivity(intent);
                iv_newmessage.setVisibility(View.GONE);
                break;
            case R.id.btn_teacher_homeactivity:
                // Each navigation plays mAnimationSet6 on the tapped button, then starts the
                // target after 400 ms, which matches the scale part of that set; jump_flag is set
                // back only inside the delayed runnable.
                if(jump_flag){
                    jump_flag = false;
                    btn_teacher.startAnimation(mAnimationSet6);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            intent.setClass(mContext, CoachActivity.class);
                            startActivity(intent);
                            // Called right after startActivity so the custom enter and exit
                            // animations replace the default transition.
                            overridePendingTransition(R.anim.disappear_top_left_in,
                                    R.anim.my_alpha_action);
                            jump_flag = true;
                        }
                    },400);
                }
                break;
            case R.id.btn_bookvenue_homeactivity:
                if(jump_flag){
                    jump_flag = false;
                    btn_bookvenue.startAnimation(mAnimationSet6);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            intent.setClass(mContext, SportCategoryActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.disappear_top_left_in,
                                    R.anim.my_alpha_action);
                            jump_flag = true;
                        }
                    },400);
                }
                break;
            case R.id.btn_activity_homeactivity:
                if(jump_flag){
                    jump_flag = false;
                    btn_activity.startAnimation(mAnimationSet6);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            intent.setClass(mContext, ActivitySignUpActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.disappear_top_left_in,
                                    R.anim.my_alpha_action);
                            jump_flag = true;
                        }
                    },400);
                }
                break;
            case R.id.btn_friends_homeactivity:
                if(jump_flag){
                    jump_flag = false;
                    // Three outcomes: a stopped account gets a dialog, isUsable "0" sends the user
                    // to ImprovedDataActivity with ddhid, account and whichFrom 3, and any other
                    // value opens chat.
                    boolean flag = PreferenceUtil.isAccountStoped(this, account);
                    String isUsable = PreferenceUtil.getIsUsable(mContext, account);
                    Logger.e("isUsable","------------"+isUsable);
                    if (flag) {
                        showConrimDialog(getString(R.string.dialog_title_account_stoped));
                    } else if (isUsable.equals("0")) {
                        btn_friends.startAnimation(mAnimationSet6);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                intent.setClass(mContext, ImprovedDataActivity.class);
                                intent.putExtra("ddhid", ddhid);
                                intent.putExtra("account", account); // 账户
                                intent.putExtra("whichFrom", 3);
                                startActivity(intent);
                            }
                        },400);
                    } else {
                        btn_friends.startAnimation(mAnimationSet6);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                        // When the chat SDK is logged in, the chat home opens for a result, so its
                        // result code 405 closes this screen; otherwise it logs in with the first
                        // stored LoginBean row, or does nothing if there are none.
                        if (HuanXinHelper.getInstance().isLoggedIn()) {
                            intent.setClass(mContext, HomeActivityNew.class);
                            startActivityForResult(intent, REQUEST_HOME);
                        } else {
                            // 请求
                            ArrayList<LoginBean> beans = LiteOrmInstance.getSingleInstance().query(LoginBean.class);
                            if (beans != null && beans.size() > 0) {

                                LoginBean loginData = beans.get(0);

                                LoginService mServiceLogin = new LoginService(mContext);
                                // Flags the helper that this login started from the home screen
                                // before the login call is made.
                                HuanXinHelper.getInstance().setFromHome(true);
                                mServiceLogin.loginHuanxin(loginData.getDdhid(), loginData.getHx_user_id());

                            }
                        }
                            }
                        },400);
                    }
                    // Unlike the other buttons, this branch sets jump_flag back at once after
                    // posting the delayed work, so it does not block taps during the 400 ms.
                    overridePendingTransition(R.anim.disappear_top_left_in,
                            R.anim.my_alpha_action);
                    jump_flag = true;
                }
                break;
            case R.id.btn_news_homeactivity:
                if(jump_flag){
                    jump_flag = false;
                    btn_news.startAnimation(mAnimationSet6);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            intent.setClass(mContext, NewWebViewActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.disappear_top_left_in,
                                    R.anim.my_alpha_action);
                            jump_flag = true;
                        }
                    },400);
                }

                break;
            case R.id.btn_mine_homeactivity:
                if(jump_flag){
                    jump_flag = false;
                    btn_mine.startAnimation(mAnimationSet6);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            intent.setClass(mContext, PersonalCenterActivity.class);
                            // Opened for a result so that a logout returned from the personal
                            // center finishes this screen.
                            startActivityForResult(intent, REQUEST_PERSONAL);
                            overridePendingTransition(R.anim.disappear_top_left_in,
                                    R.anim.my_alpha_action);
                            jump_flag = true;
                        }
                    },400);
                }
                break;

            case R.id.btn_lottery:
                if(jump_flag){
                    jump_flag = false;
                    btn_lottery.startAnimation(mAnimationSet6);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            intent.setClass(mContext, LotteryActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.disappear_top_left_in,
                                    R.anim.my_alpha_action);
                            jump_flag = true;
                        }
                    },400);
                }
                break;
            // First guide step: it brings back the avatar and shadow, then moves to the activity
            // button tip and records the header key.
            case R.id.tip_iv_header:
                tip_iv_header.setVisibility(View.GONE);
                iv_header_homeactivity.setVisibility(View.VISIBLE);
                iv_shadow_homeactivity.setVisibility(View.VISIBLE);
                btn_activity.setVisibility(View.INVISIBLE);
                tip_btn_activity.setVisibility(View.VISIBLE);
                GuideManager.markShown(mContext, "tip_iv_header");
                break;
            case R.id.tip_btn_activity:
                advanceTip(tip_btn_activity, "tip_btn_activity", btn_activity, btn_friends, tip_btn_friends, R.id.tip_btn_friends);
                break;
            case R.id.tip_btn_friends:
                advanceTip(tip_btn_friends, "tip_btn_friends", btn_friends, btn_teacher, tip_btn_teacher, R.id.tip_btn_teacher);
                break;
            case R.id.tip_btn_teacher:
                advanceTip(tip_btn_teacher, "tip_btn_teacher", btn_teacher, btn_bookvenue, tip_btn_bookvenue, R.id.tip_btn_bookvenue);
                break;
            case R.id.tip_btn_bookvenue:
                advanceTip(tip_btn_bookvenue, "tip_btn_bookvenue", btn_bookvenue, btn_news, tip_btn_news, R.id.tip_btn_news);
                break;
            // Last guide step: it closes the backdrop and also marks tip_jump, which is the key
            // cityObtain checks before showing the guide at all.
            case R.id.tip_btn_news:
                tip_btn_news.setVisibility(View.GONE);
                view_tips.setVisibility(View.GONE);
                btn_news.setVisibility(View.VISIBLE);
                tip_jump.setVisibility(View.GONE);
                GuideManager.markShown(mContext, "tip_btn_news");
                GuideManager.markShown(mContext, "tip_jump");
                break;
            // Skip hides every tip and brings back every real control; marking only tip_jump is
            // enough, because cityObtain shows the guide only while that key is unseen.
            case R.id.tip_jump:
                tip_iv_header.setVisibility(View.GONE);
                tip_btn_activity.setVisibility(View.GONE);
                tip_btn_friends.setVisibility(View.GONE);
                tip_btn_teacher.setVisibility(View.GONE);
                tip_btn_bookvenue.setVisibility(View.GONE);
                tip_btn_news.setVisibility(View.GONE);
                tip_jump.setVisibility(View.GONE);
                view_tips.setVisibility(View.GONE);

                iv_header_homeactivity.setVisibility(View.VISIBLE);
                iv_shadow_homeactivity.setVisibility(View.VISIBLE);
                btn_activity.setVisibility(View.VISIBLE);
                btn_friends.setVisibility(View.VISIBLE);
                btn_teacher.setVisibility(View.VISIBLE);
                btn_bookvenue.setVisibility(View.VISIBLE);
                btn_news.setVisibility(View.VISIBLE);

                GuideManager.markShown(mContext, "tip_jump");
                break;
            default:
                break;
        }
    }

    /**
     * Each entry set fades from 0.1 to full opacity and slides from 1500 px below. The sets give
     * no duration of their own, so each child keeps its own: set 0 slides in 500 ms and fades in
     * 1500 ms, while set 4 takes 2000 ms and 3000 ms, which staggers the buttons.
     */
    private void initAnimation2() {
        AlphaAnimation alphaAnimation0 = new AlphaAnimation(0.1f, 1.0f);
        mAnimation0 = new TranslateAnimation(0, 0, 1500, 0);

        mAnimation0.setDuration(500);
        mAnimation0.setFillAfter(true);

        // Passing true makes every child share the set's interpolator; setFillAfter keeps the
        // final position and opacity once the set ends.
        mAnimationSet0 = new AnimationSet(true);
        alphaAnimation0.setDuration(1500);
        mAnimationSet0.addAnimation(alphaAnimation0);
        mAnimationSet0.setFillAfter(true);
        mAnimationSet0.addAnimation(mAnimation0);

        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1f, 1.0f);
        mAnimation1 = new TranslateAnimation(0, 0, 1500, 0);
        mAnimation1.setDuration(800);
        mAnimation1.setFillAfter(true);

        mAnimationSet1 = new AnimationSet(true);
        alphaAnimation1.setDuration(1800);
        mAnimationSet1.addAnimation(alphaAnimation1);
        mAnimationSet1.setFillAfter(true);
        mAnimationSet1.addAnimation(mAnimation1);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation2.setDuration(2200);
        mAnimation2 = new TranslateAnimation(0, 0, 1500, 0);
        mAnimation2.setDuration(1200);
        mAnimation2.setFillAfter(true);

        mAnimationSet2 = new AnimationSet(true);
        mAnimationSet2.addAnimation(alphaAnimation2);
        mAnimationSet2.setFillAfter(true);
        mAnimationSet2.addAnimation(mAnimation2);

        AlphaAnimation alphaAnimation3 = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation3.setDuration(2800);
        mAnimation3 = new TranslateAnimation(0, 0, 1500, 0);
        mAnimation3.setDuration(1800);
        mAnimation3.setFillAfter(true);

        mAnimationSet3 = new AnimationSet(true);
        mAnimationSet3.addAnimation(alphaAnimation3);
        mAnimationSet3.setFillAfter(true);
        mAnimationSet3.addAnimation(mAnimation3);

        AlphaAnimation alphaAnimation8 = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation8.setDuration(2800);
        mAnimation8 = new TranslateAnimation(0, 0, 1500, 0);
        mAnimation8.setDuration(1350);
        mAnimation8.setFillAfter(true);

        mAnimationSet8 = new AnimationSet(true);
        mAnimationSet8.addAnimation(alphaAnimation8);
        mAnimationSet8.setFillAfter(true);
        mAnimationSet8.addAnimation(mAnimation8);

        AlphaAnimation alphaAnimation4 = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation4.setDuration(3000);
        mAnimation4 = new TranslateAnimation(0, 0, 1500, 0);
        mAnimation4.setDuration(2000);
        mAnimation4.setFillAfter(true);

        mAnimationSet4 = new AnimationSet(true);
        mAnimationSet4.addAnimation(alphaAnimation4);
        mAnimationSet4.setFillAfter(true);
        mAnimationSet4.addAnimation(mAnimation4);

        mAnimation5 = new TranslateAnimation(0, 0, 1500, 0);
        mAnimation5.setDuration(5000);
        mAnimation5.setFillAfter(true);

        // Tap effect: opacity drops from 1 to 0 over 500 ms while the button grows from 0.5 to 1.8
        // times around its centre over 400 ms. Fill-after leaves it invisible until onResume
        // replays startAnimation2.
        mAnimationSet6 = new AnimationSet(true);

        AlphaAnimation mAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAnimation.setDuration(500);
        mAnimationSet6.addAnimation(mAnimation);
        mAnimationSet6.setFillAfter(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.8f, 0.5f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(400);
        mAnimationSet6.addAnimation(scaleAnimation);

        // Exit effect: the button shrinks from 1.5 times to nothing about its centre in 200 ms
        // while fading out over 300 ms.
        mAnimationSet7 = new AnimationSet(true);
        AlphaAnimation mAnimation00 = new AlphaAnimation(1.0f, 0.0f);
        mAnimation00.setDuration(300);
        mAnimationSet7.addAnimation(mAnimation00);
        mAnimationSet7.setFillAfter(true);
        ScaleAnimation scaleAnimation00 = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation00.setFillAfter(true);
        scaleAnimation00.setDuration(200);
        mAnimationSet7.addAnimation(scaleAnimation00);
    }

    /**
     * Slide-only version of the entry, with no fade; news and bookvenue share one
     * TranslateAnimation, so they move in step.
     */
    private void startAnimation() {
        btn_activity.startAnimation(mAnimation3);
        btn_friends.startAnimation(mAnimation0);
        btn_news.startAnimation(mAnimation2);
        btn_teacher.startAnimation(mAnimation4);
        btn_bookvenue.startAnimation(mAnimation2);
        btn_mine.startAnimation(mAnimation1);

    }

    /**
     * Entry played on create and on every resume. Starting a new animation on a view replaces the
     * faded state held by mAnimationSet6 after a tap.
     */
    private void startAnimation2() {
        btn_lottery.startAnimation(mAnimationSet8);
        btn_activity.startAnimation(mAnimationSet3);
        btn_friends.startAnimation(mAnimationSet0);
        btn_news.startAnimation(mAnimationSet2);
        btn_teacher.startAnimation(mAnimationSet4);
        btn_bookvenue.startAnimation(mAnimationSet2);
        btn_mine.startAnimation(mAnimationSet1);

    }

    /**
     * startAnimation3 and startAnimation4 play the same shrink set on five buttons; they differ
     * only in whether mine or friends is included.
     */
    private void startAnimation3() {
        btn_activity.startAnimation(mAnimationSet7);
        btn_news.startAnimation(mAnimationSet7);
        btn_teacher.startAnimation(mAnimationSet7);
        btn_bookvenue.startAnimation(mAnimationSet7);
        btn_mine.startAnimation(mAnimationSet7);

    }

    private void startAnimation4() {
        btn_activity.startAnimation(mAnimationSet7);
        btn_news.startAnimation(mAnimationSet7);
        btn_teacher.startAnimation(mAnimationSet7);
        btn_bookvenue.startAnimation(mAnimationSet7);
        btn_friends.startAnimation(mAnimationSet7);

    }

    /**
     * Empty, but required by SportSleepDataInterface, which supplies the battery level through
     * this callback.
     */
    @Override
    public void getBattery(int i) {

    }

    /**
     * Shows steps and distance from the first entry, then uploads the whole list as JSON with the
     * device pair type and MAC. An empty or null list changes nothing.
     */
    @Override
    public void getSportData(List<SportDataEntity> list) {
        // 设置步数和公里数
        if (list != null && list.size() > 0) {
            // The label says 公里 (kilometres), so the division by 1000 converts the stored metres
            // to kilometres.
            float distance = list.get(0).getDistance() / 1000;
            Logger.d("sportData", list.toArray().toString());
            mSteps.setText(list.get(0).getSteps() + " 步");
            mDistance.setText(distance + " 公里");
            // Tapping the distance opens SportDatasActivity; the listener is set again on every
            // callback that has data.
            mDistance.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, SportDatasActivity.class);
                    startActivity(intent);
                }
            });
        }

        // Needed when data arrives before scanResult has chosen a device, for example after a
        // reconnect on resume.
        if (mDevice == null) {
            mDevice = laserCardutil.getCurrentDevice();
        }
        // 保存步数
        if (mDevice != null && list != null && list.size() > 0) {
            String sportData = JSON.toJSONString(list).toString();
            updateSportData(String.valueOf(mDevice.getPairType()), mDevice.getMac(), sportData);
        }
    }

    // 上传运动数据

    private void updateSportData(String bracelet_type, String bracletId, String sportData) {
        // Uploads the serialized sport list for the given wristband type and id; both reply
        // handlers are empty, so a failed upload is not retried.
        personalCenterMan = new PersonalCenterManager(mContext);
        personalCenterMan.updateSportData(UrlDataUtil.uploadSportDataspath, bracelet_type, bracletId, sportData, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }
        });
    }

    // 上传睡眠数据

    private void updatSleepData(String bracelet_type, String bracletId, String sleepData) {
        // Same upload flow as updateSportData, but through updateSleepData with the serialized
        // SleepDataEntity; the reply is read into a string and not used further.
        personalCenterMan = new PersonalCenterManager(mContext);
        personalCenterMan.updateSleepData(UrlDataUtil.uploadSportDataspath, bracelet_type, bracletId, sleepData, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }
        });
    }

    /**
     * Uploads only when both a device and the sleep entity are present; the screen shows nothing
     * from this data.
     */
    @Override
    public void getSleepData(SleepDataEntity sleepDataEntity) {
        if (mDevice == null) {
            mDevice = laserCardutil.getCurrentDevice();
        }
        if (mDevice != null && sleepDataEntity != null) {
            String sportData = JSON.toJSONString(sleepDataEntity).toString();
            updatSleepData(String.valueOf(mDevice.getPairType()), mDevice.getMac(), sportData);
        }
    }

    /**
     * Sets the scan and connection callbacks before the scan starts, so no scan result is missed;
     * onResume calls this again whenever SportApplication.isConnected is false.
     */
    private void connectDevice() {
        laserCardutil.setDeviceOperationInterface(new DeviceOperationInterface() {
            @Override
            public void scanResult(Object list) {
                List<DeviceEntity> mList = (List<DeviceEntity>) list;
                // 手环id
                for (int i = 0; i < mList.size(); i++) {
                    // Matches each scanned device against the MAC saved in PreferenceManager; a
                    // connect call is made for every match, and mDevice ends up as the last one.
                    if (PreferenceManager.getInstance().getConnectedDevice().equals(mList.get(i).getMac())) {
                        mDevice = mList.get(i);
                        //连接
                        laserCardutil.connectDevice(mList.get(i));
                    }
                }

            }

            @Override
            public void isConnected(boolean isConnected) {

            }

            @Override
            public void notifyPair(int pairType) {

            }

            @Override
            public void connectResult(int connectStatus) {
                switch (connectStatus) {
                    // Status 1 marks the app as connected, pulls data once at once, then restarts
                    // polling 10 s later; status 3 only clears the connected flag, and status 2 is
                    // ignored.
                    case 1: // 连接成功
                        SportApplication.isConnected = true;
                        laserCardutil.getSleepData(MainActivity.this);
                        // Uses the same arguments as update() and onResume, so all three paths
                        // request the same data.
                        laserCardutil.getSportData(60, 175, MainActivity.this);
                        // 10秒后开始定时同步
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable,10000);
                        break;
                    case 2:
                        break;
                    case 3: // 连接断开
                        SportApplication.isConnected = false;
                        break;
                }
            }
        });
        laserCardutil.startScanDevice();
    }

    /**
     * Requests the weather for the given city with the cached wid. On code "0000" it caches the
     * full JSON and the new wid, then fills the weather views; any other code redraws the views
     * from the cached JSON.
     */
    private void initView(String currentCity) {
        String wid = SportApplication.getInstance().getWeatherForecastWid(mContext);
        personalCenterMan.findWeatherForecast(UrlDataUtil.findWeatherForecast_path,
                wid, currentCity, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        try {
                            String str = new String(arg2);
                            Logger.e("onSuccess", str);

                            JSONObject jb = new JSONObject(str);
                            if (jb.getString("code").equals("0000")) {
                                // The raw reply is cached before parsing, so the else branch can
                                // redraw the screen from it when a later request fails.
                                SportApplication.getInstance().setWeatherForecast(mContext, str);

                                JSONObject result = jb.getJSONObject("data");
                                WeatherBean wb = JSON.parseObject(result.toString(), WeatherBean.class);
                                if (jb.getString("code").equals("0000")) {
                                    SportApplication.getInstance().setWeatherForecastWid(mContext, wb.getWid());
                                }
                                tv_describe.setText(wb.getWeather());
                                tv_temperature.setText(wb.getTemperature());
                                tv_date.setText(wb.getDate());
                                // Loaded with the application context so the image request is not
                                // tied to this activity's lifecycle.
                                Glide.with(getApplicationContext()).load(wb.getWeatherUrl()).into(iv_weather);
                            } else {
                                // 使用本地缓存的天气
                                String json = SportApplication.getInstance().getWeatherForecast(mContext);
                                JSONObject jb_local = new JSONObject(json);
                                JSONObject result = jb_local.getJSONObject("data");
                                WeatherBean wb = JSON.parseObject(result.toString(), WeatherBean.class);
                                tv_describe.setText(wb.getWeather());
                                tv_temperature.setText(wb.getTemperature());
                                tv_date.setText(wb.getDate());
                                Glide.with(getApplicationContext()).load(wb.getWeatherUrl()).into(iv_weather);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                          Throwable arg3) {

                    }
                });
    }

    /**
     * On code "0000" it shows the first advert image, then after 3 s reveals the home layout,
     * starts the guide if tip_jump is unseen and checks the version. Any other code, a JSON error
     * or a network failure reveals the home layout at once instead.
     */
    private void cityObtain() {
        personalCenterMan = new PersonalCenterManager(mContext);
        personalCenterMan.findAdvertByType(UrlDataUtil.findAdvertByType_path, 0, version, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String str = new String(arg2);
                    Logger.e("onSuccess", str);
                    JSONObject jb = new JSONObject(str);
                    if (jb.getString("code").equals("0000")) {
                        JSONObject object = jb.getJSONObject("data");
                        JSONArray advert = object.getJSONArray("advert");
                        List<Advert> lists = JSON.parseArray(advert.toString(), Advert.class);

                        if (lists.size() > 0) {
                            Glide.with(getApplicationContext()).load(lists.get(0).getImg_url()).into(iv_advert);
                        }

                        // The guide and version check run only on this success path, after the
                        // advert has had 3 s on screen.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                iv_advert.setVisibility(View.GONE);
                                prl_main.setVisibility(View.VISIBLE);
                                if(GuideManager.isNeverShowed(mContext,"tip_jump")){
                                    showFirstUnseenTip();
                                }
                                getNewVersion();
                            }
                        }, 3000);
                    } else {
                        iv_advert.setVisibility(View.GONE);
                        prl_main.setVisibility(View.VISIBLE);
                        ToastUtil.show(mContext, jb.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iv_advert.setVisibility(View.GONE);
                    prl_main.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                iv_advert.setVisibility(View.GONE);
                prl_main.setVisibility(View.VISIBLE);
            }
        });
    }

    // 获取所有城市的信息

    private void getAllCityDeta(){

        AllCityDetaManager venueListMan = new AllCityDetaManager(this);
        venueListMan.getAllCityDeta(UrlDataUtil.venueCity_path,1 , new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                Logger.e("getAllCityDeta------------",str);
                SportApplication.getInstance().setCityJson(MainActivity.this,str);
                city = JSON.parseObject(str, CityResult.class);

                if (city != null) {
                    // cityList is null until this reply arrives, and setProvince then reports no
                    // match; onLocationChanged falls back to "天津市" in that case.
                    cityList = city.getData().getData();
                    if (cityList != null && cityList.size() > 1) {
                        ShareUtils.set(MainActivity.this, "tianjin","tianjin",com.alibaba.fastjson.JSONObject.toJSONString(cityList.get(1)));
                        Logger.e("currentCity", "----------------------000--------" + currentCity);

                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                Log.i("TAG", "onFailure--------------------------------------------->Activity_city");
            }
        });

    }

    /**
     * Maps three fixed city names to fixed list positions: 北京市 to 0, 天津市 to 1, 上海市 to 2. Example:
     * "上海市" stores the third entry under "city"; any other city, or a list of fewer than three
     * entries, writes nothing.
     */
    private void initShareUtils() {
        if (currentCity != null && cityList != null && cityList.size() > 2) {
            if (currentCity.equals("天津市")) {

                ShareUtils.set(MainActivity.this, "city", "city", com.alibaba.fastjson.JSONObject.toJSONString(cityList.get(1)));
            } else if (currentCity.equals("北京市")) {

                ShareUtils.set(MainActivity.this, "city", "city", com.alibaba.fastjson.JSONObject.toJSONString(cityList.get(0)));
            } else if (currentCity.equals("上海市")) {
                ShareUtils.set(MainActivity.this, "city", "city", com.alibaba.fastjson.JSONObject.toJSONString(cityList.get(2)));
            }
        }
    }

    /**
     * Reads isUpdate and mustUpdate from the reply data. A forced update opens
     * FlashVersionActivity and closes this screen; an optional one opens it only when showUpdate
     * and both preference checks allow it.
     */
    private void getNewVersion() {
        ChatService chatService = new ChatService(this);
        chatService.getVersion(ddhid, new OnRequestListenerImpl() {
            @Override
            public void onRequestSuccess(Object obj) {
                super.onRequestSuccess(obj);
                ResultBean resultBean = (ResultBean) obj;

                try {
                    JSONObject json = new JSONObject(resultBean.getData());
                    if (json.getString("isUpdate").equals("1")) {// 有新版本
                        if (!PreferenceUtil.getIsUpdate(MainActivity.this)) {
                            PreferenceUtil.saveIsUpdate(MainActivity.this, true);// 是否最新版本
                        }
                        if (json.getString("mustUpdate").equals("1")) {// 强制更新
                            if (SportApplication.showUpdate) {
                                Intent intent = new Intent(MainActivity.this, FlashVersionActivity.class);
                                intent.putExtra("data", resultBean.getData());
                                startActivity(intent);
                                finish();
                                // Clearing the static showUpdate flag means the prompt appears at
                                // most once until something sets the flag again.
                                SportApplication.showUpdate = false;
                            }
                        } else {
                            if (SportApplication.showUpdate && PreferenceUtil.getIsUpdate(MainActivity.this) && PreferenceUtil.isShowUpdate(MainActivity.this)) {
                                Intent intent = new Intent(MainActivity.this, FlashVersionActivity.class);
                                intent.putExtra("data", resultBean.getData());
                                startActivity(intent);
                                SportApplication.showUpdate = false;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the lottery button only when the integer code is 0; any other code, a JSON error or a
     * failure hides it.
     */
    public void checkDrawIsOpen () {
        personalCenterMan.checkDrawIsOpen (UrlDataUtil.checkDrawIsOpen, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String str = new String(arg2);
                Logger.e("checkDrawIsOpen", str);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(str);
                    int code = obj.getInt("code");
                    if(code == 0) {
                        btn_lottery.setVisibility(View.VISIBLE);
                    } else {
                        btn_lottery.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btn_lottery.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                btn_lottery.setVisibility(View.GONE);
            }
        });
    }

    // 同步手环数据

    private void update(){
        laserCardutil.getSportData(60, 175, MainActivity.this);
        laserCardutil.getSleepData(MainActivity.this);// 同步数据
    }

    /**
     * Requests file type "2", Base64-decodes data.file and writes it to test.m4v in the external
     * storage root, then asks the system to play it as video/mp4. A write error is printed, and
     * the viewer is still started.
     */
    public void downloadFile(){

        personalCenterMan.downloadFile (UrlDataUtil.downloadFile_path, "2", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String str = new String(arg2);
                    Logger.e("onSuccess", str);

                    JSONObject jb = new JSONObject(str);
                    if (jb.getString("code").equals("0000")) {
                        JSONObject object = jb.getJSONObject("data");
                        String file = object.getString("file");
                        byte[] a = Base64Util.decode(file);
                        Logger.e("bytes","------------------------"+a.length);
                        // 保存文件
                        File f = new File(Environment.getExternalStorageDirectory().getPath(), "/test.m4v");
                        Logger.e("getExternalStorageDirectory","------------------------"+Environment.getExternalStorageDirectory().getPath()+"/"+"test.m4v"+"null"+(f==null));
                        try {
                            OutputStream out = new FileOutputStream(f);
                            out.write(a);
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Uri uri = null;
                        uri = Uri.parse(Environment.getExternalStorageDirectory().getPath()+"/test.m4v");
                        //调用系统播放器
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Logger.e("URI::::::---------------:::",uri.toString());
                        intent.setDataAndType(uri,"video/mp4");
                        startActivity(intent);
                    } else {
                        ToastUtil.show(mContext, jb.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }
        });

    }

    /**
     * Walks the view tree depth first and resets scale and alpha to 1 only on leaf views; the
     * ViewGroups themselves are left as they are.
     */
    private void reset(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                reset(viewGroup.getChildAt(i));
            }
        } else {
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results close the home screen: a logout from the personal center, or code 405 from
        // the chat home.
        if (requestCode == REQUEST_PERSONAL && resultCode == PersonalCenterActivity.RESULT_LOGOUT) {
            finish();
        } else if (requestCode == REQUEST_HOME && resultCode == 405) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the wristband is connected it pulls data at once and restarts the one-second
        // polling; otherwise it scans again to reconnect.
        if (SportApplication.isConnected) {
            laserCardutil.getSportData(60, 175, this);
            laserCardutil.getSleepData(this);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,1000);
        } else {
            connectDevice();
        }

        initMessageCount();

        startAnimation2();

        String photo_url = PreferenceUtil.getPhotoUrl(mContext, account);

        // Draws the stored avatar URL as a circle, with the default head image on error; an empty
        // URL loads that default drawable through the same circle transform.
        if (!TextUtils.isEmpty(photo_url)) {
            Glide.with(mContext.getApplicationContext()).load(photo_url).error(R.drawable.icon_default_teammember_head)
                    .transform(new GlideCircleTransform(mContext.getApplicationContext()))
                    .into(iv_header_homeactivity);
            Logger.e("默认头像","-------------------Glide");
        } else {
            if (iv_header_homeactivity != null) {
                Glide.with(mContext.getApplicationContext()).load(R.drawable.icon_default_teammember_head).error(R.drawable.icon_default_teammember_head)
                        .transform(new GlideCircleTransform(mContext.getApplicationContext()))
                        .into(iv_header_homeactivity);
            }
            Logger.e("默认头像","-------------------默认头像");
        }

        // 悬浮窗显示
        if (giveFeedbackview != null) {
            giveFeedbackview.setVisibility(View.VISIBLE);
        }


        tv_nickname_homeactivity.setText(PreferenceUtil.getNickname(mContext, account));
        // 联网获取最新MessageInfo信息
        String maxId = SportApplication.getInstance().getMaxId(mContext, ddhid);

        personalCenterMan.findNextMessageInfoByMaxId(UrlDataUtil.findNextMessageInfoByMaxId_path, maxId,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        try {
                            String str = new String(arg2);
                            Logger.e("onSuccess", str);
                            JSONObject jb = new JSONObject(str);
                            if (jb.getString("code").equals("0000")) {
                                JSONObject object = jb.getJSONObject("data");
                                String maxId = object.getString("maxId");
                                // 保存用户maxId，获取消息中心信息
                                SportApplication.getInstance().setMaxId(mContext, ddhid, maxId);
                                JSONArray JSONarrResult = object.getJSONArray("messageInfo");
                                messageInfoList = JSON.parseArray(JSONarrResult.toString(), TeamMessage.class);
                                Logger.e("消息页面", "------size-----------------" + messageInfoList.size() + "maxId----------------" + maxId);
                                // The whole batch is saved first; then each type-4 entry deletes
                                // the stored TeamMessage whose messageId equals its thirdId.
                                LiteOrmInstance.getSingleInstance().save(messageInfoList);
                                for (int j = 0; j < messageInfoList.size(); j++) {
                                    if (messageInfoList.get(j).getType() == 4) {
                                        LiteOrmInstance.getSingleInstance().delete(
                                                WhereBuilder.create(TeamMessage.class, "messageId=?", new String[] {messageInfoList.get(j).getThirdId()}));
                                    }
                                }
                                // Any new message, of any type, turns on the new-message dot;
                                // opening TeamMessageActivity from onClick hides it.
                                if (messageInfoList.size() > 0) {
                                    iv_newmessage.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtil.show(mContext, jb.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                          Throwable arg3) {
                    }
                });

        // The badge is counted again only when the account is not marked as stopped.
        if (!PreferenceUtil.isAccountStoped(this, account)) {
            initMessageCount();
        }
    }

    /**
     * Adds the floating feedback view through WindowManager, using the application's shared
     * LayoutParams, at the top left plus an offset. Example: on a 1080x1920 screen it starts at
     * x=880, y=1670, that is 200 px from the right and 250 px from the bottom.
     */
    public void createView() {

        // 当界面启动时将Activity push进Stack
        HuanXinHelper.getInstance().pushActivity(this);

        giveFeedbackview = LayoutInflater.from(this).inflate(R.layout.xuanfu,
                null);

        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // 设置LayoutParams(全局变量）相关参数
        wmParams = ((SportApplication) getApplication()).getMywmParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type
        // The |= keeps any flags already on the shared params; FLAG_NOT_FOCUSABLE lets key events
        // and focus go to the window behind the floating view.
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 设置Window flag
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        wmParams.x = ScreenUtils.getScreenWidth(mContext) - 200;
        wmParams.y = ScreenUtils.getScreenHeight(mContext) - 250;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明

        wm.addView(giveFeedbackview, wmParams); // 创建View
        // Records that the view is attached, so removeView detaches it only once.
        viewAdded = true;
        giveFeedbackview.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = event.getRawX();
                // Raw coordinates are screen based; the extra 10 px is the offset the code applies
                // for the status bar.
                y = event.getRawY() + 10;// 考虑状态栏高度// 获取相对屏幕的坐标，即以屏幕左上角为原点
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 捕获手指触摸按下动作
                        mTouchStartX = event.getX();
                        // Adds half the view height to the start offset. Example: touching 20 px
                        // down a 100 px view stores 70, so the view sits 70 px above the finger
                        // while dragging.
                        mTouchStartY = event.getY() + giveFeedbackview.getHeight() / 2;
                        break;
                    case MotionEvent.ACTION_MOVE: // 捕获手指触摸移动动作
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP: // 捕获手指触摸离开动作
                        updateViewPosition();
                        mTouchStartX = mTouchStartY = 0;
                        break;
                }
                // Returning false leaves the event unconsumed, so the OnClickListener still
                // receives the tap after a drag.
                return false; // 此处必须返回false，否则OnClickListener获取不到监听
            }
        });

        giveFeedbackview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks the top activity of the foreground task; outside the feedback screen it
                // opens GiveFeedbackActivity, and inside it calls mGiveFeedbackinterface, which
                // must have been set through setGiveFeedbackinterface.
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> forGroundTask = am.getRunningTasks(1);
                ActivityManager.RunningTaskInfo runningTaskInfo = forGroundTask.get(0);

                if (!runningTaskInfo.topActivity.getShortClassName().equals(".personalcenter.GiveFeedbackActivity")) {
                    Intent intent = new Intent(mContext, GiveFeedbackActivity.class);
                    startActivity(intent);
                } else {
                    mGiveFeedbackinterface.giveFeedbackinterface();
                }
            }
        });
    }

    /**
     * New position is the raw finger position minus the start offset. Example: raw x 500 with
     * mTouchStartX 40 places the view at x 460.
     */
    private void updateViewPosition() {
        // 更新浮动窗口位置参数 x是动态的坐标
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY);

        wm.updateViewLayout(giveFeedbackview, wmParams); // 刷新显示
    }

    /**
     * statusBarHeight is the top of the visible frame; titleBarHeight is the content view's top
     * minus it; width and height are the content view's size. Valid values need a laid-out window.
     */
    public void getSystemMsg() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        statusBarHeight = rect.top;
        // 这个view只是contentView的一个boudingbox，因此大小只是contentview的
        View v = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        int topall = v.getTop();
        // returns the top y
        // coordinate of this view
        // within its parent.
        titleBarHeight = topall - statusBarHeight;
        width = v.getWidth();// returns the width of this view.
        height = v.getHeight();
        System.out.println(titleBarHeight + "   " + statusBarHeight + "   " + width + "   " + height);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes happen after layout, so the metrics are measured here rather than in
        // onCreate.
        getSystemMsg();
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The timer fires first after 10 ms and then every second, but the first message cancels it
     * and calls createView. The Handler is created on the main thread, so the view is added on the
     * UI thread.
     */
    @SuppressLint("HandlerLeak")
    public void scheduleFeedbackButton() {
        final Handler myHandler = new Handler() {
            // 重写消息处理函数
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        timer.cancel();
                        createView();
                        break;
                }
            }
        };

        // 创建定时器
        timer = new Timer();
        // 创建任务
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                // 发送
                myHandler.sendMessage(message);
            }
        };

        // A TimerTask runs on the timer's own thread, which is why it posts a message instead of
        // calling createView directly.
        timer.schedule(task, 10, 1 * 1000);
    }

    /**
     * The viewAdded guard keeps WindowManager from being asked to remove a view that is not
     * attached.
     */
    public void removeView() {

        if (viewAdded) {
            wm.removeView(giveFeedbackview);
            viewAdded = false;
        }
    }

    /**
     * Set in createView; updateViewPosition and removeView depend on them being filled first.
     */
    private WindowManager wm = null;
    private WindowManager.LayoutParams wmParams = null;
    /**
     * Static callback and floating view, shared across instances so other screens and homeReceiver
     * can reach the feedback button.
     */
    public static GiveFeedbackinterface mGiveFeedbackinterface;
    public static View giveFeedbackview;
    /**
     * Hides the floating view only when the reason extra is "homekey"; other reasons, such as the
     * recent apps key, leave it visible.
     */
    private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        final String SYS_KEY = "reason";
        final String SYS_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYS_KEY);
                //homekey : home键 ; recentapps : 最近使用的程序列表键
                if (reason != null && reason.equals(SYS_HOME_KEY)) {
                    if (giveFeedbackview != null) {
                        giveFeedbackview.setVisibility(View.GONE);
                    }
                }
            }
        }
    };
    boolean viewAdded = false;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes each registration made in onCreate; removeView sits in the same try block, so it
        // is skipped if unregistering homeReceiver throws.
        unregisterReceiver(innerReceiver);
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
        if (homeReceiver != null) {
            try {
                unregisterReceiver(homeReceiver);

                removeView();
            } catch (Exception e) {
                Log.e("TT", "unregisterReceiver homeReceiver failure :" + e.getCause());
            }
        }

        // Stops the polling so runnable does not keep running after the activity is gone.
        handler.removeCallbacks(runnable);

    }

    /**
     * Callback that the feedback screen supplies so that tapping the floating view while it is on
     * top is handled there.
     */
    public interface GiveFeedbackinterface {
        public void giveFeedbackinterface();
    }

    public static void setGiveFeedbackinterface(GiveFeedbackinterface mGiveFeedbackinterface) {
        MainActivity.mGiveFeedbackinterface = mGiveFeedbackinterface;
    }

    /**
     * Reads versionName from the package manager and also stores it in the version field; it
     * returns "" if the package lookup fails.
     */
    private String getVersion() {
        String version;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            this.version = info.versionName;
            version = this.version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        return version;
    }

    /**
     * Receives the public account list requested in onCreate. Each gzid is put into the app-wide
     * map as both key and value, and the stored PublicAccountBean rows are replaced with the new
     * list.
     */
    @Override
    public void onRequestSuccess(Object obj) {
        List<PublicAccountBean> list = (List<PublicAccountBean>) obj;
        for (int i = 0; i < list.size(); i++) {
            PublicAccountBean bean = list.get(i);
            SportApplication.getInstance().mConcerenedPublicAccount.put(bean.getGzid(), bean.getGzid());
        }
        if (list != null && list.size() > 0) {
            try {
                if (LiteOrmInstance.getSingleInstance() == null) {
                    // Opens the database named "sport_db" plus ddhid when no LiteOrm instance
                    // exists yet, so the delete and save have a database to use.
                    LiteOrmInstance.init(new DataBaseConfig(this, "sport_db" + ddhid));
                }
                LiteOrmInstance.getSingleInstance().delete(PublicAccountBean.class);
                LiteOrmInstance.getSingleInstance().save(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 保存当前用户 请求过公众号列表的标识
        PreferenceUtil.setIsPublicAccountGeted(this, account, true);
        SportApplication.getInstance().setTag(this, ddhid);
    }

    /**
     * A fix with error code 0 and non-zero coordinates updates Constant, sends the location,
     * matches the city and searches nearby users. Any error uses the stored login province
     * instead. Both paths then load weather, store the city, stop location and call
     * initShareUtils.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                if (amapLocation.getLatitude() != 0 && amapLocation.getLongitude() != 0) {
                    Logger.e("MainActivity", "-------------------------onLocationChanged");
                    Constant.latitude = String.valueOf(amapLocation.getLatitude());
                    service = new LoginService(this);
                    service.updateUserLocation(ddhid, amapLocation.getLatitude(), amapLocation
                            .getLongitude());
                    Constant.longitude = String.valueOf(amapLocation.getLongitude());
                    SportApplication.getInstance().setLocationAvaiable(true);
                    Constant.city = amapLocation.getCity();
                    Logger.e("location", "latitude=" + amapLocation.getLatitude() + "longitude=" + amapLocation.getLongitude() + "城市" + amapLocation.getCity());
                    currentCity = amapLocation.getCity(); // 城市
                    SportApplication.getInstance().setCityName_team(currentCity);
                    // setProvince needs cityList; if the city list has not arrived yet, it returns
                    // false and the city falls back to "天津市".
                    flag = setProvince(currentCity);

                    SportApplication.getInstance().setLocationAvaiable(true);
                    // 搜索附近的人
                    searchNearBy(true, "60");
                    if (!flag) {
                        // The unmatched city name has already been passed to setCityName_team, so
                        // the team city keeps the located name while the other city values get the
                        // fallback.
                        currentCity = "天津市";
                    }
                }
            } else {
                Logger.e("MainActivity", "-------------------------else");
                if (LiteOrmInstance.getSingleInstance().queryCount(LoginBean.class) > 0) {
                    loginBeanList = LiteOrmInstance.getSingleInstance().query(LoginBean.class);
                }
                if (loginBeanList != null && loginBeanList.size() > 0) {
                    // Builds a city name from the stored province. Example: province "北京" becomes
                    // "北京市", which then has to match an area in cityList.
                    currentCity = loginBeanList.get(0).getProvinceName() + "市";
                    flag = setProvince(currentCity);
                } else {
                    flag = false;
                }

                if (!flag) {
                    currentCity = "天津市";
                }
                SportApplication.getInstance().setCityName_team(currentCity);
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Logger.e("locationFailed", errText);
            }
            // With error code 0 but zero coordinates, currentCity keeps its earlier value, which
            // may still be null at this point.
            initView(currentCity);
            SportApplication.getInstance().setCityName(currentCity);
            SportApplication.getInstance().setCity_name(currentCity);
            location.stopLocation();
            // 首页获取城市名称
            initShareUtils();
        }
    }


    /**
     * Sends the saved coordinates with fixed search arguments and replaces friendList with the
     * reply. When isRefreshing is true, each user not already a contact is saved with isFriend -1,
     * and the helper's contact list is refreshed after each save.
     */
    public void searchNearBy(final boolean isRefreshing, String age) {
        ChatService service = new ChatService(this);
        service.searchNearByFriendNew(ddhid,
                String.valueOf(Constant.latitude),
                String.valueOf(Constant.longitude), String.valueOf(2), 1, age, new OnRequestSuccessListener() {

                    @Override
                    public void onRequestSuccess(Object obj) {
                        List<FriendBean> mFriendList = (List<FriendBean>) obj;
                        friendList.clear();
                        friendList.addAll(mFriendList);
                        if (isRefreshing) {// 刷新时，把附近的人加入联系人列表
                            UserDao userDao = new UserDao(MainActivity.this);
                            Map<String, EaseUser> mUserList = userDao.getContactList();
                            if (mFriendList.size() > 0) {
                                for (int k = 0; k < mFriendList.size(); k++) {
                                    if (!mUserList.containsKey(mFriendList.get(k).getId())) {
                                        Log.e("MainActivity", "------------------------------------searchNearBy：" + mFriendList.get(k).getNick_name());
                                        EaseUser user = new EaseUser(mFriendList.get(k).getId());
                                        user.setAvatar(mFriendList.get(k).getPhotoUrl()); // 头像
                                        user.setPhotoUrl(mFriendList.get(k).getPhotoUrl());
                                        user.setNick(mFriendList.get(k).getNick_name());
                                        user.setNick_name(mFriendList.get(k).getNick_name());
                                        user.setIsFriend(-1);
                                        userDao.saveContact(user);
                                        HuanXinHelper.getInstance().updateDBContactList();
                                    }
                                }
                            }
                        }
                    }
                }, "");

    }

    /**
     * Linear search for the first cityList entry whose area equals the city; the match's province
     * is passed to all three setters, including setCityID. The result is false when cityList is
     * null or nothing matches.
     */
    private boolean setProvince(String city) {
        boolean flag = false;
        if (cityList != null) {
            for (int i = 0; i < cityList.size(); i++) {
                if (city.equals(cityList.get(i).getArea())) {
                    SportApplication.getInstance().setProvince(cityList.get(i).getProvince());
                    SportApplication.getInstance().setProvince_activity(cityList.get(i).getProvince());
                    SportApplication.getInstance().setCityID(cityList.get(i).getProvince());
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Back asks for a second press within 2 s before finishing. Example: a press at 10000 ms after
     * a long pause shows the toast; a press at 11500 ms differs by 1500, so finish runs. Other
     * keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                DialogUtil.showToast(this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();// 记录按键时刻
            } else {
                finish();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Stops the one-second polling while the screen is hidden; onResume restarts it if the
     * wristband is connected.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
        sdkHelper.popActivity(this);
    }

    /**
     * 查看账号是否停用
     */
    public void findAccountIsStop() {
        RequestClient.get(UrlDataUtil.find_user_account_is_stop, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("code") == 0) {
                        JSONObject obj = object.getJSONObject("data");
                        int isStop = obj.getInt("isStop");// 0停用/1解停
                        if (isStop == 1) {
                            PreferenceUtil.setIsAccountStoped(MainActivity.this, account, false);

                            if (!EMChat.getInstance().isLoggedIn()) {
                                String huanXinPwd = PreferenceUtil.getHuanXinPwd(MainActivity.this, account);
                                LoginService service = new LoginService(MainActivity.this);
                                service.loginHuanxin(ddhid, huanXinPwd);
                            }
                        } else {
                            PreferenceUtil.setIsAccountStoped(MainActivity.this, account, true);
                            if (EMChat.getInstance().isLoggedIn()) {
                                // 正常退出
                                HuanXinHelper.getInstance().logout(false, null);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns a public account broadcast into a received text message and imports it into chat
     * storage. Its sender is "public" plus the manager id, its chat type is ChatRoom, and its type
     * attribute depends on whether the manager id is "1".
     */
    private final class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PublicAccountMessageBean message = (PublicAccountMessageBean) intent.getSerializableExtra("public_msg");

            EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            TextMessageBody txtBody = new TextMessageBody(message.getPm_title());
            // 设置消息body
            emMessage.setMsgTime(System.currentTimeMillis());
            emMessage.addBody(txtBody);
            emMessage.setFrom("public" + message.getGz_manager_id());
            emMessage.setChatType(EMMessage.ChatType.ChatRoom);
            // Addressed to the current chat user, so the imported message is filed in that user's
            // conversations.
            emMessage.setTo(EMChatManager.getInstance().getCurrentUser());
            if (message.getGz_manager_id().equals("1")) {
                emMessage.setAttribute("type", "public_message_dongdong");
            } else {
                emMessage.setAttribute("type", "public_message_other");
            }

            // 导入消息到数据库
            EMChatManager.getInstance().importMessage(emMessage, true);

            EMNotifier.getInstance(SportApplication.getInstance()).notifyOnNewMsg();
            // abortBroadcast only has an effect on an ordered broadcast, where it stops receivers
            // of lower priority from getting the message.
            abortBroadcast();
        }
    }

}
