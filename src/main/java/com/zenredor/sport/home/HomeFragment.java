/*
 * Shows the home screen's conversation list and sends each tap to the matching screen.
 * Conversations whose user name contains "public" open a public-account message screen, and group,
 * chat-room and single conversations open the chat activity with their chat type. A long press
 * deletes a conversation, then refreshes the list and the host's unread badge. The "more" icon
 * opens a popup for adding friends, joining a group, starting a group chat or viewing the
 * blacklist. The host activity must be a BaseActivity, and for deletion a HomeActivityNew.
 */
package com.zenredor.sport.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.MessageHelper;
import com.easemob.util.NetUtils;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.AddFriendActivity;
import com.zenredor.sport.chat.BlackListActivity;
import com.zenredor.sport.chat.ChatActivity;
import com.zenredor.sport.chat.ChatFragment;
import com.zenredor.sport.chat.PublicAccountMessageActivity;
import com.zenredor.sport.chat.StartGroupChatActivity;
import com.zenredor.sport.chat.db.InviteMessgeDao;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.BaseDialog;
import com.zenredor.sport.util.DialogAddGroup;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.view.guide.GuideManager;
import com.zenredor.sport.view.guide.GuideView;
import com.zenredor.sport.widget.IconMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * A simple {@link Fragment} subclass. Use the {@link HomeFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class HomeFragment extends ConversionBaseListFragment implements View.OnClickListener, IconMenu.OnMenuItemClickListener {

	
	public static final String MSG_PUBLIC_ACCOUNT = "com.zenredor.sport.home.public.msg";
	
	/**
	 * Reloaded from the local group cache on every group-conversation tap and looked up by the
	 * conversation's user name.
	 */
	private Map<String, EMGroup> groups;
	private TextView errorText;

	private ImageView actionBack;

	private ImageView actionMore;

	private TextView navTitle;


	/**
	 * Set in onAttach. onResume points the host's mFragment at this fragment, and the add-group
	 * dialog reads the account from it.
	 */
	private BaseActivity mContext;
	
	private ImageView mActionMore;
	private ImageView mActionBack;

	/**
	 * Use this factory method to create a new instance of this fragment.
	 * 
	 * @return A new instance of fragment HomeFragment.
	 */
	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public HomeFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
	}
	

	@Override
	protected void initView() {
		super.initView();
		
		// Both header icons route to onClick, which dispatches on the view id.
		getView().findViewById(R.id.action_more).setOnClickListener(this);
		getView().findViewById(R.id.action_back).setOnClickListener(this);
		
		getView().findViewById(R.id.action_more).setVisibility(View.VISIBLE);
		
		mActionMore = (ImageView) getView().findViewById(R.id.action_more);
		mActionBack = (ImageView) getView().findViewById(R.id.action_back);
		
	
		mActionMore.setOnClickListener(this);
		mActionMore.setVisibility(View.VISIBLE);
		mActionMore.setImageResource(R.drawable.icon_more_new_black);	
		
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
	
		mActionBack.setImageResource(R.drawable.icon_back_white);
		
		navTitle = (TextView) getView().findViewById(R.id.nav_title);
		navTitle.setText(getString(R.string.app_name));
		
		
		
		// 显示网络异常
		LinearLayout errorView = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
		// errorItemContainer comes from the base list fragment. The network error row is added to
		// it once here, and onConnectionDisconnected makes the container visible and sets the
		// row's text.
		errorItemContainer.addView(errorView);

		// The home screen has nothing to go back to, so the back arrow is hidden.
		mActionBack.setVisibility(View.GONE);

		errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);

	}

    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        mContext = (BaseActivity) activity;
    }
	
	public void showTop(){
		// Guide number 5 is anchored to the more icon. onHiddenChanged calls this when the
		// fragment becomes visible and that guide has never been shown.
		new GuideManager(getActivity(), 5).addView(mActionMore, 0).showTop(R.drawable.tip_msg, new GuideView.OnGuideChangedListener() {
			
			@Override
			public void onShowed() {
				
			}
			
			@Override
			public void onRemoved() {
				SharedPreferences sp = getActivity().getSharedPreferences("GuideManager", Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("GuideManager5", false);
				edit.apply();
			}
		});
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		// Registering the list makes a long press call onCreateContextMenu and then
		// onContextItemSelected.
		registerForContextMenu(conversationListView);
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation conversation = conversationListView.getItem(position);
				String username = conversation.getUserName();
				// Messages are marked read before any branch, so the conversation counts as read
				// even when a group tap returns early below.
				conversation.markAllMessagesAsRead();
				if(username.contains("public")){
					// The public-account id is the user name with every "public" removed, for
					// example "public42" gives "42".
					String gzid=username.replace("public", "");
					MessageHelper.getInstance(getActivity()).markPublicMessagesRead(gzid);
					
					Intent intent = new Intent();
					// Announces the read-state change so receivers of "action_contact_changed" can
					// refresh before the public-account screen opens.
					intent.setAction("action_contact_changed");
					getActivity().sendBroadcast(intent);
					Intent publicAccountIntent = new Intent(getActivity(), PublicAccountMessageActivity.class);
					publicAccountIntent.putExtra("gz_id", gzid);
					startActivity(publicAccountIntent);
				}else{
					Map<String, EaseUser> users = HuanXinHelper.getInstance().getContactList();
					// Tapping a conversation with the logged-in user only shows a toast and opens
					// nothing.
					if (username.equals(EMChatManager.getInstance().getCurrentUser()))
						Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
					else {
						// 进入聊天页面
						Intent intent = new Intent(getActivity(), ChatActivity.class);
						if (conversation.isGroup()) {
							// A chat room intent carries no userId.
							if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
								// it is a chat room
								intent.putExtra("chatType", ChatFragment.CHATTYPE_CHATROOM);
							} else {
								groups = HuanXinHelper.getInstance().getLocalAllGroups();
								EMGroup group = groups.get(username);
								
								// A group missing from the local cache opens no chat, although its
								// messages were already marked read above.
								if(group == null)
									return;
								
								// it is group chat
								intent.putExtra("chatType", ChatFragment.CHATTYPE_GROUP);
								intent.putExtra("userId", group.getGroupId());
							}

						} else {
							// it is single chat
							if (HuanXinHelper.getInstance().isInBlankList(username)) {
							}
							
							// The isFriend extra copies the contact's flag, or is 0 when the user
							// name is not in the local contact list.
							if(users.containsKey(username)){
								int isFriend = users.get(username).getIsFriend();
								intent.putExtra("isFriend", isFriend);
							}else{
								intent.putExtra("isFriend", 0);
							}
							
							intent.putExtra("chatType", ChatFragment.CHATTYPE_SINGLE);
							intent.putExtra("userId", username);
						}
						// The chat is started with request code 10001. onActivityResult only
						// passes the result to super.
						startActivityForResult(intent, 10001);
					}
				}
				
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();

	}

	@Override
	protected void onConnectionDisconnected() {
		super.onConnectionDisconnected();
		errorItemContainer.setVisibility(View.VISIBLE);
		// With a network connection the message blames the chat server. Without one, the final
		// text says the current network is the problem.
		if (NetUtils.hasNetwork(getActivity())) {
			if (errorText != null)
				errorText.setText(R.string.can_not_connect_chat_server_connection);
		} else {
			if (errorText != null)
				errorText.setText(R.string.can_not_connect_chat_server_connection);
			errorText.setText(R.string.the_current_network);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		boolean deleteMessage = false;
		// Only the delete_conversation item marks the event as handled and sets the flag passed as
		// deleteConversation's third argument.
		if (item.getItemId() == R.id.delete_conversation) {
			deleteMessage = true;
			handled = true;
		}
		// The conversation is found from the long-pressed row's position in the adapter context
		// menu info.
		EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		// 删除此会话
		EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), deleteMessage);
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
		// Invite-message records stored under the same user name are removed along with the
		// conversation.
		inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
		// The list is refreshed first, then the host activity recomputes its unread badge.
		refresh();

		// 更新消息未读数
		((HomeActivityNew) getActivity()).updateUnreadLabel();

		// Returns true for the delete item and lets super decide for any other item.
		return handled ? true : super.onContextItemSelected(item);
	}
	
	public void showPopup(View v, int resId) {
		// The popup is anchored to the tapped view, and this fragment receives its item clicks
		// through onMenuItemClick.
		IconMenu popup = new IconMenu(getActivity(), v);
		popup.setOnMenuItemClickListener(this);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(resId, popup.getMenu());
		popup.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			getActivity().finish();
			break;
		case R.id.action_more:
			showPopup(v, R.menu.menu_home);
			break;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add_friend://添加好友
			Intent intent = new Intent(getActivity(), AddFriendActivity.class);
			startActivity(intent);
			break;
		case R.id.action_add_group:
			
			// The dialog is set to the group type. Its positive button sends the entered text
			// together with the user id that PreferenceUtil keeps for the host's account.
			DialogAddGroup dialog = DialogAddGroup.getInstance(getActivity());
			dialog.setType(DialogAddGroup.DIALOG_TYPE_GOUP);
			dialog.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
				
				@Override
				public void onPositiveClickListener(View view, String content) {
					ChatService chatService = new ChatService(getActivity());
					
					chatService.requestAddGroup(PreferenceUtil.getUserDdhid(getActivity(), mContext.account), content, new OnRequestSuccessListener() {
						
						@Override
						public void onRequestSuccess(Object json) {
							
						}
					});
				}
			});
			dialog.showDialog();
			break;
		case R.id.action_start_group_talk:
			Intent intentGroupChat = new Intent(getActivity(), StartGroupChatActivity.class);
			startActivity(intentGroupChat);
			break;
		case R.id.action_stop_blacklist:
			Intent intentBlack = new Intent(getActivity(), BlackListActivity.class);
			startActivity(intentBlack);
			break;
		}
		// Returns false for every item, including the ones it handled.
		return false;
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the host's mFragment points at this fragment whenever it is in
        // front.
        mContext.mFragment = this;
        // Starts analytics page tracking under the class name. onPause ends it under the same
        // name.
        MobclickAgent.onPageStart(HomeFragment.class.getName()); 
    }
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			// Posting to the more icon runs the check after the current message-queue work, such
			// as pending layout, so the guide has a placed anchor.
			mActionMore.post(new Runnable() {
				
				@Override
				public void run() {
					// Shows guide 5 only while GuideManager reports it as never shown.
					if(GuideManager.isNeverShowed(getActivity(), 5)){
						showTop();
					}
				}
			});
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			Log.d("HomeFragment", "visiable" + isVisibleToUser);
		}
	}
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(HomeFragment.class.getName()); 
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
}
