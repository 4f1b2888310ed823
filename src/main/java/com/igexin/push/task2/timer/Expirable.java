package com.igexin.push.task2.timer;

// A job run on a timer: it keeps the time it was last stamped and tells when that is too long ago
public interface Expirable {
	void execute();

	void setTimestamp(long timestamp);

	boolean isExpired();
}
