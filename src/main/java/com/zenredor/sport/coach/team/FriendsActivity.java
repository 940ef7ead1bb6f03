/*
 * A friend picker that lists friends in expandable groups and returns the ones chosen. The
 * intent's "type" is passed to the adapter as the selection mode. Its "teamIds" list gives the
 * current members, whose ids are gathered into teamIds. FriendPresenter loads friends for ddhid
 * and delivers them through loadFriends; in type 3, current members are preselected and locked.
 * Selections live in the adapter's mSelectedFriends map. Confirm returns the selected friends that
 * are not already members, together with the type, as RESULT_OK.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.ExpandGroupSelectAdapter;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.coach.team.bean.TeamMembers;
import com.zenredor.sport.coach.team.model.friends.FriendPresenter;
import com.zenredor.sport.coach.team.model.friends.IFriendsView;
import com.zenredor.sport.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendsActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
		IFriendsView, View.OnClickListener, ExpandGroupSelectAdapter.OnFriendsSelectedListener,
		ExpandGroupSelectAdapter.OnItemSelectedListener {
	@Bind(R.id.friend_num)
	TextView mSelectedFriendNum;
	@Bind(R.id.list_friends)
	ExpandableListView mExpandListView;
	@Bind(R.id.action_back)
	ImageView mBack;
	@Bind(R.id.iv_more)
	ImageView mBtnConfirm;
	private FriendPresenter mFriendPresenter;
	private ExpandGroupSelectAdapter mExpandGroupAdapter;
	/**
	 * The adapter gets this same list, so loadFriends refills it in place rather than replacing
	 * it, and getGroups exposes it to the presenter.
	 */
	private List<ExpandListGroup> mGroups = new ArrayList<>();
	private List<ExpandListChild> mChids = new ArrayList<>();
	private int selectFriendType = 0;
	private List<TeamMembers> teamMembersList;
	/**
	 * Used as a set of member ids: each key and its value are the same id.
	 */
	private ArrayMap<String, String> teamIds = new ArrayMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends);
		ButterKnife.bind(this);
		selectFriendType = getIntent().getIntExtra("type", 0);
		teamMembersList = (List<TeamMembers>) getIntent().getSerializableExtra("teamIds");
		if(teamMembersList != null) {
			for (int i = 0; i < teamMembersList.size(); i++) {
				teamIds.put(teamMembersList.get(i).getMemberId(), teamMembersList.get(i).getMemberId());
			}
			// The count shows 5 until loadFriends gets a non-empty list and writes the real
			// selected count.
			mSelectedFriendNum.setText("5");
		} else {
			teamIds.clear();
		}
		mFriendPresenter = new FriendPresenter(this);
		initView();
	}

	/**
	 * Adapter and listeners are set before loadFriends is requested, so delivered data has a list
	 * to fill.
	 */
	private void initView() {
		mExpandGroupAdapter = new ExpandGroupSelectAdapter(this, mGroups,
				R.layout.item_expandable_child_check, R.layout.item_expandable_group_check,
				selectFriendType);
		mExpandListView.setAdapter(mExpandGroupAdapter);
		mExpandGroupAdapter.setOnItemListenr(this);
		mExpandListView.setOnChildClickListener(this);
		mBack.setOnClickListener(this);
		mExpandGroupAdapter.setOnFriendSelectedListener(this);
		mBtnConfirm.setOnClickListener(this);
		mFriendPresenter.loadFriends(ddhid);

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Passes the opposite of the list's checked state at childPosition to the adapter;
		// returning false leaves the click to default handling.
		boolean flag = mExpandListView.isItemChecked(childPosition);
		mExpandGroupAdapter.setChildItemSelected(groupPosition, childPosition, !flag, selectFriendType);
		return false;
	}

	@Override
	public void showLoading() {
		showProgressDialog();
	}

	@Override
	protected void onStop() {
		Logger.d("onStop", "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Logger.d("onDestroy", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void stopLoading() {
		dissmissProgressDialog();
	}

	@Override
	public void showError(String msg) {
		showToast(msg);
	}

	@Override
	public void loadFriends(List<ExpandListGroup> mListGroup) {
		// An empty result is ignored, keeping the earlier groups and count.
		if (mListGroup.size() > 0) {
			mGroups.clear();
			mGroups.addAll(mListGroup);
			// Only in type 3 with known members, each friend whose id is a member is marked
			// selected, given the type, locked against change and added to the adapter's selected
			// map.
			if(selectFriendType == 3 && teamIds.size() > 0) {
				for (int i = 0; i < mListGroup.size(); i++) {
					ExpandListGroup mGroup = mListGroup.get(i);
					for(int j = 0;j<mGroup.getFriend().size();j++){
						ExpandListChild mChild = mGroup.getFriend().get(j);
						if(teamIds.containsKey(mChild.getFriendId())){
							mGroups.get(i).getFriend().get(j).setSelected(true);
							mGroups.get(i).getFriend().get(j).setMemberType(selectFriendType);
							mGroups.get(i).getFriend().get(j).setCanBeChanged(false);
							mExpandGroupAdapter.mSelectedFriends.put(mChild.getFriendId(), mChild);
						}
					}
				}
			}
			mExpandGroupAdapter.notifyDataSetChanged();
			// Safe here because the size check above guarantees at least one group.
			mExpandListView.expandGroup(0);
			mSelectedFriendNum.setText(String.valueOf(mExpandGroupAdapter.mSelectedFriends.size()));
			// The count is hidden when nothing is selected.
			if(mExpandGroupAdapter.mSelectedFriends.size() == 0) {
				mSelectedFriendNum.setVisibility(View.INVISIBLE);
			}else {
				mSelectedFriendNum.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public List<ExpandListGroup> getGroups() {
		return mGroups;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_back:
				finish();
				break;
			case R.id.iv_more:
				Intent intent = new Intent();
				List<ExpandListChild> mSelectedList = new ArrayList<>();
				// Existing members are skipped so only new picks are returned. Example: teamIds
				// {a} and selected {a, b} returns [b]; with no members, all selected are returned.
				Iterator<Map.Entry<String, ExpandListChild>> mIterator = mExpandGroupAdapter.mSelectedFriends.entrySet().iterator();
				while (mIterator.hasNext()) {
					Map.Entry<String, ExpandListChild> mEntry = mIterator.next();
					ExpandListChild mChild = mEntry.getValue();
					if(teamIds.size() > 0) {
						if(!teamIds.containsKey(mChild.getFriendId())){
							mSelectedList.add(mChild);
						}
					}else {
						mSelectedList.add(mChild);
					}
				}
				intent.putExtra("friends", (Serializable)mSelectedList);
				intent.putExtra("type", selectFriendType);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	@Override
	public void onFriendSelectedListener(String num) {
		// Integer.valueOf throws on a non-numeric string. Any count below 1 hides the label, and
		// the text is updated either way.
		if(Integer.valueOf(num) < 1) {
			mSelectedFriendNum.setVisibility(View.INVISIBLE);
		}else {
			mSelectedFriendNum.setVisibility(View.VISIBLE);
		}
		mSelectedFriendNum.setText(num);
	}

	@Override
	public void onItemSelectedListener(int position, boolean flag) {
		// Mirrors the adapter's selection into the list's checked state, which onChildClick reads
		// on the next tap.
		mExpandListView.setItemChecked(position, flag);
	}
}
