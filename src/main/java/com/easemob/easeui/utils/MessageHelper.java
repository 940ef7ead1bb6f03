/*
 * Reads conversations and public-account data through the shared LiteOrm single instance, and
 * marks public-account messages read. All methods rely on LiteOrmInstance.init having run.
 * Otherwise getSingleInstance returns null and each call fails with a NullPointerException. The
 * singleton keeps the context of its first creation.
 */
package com.easemob.easeui.utils;

import android.content.Context;

import com.easemob.easeui.domain.EMConversationImpl;
import com.easemob.easeui.domain.PublicAccountBean;
import com.easemob.easeui.domain.PublicAccountMessageBean;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageHelper {

	private Context mContext;
	private static MessageHelper mInstance;

	public MessageHelper(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Later contexts are ignored once the instance exists.
	 */
	public static MessageHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MessageHelper(context);
		}
		return mInstance;
	}

	public Map<String, EMConversationImpl> getMessageList() {
		Map<String, EMConversationImpl> mConversations = new HashMap<String, EMConversationImpl>();
		List<EMConversationImpl> list = LiteOrmInstance.getSingleInstance().query(
				EMConversationImpl.class);
		// Keyed by user name, and the first row in query order wins for duplicates: rows A(alice),
		// B(alice), C(bob) give {alice: A, bob: C}.
		for(int i=0; i<list.size(); i++) {
			if(!mConversations.containsKey(list.get(i).getUserName())) {
				mConversations.put(list.get(i).getUserName(), list.get(i));
			}
		}
		return mConversations;
	}
	
	public List<EMConversationImpl> getAllPublicConversationList() {
		return LiteOrmInstance.getSingleInstance().query(EMConversationImpl.class);
	}
	
	/**
	 * Sorted by pm_update_at with no direction, which SQL treats as ascending, so the row returned
	 * has the smallest value. Returns null when the id has no messages.
	 */
	public PublicAccountMessageBean getPublicMessagesById(String gzid) {
		List<PublicAccountMessageBean> list = LiteOrmInstance.getSingleInstance().query(
				new QueryBuilder(PublicAccountMessageBean.class).where(WhereBuilder.create(PublicAccountMessageBean.class, "gzId=?", new String[]{gzid})).orderBy(
						"pm_update_at"));
		return list.size()>0 ? list.get(0):null;
	}
	
	public PublicAccountBean getPublicAccountById(String gzid) {
		List<PublicAccountBean> list = LiteOrmInstance.getSingleInstance().query(
				new QueryBuilder(PublicAccountBean.class).where(WhereBuilder.create(PublicAccountBean.class, "gzId=?", new String[]{gzid})));
		return list.size()>0 ? list.get(0):null;
	}
	
	public long getPublicMessageNum(String gzid) {
		return LiteOrmInstance.getSingleInstance().queryCount(new QueryBuilder(PublicAccountMessageBean.class).where(
				WhereBuilder.create(PublicAccountMessageBean.class, "gzId=?", new String[]{gzid})));
	}
	
	public long getPublicUnReadMessageNum(String gzid) {
		// isReaded is matched as the string "false", in the same form as the string "true" written
		// by markPublicMessagesRead.
		return LiteOrmInstance.getSingleInstance().queryCount(new QueryBuilder(PublicAccountMessageBean.class)
				.where(WhereBuilder.create(PublicAccountMessageBean.class, "gzId=? AND isReaded=?", new String[]{gzid, "false"})));
	}
	
	public void markPublicMessagesRead(String gzId) {
		// Loads every message of the account, then rewrites only the isReaded column.
		// ConflictAlgorithm.Fail stops the update on a constraint conflict.
		List<PublicAccountMessageBean> list = LiteOrmInstance.getSingleInstance().query(
				new QueryBuilder(PublicAccountMessageBean.class).where(WhereBuilder.create(PublicAccountMessageBean.class, "gzId=?", new String[]{gzId})));
		HashMap<String, Object> readFlagValues = new HashMap<String, Object>();
		readFlagValues.put("isReaded", "true");
		LiteOrmInstance.getSingleInstance().update(list, new ColumnsValue(readFlagValues),
				ConflictAlgorithm.Fail);
	}
}
