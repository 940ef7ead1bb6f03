/*
 * Manages friends through the Easemob contact manager and the app server. Adding a friend only
 * sends an Easemob contact request. Deleting removes the Easemob contact first and, only on
 * success, posts the deletion to the server, while group and remark changes go to the server
 * alone. Easemob calls run in AsyncWorkHandler tasks that report back by Message, and parseData
 * dispatches server replies by request-type constant.
 */
package com.zenredor.sport.chat.service;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.loopj.android.http.RequestParams;
import com.zenredor.sport.R;
import com.zenredor.sport.account.BaseService;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.chat.EMCallBackImpl;
import com.zenredor.sport.framework.AsyncWorkHandler;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.Map;

public class FriendService extends BaseService {

	private static final int REQUEST_ADD_FRIEND = 1;
	private static final int REQUEST_DELETE_FRIEND = 2;
	protected static final int REQIEST_DELETE_FRIEND = 3;
	/**
	 * A strong reference to the first Context given to getInstance; since the singleton is never
	 * rebuilt, later callers' Contexts are not kept and this one is used for every toast.
	 */
	private Context mContext;
	private static FriendService mInstance;
	private static final int REQUEST_UPDATE_FRIEND_GROUPS = 4;
	private static final int REQUEST_UPDATE_FRIEND_REMARK = 5;

	public FriendService(Context context) {
		super(context);
		mContext = context;
	}

	public static FriendService getInstance(Context context) {

		if (mInstance == null) {
			mInstance = new FriendService(context);
		}

		return mInstance;
	}

	/**
	 * Parses the reply into a ResultBean and switches on the constant that was passed to request.
	 * The add branch reports nothing when the code is nonzero.
	 */
	@Override
	protected void parseData(String content, int requestType, OnRequestSuccessListener mListener) {

		Logger.d("BlackService", content);

		ResultBean bean = JSON.parseObject(content, ResultBean.class);

		switch (requestType) {
		case REQUEST_ADD_FRIEND:
			if (bean.getCode() == 0 && mListener != null) {
				DialogUtil.showToast(mContext, R.string.hint_add_friend_success);
				mListener.onRequestSuccess(bean.getData());
			}

			break;
		// deleteFriendFromServer sends with this constant, value 3. On a nonzero code the listener
		// is cast to OnRequestListenerImpl and given bean.getMsg(), so this branch needs that
		// type; deleteFriendFromServer's parameter type ensures it.
		case REQIEST_DELETE_FRIEND:
			if (bean.getCode() == 0) {
				if (mListener != null) {
					DialogUtil.showToast(mContext, R.string.hint_delete_success);
					mListener.onRequestSuccess(bean.getData());

				}
			} else {
				((OnRequestListenerImpl) mListener).onRequestFailed(bean.getMsg());
			}
			break;
		// The group and remark handlers show the success toast and pass an empty string to the
		// listener only when the server returns a zero code.
		case REQUEST_UPDATE_FRIEND_GROUPS:
			if (bean.getCode() == 0) {
				DialogUtil.showToast(mContext, R.string.hint_change_group_success);
				if (mListener != null) {
					mListener.onRequestSuccess("");
				}
			}
			break;
		case REQUEST_UPDATE_FRIEND_REMARK:
			if (bean.getCode() == 0) {
				DialogUtil.showToast(mContext, R.string.hint_change_success);
				if (mListener != null) {
					mListener.onRequestSuccess("");
				}
			}
			break;
		}

	}

	// ------------------easemob-----------------------------
	private void addFriend(final String username, final String reason, final EMCallBackImpl callback) {
		// Sends an Easemob contact request for username with reason. On success the handler shows
		// the add-friend toast before calling onSuccess. On an EaseMobException it shows the
		// exception's toString() and then calls onError(1011, null), so the error text reaches the
		// user here and not through the callback.
		AsyncWorkHandler task = new AsyncWorkHandler() {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				if (msg.what == 1) {
					DialogUtil.showToast(mContext, R.string.hint_add_friend_success);
					callback.onSuccess();
				} else if (msg.what == 1011 && msg.obj != null) {
					DialogUtil.showToast(mContext, msg.obj.toString());
					callback.onError(1011, null);
				}
			}

			@Override
			public Object excute(Map<String, String> map) {
				Message message = new Message();
				try {
					EMContactManager.getInstance().addContact(username, reason);
					message.what = 1;
					sendMessage(message);

				} catch (EaseMobException e) {
					message.what = 1011;
					message.obj = e;
					sendMessage(message);
					e.printStackTrace();

				}
				return super.excute(map);
			}
		};
		task.doWork(null);

	}

	/**
	 * Deletes the Easemob contact, reporting through the same what 1 / what 1011 messages as
	 * addFriend. On failure, onError gets an empty message first, and then the exception's
	 * toString() is shown as a toast.
	 */
	private void deleteFriend(final String username, final EMCallBackImpl callback) {
		AsyncWorkHandler task = new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					callback.onSuccess();
				} else if (msg.what == 1011 && msg.obj != null) {
					callback.onError(1011, "");
					DialogUtil.showToast(mContext, msg.obj.toString());
				}

			}

			@Override
			public Object excute(Map<String, String> map) {

				Message message = new Message();
				try {
					EMContactManager.getInstance().deleteContact(username);
					message.what = 1;
					sendMessage(message);

				} catch (EaseMobException e) {
					message.what = 1011;
					message.obj = e;
					sendMessage(message);
					e.printStackTrace();

				}

				return super.excute(map);

			}
		};
		task.doWork(null);

	}

	// 1.添加好友请求
	public void addFriendFromServer(final String ddhid, final String username, final String reason, final OnRequestSuccessListener mListener) {

		// Only the Easemob request is made here. On success the user sees two toasts in turn: the
		// add-friend one from addFriend, then the request-sent one. addFriend passes a null
		// message, so on error this toast is skipped and only onRequestFailed() runs, and then
		// only for an OnRequestListenerImpl listener.
		addFriend(username, reason, new EMCallBackImpl() {
			@Override
			public void onSuccess() {
				super.onSuccess();
				DialogUtil.showToast(mContext, R.string.hint_send_request_success);
				if (mListener != null) {
					mListener.onRequestSuccess("");
				}
			}

			@Override
			public void onError(int arg0, String arg1) {
				super.onError(arg0, arg1);

				if (arg1 != null) {
					DialogUtil.showToast(mContext, arg1.toString());
				}
				if (mListener instanceof OnRequestListenerImpl) {
					((OnRequestListenerImpl) mListener).onRequestFailed();
				}

			}

		});

	}

	// 2.删除好友
	public void deleteFriendFromServer(final String ddhid, final String username, final OnRequestListenerImpl mListener) {
		// The server request is built inside onSuccess, so the deletion is posted only after the
		// Easemob contact is gone, with the Easemob username sent as friendId. An Easemob failure
		// calls onRequestFailed() and sends nothing to the server.
		deleteFriend(username, new EMCallBackImpl() {

			@Override
			public void onSuccess() {

				super.onSuccess();
				RequestParams params = new RequestParams();
				params.put("ddhid", ddhid);
				params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
				params.put("friendId", username);

				request(UrlDataUtil.request_delete_friend, params, REQIEST_DELETE_FRIEND, mListener);
			}

			@Override
			public void onError(int arg0, String arg1) {
				super.onError(arg0, arg1);
				mListener.onRequestFailed();
			}
		});

	}

	// 3.修改好友所在分组
	public void updateFriendGroup(final String ddhid, final String fid, final String groupId, final OnRequestSuccessListener mListener) {

		// Server-only: posts groupId for fid, and the reply reaches the
		// REQUEST_UPDATE_FRIEND_GROUPS branch of parseData.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("friendId", fid);
		params.put("groupId", groupId);
		request(UrlDataUtil.request_update_friend_gruop, params, REQUEST_UPDATE_FRIEND_GROUPS, mListener);

	}

	// 4.修改好友备注
	public void updateFriendRemark(final String ddhid, final String fid, final String colName, final String colValue, final OnRequestSuccessListener mListener) {

		// Server-only: colName and colValue are posted unchanged with fid, and the reply reaches
		// the REQUEST_UPDATE_FRIEND_REMARK branch of parseData.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("friendId", fid);
		params.put("colName", colName);
		params.put("colValue", colValue);
		request(UrlDataUtil.request_update_friend_infos, params, REQUEST_UPDATE_FRIEND_REMARK, mListener);

	}
}
