/*
 * Shows the group chats fetched for ddhid in a list and opens a group conversation on tap.
 * onCreate binds the views, attaches an adapter over mGroupList and starts a fetch. The fetch
 * callback replaces the list contents, saves them locally and refreshes the adapter. The static
 * instance lets other code call refresh while the activity exists.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.chat.EMGroup;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.GroupBean;
import com.zenredor.sport.chat.adatpter.GroupsAdapter;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.OnRequestListenerImpl;

import java.util.ArrayList;
import java.util.List;

public class GroupChatListActivity extends BaseActivity implements View.OnClickListener
{
	@Bind(R.id.action_back)
	ImageView mBack;

	@Bind(R.id.nav_title)
	TextView mNavTitle;

	@Bind(R.id.list_group_chat)
	ListView mListView;

	private GroupsAdapter mAdapter;

	protected List<EMGroup> grouplist;

	/**
	 * Changed in place by the fetch callback and never reassigned; the item click handler reads it
	 * by position.
	 */
	private List<GroupBean> mGroupList = new ArrayList<>();

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity is
	 * alive.
	 */
	public static GroupChatListActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_groupchat);
		ButterKnife.bind(this);
		instance = this;
		mNavTitle.setText(getString(R.string.app_group_chat));
		mAdapter = new GroupsAdapter(this, mGroupList, R.layout.item_groupchat);
		mListView.setAdapter(mAdapter);
		mBack.setOnClickListener(this);
		getGroupList();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(GroupChatListActivity.this, ChatActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("chatType", ChatFragment.CHATTYPE_GROUP);
				// The position indexes mGroupList directly. The group id is passed as the chat's
				// userId along with the group chat type.
				intent.putExtra("userId", mGroupList.get(position).getGroupId());
				startActivity(intent);
			}

		});
	}

	private void getGroupList()
	{
		ChatService service = new ChatService(this);
		service.getGroupChatList(ddhid, new OnRequestListenerImpl()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestSuccess(Object obj)
			{
				List<GroupBean> groupList = (List<GroupBean>) obj;
				// A null result leaves the current list and saved data untouched, and
				// super.onRequestSuccess still runs in both cases.
				if (null != obj)
				{
					mGroupList.clear();
					mGroupList.addAll(groupList);
					LiteOrmInstance.getSingleInstance().save(mGroupList);
					mAdapter.notifyDataSetChanged();
				}
				super.onRequestSuccess(obj);
			}

		});

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		instance = null;
	}

	public void refresh()
	{
		getGroupList();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.action_back:
			finish();
			break;
		default:
			break;
		}
	}
}
