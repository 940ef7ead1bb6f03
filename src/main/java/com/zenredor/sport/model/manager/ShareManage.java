/*
 * Records a share to a third party by GET: the third-party key, type, sharer, share type and
 * device details are added to the inherited params, with an FKEY derived from us_third_pk.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.FKEYUtil;

/**
 * 分享到第三方请求
 * us_third_pk  第三方主键
 * us_third_type 第三方类型
 * user_id		分享者的id
 * us_share_type 分享类型
 *
 */
public class ShareManage extends BaseManager {

	public ShareManage(Context mContext) {
		super(mContext);
	}

	/**
	 * Every value is sent exactly as given; none is encoded or checked.
	 */
	public void shareToThird(String uri,String us_third_pk,String us_third_type,
			String user_id,String us_share_type,String us_device_num,String us_device_type,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.add("us_third_pk", us_third_pk);
			params.add("us_third_type", us_third_type);
			params.add("user_id", user_id);
			params.add("us_share_type", us_share_type);
			params.add("FKEY", FKEYUtil.obtainFKEY(us_third_pk));
			params.add("us_device_num", us_device_num);
			params.add("us_device_type", us_device_type);
			// Writes every value, FKEY included, to standard output; obtainFKEY is called a second
			// time here for the log, so it runs twice per request.
			System.out.println("第三方主键"+us_third_pk+"----第三方表"+us_third_type+"------用户id"+user_id+"------分享标示"+us_share_type+"------FKEY"+FKEYUtil.obtainFKEY(us_third_pk)+"-----设备号"+us_device_num+"----设备类型"+us_device_type);
			client.get(uri, params, asyncHttpResponseHandler);
		}
	}

}
