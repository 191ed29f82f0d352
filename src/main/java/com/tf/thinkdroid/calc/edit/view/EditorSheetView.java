package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;

import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SheetView;

/** A sheet pane of the editor. */
public class EditorSheetView extends SheetView {
	public EditorSheetView(BookView bookView, Context context, int position) {
		super(bookView, context, position);
	}
}
