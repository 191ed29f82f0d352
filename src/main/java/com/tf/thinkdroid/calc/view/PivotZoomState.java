/*
 * Public fields that record a pinch zoom's starting zoom and anchor, so the anchored cell can stay
 * under the fingers.
 */
package com.tf.thinkdroid.calc.view;

/**
 * A pinch zoom in progress: the zoom it began at, the point it turns about (view pixels), the
 * pane and the cell under that point with the offset into it (1/1024 of the width, 1/256 of the
 * height).
 */
public class PivotZoomState {

	public float startZoom;
	public int pivotX;
	public int pivotY;
	public int pane;
	public int column;
	public int row;
	public int columnOffset;
	public int rowOffset;
}
