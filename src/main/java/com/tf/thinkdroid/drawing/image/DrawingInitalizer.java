package com.tf.thinkdroid.drawing.image;

import android.content.res.Resources;

import com.tf.drawing.util.DrawingUnitConverter;

/** Readies drawing for the display it runs on; an activity loads it by name when it starts. */
public class DrawingInitalizer {

	public void init() {
		DrawingUnitConverter.setDensity(Resources.getSystem().getDisplayMetrics().density);
	}
}
