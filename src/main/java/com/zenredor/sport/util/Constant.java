/*
 * Holds process-wide configuration. It mixes public static final keys and request codes with
 * mutable public static fields (city, coordinates, channel code, temporary file path, selection
 * markers) that any class can read or overwrite at runtime. The mutable fields are plain statics,
 * so their values last only as long as the process. Every caller shares them, with no
 * synchronization.
 */
package com.zenredor.sport.util;

public class Constant {

	// 网络请求的根地址
	public static final String BASE_URL = "http://api.example";

	/**
	 * 代表会话
	 */
	protected static final String CHATTYPE_GROUP = "";

	// 城市
	public static String city;
	/**
	 * Default coordinates stored as strings; they stay in place until some code assigns new
	 * values. In contrast, city starts out null.
	 */
	public static String latitude = "39.098901";
	public static String longitude = "117.172352";

	/**
	 * Mutable even though it is named like a constant, so another class can change it at runtime.
	 */
	public static String CHANEL_CODE = "xm";

	/**
	 * Starts out null; any reader must handle the case where nothing has set it yet.
	 */
	public static String TMPFILE;

	/**
	 * Request code for camera results; a result handler compares against it, so it must differ
	 * from other request codes used in the same screen.
	 */
	public static final int CAMERA_REQUESTCODE = 110;

	/**
	 * Starts empty and is shared by every class that reads or writes it.
	 */
	public static String whichOne = "";
	
	/**
	 * Identifier strings used as keys. Most follow a dotted package-like form, but a few (the
	 * remark and agreement keys) are short bare words, so matching must use each value exactly as
	 * written.
	 */
	public static final String URI_SPORT_INTEREST="com.zenredor.sport.SportInterestFragment";
	public static final String URI_REGIST="com.zenredor.sport.regist";
	public static final String URI_FORGET="com.zenredor.sport.forget";
	public static final String URI_LOGIN = "com.zenredor.sport.login";
	public static final String URI_REGIST_SUCCESS="com.zenredor.sport.regist_success";
	public static final String URI_IMPROVED_DATA="com.zenredor.sport.ImprovedDataFragment";
	public static final String URI_YOUR_NICKNAME="com.zenredor.sport.YourNicknameFragment";
	public static final String URI_BACK="com.zenredor.sport.back";
	public static final String URI_PERFECT_INFO = "com.zenredor.sport.perfectInfo";
	public static final String URI_CHAT_GROUP_NEXT = "com.zenredor.sport.chatnext"; 
	public static final String URI_CHAT_GROUP_ADD_SUCCESS = "com.zenredor.sport.chat_startgroupsuccess"; 
	public static final String URI_PERSONAL_DYNAMIC="com.zenredor.sport.dynamic.PersonalDynamicFragment";
	public static final String URI_PERSONAL_DYNAMIC_BACK="com.zenredor.sport.dynamic.PersonalDynamicFragment.back";
	public static final String URI_PUBLISH_MESSAGE="com.zenredor.sport.dynamic.PublishMessageFragment";
	public static final String URI_USER_PROFILE="com.zenredor.sport.dynamic.UserProfileFragment";
	public static final String URI_DYNAMIC_DETAIL="com.zenredor.sport.dynamic.DynamicDetailFragment";
	public static final String URI_REMARK_MEET_INFOS="remark_meet_info";
	public static final String URI_MESSAGE="com.zenredor.sport.dynamic.MessageFragment";
	public static final String URI_ADD_FRIEND="com.zenredor.sport.dynamic.addfriend";
	public static final String URI_REMARK_NAME="remark_name";
	public static final String URI_REMARK_ONE_WORD="remark_one_word";
	public static final String URI_REMARK_NAME_SUCCESS="android.nyts.sport.remark_name.success";
	public static final String URI_REMARK_TELPHONE="remark_telphone";
	public static final String URI_ADD_TO_BLANKLIST="com.zenredor.sport.dynamic.addtoblanklist";
	public static final String URI_UNAGREE="shouhuan_xieyi_unagree";
	public static final String URI_AGREE="shouhuan_xieyi_agree";
	/**
	 * This value ends with a question mark, so it will not match a copy of the string without one.
	 */
	public static final String URI_MEMBER_REGIST="com.zenredor.sport.adapternew.kaika.regist?";
	public static final String URI_CHOOSE_DEVICE_DD="com.zenredor.sport.adapternew.kaika.device.choose.dd";
	public static final String URI_CHOOSE_DEVICE_WQ="com.zenredor.sport.adapternew.kaika.device.choose.wq";
	public static final String URI_MEMBER_RINFO="com.zenredor.sport.adapternew.kaika.userinfo";
	public static final String URI_MESSAGE_NUM_UPDATE="com.zenredor.sport.update.msg.num";

	// 用户在别处登录错误
	public static final int ACCOUNT_CONFILICT=405;
	
	// 退出登录
	public static final int LOGIN_OUT=404;
	
	/**
	 * Both start at -1, which is below any valid list index, and any code can overwrite them.
	 */
	public static int LAST_POSITION_PRICE = -1;
	public static int LAST_POSITION_DISTANCE = -1;
	
}
