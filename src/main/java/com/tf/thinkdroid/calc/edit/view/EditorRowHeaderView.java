package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;

import com.tf.thinkdroid.calc.view.RowHeaderView;

/** The row header of an editor pane. */
public final class EditorRowHeaderView extends RowHeaderView {

	public EditorRowHeaderView(EditorBookView bookView, Context context, int position) {
		super(context, position);
	}
}
