/*
 * Carries one document operation: the final fields (operation code, converter, queue, callback)
 * are fixed by the constructor, and the caller fills in the public fields that operation needs
 * before it runs.
 */
package com.samsung.android.sdk.office.support;

import android.graphics.Bitmap;

import com.samsung.android.sdk.office.aidl.ResultCallback;
import com.tf.thinkdroid.common.service.CoreConverter;

/**
 * One document operation for DocumentTask: 0 open, 1 extract page, 2 new, 3 insert image, 4 save,
 * 5 close, with the values that operation reads.
 */
public final class TaskParams {
	final int operation;
	final CoreConverter converter;
	final TaskQueue queue;
	final ResultCallback callback;
	public String filePath;
	public String password;
	public int pageCount;
	public int pageNumber;
	public int width;
	public int height;
	/** The zoom ratio handed to CoreConverter.openDocument. */
	public float flags;
	public int backgroundColor;
	/** The largest file size to open; 0 for any. */
	public long cacheKey;
	public int format;
	public boolean extractOption;
	public Bitmap imageOptions;
	/**
	 * Starts at 1 and stays there unless the caller sets another scale.
	 */
	public float scale = 1f;

	public TaskParams(int operation, CoreConverter converter, TaskQueue queue, ResultCallback callback) {
		this.operation = operation;
		this.converter = converter;
		this.queue = queue;
		this.callback = callback;
	}
}
