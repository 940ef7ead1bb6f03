/*
 * Wraps the app's chat operations along two paths: calls into the EaseMob chat SDK, and HTTP calls
 * to the app server made through the inherited request method. Each SDK wrapper makes its blocking
 * call inside excute of an anonymous AsyncWorkHandler. It encodes the outcome as a Message what
 * code, 1 for success and another value for failure, and handleMessage reacts with toasts, view
 * changes or listener calls. Each server wrapper fills RequestParams and tags the call with a
 * REQUEST_* constant; all but the area and sport-interest lookups send ddhid plus an FKEY derived
 * from it. parseData overrides the base-class hook and receives the response text with that tag.
 * It parses a ResultBean, treats code 0 as success, and switches on the tag to pick what to parse
 * from the data field and which callback or toast to use.
 */
package com.zenredor.sport.chat.service;

import android.content.ContentValues;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.loopj.android.http.RequestParams;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.account.BaseService;
import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.bean.FriendBean;
import com.zenredor.sport.bean.GroupBean;
import com.zenredor.sport.bean.GroupInfoBean;
import com.zenredor.sport.bean.GroupMemberInfo;
import com.zenredor.sport.bean.ProvinceDataRegist;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.bean.UserProfileBean;
import com.zenredor.sport.chat.EMCallBackImpl;
import com.zenredor.sport.chat.bean.FriendInfo;
import com.zenredor.sport.chat.bean.InviteMessage;
import com.zenredor.sport.chat.db.InviteMessgeDao;
import com.zenredor.sport.framework.AsyncWorkHandler;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.Base64Util;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatService extends BaseService {

	/**
	 * Held weakly so the service does not keep a Context such as an Activity alive. get() returns
	 * null once it is collected, which is why toasts and listener calls are wrapped in null
	 * checks. Some parseData failure branches also cast this Context to BaseActivity.
	 */
	private WeakReference<Context> mContext;
	/**
	 * Request-type tags passed to request(). parseData switches on the same values, so each must
	 * stay distinct, and a new server call needs both a constant here and a case there. The public
	 * ones can also be referenced from outside this class.
	 */
	private static final int REQUEST_FRIEND_LIST = 201;// 好友列表
	private static final int REQUEST_FRIEND_SEARCH = 202;// 根据关键词搜索好友
	private static final int REQUEST_FRIEND_SEARCH_BY_AREA = 203;// 根据地区或运动项目搜索好友
	private static final int REQUEST_FRIEND_SEARCH_NEAR_BY = 204;// 搜索附近的人
	private static final int REQUEST_FRIEND_INFO_BY_DDHID = 205;// 根据搭倒货id搜索用户信息
	private static final int REQUEST_ADD_GROUPS = 206;// 添加新分组
	public static final int REQUEST_AREA_INFOS = 207;// 获取省市区信息
	public static final int REQUEST_SPORT_INTEREST = 208;// 获取运动项目管理
	public static final int REQUEST_ADD_REMOVE_BLNKLIST = 209;// 加入或移除黑名单
	private static final int REQUEST_NEW_FRIEND_LIST = 210;// 批量请求好友信息
	private static final int REQUEST_FRIEND_AGREE = 211;// 同意好友请求
	private static final int REQUEST_CHANGE_MEMBER_OF_GROUP = 212;// 添加、删除群成员
	private static final int REQUEST_CHANGE_GROUP_NAME = 213;// 改变群名的名字
	private static final int REQUEST_DISSOLVE_GROUP = 214;// 解散群
	private static final int REQUEST_EXIT_GROUP = 215;// 退出群聊
	private static final int REQUEST_CREATE_GROUP_CHAT = 216;// 创建群聊
	private static final int REQUEST_CHANGE_GROUP_DESC = 217;// 改变群备注或者描述
	private static final int REQUEST_GET_BLANK_LIST = 218;// 获取黑名单
	private static final int REQUEST_UPDATE_FRIEND_INFOS = 219;// 更新好友信息
	private static final int REQUEST_GROUP_INFO = 220;// 获取某个群的详细信息
	private static final int REQUEST_REMOVE_MEMBER = 221;// 移除群成员
	private static final int REQUEST_ADD_MEMBER = 222;// 添加群成员
	private static final int REQUEST_CONTACT_CHANGE_GROUP_NAME = 223;// 修改联系人分组名称
	private static final int REQUEST_CONTACT_DELETE_GROUP = 224;// 删除联系人分组
	private static final int REQUEST_MY_GROUP = 225;// 分组群聊
	private static final int REQUEST_VERSION = 226;// 获取版本号
	private static final int REQUEST_GROUP_MEMBER = 227;// 获取群成员
	private static final int REQUEST_UPLOAD_THUMB = 228;// 上传缩略图
	private static final int REQUEST_CREATE_GROUP_CHAT_PHOTO = 230;// 创建群聊(带图片)
	private static final int REQUEST_UPDATE_GROUP_PHOTO = 232;// 修改群头像

	/**
	 * Hands the Context to BaseService and keeps a separate weak reference for this class's own
	 * toasts, string lookups and DAO construction.
	 */
	public ChatService(Context mContext) {
		super(mContext);
		this.mContext = new WeakReference<Context>(mContext);
	}
	/**
	 * 添加好友请求
	 * 
	 * @param username
	 *            好友聊天ddhid
	 * @param reqMessage
	 *            请求内容
	 */
	public void requestAddFriend(String username, String reqMessage) {
		// The two values reach the worker through the map given to doWork, rather than through
		// captured final parameters as in the other SDK wrappers.
		HashMap<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("username", username);
		userInfo.put("reqMessage", reqMessage);
		new AsyncWorkHandler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			
				// Codes 1 and 101 are local to this anonymous handler and only have to match what
				// excute sends. No listener is told the outcome; the caller only sees a toast.
				if (msg.what == 1) {
					if (mContext.get() != null) {
						DialogUtil.showToast(
								mContext.get(), R.string.hint_send_request_success);
					}

				} else if (msg.what == 101) {
					if (mContext.get() != null) {
						DialogUtil.showToast(
								mContext.get(), R.string.error_add_friend_failed);
					}
				}
			}

			public Object excute(Map<String, String> map) {
				Message message = new Message();
				// With a null map nothing is sent, so neither toast appears.
				if (map != null) {
					try {
						EMContactManager.getInstance().addContact(
								map.get("username"), map.get("reqMessage"));
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 101;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			};

		}.doWork(userInfo);

	}
	/**
	 * 创建群聊
	 */
	public void requestCreatePublicGroup(
			final String groupName, final String groupDesc,
			final String[] groupMembers, final boolean isAgree, final OnRequestListenerImpl mListener) {
		// Unlike the contact wrappers, the created EMGroup travels in msg.obj, so handleMessage
		// can give it to the listener.
		new AsyncWorkHandler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					EMGroup mGroup = (EMGroup) msg.obj;
					// Both the success and the failure listener calls sit inside the Context
					// check, so once the Context is collected the caller hears nothing back.
					if (mContext.get() != null) {
						DialogUtil.showToast(
								mContext.get(), R.string.hint_creating_group_chat);
						mListener.onRequestSuccess(mGroup);
					}

				} else if (msg.what == 110) {
					if (mContext.get() != null) {
						DialogUtil.showToast(
								mContext.get(), R.string.hint_creating_group_chat_fail);
						mListener.onRequestFailed();
					}
				}
			}

			public Object excute(Map<String, String> map) {
				Message message = new Message();
				try {
					// All arguments come from captured final parameters, so doWork(null) is enough
					// and excute needs no null guard on the map.
					EMGroup mGroup = EMGroupManager.getInstance()
							.createPrivateGroup(groupName, groupDesc,
									groupMembers, isAgree, 2000);
					message.obj = mGroup;
					message.what = 1;
					sendMessage(message);
				} catch (EaseMobException e) {
					message.what = 110;
					message.obj = e;
					sendMessage(message);
					e.printStackTrace();
				}
				return super.excute(map);
			};

		}.doWork(null);

	}
	/**
	 * 添加黑名单
	 * 
	 * @param username
	 *            需要添加黑名单好友ddhid
	 * @param isAgree
	 *            提示是否添加
	 */
	public void requestAddToBlackList(final String username,
			final boolean isAgree, final OnRequestSuccessListener mListener) {
		new AsyncWorkHandler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
						
					if (mContext.get() != null) {
						DialogUtil.showToast(
								mContext.get(), R.string.hint_add_black_success);
					}
					// Called on success even when the Context is gone, and given the handler's
					// Message itself, whose what is 1. On failure (code 1011) only a toast appears
					// and the listener is not called.
					mListener.onRequestSuccess(msg);
				} else if (msg.what == 1011) {
					if (mContext.get() != null) {
						DialogUtil.showToast(
								mContext.get(), R.string.error_add_friend_failed);
					}
				}
			}

			public Object excute(Map<String, String> map) {
				Message message = new Message();
				try {
					EMContactManager.getInstance().addUserToBlackList(
							username, isAgree);
					message.what = 1;
					sendMessage(message);
				} catch (EaseMobException e) {
					message.what = 1011;
					message.obj = e;
					sendMessage(message);
					e.printStackTrace();
				}
				return super.excute(map);
			};

		}.doWork(null);

	}
	/**
	 * 将其移除黑名单
	 */
	public void requestDeleteFromBlackList(final String username, final EMCallBackImpl callback) {
		 // A null callback is allowed on both paths. Success reaches the callback whether or not
		 // the Context is alive, but onError(1, "") is only reached while the Context still
		 // exists.
		 new AsyncWorkHandler() {
		 public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (mContext.get() != null) {
						DialogUtil.showToast(
								mContext.get(), R.string.hint_delete_black_success);
					}
					if (callback != null) {
						callback.onSuccess();
					}
				} else if (msg.what == 110) {
					if (mContext.get() != null) {
						DialogUtil.showToast(
								mContext.get(), R.string.hint_delete_black_fail);
						if (callback != null) {
							callback.onError(1, "");
						}
					}
				}
			}

			public Object excute(Map<String, String> map) {
				Message message = new Message();
				// The empty HashMap passed to doWork only satisfies this check; the username comes
				// from the captured parameter.
				if (map != null) {
					try {
						EMContactManager.getInstance().deleteUserFromBlackList(
								username);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 110;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
				}
				return super.excute(map);
			};

		}.doWork(new HashMap<String, String>());

	}
	/**
	 * 向群主申请加入创建的群
	 * @param requestMsg
	 *             申请理由
	 */
	public void requestApplyToJoinGroup(final String groupId,
			final String requestMsg) {
		  // Reports only through toasts; no listener is taken, so callers cannot react to the
		  // outcome.
		  new AsyncWorkHandler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 1) {
						if (mContext.get() != null) {	
							DialogUtil.showToast(
											mContext.get(),
										R.string.hint_send_request_join_group_success);
						}
					} else if (msg.what == 110) {
						if (mContext.get() != null) {
							DialogUtil.showToast(
									mContext.get(), R.string.error_add_friend_failed);
						}
					}
				}
				public Object excute(Map<String, String> map) {
					Message message = new Message();
					// As in requestDeleteFromBlackList, the empty map given to doWork lets the
					// call through this guard, and groupId and requestMsg come from captured
					// parameters.
					if (map != null) {
						try {
							EMGroupManager.getInstance().applyJoinToGroup(groupId, requestMsg);
							message.what = 1;
							sendMessage(message);
						} catch (EaseMobException e) {
							message.what = 110;
							message.obj = e;
							sendMessage(message);
							e.printStackTrace();
						}
					}
					return super.excute(map);
				};
			}.doWork(new HashMap<String, String>());

	}
	/**
	 * 接受好友请求
	 */
	public void requestAcceptInvitation(final TextView view, final InviteMessage msg, final OnRequestSuccessListener mListener, String ddhid) {
		// The DAO and the status texts are set up only while the Context is alive. If it has been
		// collected, the method returns without touching the SDK or the database.
		if (mContext.get() != null) {
			final InviteMessgeDao messgeDao = new InviteMessgeDao(mContext.get());
			mContext.get().getResources().getString(
					R.string.Are_agree_with);

			// Resolved here on the calling thread and captured, so handleMessage can update the
			// view without reading the Context again.
			final String agreedText = mContext.get().getResources().getString(
					R.string.Has_agreed_to);

			final String agreeFailedText = mContext.get().getResources().getString(
					R.string.Agree_with_failure);
			// Started through doWork, so the SDK call and the db update run off the calling
			// thread. The outcome reaches handleMessage through sendMessage.
			new AsyncWorkHandler() {
				// Inside this method msg is the handler's Message, which hides the InviteMessage
				// parameter. The listener therefore receives the Message, not the invitation.
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 1) {
						// The view becomes a plain label: its text is replaced, its background
						// removed and it is disabled, so it cannot be pressed again for this
						// invitation.
						view.setText(agreedText);
						view.setBackgroundDrawable(null);
						view.setEnabled(false);
						mListener.onRequestSuccess(msg);
					} else if (msg.what == 110) {
						DialogUtil.showToast(
								mContext.get(), agreeFailedText);
					}
				}

				public Object excute(Map<String, String> map) {
					Message message = new Message();
					try {
						// Here msg is the InviteMessage, since excute has no parameter of that
						// name. An empty group id means a contact invitation from msg.getFrom().
						// Otherwise it is msg.getFrom()'s application to join that group, accepted
						// for that group.
						if (TextUtils.isEmpty(msg.getGroupId())) // 接受邀请
							EMChatManager.getInstance().acceptInvitation(
									msg.getFrom());
						else
							// 同意加群申请
							EMGroupManager.getInstance().acceptApplication(
									msg.getFrom(), msg.getGroupId());
						// The status changes in memory and in the database only after the SDK call
						// returned without an exception. If the call throws, both are skipped and
						// code 110 is sent instead.
						msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
						// 更新db
						ContentValues values = new ContentValues();
						// Stored as the enum ordinal, so reordering the InviteMesageStatus
						// constants would change the meaning of rows already saved.
						values.put(
								"status",
								msg.getStatus().ordinal());
						// The row is matched by the invitation's id, and only its status column is
						// written.
						messgeDao.updateMessage(msg.getId(), values);

						message.what = 1;
						sendMessage(message);

					} catch (EaseMobException e) {
						message.what = 110;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
					return super.excute(map);
				};

			}.doWork(null);
		}

	}

	/**
	 * 拒绝好友请求
	 */
	public void requestRejectInvitation(
			final InviteMessage msg, final OnRequestListenerImpl mListener, String ddhid) {
		// Does nothing if the Context is already gone. Unlike the accepting overload, the outcome
		// goes only to the listener, with no toast or view change.
		if (mContext.get() != null) {
			final InviteMessgeDao messgeDao = new InviteMessgeDao(mContext.get());
			mContext.get().getResources().getString(
					R.string.Are_agree_with);

			mContext.get().getResources().getString(
					R.string.Has_agreed_to);

			mContext.get().getResources().getString(
					R.string.Agree_with_failure);
			new AsyncWorkHandler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 1) {
						// As in the accept path, msg here is the handler's Message. An SDK
						// exception maps to onRequestFailed.
						mListener.onRequestSuccess(msg);
					} else if (msg.what == 110) {
						mListener.onRequestFailed();
					}
				}

				public Object excute(Map<String, String> map) {
					Message message = new Message();
					try {
						// Only a contact invitation (empty group id) is refused through the SDK.
						// For a group application no SDK call is made, yet the stored status still
						// becomes REFUSED and success is reported.
						if (TextUtils.isEmpty(msg.getGroupId()))
							EMChatManager.getInstance().refuseInvitation(
									msg.getFrom());
						msg.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
						// 更新db
						ContentValues values = new ContentValues();
						values.put(
								"status",
								msg.getStatus().ordinal());
						// Same ordinal-based status write as on acceptance, keyed by the
						// invitation id.
						messgeDao.updateMessage(msg.getId(), values);
						message.what = 1;
						sendMessage(message);
					} catch (EaseMobException e) {
						message.what = 110;
						message.obj = e;
						sendMessage(message);
						e.printStackTrace();
					}
					return super.excute(map);
				};

			}.doWork(null);
		}

	}
	/**
	 * 接受好友请求
	 */
	public void accecptInvation(String ddhid, String remark, String friendId, String groupId, final OnRequestSuccessListener mListener) {
		// Server-side counterpart of accepting a friend request. The reply is handled in parseData
		// under REQUEST_FRIEND_AGREE, which passes the data string to the listener and then toasts
		// the server message, only when the code is 0 and the listener is non-null.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		// The remark is sent as name_bz without encoding, unlike the group names and remarks
		// further down, which pass through Base64Util.encode_encode.
		params.put("name_bz", remark);
		params.put("groupId", groupId);
		params.put("friendId", friendId);
		request(UrlDataUtil.request_add_friend_agree, params, REQUEST_FRIEND_AGREE, mListener);
	}
	/**
	 * 拒绝好友请求
	 */
	public void requestRejectInvitation(final TextView view,
			final InviteMessage msg, String ddhid) {
		// Overload chosen by its leading TextView parameter. It reports through that view and a
		// toast instead of a listener, and does nothing once the Context is gone.
		if (mContext.get() != null) {
			final InviteMessgeDao messgeDao = new InviteMessgeDao(mContext.get());
			mContext.get().getResources().getString(
					R.string.Are_agree_with);

			final String agreedText = mContext.get().getResources().getString(
					R.string.Has_agreed_to);

			final String agreeFailedText = mContext.get().getResources().getString(
					R.string.Agree_with_failure);
			new AsyncWorkHandler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 1) {
						view.setText(agreedText);
						view.setBackgroundDrawable(null);
						view.setEnabled(false);
					} else if (msg.what == 110) {
						DialogUtil.showToast(
								mContext.get(), agreeFailedText);
					}
				}

				public Object excute(Map<String, String> map) {
					Message message = new Message();
					// The empty HashMap given to doWork keeps this guard satisfied; all real
					// inputs come from captured parameters.
					if (map != null) {
						try {
							if (TextUtils.isEmpty(msg.getGroupId()))
								EMChatManager.getInstance().refuseInvitation(
										msg.getFrom());
							msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
							// 更新db
							ContentValues values = new ContentValues();
							values.put(
									"status",
									msg.getStatus().ordinal());
							messgeDao.updateMessage(msg.getId(), values);
							message.what = 1;
							sendMessage(message);
						} catch (EaseMobException e) {
							message.what = 110;
							message.obj = e;
							sendMessage(message);
							e.printStackTrace();
						}
					}

					return super.excute(map);
				};

			}.doWork(new HashMap<String, String>());
		}

	}
	/**
	 * 获取好友列表信息
	 */
	public void getFriendList(String ddhid, final OnRequestSuccessListener mListener) {
		// The reply is parsed under REQUEST_FRIEND_LIST. The data field must be a JSON object
		// whose group member is an array of ExpandListGroup, and the listener receives that list.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		// The FKEY is computed from the same ddhid sent beside it, so the two always belong to the
		// same user. Most server calls below repeat this pairing.
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		request(UrlDataUtil.get_friend_list, params, REQUEST_FRIEND_LIST, mListener);
	}
	/**
	 * 获取群聊信息
	 */
	public void getChatGroupInfo(String ddhid,String groupId, final OnRequestSuccessListener mListener) {
		// Shares its URL with getChatGroupMember; only the tag differs. That makes parseData read
		// the data as a GroupInfoBean here and as a GroupMemberInfo there. On a non-zero code the
		// listener is cast to OnRequestListenerImpl with no check, so callers should pass that
		// type.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupId", groupId);
		request(UrlDataUtil.request_group_infos, params, REQUEST_GROUP_INFO, mListener);
	}
	
	/**
	 * 获取群成员
	 */
	public void getChatGroupMember(String ddhid,String groupId, final OnRequestSuccessListener mListener) {
		// The same request as getChatGroupInfo, tagged REQUEST_GROUP_MEMBER. Its failure branch
		// also casts the listener to OnRequestListenerImpl, but only while the Context is alive.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupId", groupId);
		request(UrlDataUtil.request_group_infos, params, REQUEST_GROUP_MEMBER, mListener);
	}
	
	/**
	 * 根据关键词搜索好友
	 * 
	 * @param telphone
	 */
	public void searchFriend(String ddhid, String telphone, final OnRequestSuccessListener mListener) {
		// The keyword is sent as searchName without encoding. parseData treats code 0 with an
		// empty data field as no match: it calls onRequestFailed and shows the empty-search toast,
		// so the listener should be an OnRequestListenerImpl.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("searchName", telphone);
		request(UrlDataUtil.search_friend_by_condition, params, REQUEST_FRIEND_SEARCH, mListener);
	}

	/**
	 * 根据地区或者运动项目搜索好友
	 * 
	 * @param areaLevel
	 *            地区级别
	 * @param areaId
	 *            地区ID
	 * @param sportIds
	 *            运动ID
	 */
	public void searchFriendByInterest(String ddhid, int areaLevel,
			String areaId, String sportIds, int currentPageId, final OnRequestSuccessListener mListener) {
		// Numeric arguments are sent as decimal text; for example, areaLevel 2 and page 1 go as
		// "2" and "1".
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("areaLevel", String.valueOf(areaLevel));
		params.put("areaId", areaId);
		params.put("sportIds", sportIds);
		params.put("current", String.valueOf(currentPageId));
		// The client version name has its dots removed, so 2.1.0 is sent as 210. mContext.get() is
		// passed straight in, so this must be called while the Context is alive.
		params.put("version", Util.getClientVersion(mContext.get()).replace(".", ""));
		// Parsed as a list of FriendBean. On failure the listener is cast to OnRequestListenerImpl
		// before the Context is looked at.
		request(UrlDataUtil.search_friend_by_area, params, REQUEST_FRIEND_SEARCH_BY_AREA, mListener);
	}
	/**
	 * 搜索附近的人
	 */
	public void searchNearByFriend(String ddhid, String latitude, String longitude, String sex, int currentPageId, final OnRequestSuccessListener mListener, String message) {
		// Same request as searchNearByFriendNew, except that ageGroup is always the fixed text
		// "60" instead of a caller value. Both use REQUEST_FRIEND_SEARCH_NEAR_BY, whose failure
		// branch only toasts and never calls the listener.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("sex", sex);
		params.put("ageGroup", "60");
		params.put("version", Util.getClientVersion(mContext.get()).replace(".", ""));
		params.put("current", String.valueOf(currentPageId));
		request(UrlDataUtil.search_friend_by_near, params, REQUEST_FRIEND_SEARCH_NEAR_BY, mListener);
	}
	/**
	 * 搜索附近的人
	 * 
	 * @param age
	 *            年龄段
	 */
	public void searchNearByFriendNew(String ddhid, String latitude, String longitude, String sex, int currentPageId, String age , final OnRequestSuccessListener mListener, String message) {
		// Latitude and longitude arrive as already-formatted strings, so the precision sent is
		// whatever the caller produced.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("sex", sex);
		params.put("ageGroup", age);
		params.put("version", Util.getClientVersion(mContext.get()).replace(".", ""));
		params.put("current", String.valueOf(currentPageId));
		request(UrlDataUtil.search_friend_by_near, params, REQUEST_FRIEND_SEARCH_NEAR_BY, mListener);
	}
	/**
	 * 根据搭倒货id搜索用户信息
	 * */
	public void getFriendInfoByDdhid(String ddhid, String fid, final OnRequestSuccessListener mListener) {
		// The user being looked up goes as fid. The reply is parsed into a single UserProfileBean.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("fid", fid);
		request(UrlDataUtil.get_friend_info_by_ddhid, params, REQUEST_FRIEND_INFO_BY_DDHID, mListener);
	}
	/**
	 * 获取分组群聊
	 */
	public void getGroupChatList(String ddhid, final OnRequestListenerImpl mListener) {
		// Parsed under REQUEST_MY_GROUP: the data must be a JSON object with a groupChat array of
		// GroupBean. A non-zero code or a JSONException ends without any listener call or toast.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		request(UrlDataUtil.request_my_groups, params, REQUEST_MY_GROUP, mListener);
	}

	/**
	 * 更新好友信息
	 */
	public void requestUpdateFriendInfos(String ddhid, String fid, String colName, String colValue, final OnRequestSuccessListener mListener) {
		// Single-field update: colName names the field and colValue carries its new value; only
		// the value goes through Base64Util.encode_encode. On success the listener gets an empty
		// string and a fixed toast appears, both only while the Context is alive.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("friendId", fid);
		params.put("colName", colName);
		params.put("colValue", Base64Util.encode_encode(colValue));
		request(UrlDataUtil.request_update_friend_infos, params, REQUEST_UPDATE_FRIEND_INFOS, mListener);
	}
	/**
	 * 获取好友请求信息
	 */
	public void getFriendInviteMessage(String ddhid, String ids, final OnRequestSuccessListener mListener) {
		// Sends exactly the same request as getFriendInfosByIds, and both read the result as a
		// list of FriendInfo. ids is sent as given.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("ids", ids);
		request(UrlDataUtil.get_new_friend_list, params, REQUEST_NEW_FRIEND_LIST, mListener);
	}
	/**
	 * 批量请求好友信息
	 */
	public void getFriendInfosByIds(String ddhid, String ids, final OnRequestSuccessListener mListener) {
		// On a non-zero code parseData checks with instanceof before calling onRequestFailed, so a
		// plain OnRequestSuccessListener is acceptable here.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("ids", ids);
		request(UrlDataUtil.get_new_friend_list, params, REQUEST_NEW_FRIEND_LIST, mListener);
	}
	/**
	 * 获取黑名单
	 */
	public void getBlackList(String ddhid, final OnRequestSuccessListener mListener) {
		// Parsed as a list of FriendInfo under REQUEST_GET_BLANK_LIST; failure only shows the
		// server message.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		request(UrlDataUtil.get_friend_black_list, params, REQUEST_GET_BLANK_LIST, mListener);
	}
	/**
	 * 添加新分组
	 * 
	 * @param ddhid
	 * @param groupName
	 * @param mListener
	 */
	public void requestAddGroup(String ddhid, String groupName,
			final OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupName", groupName);
		// Uses the request overload that also takes an in-progress text. On success the listener
		// gets the raw data string.
		request(UrlDataUtil.request_add_groups, params, REQUEST_ADD_GROUPS,
				mListener, "正在创建分组..");
	}

	public void requestSportManagerList() {
		RequestParams mParams = new RequestParams();
	}
	/**
	 * 创建群聊
	 * 
	 * @param ddhid
	 * @param groupName
	 * @param mListener
	 */
	public void requestCreatePublicGroupFromServer(String ddhid, String groupName, String groupId, String remark, String memnerIds, String imageUrl, final OnRequestSuccessListener mListener) {
		// Sends a group id the caller already has, together with name, remark and member ids. Name
		// and remark pass through Base64Util.encode_encode; the ids go raw. On a non-zero code
		// parseData casts the listener to OnRequestListenerImpl while the Context is alive.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupName", Base64Util.encode_encode(groupName));
		params.put("groupId", groupId);
		params.put("remark", Base64Util.encode_encode(remark));
		params.put("ids", memnerIds);
		request(UrlDataUtil.request_start_group_chat, params, REQUEST_CREATE_GROUP_CHAT, mListener);
	}
	/**
	 * 创建群聊(带图片)
	 * 
	 * @param ddhid
	 * @param groupName
	 * @param mListener
	 */
	public void requestCreatePublicGroupPhotoFromServer(String ddhid, String groupName, String groupId, String remark, String memnerIds, String imageUrl, final OnRequestSuccessListener mListener) {
		// The same fields as requestCreatePublicGroupFromServer plus photoUrl, sent to its own
		// URL. Success passes the data string without a toast, and failure casts the listener to
		// OnRequestListenerImpl regardless of the Context.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupName", Base64Util.encode_encode(groupName));
		params.put("groupId", groupId);
		params.put("remark", Base64Util.encode_encode(remark));
		params.put("ids", memnerIds);
		params.put("photoUrl", imageUrl);
		request(UrlDataUtil.request_start_group_chat_photo, params, REQUEST_CREATE_GROUP_CHAT_PHOTO, mListener);
	}
	
	/**
	 * 添加、删除群成员
	 * 
	 * @param ddhid
	 * @param groupId
	 *            	群聊ID
	 * @param mListener
	 */
	public void requestChangeGroupMembersFromServer(String ddhid, String groupId, String memnerIds, String type , final OnRequestSuccessListener mListener) {
		// type is sent unchanged and chooses the kind of change. On failure parseData casts the
		// Context to BaseActivity to dismiss its progress dialog, so the service must have been
		// built with such an Activity.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("type", type);
		params.put("groupId", groupId);
		params.put("ids", memnerIds);
		request(UrlDataUtil.request_add_reove_group_members, params, REQUEST_CHANGE_MEMBER_OF_GROUP, mListener);
	}
	/**
	 * 群聊退群
	 */
	public void requestExitGroup(String ddhid, String groupId, final OnRequestSuccessListener mListener) {
		// The success listener call and toast need both a listener and a live Context;
		// requestDissolveGroup follows the same rule.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupId", groupId);
		request(UrlDataUtil.request_exit_group_chat, params, REQUEST_EXIT_GROUP, mListener);
	}
	/**
	 * 解散群
	 * String groupId//群聊ID
	 * @param mListener
	 */
	public void requestDissolveGroup(String ddhid, String groupId, final OnRequestSuccessListener mListener) {
		// The same shape as requestExitGroup, differing only in URL and tag.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupId", groupId);
		request(UrlDataUtil.request_dissolve, params, REQUEST_DISSOLVE_GROUP, mListener);
	}
	/**
	 * 修改群名
	 *  String groupId,//这是群聊ID
     *
	 * String groupName
	 * @param mListener
	 */
	public void requestChangeGroupName(String ddhid, String groupId, String groupName, final OnRequestSuccessListener mListener) {
		// The new name is encoded with Base64Util.encode_encode. groupId here is a chat group id,
		// unlike in changeContactGroupName, where it identifies a contact grouping.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupId", groupId);
		params.put("groupName", Base64Util.encode_encode(groupName));
		request(UrlDataUtil.request_modify_group_name, params, REQUEST_CHANGE_GROUP_NAME, mListener);
	}
	/**
	 * 修改联系人分组名称
	 *  String groupId,//分组ID
     *
	 * String groupName
	 * @param mListener
	 */
	public void changeContactGroupName(String ddhid, String groupId, String groupName, final OnRequestSuccessListener mListener) {
		// Same parameters as requestChangeGroupName but a different URL. Its failure branch casts
		// the Context to BaseActivity to dismiss a progress dialog.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupId", groupId);
		params.put("groupName", Base64Util.encode_encode(groupName));
		request(UrlDataUtil.request_change_group_name, params, REQUEST_CONTACT_CHANGE_GROUP_NAME, mListener);
	}
	/**
	 * 删除联系人分组
	 *  String groupId,//分组ID
     *
	 * @param mListener
	 */
	public void deleteContactGroup(String ddhid, String groupId,  final OnRequestSuccessListener mListener) {
		// On success the listener gets an empty string rather than server data. Failure also needs
		// a BaseActivity Context.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupId", groupId);
		request(UrlDataUtil.request_delete_group, params, REQUEST_CONTACT_DELETE_GROUP, mListener);
	}
	/**
	 * 修改群描述（群备注）
	 * String groupId
	 *  String groupDesc
	 * @param mListener
	 */
	public void requestChangeGroupDesc(String ddhid, String groupId, String groupDesc, final OnRequestSuccessListener mListener) {
		// The description goes under the remark key, encoded the same way as group names.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupId", groupId);
		params.put("remark", Base64Util.encode_encode(groupDesc));
		request(UrlDataUtil.request_modify_group_remark, params, REQUEST_CHANGE_GROUP_DESC, mListener);
	}
	/**
	 * 修改群头像
	 * String groupId
	 *  String photoUrl
	 * @param mListener
	 */
	public void requestUpdateGroupPhoto(String ddhid, String groupId, String photoUrl, final OnRequestListenerImpl mListener) {
		// photoUrl is sent unencoded. On a non-zero code parseData calls onRequestFailed on the
		// listener with no null check.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupId", groupId);
		params.put("photoUrl", photoUrl);
		request(UrlDataUtil.request_update_group_photo, params, REQUEST_UPDATE_GROUP_PHOTO, mListener);
	}
	/**
	 * 搜索球场
	 * @param keyWord
	 */
	public void requestSearchStadium(String keyWord) {
		RequestParams mParams = new RequestParams();
		mParams.put("name", keyWord);
	}

	/**
	 * 获取某个球场的详细信息
	 * @param venueId
	 */
	public void requestGetVenueDetail(String venueId) {
		RequestParams mParams = new RequestParams();
		mParams.put("venueId", venueId);
	}

	/**
	 * 获取所有省份城市区
	 * @param mListener
	 */
	public void findAreaInfos(final OnRequestSuccessListener mListener) {
		// Sends no user parameters at all, not even ddhid or FKEY. The data array is parsed into
		// ProvinceDataRegist items.
		RequestParams mParams = new RequestParams();
		request(UrlDataUtil.findAreaInfos_path, mParams, REQUEST_AREA_INFOS, mListener);
	}
	/**
	 * 获取运动项目管理
	 * @param mListener
	 */
	public void getInterestList( final OnRequestSuccessListener mListener) {
		// Like findAreaInfos, but the data is parsed into SportInterest items.
		RequestParams params = new RequestParams();
		request(UrlDataUtil.InterestList_path, params, REQUEST_SPORT_INTEREST, mListener);
	}
	/**
	 * 加入或移除黑名单
	 * @param mListener
	 */
	public void requestAddRemoveBlackList(String ddhid, String fid, int type,  final OnRequestSuccessListener mListener) {
		// type is sent as decimal text. parseData only toasts the server message for either
		// outcome and never calls the listener; on success the toast also needs a non-null
		// listener.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("friendId", fid);
		params.put("type", String.valueOf(type));
		request(UrlDataUtil.get_black_list_add_remove, params, REQUEST_ADD_REMOVE_BLNKLIST, mListener);
	}
	
	
	/**获取版本号
	 * @param mListener
	 */
	public void getVersion(String ddhid, final OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		// Sends the numeric version code, unlike the searches, which send the dot-stripped version
		// name. As text: the served RequestParams (1.4.4) drops non-String values.
		params.put("version", String.valueOf(Util.getVersionCode(mContext.get())));
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		// parseData hands the whole ResultBean to the listener, not just its data, and ignores a
		// non-zero code.
		request(UrlDataUtil.getVersion, params, REQUEST_VERSION, mListener);
	}
	/**上传群缩略图
	 * @param mListener
	 */
	public void uploadGroupThumb(String ddhid, File file, final OnRequestListenerImpl mListener) {
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
	
		try {
			// params.put with a File throws FileNotFoundException if the file cannot be opened.
			// The exception is printed and the request below still goes out, without a file part.
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// On success the listener gets the data string. On failure it is cast to
		// OnRequestListenerImpl, which this method's signature already guarantees.
		request(UrlDataUtil.uploadHeadPic_noSaveDB_path, params, REQUEST_UPLOAD_THUMB, mListener);
	}

	/**
	 * Handles the response text of the server calls above, keyed by the tag each was sent with.
	 */
	@Override
	protected void parseData(String content, int requestType, final OnRequestSuccessListener mListener) {
		Logger.d("chatService", content);
			ResultBean bean = null;
			
			// Any parse failure is printed and leaves bean null. A null bean returns here with no
			// listener call and no toast, whatever the request type.
			try {
				bean = JSON.parseObject(content,ResultBean.class);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if(bean==null){
				return ;
			}
			// In every case code 0 means success. Most success paths call onRequestSuccess with
			// either the raw data string or a list or object fastjson parses from it. Failure
			// handling varies by case: a toast, onRequestFailed through a cast, a dialog
			// dismissal, or nothing.
			switch (requestType) {
			case REQUEST_ADD_REMOVE_BLNKLIST:
				if(bean.getCode()==0){
					if (mListener != null&&mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
				
			case REQUEST_AREA_INFOS:
				if(bean.getCode()==0){
					// The data field holds a JSON array string, and parseArray turns it into typed
					// items.
					List<ProvinceDataRegist> mProvinceDataRegist = JSON.parseArray(bean.getData(),  ProvinceDataRegist.class);
					if (mListener != null) {
						mListener.onRequestSuccess(mProvinceDataRegist);
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
				
			case REQUEST_SPORT_INTEREST:
				if(bean.getCode()==0){
					List<SportInterest> mSportInterest = JSON.parseArray(bean.getData(),  SportInterest.class);
					if (mListener != null) {
						mListener.onRequestSuccess(mSportInterest);
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_ADD_GROUPS:
				if(bean.getCode()==0){
					if (mListener != null) {
						mListener.onRequestSuccess(bean.getData());
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_FRIEND_AGREE:
				if(bean.getCode()==0){
					// The listener is told before the server message is toasted, and neither
					// happens when mListener is null.
					if (mListener != null&&bean!=null) {
						mListener.onRequestSuccess(bean.getData());
						if (mContext.get()!=null) {
							DialogUtil.showToast(
									mContext.get(), bean.getMsg());
						}
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
				
			case REQUEST_NEW_FRIEND_LIST:
				if(bean.getCode()==0){
					if (mListener != null) {
						List<FriendInfo> mFriendList = JSON.parseArray(bean.getData(),  FriendInfo.class);
						mListener.onRequestSuccess(mFriendList);
					}
				}else{
					// The only case that checks the listener's type before calling
					// onRequestFailed.
					if (mListener instanceof OnRequestListenerImpl) {
						((OnRequestListenerImpl) mListener).onRequestFailed();
					}
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_CHANGE_MEMBER_OF_GROUP:
				if(bean.getCode()==0){
					if (mListener != null) {//改变群员
						mListener.onRequestSuccess("");
					}
				}else{
					// The cast throws ClassCastException unless the Context is a BaseActivity.
					if (mContext!=null&&mContext.get()!=null) {
						((BaseActivity) mContext.get()).dissmissProgressDialog();
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_CHANGE_GROUP_NAME:
				if(bean.getCode()==0){
					if (mListener != null) {
						mListener.onRequestSuccess(bean.getData());
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_DISSOLVE_GROUP:
				if(bean.getCode()==0){
					if (mListener != null&&mContext.get()!=null) {
						mListener.onRequestSuccess(bean.getData());
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_EXIT_GROUP:
				if(bean.getCode()==0){
					if (mListener != null&&mContext.get()!=null) {
						mListener.onRequestSuccess(bean.getData());
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_CREATE_GROUP_CHAT:
				if(bean.getCode()==0){
					// Success needs both a listener and a live Context. Failure calls
					// onRequestFailed through a cast while the Context is alive.
					if (mListener != null&&mContext.get()!=null) {// 创建群聊
						mListener.onRequestSuccess(bean.getData());
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}else{
					if (mContext.get()!=null) {
						((OnRequestListenerImpl) mListener).onRequestFailed();
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
				
			case REQUEST_CHANGE_GROUP_DESC:
				if(bean.getCode()==0){
					if (mListener != null) {//群备注(群描述)
						mListener.onRequestSuccess(bean.getData());
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_GET_BLANK_LIST:
				if(bean.getCode()==0){
					if (mListener != null) {
						List<FriendInfo> mList = JSON.parseArray(bean.getData(), FriendInfo.class) ;
						mListener.onRequestSuccess(mList);
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_UPDATE_FRIEND_INFOS:
				if(bean.getCode()==0){
					if (mListener != null&&mContext.get()!=null) {
						// The listener receives an empty string, not the data.
						mListener.onRequestSuccess("");
						DialogUtil.showToast(
								mContext.get(), "修改成功！");
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_GROUP_MEMBER:
				if(bean.getCode()==0){
					if (mListener != null) {
						GroupMemberInfo info = JSON.parseObject(bean.getData(),GroupMemberInfo.class);
						mListener.onRequestSuccess(info);
						
					}
				}else{
					if (mContext.get()!=null) {
						((OnRequestListenerImpl) mListener).onRequestFailed();
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_GROUP_INFO:
				if(bean.getCode()==0){
					if (mListener != null) {//群信息
						GroupInfoBean info = JSON.parseObject(bean.getData(),GroupInfoBean.class);
						mListener.onRequestSuccess(info);
					}
				}else{
					((OnRequestListenerImpl) mListener).onRequestFailed();
				}
				break;
			case REQUEST_CONTACT_CHANGE_GROUP_NAME:
				if(bean.getCode()==0){
					if (mListener != null) {
						mListener.onRequestSuccess(bean.getData());
					}
				}else{
					if (mContext.get()!=null) {
						((BaseActivity) mContext.get()).dissmissProgressDialog();
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_CONTACT_DELETE_GROUP:
				if(bean.getCode()==0){
					if (mListener != null) {
						mListener.onRequestSuccess("");
					}
				}else{
					if (mContext!=null&&mContext.get()!=null) {
						((BaseActivity) mContext.get()).dissmissProgressDialog();
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_MY_GROUP: //搜索分组群聊
				if(bean.getCode()==0){
					if (mListener != null) {
						try {
							// The data is an object wrapping the list. org.json extracts the
							// groupChat member as text, and fastjson parses that text into
							// GroupBean items.
							JSONObject json = new JSONObject(bean.getData());
							List<GroupBean> list = JSON .parseArray(json.getString("groupChat"), GroupBean.class);
							mListener.onRequestSuccess(list);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case REQUEST_VERSION: 
				if(bean.getCode()==0){
					if (mListener != null) {
						// The whole bean is passed, so the listener can read fields beyond data. A
						// non-zero code is silent.
						mListener.onRequestSuccess(bean);
					}
				}
				break;
			case  REQUEST_UPLOAD_THUMB:
				if(bean.getCode()==0){
					if (mListener != null) {
						mListener.onRequestSuccess(bean.getData());
					}
				}else{
					((OnRequestListenerImpl) mListener).onRequestFailed();
				}
				
				break;
			case  REQUEST_UPDATE_GROUP_PHOTO:
				if(bean.getCode()==0){
					if (mListener != null) {
						mListener.onRequestSuccess(bean.getData());
					}
				}else{
					((OnRequestListenerImpl) mListener).onRequestFailed();
				}
				
				break;
			case  REQUEST_CREATE_GROUP_CHAT_PHOTO:
				if(bean.getCode()==0){
					if (mListener != null) {
						mListener.onRequestSuccess(bean.getData());
					}
				}else{
					((OnRequestListenerImpl) mListener).onRequestFailed();
				}
				
				break;
			case  REQUEST_FRIEND_LIST:
				if(bean.getCode()==0){
					if (mListener != null) {
						try {
							// The same two-step parse as REQUEST_MY_GROUP, using the group member
							// and ExpandListGroup.
							JSONObject json = new JSONObject(bean.getData());
							List<ExpandListGroup> mGroup = JSON.parseArray(json.getString("group"),  ExpandListGroup.class);
							mListener.onRequestSuccess(mGroup);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				
				break;
			case REQUEST_FRIEND_SEARCH:
				if(bean.getCode()==0){
					if (mListener != null) {
						// Code 0 with empty data counts as no match and triggers the failure
						// callback and the empty-search toast, both only while the Context is
						// alive. Non-empty data goes to the listener as raw text.
						if(!TextUtils.isEmpty(bean.getData())){
							mListener.onRequestSuccess(bean.getData());
						}else{
							if (mContext.get()!=null) {
								((OnRequestListenerImpl) mListener).onRequestFailed();
								DialogUtil.showToast(
										mContext.get(),mContext.get().getString(R.string.hind_search_empty));
							}
						}
					}
				}else{
					if (mContext.get()!=null) {
						((OnRequestListenerImpl) mListener).onRequestFailed();
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_FRIEND_SEARCH_BY_AREA:
				if(bean.getCode()==0){
					// Parsed into FriendBean items. The failure branch calls onRequestFailed
					// through a cast before looking at the Context.
					List<FriendBean> list=JSON.parseArray(bean.getData(), FriendBean.class);
					if (mListener != null) {
						mListener.onRequestSuccess(list);
					}
				}else{
					((OnRequestListenerImpl) mListener).onRequestFailed();
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			case REQUEST_FRIEND_SEARCH_NEAR_BY: 
				if(bean.getCode()==0){
					// A failure here only toasts; the listener is not told.
					List<FriendBean> list=JSON.parseArray(bean.getData(), FriendBean.class);
					if (mListener != null) {
						mListener.onRequestSuccess(list);
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
				
			case REQUEST_FRIEND_INFO_BY_DDHID://用户详细资料
				if(bean.getCode()==0){
					if (mListener != null) {
						// A single object, not a list, unlike the search cases above.
						UserProfileBean profile = JSON.parseObject(bean.getData(),UserProfileBean.class);
						mListener.onRequestSuccess(profile);
					}
				}else{
					if (mContext.get()!=null) {
						DialogUtil.showToast(
								mContext.get(), bean.getMsg());
					}
				}
				break;
			// Unlisted types are ignored once the bean has been parsed.
			default:
				
				break;
			}	

	}
}
