/*
 * Wraps the feed-related HTTP calls. Each public method fills a RequestParams with its own fields
 * plus the common ones from addCommonParams, then passes it to the inherited request() with a
 * request-type constant. parseData switches on those same constants to read a response: it parses
 * the body into a ResultBean, and for most types it forwards getData() to the listener when the
 * code is 0 and shows the server message as a toast otherwise. Publishing also compresses each
 * image in the shared Bimp selection and attaches the results as file parts.
 */
package com.zenredor.sport.dynamic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.account.BaseService;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.Luban;
import com.zenredor.sport.util.OnCompressListener;
import com.zenredor.sport.util.UrlDataUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class DynamicService extends BaseService {
	private BaseActivity mContext;

	public DynamicService(Context context) {
		super(context);
		// The cast makes a BaseActivity context a precondition; any other Context throws
		// ClassCastException here. The field serves the toasts in parseData and the Luban
		// compression.
		mContext = (BaseActivity) context;
	}

	@Override
	protected void parseData(String content, int requestType,
			OnRequestSuccessListener mRequestListenr) {
		Logger.e("DynamicService-----------------", content);
		// The body is parsed for every type, including the list request, which never reads the
		// result.
		ResultBean result = JSON.parseObject(content, ResultBean.class);
		switch (requestType) {
		case REQUEST_DYNAMIC_ALL:
			// The list response goes to the listener as the raw string, with no code check and no
			// toast.
			if (mRequestListenr != null)
				mRequestListenr.onRequestSuccess(content);
			break;
		case REQUEST_DYNAMIC_ZAN:// 点赞
			// Code 0 means success and the listener gets only the data field; a nonzero code shows
			// getMsg() as a toast and never calls the listener. A null listener is allowed, and
			// the toast still shows.
			if (result.getCode() == 0) {
				if (mRequestListenr != null)
					mRequestListenr.onRequestSuccess(result.getData());
			} else {
				DialogUtil.showToast(mContext, result.getMsg());
			}
			break;
		case REQUEST_DYNAMIC_COMMENT:// 动友圈评论
			if (result.getCode() == 0) {
				if (mRequestListenr != null)
					mRequestListenr.onRequestSuccess(result.getData());
			} else {
				DialogUtil.showToast(mContext, result.getMsg());
			}
			break;

		case REQUEST_DYNAMIC_DELETE:// 删除动友圈
			if (result.getCode() == 0) {
				if (mRequestListenr != null)
					mRequestListenr.onRequestSuccess(result.getData());
				// Unlike the other types, a successful delete also shows the server message after
				// notifying the listener.
				DialogUtil.showToast(mContext, result.getMsg());
			} else {
				DialogUtil.showToast(mContext, result.getMsg());
			}
			break;
		case REQUEST_DYNAMIC_DETAIL:// 动态详情
			if (result.getCode() == 0) {
				if (mRequestListenr != null)
					mRequestListenr.onRequestSuccess(result.getData());
			} else {
				DialogUtil.showToast(mContext, result.getMsg());
			}
			break;
		case REQUEST_DYNAMIC_PUBLISH:// 动态发布
			// Publish skips the code check and passes the whole ResultBean, so the listener must
			// read getCode() and getMsg() itself; no toast is shown here.
			if (mRequestListenr != null)
				mRequestListenr.onRequestSuccess(result);
			break;
		case REQUEST_DYNAMIC_USER_DYNAMIC:// 用户资料
			if (result.getCode() == 0) {
				if (mRequestListenr != null) {
					Logger.e("个人资料页面",(result.getData() == null)+"");
					mRequestListenr.onRequestSuccess(result.getData());
				}
			} else {
				DialogUtil.showToast(mContext, result.getMsg());
			}
			break;
		case REQUEST_DYNAMIC_FIND_INTERESTS:// 发现兴趣标签
			if (result.getCode() == 0) {
				if (mRequestListenr != null)
					mRequestListenr.onRequestSuccess(result.getData());
			} else {
				DialogUtil.showToast(mContext, result.getMsg());
			}
			break;
		case REQUEST_DYNAMIC_DELETE_COMMENT:// 删除自己的评论
			if (result.getCode() == 0) {
				if (mRequestListenr != null)
					mRequestListenr.onRequestSuccess(result.getData());
			} else {
				DialogUtil.showToast(mContext, result.getMsg());
			}
			break;
		case REQUEST_FIND_DYQ_BODY:// 根据用户查看自己的个人动泰
			if (result.getCode() == 0) {
				if (mRequestListenr != null)
					mRequestListenr.onRequestSuccess(result.getData());
			} else {
				DialogUtil.showToast(mContext, result.getMsg());
			}
			break;
		}
	}

	public void getDynamicList(String userId, int pageSize, String indexId,
			String interestType, OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		// String.valueOf on a String turns null into the text "null", so a missing userId or
		// indexId is sent that way, while interestType goes to addParmas as given; a pageSize of
		// 20 becomes "20".
		addParmas(params, "userId", String.valueOf(userId));
		addParmas(params, "pageSize", String.valueOf(pageSize));
		addParmas(params, "indexid", String.valueOf(indexId));
		addParmas(params, "interestType", interestType);
		addCommonParams(params);
		request(UrlDataUtil.dynamicListPath, params, REQUEST_DYNAMIC_ALL,
				mListener);
	}

	/**
	 * 动友圈详情
	 * 
	 * @param dyqId
	 *            动友圈ID
	 * @param ddhId
	 *            动戴号ID
	 * @param mListener
	 */
	public void getDynamicDetail(String dyqId, String ddhId, String userId,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		addParmas(params, "dyqId", dyqId);
		addParmas(params, "ddhId", ddhId);
		addParmas(params, "userId", userId);
		addCommonParams(params);
		request(UrlDataUtil.dynamicListItemDetailPath, params,
				REQUEST_DYNAMIC_DETAIL, mListener);
	}

	public void getDynamicUserDynamic(String ddhId, String userId,
			String indexId, OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		addParmas(params, "ddhId", ddhId);
		addParmas(params, "userId", userId);
		// Page size is fixed at 10 here, and the response is handled under REQUEST_FIND_DYQ_BODY.
		addParmas(params, "pageSize", "10");
		addParmas(params, "indexid", indexId);
		addCommonParams(params);
		request(UrlDataUtil.dynamicUserInfoDetailPath, params,
				REQUEST_FIND_DYQ_BODY, mListener);
	}

	public void findUserById(String ddhId, String userId,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		addParmas(params, "ddhId", ddhId);
		addParmas(params, "userId", userId);
		addCommonParams(params);
		// Tagged REQUEST_DYNAMIC_USER_DYNAMIC, so the profile reply goes through that case of
		// parseData.
		request(UrlDataUtil.findUserById_path, params,
				REQUEST_DYNAMIC_USER_DYNAMIC, mListener);
	}

	/**
	 * 发布动友圈方法 注意：压缩图片
	 * */
	public void postPublishDynamic(String userId, String dyqContent,
			String type, String areaId, OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		addParmas(params, "userId", userId);
		addParmas(params, "dyqContent", dyqContent);
		addParmas(params, "type", type);
		addParmas(params, "areaId", String.valueOf(areaId));
		// Iterates the shared static list Bimp.tempSelectBitmap, so its contents at call time
		// decide which images are sent; if one image fails, the error is printed and the loop goes
		// on.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			File file = new File(Bimp.tempSelectBitmap.get(i).imagePath);
			try {
				compressWithLs(i, params, file);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A file is added to params only inside the onSuccess callback of compressWithLs, so it is
		// part of this request only if that callback has run before request() below.
		addCommonParams(params);
		request(UrlDataUtil.dynamicPublishPath, params, REQUEST_DYNAMIC_PUBLISH,
				mListener);
	}

	/**
	 * 压缩图片方法
	 * 
	 * @param file
	 */
	private void compressWithLs(final int i, final RequestParams params,
			File file) {
		// Each result goes in under the key "file" plus the loop index, so three images give
		// file0, file1 and file2; onError does nothing, so if the second fails only file0 and
		// file2 are added.
		Luban.get(mContext).load(file).putGear(3)
				.setCompressListener(new OnCompressListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(File file) {
						try {
							// RequestParams.put throws FileNotFoundException when the file is
							// missing; the error is printed and that image is left out.
							params.put("file" + i, file);

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable e) {

					}
				}).launch();
	}

	public void postDynamicCommentDelete(String dyqId, String dyqcommonId,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		addParmas(params, "dyqId", dyqId);
		addParmas(params, "dyqcommonId", dyqcommonId);
		addCommonParams(params);
		request(UrlDataUtil.dynamicDeleteCommentPath, params,
				REQUEST_DYNAMIC_DELETE_COMMENT, mListener);
	}

	public void deleteDynamic(String dyqId, OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		addParmas(params, "dyqId", dyqId);
		addCommonParams(params);
		request(UrlDataUtil.dynamicDeletePath, params,
				REQUEST_DYNAMIC_DELETE, mListener);
	}

	/***
	 * 获取兴趣标签
	 * 
	 * @param ddhId
	 * @param mListener
	 */
	public void getInterestsByDdh(String ddhId,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		addParmas(params, "ddhId", ddhId);
		addCommonParams(params);
		request(UrlDataUtil.dynamicFindInterestByDdhidPath, params,
				REQUEST_DYNAMIC_FIND_INTERESTS, mListener);
	}

	/**
	 * 获取推荐的动友圈
	 * 
	 * @param dyqbodys
	 * @param indexid
	 * @param mListener
	 */
	public void getPushMessageByDdh(String dyqbodys, int indexid,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		addParmas(params, "dyqbodys", dyqbodys);
		addParmas(params, "pageSize", "10");
		addParmas(params, "indexid", ""+indexid);
		addCommonParams(params);
		// parseData has no case for REQUEST_DYNAMIC_FIND_PUSH_MESSAGE, so parseData does not pass
		// the response to this call on to the listener.
		request(UrlDataUtil.dynamicFindPushMessagePath, params,
				REQUEST_DYNAMIC_FIND_PUSH_MESSAGE, mListener);
	}

	/**
	 * 动友圈点赞
	 * 
	 * @param dyqId
	 * @param ddhId
	 * @param mListener
	 */
	public void zanDynamic(String dyqId, String ddhId,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		addParmas(params, "dyqId", dyqId);
		addParmas(params, "ddhId", ddhId);
		addCommonParams(params);
		request(UrlDataUtil.dynamicZanPath, params, REQUEST_DYNAMIC_ZAN,
				mListener);
	}

	/**
	 * 动友圈评论
	 * 
	 * @param dyqId
	 * @param ddhId
	 * @param content
	 * @param mListener
	 */
	public void saveDyqCommon(String dyqId, String ddhId, String replyId,
			String content, OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		addParmas(params, "dyqId", dyqId);
		addParmas(params, "ddhId", ddhId);
		addParmas(params, "replyId", replyId);
		addParmas(params, "content", content);
		addCommonParams(params);
		request(UrlDataUtil.saveDyqCommon_path, params, REQUEST_DYNAMIC_COMMENT,
				mListener);
	}

	/**
	 * The values used as case labels in parseData must stay distinct, or the switch will not
	 * compile; callers pass these constants to request() as the tag.
	 */
	private static final int REQUEST_DYNAMIC_ALL = 1;

	/* 点赞 */
	private static final int REQUEST_DYNAMIC_ZAN = 2;

	/* 评论 */
	private static final int REQUEST_DYNAMIC_COMMENT = 3;
	// 删除
	private static final int REQUEST_DYNAMIC_DELETE = 4;
	// 动态详情
	private static final int REQUEST_DYNAMIC_DETAIL = 5;
	// 他人资料页面
	private static final int REQUEST_DYNAMIC_USERINFO = 6;
	// 动态发布
	private static final int REQUEST_DYNAMIC_PUBLISH = 7;
	// 他人动态个人资料页面
	private static final int REQUEST_DYNAMIC_USER_DYNAMIC = 8;
	// 推荐动友圈动态
	private static final int REQUEST_DYNAMIC_FIND_PUSH_MESSAGE = 9;

	private static final int REQUEST_DYNAMIC_FIND_INTERESTS = 10;
	// 删除自己的评论
	private static final int REQUEST_DYNAMIC_DELETE_COMMENT = 11;
	/** 根据用户查看自己的个人动态 */
	private static final int REQUEST_FIND_DYQ_BODY = 12;

}
