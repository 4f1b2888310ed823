/*
 * Cleanup job: execute logs, then clears feedback messages, the command thread pool and command
 * files, expired dispatcher files and the dispatcher cache, and expired or excess data in
 * PushCore. setTimestamp stores the reference time that isExpired compares against.
 */
package com.igexin.push.task2;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.core.CommandManager;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.task2.timer.Expirable;
import com.igexin.sdk.main.FeedbackImpl;

public class CacheCleanTask implements Expirable {

	public static final String TAG = "com.igexin.push.e.c";

	/**
	 * One hour in milliseconds.
	 */
	private static final long EXPIRE_MS = 3600000L;

	/**
	 * Stays zero until setTimestamp is called, so isExpired returns true from the start.
	 */
	public long timestamp = 0L;

	@Override
	public final void execute() {
		Object[] args = new Object[0];
		LogHelper.log(StringDecryptor._se_v1("").intern(), args);
		FeedbackImpl.getInstance().clearFeedbackMessage();
		CommandManager.getInstance().clearThreadPool();
		CommandManager.getInstance().cleanFiles();
		PushDispatcher.cleanExpiredFiles();
		PushDispatcher.checkRetryTimer();
		PushDispatcher.cleanExpiredFiles();
		PushDispatcher.clearCache();
		PushCore.Holder.getInstance().clearExpiredData();
		PushCore.Holder.getInstance().trimCache();
	}

	@Override
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	// Expired once more than an hour has passed since the stored timestamp.
	@Override
	public final boolean isExpired() {
		return System.currentTimeMillis() - timestamp > EXPIRE_MS;
	}
}
