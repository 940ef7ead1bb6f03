/*
 * Collects string keys for the chat features and adds them to the keys inherited from
 * EaseConstant. They cover list-item identifiers (new friends, groups, chat rooms, robots),
 * message attribute names and values for public and robot messages, and action strings for
 * account, contact, group, conversation and dynamic-change events. The class has no state or
 * logic, and every member is a public static final String, so callers must compare against these
 * exact values.
 */
package com.zenredor.sport.util;

import com.easemob.easeui.EaseConstant;

public class ChatConstant extends EaseConstant{

	public static final String CHAT_USER_NAME = "chat_username";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	
	/**
	 * Attribute names read from or written to a message; the two constants after them are
	 * candidate values for the public-message attribute.
	 */
	public static final String MESSAGE_ATTR_PUBLIC_MSG = "public_message";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	public static final String MESSAGE_PUBLIC_TYPE_DD = "public_message_dongdong";
	public static final String MESSAGE_PUBLIC_TYPE_SPORT = "public_message_other";

	/**
	 * 账号在别处登录
	 */
	public static final String ACCOUNT_CONFLICT = "conflict";
	
	/**
	 * 账号被移除
	 */
	public static final String ACCOUNT_REMOVED = "account_removed";
	/**
	 * 撤回消息
	 */
	public static final String ACTION_ROLLBACK_MESSAGE="rollbackMessage";
	/**
	 * These three action keys share the same spelling in their names, but their string values
	 * differ, so the exact constant must be used.
	 */
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String ACTION_CONVERSATION_CHANAGED="action_conversation_changed";
	/**
	 * 推送动态的改变
	 */
	public static final String ACTION_DYNAMIC_CHANGE="action_dynamic_change";
	/**
	 * 同意添加好友
	 */
	public static final String ACTION_CONTACT_AGREED = "action_contact_agreed";
	/**
	 * 群解散操作
	 */
	public static final String ACTION_GROUP_DISSOLVE="action_group_deleted";
	/**
	 * 群中的用户被移除
	 */
	public static final String ACTION_GROUP_USER_REMOVED="action_group_user_removed";
}
