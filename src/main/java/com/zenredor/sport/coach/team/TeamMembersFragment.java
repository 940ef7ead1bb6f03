/*
 * Shows a paged list of a team's members and lets the viewer open a chat with a member, invite
 * friends, and, when role is "1", select members to remove or to change their role. initView
 * fetches one page at a time into teamMembersList, and the adapter is refreshed after every
 * change. Taps in edit mode fill two parallel selections: teamMembersChooseList holds the row
 * objects and positionList holds their indexes. The role, removal and invite requests read those
 * selections and clear them on success, and each success also sends a broadcast.
 * setRequestDisallowInterceptTouchEvent must be called before the list is touched, because onTouch
 * uses that callback without a null check.
 */
package com.zenredor.sport.coach.team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.chat.ChatActivity;
import com.zenredor.sport.coach.team.bean.TeamMembers;
import com.zenredor.sport.coach.team.widget.DialogDeleteInfo;
import com.zenredor.sport.fragmentnew.BaseFragment;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Friends;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.widget.refresh.XListView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类        名:TeamMembersFragment
 * 描        述: 团队成员列表
 */
@SuppressLint("InflateParams")
public class TeamMembersFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener,
        DialogDeleteInfo.OnPublishPictureClickListener, TeamMembersAdapter.JumpPersonalData {

    private View teammembers_fragment;

    private DialogDeleteInfo mDialog;
    /**
     * One-based page number of the last requested page. A failed load-more steps it back so the
     * same page is asked for again.
     */
    private int currentPage;
    /**
     * 成员列表数据
     */
    private List<TeamMembers> teamMembersList = new ArrayList<>();
    /**
     * Wraps the team HTTP calls; every request in this fragment goes through it.
     */
    private TeamListManager mTeamListManager;
    private TeamMembersAdapter mTeamMembersAdapter;
    private String teamId;
    /**
     * 是否展示更多
     */
    private boolean hasNext = false;
    /**
     * The page most recently parsed from the server, before any filtering. Its size decides
     * whether another page may exist.
     */
    private List<TeamMembers> teamMembersIndexList;

    private ImageButton btn_remove, btn_coach, btn_leader, btn_member;
    private XListView lv_teammembers;

    /**
     * Objects chosen in edit mode. quitTeamByCaptian removes them from teamMembersList by object.
     */
    private List<TeamMembers> teamMembersChooseList = new ArrayList<>();
    /**
     * List indexes of the chosen rows, stored as Long and kept in step with teamMembersChooseList.
     * updateTeamMemberRole converts them back to int to update rows in place.
     */
    private List<Long> positionList = new ArrayList<>();

    private String role;

    //是否需要刷新
    private boolean isRefreshing;

    /**
     * Callback that lets the list hold the touch stream for as long as a finger is down on it.
     */
    private RequestDisallowInterceptTouchEvent mRequestDisallowInterceptTouchEvent;

    /**
     * 1 while the edit bar is shown, 0 otherwise. It is static, so it outlives this instance, and
     * onDestroy resets it.
     */
    public static int choose_visibility = 0;

    private ImageView iv_edit;
    private LinearLayout ll_edit;
    /**
     * Set once a role-2 member has been dropped from a loaded page, so the drop happens at most
     * once. Tapping invite clears it, so the reload after an invite filters again.
     */
    private boolean is_remove = false;
    private String account;
    /**
     * The current user's ddhid, or null when no account is stored. jumpPersonalData compares
     * against it to skip chatting with oneself.
     */
    private String ddhid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mTeamListManager = new TeamListManager(getActivity());
        teammembers_fragment = inflater.inflate(R.layout.fragment_teammembers_teamdetail, null);

        Bundle args = getArguments();

        // Missing arguments give empty strings. role must still end up non-null, because
        // findViewById and initView call role.equals.
        teamId = args != null ? args.getString("teamId") : "";
        role = args != null ? args.getString("role") : "";

        // Needs role already set, because it chooses between the edit bar and the top image from
        // it.
        findViewById();

        setXListView();
        account = PreferenceUtil.getCurrentAccount(getActivity());
        if (!TextUtils.isEmpty(account)) {
            ddhid = PreferenceUtil.getUserDdhid(getActivity(), account);
        }

        return teammembers_fragment;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is given the same teamMembersList that the callbacks below mutate, and each
        // mutation is followed by notifyDataSetChanged.
        mTeamMembersAdapter = new TeamMembersAdapter(getActivity(), teamMembersList, R.layout.item_teammembers_teamdetail, role);
        mTeamMembersAdapter.setJumpPersonalData(this);
        lv_teammembers.setAdapter(mTeamMembersAdapter);
        lv_teammembers.initFooterHint("点击查看更多");
        // isRefreshing is still false here, so the first page is appended rather than replacing
        // anything.
        currentPage = 1;
        initView(teamId, currentPage);
    }

    private void initView(String teamId1, int currentPage1) {
        mTeamListManager.findTeamMembers(UrlDataUtil.findTeamMembers_path, teamId1, currentPage1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                // Stops whichever indicator started this request: pull-to-refresh when
                // isRefreshing is true, otherwise the load-more footer.
                if (isRefreshing) {
                    lv_teammembers.stopRefresh();
                } else {
                    lv_teammembers.stopLoadMore();
                }

                try {
                    JSONObject json = new JSONObject(str);
                    if (json.getString("code").equals("0000")) {
                        JSONArray data = json.getJSONArray("data");

                        teamMembersIndexList = JSON.parseArray(data.toString(), TeamMembers.class);

                        // Pages are treated as holding 10 rows. A page of 7 means no further page,
                        // so load-more is disabled; a full page of 10 keeps it enabled.
                        if (teamMembersIndexList.size() < 10) {
                            hasNext = false;
                            lv_teammembers.setPullLoadEnable(false);
                        } else {
                            hasNext = true;
                            lv_teammembers.setPullLoadEnable(true);
                        }
                        // An empty page leaves the list and the adapter untouched. The flags above
                        // are still updated.
                        if (teamMembersIndexList.size() > 0) {
                            // A refresh replaces the list. Otherwise this is a first load or a
                            // load-more, which appends and then sets isRefreshing to true, so
                            // after any successful non-empty append the flag reads true.
                            if (isRefreshing) {
                                teamMembersList.clear();
                            } else {
                                isRefreshing = true;
                            }
                            // For role "1", drops the first role-2 member found in this page and
                            // stops. Example: with roles [1,2,3,2] only the first 2 goes, and
                            // later pages keep theirs because is_remove is now true.
                            if (role.equals("1") && !is_remove) {
                                for (int i = 0; i < teamMembersIndexList.size(); i++) {
                                    if (teamMembersIndexList.get(i).getRole() == 2) {
                                        teamMembersIndexList.remove(i);
                                        is_remove = true;
                                        break;
                                    }
                                }
                            }

                            teamMembersList.addAll(teamMembersIndexList);
                            mTeamMembersAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.show(getActivity(), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isRefreshing) {
                    lv_teammembers.stopRefresh();
                } else {
                    lv_teammembers.stopLoadMore();
                    // Undoes the increment from onLoadMore. Example: page 3 fails, currentPage
                    // returns to 2, and the next load-more asks for page 3 again. It never drops
                    // below 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            }
        });
    }

    /**
     * 设置列表属性
     */
    private void setXListView() {
        lv_teammembers.setPullLoadEnable(true);
        // Only load-more is offered; pull-to-refresh is switched off for this list.
        lv_teammembers.setPullRefreshEnable(false);
        lv_teammembers.setXListViewListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findViewById() {
        // Any role other than "1" hides the edit bar and shows the top image instead.
        if (!role.equals("1")) {
            teammembers_fragment.findViewById(R.id.rl_edit).setVisibility(View.GONE);
            teammembers_fragment.findViewById(R.id.iv_top).setVisibility(View.VISIBLE);
        }

        teammembers_fragment.findViewById(R.id.btn_invite).setOnClickListener(this);
        btn_remove = (ImageButton) teammembers_fragment.findViewById(R.id.btn_remove);
        btn_remove.setOnClickListener(this);

        btn_coach = (ImageButton) teammembers_fragment.findViewById(R.id.btn_coach);
        btn_coach.setOnClickListener(this);
        btn_leader = (ImageButton) teammembers_fragment.findViewById(R.id.btn_leader);
        btn_leader.setOnClickListener(this);
        btn_member = (ImageButton) teammembers_fragment.findViewById(R.id.btn_member);
        btn_member.setOnClickListener(this);
        lv_teammembers = (XListView) teammembers_fragment.findViewById(R.id.lv_teammembers);
        lv_teammembers.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the parent not to intercept while a finger is on the list, and releases
                // that on ACTION_UP. Returning false lets the list handle the touch normally.
                mRequestDisallowInterceptTouchEvent.requestDisallowInterceptTouchEvent(true);
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        mRequestDisallowInterceptTouchEvent.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        lv_teammembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.e("setOnItemClickListener", "arg3：" + id + "arg2：" + position);
                // Taps select rows only while the edit bar is visible; otherwise they are logged
                // and ignored.
                if ((ll_edit.getVisibility() != View.GONE)) {
                    // The item id is used directly as the index into teamMembersList. is_choose 0
                    // means unselected and 1 means selected.
                    if (teamMembersList.get((int) id).getIs_choose() == 0) {
                        teamMembersChooseList.add(teamMembersList.get((int) id));
                        teamMembersList.get((int) id).setIs_choose(1);
                        positionList.add(id);
                    } else {
                        teamMembersChooseList.remove(teamMembersList.get((int) id));
                        teamMembersList.get((int) id).setIs_choose(0);
                        // id is a long, so it boxes to Long and remove(Object) deletes the
                        // matching value, not the element at index id.
                        positionList.remove(id);
                    }
                    mTeamMembersAdapter.notifyDataSetChanged();
                }
            }
        });
        iv_edit = (ImageView) teammembers_fragment.findViewById(R.id.iv_edit);
        iv_edit.setOnClickListener(this);
        ll_edit = (LinearLayout) teammembers_fragment.findViewById(R.id.ll_edit);
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        currentPage = 1;
        initView(teamId, currentPage);
        lv_teammembers.setRefreshTime(Util.getRefreshTime());
    }

    @Override
    public void onLoadMore() {
        if (hasNext) {
            isRefreshing = false;
            currentPage++;
            initView(teamId, currentPage);
        } else {
            lv_teammembers.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                // 点击编辑时，删除和调整角色显示
                if (ll_edit.getVisibility() == View.GONE) {
                    ll_edit.setVisibility(View.VISIBLE);
                    choose_visibility = 1;
                } else {
                    ll_edit.setVisibility(View.GONE);
                    choose_visibility = 0;
                }
                mTeamMembersAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_invite:
                Intent intent = new Intent(getActivity(), FriendsActivity.class);
                intent.putExtra("type", 3);
                // Hands the current member list to the friend picker; request code 10001 is
                // matched in onActivityResult. Clearing is_remove lets the reload after inviting
                // hide a role-2 member again.
                intent.putExtra("teamIds", (Serializable) teamMembersList);
                startActivityForResult(intent, 10001);
                is_remove = false;
                break;
            case R.id.btn_remove:
                // Removal asks for confirmation first. The dialog calls back
                // onPublishPictureClickListener, which performs the request.
                if (teamMembersChooseList.size() == 0) {
                    ToastUtil.show(getActivity(), "请选择队员");
                } else {
                    mDialog = DialogDeleteInfo.getInstance(getActivity());
                    mDialog.setOnPublishPictureClickListener(this);
                    mDialog.showDialog("确定移除队员", -1);
                }

                break;
            case R.id.btn_coach:
                // Role codes sent: 4 from btn_coach, 3 from btn_leader, 1 from btn_member.
                updateTeamMemberRole(4);
                break;
            case R.id.btn_leader:
                updateTeamMemberRole(3);
                break;
            case R.id.btn_member:
                updateTeamMemberRole(1);
                break;

            default:
                break;
        }
    }

    /**
     * Joins the chosen member ids with commas and no trailing comma. Example: ids 5, 7, 9 give
     * "5,7,9", a single id 5 gives "5", and an empty selection gives "".
     */
    private String joinChosenMemberIds() {
        String memberIds = "";
        for (int i = 0; i < teamMembersChooseList.size(); i++) {
            if (teamMembersChooseList.size() == 1) {
                memberIds = teamMembersChooseList.get(i).getMemberId() + "";
            } else if (i == teamMembersChooseList.size() - 1) {
                memberIds += teamMembersChooseList.get(i).getMemberId();
            } else {
                memberIds += (teamMembersChooseList.get(i).getMemberId() + ",");
            }
        }
        return memberIds;
    }

    private void updateTeamMemberRole(final int role) {
        // Same empty-selection guard as removal, so joinChosenMemberIds() is never sent as "".
        if (teamMembersChooseList.size() == 0) {
            ToastUtil.show(getActivity(), "请选择队员");
        } else {
            String memberIds = joinChosenMemberIds();
            mTeamListManager.updateTeamMemberRole(UrlDataUtil.updateTeamMemberRole_path, teamId, role, memberIds, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String str = new String(responseBody);
                    Logger.e("onSuccess", str);
                    try {
                        JSONObject json = new JSONObject(str);
                        if (json.getString("code").equals("0000")) {
                            // Updates the rows in place through their stored indexes and clears
                            // their selection marks. The role shown changes without a reload.
                            for (int i = 0; i < positionList.size(); i++) {
                                teamMembersList.get(Integer.parseInt("" + positionList.get(i))).setRole(role);
                                teamMembersList.get(Integer.parseInt("" + positionList.get(i))).setIs_choose(0);
                            }
                            sendBroadcast();
                            positionList.clear();
                            teamMembersChooseList.clear();
                            ToastUtil.show(getActivity(), "操作成功");
                            mTeamMembersAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(getActivity(), json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed request changes nothing locally, so the selection stays in place for
                // another try.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        }

    }

    /**
     * Runs only after the confirmation dialog. btn_remove opens that dialog only when something is
     * chosen, so the ids here are never empty.
     */
    private void quitTeamByCaptian() {
        String memberIds = joinChosenMemberIds();
        mTeamListManager.quitTeamByCaptian(UrlDataUtil.quitTeamByCaptian_path, teamId, memberIds, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Logger.e("onSuccess", str);
                try {
                    JSONObject json = new JSONObject(str);
                    if (json.getString("code").equals("0000")) {
                        // Removes by object through List.remove(Object), so the result depends on
                        // how TeamMembers compares instances. The indexes in positionList no
                        // longer line up after this, which is why it is cleared next.
                        for (int i = 0; i < teamMembersChooseList.size(); i++) {
                            teamMembersList.remove(teamMembersChooseList.get(i));
                        }
                        positionList.clear();
                        teamMembersChooseList.clear();
                        mTeamMembersAdapter.notifyDataSetChanged();
                        sendBroadcast();
                        // Closes the dialog held by DialogUtil once the removal succeeds.
                        DialogUtil.getInstance().dismissDialog();
                    } else {
                        ToastUtil.show(getActivity(), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    public void setRequestDisallowInterceptTouchEvent(RequestDisallowInterceptTouchEvent mRequestDisallowInterceptTouchEvent) {
        this.mRequestDisallowInterceptTouchEvent = mRequestDisallowInterceptTouchEvent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        choose_visibility = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shared friend lists in Friends are emptied on every result, including a cancelled
        // picker.
        Friends.mFriendLists.clear();
        Friends.mSelectedMembers.clear();
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Assumes the picker returns a list under "friends"; an empty list sends no
                // request.
                List<ExpandListChild> mList = (List<ExpandListChild>) data.getSerializableExtra("friends");
                Logger.e("onActivityResult", "-------------------" + mList.size());
                StringBuilder mMembers = new StringBuilder();
                for (int i = 0; i < mList.size(); i++) {
                    // Every id gets a trailing comma, e.g. "12,34,", unlike joinChosenMemberIds().
                    // The server call receives the string as built.
                    mMembers.append(mList.get(i).getFriendId() + ",");
                }
                if (mList.size() > 0) {
                    inviteMember(mMembers.toString());
                }
            }
        }
    }

    private void inviteMember(String members) {
        mTeamListManager.inviteMemebers(UrlDataUtil.teamInviteMembers, teamId, members, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(str);
                    // On success everything is cleared and page 1 is fetched again, so newly
                    // invited members appear in server order.
                    if (json.getString("code").equals("0000")) {
                        teamMembersList.clear();
                        teamMembersChooseList.clear();
                        positionList.clear();
                        currentPage = 1;
                        initView(teamId, currentPage);
                        sendBroadcast();
                    } else {
                        ToastUtil.show(getActivity(), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    public void onPublishPictureClickListener() {
        // Confirmation from the removal dialog.
        quitTeamByCaptian();
    }

    private void sendBroadcast() {
        // Sent after a role change, a removal and a successful invite, with whichOne set to 2.
        Intent intent = new Intent("innerReceiver--CostCategory");
        intent.putExtra("whichOne", 2);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private child-manager field to null by reflection after
            // detaching. If that field is not found, or cannot be written, detach ends in a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void jumpPersonalData(int role, String memberId) {
        // Opens a one-to-one chat, chatType 1, unless the tapped member is the current user. When
        // ddhid is null, equals returns false and a chat opens for every member.
        if (!memberId.equals(ddhid)) {
            Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
            chatIntent.putExtra("userId", memberId);
            chatIntent.putExtra("chatType", 1);
            getActivity().startActivity(chatIntent);
        }
    }
}
