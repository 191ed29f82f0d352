/*
 * Lets menus read and set a pad's pen without depending on ScribblePad itself.
 */
package com.tf.thinkdroid.scribblepad;

import android.graphics.Paint;

/** The pen of a scribble pad, as free-drawing menus set it. */
public interface ScribblePadController {

	int getLineColor();

	void setLineColor(int argb);

	float getLineWidth();

	void setLineWidth(float width);

	Paint.Cap getCap();

	void setLineCap(Paint.Cap cap);
}
