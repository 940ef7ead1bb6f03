/*
 * Runs a subclass's excute on a shared pool thread and lets the subclass send Messages back to
 * itself. Because the handler is bound to the main looper, handleMessage then runs on the UI
 * thread.
 */
package com.zenredor.sport.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台执行 excute，结果由子类在 excute 里 sendMessage，回到主线程的 handleMessage 处理
 */
public abstract class AsyncWorkHandler extends Handler implements AsyncWorkInterface {

	/**
	 * One cached pool serves all instances: idle threads are reused, and a new thread is made when
	 * every thread is busy.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public AsyncWorkHandler() {
		super(Looper.getMainLooper());
	}

	/** 在后台线程里调 excute(params) */
	public void doWork(final Map<String, String> params) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// The value excute returns is dropped, so results reach the UI only through
				// messages.
				excute(params);
			}
		});
	}

	@Override
	public Object excute(Map<String, String> paramObj) {
		return null;
	}
}
