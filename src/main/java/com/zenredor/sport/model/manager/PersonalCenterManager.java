/*
 * Builds and sends the personal-center HTTP requests: each method fills a RequestParams with its
 * fields and hands it, with the caller's handler, to client.post, so any result arrives only
 * through that handler. Most methods write into the instance field params and run only when it is
 * non-null. getFriendInfoByDdhid, changeUserArea, changeUserSex and changeUserBirthday instead
 * build a fresh local RequestParams and check client. Nearly every request carries an FKEY from
 * FKEYUtil.obtainFKEY. Methods without a ddhid argument read the static BaseActivity.ddhid.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.http.RequestParams;
import com.zenredor.sport.toolsnew.Base64Util;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.MD5Util;
import com.zenredor.sport.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 个人中心请求
 *
 */
public class PersonalCenterManager extends BaseManager {

	/**
	 * Hands the context to BaseManager; the mContext that updateSportData and updateSleepData pass
	 * to Util.getIMEI is inherited from there.
	 */
	public PersonalCenterManager(Context mContext) {
		super(mContext);
	}

	/**
	 * All three passwords go through MD5Util.makeMD5, so only their digests are placed in params;
	 * the FKEY is derived from ddhid alone, not from any password.
	 */
	public void changePass(String uri, String ddhid, String pwd_old,
			String password, String password2,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("pwd_old", MD5Util.makeMD5(pwd_old));
			params.put("password", MD5Util.makeMD5(password));
			params.put("password2", MD5Util.makeMD5(password2));
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	public void logout(String uri, String ddhid,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * fid is filled with the same ddhid as the caller's own field, so both identifiers in this
	 * request carry one value; the local RequestParams hides the params field, which stays
	 * untouched.
	 */
	public void getFriendInfoByDdhid(String uri, String ddhid,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (client != null) {
			RequestParams params = new RequestParams();
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("fid", ddhid);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * The key here is "ddhId" with a capital I, unlike the "ddhid" key the other methods send; the
	 * FKEY is still built from the same value.
	 */
	public void findUserById(String uri, String ddhId,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("ddhId", ddhId);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhId));
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	public void checkUpdate(String uri, String ddhid, String version,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("version", version);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	public void changeUserInterest(String uri, String ddhid, String interests,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("interests", interests);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * The image path comes from the first entry of Bimp.tempSelectBitmap, so a picture must
	 * already be selected there before this is called.
	 */
	public void uploadHeadPic(String uri, String ddhid,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (client != null) {
			try {
				if (params != null) {
					params.put("ddhid", ddhid);
					params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
					File file = new File(
							Bimp.tempSelectBitmap.get(0).imagePath);
					params.put("file", file);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * isHeadPic is sent exactly as given; nothing here checks its value.
	 */
	public void delUserPhoto(String uri, String ddhid, String photoId,
			String isHeadPic,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("photoId", photoId);
			params.put("isHeadPic", isHeadPic);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	public void changeUserPhoto(String uri, String ddhid, String photoUrl,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("photoUrl", photoUrl);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * Province, city and country ids are sent as given; the fresh RequestParams keeps these keys
	 * out of the shared params field.
	 */
	public void changeUserArea(String uri, String ddhid, String provinceId,
			String cityId, String countryId,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (client != null) {
			RequestParams params = new RequestParams();
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("provinceId", provinceId);
			params.put("cityId", cityId);
			params.put("countryId", countryId);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	public void changeUserSex(String uri, String ddhid, String sex,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (client != null) {
			RequestParams params = new RequestParams();
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("sex", sex);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	public void changeUserBirthday(String uri, String ddhid, String birthday,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (client != null) {
			RequestParams params = new RequestParams();
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("birthday", birthday);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * The nickname is passed through the toolsnew Base64Util.encode_encode before sending;
	 * changeUserSign treats sign the same way.
	 */
	public void changeUserNickName(String uri, String ddhid, String nickname,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("nickname", Base64Util.encode_encode(nickname));
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	public void changeUserSign(String uri, String ddhid, String sign,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("sign", Base64Util.encode_encode(sign));
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * URLEncoder turns the message into form-encoded UTF-8, e.g. "a b&c" becomes "a+b%26c". Every
	 * Java runtime must support UTF-8, so the catch is not reached in practice; if it were,
	 * nothing would be posted, because the post sits inside the try.
	 */
	public void saveFeedback(String uri, String ddhid, String message,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			try {
				params.put("ddhid", ddhid);
				params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
				params.put("message", URLEncoder.encode(message, "utf-8"));
				client.post(uri, params, asyncHttpResponseHandler);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 天气预报
	 * 
	 * @param uri
	 * @param wid
	 * @param countryName
	 * @param asyncHttpResponseHandler
	 */
	public void findWeatherForecast(String uri, String wid, String countryName,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// The FKEY is derived from wid instead of a user id, and countryName is encoded with
		// Base64Util.encode_encode.
		if (params != null) {
			params.put("wid", wid);
			params.put("FKEY", FKEYUtil.obtainFKEY(wid));
			params.put("countryName", Base64Util.encode_encode(countryName));
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * 举报活动
	 * 
	 * @param uri
	 * @param ddhid
	 * @param friendId
	 * @param msgid
	 * @param asyncHttpResponseHandler
	 */
	public void reportFriendlyMessage(String uri, String ddhid,
			String friendId, String msgid,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("friendId", friendId);
			params.put("msgid", msgid);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * 获取指定消息编号之前的广播消息
	 * 
	 * @param uri
	 * @param maxId
	 * @param asyncHttpResponseHandler
	 */
	public void findNextMessageInfoByMaxId(String uri, String maxId,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			// With no ddhid argument, the user comes from the static BaseActivity.ddhid and goes
			// out under the key userId, with the FKEY derived from the same value.
			params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
			params.put("userId", BaseActivity.ddhid);
			params.put("maxId", maxId);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * 获取广告信息
	 * 
	 * @param uri
	 * @param type
	 * @param version
	 * @param asyncHttpResponseHandler
	 */
	public void findAdvertByType(String uri, int type, String version,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Unlike the other methods, this one sends no FKEY. type becomes text by concatenation,
		// e.g. 3 becomes "3", and systemType is always the fixed string "1".
		if (params != null) {
			params.put("type", type + "");
			params.put("version", version);
			params.put("systemType", "1");
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param uri
	 * @param fileId
	 * @param asyncHttpResponseHandler
	 */
	public void downloadFile(String uri, String fileId,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			// The FKEY is derived from fileId, which is also the only other value sent.
			params.put("FKEY", FKEYUtil.obtainFKEY(fileId));
			params.put("fileId", fileId);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * 记录用户业务日志
	 * 
	 * @param uri
	 *            路径
	 * @param modTypeId
	 *            模块编号
	 * @param bussinessId
	 *            业务编号
	 * @param phoneType
	 *            手机型号
	 * @param osVersion
	 *            操作系统版本
	 * @param targetId
	 *            目标编号
	 * @param asyncHttpResponseHandler
	 */
	public void saveUserBussinessLog(String uri, String modTypeId,
			String bussinessId, String phoneType, String osVersion,
			String targetId, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
			params.put("userId", BaseActivity.ddhid);
			params.put("modTypeId", modTypeId);
			params.put("bussinessId", bussinessId);
			params.put("phoneType", phoneType);
			// "android" is prefixed with no separator, e.g. "9" is sent as "android9"; a null
			// osVersion would become "androidnull".
			params.put("osVersion", "android" + osVersion);
			params.put("targetId", targetId);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * checkDrawIsOpen, checkDevice and getUserSportsInfos send the same two fields, ddhid and an
	 * FKEY from BaseActivity.ddhid, and differ only by uri.
	 */
	public void checkDrawIsOpen(String uri,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
			params.put("ddhid", BaseActivity.ddhid);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * 上传运动数据
	 * 
	 * @param uri
	 * @param bracelet_type
	 * @param bracelet_id
	 * @param sportInfos
	 * @param asyncHttpResponseHandler
	 */
	public void updateSportData(String uri, String bracelet_type,
			String bracelet_id, String sportInfos,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Sends the same keys as updateSleepData, with type fixed at "2". Here sleepInfos is an
		// empty string, and sportInfos carries the data encoded by the Base64Util in the util
		// package, not the toolsnew one imported above.
		if (params != null) {
			params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
			params.put("ddhid", BaseActivity.ddhid);
			params.put("bracelet_type", bracelet_type);
			params.put("type", "2");
			params.put("sleepInfos", "");
			params.put("bracelet_id", bracelet_id);
			params.put("sportInfos",
					com.zenredor.sport.util.Base64Util.encode_encode(sportInfos));
			// deviceId is the result of Util.getIMEI for the inherited context, read anew on each
			// call.
			params.put("deviceId", Util.getIMEI(mContext));
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	public void updateSleepData(String uri, String bracelet_type,
			String bracelet_id, String sleepData,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Mirrors updateSportData: sportInfos is sent empty and sleepData is encoded into
		// sleepInfos.
		if (params != null) {
			params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
			params.put("ddhid", BaseActivity.ddhid);
			params.put("bracelet_type", bracelet_type);
			params.put("type", "2");
			params.put("bracelet_id", bracelet_id);
			params.put("sportInfos", "");
			params.put("deviceId", Util.getIMEI(mContext));
			params.put("sleepInfos", com.zenredor.sport.util.Base64Util.encode_encode(sleepData));
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	public void checkDevice(String uri,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
			params.put("ddhid", BaseActivity.ddhid);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	public void getUserSportsInfos(String uri,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
			params.put("ddhid", BaseActivity.ddhid);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

	public void showDrawOpen(String uri, String mydate,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.put("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
			params.put("ddhid", BaseActivity.ddhid);
			// mydate is sent as given, alongside the ddhid from BaseActivity.
			params.put("mydate", mydate);
			client.post(uri, params, asyncHttpResponseHandler);
		}
	}

}
