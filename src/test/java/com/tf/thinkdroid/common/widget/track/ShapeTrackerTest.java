/*
 * Drives a ShapeBoundsTracker over two overlapping shapes with synthetic gestures and checks the
 * document bounds it writes back. Each test starts from setUp's page: back lies at 10,10 and front
 * at 40,40, both 50 by 50, and the adapter scales them by 2 into view pixels. drag sends onDown,
 * one onScroll and onUp in that order, which makes a full press, move and release.
 */
package com.tf.thinkdroid.common.widget.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;

import java.awt.Rectangle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShapeTrackerTest {

	private DrawingDocument page;
	private IShape back;
	private IShape front;
	private ShapeBoundsTracker tracker;

	/**
	 * Builds a one-pointer event at view point x,y, stamped with the current time. One action
	 * serves down, move and up alike, because drag calls the matching tracker method itself.
	 */
	private static MotionEvent at(float x, float y) {
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0);
	}

	/** A press at (x0, y0) dragged to (x1, y1), then lifted. */
	private void drag(float x0, float y0, float x1, float y1) {
		MotionEvent down = at(x0, y0);
		assertTrue(tracker.onDown(down));
		// The distance is passed as previous minus current, the sign convention of
		// GestureDetector's onScroll.
		tracker.onScroll(down, at(x1, y1), x0 - x1, y0 - y1);
		assertTrue(tracker.onUp(at(x1, y1)));
	}

	@Before
	public void setUp() {
		page = new DrawingDocument();
		back = page.createShape(1, true, true);
		back.setBounds(new RectangularBounds(10, 10, 50, 50));
		front = page.createShape(3, true, true);
		// Front covers document 40..90, or view 80..180, so it overlaps back's view 20..120.
		front.setBounds(new RectangularBounds(40, 40, 50, 50));
		ShapeList shapes = page.getShapeList();
		shapes.add(back);
		shapes.add(front);
		// two view pixels for each document unit
		tracker = new ShapeBoundsTracker(RuntimeEnvironment.getApplication(), new ShapeBoundsAdapter(shapes, 2f), 10);
	}

	@Test
	public void tapSelectsTheFrontmostShapeAndDragMovesIt() {
		// View 100,100 is document 50,50, inside both back (10..60) and front (40..90). Front was
		// added last and is the one picked.
		tracker.onSingleTapConfirmed(at(100, 100)); // where both overlap
		assertSame(front, ((ShapeList) tracker.getTarget()).get(0));
		// A drag of +20,-10 view pixels is +10,-5 document units, moving front from 40,40 to
		// 50,35.
		drag(100, 100, 120, 90);
		assertEquals(new Rectangle(50, 35, 50, 50), front.getShapeRect());
		// View 300,300 is document 150,150, outside both shapes, so the tap clears the target.
		tracker.onSingleTapConfirmed(at(300, 300));
		assertNull(tracker.getTarget());
	}

	@Test
	public void cornerHandleResizesAndFlipsPastTheOppositeCorner() {
		tracker.setTarget(back);
		// Back spans view 20..120. Dragging its bottom right corner by +20,+40 pixels adds 10 and
		// 20 units, giving 60 by 70.
		drag(120, 120, 140, 160); // bottom right corner of 20..120
		assertEquals(new Rectangle(10, 10, 60, 70), back.getShapeRect());
		assertFalse(back.isFlipH());
		// Back's left edge stays at document 10. Moving the right edge to view 0 (document 0) puts
		// it 10 units to the left of that edge, so the shape is mirrored and now spans 0..10.
		drag(140, 160, 0, 160); // past the left edge: the shape flips
		assertTrue(back.isFlipH());
		assertEquals(new Rectangle(0, 10, 10, 70), back.getShapeRect());
	}

	@Test
	public void rotationHandleTurnsTheShape() {
		tracker.setTarget(back);
		// the rotation handle sits 3 handle sizes above the top centre (70, 20)
		drag(70, -10, 200, 70);
		assertEquals(90, back.getRotation(), 0.5);
		// The target is switched away and back so that the check runs on a freshly set target; a
		// press at the former rotation handle spot is then refused.
		back.setRotateOK(false);
		tracker.setTarget(front);
		tracker.setTarget(back);
		assertFalse(tracker.onDown(at(70, -10)));
	}
}
