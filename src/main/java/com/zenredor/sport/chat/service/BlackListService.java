/*
 * Keeps a user's chat blacklist in step across the Easemob contact manager and the app server.
 * requestAddRemoveBlackListServer first changes the Easemob blacklist through an AsyncWorkHandler
 * task. Only when that task's callback reports success does it post the same change to the server.
 * requestRemoveBlackListFromServer posts to the server alone. Server replies come back through
 * parseData, which picks the success toast by request-type constant and then hands the result data
 * to the listener.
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
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class BlackListService extends BaseService {

	private static final int REQUEST_SPORT_INTEREST = 0;
	/**
	 * The values 1 and 2 equal the type argument of the request methods, so type 1 is always sent
	 * as an add and type 2 as a remove.
	 */
	public static final int REQUEST_ADD_BLANK_LIST = 1;
	public static final int REQUEST_REMOVE_BLANK_LIST = 2;
	/**
	 * A weak reference, so this shared instance does not by itself keep the Context reachable;
	 * each use calls get() and skips the UI work when it returns null.
	 */
	private WeakReference<Context> mContext;
	/**
	 * Lazily created, with no locking, so two threads calling getInstance at once may each build
	 * an instance. The Context passed in is kept until it is collected; then the next caller's is
	 * taken.
	 */
	public static BlackListService mInstance;

	public BlackListService(Context context) {
		super(context);
		mContext = new WeakReference<Context>(context);
	}

	public static BlackListService getInstance(Context context) {
		if (mInstance == null || mInstance.mContext.get() == null) {
			mInstance = new BlackListService(context);
		}
		return mInstance;
	}

	/**
	 * Parses the reply into a ResultBean. For a zero code, a listener and a live Context, it shows
	 * the add or remove toast and then passes getData() to the listener. A nonzero code, a null
	 * listener or a collected Context ends here with nothing reported, and request types other
	 * than 1 and 2 are ignored.
	 */
	@Override
	protected void parseData(String content, int requestType, OnRequestSuccessListener mListener) {

		Logger.d("BlackService", content);

		ResultBean bean = JSON.parseObject(content, ResultBean.class);

		switch (requestType) {
		case REQUEST_ADD_BLANK_LIST:
			if (bean.getCode() == 0 && mListener != null && mContext.get() != null) {
				DialogUtil.showToast(mContext.get(), R.string.hint_add_black_success);
				mListener.onRequestSuccess(bean.getData());

			}
			break;
		case REQUEST_REMOVE_BLANK_LIST:
			if (bean.getCode() == 0 && mListener != null && mContext.get() != null) {
				DialogUtil.showToast(mContext.get(), R.string.hint_delete_black_success);
				mListener.onRequestSuccess(bean.getData());
			}
			break;
		}

	}

	/**
	 * Removes username from the Easemob blacklist. excute makes the call and reports by sending a
	 * Message to this same handler: what 1 on success, or 1011 with the exception. handleMessage
	 * turns that into the callback, and doWork(null) starts the task.
	 */
	private void requestDeleteFromBlackList(final String username, final EMCallBackImpl callback) {
		AsyncWorkHandler task = new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 1 marks success and 1011 carries the EaseMobException in obj. The 1011
				// branch passes the error on to the callback's onError.
				if (msg.what == 1) {
					callback.onSuccess();
				} else if (msg.what == 1011
						&& msg.obj != null
						&& mContext.get() != null) {
					EaseMobException e = (EaseMobException) msg.obj;
					callback.onError(e.getErrorCode(), e.getMessage());
				}
			}

			@Override
			public Object excute(Map<String, String> map) {

				Message message = new Message();

				try {
					EMContactManager.getInstance().deleteUserFromBlackList(username);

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
	 * Adds username to the Easemob blacklist, using the same what 1 / what 1011 message protocol
	 * as requestDeleteFromBlackList.
	 */
	public void requestAddFriendToBlackList(final String username, final EMCallBackImpl callback) {
		AsyncWorkHandler task = new AsyncWorkHandler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					callback.onSuccess();
				} else if (msg.what == 1011
						&& msg.obj != null
						&& mContext != null) {
					EaseMobException e = (EaseMobException) msg.obj;
					callback.onError(e.getErrorCode(), e.getMessage());
				}
			}

			@Override
			public Object excute(Map<String, String> map) {

				Message message = new Message();

				try {

					EMContactManager.getInstance().addUserToBlackList(username, false);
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
	 * The Easemob blacklist is changed first, and the server request is built only inside the
	 * callback's onSuccess. A failed Easemob call therefore never reaches the server; it only
	 * shows its message as a toast when there is one. Example: type 2 with fid "u7" removes "u7"
	 * from Easemob, then posts friendId "u7" and type "2" under REQUEST_REMOVE_BLANK_LIST, and
	 * parseData answers with the delete toast. Any other type does nothing.
	 */
	public void requestAddRemoveBlackListServer(final String ddhid, final String fid, final int type, final OnRequestSuccessListener mListener) {

		if (type == 1) {
			requestAddFriendToBlackList(fid, new EMCallBackImpl() {
				@Override
				public void onSuccess() {
					super.onSuccess();
					RequestParams params = new RequestParams();
					params.put("ddhid", ddhid);
					params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
					params.put("friendId", fid);
					params.put("type", String.valueOf(type));
					request(UrlDataUtil.get_black_list_add_remove, params, REQUEST_ADD_BLANK_LIST, mListener);
				}

				@Override
				public void onError(int arg0, String arg1) {
					super.onError(arg0, arg1);
					if (arg1 != null && mContext.get() != null)
						DialogUtil.showToast(mContext.get(), arg1);
				}
			});

		} else if (type == 2) {
			requestDeleteFromBlackList(fid, new EMCallBackImpl() {

				@Override
				public void onSuccess() {

					RequestParams params = new RequestParams();
					params.put("ddhid", ddhid);
					params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
					params.put("friendId", fid);
					params.put("type", String.valueOf(type));
					request(UrlDataUtil.get_black_list_add_remove, params, REQUEST_REMOVE_BLANK_LIST, mListener);
					super.onSuccess();
				}

				@Override
				public void onError(int arg0, String arg1) {
					super.onError(arg0, arg1);
					if (arg1 != null && mContext.get() != null)
						DialogUtil.showToast(mContext.get(), arg1);
				}

			});

		}

	}

	/**
	 * Server-only counterpart of requestAddRemoveBlackListServer: the same four parameters are
	 * posted at once without touching the Easemob blacklist, and other types send nothing.
	 */
	public void requestRemoveBlackListFromServer(final String ddhid, final String fid, final int type, final OnRequestSuccessListener mListener) {

		if (type == 1) {
			RequestParams params = new RequestParams();
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("friendId", fid);
			params.put("type", String.valueOf(type));
			request(UrlDataUtil.get_black_list_add_remove, params, REQUEST_ADD_BLANK_LIST, mListener);

		} else if (type == 2) {
			RequestParams params = new RequestParams();
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("friendId", fid);
			params.put("type", String.valueOf(type));
			request(UrlDataUtil.get_black_list_add_remove, params, REQUEST_REMOVE_BLANK_LIST, mListener);

		}

	}

}
