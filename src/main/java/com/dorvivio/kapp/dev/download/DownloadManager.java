/*
 * A singleton download queue keyed by string. addTask starts a FontDownloadTask right away or
 * parks it, and onTaskFinished frees a slot and starts the next parked task. The key order in
 * waitingKeys gives FIFO order, and pendingTasks maps each parked key to its task. Both mutating
 * methods are synchronized, but the getters hand out the live collections. getInstance is not
 * synchronized and keeps the context from its first call only.
 */
package com.dorvivio.kapp.dev.download;

import android.content.Context;

import com.dorvivio.kapp.dev.task.FontDownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Runs at most maxConcurrent download tasks at once and queues the rest.
public final class DownloadManager {
	private static DownloadManager instance;
	/**
	 * Counts every finish call, including repeats and keys that were never running.
	 */
	public static volatile int finishedCount = 0;
	Context context;
	private Map runningTasks = new ConcurrentHashMap();

	private List waitingKeys = new ArrayList();
	private Map pendingTasks = new ConcurrentHashMap();
	/**
	 * Only ever appended to, never cleared or read here.
	 */
	private List finishedKeys = new ArrayList();

	private int maxConcurrent = 10;

	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager();
			instance.context = context;
		}
		return instance;
	}

	public final Map getRunningTasks() {
		return runningTasks;
	}

	private DownloadManager() {
	}

	/**
	 * Each finish starts at most one queued task, the oldest one, and only when the key was running:
	 * a repeated finish or a key never running frees no slot.
	 */
	public final synchronized void onTaskFinished(String key) {
		finishedCount++;

		finishedKeys.add(key);

		// remove returns null when the key was not running.
		if (runningTasks.remove(key) == null || waitingKeys.size() <= 0) {
			return;
		}
		try {
			String nextKey = (String) waitingKeys.get(0);
			FontDownloadTask nextTask = (FontDownloadTask) pendingTasks
					.get(nextKey);
			// The head key is dequeued even when it has no task, so the queue still advances.
			waitingKeys.remove(0);
			pendingTasks.remove(nextKey);
			if (nextTask != null) {
				runningTasks.put(nextKey, nextTask);
				nextTask.execute(new String[] { "" });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final synchronized void addTask(String key, String url) {
		// A key that is already queued or running is ignored, so duplicate requests start nothing.
		if (!pendingTasks.containsKey(key)
				&& !runningTasks.containsKey(key)) {
			// For example, with 10 tasks running the 11th key is queued until one of them
			// finishes.
			if (runningTasks.size() >= maxConcurrent) {
				waitingKeys.add(key);

				FontDownloadTask newTask = new FontDownloadTask(context,
						key, url);
				pendingTasks.put(key, newTask);
			} else {
				try {
					FontDownloadTask newTask = new FontDownloadTask(
							context, key, url);
					runningTasks.put(key, newTask);
					newTask.execute(new String[] { "" });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final List getWaitingKeys() {
		return waitingKeys;
	}

	public final Map getPendingTasks() {
		return pendingTasks;
	}
}
