/*
 * Keeps one pending idle task per id on a Handler. Registering posts the task after the idle time,
 * deregistering removes it, and rescheduling removes it and posts it again so it fires only after
 * a fresh idle period. The map of tasks is what lets the later calls find the runnable to remove.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * Idle timers of the editor: a task registered under an id runs once the document has been left
 * alone for the idle time the preferences give (write_pref_key_idle_time_auto_save, seconds);
 * each edit reschedules it.
 */
public class AutoSaveHandler {
	private final AbstractWriteActivity activity;
	/**
	 * Handler() binds to the looper of the thread that builds this object, so the tasks run there.
	 */
	private final Handler handler = new Handler();
	private final SparseArray<Runnable> tasks = new SparseArray<Runnable>();

	public AutoSaveHandler(AbstractWriteActivity activity) {
		this.activity = activity;
	}

	private long idleMillis() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Read on every schedule, so a changed preference applies to the next one. A stored 300
		// seconds, the default, gives 300000 ms; the value must be stored as an int, as getInt
		// throws on another type.
		return prefs.getInt("write_pref_key_idle_time_auto_save", 300) * 1000L;
	}

	public void registerIdleTimer(Runnable task, int registerId) {
		// Removing first keeps an earlier task under the same id from still firing.
		deRegisterIdleTimer(registerId);
		tasks.put(registerId, task);
		// Posted once: the task does not repeat, but it stays registered after it runs, so
		// rescheduleIdleTimer posts it again.
		handler.postDelayed(task, idleMillis());
	}

	public void deRegisterIdleTimer(int registerId) {
		Runnable task = tasks.get(registerId);
		if (task != null) {
			handler.removeCallbacks(task);
			tasks.remove(registerId);
		}
	}

	/** The user acted at the given time: the timer counts its idle time from then. */
	public void rescheduleIdleTimer(long now, int registerId) {
		Runnable task = tasks.get(registerId);
		// Ids never registered, or deregistered, are ignored.
		if (task != null) {
			handler.removeCallbacks(task);
			// The new time counts from uptimeMillis, the clock that postAtTime uses.
			handler.postAtTime(task, android.os.SystemClock.uptimeMillis() + idleMillis());
		}
	}
}
