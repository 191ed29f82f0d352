/*
 * Sets up CropTracker frames on a 1000 by 1000 view and checks hit testing, moving, resizing with
 * the aspect kept, hit testing on a turned frame, and two MathUtil unit conversions. A tracker
 * acts on handleMotion only as its mode allows: Move shifts the whole frame, Grow moves the edge
 * or corner named by the hit code, and None leaves the frame alone.
 */
package com.tf.thinkdroid.drawing.view.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropTrackerTest {

	private static final Rect VIEW = new Rect(0, 0, 1000, 1000);

	@Test
	public void handlesMoveAndResizeTheKeptPart() {
		CropTracker kept = new CropTracker(null, 1, null);
		kept.setup(VIEW, new RectF(100, 100, 300, 200), false, 0);
		// The frame is 100..300 by 100..200; a point outside it gives 0 and its centre gives 9.
		assertEquals(0, kept.hitTest(500, 500));
		assertEquals(9, kept.hitTest(200, 150));
		// 300,200 is the frame's bottom right corner.
		assertEquals(5, kept.hitTest(300, 200));
		assertEquals(9, kept.hitTest(200, 100)); // a side handle only when octangular
		kept.octangularResize = true;
		assertEquals(2, kept.hitTest(200, 100));

		kept.setMode(CropTracker.ModifyMode.Move);
		// Move by +50,+20 shifts the frame from 100,100..300,200 to 150,120..350,220.
		kept.handleMotion(9, 200, 150, 250, 170);
		assertEquals(new Rect(150, 120, 350, 220), kept.getRect());
		kept.setMode(CropTracker.ModifyMode.Grow);
		// Dragging the bottom right corner by +50,+20 extends the frame to 400,240.
		kept.handleMotion(5, 350, 220, 400, 240);
		assertEquals(new Rect(150, 120, 400, 240), kept.getRect());
		// a side never crosses the opposite one
		kept.handleMotion(8, 150, 180, 900, 180);
		// The left edge stops at 390, 10 pixels short of the right edge at 400.
		assertEquals(390, kept.getRect().left);
		kept.setMode(CropTracker.ModifyMode.None);
		// In None mode the motion is ignored.
		kept.handleMotion(9, 0, 0, 50, 50);
		assertEquals(390, kept.getRect().left);
	}

	@Test
	public void thePictureKeepsItsAspectAndTurnedFramesHitTurned() {
		CropTracker picture = new CropTracker(null, 0, null);
		picture.setup(VIEW, new RectF(0, 0, 200, 100), true, 0);
		picture.setMode(CropTracker.ModifyMode.Grow);
		// With the aspect kept, the 2:1 frame dragged 100 wider becomes 300 by 150, and the ratio
		// overrides the 10-pixel vertical travel.
		picture.handleMotion(5, 200, 100, 300, 110);
		assertEquals(new Rect(0, 0, 300, 150), picture.getRect());

		CropTracker turned = new CropTracker(null, 1, null);
		turned.setup(VIEW, new RectF(100, 0, 300, 100), false, 90); // pivot (200, 50)
		// the top right corner (300, 0) turned a quarter about the centre lies at (250, 150)
		assertEquals(3, turned.hitTest(250, 150));
		// Turning the 200 by 100 frame a quarter about 200,50 gives a 100 by 200 rectangle,
		// 150..250 by -50..150.
		assertEquals(new Rect(150, -50, 250, 150), RotationUtil.getRotatedRect(turned, turned.getRectF(), 200, 50, 90));

		// One inch is 1440 drawing units and one point 12700 EMU; the second is compared within
		// 1e-3 because the result is a float.
		assertEquals(1440f, MathUtil.convertUnit(MathUtil.INCH, 1, MathUtil.DRAWING), 0);
		assertEquals(12700f, MathUtil.convertUnit(MathUtil.POINT, 1, MathUtil.EMU), 1e-3);
	}
}
