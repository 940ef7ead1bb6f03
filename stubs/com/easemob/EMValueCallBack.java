/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob;

/** 带返回值的异步回调 */
public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int code, String message);
}
