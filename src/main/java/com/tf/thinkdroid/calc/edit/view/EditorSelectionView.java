package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;

import com.tf.spreadsheet.doc.CellRange;

import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SelectionView;

/** The editor's selection layer. */
public class EditorSelectionView extends SelectionView {
	public EditorSelectionView(BookView bookView, Context context) {
		super(bookView, context);
	}

	/** The range that the view shows (of the selection it was given), or null. */
	public CellRange getRange() {
		return selection == null ? null : selection.getRange();
	}
}
