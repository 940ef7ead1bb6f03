/*
 * Receives JPush broadcasts and routes them by action. A new registration id is saved to
 * preferences, and a tapped notification reopens HomeActivityNew with the push extras. Custom
 * messages are parsed as JSON and dispatched on their integer "type" field. Depending on that
 * type, the receiver stores comment or like records and broadcasts "action_dynamic_change", marks
 * the current account stopped or reopened and logs the chat client out or back in, or turns
 * public-account content into unread incoming text messages. The per-account database is opened on
 * demand, and the ddhid field is refreshed from preferences at the start of each onReceive.
 */
package com.zenredor.sport;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.PublicAccountMessageBean;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.litesuits.orm.db.DataBaseConfig;
import com.zenredor.sport.account.LoginService;
import com.zenredor.sport.bean.DynamicMessageBean;
import com.zenredor.sport.chat.ChatActivity;
import com.zenredor.sport.chat.service.PublicAccountService;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.home.HomeActivityNew;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.util.Base64Util;
import com.zenredor.sport.util.PreferenceUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Values of the pushed "type" field that processCustomMessage switches on; a value of 0x2 or
	 * any other unlisted number falls to the default branch and does nothing.
	 */
	private final int ACCOUNT_MSG = 0x1;
	private final int DYNAMIC_MESSAGE_COMMENT = 0x3;
	private final int DYNAMIC_MESSAGE_ZAN = 0x4;
	private final int ACCOUNT_MSG_STOPED = 0x5;
	//收到关键词提示信息
	private final int ACCOUNT_MSG_HINT = 0x6;
	//开启帐号
	private final int ACCOUNT_OPEN_ACCOUNT =  0x7;
	/**
	 * Read from preferences in onReceive and showNotice, but only overwritten when an account name
	 * is stored; ACCOUNT_MSG_HINT skips all its work while this is null.
	 */
	private String ddhid;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String account = PreferenceUtil.getCurrentAccount(context);
		if(!TextUtils.isEmpty(account)){
			ddhid = PreferenceUtil.getUserDdhid(context, account);
		}
		Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			// The registration id is only persisted here so it can be read later through
			// PreferenceUtil; no other work happens for this action.
			PreferenceUtil.setJPushRegistration(context, regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// A malformed payload or a missing JSON key only prints a stack trace, and the
			// broadcast is otherwise dropped.
			try {
				processCustomMessage(context, bundle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.e(TAG, "[MyReceiver] 用户点击打开了通知");
			
			//打开自定义的Activity
			Intent i = new Intent(context, HomeActivityNew.class);
			i.putExtras(bundle);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	/**
	 * Builds a log-only dump of every key. The notification id and connection flag are read with
	 * getInt and getBoolean to match their types, and every other key is read as a string.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Parses a payload shaped like {"type":3,"data":{...}} and acts only when HuanXinHelper
	 * reports a current user name; otherwise the parsed message is ignored. Missing keys make
	 * getInt, getString or getJSONObject throw JSONException to onReceive.
	 */
	private void processCustomMessage(Context context, Bundle bundle) throws JSONException {
		String str = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		Log.e("processMessage", "~~~~~~~~~~~~~~~~~"+str);
		JSONObject object = new JSONObject(str);
		if (HuanXinHelper.getInstance().getCurrentUsernName() != null) {
			int type = object.getInt("type");
			String dataJson;
			DynamicMessageBean result;
			JSONObject data;
			switch (type) {
				case ACCOUNT_MSG://公告消息
					if (HuanXinHelper.getInstance().getCurrentUsernName() != null) {
						//绑定了环信
						data = object.getJSONObject("data");
						String msgid = data.getString("msgid");
						String ddhid = HuanXinHelper.getInstance().getCurrentUsernName();
						String gzid = data.getString("publicid");
						String msgtype = data.getString("msgtype");
						getAccountMsg(context, msgid, ddhid, gzid, msgtype);
					}
					
					break;
				case DYNAMIC_MESSAGE_COMMENT://评论通知
					// fastjson maps the data string onto DynamicMessageBean. The type and local
					// receipt time are set before saving, so stored comment and like records can
					// be told apart and ordered.
					dataJson = object.getString("data");
					result = JSON.parseObject(dataJson, DynamicMessageBean.class);
					result.setType(DYNAMIC_MESSAGE_COMMENT);
					result.setTime(System.currentTimeMillis());
					// Must run before the save, because getSingleInstance() can still be null if
					// no database has been opened for this account.
					initLiteOrmIfNeeded(context);
					LiteOrmInstance.getSingleInstance().save(result);
					//发送更新变化的广播
					Intent i1 = new Intent("action_dynamic_change");
					i1.putExtra("dynamic_msg", result);
					i1.setAction("action_dynamic_change");
					context.sendBroadcast(i1);
	
					break;
				// Follows the same path as comments, but the record is stored with type
				// DYNAMIC_MESSAGE_ZAN.
				case DYNAMIC_MESSAGE_ZAN://赞
					dataJson = object.getString("data");
					result = JSON.parseObject(dataJson, DynamicMessageBean.class);
					result.setType(DYNAMIC_MESSAGE_ZAN);
					result.setTime(System.currentTimeMillis());
					initLiteOrmIfNeeded(context);
					LiteOrmInstance.getSingleInstance().save(result);
					//发送更新变化的广播
					Intent i2 = new Intent("action_dynamic_change");
					i2.putExtra("dynamic_msg", result);
					context.sendBroadcast(i2);
					break;
				// Marks the current account stopped, closes the open home screen and logs out of
				// chat. ChatActivity is closed only when HomeActivityNew.mInstance is also set.
				// Nothing happens when no account name is stored.
				case ACCOUNT_MSG_STOPED:
					String currentAccount = PreferenceUtil.getCurrentAccount(context);
					if(!TextUtils.isEmpty(currentAccount)){
						PreferenceUtil.setIsAccountStoped(context, currentAccount, true);
						if(HomeActivityNew.mInstance != null){
							HomeActivityNew.mInstance.finish();
							if(ChatActivity.activityInstance!=null){
								ChatActivity.activityInstance.finish();
							}
						}
						if(EMChat.getInstance().isLoggedIn()){
							EMChatManager.getInstance().logout();
						}
					}
					break;
				case ACCOUNT_MSG_HINT:
					// Turns a keyword-hint push into a local unread text message from
					// "public"+publicId to this user, with a random UUID as its id and the current
					// time. The content is passed through Base64Util.decode_decode before it
					// becomes the body.
					if(ddhid != null){
						dataJson = object.getString("data");
						PublicAccountMessageBean bean = JSON.parseObject(dataJson, PublicAccountMessageBean.class);
						EMMessage message = EMMessage.createReceiveMessage(Type.TXT);
						message.setChatType(ChatType.Chat);
						message.setFrom("public"+bean.getPublicId());
						message.setTo(ddhid);
						message.setMsgId(UUID.randomUUID().toString());
						message.setUnread(true);
						message.setMsgTime(System.currentTimeMillis());
						TextMessageBody txtBody = new TextMessageBody(Base64Util.decode_decode(bean.getContent()));
						message.addBody(txtBody);
						EMChatManager.getInstance().saveMessage(message);
						EMChatManager.getInstance().importMessage(message, true);
						// Opens the database the same way initLiteOrmIfNeeded does, naming it
						// "sport_db" followed by the account's ddhid so each account gets its own
						// file.
						if (LiteOrmInstance.getSingleInstance() == null) {
							String accountName = PreferenceUtil.getCurrentAccount(context);
							if (!TextUtils.isEmpty(accountName)) {
								String ddhid = PreferenceUtil.getUserDdhid(context, accountName);
								DataBaseConfig config = new DataBaseConfig(context, "sport_db" + ddhid);
								LiteOrmInstance.init(config);
							}
						}
						LiteOrmInstance.getSingleInstance().save(bean);
					}
					break;
				case ACCOUNT_OPEN_ACCOUNT:
					// Clears the stopped flag. If the chat client exists but is not logged in, it
					// logs in again with the account's ddhid and its stored chat password.
					String current = PreferenceUtil.getCurrentAccount(context);
					if(!TextUtils.isEmpty(current)){
						PreferenceUtil.setIsAccountStoped(context, current, false);
						//启动环信登录
						String password = PreferenceUtil.getHuanXinPwd(context, current);
						String ddhid = PreferenceUtil.getUserDdhid(context, current);
						if(EMChat.getInstance()!=null && !EMChat.getInstance().isLoggedIn()){
							LoginService loginService = new LoginService();
							loginService.loginHuanxin(ddhid, password);
						}
					}
					break;
				default:
	
					break;
			}
		}
	}
	
	/**
	 * Opens "sport_db"+ddhid only when no instance exists yet. If no account name is stored,
	 * nothing is opened and getSingleInstance() stays null for the caller.
	 */
	private void initLiteOrmIfNeeded(Context context) {
		if (LiteOrmInstance.getSingleInstance() == null) {
			String accountName = PreferenceUtil.getCurrentAccount(context);
			if (!TextUtils.isEmpty(accountName)) {
				String userDdhid = PreferenceUtil.getUserDdhid(context, accountName);
				LiteOrmInstance.init(new DataBaseConfig(context, "sport_db" + userDdhid));
			}
		}
	}
	
	//发送通知
	private void showNotice(int id,Context context, String msg) {
         // Builds a legacy Notification whose tap target depends on account state. A stopped
         // account opens MainActivity with "is_from_public" set to true, and any other account
         // opens HomeActivityNew. The ddhid field is also refreshed here.
         long when = System.currentTimeMillis();
         Notification notification = new Notification(R.drawable.icon_logo, "收到新提醒", when);
         Intent alarm_intent = null;
		String account = PreferenceUtil.getCurrentAccount(context);
		if(!TextUtils.isEmpty(account)){
			ddhid = PreferenceUtil.getUserDdhid(context, account);
			boolean isStoped = PreferenceUtil.isAccountStoped(context, account);
			if(isStoped){
				alarm_intent = new Intent(context,MainActivity.class);
				alarm_intent.putExtra("is_from_public", true);
			}else{
				alarm_intent = new Intent(context,HomeActivityNew.class);
			}
		}
		 
         alarm_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
         
         // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent, and
         // each call replaces that PendingIntent's extras.
         PendingIntent pending_intent_go = PendingIntent.getActivity(context, 0,
        		 alarm_intent, PendingIntent.FLAG_UPDATE_CURRENT);
         
         notification.flags = Notification.FLAG_AUTO_CANCEL;
         //通过通知管理器来发起通知。如果id不同，则每click，在statu那里增加一个提示 
         NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         nManager.notify(id, notification);
  	}
	
	//发送通知
	private void showNotification(int id,Context context, String msg){
		// Posts an auto-cancelling notification that shows msg as its text and opens MainActivity
		// when tapped. getNotification() is the older name for Notification.Builder.build().
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent contentIndent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIndent)
		.setSmallIcon(R.drawable.ic_launcher)
		.setWhen(System.currentTimeMillis())
		.setAutoCancel(true)
		.setContentTitle("动a动")
		.setContentText(msg);
		android.app.Notification notification = builder.getNotification();
		notificationManager.notify(id, notification); 
	}
	
	/**
	 * 获取公众帐号消息
	 */
	private void getAccountMsg(final Context context,final String msgid,String ddhid,String gzid,final String type){
		// Integer.valueOf(type) throws NumberFormatException for a non-numeric msgtype before the
		// request is sent.
		PublicAccountService.getInstance(context).getPublicAccountMessage(ddhid, msgid, gzid, Integer.valueOf(type), new OnRequestSuccessListener() {
				@Override
				public void onRequestSuccess(Object response) {
					// Null or empty responses are ignored. Otherwise the JSON becomes a
					// PublicAccountMessageBean, shown in chat as an unread text message from
					// "public"+gz_manager_id to the logged-in chat user.
					if (response != null && !TextUtils.isEmpty(response.toString())) {
						PublicAccountMessageBean messageBean = JSON.parseObject(response.toString(), PublicAccountMessageBean.class);
						EMMessage message = EMMessage.createReceiveMessage(Type.TXT);
						if(Integer.valueOf(type) == 1){
							message.setChatType(ChatType.Chat);
						}else{
							message.setChatType(ChatType.Chat);
						}
						message.setFrom("public"+messageBean.getGz_manager_id());
						message.setTo(EMChatManager.getInstance().getCurrentUser());
						message.setMsgId(UUID.randomUUID().toString());
						message.setUnread(true);
						message.setMsgTime(System.currentTimeMillis());
						// 标题编码传来；解开后存进消息，列表和详情页显示的是原文
						messageBean.setPm_title(Base64Util.decode_decode(messageBean.getPm_title()));
						TextMessageBody txtBody = new TextMessageBody(messageBean.getPm_title());
						message.addBody(txtBody);
						EMChatManager.getInstance().saveMessage(message);
						EMChatManager.getInstance().importMessage(message, true);
						
						// Opens the current user's database when no instance has been set up yet.
						initLiteOrmIfNeeded(context);
						LiteOrmInstance.getSingleInstance().save(messageBean);
						// "public_message" tells listening screens to refresh. The notification id
						// is msgid parsed as an int, so msgid "42" posts id 42, and a repeated
						// msgid replaces its earlier notification.
						Intent intent = new Intent();
						intent.setAction("public_message");
						context.sendBroadcast(intent);
						showNotification(Integer.valueOf(msgid),context,"您收到了公众账号发来的消息");	
					}
				}
			
		});
	}
}
