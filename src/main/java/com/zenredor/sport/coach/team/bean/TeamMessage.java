/*
 * One team message, saved through the litesuits ORM and read back ordered by ctime. type says
 * which kind of message it is. businessType marks messages that need an agree or refuse answer,
 * and state and result record how that answer went. The text is built from the ordered pieces in
 * messageKeyInfo.
 */
package com.zenredor.sport.coach.team.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;
import java.util.List;
import java.io.Serializable;

/**
 * 球队消息：从服务器取回后存入数据库，消息页按 ctime 倒序读出
 */
public class TeamMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A local row id assigned by the ORM on insert, separate from the server's messageId.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;
	private String messageId;
	/**
	 * The meaning depends on type, so read it only after checking type.
	 */
	private String thirdId;// 球队id；type 4 时为要删除的消息id
	private String primaryKeyId;
	private int type;// 1 公告，2 队伍，4 举报
	private int businessType;// 0 普通消息，1 需同意/拒绝的申请
	private int state;// 3 已处理
	private String result;// 处理结果
	private String ctime;
	/**
	 * The pieces are kept in display order. Joining each piece's keyword gives the full text.
	 */
	private List<MessageKeyInfo> messageKeyInfo;// 消息文字的各段

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public String getPrimaryKeyId() {
		return primaryKeyId;
	}

	public void setPrimaryKeyId(String primaryKeyId) {
		this.primaryKeyId = primaryKeyId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public List<MessageKeyInfo> getMessageKeyInfo() {
		return messageKeyInfo;
	}

	public void setMessageKeyInfo(List<MessageKeyInfo> messageKeyInfo) {
		this.messageKeyInfo = messageKeyInfo;
	}
}
