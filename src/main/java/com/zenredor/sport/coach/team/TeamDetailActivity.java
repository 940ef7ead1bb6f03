/*
 * Shows one team's detail page: it fetches the team's basic info for the teamId extra, fills the
 * header, and on the first load builds a pager of tab fragments and sets up the buttons for the
 * role the server returns. The nav row's tabs switch pager pages. Header buttons open the notice
 * screen, the edit screen, a full-size logo or a chat with the creator, or they raise a
 * confirmation dialog whose confirm callback posts a report, disband, quit or join request. A
 * first-run guide shows one overlay tip at a time, and GuideManager keys record which tips were
 * already seen. After an edit result or a CostCategory broadcast, initView runs again with
 * is_broadcastReceiver set, so only the header text and images are refreshed.
 */
package com.zenredor.sport.coach.team;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.adapternew.MyFragmentPagerAdapter;
import com.zenredor.sport.chat.ChatActivity;
import com.zenredor.sport.chat.UserProfileActivity;
import com.zenredor.sport.coach.team.bean.TeamDetail;
import com.zenredor.sport.coach.team.widget.DialogDeleteInfo;
import com.zenredor.sport.dynamic.DetailBigImageActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.guide.GuideManager;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click handler for every tappable view and tip, the callback that fragments use to
 * stop the outer ScrollView from taking their touches, and the confirm callback of the team action
 * dialog.
 */
public class TeamDetailActivity extends BaseActivity implements View.OnClickListener,
        RequestDisallowInterceptTouchEvent, DialogDeleteInfo.OnTeamButtonClickListener {
    private TeamListManager mTeamListManager;
    // 顶部按钮
    private ImageView btn_notice, btn_exit, iv_more;
    // 顶部显示基本信息
    private ImageView iv_head;
    private TextView tv_name, tv_teamleader, tv_teammember, tv_leader, tv_coach, tv_date, tv_sport;
    private ImageView iv_teammember;
    // 中部内容数据显示
    private ViewPager viewPager;
    /**
     * Pager pages in tab order: report, members, mien, introduce, and fee only when role is not
     * "3". After an edit, indexes 0 and 3 are cast back to their fragment types, so this order
     * must stay fixed.
     */
    private ArrayList<Fragment> fragmentList;

    // 导航
    private TextView tv_report, tv_members, tv_mien, tv_introduce, tv_fee;
    // 中部悬停内容
    private ScrollView sv_teamdetail;
    // 导航栏布局
    private LinearLayout ll_nav;
    /**
     * Parsed info from the latest successful load, null until then; the head-image and chat
     * handlers do nothing while it is missing.
     */
    private TeamDetail mTeamDetail;
    // 底部按钮
    private Button btn_play;
    /**
     * Both come from the server response. role is "1", "2" or "3" per the captain, member and
     * non-member branches in initView, and joinType selects the toast shown after a join request.
     */
    private String role, joinType;
    private DialogDeleteInfo mDialog;
    /**
     * Set true before a reload that comes from an edit result or a broadcast, so initView skips
     * rebuilding the pager, role and buttons. Nothing sets it back to false, so every later load
     * takes the refresh-only path.
     */
    private boolean is_broadcastReceiver = false;
    /**
     * Marks a reload that follows a successful edit; initView pushes the new name and introduction
     * into the existing fragments once and then clears it.
     */
    private boolean is_edit = false;
    private String teamName;
    /**
     * Read once from the launching intent and reused for the info request, every fragment's
     * arguments, the notice screen and the team action requests.
     */
    private String teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamdetail_new);
        mTeamListManager = new TeamListManager(mContext);
        teamId = intent.getStringExtra("teamId");
        // Views must be bound before initView, because its asynchronous callback writes into them.
        findViewById();
        initView();
        // The receiver registered here triggers a header refresh whenever the CostCategory action
        // is broadcast; it is unregistered in onDestroy.
        registerBroadcastReceiver();
    }

    /**
     * 引导页
     */
    private ImageView tip_btn_notice, tip_btn_play, tip_tv_fee, tip_iv_edit, tip_tv_category_fee;
    /**
     * Shared dim layer behind whichever tip is showing. It is looked up only when a tip is first
     * displayed, so it stays null until then.
     */
    private View view_tips;

    /**
     * Binds the five tip images and routes their taps to onClick. It runs on every
     * showFirstUnseenTip call and binds the same views again each time.
     */
    private void initTipViews() {
        tip_btn_play = (ImageView) $(R.id.tip_btn_play);
        tip_btn_notice = (ImageView) $(R.id.tip_btn_notice);
        tip_tv_fee = (ImageView) $(R.id.tip_tv_fee);
        tip_iv_edit = (ImageView) $(R.id.tip_iv_edit);
        tip_tv_category_fee = (ImageView) $(R.id.tip_tv_category_fee);

        tip_btn_play.setOnClickListener(this);
        tip_btn_notice.setOnClickListener(this);
        tip_tv_fee.setOnClickListener(this);
        tip_iv_edit.setOnClickListener(this);
        tip_tv_category_fee.setOnClickListener(this);
    }

    /**
     * Shows at most one tip: the first one not yet seen, in the order edit (captain only), play,
     * notice, fee (not for role "3"), category fee (captain only). whichOne 1 shows it one second
     * after the page loads; 2 shows it at once when chained from a tapped tip. Example: a member
     * who has seen the play tip but not the notice tip gets the notice tip.
     */
    private void showFirstUnseenTip(String role, int whichOne) {
        initTipViews();
        if (GuideManager.isNeverShowed(mContext, "tip_iv_edit") && role.equals("1")) {
            showTip(iv_more, tip_iv_edit, whichOne);
        } else if (GuideManager.isNeverShowed(mContext, "tip_btn_play")) {
            showTip(btn_play, tip_btn_play, whichOne);
        } else if (GuideManager.isNeverShowed(mContext, "tip_btn_notice")) {
            showTip(btn_notice, tip_btn_notice, whichOne);
        } else if (GuideManager.isNeverShowed(mContext, "tip_tv_fee") && !role.equals("3")) {
            showTip(tv_fee, tip_tv_fee, whichOne);
        } else if (GuideManager.isNeverShowed(mContext, "tip_tv_category_fee") && role.equals("1")) {
            // The category-fee tip has no control of its own to hide, so this branch only reveals
            // the overlay and the tip image instead of going through showTip.
            if (whichOne == 1) {
                // 进入该页面1s后执行
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // 显示引导页
                        view_tips = findViewById(R.id.view_tips);
                        view_tips.setVisibility(View.VISIBLE);
                        tip_tv_category_fee.setVisibility(View.VISIBLE);
                    }
                }, 1000);

            } else if (whichOne == 2) {
                view_tips = findViewById(R.id.view_tips);
                view_tips.setVisibility(View.VISIBLE);
                tip_tv_category_fee.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 判断新特性引导页
     *
     * @param btn          需要添加引导页的控件
     * @param iv           提示图片
     * @param whichOne     1刚进入页面，2点击引导图
     */
    private void showTip(final View btn, final ImageView iv, int whichOne) {

        // The tip takes the place of its control: the control turns INVISIBLE, which keeps its
        // space in the layout unlike GONE, and it becomes visible again when the tip is tapped. A
        // whichOne other than 1 or 2 shows nothing.
        if (whichOne == 1) {
            // 进入该页面1s后执行
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // 显示引导页
                    view_tips = findViewById(R.id.view_tips);
                    view_tips.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.INVISIBLE);
                    iv.setVisibility(View.VISIBLE);
                }
            }, 1000);

        } else if (whichOne == 2) {
            view_tips = findViewById(R.id.view_tips);
            view_tips.setVisibility(View.VISIBLE);
            btn.setVisibility(View.INVISIBLE);
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the chain forward in one step: hides the tapped tip and restores its control, hides
     * the next control and shows its tip, then records the tapped key so that tip is not offered
     * again. The overlay stays visible throughout.
     */
    private void showNextTip(ImageView tappedTip, String key, View tappedControl, View nextControl, ImageView nextTip) {
        tappedTip.setVisibility(View.GONE);
        tappedControl.setVisibility(View.VISIBLE);
        nextControl.setVisibility(View.INVISIBLE);
        nextTip.setVisibility(View.VISIBLE);
        GuideManager.markShown(mContext, key);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.btn_exit:
                if (role == null) {
                    break;
                }
                // The code passed to showDialog comes back as whichOne in
                // onTeamButtonClickListener: 3 disband for a captain, 4 quit for a member, 5 join
                // for a non-member.
                mDialog = DialogDeleteInfo.getInstance(this);
                mDialog.setOnTeamButtonClickListener(this);
                if (role.equals("1")) {
                    mDialog.showDialog("确定解散该队伍", 3);
                } else if (role.equals("2")) {
                    mDialog.showDialog("确定退出该队伍", 4);
                } else if (role.equals("3")) {
                    mDialog.showDialog("确定加入该队伍", 5);
                }
                break;
            case R.id.iv_more:
                if (role == null) {
                    break;
                }
                // Captains get the edit screen, and its request code 10002 is matched in
                // onActivityResult to refresh the page. Every other role gets the report dialog
                // with code 2.
                if (role.equals("1")) {
                    if (mTeamDetail != null) {
                        Intent intentEdit = new Intent(this, TeamEditActivity.class);
                        intentEdit.putExtra("teamDetail", mTeamDetail);
                        startActivityForResult(intentEdit, 10002);
                    }
                } else {
                    mDialog = DialogDeleteInfo.getInstance(this);
                    mDialog.setOnTeamButtonClickListener(this);
                    mDialog.showDialog("确定举报该队伍", 2);
                }
                break;
            case R.id.iv_head:
                if (mTeamDetail == null) {
                    break;
                }
                Intent intentBigImage = new Intent(this, DetailBigImageActivity.class);
                // The full-screen viewer gets a one-item list. The list is cleared first so that
                // repeated taps do not pile up copies of the logo.
                list_photos.clear();
                list_photos.add(mTeamDetail.getLogoUrl_src());
                intentBigImage.putStringArrayListExtra("list_photos", list_photos);
                startActivity(intentBigImage);
                break;
            case R.id.btn_notice:
                Intent intent = new Intent(mContext, TeamNoticeActivity.class);
                intent.putExtra("teamId", teamId);
                intent.putExtra("role", role);
                startActivity(intent);
                break;
            // Each tab case highlights its own tab, resets the other four and moves the pager to
            // the matching index. Every tab case gives focus to tv_report. Index 4 exists only
            // when the fee fragment was added, and for role "3" the fee tab is hidden.
            case R.id.tv_report:
                setFocusable(tv_report);
                setNavPressed(tv_report);
                setNavNormal(tv_members);
                setNavNormal(tv_mien);
                setNavNormal(tv_introduce);
                setNavNormal(tv_fee);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_members:
                setFocusable(tv_report);
                setNavNormal(tv_report);
                setNavPressed(tv_members);
                setNavNormal(tv_mien);
                setNavNormal(tv_introduce);
                setNavNormal(tv_fee);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_mien:
                setFocusable(tv_report);
                setNavNormal(tv_report);
                setNavNormal(tv_members);
                setNavPressed(tv_mien);
                setNavNormal(tv_introduce);
                setNavNormal(tv_fee);
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_introduce:
                setFocusable(tv_report);
                setNavNormal(tv_report);
                setNavNormal(tv_members);
                setNavNormal(tv_mien);
                setNavPressed(tv_introduce);
                setNavNormal(tv_fee);
                viewPager.setCurrentItem(3);
                break;
            case R.id.tv_fee:
                setFocusable(tv_report);
                setNavNormal(tv_report);
                setNavNormal(tv_members);
                setNavNormal(tv_mien);
                setNavNormal(tv_introduce);
                setNavPressed(tv_fee);
                viewPager.setCurrentItem(4);

                break;
            // Opens a chat with the team creator's id, passing chatType 1 and isFriend 0
            // unchanged.
            case R.id.btn_play:
                if (mTeamDetail == null) {
                    break;
                }
                Intent intentUser = new Intent(mContext, UserProfileActivity.class);
                Intent intent0 = new Intent(mContext, ChatActivity.class);
                intent0.putExtra("userId", mTeamDetail.getCreateID());
                intent0.putExtra("isFriend", 0);
                intent0.putExtra("chatType", 1);
                startActivity(intent0);
                break;

            // The edit tip is first in the chain and has no fixed successor. After marking it
            // seen, this case runs the selection again with whichOne 2 so the next unseen tip
            // appears at once.
            case R.id.tip_iv_edit:

                tip_iv_edit.setVisibility(View.GONE);
                iv_more.setVisibility(View.VISIBLE);
                GuideManager.markShown(mContext, "tip_iv_edit");
                // 判断其他info页面的引导页
                showFirstUnseenTip(role, 2);
                break;
            // Goes straight to the notice tip without checking whether the notice key was already
            // seen.
            case R.id.tip_btn_play:
                showNextTip(tip_btn_play, "tip_btn_play", btn_play, btn_notice, tip_btn_notice);
                break;
            case R.id.tip_btn_notice:
                // Non-members have no fee tab, so for role "3" the notice tip ends the chain and
                // closes the overlay.
                if (!role.equals("3")) {
                    showNextTip(tip_btn_notice, "tip_btn_notice", btn_notice, tv_fee, tip_tv_fee);
                } else {
                    // 关闭空间
                    view_tips.setVisibility(View.GONE);
                    tip_btn_notice.setVisibility(View.GONE);
                    btn_notice.setVisibility(View.VISIBLE);
                    GuideManager.markShown(mContext, "tip_btn_notice");
                }
                break;
            // If a captain still has the category-fee tip unseen, the overlay stays up with that
            // tip; otherwise the overlay closes here.
            case R.id.tip_tv_fee:
                tip_tv_fee.setVisibility(View.GONE);
                tv_fee.setVisibility(View.VISIBLE);
                GuideManager.markShown(mContext, "tip_tv_fee");
                if (GuideManager.isNeverShowed(mContext, "tip_tv_category_fee") && role.equals("1")) {
                    tip_tv_category_fee.setVisibility(View.VISIBLE);
                } else {
                    view_tips.setVisibility(View.GONE);
                }
                break;
            // Last tip in the chain: hides it, closes the overlay and records its key.
            case R.id.tip_tv_category_fee:
                tip_tv_category_fee.setVisibility(View.GONE);
                view_tips.setVisibility(View.GONE);
                GuideManager.markShown(mContext, "tip_tv_category_fee");
                break;

        }

    }

    /**
     * Binds the header, nav and bottom views and their click listeners. The report tab is styled
     * as selected to match pager item 0. iv_teammember only shows an image and gets no listener.
     */
    private void findViewById() {
        // 顶部
        findViewById(R.id.action_back).setOnClickListener(this);
        btn_notice = (ImageView) findViewById(R.id.btn_notice);
        ll_nav = (LinearLayout) findViewById(R.id.ll_nav);
        btn_notice.setOnClickListener(this);
        btn_exit = (ImageView) findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        // 让头像获得焦点
        setFocusable();
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_teamleader = (TextView) findViewById(R.id.tv_teamleader);
        tv_teammember = (TextView) findViewById(R.id.tv_teammember);
        tv_leader = (TextView) findViewById(R.id.tv_leader);
        tv_coach = (TextView) findViewById(R.id.tv_coach);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_sport = (TextView) findViewById(R.id.tv_sport);
        viewPager = (ViewPager) findViewById(R.id.pager);
        sv_teamdetail = (ScrollView) findViewById(R.id.sv_teamdetail);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_report.setOnClickListener(this);

        setNavPressed(tv_report);
        tv_members = (TextView) findViewById(R.id.tv_members);
        tv_members.setOnClickListener(this);

        tv_mien = (TextView) findViewById(R.id.tv_mien);
        tv_mien.setOnClickListener(this);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_introduce.setOnClickListener(this);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_fee.setOnClickListener(this);
        btn_play = (Button) findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);
        // 球队的team member 图片
        iv_teammember = (ImageView) findViewById(R.id.iv_teammember);
    }

    /**
     * 让头像获得焦点
     */
    private void setFocusable() {
        iv_head.setFocusable(true);
        iv_head.setFocusableInTouchMode(true);
        iv_head.requestFocus();
    }

    /**
     * Same focus request as for the head image, applied to a given view; every tab case passes
     * tv_report.
     */
    private void setFocusable(TextView tv) {
        tv.setFocusable(true);
        tv.setFocusableInTouchMode(true);
        tv.requestFocus();
    }

    /**
     * 球队基本信息
     */
    private void initView() {
        // Requests basic info for teamId. A "0000" code fills the page, any other code shows the
        // server's msg, and a network failure shows a generic toast. A JSONException, including a
        // missing "code" key, is only printed and leaves the page unchanged.
        mTeamListManager.teamBasicInfo(UrlDataUtil.teamBasicInfo_path, teamId, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String responseText = new String(responseBody);
                Logger.e("onSuccess", responseText);
                try {
                    JSONObject json = new JSONObject(responseText);
                    if (json.getString("code").equals("0000")) {
                        JSONObject data = json.getJSONObject("data");
                        // fastjson maps the data object onto TeamDetail, and that object replaces
                        // mTeamDetail on every successful load.
                        TeamDetail teamDetail = JSON.parseObject(data.toString(), TeamDetail.class);
                        mTeamDetail = teamDetail;
                        teamName = teamDetail.getTeamName();
                        tv_name.setText(teamName);
                        // Sport type "35" gets one button label and every other type gets the
                        // other.
                        if (teamDetail.getSportType().equals("35")) {
                            btn_play.setText("约教练");
                        } else {
                            btn_play.setText("约战");
                        }
                        // For example, memNum 12 produces "队员：12人".
                        tv_teammember.setText("队员：" + teamDetail.getMemNum() + "人");
                        // Glide is bound to the application context, so the request follows the
                        // application's lifecycle rather than this activity's. The same default
                        // head is used as placeholder and on error, so a missing or broken logo
                        // still shows an image.
                        Glide.with(mContext.getApplicationContext()).load(teamDetail.getLogoUrl())
                                .placeholder(R.drawable.icon_default_team_head).error(R.drawable.icon_default_team_head)
                                .into(iv_head);
                        Glide.with(mContext.getApplicationContext()).load(teamDetail.getSportPhoto()).into(iv_teammember);

                        // First-load path only. The pager is built before the role field is
                        // assigned, so the role is passed in as a parameter.
                        if (!is_broadcastReceiver) {
                            // 初始化viewpage
                            initViewPager(teamDetail.getRole(), teamDetail.getIntroduce());

                            joinType = teamDetail.getJoinType();
                            // role stays null until this response arrives, so the exit and edit
                            // handlers do nothing if tapped before the first successful load.
                            role = teamDetail.getRole();
                            // 加入引导页
                            showFirstUnseenTip(role, 1);
                            // For a role outside "1" to "3", the button images and the nav row's
                            // visibility stay as laid out.
                            if (role.equals("1")) {// 队长
                                btn_exit.setBackgroundResource(R.drawable.btn_disband);
                                iv_more.setImageResource(R.drawable.icon_edit_teamdetail);
                                btn_play.setVisibility(View.GONE);
                                ll_nav.setVisibility(View.VISIBLE);
                            } else if (role.equals("2")) {// 队员
                                btn_exit.setBackgroundResource(R.drawable.btn_exit);
                                iv_more.setImageResource(R.drawable.icon_report_teamdetail);
                                btn_play.setVisibility(View.VISIBLE);
                                ll_nav.setVisibility(View.VISIBLE);
                            } else if (role.equals("3")) {// 非队员
                                btn_exit.setBackgroundResource(R.drawable.btn_applytojoin);
                                iv_more.setImageResource(R.drawable.icon_report_teamdetail);
                                findViewById(R.id.iv_fee).setVisibility(View.GONE);
                                btn_play.setVisibility(View.VISIBLE);
                                tv_fee.setVisibility(View.GONE);
                                ll_nav.setVisibility(View.VISIBLE);
                            }

                            btn_notice.setBackgroundResource(R.drawable.btn_notice);
                        }
                        // 编辑球队信息
                        if (is_edit) {
                            // 设置队名
                            ((TeamReportFragment) fragmentList.get(0)).setTeamName(teamName);
                            // 设置简介
                            ((TeamIntroduceFragment) fragmentList.get(3)).setIntroduce(teamDetail.getIntroduce());
                            // Cleared after one use, so a later broadcast reload does not push the
                            // name and introduction again.
                            is_edit = false;
                        }
                    } else {
                        // Server-side rejection: the page keeps its current state and only the
                        // message is shown.
                        ToastUtil.show(mContext, json.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.show(mContext, "网络异常，请稍后重试");
            }
        });

    }

    /**
     * Builds the pages with their arguments. Report, members and mien also get this activity as
     * their touch callback; introduce and fee do not. The isFinishing checks cover a response that
     * arrives while the activity is closing, in which case no adapter is set. fragmentList is
     * already a new empty list at that point.
     */
    private void initViewPager(String role, String introduce) {
        fragmentList = new ArrayList<Fragment>();
        if (isFinishing()) {
            return;
        }
        Bundle data_report = new Bundle();
        data_report.putString("teamId", teamId);
        // teamName is already set by initView just before this call.
        data_report.putString("teamName", teamName);
        data_report.putString("role", role);
        TeamReportFragment report = new TeamReportFragment();
        report.setRequestDisallowInterceptTouchEvent(this);
        report.setArguments(data_report);
        fragmentList.add(report);

        Bundle data_member = new Bundle();
        data_member.putString("teamId", teamId);
        data_member.putString("role", role);

        TeamMembersFragment member = new TeamMembersFragment();
        member.setRequestDisallowInterceptTouchEvent(this);
        member.setArguments(data_member);
        fragmentList.add(member);

        Bundle data_mien = new Bundle();
        data_mien.putString("teamId", teamId);
        data_mien.putString("role", role);

        TeamMienFragment mien = new TeamMienFragment();
        mien.setRequestDisallowInterceptTouchEvent(this);
        mien.setArguments(data_mien);
        fragmentList.add(mien);

        Bundle data_introduce = new Bundle();
        data_introduce.putString("introduce", introduce);
        Logger.e("简介碎片", "introduce：" + introduce);
        TeamIntroduceFragment introduceFragment = new TeamIntroduceFragment();
        introduceFragment.setArguments(data_introduce);
        fragmentList.add(introduceFragment);
        // Non-members end up with four pages and every other role with five.
        if (!role.equals("3")) {
            Bundle data_fee = new Bundle();
            data_fee.putString("teamId", teamId);
            data_fee.putString("role", role);
            TeamFeeFragment fee = new TeamFeeFragment();
            fee.setArguments(data_fee);
            fragmentList.add(fee);
        }

        if (isFinishing()) {
            return;
        }
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        adapter.setFragments(fragmentList);
        viewPager.setAdapter(adapter);
        // With a limit of 5 and at most 5 pages, ViewPager keeps every page attached, so the
        // fragments at indexes 0 and 3 stay alive for the edit refresh.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10002 is the edit request. Setting both flags makes the reload refresh the header and
        // push the new name and introduction into the live fragments.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            is_broadcastReceiver = true;
            is_edit = true;
            initView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Selected tab style: pressed background and white text.
     */
    private void setNavPressed(TextView tv) {
        tv.setBackgroundResource(R.drawable.bg_nav_teamdetail_pressed);
        tv.setTextColor(Color.WHITE);
    }

    /**
     * Unselected style: a background resource of 0 removes the background, and the text is dark
     * gray.
     */
    private void setNavNormal(TextView tv) {
        tv.setBackgroundResource(0);
        tv.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Forwards the flag unchanged; a fragment passing false gives interception back to the
     * ScrollView.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean flag) {
        // 让ScrollView不拦截子控件的触摸事件
        sv_teamdetail.requestDisallowInterceptTouchEvent(flag);
    }

    /**
     * Written in the success callback. For a join whose joinType is neither "1" nor "2" it keeps
     * its previous text, which starts as an empty string.
     */
    String toastInfo = "";

    @Override
    public void onTeamButtonClickListener(TextView tv_confirm, final int whichOne) {

        // The dialog code selects the endpoint and the parameter key sent with teamId: codes 2 and
        // 5 use "userId", codes 3 and 4 use "ddhid".
        String url = "";
        String key = "";
        if (whichOne == 2) {
            url = UrlDataUtil.reportTeamInfor_path;
            key = "userId";
        } else if (whichOne == 3) {
            url = UrlDataUtil.disbandTeam_path;
            key = "ddhid";
        } else if (whichOne == 4) {
            url = UrlDataUtil.quitTeamByPlayer_path;
            key = "ddhid";
        } else if (whichOne == 5) {
            url = UrlDataUtil.applyToJoinTeam_path;
            key = "userId";
        }

        // Every outcome below (success, server error, parse error, network failure) dismisses this
        // progress dialog.
        showProgressDialog();
        mTeamListManager.requestTeamButtonAll(url, key, teamId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseText = new String(responseBody);
                Logger.e("onSuccess", responseText);
                try {
                    JSONObject json = new JSONObject(responseText);
                    if (json.getString("code").equals("0000")) {
                        // 关闭确认对话框
                        DialogUtil.getInstance().dismissDialog();
                        if (whichOne == 2) {
                            toastInfo = "举报成功";
                        } else if (whichOne == 3) {
                            toastInfo = "解散成功";
                            // finish only schedules teardown, so the toast below still runs after
                            // a disband or quit.
                            finish();
                        } else if (whichOne == 4) {
                            toastInfo = "退出成功";
                            finish();
                        } else if (whichOne == 5) {
                            // joinType "1" means the request waits for the captain's approval; "2"
                            // means the user joined at once.
                            if (joinType.equals("1")) {
                                toastInfo = "申请成功，请等待队长确认";
                            } else if (joinType.equals("2")) {
                                toastInfo = "加入成功";
                            }
                        }
                        ToastUtil.show(mContext, toastInfo);
                    } else {
                        ToastUtil.show(mContext, json.getString("msg"));
                    }
                    // The progress dialog is dismissed here after parsing succeeds. On a
                    // JSONException or a network failure it is dismissed below.
                    dissmissProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dissmissProgressDialog();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dissmissProgressDialog();
                ToastUtil.show(mContext, "网络异常，请稍后重试");
            }

        });

    }

    /**
     * Reused for every head-image tap and cleared before each use.
     */
    private ArrayList<String> list_photos = new ArrayList<String>();

    /**
     * Listens only for the "innerReceiver--CostCategory" action.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("innerReceiver--CostCategory");
        registerReceiver(innerReceiver, filter);
    }

    /**
     * The field is set once at construction and never reassigned, so onDestroy unregisters this
     * same instance.
     */
    private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks the reload as a refresh, so the pager and the role-based buttons are left
            // untouched.
            is_broadcastReceiver = true;
            initView();

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (innerReceiver != null) {
            unregisterReceiver(innerReceiver);
        }
        // Clears the two role-dependent header drawables once the page is destroyed.
        btn_exit.setBackgroundResource(0);
        iv_more.setImageResource(0);
    }

}
