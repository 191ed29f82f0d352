/*
 * Wires a DrawingTrackerView to one 200 by 100 shape through a ShapeBoundsAdapter at scale 1, so
 * view pixels equal document units, and drives it with raw touch events. Selecting the shape must
 * report it to the listener, a down, move, move, up sequence must shift the shape by the total
 * finger travel, and removing the adapter must drop the tracker.
 */
package com.tf.thinkdroid.drawing.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;

import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;

import java.awt.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawingTrackerViewTest {

	@Test
	public void theViewSelectsAndMovesShapesByTouch() {
		DrawingDocument page = new DrawingDocument();
		IShape shape = page.createShape(1, true, true);
		shape.setBounds(new RectangularBounds(100, 100, 200, 100));
		page.getShapeList().add(shape);

		DrawingTrackerView view = new DrawingTrackerView(RuntimeEnvironment.getApplication());
		// The view gets its size from layout, since no parent measures it.
		view.layout(0, 0, 800, 800);
		final Object[] selected = new Object[1];
		view.setShapeBoundsAdapter(new ShapeBoundsAdapter(page.getShapeList(), 1f), (oldTarget, newTarget) -> selected[0] = newTarget);
		view.setTargetShape(shape);
		// The listener receives the new target as a ShapeList with the shape first, not as the
		// bare shape.
		assertSame(shape, ((ShapeList) selected[0]).get(0));

		long t = 1000;
		// The press at 200,150 is the shape's centre (100..300 by 100..200). The finger then
		// travels +60,+40 in two steps, so the shape moves from 100,100 to 160,140.
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 150, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 230, 170, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 260, 190, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 260, 190, 0));
		assertEquals(new Rectangle(160, 140, 200, 100), shape.getShapeRect());

		// Passing null for both the adapter and the listener detaches tracking, after which
		// getTracker returns null.
		view.setShapeBoundsAdapter(null, null);
		assertNull(view.getTracker());
	}
}
