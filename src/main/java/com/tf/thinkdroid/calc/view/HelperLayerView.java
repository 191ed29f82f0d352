/*
 * Draws the split lines of frozen panes across the whole book view. setFrozenPoint stores the
 * split and propertyChange triggers the redraw, so a call to setFrozenPoint shows only after the
 * next invalidate.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** The layer over the whole book view that draws the lines of frozen panes. */
public class HelperLayerView extends View implements PropertyChangeListener {

	private int frozenX;
	private int frozenY;
	private final Paint paint = new Paint();

	public HelperLayerView(Context context) {
		super(context);
		paint.setColor(0xff5f6368);
		paint.setStrokeWidth(2);
	}

	/** Where the frozen panes end; 0 on an axis that has none. */
	public void setFrozenPoint(int x, int y) {
		this.frozenX = x;
		this.frozenY = y;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A split of 0 draws nothing, so an axis with no frozen panes shows no line.
		if (frozenX > 0)
			canvas.drawLine(frozenX, 0, frozenX, getHeight(), paint);
		if (frozenY > 0)
			canvas.drawLine(0, frozenY, getWidth(), frozenY, paint);
	}
}
