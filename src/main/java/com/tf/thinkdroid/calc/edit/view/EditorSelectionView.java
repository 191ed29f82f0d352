package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;

import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SelectionView;

/** The editor's selection layer. */
public class EditorSelectionView extends SelectionView {
	public EditorSelectionView(BookView bookView, Context context) {
		super(bookView, context);
	}
}
