/* Stand-in for EaseUI (the EaseMob chat UI library, not on Maven Central): the parts the app uses. */
package com.easemob.easeui;

public class EaseConstant {
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;

	public static final String EXTRA_CHAT_TYPE = "chatType";
	public static final String EXTRA_USER_ID = "userId";

	/** 最近一次定位的纬度、经度（定位页写入），起始值同 app 的默认位置 */
	public static String latitude = "39.098901";
	public static String longitude = "117.172352";
}
