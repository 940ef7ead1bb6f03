/*
 * Lets the user move one friend into another friend group. onCreate reads the friend id from the
 * arguments. findViewById wires the buttons and a single-choice list, then asks GroupService for
 * the locally stored groups; they arrive in onGroupAsynChangeListener, are sorted, and the
 * friend's current group is preselected. The highlighted row lives in FriendGroupAdapter's static
 * selectedPosition, which onItemClick, the load callback and the save button all share. Saving
 * sends the chosen group id through FriendService and leaves through the back uri; the add row
 * creates a group, stores it locally and appends it to the list.
 */
package com.zenredor.sport.chat;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.easeui.utils.LiteOrmInstance;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.chat.service.FriendService;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.home.GroupService;
import com.zenredor.sport.util.GroupComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//修改好友分组
public class ChangeGroupFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, GroupService.OnGroupsAsynListener{

	public static final String FRIEND_ID = "friendId";

	@Bind(R.id.action_back)ImageView mBack;
	@Bind(R.id.nav_title)TextView mNavTitle;
	@Bind(R.id.right_btn)TextView mBtnRight;
	@Bind(R.id.rl_add_new_group)RelativeLayout mLayoutAddGroup;
	@Bind(R.id.list_group)ListView mListView;
	
	protected ChatService chatService;
	private String mFriendId;
 	private FriendGroupAdapter mAdapter;
	private List<ExpandListGroup> mGroupList = new ArrayList<>();//所有分组
	private Map<String, ExpandListGroup> mSelectedGroup = new HashMap<>();
	private ExpandListGroup mGroup;
	private String mSelectedGroupId;

	/**
	 * The friend id is stored under FRIEND_ID, and onCreate reads it back from there, so the
	 * fragment must carry these arguments.
	 */
	public static ChangeGroupFragment getInstance(String friendId) {
		ChangeGroupFragment instance = new ChangeGroupFragment();
		Bundle bundle = new Bundle();
		bundle.putString(FRIEND_ID, friendId);
		instance.setArguments(bundle);
		return instance;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Emptied so that the addAll in onGroupAsynChangeListener starts from no entries rather
		// than stacking onto earlier ones.
		mGroupList.clear();
		mFriendId = getArguments().getString(FRIEND_ID);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_change_group, null);
		chatService = new ChatService(getActivity());
		ButterKnife.bind(this, view);
		return view;
	}
	
	/**
	 * The adapter wraps mGroupList itself, so later additions to the list show up after
	 * notifyDataSetChanged without a new adapter.
	 */
	@Override
	protected void findViewById(View view) {
		mBack.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mLayoutAddGroup.setOnClickListener(this);
		mAdapter = new FriendGroupAdapter(mContext, mGroupList, R.layout.item_group);
		// selectedPosition is a static on the adapter and outlives this fragment, so it is reset to
		// row 0 before the list is shown.
		FriendGroupAdapter.selectedPosition = 0;
		mListView.setAdapter(mAdapter);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(this);
		//从数据库获取分组
		GroupService.getInstance(getActivity()).getLocalGroupList().setOnGroupAsynListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
			break;
		case R.id.right_btn:
			// The update is only sent when there are at least two groups; with zero or one group
			// the button just goes back without any request.
			if(mGroupList.size() > 1){
				mContext.showProgressDialog(getString(R.string.dialog_title_update_group));
				// Index into the sorted list, so selectedPosition must match the order set by
				// GroupComparator in onGroupAsynChangeListener.
				final String groupId = mGroupList.get(FriendGroupAdapter.selectedPosition).getGroupId();
				// On success the dialog is dismissed, the shared isContactChanged flag on
				// HuanXinHelper is set, and the screen goes back.
				FriendService.getInstance(getActivity()).updateFriendGroup(BaseActivity.ddhid, mFriendId, groupId,
						new OnRequestSuccessListener() {
							
							@Override
							public void onRequestSuccess(Object obj) {
								mContext.dissmissProgressDialog();
								HuanXinHelper.getInstance().isContactChanged = true;
								mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
							}
						});
			}else
				mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
			break;
		case R.id.rl_add_new_group:
			// The new group is saved to the local LiteOrm database and appended at the end,
			// unsorted. It keeps the last index until the list is loaded and sorted again.
			GroupService.getInstance(getActivity()).addGroup(BaseActivity.ddhid)
				.setOnGroupListener(new GroupService.OnGroupChangeListener() {
					
					@Override
					public void onGroupChangeListener(ExpandListGroup group) {
						LiteOrmInstance.getSingleInstance().save(group);
						mGroupList.add(group);
						mAdapter.notifyDataSetChanged();
					}
				});
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox box = (CheckBox) view.findViewById(R.id.group_check);
		// The selection is kept only in the adapter's static field, and notifyDataSetChanged
		// redraws the rows so the check follows the tapped position.
		FriendGroupAdapter.selectedPosition = position;
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onGroupAsynChangeListener(List<ExpandListGroup> groups) {
		// A null result leaves the list and the selection as they are.
		if(groups != null){
			GroupComparator comparator = new GroupComparator();
			// Groups are appended, then the whole list sorted; row order after the sort is what
			// selectedPosition indexes.
			mGroupList.addAll(groups);
			Collections.sort(mGroupList, comparator);
			//获取当前的分组id
			if(mGroupList.size() >= 1){
				// Only the first group's friend list is searched for this friend, and the last
				// match wins. If the friend is not in it, mSelectedGroupId stays null and no row
				// is preselected. Example: the sorted groups are A, B, C; the friend appears in
				// A's list with friendGroupId equal to B's id; selectedPosition becomes 1.
				for(int i = 0; i < mGroupList.get(0).getFriend().size(); i++){
					ExpandListChild child = mGroupList.get(0).getFriend().get(i);
					if(child.getFriendId().equals(mFriendId))
						mSelectedGroupId = child.getFriendGroupId();
				}
				// The matching group's position becomes the preselected row; if none matches,
				// selectedPosition keeps its previous value.
				for(int i = 0; i < mGroupList.size(); i++){
					String groupId = mGroupList.get(i).getGroupId();
					if(groupId.equals(mSelectedGroupId))
						FriendGroupAdapter.selectedPosition = i;
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Left empty; this screen only uses the list form of the group result.
	 */
	@Override
	public void onGroupMapAsynListener(Map<String, ExpandListGroup> mLocalGroups) {
	}

}
