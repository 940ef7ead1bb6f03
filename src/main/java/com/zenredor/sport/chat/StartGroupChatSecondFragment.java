/*
 * Second step of creating a group: it shows the user's friends as a checkable list and creates a
 * public group from the checked members. The name, description and image path from the first step
 * arrive as fragment arguments built by getInstance, and are read when the view is inflated.
 * Members come from the last cached ExpandListGroup in the LiteOrm database; if nothing is cached,
 * the friend list is fetched from the server, saved, sorted, and its first group is used. Creating
 * runs two requests in sequence: requestCreatePublicGroup makes the chat group, then
 * requestCreatePublicGroupPhotoFromServer registers it, after which the chat screen opens for the
 * new group id.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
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

import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.chat.adatpter.StartGroupChatAdapter;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.GroupComparator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartGroupChatSecondFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * These argument keys are written by getInstance and read in inflaterView.
     */
    public static final String PARAM_GROUP_NAME = "group_name";
    public static final String PARAM_GROUP_DESC = "group_desc";
    public static final String PARAM_GROUP_IMAGE = "group_image";
    @Bind(R.id.action_back)
    ImageView mBack;//返回按钮
    @Bind(R.id.lv_sprotinterest)
    ListView mListView;
    @Bind(R.id.tv_submit)
    TextView mBtnCreate;
    private List<EaseUser> mUsers = new ArrayList<>();
    private StartGroupChatAdapter mAdapter;
    /**
     * Friend ids of the checked rows, in the order they were checked; the create button is enabled
     * only while this list is non-empty.
     */
    private List<String> mSelectedUsers = new ArrayList<>();
    /**
     * Rows given to the adapter; this list is cleared and added to in place but never reassigned.
     */
    private List<ExpandListChild> mMembers = new ArrayList<>();
    private List<ExpandListGroup> mGroupList = new ArrayList<>();
    /**
     * Snapshot of the groups known when the view is inflated; getCurrentGroups compares against it
     * to find a group that appeared later.
     */
    private Map<String, EMGroup> mLocalGroups = new HashMap<>();
    private String groupname;
    private String groupDesc;
    private String groupImage;

    public StartGroupChatSecondFragment() {

    }

    /**
     * For example, getInstance("Runners", "Weekend runs", "g/1.jpg") stores those three strings
     * under the PARAM_ keys.
     */
    public static StartGroupChatSecondFragment getInstance(String groupname, String groupDesc, String imageUrl) {
        StartGroupChatSecondFragment fragment = new StartGroupChatSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_GROUP_NAME, groupname);
        bundle.putString(PARAM_GROUP_DESC, groupDesc);
        bundle.putString(PARAM_GROUP_IMAGE, imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        View mViewInflater = inflater.inflate(R.layout.fragment_addgroupmember, null);
        ButterKnife.bind(this, mViewInflater);
        //将需要使用的数据保存为全局变量
        groupname = getArguments().getString(PARAM_GROUP_NAME);
        groupDesc = getArguments().getString(PARAM_GROUP_DESC);
        groupImage = getArguments().getString(PARAM_GROUP_IMAGE);

        mLocalGroups = HuanXinHelper.getInstance().getLocalAllGroups();
        return mViewInflater;
    }

    @Override
    protected void findViewById(View view) {
        // initView must run first, because initData's network callback calls notifyDataSetChanged
        // on mAdapter.
        initView();
        initData();

    }

    private void initData() {
        mMembers.clear();
        //先查找本地数据库，若有则用数据，如果没有则网络加载
        List<ExpandListGroup> mGroups = LiteOrmInstance.getSingleInstance().query(ExpandListGroup.class);
        // An empty cache triggers the server fetch; otherwise only the last cached group's friends
        // are shown.
        if (mGroups.size() < 1) {
            initContactData();
        } else {
            List<ExpandListChild> mFriends = mGroups.get(mGroups.size() - 1).getFriend();
            mMembers.addAll(mFriends);
        }

    }

    private void initView() {
        mBack.setOnClickListener(this);
        mBtnCreate.setOnClickListener(this);
        // Stays disabled until onItemClick records at least one selected friend.
        mBtnCreate.setEnabled(false);//不可用
        mAdapter = new StartGroupChatAdapter(getActivity(), mMembers,
                R.layout.item_addgroupmember);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                break;
            case R.id.tv_submit:
                //创建公开群
                mBtnCreate.setEnabled(false);
                StringBuilder chatIds = new StringBuilder();
                for (int i = 0; i < mSelectedUsers.size(); i++) {
                    // For example, ids a and b build "a,b," with a trailing comma, and that string
                    // is sent to the app server.
                    chatIds.append(mSelectedUsers.get(i) + ",");
                }

                String[] members = mSelectedUsers.toArray(new String[mSelectedUsers.size()]);
                // With an empty selection no request is made, and the button stays disabled.
                if (mSelectedUsers.size() > 0) {
                    ChatService mService = new ChatService(getActivity());
                    mService.requestCreatePublicGroup(groupname, groupDesc, members, true, new OnRequestListenerImpl() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            // The result is cast to the created EMGroup; its id is sent to the app
                            // server and also used as the chat target.
                            final EMGroup group = (EMGroup) result;
                            ChatService mService = new ChatService(getActivity());
                            // groupImage is the relative path from the first step and may be
                            // empty.
                            mService.requestCreatePublicGroupPhotoFromServer(BaseActivity.ddhid, groupname, group.getGroupId(), groupDesc, chatIds.toString(), groupImage, new OnRequestListenerImpl() {
                                @Override
                                public void onRequestSuccess(Object result) {
                                    mBtnCreate.setEnabled(true);
                                    Intent mIntent = new Intent(getActivity(), ChatActivity.class);
                                    mIntent.putExtra("chatType", ChatFragment.CHATTYPE_GROUP);
                                    mIntent.putExtra("userId", group.getGroupId());
                                    startActivity(mIntent);
                                    // Opens the group chat and finishes the host activity, so back
                                    // does not return to this screen.
                                    getActivity().finish();
                                }

                                @Override
                                public void onRequestFailed() {
                                    mBtnCreate.setEnabled(true);
                                    super.onRequestFailed();
                                }
                            });
                        }

                        @Override
                        public void onRequestFailed() {
                            mBtnCreate.setEnabled(true);
                            super.onRequestFailed();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Returns the first group in the chat SDK's list whose id is not in the mLocalGroups snapshot,
     * or null if every group was already known.
     */
    protected EMGroup getCurrentGroups() {
        EMGroup returnGroup = null;
        List<EMGroup> mGroups = EMGroupManager.getInstance().getAllGroups();
        for (int i = 0; i < mGroups.size(); i++) {
            if (!mLocalGroups.containsKey(mGroups.get(i).getGroupId())) {
                returnGroup = mGroups.get(i);
                break;
            }
        }
        return returnGroup;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The row's checked state in the ListView decides whether the friend id is added or
        // removed, and the adapter's select flag is set to match.
        if (mListView.isItemChecked(position)) {//选中时
            mListView.setItemChecked(position, true);
            mAdapter.setSelect(position, true);
            mSelectedUsers.add(mMembers.get(position).getFriendId());
        } else {//取消选中时
            mListView.setItemChecked(position, false);
            mAdapter.setSelect(position, false);
            // Because the id is a String, this calls remove(Object), which drops the first equal
            // id rather than an entry at an index.
            mSelectedUsers.remove(mMembers.get(position).getFriendId());
        }
        if (mSelectedUsers.size() < 1) {//没有选中任何好友，则不能新建群
            mBtnCreate.setEnabled(false);
        } else {//选中至少一个好友
            mBtnCreate.setEnabled(true);
        }
    }

    /**
     * 拉取联系人列表数据
     */
    private void initContactData() {
        // Only a success listener is passed, so a failed fetch leaves the list empty.
        new ChatService(getActivity()).getFriendList(BaseActivity.ddhid, new OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Object result) {
                List<ExpandListGroup> groups = (List<ExpandListGroup>) result;
                // The cache is wiped only when the server returns at least one group, but the
                // returned list is saved in either case.
                if (groups.size() > 0) {
                    LiteOrmInstance.getSingleInstance().delete(ExpandListGroup.class);
                    mGroupList.clear();
                }
                LiteOrmInstance.getSingleInstance().save(groups);//保存到数据库
                mGroupList.addAll(groups);
                EMContactManager.getInstance().getBlackListUsernames();
                //排序GroupList
                GroupComparator groupComparator = new GroupComparator();
                // GroupComparator decides which group comes first, and only that group's friends
                // are shown.
                Collections.sort(mGroupList, groupComparator);

                if (!mGroupList.isEmpty()) {
                    mMembers.addAll(mGroupList.get(0).getFriend());
                }
                // The adapter shows the new members from mMembers.
                mAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageEnd(NearByFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageStart(NearByFragment.class.getName());
    }
}
