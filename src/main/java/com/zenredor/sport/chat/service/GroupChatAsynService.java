/*
 * Runs Easemob group-management calls from EMGroupManager through an AsyncWorkHandler and reports
 * each outcome to a listener or as a toast. Every public method follows one pattern. It puts the
 * group id into a map and builds an anonymous handler whose excute makes the SDK call (or a loop
 * of calls). excute then posts a Message whose what field is 1 on success or an error code on
 * EaseMobException, and handleMessage turns that code into a listener call or a toast. The only
 * shared state is the Context used for toasts; each call creates its own handler, so outcomes of
 * different calls never mix.
 */
package com.zenredor.sport.chat.service;

import android.content.Context;
import android.os.Message;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zenredor.sport.R;
import com.zenredor.sport.framework.AsyncWorkHandler;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 环信群聊相关服务类
 */
public class GroupChatAsynService {

	/**
	 * Used only to show failure and confirmation toasts from the handlers; the service keeps it
	 * for its whole life.
	 */
	private Context mContext;

	public GroupChatAsynService(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * 添加群成员
	 * @param groupId 群的id
	 * @param memberIds 成员id
	 * @param mListener 处理成功的回调
	 */
	public void addUsersToGroup(final String groupId, final String[] memberIds, final OnRequestSuccessListener mListener) {
		// The map is what doWork receives; excute only checks it is non-null and takes the group
		// id and members from the captured final parameters, never from the map.
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Codes are this class's own: 1 means the SDK call returned without throwing, and
				// 101 is the failure code used only by this method; any other what value is
				// ignored.
				if (msg.what == 1) {
					if (mListener != null) {
						// Adding members yields no data, so the listener gets an empty string; a
						// null listener just skips the callback, and no toast appears on success.
						mListener.onRequestSuccess("");
					}
				} else if (msg.what == 101) {
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_add_friend_to_group_failed);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				// A fresh Message is built for each call, and the outcome reaches handleMessage
				// through sendMessage rather than through the return value.
				Message message = new Message();
				if (null != map) {
					try {
						EMGroupManager.getInstance().addUsersToGroup(groupId, memberIds);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						// The exception is stored in obj, but handleMessage reads only what and
						// shows a fixed toast.
						message.what = 101;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				// The return value comes from the base class; the group call's outcome travels
				// only by message.
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
	
	
	/**
	 * 删除群成员
	 * @param groupId 群的id
	 * @param username 成员id
	 * @param mListener 处理成功的回调
	 */
	public void removeUserFromGroup(final String groupId,final  String[] username, final OnRequestSuccessListener mListener) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					if (mListener != null) {
						mListener.onRequestSuccess("");
					}
				} else if (msg.what == 102) {
					// Removal failures use code 102 and the same toast string as inviteUser,
					// joinGroup and several later methods.
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_add_friend_failed);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				if (null != map) {
					try {
						// Members are removed one SDK call at a time in array order. For
						// {"a","b","c"}, if removing "b" throws, "a" is already gone, "c" is never
						// tried, and code 102 is sent instead of 1. An empty array makes no SDK
						// calls and still reports success.
						for(int i = 0;i<username.length;i++){
							EMGroupManager.getInstance().removeUserFromGroup(groupId,username[i]);
						}
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 102;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
	
	/**
	 * 邀请群成员
	 * @param groupId 群的id
	 * @param memberIds 成员的id
	 * @param mListener 处理成功的回调
	 */
	public void inviteUser(final String groupId, final String[] memberIds, final OnRequestSuccessListener mListener) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					if (mListener != null) {
						mListener.onRequestSuccess("");
					}
				} else if (msg.what == 102) {
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_add_friend_failed);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				if (null != map) {
					try {
						// The third argument is passed as null, so nothing else accompanies the
						// invitation.
						EMGroupManager.getInstance().inviteUser(groupId, memberIds, null);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 102;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
	
	/**
	 * Joins a group directly. On success the listener is called first and then a request-sent
	 * toast appears; on failure code 104 shows a toast and the listener is not called.
	 */
	public void joinGroup(final String groupId, final OnRequestSuccessListener mListener) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					if (mListener != null) {
						mListener.onRequestSuccess("");
					}
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.hint_send_request_success);
				} else if (msg.what == 104) {
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_add_friend_failed);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				if (null != map) {
					try {
						EMGroupManager.getInstance().joinGroup(groupId);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 104;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
	
	/**
	 * Sends a join application carrying the given reason instead of joining at once; success and
	 * code 104 are handled exactly as in joinGroup.
	 */
	public void applyJoinToGroup(final String groupId, final String reason,final OnRequestSuccessListener mListener) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					if (mListener != null) {
						mListener.onRequestSuccess("");
					}
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.hint_send_request_success);
				} else if (msg.what == 104) {
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_add_friend_failed);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				if (null != map) {
					try {
						EMGroupManager.getInstance().applyJoinToGroup(groupId, reason);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 104;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
	
	/**
	 * 退出群组
	 */
	public void exitFromGroup(final String groupId, final OnRequestSuccessListener mListener) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					if (mListener != null) {
						mListener.onRequestSuccess("");
					}
				} else if (msg.what == 104) {
					// Failure shows only the generic operation-failed toast, and the listener is
					// not told, so a caller waiting on it gets no signal.
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_operate_failed);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				if (null != map) {
					try {
						EMGroupManager.getInstance().exitFromGroup(groupId);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 104;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
	
	/**
	 * 解散群组
	 */
	public void exitAndDeleteGroup(final String groupId, final OnRequestSuccessListener mListener) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					if (mListener != null) {
						mListener.onRequestSuccess("");
					}
				} else if (msg.what == 104) {
					// Only this method reports failure to the listener, by casting it to
					// OnRequestListenerImpl. A non-null listener of any other
					// OnRequestSuccessListener type makes that cast throw ClassCastException
					// inside handleMessage.
					if (mListener != null) {
						((OnRequestListenerImpl) mListener).onRequestFailed();
					}
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_operate_failed);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				if (null != map) {
					try {
						EMGroupManager.getInstance().exitAndDeleteGroup(groupId);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 104;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
	
	/**
	 * 修改群的名称
	 */
	public void changeGroupName(final String groupId, final String groupName, final OnRequestSuccessListener mListener) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					if (mListener != null) {
						mListener.onRequestSuccess("");
					}
				} else if (msg.what == 104) {
					// Rename failures have their own toast string; on success the listener gets an
					// empty string and no toast is shown.
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_change_groupname_failed);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				if (null != map) {
					try {
						EMGroupManager.getInstance().changeGroupName(groupId, groupName);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 104;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
	
	/**
	 * 屏蔽群组推送消息
	 */
	public void blockGroupMessage(final String groupId, final OnRequestSuccessListener mListener) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					if (mListener != null) {
						mListener.onRequestSuccess("");
					}
				} else if (msg.what == 104) {
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_block_group_chat_fail);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				if (null != map) {
					try {
						// Blocking and unblocking pushes are separate SDK calls with separate
						// failure toasts. Both reuse code 104, and the codes cannot collide
						// because each call owns its own handler.
						EMGroupManager.getInstance().blockGroupMessage(groupId);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 104;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
	
	/**
	 * 解除群组推送消息屏蔽
	 */
	public void unblockGroupMessage(final String groupId, final OnRequestSuccessListener mListener) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					if (mListener != null) {
						mListener.onRequestSuccess("");
					}
				} else if (msg.what == 104) {
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_unblock_group_chat_fail);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				if (null != map) {
					try {
						EMGroupManager.getInstance().unblockGroupMessage(groupId);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 104;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
	
	/**
	 * 把成员踢出群并把他加入到黑名单中
	 */
	public void blockUser(final String groupId,final String username, final OnRequestSuccessListener mListener) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					if (mListener != null) {
						mListener.onRequestSuccess("");
					}
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.hint_send_request_success);
				} else if (msg.what == 104) {
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_add_friend_failed);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				if (null != map) {
					try {
						// Takes a single username, unlike the array-based add and remove methods;
						// success also shows the request-sent toast.
						EMGroupManager.getInstance().blockUser(groupId, username);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 104;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
	
	/**
	 * 将指定用户从群的黑名单中移除
	 */
	public void unblockUser(final String groupId,final String username, final OnRequestSuccessListener mListener) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					if (mListener != null) {
						mListener.onRequestSuccess("");
					}
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.hint_send_request_success);
				} else if (msg.what == 104) {
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_add_friend_failed);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				if (null != map) {
					try {
						// Mirrors blockUser with the reverse SDK call, using the same success and
						// failure toasts and the same code 104.
						EMGroupManager.getInstance().unblockUser(groupId, username);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 104;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
	
	/**
	 * 获取群的黑名单用户列表
	 */
	public void getBlockedUsers(final String groupId, final OnRequestSuccessListener mListener) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("groupId", groupId);

		new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					if (mListener != null) {
						// Unlike every other method here, success passes msg.obj, the value
						// returned by getBlockedUsers, to the listener instead of an empty string.
						mListener.onRequestSuccess(msg.obj);
					}
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.hint_send_request_success);
				} else if (msg.what == 104) {
					DialogUtil.showToast(GroupChatAsynService.this.mContext, R.string.error_add_friend_failed);
				}

			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				if (null != map) {
					try {
						// The SDK result goes into obj before what is set. On failure obj is
						// overwritten with the exception, which handleMessage does not forward.
						message.obj = EMGroupManager.getInstance().getBlockedUsers(groupId);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 104;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			}

		}.doWork(userInfo);
	}
}
