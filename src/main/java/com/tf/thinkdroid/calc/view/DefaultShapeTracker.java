/*
 * Ties a pane's CalcShapeTracker to the shape model by acting as its own listener. Tracked moves
 * and rotations are passed to onShapesMoved and onShapesRotated, and then every pane's trackers
 * are refreshed through the book view. The Object-typed listener callbacks cast to IShape and
 * forward to the IShape-typed hitTest, computeShapeBounds and applyRotation. Those methods are the
 * points a subclass overrides, so shapes handed in must be IShape instances.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.common.widget.track.ShapeTrackerListener;

import java.util.ArrayList;

/**
 * A pane's shape tracker with the steps that an editing pane refines: finding the shape under a
 * point, a shape's bounds on the pane, and applying a rotation or a move to the model.
 */
public class DefaultShapeTracker extends CalcShapeTracker implements ShapeTrackerListener {
	protected final SheetView view;

	public DefaultShapeTracker(SheetView view) {
		super(view);
		this.view = view;
		// Registers this object as the tracker's listener, so the tracker reports to the callbacks
		// below.
		listener = this;
	}

	public float getShapeRotation(Object shape) {
		return (float) ((IShape) shape).getRotation();
	}

	public boolean isRotatationChangeable(Object shape) {
		return true;
	}

	/** A move or resize tracked by the handles goes to the model as the shapes moved; every pane then frames them where they are. */
	public void onBoundsTracked(ShapeList shapes, ArrayList oldStateList, ArrayList newStateList) {
		onShapesMoved(shapes, oldStateList, newStateList);
		// The model is updated first, so the trackers refreshed afterwards frame the shapes at
		// their new places.
		view.getBookView().updateShapeTrackers();
	}

	public void onRotationTracked(ShapeList shapes, ArrayList oldStateList, ArrayList newStateList) {
		onShapesRotated(shapes, oldStateList, newStateList);
		view.getBookView().updateShapeTrackers();
	}

	/** The shape under the point; none here. */
	public IShape hitTest(float x, float y) {
		return null;
	}

	/**
	 * Delegates to hitTest, so overriding hitTest changes hit testing everywhere it is used.
	 */
	public Object findShapeAt(float x, float y) {
		return hitTest(x, y);
	}

	/** The shape's bounds on the pane. */
	public RectF computeShapeBounds(IShape shape) {
		return new RectF();
	}

	public RectF getShapeBounds(Object shape) {
		return computeShapeBounds((IShape) shape);
	}

	/** Turns the shape by the change of angle. */
	public void applyRotation(IShape shape, float oldAngle, float newAngle) {
		// Applies only the change, so it composes with the current angle. For example, with a
		// rotation of 30, old 10 and new 55, the result is 75.
		shape.setRotation(shape.getRotation() + newAngle - oldAngle);
	}

	public void onRotationChanged(Object shape, float oldAngle, float newAngle) {
		applyRotation((IShape) shape, oldAngle, newAngle);
	}

	public void onBoundsChanged(Object shape, RectF oldBounds, RectF newBounds) {
	}

	public void onShapesMoved(ShapeList shapes, ArrayList oldTracks, ArrayList newTracks) {
	}

	public void onShapesRotated(ShapeList shapes, ArrayList oldTracks, ArrayList newTracks) {
	}

	/** Puts the shape at the new bounds on the pane. */
	public void applyBounds(IShape shape, RectF oldBounds, RectF newBounds) {
	}

	/** The scroll state that the pane's positions are read from. */
	public void setTracker(CalcSheetView tracker) {
	}
}
