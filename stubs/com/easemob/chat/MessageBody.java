/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob.chat;

/** 消息内容 */
public abstract class MessageBody {
}
