/*
 * Shared string constants: two item names and the is_voice_call message attribute key.
 */
package com.easemob.chatuidemo.db;

/**
 * 常量
 * 
 */
public class Constant {
	
	/**申请添加好友*/
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
}
