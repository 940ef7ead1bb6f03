/*
 * Shows the locally stored friend list, one section per friend group, plus an unread count on the
 * new-friend entry, and opens the new-friend and account lists on tap. onBindData creates the wait
 * dialog and database helper, registers a receiver on the BROAD action and draws the list; the
 * receiver is removed in onDestroy. If the database holds neither friends nor groups, friends are
 * fetched through Tools.loadFriends under the wait dialog. A FLASH_FRIEND_LIST broadcast then
 * redraws with showNofriend set, so an empty result clears the list instead of starting another
 * load.
 */
package com.zenredor.sport.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltalia.frame.BindFragment;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activity.MyAccountActivityList;
import com.zenredor.sport.activity.NewFriendActivity;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.item.AllFriendGroupItem;
import com.zenredor.sport.item.AllFriendItem;
import com.zenredor.sport.listener.ItemClickListener;
import com.zenredor.sport.tools.Tools;
import com.zenredor.sport.widget.ScrollVerWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllFriendFragment extends BindFragment{
	public static final int NEW_FRIEND = 0;
	public static final int FLASH_FRIEND_LIST = 1;
	public static final String BROAD = SystemParams.PACKAGE_NAME+".fragment.AllFriendFragment";

	@XML(id=R.id.scroll_v)
	private ScrollVerWidget v_scroll;
	@XML(id=R.id.msg_v)
	private AllFriendItem v_msg;
	@XML(id=R.id.public_v)
	private AllFriendItem v_public;
	
	@XML(id=R.id.all_friend_v)
	private AllFriendGroupItem v_all_friend;
	@XML(id=R.id.groups_ly)
	private LinearLayout ly_groups;
	@XML(id=R.id.main_ly)
	private FrameLayout ly_main;
	

	private SQLite sqlite;
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The default 0 equals NEW_FRIEND, so a broadcast without BROAD_TYPE refreshes the
			// unread count; unknown types are ignored.
			int type = intent.getIntExtra("BROAD_TYPE", 0);
			switch (type) {
			case NEW_FRIEND:
				v_msg.setMsgCount(getUnreadAddressCountTotal());
				break;
			case FLASH_FRIEND_LIST:
				Log.e("", "AllFriendFragment~~~~~~~~~~~~~~~~~~~~~~~~~~~~~FLASH_FRIEND_LIST");
				d_wait.hide();
				initFriendListUI(true);
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setContentView(inflater, R.layout.fragment_all_friend, container);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onBindData() {
		// The dialog is created and added to the main layout only once, even if binding runs
		// again.
		if(d_wait == null){
			d_wait = new WaitDialog(getActivity());
			d_wait.addTo(ly_main);
		}
		sqlite = new SQLite(getActivity(), "sport_db");
		v_scroll.setSlideWidget(slide);
		IntentFilter filter = new IntentFilter(BROAD);
		getActivity().registerReceiver(receiver, filter);
		v_msg.setMsgCount(getUnreadAddressCountTotal());
		
		initFriendListUI(false);
	}

	@Override
	public void onBindListener() {
		v_msg.setClick(new ItemClickListener() {
			
			@Override
			public void click(View v) {
				System.out.println("------------------------------------v_msg");
				startActivity(new Intent(getActivity(),NewFriendActivity.class));
				getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});
		
		v_public.setClick(new ItemClickListener() {
			
			@Override
			public void click(View v) {
				System.out.println("------------------------------------v_public");
				startActivity(new Intent(getActivity(),MyAccountActivityList.class));
				getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});
	}

	private int getUnreadAddressCountTotal() {
		int unreadAddressCountTotal = 0;
		// The count comes from the contact entry keyed item_new_friends; without that entry it is
		// 0.
		if(SportApplication.getInstance().getContactList().get("item_new_friends") != null)
			unreadAddressCountTotal = SportApplication.getInstance().getContactList().get("item_new_friends").getUnreadMsgCount();
		return unreadAddressCountTotal;
	}
	
	private void initFriendListUI(boolean showNofriend){
		try {
			final JSONArray arr = sqlite.getAllFriends();
			final JSONArray groupsArr = sqlite.getGroups();
			/*没有好友也没有分组时 去更新好友列表*/
			if(arr.length() == 0
					&& groupsArr.length() == 0){
				// After a reload, empty data just clears the views; on first display it starts a
				// load instead.
				if(showNofriend){
					v_all_friend.removeAllFriends();
					ly_groups.removeAllViews();
				}else{
					d_wait.show();
					Tools.loadFriends(getActivity());
				}
			}
			else{
				// The views are cleared before refilling, so a redraw does not duplicate friends
				// or groups.
				v_all_friend.removeAllFriends();
				v_all_friend.addFriend(arr);
				ly_groups.removeAllViews();
				for(int i=0;i<groupsArr.length();i++){
					final JSONObject js = groupsArr.getJSONObject(i);
					AllFriendGroupItem v_group = new AllFriendGroupItem(getActivity());
					v_group.setName(js.getString("groupName"));
					ly_groups.addView(v_group);
					// Each group gets its own item, named by groupName and filled with the friends
					// the database returns for its groupId.
					v_group.addFriend(sqlite.getFriendsByGroup(js.getString("groupId")));
				}
			}
		} catch (JSONException e) {
			// A malformed row stops the loop, leaving the groups added so far on screen.
			e.printStackTrace();
		}
	}
}
