/*
 * Sends HTTP requests about public accounts and venue customer-service data through the
 * BaseService request helper, and decodes each JSON reply in parseData. Each public method builds
 * RequestParams with a user id and an FKEY derived from it, then calls request with an endpoint
 * from UrlDataUtil and one of the private request-code constants. parseData switches on that same
 * code to choose how to decode the reply. Every reply is first read into a ResultBean, where code
 * 0 counts as success and the data string is then decoded further for each request.
 */
package com.zenredor.sport.chat.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.easemob.easeui.domain.PublicAccountBean;
import com.loopj.android.http.RequestParams;
import com.zenredor.sport.account.BaseService;
import com.zenredor.sport.bean.PublicAccountDetail;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.bean.VenueCustomServiceBean;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.Base64Util;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.List;

/**
 * 公众号服务类
 *
 */
public class PublicAccountService extends BaseService {

	/** 推送消息对应的请求码 */
	private static final int REQUEST_PUBLIC_MESSAGE = 0x01;

	/** 查询详细信息 */
	private static final int REQUEST_PUBLIC_ACCOUNT_INFO = 0x02;
	
	/** 单个公众号关注或者取消关注 */
	private static final int REQUEST_PUBLIC_ACCOUNT_INFO_ATTENTION = 0x03;
	
	/** 查询关注的公众号列表 */
	private static final int REQUEST_PUBLIC_ACCOUNT_LIST = 0x04;

	/** 根据查询条件查询公众号列表 */
	private static final int REQUEST_PUBLIC_ACCOUNT_LIST_SEARCH = 0x05;
	
	/** 查询场馆客服信息列表 */
	private static final int REQUEST_FIND_VENUE_CUSTOM_SERVICE_INFOS = 0x06;
	
	/** 插入B类场馆好友 */
	private static final int REQUEST_INSERT_B_VENUE_FRIEND = 0x07;
	
	
	/** 上下文对象 */
	private Context mContext;

	/**
	 * Lazily created shared instance; it keeps the Context passed to the first getInstance call.
	 */
	private static PublicAccountService mInstance;

	public PublicAccountService(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * 获取单例对象
	 * 
	 * @param context 上下文
	 * @return 单例对象
	 */
	public static PublicAccountService getInstance(Context context) {
		// Later calls return the existing instance and ignore their context argument; the public
		// constructor still allows separate instances.
		if (null == mInstance) {
			mInstance = new PublicAccountService(context);
		}

		return mInstance;
	}

	@Override
	protected void parseData(String content, int requestCode, OnRequestSuccessListener mListener) {
		Logger.e("pulicService", "--------------" + content); 
		// The whole reply is parsed into ResultBean once; the branches below decode its data
		// string a second time into the type each request expects.
		ResultBean data = JSON.parseObject(content, ResultBean.class);

		switch (requestCode) {
		case REQUEST_PUBLIC_MESSAGE:
			// Push messages reach the listener as the raw data string; a nonzero code is dropped
			// with no toast.
			if (data.getCode() == 0 && mListener != null) {
				mListener.onRequestSuccess(data.getData());
			}
			break;

		case REQUEST_PUBLIC_ACCOUNT_INFO:
			if (data.getCode() == 0 && mListener != null) {
				PublicAccountDetail detail = JSON.parseObject(data.getData(), PublicAccountDetail.class);
				mListener.onRequestSuccess(detail);
			}
			break;

		case REQUEST_PUBLIC_ACCOUNT_INFO_ATTENTION:
			// Follow and unfollow show the server's msg text on failure and pass the raw data
			// string on success.
			if (data.getCode() == 0) {
				if (mListener != null) {
					mListener.onRequestSuccess(data.getData());
				}
			} else {
				DialogUtil.showToast(mContext, data.getMsg());
			}
			break;

		case REQUEST_PUBLIC_ACCOUNT_LIST:
			if (data.getCode() == 0) {
				if (mListener != null) {
					// The account list is parsed only when a listener exists; the search branch
					// below parses first and checks the listener afterwards.
					List<PublicAccountBean> accountList = JSON.parseArray(data.getData(), PublicAccountBean.class);
					mListener.onRequestSuccess(accountList);
				}
			} else {
				DialogUtil.showToast(mContext, data.getMsg());
			}

			break;

		case REQUEST_PUBLIC_ACCOUNT_LIST_SEARCH:
			if (data.getCode() == 0) {
				List<PublicAccountBean> accountList = JSON.parseArray(data.getData(), PublicAccountBean.class);
				if (mListener != null) {
					mListener.onRequestSuccess(accountList);
				}
			} else {
				DialogUtil.showToast(mContext, data.getMsg());
			}
			break;
			
		case REQUEST_FIND_VENUE_CUSTOM_SERVICE_INFOS:
			// As with push messages and account details, a nonzero code here is dropped with no
			// toast.
			if (data.getCode() == 0 && mListener != null) {
				List<VenueCustomServiceBean> venueCustomServiceList = JSON.parseArray(data.getData(), VenueCustomServiceBean.class);
				mListener.onRequestSuccess(venueCustomServiceList);
			}
			break;
		case REQUEST_INSERT_B_VENUE_FRIEND:
			// 成功时不做处理，失败时提示错误信息
			if (data.getCode() == 0) {
			}else {
				// Success has nothing to deliver, so the listener is never called for this
				// request; only a failure shows anything.
				DialogUtil.showToast(mContext, data.getMsg());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 查询公众号的推送消息
	 * 
	 * @param ddhid 查询用户id
	 * @param push_message_id 消息id
	 * @param gzid 公众号id
	 * @param type 类型
	 * @param mListener 请求回调
	 */
	public void getPublicAccountMessage(String ddhid, String push_message_id, String gzid, int type, OnRequestSuccessListener mListener) {
		RequestParams data = new RequestParams();
		data.put("ddhid", ddhid);
		// The FKEY is computed from the same user id sent as ddhid; each method here sends such a
		// pair.
		data.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		data.put("push_message_id", push_message_id);
		data.put("gzid", gzid);
		data.put("type", String.valueOf(type));
		request(UrlDataUtil.get_public_account_message, data, REQUEST_PUBLIC_MESSAGE, mListener);
	}
	

	/**
	 * 查询公众号的详细信息
	 * @param ddhid 查询用户id
	 * @param gzid 被查询公众号id
	 * @param mListener 回调
	 */
	public void getPublicAccountInfo(String ddhid, String gzid, OnRequestSuccessListener mListener) {
		RequestParams data = new RequestParams();
		data.put("ddhid", ddhid);
		data.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		data.put("gzid", gzid);
		request(UrlDataUtil.get_public_account_info, data, REQUEST_PUBLIC_ACCOUNT_INFO, mListener);
	}

	/**
	 * 关注或者取消关注公众号
	 * 
	 * @param ddhid 查询用户id
	 * @param gzid 公众号id
	 * @param type 操作类型
	 * @param mListener 请求回调
	 */
	public void getPublicAccountConcern(String ddhid, String gzid, int type, OnRequestSuccessListener mListener) {
		RequestParams data = new RequestParams();
		data.put("ddhid", ddhid);
		data.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		data.put("gzid", gzid);
		data.put("type", String.valueOf(type));
		request(UrlDataUtil.public_account_attention, data, REQUEST_PUBLIC_ACCOUNT_INFO_ATTENTION, mListener);
	}

	/**
	 * 查询公众号列表
	 * @param ddhid 查询用户id
	 * @param mListener 请求回调
	 */
	public void getPublicAccountList(String ddhid, OnRequestSuccessListener mListener) {
		RequestParams data = new RequestParams();
		data.put("ddhid", ddhid);
		data.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		request(UrlDataUtil.public_account_list, data, REQUEST_PUBLIC_ACCOUNT_LIST, mListener);
	}

	/**
	 * 公众号查询
	 * 
	 * @param ddhid 查询用户id
	 * @param keyword 查询关键字
	 * @param current 请求页数
	 * @param country 地域
	 * @param mListener 请求回调
	 */
	public void getPublicAccountListBySearch(String ddhid, String keyword, int current, String country, OnRequestSuccessListener mListener) {
		RequestParams data = new RequestParams();
		data.put("ddhid", ddhid);
		data.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		// The search keyword is sent under the name nickname, and both it and country pass through
		// Base64Util.encode_encode. The page number current goes as plain text.
		data.put("nickname", Base64Util.encode_encode(keyword));
		data.put("current", String.valueOf(current));
		data.put("country", Base64Util.encode_encode(country));
		request(UrlDataUtil.public_account_search, data, REQUEST_PUBLIC_ACCOUNT_LIST_SEARCH, mListener);
	}
	
	/**
	 * 查询场馆客服信息列表
	 * 
	 * @param ddhid 查询用户id
	 * @param venueId 场馆id
	 * @param mListener 请求回调
	 */
	public void findVenueCustomServiceInfos(String ddhid,String venueId, OnRequestSuccessListener mListener) {
		RequestParams data = new RequestParams();
		data.put("ddhid", ddhid);
		data.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		data.put("venueId", venueId);
		request(UrlDataUtil.findVenueCustomServiceInfos_path, data, REQUEST_FIND_VENUE_CUSTOM_SERVICE_INFOS, mListener);
	}
	
	/**
	 * 插入B类场馆好友
	 * 
	 * @param userId 用户id
	 * @param venueId 场馆id
	 * @param friendId 好友id
	 * @param mListener 请求回调
	 */
	public void insertBVenueFriend(String userId,String venueId,String friendId, OnRequestSuccessListener mListener) {
		RequestParams data = new RequestParams();
		data.put("userId", userId);
		// This endpoint names the user field userId rather than ddhid, and the FKEY is derived
		// from that value.
		data.put("FKEY", FKEYUtil.obtainFKEY(userId));
		data.put("venueId", venueId);
		data.put("friendId", friendId);
		request(UrlDataUtil.insertBVenueFriend_path, data, REQUEST_INSERT_B_VENUE_FRIEND, mListener);
	}
}
