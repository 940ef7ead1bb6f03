/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob;

/** 与聊天服务器的连接状态 */
public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
