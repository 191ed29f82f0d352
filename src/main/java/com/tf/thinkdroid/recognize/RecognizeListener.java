/*
 * The contract between the recognize view and the code that turns a recognized stroke into a
 * shape. RecognizeView always passes rotation 0 and the stroke's points as recorded. For an
 * unknown result, center, rect and path are null, both radii are 0 and points is empty.
 */
package com.tf.thinkdroid.recognize;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** Hears what a finished stroke was recognized as. */
public interface RecognizeListener {

	/**
	 * @param name the shape's name
	 * @param strokes the stroke's points as drawn
	 * @param type what the stroke was taken for
	 * @param center the centre of the shape
	 * @param radiusX half the width of an ellipse or circle
	 * @param radiusY half its height
	 * @param rect the bounds of an ellipse before rotation
	 * @param rotation the rotation of an ellipse, degrees
	 * @param path the outline of an ellipse
	 * @param pointCount how many points the result has
	 * @param points the corners of a polygon, or the two ends of a line
	 */
	void onShapePerformed(String name, List strokes, Constants._ShapeType type, PointF center, float radiusX, float radiusY,
			RectF rect, float rotation, Path path, int pointCount, ArrayList points);

	/**
	 * Reports a gesture with its start and end points. RecognizeView never calls this; it reports
	 * only shapes.
	 */
	void onGesturePerformed(String name, List strokes, Constants.GestureType type, PointF start, PointF end, int pointCount,
			ArrayList points);
}
