/*
 * Tracks started DocumentTask instances: submit lists a task, then executes it with its single
 * TaskParams, and finished tasks remove themselves.
 */
package com.samsung.android.sdk.office.support;

import java.util.ArrayList;

public final class TaskQueue {
	public ArrayList tasks;

	public TaskQueue() {
		tasks = new ArrayList();
	}

	public final void submit(DocumentTask dt, TaskParams params) {
	    tasks.add(dt);
	    dt.execute(new TaskParams[] { params });
	}
}
