package com.sylato.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a shared background pool, or on the main thread.
 */
public enum ThreadUtil {
	/**
	 * Enum singleton: one pool and one main-thread handler serve the whole process.
	 */
	INST;

	/**
	 * Idle threads are reused; a new one starts whenever all are busy.
	 */
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public void execute(Runnable runnable) {
		mExecutor.execute(runnable);
	}

	public void executeInMainThread(Runnable runnable) {
		mMainHandler.post(runnable);
	}
}
