package com.tf.thinkdroid.calc;

/** The load step of the viewer: reading the workbook into its book (the loader's only filter task). */
public final class BookLoadTask {

	final CalcViewerActivity activity;

	public BookLoadTask(CalcViewerActivity activity) {
		this.activity = activity;
	}
}
