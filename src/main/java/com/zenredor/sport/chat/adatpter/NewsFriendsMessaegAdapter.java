/*
 * Shows friend and group invitation messages and handles accepting them. convert matches each
 * message's sender against mFriendInfos to fill in the display name and avatar. It then shows an
 * agree button or a final status, depending on the invitation status. Pressing agree opens a
 * group-choice dialog and sends an accept request. When that request succeeds, a second request
 * runs; when that one succeeds too, the local contact store is updated, a "已成为好友" message is
 * saved, a contact-changed broadcast is sent and a toast is shown.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.chat.bean.FriendInfo;
import com.zenredor.sport.chat.bean.InviteMessage;
import com.zenredor.sport.chat.bean.InviteMessage.InviteMesageStatus;
import com.zenredor.sport.chat.db.InviteMessgeDao;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogChooseGroup;
import com.zenredor.sport.util.DialogChooseGroup.OnFriendAcceptedListener;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NewsFriendsMessaegAdapter extends CommonAdapter<InviteMessage> {

	/**
	 * Looked up by sender id in convert. It stays empty unless the four-argument constructor
	 * supplies it.
	 */
	List<FriendInfo> mFriendInfos = new ArrayList<FriendInfo>();
	private boolean isFriendInfo = false; // 是否包含真实信息
	/**
	 * Both DAOs are created in each constructor over the adapter's context. userDao is read and
	 * written when an acceptance succeeds.
	 */
	private InviteMessgeDao messgeDao;
	private UserDao userDao;

	/**
	 * ListView的适配器
	 * 
	 * @param mContext
	 * @param datas
	 *            各行将要显示的数据
	 * @param layoutId
	 *            各行的布局文件的资源Id
	 */
	public NewsFriendsMessaegAdapter(Context mContext,
			List<InviteMessage> datas, int layoutId) {
		super(mContext, datas, layoutId);
		EMChatManager.getInstance().getCurrentUser();
		userDao = new UserDao(mContext);
		// 初始化db
		messgeDao = new InviteMessgeDao(mContext);
	}

	public NewsFriendsMessaegAdapter(Context mContext,
			List<InviteMessage> datas, List<FriendInfo> friendInfos,
			int layoutId) {
		super(mContext, datas, layoutId);
		isFriendInfo = true;
		mFriendInfos = friendInfos;
		// 初始化db
		messgeDao = new InviteMessgeDao(mContext);
		userDao = new UserDao(mContext);
	}

	/**
	 * Removes the item from the adapter's backing list and redraws. An index outside the list
	 * makes List.remove throw IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		mDatas.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder holder, final InviteMessage item, int position) {
		// The sender id is shown first; friend_name is filled only if a matching FriendInfo
		// exists.
		holder.setText(R.id.name, item.getFrom());

		// Only agreedToYourRequestText, agreeText, agreedText and refusedText are used; the other
		// two lookups have their results discarded.
		String agreedToYourRequestText = mContext.getResources().getString(
				R.string.Has_agreed_to_your_friend_request);
		final String agreeText = mContext.getResources().getString(R.string.agree);
		mContext.getResources().getString(
				R.string.Request_to_add_you_as_a_friend);
		mContext.getResources().getString(
				R.string.Apply_to_the_group_of);
		final String agreedText = mContext.getResources().getString(
				R.string.Has_agreed_to);
		final String refusedText = mContext.getResources().getString(
				R.string.Has_refused_to);

		// 设置用户信息
		if (mFriendInfos.size() > 0) {
			// Linear scan over all infos. A row whose sender has no match leaves friend_name and
			// user_avatar as they were.
			for (int i = 0; i < mFriendInfos.size(); i++) {
				FriendInfo info = mFriendInfos.get(i);
				if (info.getId().equals(item.getFrom())) {
					holder.setText(R.id.friend_name, info.getNick_name());
					holder.setCircleImageUrl(R.id.user_avatar,
							info.getPhotoUrl());

				}
			}
		}

		// 设置按钮是否可见
		if (item.getStatus() == InviteMesageStatus.BEAGREED) { // 对方已同意你的好友请求
			holder.getView(R.id.user_status).setVisibility(View.INVISIBLE);
			holder.setText(R.id.message, agreedToYourRequestText);
		} else if (item.getStatus() == InviteMesageStatus.BEINVITEED
				|| item.getStatus() == InviteMesageStatus.BEAPPLYED) { // 邀请加入某群或对方请求加你为好友
																		// 等待同意
			holder.getView(R.id.user_status).setVisibility(View.VISIBLE);
			// Re-enabled because the AGREED and REFUSED branch disables this view, and a recycled
			// row may come from there.
			holder.getView(R.id.user_status).setEnabled(true);
			holder.setText(R.id.user_status, agreeText);

			// Only group invitations take the reason as message text; other pending rows show the
			// layout's default request text.
			holder.setText(R.id.message, mContext.getString(R.string.Request_to_add_you_as_a_friend));
			if (item.getStatus() == InviteMesageStatus.BEINVITEED) {
				// 有附言时显示附言
				if (!TextUtils.isEmpty(item.getReason())) {
					holder.setText(R.id.message, item.getReason());
				}
			}

			// 设置按钮的点击监听
			holder.getView(R.id.user_status).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							acceptInvitation((TextView) v, item);
						}
					});
		} else { // 已同意或已拒绝
			// Once an invitation is resolved, the button becomes a disabled plain label with no
			// background.
			if (item.getStatus() == InviteMesageStatus.AGREED) {
				holder.setText(R.id.user_status, agreedText);
				holder.getView(R.id.user_status).setEnabled(false);
				holder.getView(R.id.user_status).setBackground(null);
			} else if (item.getStatus() == InviteMesageStatus.REFUSED) {
				holder.setText(R.id.user_status, refusedText);
				holder.getView(R.id.user_status).setEnabled(false);
				holder.getView(R.id.user_status).setBackground(null);
			}
		}

	}

	/**
	 * 同意好友请求或者群申请
	 * 
	 * @param buttonAgree
	 * @param item
	 */
	protected void acceptInvitation(TextView buttonAgree,
			final InviteMessage item) {
		// A new ChatService is created for each acceptance; both requests below use the same
		// instance.
		final ChatService service = new ChatService(mContext);
		// Nothing is sent until the user confirms in this dialog, which supplies the chosen group
		// id and a remark.
		DialogChooseGroup dialog = DialogChooseGroup.getInstance(mContext);
		dialog.setOnAcceptListener(new OnFriendAcceptedListener() {
			@Override
			public void onFriendAccepted(final String groupId, final String remark) {
				final String username = EMChatManager.getInstance()
						.getCurrentUser();
				// Runs when the first accept request succeeds. It then sends accecptInvation with
				// the remark and chosen group, and the local updates happen only when that second
				// call succeeds.
				OnRequestSuccessListener listener = new OnRequestSuccessListener() {
					@Override
					public void onRequestSuccess(Object obj) {
						service.accecptInvation(username, remark,
								item.getFrom(), groupId,
								new OnRequestSuccessListener() {
									@Override
									public void onRequestSuccess(Object obj) {
										HuanXinHelper.getInstance()
												.getContactList();
										// A known contact is marked as a friend and replaced in
										// the store by deleting and saving it again. An unknown
										// sender is fetched from the server using the current
										// account's ddhid.
										EaseUser easeUser = userDao.getUser(item.getFrom());
										if(easeUser!=null){
											 easeUser.setIsFriend(1);
											 userDao.deleteContact(item.getFrom());
											 userDao.saveContact(easeUser);
										}else{
											 String ddhid = PreferenceUtil.getUserDdhid(mContext, PreferenceUtil.getCurrentAccount(mContext));
											 HuanXinHelper.getInstance()
											.getContactInfosFromServcer(ddhid,
													item.getFrom());
										}
										// Creates an incoming text message from the requester to
										// the current user, with a random UUID as its id, and
										// saves it locally so the chat with the new friend starts
										// with "已成为好友".
										EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
										message.setChatType(ChatType.Chat);
										message.setFrom(item.getFrom());
										message.setTo(EMChatManager.getInstance().getCurrentUser());
										message.setMsgId(UUID.randomUUID().toString());
										TextMessageBody txtBody = new TextMessageBody("已成为好友");
										message.addBody(txtBody);
										EMChatManager.getInstance().saveMessage(message);
										// Receivers of action_contact_changed are told to refresh
										// their contact views.
										Intent intent = new Intent();
										 intent.setAction("action_contact_changed");
										 mContext.sendBroadcast(intent);
										 
										 
										 DialogUtil.showToast(mContext,
													R.string.hint_add_friend_success);
									}
								});
					}
				};
				// 通知服务器同意该邀请
				service.requestAcceptInvitation(buttonAgree, item, listener,
						username);
			}
		});
		dialog.showDialog();

	}

	/**
	 * 拒绝好友请求或者群申请
	 * 
	 * @param buttonRefuse
	 * @param item
	 */
	protected void rejectInvitation(TextView buttonRefuse,
			final InviteMessage item) {
		final ChatService service = new ChatService(mContext);

	}
}
