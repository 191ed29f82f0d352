package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;

import com.tf.thinkdroid.calc.view.ColHeaderView;

/** The column header of an editor pane. */
public final class EditorColHeaderView extends ColHeaderView {

	public EditorColHeaderView(EditorBookView bookView, Context context, int position) {
		super(context, position);
	}
}
