package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The viewer's main view: it holds the book view and hands it the viewer's events. The book view
 * draws on the UI thread, so there is no drawing thread to prioritise or release.
 */
public class SurfaceBookView extends FrameLayout implements PropertyChangeListener {

	private final BookView bookView;

	public SurfaceBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bookView = new BookView(context);
		addView(bookView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public BookView getBookView() {
		return bookView;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		bookView.propertyChange(evt);
	}

	/** The priority of drawing: the book view draws on the UI thread, whose priority stays. */
	public void setThreadPriority(int priority) {
	}

	/** Lets go of what drawing holds: the book view holds nothing beyond its views. */
	public void release() {
	}
}
