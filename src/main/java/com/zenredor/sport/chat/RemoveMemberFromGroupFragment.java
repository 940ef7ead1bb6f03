/*
 * Lets a group owner pick members to remove. The member list from the arguments is filtered to
 * drop the current user and shown as checkable rows, and the submit button is enabled only while
 * at least one row is checked. Submitting removes the chosen ids from the chat group through
 * GroupChatAsynService. On success it reports the same ids to the app server. Once the server call
 * succeeds, it closes the progress dialog, refreshes an open GroupSettingActivity and asks the
 * host to go back.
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

import com.easemob.chat.EMChatManager;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.GroupMemberBean;
import com.zenredor.sport.chat.adatpter.RemoveGroupMemberAdapter;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.chat.service.GroupChatAsynService;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群主从群里移除成员：列出除自己以外的成员，勾选后提交
 */
public class RemoveMemberFromGroupFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String PARAM_GROUP_ID = "group_id";

    private ListView mListView;
    private TextView mBtnSubmit;
    private String groupId;
    /**
     * Holds only the members other than the current user, in the order passed in; list positions
     * index into it and selectedIds reads the selection from it.
     */
    private List<GroupMemberBean> mMembers = new ArrayList<GroupMemberBean>();
    private RemoveGroupMemberAdapter mAdapter;
    private GroupChatAsynService mService;

    /**
     * The members list goes into the arguments as a Serializable, so the List passed here must be
     * a serializable implementation such as ArrayList.
     */
    public static RemoveMemberFromGroupFragment getInstance(String groupId, List<GroupMemberBean> members) {
        RemoveMemberFromGroupFragment frag = new RemoveMemberFromGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_GROUP_ID, groupId);
        bundle.putSerializable("members", (Serializable) members);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_addgroupmember, null);
        groupId = getArguments().getString(PARAM_GROUP_ID);
        @SuppressWarnings("unchecked")
        List<GroupMemberBean> members = (List<GroupMemberBean>) getArguments().getSerializable("members");
        String me = EMChatManager.getInstance().getCurrentUser();
        // Cleared first so a second inflation of the view does not list each member twice.
        mMembers.clear();
        for (GroupMemberBean member : members) {
            if (!member.getId().equals(me)) {
                // Selection starts cleared for every member, whatever state the passed beans
                // carried.
                member.setSelected(false);
                mMembers.add(member);
            }
        }
        mService = new GroupChatAsynService(getActivity());
        return view;
    }

    @Override
    protected void findViewById(View view) {
        ImageView back = (ImageView) view.findViewById(R.id.action_back);
        back.setImageResource(R.drawable.icon_back_black);
        back.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.nav_title)).setText(R.string.chat_remove_member);
        mBtnSubmit = (TextView) view.findViewById(R.id.tv_submit);
        mBtnSubmit.setText(getString(R.string.chat_remove_member));
        mBtnSubmit.setOnClickListener(this);
        // 至少选一人才能提交
        mBtnSubmit.setEnabled(false);
        mListView = (ListView) view.findViewById(R.id.lv_sprotinterest);
        mAdapter = new RemoveGroupMemberAdapter(getActivity(), mMembers, R.layout.item_addgroupmember);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped row through the adapter, then re-derives the button state from the
        // whole list rather than counting taps.
        mAdapter.setSelect(position, !mMembers.get(position).isSelected());
        mBtnSubmit.setEnabled(selectedIds().length > 0);
    }

    private String[] selectedIds() {
        List<String> ids = new ArrayList<String>();
        for (GroupMemberBean member : mMembers) {
            if (member.isSelected()) {
                ids.add(member.getId());
            }
        }
        // Order follows mMembers; the array is empty when nothing is checked.
        return ids.toArray(new String[ids.size()]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                break;
            case R.id.tv_submit:
                final String[] ids = selectedIds();
                // Nothing is sent when no member is checked.
                if (ids.length < 1) {
                    break;
                }
                mContext.showProgressDialog(getString(R.string.dialog_title_del_member));
                // 先从环信群里移除，再告诉服务器
                mService.removeUserFromGroup(groupId, ids, new OnRequestSuccessListener() {
                    @Override
                    public void onRequestSuccess(Object obj) {
                        // Builds the comma-and-space list the server call takes: ids {"a","b","c"}
                        // become "a, b, c", and a single id gets no separator.
                        StringBuilder strs = new StringBuilder();
                        for (String id : ids) {
                            if (strs.length() > 0) {
                                strs.append(", ");
                            }
                            strs.append(id);
                        }
                        new ChatService(getActivity()).requestChangeGroupMembersFromServer(BaseActivity.ddhid, groupId,
                                strs.toString(), AddMemberToGroupFragment.GROUP_MEMBER_DELETE, new OnRequestSuccessListener() {
                                    @Override
                                    public void onRequestSuccess(Object obj) {
                                        // The dialog is closed here only after both steps succeed;
                                        // onPause also closes it so it does not outlive the
                                        // screen.
                                        mContext.dissmissProgressDialog();
                                        // mInstance is static and null when the settings screen is
                                        // not open, and the refresh is then skipped.
                                        if (GroupSettingActivity.mInstance != null) {
                                            GroupSettingActivity.mInstance.refresh();
                                        }
                                        mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                                    }
                                });
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mContext.dissmissProgressDialog();
    }
}
