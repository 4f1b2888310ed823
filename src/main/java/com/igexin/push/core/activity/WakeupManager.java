/*
 * Keeps push tasks in a map keyed by task id and can start PushActivity with a task's id as an
 * intent extra, so the activity can look the task up through getTask and drop it through
 * removeTask. One shared instance is created on first use.
 */
package com.igexin.push.core.activity;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class WakeupManager {

	private static WakeupManager instance;
	private Map<Long, PushTask> pendingTasks;

	private WakeupManager() {
		this.pendingTasks = new HashMap();
	}

	public static WakeupManager getInstance() {
		if (instance == null) {
			instance = new WakeupManager();
		}
		return instance;
	}

	private void launchTask(PushTask task) {
		if (task != null) {
			pendingTasks.put(task.getId(), task);
			// The task is put in the map before the activity starts, so the id carried in the
			// extra already resolves through getTask.
			Intent intent = new Intent(PushConfig.context, PushActivity.class);
			Long taskId = task.getId();
			intent.putExtra(StringDecryptor._se_v1("").intern(), 
					taskId);
			// FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-activity context
			intent.setFlags(268435456);
			PushConfig.context.startActivity(intent);
		}
	}

	private void cancelTask(PushTask task) {
		if (task != null) {
			removeTask(task);
		}
	}

	private void addTask(PushTask task) {
		if (task != null) {
			pendingTasks.put(task.getId(), task);
		}
	}

	public final PushTask getTask(Long taskId) {
		return pendingTasks.get(taskId);
	}

	public final void removeTask(PushTask task) {
		if (task != null) {
			pendingTasks.remove(task.getId());
		}
	}
}
