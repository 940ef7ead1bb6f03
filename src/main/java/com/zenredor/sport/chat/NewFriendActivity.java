/*
 * Lists friend invitations read from the local invite message table, paired with user details that
 * ChatService fetches for the ids of those messages. Opening the screen sets the stored unread
 * count to 0. A long-press context menu deletes a message: accepted ones are removed locally at
 * once, while others are first rejected through the server and removed only when that request
 * succeeds.
 */
package com.zenredor.sport.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.adatpter.NewsFriendsMessaegAdapter;
import com.zenredor.sport.chat.bean.FriendInfo;
import com.zenredor.sport.chat.bean.InviteMessage;
import com.zenredor.sport.chat.db.InviteMessgeDao;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.action_back)
	ImageView mBack;
	@Bind(R.id.action_more)
	ImageView mActionMore;
	@Bind(R.id.lv_newfriends)
	XListView mListView;
	@Bind(R.id.nav_title)
	TextView mNavTitle;
	private List<InviteMessage> msgs;
	private InviteMessgeDao dao;
	private NewsFriendsMessaegAdapter mAdapter;
	private List<FriendInfo> mFriendInfos = new ArrayList<FriendInfo>();
	private ChatService service;
	private UserDao userDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new ChatService(this);
		userDao = new UserDao(this);
		setContentView(R.layout.fragment_newfriends);
		dao = new InviteMessgeDao(this);
		msgs = dao.getMessagesList();
		// The unread count is cleared as soon as the screen is created, whether or not the fetch
		// below succeeds.
		dao.saveUnreadMessageCount(0);
		String ids = HuanXinHelper.getInstance().getInviteMessagesIds(this, msgs);
		// With no ids, no request is made and the list gets no adapter.
		if (!TextUtils.isEmpty(ids)) {
			service.getFriendInviteMessage(ddhid, ids, new OnRequestSuccessListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onRequestSuccess(Object obj) {
					// The adapter is built only here, from the local messages and the fetched
					// details, and it is set on mListView, which ButterKnife.bind below assigns.
					mFriendInfos = (List<FriendInfo>) obj;
					mAdapter = new NewsFriendsMessaegAdapter(NewFriendActivity.this, msgs, mFriendInfos,
							R.layout.item_newfriends);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
			});
		}
		ButterKnife.bind(this);
		mBack.setOnClickListener(this);
		// The more button is hidden and disabled on this screen.
		mActionMore.setVisibility(View.INVISIBLE);
		mActionMore.setEnabled(false);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setFooterDividersEnabled(false);
		mNavTitle.setText(getString(R.string.app_new_friend));
		LayoutInflater.from(this).inflate(R.layout.em_context_menu_for_location, null);
		registerForContextMenu(mListView);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Adds the single delete entry, which is why onContextItemSelected treats any selection as
		// a delete.
		menu.add(0, 0, 0, "删除消息");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Context menu positions are one ahead of msgs indexes, so position 1 maps to msgs.get(0).
		InviteMessage message = msgs.get(info.position - 1);
		// A message with status BEAGREED needs no server call; a message with any other status is
		// rejected through the server before it is deleted.
		if (message.getStatus() == InviteMessage.InviteMesageStatus.BEAGREED) {
			dao.deleteMessage(msgs.get(info.position - 1).getFrom());
			mAdapter.removeItem(info.position - 1);
		} else {
			showProgressDialog();
			service.requestRejectInvitation(msgs.get(info.position - 1), new OnRequestListenerImpl() {
				@Override
				public void onRequestSuccess(Object obj) {
					super.onRequestSuccess(obj);
					dao.deleteMessage(msgs.get(info.position - 1).getFrom());
					mAdapter.removeItem(info.position - 1);
					dissmissProgressDialog();
				}

				@Override
				public void onRequestFailed() {
					// On failure the message stays in the list and only the progress dialog is
					// closed.
					super.onRequestFailed();
					dissmissProgressDialog();
				}
			}, ddhid);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			finish();
			break;
		default:
			break;
		}
	}
}
