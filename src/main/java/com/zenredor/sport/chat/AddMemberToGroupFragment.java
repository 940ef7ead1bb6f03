/*
 * Shows the user's friends as a multi-select list and adds the chosen ones to an existing chat
 * group. getInstance stores the group id and optional current members in the arguments;
 * inflaterView reads them, opens a progress dialog and snapshots the local groups, and
 * findViewById subscribes to the friend load before building the list. When the friends arrive,
 * initData marks current members as selected and locked, then closes the dialog. Taps collect
 * friend ids in mSelectedUsers. Submit sends them through the owner's add call or a member's
 * invite call, then reports the change to the app server and asks the host to go back with the
 * back URI.
 */
package com.zenredor.sport.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.domain.EaseUser;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.bean.GroupMemberBean;
import com.zenredor.sport.chat.adatpter.AddGroupMemberAdapter;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.chat.service.GroupChatAsynService;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.home.GroupService;
import com.zenredor.sport.util.DialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMemberToGroupFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, GroupService.OnGroupsAsynListener {
    @Bind(R.id.action_back)
    ImageView mBack;
    @Bind(R.id.lv_sprotinterest)
    ListView mListView;
    @Bind(R.id.tv_submit)
    TextView mBtnCreate;

    /**
     * Adapter over mFriends; created in initView and refreshed by initData, so initData relies on
     * initView having run.
     */
    private AddGroupMemberAdapter mAdapter;
    private List<EaseUser> mUsers = new ArrayList<>();//环信用户列表
    /**
     * Only rows whose canBeChanged flag is set are added or removed, so locked existing members
     * never appear here; the list is turned into the id array on submit.
     */
    private List<String> mSelectedUsers = new ArrayList<>();//环信已选择用户列表
    private String groupType;
    private String groupId;
    /**
     * Passed to the adapter once in initView and then cleared and refilled in place by initData
     * instead of being replaced.
     */
    private List<ExpandListChild> mFriends = new ArrayList<>();
    private GroupChatAsynService mService;
    /**
     * Existing members from the "members" argument; an empty list when none were passed, in which
     * case no friend is locked.
     */
    private List<GroupMemberBean> mGroupMembers = new ArrayList<>();
    private int groupOperType;
    /**
     * Local groups keyed by group id, taken once in inflaterView; initData looks up the current
     * group here and getCurrentGroups compares against it.
     */
    private Map<String, EMGroup> mLocalGroups = new HashMap<>();
    public static final String PARAM_GROUP_ID = "group_id";
    public final static String PARAM_GROUP_OPERATE_TYPE = "group_change_type";
    /**
     * Operation code sent to the app server with each member change; both submit paths use it.
     */
    public static final String GROUP_MEMBER_ADD = "add";
    public static final String GROUP_MEMBER_DELETE = "del";
    /**
     * Set by initData; onClick reads its owner, so submitting depends on the friend load having
     * finished.
     */
    private EMGroup group;

    /**
     * Builds the fragment with only a group id, so mGroupMembers falls back to an empty list and
     * every friend stays selectable.
     */
    public static AddMemberToGroupFragment getInstance(String groupId) {
        AddMemberToGroupFragment frag = new AddMemberToGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_GROUP_ID, groupId);
        frag.setArguments(bundle);
        return frag;
    }
    /**
     * The list is stored with putSerializable, so the cast fails at runtime unless the passed list
     * class is Serializable.
     */
    public static AddMemberToGroupFragment getInstance(String groupId,List<GroupMemberBean> mMembers) {
        AddMemberToGroupFragment frag = new AddMemberToGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_GROUP_ID, groupId);
        bundle.putSerializable("members", (Serializable) mMembers);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Requires arguments set through getInstance. The progress dialog opened here stays up until
     * initData or onPause closes it.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_addgroupmember, null);
        ButterKnife.bind(this, view);
        groupId = getArguments().getString(PARAM_GROUP_ID);
        // Null when the single-argument getInstance was used.
        mGroupMembers = (List<GroupMemberBean>) getArguments().getSerializable("members");
        if (mGroupMembers == null) {
            mGroupMembers = new ArrayList<>();
        }
        mContext.showProgressDialog(getString(R.string.dialog_title_loading));
        mLocalGroups = HuanXinHelper.getInstance().getLocalAllGroups();
        // Multiple-choice mode makes the ListView track a checked state per row, which onItemClick
        // reads.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mService = new GroupChatAsynService(getActivity());
        return view;
    }

    @Override
    protected void findViewById(View view) {
        // Registers for the friend load result; the callback leads to initData, which needs the
        // adapter created by initView.
        GroupService.getInstance(getActivity()).getAllFriend().setOnGroupAsynListener(this);
        initView();
    }

    /**
     * Example: members {a, b} and friends [a, c] leave a selected and locked and c unselected and
     * changeable, then the adapter redraws and the dialog closes.
     */
    private void initData(ExpandListGroup mGroup) {
        mFriends.clear();
        mFriends.addAll(mGroup.getFriend());
        group = mLocalGroups.get(groupId);
        group.getMembers();
        // Used as a set of member ids so each friend is checked with a map lookup instead of a
        // scan of the member list.
        Map<String, String> mTempUsers = new HashMap<String, String>();
        for (int i=0; i<mGroupMembers.size(); i++) {
            mTempUsers.put(mGroupMembers.get(i).getId(), mGroupMembers.get(i).getId());
        }
        for (int j=0; j<mFriends.size(); j++) {
            if (mTempUsers.containsKey(mFriends.get(j).getFriendId())) {
                mFriends.get(j).setSelected(true);
                mFriends.get(j).setCanBeChanged(false);
            } else {
                mFriends.get(j).setSelected(false);
                mFriends.get(j).setCanBeChanged(true);
            }
        }
        mAdapter.notifyDataSetChanged();
        mContext.dissmissProgressDialog();
    }

    /**
     * Submit starts disabled and onItemClick enables it only while at least one friend is
     * selected.
     */
    private void initView() {
        mBack.setOnClickListener(this);
        mBtnCreate.setText(getString(R.string.app_member_add_to_group));
        mBtnCreate.setOnClickListener(this);
        mBtnCreate.setEnabled(false);
        mAdapter = new AddGroupMemberAdapter(getActivity(), mFriends, R.layout.item_addgroupmember);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:// 返回
                mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                break;
            case R.id.tv_submit:// 添加成员
                StringBuilder chatIds = new StringBuilder();
                for (int i=0; i<mSelectedUsers.size(); i++) {
                    chatIds.append(mSelectedUsers.get(i) + ",");
                }
                String[] ids = mSelectedUsers.toArray(new String[mSelectedUsers.size()]);
                // With no selection nothing is sent, and the progress dialog is not shown.
                if (mSelectedUsers.size() >= 1) {
                    mContext.showProgressDialog(getString(R.string.dialog_title_add_member2));
                    //创建者调用add方法
                    if(group.getOwner().equals(EMChatManager.getInstance().getCurrentUser()))
                        addMemberToGroup(groupId, ids);
                    else
                        //成员调用invite方法
                        inviteMemberToGroup(groupId, ids);
                }
                break;
        }
    }

    /**
     * Returns the first group reported by EMGroupManager whose id is not in the mLocalGroups
     * snapshot, that is a group that appeared after the fragment was created, or null if there is
     * none.
     */
    protected EMGroup getCurrentGroups() {
        EMGroup group = null;
        List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
        for (int i=0; i<grouplist.size(); i++) {
            if (!mLocalGroups.containsKey(grouplist.get(i).getGroupId())) {
                group = grouplist.get(i);
                break;
            }
        }
        return group;
    }

    /**
     * Rows with canBeChanged false, which are existing members, ignore taps. In multiple-choice
     * mode the ListView toggles the row's checked state before calling this listener, so
     * isItemChecked already gives the new state, and it is copied to the adapter and
     * mSelectedUsers.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter.getItem(position).isCanBeChanged()) {
            if (mListView.isItemChecked(position)) {
                mListView.setItemChecked(position, true);
                mAdapter.setSelect(position, true);
                mSelectedUsers.add(mFriends.get(position).getFriendId());
            } else {
                mListView.setItemChecked(position, false);
                mAdapter.setSelect(position, false);
                mSelectedUsers.remove(mFriends.get(position).getFriendId());
            }
            // Keeps submit enabled exactly while at least one id is selected.
            if (mSelectedUsers.size() < 1) {
                mBtnCreate.setEnabled(false);
            } else {
                mBtnCreate.setEnabled(true);
            }
            if (mSelectedUsers.size() > 0) {
                mBtnCreate.setEnabled(true);
            } else {
                mBtnCreate.setEnabled(false);
            }
        }
    }


    /**
     * Owner path. The SDK add runs first, and only on its success is the app server told about the
     * change; the dialog stays up until that second call succeeds.
     */
    public void addMemberToGroup(final String groupId, final String[] memberIds) {
        mContext.showProgressDialog(getString(R.string.dialog_title_add_member));
        mService.addUsersToGroup(groupId, memberIds, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                // Builds the id string for the server. Example: ["u1","u2"] gives "[u1, u2]" from
                // Arrays.toString, which becomes "u1, u2" once the brackets are stripped, so there
                // is a space after each comma.
                String strs = Arrays.toString(memberIds).replace("[", "").replace("]", "");
                ChatService service = new ChatService(getActivity());
                service.requestChangeGroupMembersFromServer(BaseActivity.ddhid, groupId, strs, GROUP_MEMBER_ADD, new OnRequestSuccessListener() {
                    @Override
                    public void onRequestSuccess(Object obj) {
                        mContext.dissmissProgressDialog();
                        // Uses the static GroupSettingActivity.mInstance, so that activity must
                        // still exist when this callback runs.
                        GroupSettingActivity.mInstance.refresh();
                        DialogUtil.showToast(getActivity(),getString(R.string.hint_add_member_success));
                        //刷新环信服务器
                        EMGroupManager.getInstance().getAllGroups();
                        // Reloads the SDK's group list before going back.
                        EMGroupManager.getInstance().loadAllGroups();
                        mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                    }

                });
            }
        });
    }
    /**
     * 邀请成员
     *
     * @param groupId
     * @param memberIds
     */
    public void inviteMemberToGroup(final String groupId, final String[] memberIds) {
        // Member path. Unlike the add path, it closes the dialog and goes back right after sending
        // the server request, without waiting for its reply; the dialog it closes is the one
        // onClick opened.
        mService.inviteUser(groupId, memberIds, new OnRequestSuccessListener() {

            @Override
            public void onRequestSuccess(Object obj) {
                String strs = Arrays.toString(memberIds).replace("[", "").replace("]", "");
                ChatService service = new ChatService(getActivity());
                service.requestChangeGroupMembersFromServer(BaseActivity.ddhid, groupId, strs, GROUP_MEMBER_ADD, new OnRequestSuccessListener() {

                    @Override
                    public void onRequestSuccess(Object obj) {
                    }

                });
                mContext.dissmissProgressDialog();
                // 刷新界面
                GroupSettingActivity.mInstance.refresh();
                //刷新环信服务器
                EMGroupManager.getInstance().getAllGroups();
                mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any progress dialog left open when the fragment leaves the foreground.
        mContext.dissmissProgressDialog();
    }

    @Override
    public void onGroupAsynChangeListener(List<ExpandListGroup> groups) {
        // Only the first friend group's friends are shown, so the result must contain at least one
        // group.
        initData(groups.get(0));
    }

    @Override
    public void onGroupMapAsynListener(Map<String, ExpandListGroup> mLocalGroups) {

    }
}
