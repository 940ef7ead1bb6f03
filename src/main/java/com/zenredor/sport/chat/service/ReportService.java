/*
 * Sends five kinds of report (a person's profile, a group's profile, a person's message, a group's
 * message, or one friend message by id) and handles each reply. Each report method sends ddhid, an
 * FKEY made from ddhid and a target id, and passes its own request-type code to request. parseData
 * receives the reply text with that same code. For each known code, a reply with code 0 shows a
 * success toast and calls the listener with an empty string. Any other code shows the server's msg
 * instead. One shared instance is created lazily and keeps the Context it was first built with.
 */
package com.zenredor.sport.chat.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.zenredor.sport.R;
import com.zenredor.sport.account.BaseService;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

public class ReportService extends BaseService {

	/**
	 * Used for toasts and string lookups in parseData, so replies are shown through whichever
	 * Context built this instance.
	 */
	private Context mContext;
	private static ReportService mInstance;

	public ReportService(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Only the first call builds the instance; later calls return it and ignore their context
	 * argument.
	 */
	public static ReportService getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ReportService(context);
		}
		return mInstance;
	}

	@Override
	protected void parseData(String data, int requestType,
			OnRequestSuccessListener mListener) {
		Logger.d("chatService", data);
		// Every reply is parsed into a ResultBean before the switch, and code 0 is the only value
		// treated as success.
		ResultBean mResultBean = JSON.parseObject(data, ResultBean.class);
		switch (requestType) {
		case REQUEST_REPORT_PERSIONAL_INFOS:
			if (mResultBean.getCode() == 0) {
				DialogUtil.showToast(mContext, R.string.hint_report_success);
				if (mListener != null) {
					mListener.onRequestSuccess("");
				}
			} else {
				DialogUtil.showToast(mContext, mResultBean.getMsg());
			}
			break;
		case REQUEST_REPORT_GROUP_INFOS:
			if (mResultBean.getCode() == 0) {
				DialogUtil.showToast(mContext, R.string.hint_report_success);
				if (mListener != null) {
					DialogUtil.showToast(mContext,
							mContext.getString(R.string.hint_report_success));
					mListener.onRequestSuccess("");
				}
			} else {
				DialogUtil.showToast(mContext, mResultBean.getMsg());
			}
			break;
		case REQUEST_REPORT_PERESOAL_MESSAGE:
			if (mResultBean.getCode() == 0) {
				DialogUtil.showToast(mContext, R.string.hint_report_success);
				if (mListener != null) {
					mListener.onRequestSuccess("");
				}
			} else {
				DialogUtil.showToast(mContext, mResultBean.getMsg());
			}
			break;
		case REQUEST_REPORT_GROUP_MESSAGE:
			if (mResultBean.getCode() == 0) {
				DialogUtil.showToast(mContext, R.string.hint_report_success);
				if (mListener != null) {
					mListener.onRequestSuccess("");
				}
			} else {
				DialogUtil.showToast(mContext, mResultBean.getMsg());
			}
			break;
		case REQUEST_REPORT_FRIRNDLY_MESSAGE:
			if (mResultBean.getCode() == 0) {
				DialogUtil.showToast(mContext, R.string.hint_report_success);
				if (mListener != null) {
					mListener.onRequestSuccess("");
				}
			} else {
				DialogUtil.showToast(mContext, mResultBean.getMsg());
			}
			break;
		// Any request type not listed here shows nothing and never calls the listener.
		default:
			break;
		}

	}

	/**
	 * Codes 301 to 305 tie each reply to the report that produced it, so they must stay distinct
	 * from each other.
	 */
	private static final int REQUEST_REPORT_PERSIONAL_INFOS = 301;
	private static final int REQUEST_REPORT_GROUP_INFOS = 302;
	private static final int REQUEST_REPORT_PERESOAL_MESSAGE = 303;
	private static final int REQUEST_REPORT_GROUP_MESSAGE = 304;
	private static final int REQUEST_REPORT_FRIRNDLY_MESSAGE = 305;

	/**
	 * Reports a person's profile, sending the target as friendId.
	 */
	public void reportPersonalInfos(String ddhid, String fid,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		// The FKEY is derived from the same ddhid sent beside it, so both must refer to the same
		// user.
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("friendId", fid);
		request(UrlDataUtil.report_personal_infos, params,
				REQUEST_REPORT_PERSIONAL_INFOS, mListener);
	}

	public void reportPersonalMessage(String ddhid, String fid,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("friendId", fid);
		request(UrlDataUtil.report_personal_message, params,
				REQUEST_REPORT_PERESOAL_MESSAGE, mListener);
	}

	/**
	 * Group reports send the target under groupId instead of friendId.
	 */
	public void reportGroupInfos(String ddhid, String groupid,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupId", groupid);
		request(UrlDataUtil.report_group_infos, params,
				REQUEST_REPORT_GROUP_INFOS, mListener);
	}

	public void reportGroupMessage(String ddhid, String groupid,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("groupId", groupid);
		request(UrlDataUtil.report_group_message, params,
				REQUEST_REPORT_GROUP_MESSAGE, mListener);
	}

	/**
	 * The only report that also sends msgid.
	 */
	public void reportFriendlyMessage(String ddhid, String friendId,
			String msgid, OnRequestSuccessListener mListener) {
		// Sends friendId together with msgid, so a single message of that friend is identified.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("friendId", friendId);
		params.put("msgid", msgid);
		request(UrlDataUtil.report_friendly_message, params,
				REQUEST_REPORT_FRIRNDLY_MESSAGE, mListener);
	}
}
