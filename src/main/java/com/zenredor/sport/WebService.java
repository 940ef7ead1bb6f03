/*
 * Turns each server call into one method that takes a WebRequest from the inherited getWebRequest,
 * attaches the caller's OnWebCallback, puts named parameters and then calls get, or upLoadImg for
 * images, on URL plus a fixed endpoint path. Results reach callers only through the OnWebCallback
 * they pass; methods that attach none return nothing to their caller. The only instance state is
 * the CityList read in the constructor, which only getWeather uses. Free text such as nicknames,
 * search terms and JSON payloads goes through ConvertUtil.encode before being put, while ids and
 * numbers are put as given. Location, device id, push registration id and app version are read
 * from Const and SystemParams at the moment each call is made.
 */
package com.zenredor.sport;

import android.content.Context;
import android.graphics.Bitmap;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.net.WebAction;
import com.zaltalia.frame.net.WebRequest;
import com.zaltalia.system.ConvertUtil;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.entitynew.CityList;
import com.zenredor.sport.tools.MD5;
import com.zenredor.sport.toolsnew.Base64Util;
import com.zenredor.sport.util.ShareUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址相关服务
 * 
 * 
 */
public class WebService extends WebAction {
	// 服务器url
	public static final String URL = System.getProperty("sport.webservice", "http://api.sportsclub.example");
	/**
	 * CityList read once in the constructor; getWeather sends its getProvince value on every call,
	 * so getWeather depends on this being non-null.
	 */
	private CityList citys;

	/**
	 * Tries the bean stored under the "city" key first and turns to the "tianjin" entry only when
	 * that yields null; if both yield null, citys stays null and getWeather will throw a
	 * NullPointerException when it dereferences it.
	 */
	public WebService(Context context) {
		super(context);
		citys = ShareUtils.getBean(context, "city", "city", CityList.class);

		if (citys == null) {
			citys = ShareUtils.getBean(context, "tianjin", "tianjin", CityList.class);
		}

	}

	// 获取城市地址
	public void getCityArea(String time, OnWebCallback callback) {
		// Like every method here, the callback is attached and the parameters are put before get
		// is called with URL and the endpoint path. time is sent under the name datelong, the same
		// name getNewsItems uses.
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("datelong", time);
		request.get(URL + "/city.do?method=getCityList");
	}

	/**
	 * 注册步骤一
	 * 
	 * @param name
	 * @param pw
	 * @param callback
	 */
	public void register1(String name, String pw, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("account", name);
		// pw is put twice, as password and password2, so the two always match. It is sent as given
		// here, while login, rePassword and setNewPw pass passwords through MD5.makeMD5.
		request.put("password", pw);
		request.put("password2", pw);
		request.get(URL + "/login.do?method=sendCode");
	}

	/**
	 * 注册步骤二
	 * 
	 * @param name
	 * @param pw
	 * @param code
	 * @param hx
	 * @param callback
	 */
	public void register2(String name, String pw, String code, String hx, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("account", name);
		// hx is sent as hxuserid and code as yzm. The raw pw again fills both password fields.
		request.put("hxuserid", hx);
		request.put("yzm", code);
		request.put("password", pw);
		request.put("password2", pw);
		// type is the fixed string "1", as in login. registrationid is read from
		// Const.getJPushRegistration for this service's context at call time.
		request.put("type", "1");
		request.put("registrationid", Const.getJPushRegistration(context));
		request.get(URL + "/login.do?method=JsonRegDdhAction");
	}

	/**
	 * 注册步骤三
	 * 
	 * @param userId
	 * @param nickName
	 * @param callback
	 */
	public void register3(String userId, String nickName,int sex,String birthDay,String provinceId,String cityId,String countryId,String imgName,String interest,OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// userId is sent as ddhid. nickName is passed through ConvertUtil.encode, while birthDay
		// and the province, city and country ids go as given.
		request.put("ddhid", userId);
		request.put("nickName", ConvertUtil.encode(nickName));
		request.put("birthDay", birthDay);
		request.put("provinceId", provinceId);
		request.put("cityId", cityId);
		request.put("countryId", countryId);
		request.put("sex", sex);
		request.put("imgName", imgName);
		// interest is encoded here with Base64Util.encode_encode, whereas setUserInfo and
		// searchNear pass interest through ConvertUtil.encode, so the two kinds of endpoint
		// receive differently encoded values.
		request.put("interest", Base64Util.encode_encode(interest));
		request.get(URL + "/ddh.do?method=regeistThree");
		
	}

	/**
	 * 注册的时候上传头像，与正常流程的图片不是同一个url
	 * 
	 * @param bm
	 * @param userid
	 * @param callback
	 */
	public void upLoadPicAtRegist(Bitmap bm, String userid, OnWebCallback callback) {
		// The callback and every parameter are set on the calling thread before the worker starts,
		// so they are already in place when the worker calls upLoadImg.
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("filename", "pic");
		request.put("ddhid", userid);
		request.put("imgname", "2.png");
		// 上传图片
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The registration upload goes to uploadUserHead rather than the upload endpoint
				// used by upLoadPic. The bitmap is always sent under the fixed file name 2.png,
				// the same name put as imgname.
				request.upLoadImg(context, URL + "/user.do?method=uploadUserHead", bm, "2.png");
			}
		}).start();
	}

	/**
	 * 上传图片
	 * 
	 * @param bm
	 * @param userid
	 * @param callback
	 */
	public void upLoadPic(Bitmap bm, String userid, OnWebCallback callback) {
		// Same parameters and background-thread upload as upLoadPicAtRegist; only the endpoint
		// path differs.
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("filename", "pic");
		request.put("ddhid", userid);
		request.put("imgname", "2.png");
		// 上传图片
		new Thread(new Runnable() {
			@Override
			public void run() {
				request.upLoadImg(context, URL + "/user.do?method=upload", bm, "2.png");
				System.out.println("--------------------------------upLoadImg");
			}
		}).start();
	}

	/**
	 * picid is sent as facephotosid, together with the owner's ddhid.
	 */
	public void delHeadPic(String ddhid, String picid, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.put("ddhid", ddhid);
		request.put("facephotosid", picid);
		request.setOnWebCallback(callback);
		request.get(URL + "/user.do?method=delFacephoto");

	}

	/**
	 * 更新用户信息
	 * 
	 * @param ddhId
	 * @param birthDay
	 * @param nickName
	 * @param sex
	 * @param sign
	 * @param provinceId
	 * @param cityId
	 * @param countryId
	 * @param interest
	 * @param callback
	 */
	public void setUserInfo(String ddhId, String birthDay, String nickName, int sex, String sign, String provinceId, String cityId, String countryId,
			String interest, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		// nickName, sign and interest are free text and go through ConvertUtil.encode. sex is put
		// as an int and provinceId is always sent.
		request.put("nickName", ConvertUtil.encode(nickName));
		request.put("sex", sex);
		request.put("sign", ConvertUtil.encode(sign));
		request.put("provinceId", provinceId);
		request.put("birthDay", birthDay);
		// cityId and countryId are put only when they are non-empty. For example, with cityId ""
		// and countryId "12", only countryId is sent. A null value throws a NullPointerException
		// from equals before get is reached.
		if (!cityId.equals(""))
			request.put("cityId", cityId);
		if (!countryId.equals(""))
			request.put("countryId", countryId);
		request.put("interest", ConvertUtil.encode(interest));
		request.put("ddhId", ddhId);
		request.setOnWebCallback(callback);
		request.get(URL + "/ddh.do?method=updateUserInfo");
	}

	// 登陆
	public void login(String loginname, String pw, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		// The device model and the SDK string are encoded and sent as mobileType and os.
		// Build.VERSION.SDK holds the API level as a string.
		request.put("mobileType", ConvertUtil.encode(android.os.Build.MODEL)); // 手机型号
		request.put("os", ConvertUtil.encode(android.os.Build.VERSION.SDK)); // 手机版本
		request.put("type", "1");
		request.put("registrationid", Const.getJPushRegistration(context)); // 唯一标示
		request.put("loginname", loginname); // 登陆名
		// Only makeMD5(pw) is put, so the password as typed does not appear among this call's
		// parameters.
		request.put("pass", MD5.makeMD5(pw)); // 密码
		request.put("deviceNo", SystemParams.DEVICE_ID); // 设备id
		// Position comes from the static Const.latitude and Const.longitude as they stand when
		// login is called.
		request.put("latitude", Const.latitude);
		request.put("longitude", Const.longitude);
		request.get(URL + "/login.do?method=login");
		request.setOnWebCallback(callback);
	}

	/**
	 * 修改密码
	 * 
	 * @param ddhid
	 * @param oldpass
	 * @param newpass
	 * @param callback
	 */
	public void rePassword(String ddhid, String oldpass, String newpass, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.put("ddhid", ddhid);
		// Both the old and the new password are passed through MD5.makeMD5, the same form login
		// sends.
		request.put("oldpass", MD5.makeMD5(oldpass));
		request.put("newpass", MD5.makeMD5(newpass));
		request.setOnWebCallback(callback);
		request.get(URL + "/user.do?method=changePassWord");
	}

	// 用户设备信息
	public void sendDeviceInfo(String userid) {
		// No callback is attached, so the caller gets nothing back. The call reports the OS,
		// model, device id, app version and push registration id for userid. channel_id is the
		// same fixed string that getVersion sends as code.
		WebRequest request = getWebRequest();
		request.put("os_type", ConvertUtil.encode(android.os.Build.VERSION.SDK)); // 手机版本
		request.put("device_model", ConvertUtil.encode(android.os.Build.MODEL)); // 手机型号
		request.put("device_id", SystemParams.DEVICE_ID); // 设备id
		request.put("user_id", userid); // 用户id
		request.put("version", SystemParams.VERSION);
		request.put("registration_id", Const.getJPushRegistration(context));
		request.put("channel_id", "YYB");

		request.get(URL + "/user.do?method=recordDevice");
	}

	// 忘记密码-获取验证码
	public void getPwGetCode(String name, OnWebCallback callback) {
		// Uses the sendCode endpoint on user.do, not the one on login.do that register1 calls, and
		// sends only the account.
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("account", name);
		request.get(URL + "/user.do?method=sendCode");
	}

	// 验证验证码
	public void setNewPw(String account, String yzm, String ddhid, String password, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("account", account);
		request.put("yzm", yzm);
		request.put("ddhid", ddhid);
		// The new password is hashed once with makeMD5, and the same hash is sent as both password
		// and password2.
		request.put("password", MD5.makeMD5(password));
		request.put("password2", MD5.makeMD5(password));
		request.get(URL + "/user.do?method=updatePassWord");
	}

	/***
	 * 查询好友
	 * 
	 * @param ddhId
	 * @param name
	 * @param pagesize
	 * @param current
	 * @param callback
	 */
	public void searchPerson(String ddhId, String name, int pagesize, int current, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		// The parameter order is pagesize then current, the reverse of searchPublicAccount and
		// most other list methods. Only the search text is encoded.
		request.put("searchName", ConvertUtil.encode(name));
		request.put("pagesize", pagesize);
		request.put("current", current);
		request.put("ddhId", ddhId);
		request.setOnWebCallback(callback);
		request.get(URL + "/ddh.do?method=searchFriend");
	}

	/**
	 * 查询单个好友详细信息
	 * 
	 * @param friendId
	 * @param callback
	 */
	public void getPersonInfo(String ddhid, String friendId, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// ddhid is sent under the mixed-case name ddhId.
		request.put("ddhId", ddhid);
		request.put("friendId", friendId);
		request.get(URL + "/ddh.do?method=getFriendInfo");
	}

	// 通过ids,返回list
	public void getPersonsInfo(String ids, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// ids is a single string that is encoded as a whole and sent as ddhids. getPersoInfos also
		// encodes an ids string, but sends it as ddhIds to getUserPhoto.
		request.put("ddhids", ConvertUtil.encode(ids));
		request.get(URL + "/user.do?method=getDdhListByIds");

	}

	/**
	 * 同意好友验证
	 * 
	 * @param ddhid
	 * @param friendid
	 * @param nickName
	 * @param friendGroupId
	 * @param callback
	 */
	public void agreeFriend(String ddhid, String friendid, String nickName, String friendGroupId, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		// Accepting calls addFriend with the group to file the friend under and an encoded remark
		// name. friendid is put without encoding.
		request.put("ddhId", ddhid);
		request.put("friendId", friendid);
		request.put("friendGroupId", friendGroupId);
		request.put("nickName", ConvertUtil.encode(nickName));
		request.setOnWebCallback(callback);
		request.get(URL + "/DdhRelationship.do?method=addFriend");
	}

	/**
	 * 获取好友列表
	 * 
	 * @param ddhid
	 * @param callback
	 */
	public void getFriendList(String ddhid, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.put("ddhId", ddhid);
		request.setOnWebCallback(callback);
		request.get(URL + "/DdhRelationship.do?method=getFriendsAll");
	}

	/**
	 * 编辑分组
	 * 
	 * @param type
	 * @param ddhId
	 * @param id
	 * @param name
	 * @param callback
	 */
	public void editGroup(int type, String ddhId, String id, String name, OnWebCallback callback) {
		// ddhId and type are always sent. type decides the other fields: 1 sends only the encoded
		// name, 2 sends only id, and any other value, such as 3, sends both id and the encoded
		// name.
		WebRequest request = getWebRequest();
		request.put("type", type);
		request.put("ddhId", ddhId);
		if (type == 1) {
			request.put("name", ConvertUtil.encode(name));
		} else if (type == 2) {
			request.put("id", id);
		} else {
			request.put("id", id);
			request.put("name", ConvertUtil.encode(name));
		}
		request.setOnWebCallback(callback);
		request.get(URL + "/friendgroup.do?method=dealFriendGroup");
	}

	public void editFriendMarkAndGroup(String ddhId, String friendId, String friendGroupId, String nickName, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.put("ddhId", ddhId);
		// friendId is passed through ConvertUtil.encode here, while the other friend methods put
		// it as given.
		request.put("friendId", ConvertUtil.encode(friendId));
		request.put("friendGroupId", friendGroupId);
		request.put("nickName", ConvertUtil.encode(nickName));
		request.setOnWebCallback(callback);
		request.get(URL + "/DdhRelationship.do?method=modifyFriendgroup");
	}

	/**
	 * 批量修改好友所在分组
	 * 
	 * @param ddhId
	 * @param friendIdStr
	 * @param friendGroupId
	 * @param callback
	 */
	public void editFriendsGroup(String ddhId, String friendIdStr, String friendGroupId, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.put("ddhId", ddhId);
		// friendIdStr is one string for the whole batch and is encoded as a whole. Every friend it
		// names is moved to the single friendGroupId.
		request.put("friendIdStr", ConvertUtil.encode(friendIdStr));
		request.put("friendGroupId", friendGroupId);
		request.setOnWebCallback(callback);
		request.get(URL + "/DdhRelationship.do?method=modifyFriendgroupBatch");
	}

	/***
	 * 搜索公众账号
	 * 
	 * @param current
	 * @param pagesize
	 * @param callback
	 */
	public void searchPublicAccount(String nickname, int current, int pagesize, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		// The search nickname is encoded. current comes before pagesize here, unlike in
		// searchPerson.
		request.put("nickname", ConvertUtil.encode(nickname));
		request.put("current", current);
		request.put("pagesize", pagesize);
		request.setOnWebCallback(callback);
		request.get(URL + "/gz.do?method=searchGzManagerList");
	}

	/**
	 * 关注公众账号
	 * 
	 * @param ddhid
	 * @param gzid
	 * @param type
	 * @param callback
	 */
	public void AttentPublicAccount(String ddhid, String gzid, int type, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.put("ddhid", ddhid);
		request.put("gzid", gzid);
		// type is forwarded as an int without any check. The same isConcern endpoint receives
		// every value.
		request.put("type", type);
		request.setOnWebCallback(callback);
		request.get(URL + "/gz.do?method=isConcern");
	}

	/**
	 * 获取我的公众号列表
	 * 
	 * @param ddhid
	 * @param callback
	 */
	public void getMyAccountList(String ddhid, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.put("ddhid", ddhid);
		request.setOnWebCallback(callback);
		request.get(URL + "/gz.do?method=getOneGzManagerUserList");
	}

	/**
	 * 获取公众账号所有消息数据
	 * 
	 * @param gzid
	 * @param current
	 * @param pagesize
	 * @param callback
	 */
	public void getAccountAllMsg(String gzid, int current, int pagesize, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.put("gzid", gzid);
		request.put("current", current);
		request.put("pagesize", pagesize);
		request.setOnWebCallback(callback);
		request.get(URL + "/gz.do?method=getGzHistoryInfoList");
	}

	/**
	 * 获取公众号单条消息
	 */
	public void getAccountMsgById(String msgid, String ddhid, String gzid, String type, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		// msgid is sent as push_message_id. type is a String here, unlike the int type in
		// AttentPublicAccount.
		request.put("push_message_id", msgid);
		request.put("ddhid", ddhid);
		request.put("gzid", gzid);
		request.put("type", type);
		request.setOnWebCallback(callback);
		request.get(URL + "/gz.do?method=getGzMsgInfo");
	}

	/***
	 * 上传经纬度
	 * 
	 * @param latitude
	 * @param longitude
	 * @param ddhid
	 */
	public void sendPoistion(String latitude, String longitude, String ddhid) {
		// No callback is attached. Latitude and longitude are taken as strings from the caller,
		// whereas searchNear and getPlaceList read Const instead.
		WebRequest request = getWebRequest();
		request.put("latitude", latitude);
		request.put("longitude", longitude);
		request.put("ddhid", ddhid);
		request.get(URL + "/user.do?method=saveLatAndLon");
	}

	// 查看附近的人,如果sex为-1,查询所有
	public void searchNear(int sex, String ddhid, String interest, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// The caller's own position comes from Const as mylatitude and mylongitude, read at call
		// time.
		request.put("mylatitude", Const.latitude);
		request.put("mylongitude", Const.longitude);
		// A sex of -1 leaves the sex parameter out entirely. Any other value, such as 0 or 1, is
		// put as an int.
		if (sex != -1)
			request.put("sex", sex);
		request.put("ddhid", ddhid);
		// interest is encoded with ConvertUtil.encode, matching setUserInfo but not register3.
		request.put("interest", ConvertUtil.encode(interest));
		request.get(URL + "/stranger.do?method=getStrangerList");
	}

	// 获取兴趣列表
	public void getInterestList(OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// Sends no parameters, so the result cannot depend on the user.
		request.get(URL + "/interest.do?method=getInterest");
	}

	/***
	 * 否访问查看我
	 * 
	 * @param ddhId
	 * @param callback
	 */
	public void getNearStatus(String ddhId, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		// Reads the setting that setNear writes; both send the user id as ddhId.
		request.put("ddhId", ddhId);
		request.setOnWebCallback(callback);
		request.get(URL + "/DdhRelationship.do?method=isShowNearBy");
	}

	/**
	 * 控制是否访问查看我;
	 * 
	 * @param ddhId
	 * @param isShow
	 * @param callback
	 */
	public void setNear(String ddhId, int isShow, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		// isShow is forwarded as an int, unchecked, to the updatehowNearBy endpoint.
		request.put("isShow", isShow);
		request.get(URL + "/DdhRelationship.do?method=updatehowNearBy");
	}

	/***
	 * 获取我的黑名单
	 * 
	 * @param ddhId
	 * @param current
	 * @param pagesize
	 * @param callback
	 */
	public void getBlackList(String ddhId, int current, int pagesize, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.put("ddhId", ddhId);
		request.put("pagesize", pagesize);
		request.put("current", current);
		request.setOnWebCallback(callback);
		request.get(URL + "/DdhRelationship.do?method=getFriendsBlack");
	}

	/**
	 * 移除或加入黑名单
	 * 
	 * @param ddhId
	 * @param friendId
	 * @param type
	 * @param callback
	 */
	public void dealfriend(String ddhId, String friendId, int type, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("friendId", friendId);
		// One endpoint both adds to and removes from the blacklist. type is forwarded unchanged to
		// choose which happens.
		request.put("type", type);
		request.get(URL + "/DdhRelationship.do?method=delBlackGroup");
	}

	/**
	 * 删除好友
	 * 
	 * @param ddhId
	 * @param friendId
	 * @param callback
	 */
	public void delFriend(String ddhId, String friendId, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("friendId", friendId);
		request.get(URL + "/DdhRelationship.do?method=delFriendship");
	}

	/**
	 * 取得消息发送人之间的头像
	 * 
	 * @param ids
	 * @param callback
	 */
	public void getPersoInfos(String ids, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// ids is encoded as one string and sent as ddhIds, with an upper-case I, unlike ddhids in
		// getPersonsInfo.
		request.put("ddhIds", ConvertUtil.encode(ids));
		request.get(URL + "/ddh.do?method=getUserPhoto");
	}

	/**
	 * 消息收藏
	 * 
	 * @param tableMark
	 * @param ddhId
	 * @param friendId
	 * @param type
	 * @param content
	 *            消息内容
	 * @param callback
	 */
	public void collectMsg(int tableMark, String ddhId, String friendId, int type, JSONObject content, String datetimeinfo, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("tableMark", tableMark);
		request.put("ddhId", ddhId);
		// content is serialised with JSONObject.toString and then encoded. A null content throws a
		// NullPointerException before get is called.
		request.put("content", ConvertUtil.encode(content.toString()));
		request.put("friendId", friendId);
		request.put("type", type);
		request.put("datetimeinfo", datetimeinfo);
		request.get(URL + "/collect.do?method=messageCollectAdd");
	}

	/**
	 * 收藏图片消息
	 * 
	 * @param ddhId
	 * @param friendId
	 * @param type
	 * @param bm
	 * @param callback
	 */
	public void collectImgMsg(String ddhId, String friendId, int type, Bitmap bm, String datetimeinfo, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// tableMark is fixed at 2, and content carries the file name 2.png instead of message
		// JSON. The image itself is sent by upLoadImg to the same messageCollectAdd endpoint that
		// collectMsg calls with get.
		request.put("tableMark", 2);
		request.put("ddhId", ddhId);
		request.put("friendId", friendId);
		request.put("type", type);
		request.put("fileStream", "pic");
		request.put("content", "2.png");
		request.put("datetimeinfo", datetimeinfo);
		// 上传图片
		new Thread(new Runnable() {
			@Override
			public void run() {
				request.upLoadImg(context, URL + "/collect.do?method=messageCollectAdd", bm, "2.png");
			}
		}).start();
	}

	/**
	 * 获取消息收藏列表
	 * 
	 * @param ddhId
	 * @param current
	 * @param pagesize
	 * @param callback
	 */
	public void getMsgCollectList(String ddhId, int current, int pagesize, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("current", current);
		request.put("pagesize", pagesize);
		request.get(URL + "/collect.do?method=messageCollectList");
	}

	/**
	 * 按昵称搜索消息
	 * 
	 * @param ddhId
	 * @param nickname
	 * @param current
	 * @param pagesize
	 * @param callback
	 */
	public void searchMsgCollectList(String ddhId, String nickname, int current, int pagesize, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		// Only nickname is encoded; the paging values go as ints.
		request.put("nickname", ConvertUtil.encode(nickname));
		request.put("current", current);
		request.put("pagesize", pagesize);
		request.get(URL + "/collect.do?method=messageCollectSearch");
	}

	/**
	 * 删除消息收藏
	 * 
	 * @param ddhId
	 * @param id
	 * @param callback
	 */
	public void delMsgCollect(String ddhId, String id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("id", id);
		request.get(URL + "/collect.do?method=messageCollectDel");
	}

	/**
	 * 场馆分类
	 * 
	 * @param callback
	 */
	public void getPlaceSportList(OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// Sends no parameters.
		request.get(URL + "/venues.do?method=getSportList");
	}

	/**
	 * 场馆模糊查询
	 * 
	 * @param current
	 * @param pagesize
	 * @param condition
	 * @param callback
	 */
	public void getPlaceList(int current, int pagesize, String sportId, String countryId, String condition, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("current", current);
		request.put("pagesize", pagesize);
		// The search condition is encoded. The user's position is read from Const at call time,
		// and sportId and countryId go as given.
		request.put("condition", ConvertUtil.encode(condition));
		request.put("userLongitude", Const.longitude);
		request.put("userLatitude", Const.latitude);
		request.put("sportId", sportId);
		request.put("countryId", countryId);
		request.get(URL + "/venues.do?method=venuesList");
	}

	/**
	 * 获取场馆详情
	 * 
	 * @param ddhid
	 * @param vId
	 * @param callback
	 */
	public void getPlaceInfo(String ddhid, String vId, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.put("vId", vId);
		// vId selects the venue; ddhid is sent as well.
		request.put("ddhid", ddhid);
		request.setOnWebCallback(callback);
		request.get(URL + "/venues.do?method=getVenuesInfo");
	}

	/**
	 * 收藏
	 * 
	 * @param ddhId
	 * @param tableMark
	 * @param tableId
	 * @param callback
	 */
	public void collectNews(String ddhId, int tableMark, String tableId, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// tableMark and tableId are sent as given. delCollectNewsByNewsId removes an entry by this
		// same pair, while delCollectedNews removes it by its own id.
		request.put("tableMark", tableMark);
		request.put("ddhId", ddhId);
		request.put("tableId", tableId);
		request.get(URL + "/collect.do?method=nivCollectAdd");
	}

	/**
	 * 获得收藏列表
	 * 
	 * @param ddhId
	 * @param tableMark
	 * @param current
	 * @param pagesize
	 * @param callback
	 */
	public void getCollectNewsList(String ddhId, int tableMark, int current, int pagesize, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("tableMark", tableMark);
		request.put("current", current);
		request.put("pagesize", pagesize);
		request.get(URL + "/collect.do?method=nivCollectList");
	}

	/**
	 * 删除收藏信息
	 * 
	 * @param ddhId
	 * @param tableMark
	 * @param id
	 * @param callback
	 */
	public void delCollectedNews(String ddhId, int tableMark, String id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("tableMark", tableMark);
		request.put("id", id);
		request.get(URL + "/collect.do?method=nivCollectDel");
	}

	/**
	 * 按tableid和mark删除消息
	 * 
	 * @param ddhId
	 * @param tableId
	 * @param tableMark
	 * @param callback
	 */
	public void delCollectNewsByNewsId(String ddhId, String tableId, int tableMark, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("tableId", tableId);
		request.put("tableMark", tableMark);
		request.get(URL + "/collect.do?method=nivCollectRequestDel");
	}

	/**
	 * 获取预定列表
	 * 
	 * @param venue_venue_id
	 * @param vptu_effect_time_long
	 * @param callback
	 */
	public void getBookList(String venue_venue_id, Long vptu_effect_time_long, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// The date is a boxed Long, put as it is passed in.
		request.put("vptu_effect_time_long", vptu_effect_time_long);
		request.put("venue_venue_id", venue_venue_id);
		request.get(URL + "/venues.do?method=getPriceTemplate");
	}

	/**
	 * 预定场地
	 * 
	 * @param vuo_order_datelong
	 * @param ddhid
	 * @param mobile
	 * @param venue_venue_id
	 * @param sport_item_id
	 * @param sport_item_name
	 * @param data
	 * @param callback
	 */
	public void bookPlace(long vuo_order_datelong, String ddhid, String mobile, String venue_venue_id, String sport_item_id, String sport_item_name,
			JSONArray data, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("vuo_order_datelong", vuo_order_datelong);
		request.put("ddhid", ddhid);
		request.put("venue_venue_id", venue_venue_id);
		request.put("sport_item_id", sport_item_id);
		request.put("sport_item_name", ConvertUtil.encode(sport_item_name));
		// sport_item_name and the serialised data array are encoded. A null data throws a
		// NullPointerException before get is called.
		request.put("data", ConvertUtil.encode(data.toString()));
		request.put("mobile", mobile);
		request.put("device_id", SystemParams.DEVICE_ID);
		// str is makeMD5(ddhid + makeMD5(date as a decimal string)). For ddhid "7" and
		// vuo_order_datelong 1000, the inner call hashes "1000" and the outer call hashes "7"
		// followed by that result. It is built from the same ddhid and date that are put above, so
		// changing either value changes str.
		request.put("str", MD5.makeMD5(ddhid + MD5.makeMD5(vuo_order_datelong + "")));
		request.get(URL + "/venues.do?method=createOrder");
	}

	/**
	 * 场地预定详情
	 * 
	 * @param ddhId
	 * @param id
	 * @param callback
	 */
	public void getBookInfo(String ddhId, String id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("id", id);
		// ddhId is sent together with the order id.
		request.get(URL + "/business.do?method=userBusinessDetailed");
	}

	/**
	 * 我的场地预定列表
	 * 
	 * @param ddhId
	 * @param current
	 * @param pagesize
	 * @param businessState
	 * @param callback
	 */
	public void getMyBookList(String ddhId, int current, int pagesize, int businessState, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("current", current);
		request.put("pagesize", pagesize);
		// businessState is forwarded as an int without any check.
		request.put("businessState", businessState);
		request.get(URL + "/business.do?method=userBusinessList");
	}

	/**
	 * 取消预定
	 * 
	 * @param ddhid
	 * @param venue_user_order_id
	 * @param callback
	 */
	public void cancelBook(String ddhid, String venue_user_order_id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhid", ddhid);
		request.put("venue_user_order_id", venue_user_order_id);
		// The order is identified by venue_user_order_id, the same id that payPlace sends.
		request.get(URL + "/business.do?method=userCancelOrder");
	}

	/**
	 * 支付宝支付
	 * 
	 * @param ddhid
	 * @param venue_user_order_id
	 * @param callback
	 */
	public void payPlace(String ddhid, String venue_user_order_id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhid", ddhid);
		request.put("venue_user_order_id", venue_user_order_id);
		// bank_code is always the same fixed string; only ddhid and the order id vary between
		// calls.
		request.put("bank_code", "ZFB");
		request.get(URL + "/alipay.do?method=alipay");
	}

	/**
	 * 获取新闻列表
	 * 
	 * @param ddhId
	 * @param current
	 * @param pagesize
	 * @param title
	 * @param callback
	 */
	public void getNewsList(String ddhId, int current, int pagesize, String title, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("current", current);
		request.put("pagesize", pagesize);
		// title is sent, encoded, only when it is non-empty. With "" the server gets no title
		// parameter, and a null title throws a NullPointerException from equals.
		if (!title.equals(""))
			request.put("title", ConvertUtil.encode(title));
		request.get(URL + "/news.do?method=newsList");
	}

	/**
	 * 新闻详情
	 * 
	 * @param id
	 * @param ddhId
	 * @param callback
	 */
	public void getNewsInfo(String id, String ddhId, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("id", id);
		request.put("ddhId", ddhId);
		request.get(URL + "/news.do?method=newsDetailed");
	}

	/**
	 * 获取活动列表
	 * 
	 * @param ddhId
	 * @param current
	 * @param pagesize
	 * @param title
	 * @param callback
	 */
	public void getActivityList(String ddhId, int current, int pagesize, String title, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("current", current);
		request.put("pagesize", pagesize);
		// Same rule as getNewsList: an empty title is left out and a null one throws.
		if (!title.equals(""))
			request.put("title", ConvertUtil.encode(title));
		request.get(URL + "/activity.do?method=activityList");
	}

	/**
	 * 获取活动详情
	 * 
	 * @param id
	 * @param ddhId
	 * @param callback
	 */
	public void getActivityInfo(String id, String ddhId, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("id", id);
		request.put("ddhId", ddhId);
		request.get(URL + "/activity.do?method=activityDetailed");
	}

	/**
	 * 参加活动
	 * 
	 * @param ddhId
	 * @param id
	 * @param callback
	 */
	public void join(String ddhId, String id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("id", id);
		// join and unJoin send identical parameters; only the endpoint differs.
		request.get(URL + "/activity.do?method=activityJoin");
	}

	/**
	 * 取消参加活动
	 * 
	 * @param ddhId
	 * @param id
	 * @param callback
	 */
	public void unJoin(String ddhId, String id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("id", id);
		request.get(URL + "/activity.do?method=activityJoinExit");
	}

	/**
	 * 获取已报名列表
	 * 
	 * @param ddhId
	 * @param pagesize
	 * @param current
	 * @param callback
	 */
	public void getJoinActivitys(String ddhId, int pagesize, int current, OnWebCallback callback) {
		// Takes pagesize before current, like searchPerson.
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("ddhId", ddhId);
		request.put("pagesize", pagesize);
		request.put("current", current);
		request.get(URL + "/activity.do?method=activityJoinList");
	}

	// 获取天气信息
	public void getWeather(OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// system_city_id is filled from the province of the CityList read in the constructor. It
		// is read on each call and needs citys to be non-null.
		request.put("system_city_id", citys.getProvince());
		request.get(URL + "/systemweather.do?method=getWeather");
	}

	// 获取版本信息
	public void getVersion(OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// number is the app version from SystemParams. code is the same fixed string that
		// sendDeviceInfo sends as channel_id.
		request.put("number", SystemParams.VERSION);
		request.put("code", "YYB");
		request.put("device_id", SystemParams.DEVICE_ID);
		request.get(URL + "/system.do?method=getVersion");
	}

	/*******************************
	 * 关注版块与活动主题
	 ************************/

	/**
	 * 获取频道列表
	 * 
	 * @param datelong
	 * @param callback
	 */
	public void getNewsItems(String datelong, OnWebCallback callback) {
		// datelong is passed as a String, put as given.
		WebRequest request = getWebRequest();
		request.put("datelong", datelong);
		request.setOnWebCallback(callback);
		request.get(URL + "/channel.do?method=getChannelList");
	}

	/**
	 * 获取新闻广播多条新闻
	 * 
	 * @param channel_id
	 * @param callback
	 */
	public void getNewsAdByChanel(String channel_id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);

		// The v2 endpoints use snake_case parameter names such as channel_id and user_id, unlike
		// the ddhId used by the older endpoints.
		request.put("channel_id", channel_id);
		request.get(URL + "/newsv2.do?method=getNewsListIsBroadcasting");
	}

	/**
	 * 根据频道获取新闻列表
	 * 
	 * @param channel_id
	 * @param current
	 * @param pagesize
	 * @param callback
	 */
	public void getNewsListByChannel(String channel_id, int current, int pagesize, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// A paged list for one channel; current and pagesize are put as ints.
		request.put("channel_id", channel_id);
		request.put("current", current);
		request.put("pagesize", pagesize);
		request.get(URL + "/newsv2.do?method=getNewsList");
	}

	/**
	 * 获取活动广播列表
	 * 
	 * @param channel_id
	 * @param callback
	 */
	public void getActivityAdByChannel(String channel_id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// Only the channel id is sent, with no paging.
		request.put("channel_id", channel_id);
		request.get(URL + "/activityv2.do?method=getActivityListIsBroadcasting");
	}

	/**
	 * 
	 * 根据频道获取活动信息
	 * 
	 * @param channel_id
	 * @param callback
	 */
	public void getActivityByChannel(String channel_id, int current, int pagesize, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// Paged in the same way as getNewsListByChannel.
		request.put("channel_id", channel_id);
		request.put("current", current);
		request.put("pagesize", pagesize);
		request.get(URL + "/activityv2.do?method=getActivityList");
	}

	/**
	 * 根据ID获取新闻详情
	 * 
	 * @param news_id
	 * @param user_id
	 * @param callback
	 */
	public void getNewsById(String news_id, String user_id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);

		request.put("news_id", news_id);
		request.put("user_id", user_id);
		request.get(URL + "/newsv2.do?method=getNewsInfo");
		// Prints only the endpoint URL, not the parameters.
		System.out.println(URL + "/newsv2.do?method=getNewsInfo");
	}

	/**
	 * 根据ID获取活动详情
	 * 
	 * @param activity_id
	 * @param user_id
	 * @param callback
	 */
	public void getActivityById(String activity_id, String user_id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);

		request.put("activity_id", activity_id);
		request.put("user_id", user_id);

		request.get(URL + "/activityv2.do?method=getActivityInfo");
		// Prints the ids and the endpoint URL after get has been called.
		System.out.println("----------------------------------activity_id-----" + activity_id + "----------user_id------" + user_id + "----------------" + URL
				+ "/activityv2.do?method=getActivityInfo");
	}

	/**
	 * 编号-活动ID-投票ID
	 * 
	 * @param user_id
	 * @param activity_id
	 * @param activity_contestant_id
	 * @param callback
	 */
	public void vote(String user_id, String activity_id, String activity_contestant_id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);

		// All three ids are put as given, with no encoding.
		request.put("activity_contestant_id", activity_contestant_id);
		request.put("user_id", user_id);
		request.put("activity_id", activity_id);

		request.get(URL + "/userv2.do?method=saveUserActivityContestantVote");
	}

	/**
	 * 用户收藏请求
	 * 
	 * @param user_id
	 * @param uc_type
	 * @param type
	 * @param uc_third_pk
	 * @param callback
	 */
	public void collectOperat(String user_id, int uc_type, int type, String uc_third_pk, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);

		// uc_type and type are forwarded as ints, and uc_third_pk as a string, without any check.
		request.put("uc_type", uc_type);
		request.put("user_id", user_id);
		request.put("type", type);
		request.put("uc_third_pk", uc_third_pk);

		request.get(URL + "/userv2.do?method=userCollectOperation");
	}

	/**
	 * 获取用户收藏list
	 * 
	 * @param user_id
	 * @param callback
	 */
	public void getCollectList(String user_id, int current, int pagesize, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);

		// Paged with current and pagesize.
		request.put("user_id", user_id);
		request.put("current", current);
		request.put("pagesize", pagesize);

		request.get(URL + "/userv2.do?method=getUserCollect");
	}

	/**
	 * 根据收藏ID删除收藏
	 * 
	 * @param user_id
	 * @param user_collect_ids
	 * @param callback
	 */
	public void delCollectByCollectId(String user_id, String user_collect_ids, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);

		request.put("user_id", user_id);
		// user_collect_ids is one string put without encoding, unlike friendIdStr in
		// editFriendsGroup.
		request.put("user_collect_ids", user_collect_ids);
		request.get(URL + "/userv2.do?method=cancelCollectByCollectList");
	}

	/**
	 * 
	 * 保存用户报名
	 * 
	 * @param activity_id
	 * @param user_id
	 * @param uvc_vcode
	 * @param uvc_account
	 * @param venue_activity_venue_list_id
	 * 
	 * @param callback
	 */
	public void attend(String activity_id, String user_id, String uvc_vcode, String uvc_account, String venue_activity_venue_list_id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);

		request.put("activity_id", activity_id);
		request.put("user_id", user_id);
		// uvc_vcode and uvc_account are put as given. sendCodeAttend also sends an account to the
		// userv2 endpoint group.
		request.put("uvc_vcode", uvc_vcode);
		request.put("uvc_account", uvc_account);
		request.put("venue_activity_venue_list_id", venue_activity_venue_list_id);

		request.get(URL + "/userv2.do?method=saveUserActivityApply");
	}

	/**
	 * 获取用户报名list
	 * 
	 * @param user_id
	 * @param callback
	 */
	public void getAtendList(String user_id, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		request.put("user_id", user_id);
		// Only the user id is sent, with no paging.
		request.get(URL + "/userv2.do?method=getUserActivityApply");
	}

	/**
	 * 发送验证码
	 * 
	 * @param account
	 * @param callback
	 */
	public void sendCodeAttend(String account, OnWebCallback callback) {
		WebRequest request = getWebRequest();
		request.setOnWebCallback(callback);
		// Uses the sendCode endpoint on userv2.do, separate from the ones used by register1 and
		// getPwGetCode.
		request.put("account", account);
		request.get(URL + "/userv2.do?method=sendCode");
	}

}
