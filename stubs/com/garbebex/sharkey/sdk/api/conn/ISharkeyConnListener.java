/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the connection state callback. */
package com.garbebex.sharkey.sdk.api.conn;

/**
 * 连接状态：0断开，1已连接，2连接中
 */
public interface ISharkeyConnListener {

    void connStatus(int status);
}
