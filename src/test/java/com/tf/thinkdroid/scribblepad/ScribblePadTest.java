/*
 * Checks that ScribblePadActivity answers the insert-shape intent and returns its strokes as an
 * ink shape. It also checks how ScribblePad turns touches into ScribbleShape objects. Touches go
 * through dispatchTouchEvent, as they would from the window. Shapes collect in pad.shapes, and
 * writeShapes serializes them into text that ShapeFillUtil.createShape reads back as a drawing
 * shape. Scale factors are passed at both ends.
 */
package com.tf.thinkdroid.scribblepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;

import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeFillUtil;

import java.awt.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScribblePadTest {

	/**
	 * Sends DOWN, then MOVE, then UP through dispatchTouchEvent, 20 ms apart from a fixed down
	 * time of 1000.
	 */
	private static void stroke(ScribblePad pad, float[]... points) {
		long t = 1000;
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(1000, t + 20 * i, action, points[i][0], points[i][1], 0));
		}
	}

	@Test
	public void thePadActivityAnswersTheInsertShapeIntent() {
		Intent insert = new Intent("com.tf.intent.action.INSERT_SHAPE");
		// The manifest must route this action to the pad activity, or resolveActivity finds
		// nothing.
		ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(insert, 0);
		assertEquals(ScribblePadActivity.class.getName(), found.activityInfo.name);

		// setup() takes the activity through create, start and resume, so the pad is laid out
		// before touches arrive.
		ActivityController<ScribblePadActivity> c = Robolectric.buildActivity(ScribblePadActivity.class, insert).setup();
		ScribblePadActivity activity = c.get();
		stroke(activity.pad, new float[] {10, 10}, new float[] {60, 60}, new float[] {110, 110}, new float[] {160, 60});
		// After this tap, the activity is expected to have set RESULT_OK and put the serialized
		// shapes into the "shapes" extra.
		com.fendavio.office.dislikeshow.ShowEditorTest.tap(activity, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String shapes = shadowOf(activity).getResultIntent().getStringExtra("shapes");
		// The extra is in the same text form that writeShapes produces, so createShape can read it
		// back as an ink shape.
		IShape ink = ShapeFillUtil.createShape(new DrawingDocument(), shapes, null, 0.45f);
		assertTrue(ink.isInkType());
	}

	@Test
	public void strokesDrawnOnThePadBecomeShapes() {
		ScribblePad pad = new ScribblePad(RuntimeEnvironment.getApplication());
		// Opaque red in ARGB.
		pad.setLineColor(0xFFFF0000);
		pad.setLineWidth(4);
		// not in drawing mode, the pad draws nothing
		stroke(pad, new float[] {10, 10}, new float[] {60, 60}, new float[] {110, 110}, new float[] {160, 60});
		// A full stroke sent outside drawing mode leaves the shape list empty.
		assertTrue(pad.shapes.isEmpty());

		pad.setDrawingMode(true);
		stroke(pad, new float[] {10, 10}, new float[] {60, 60}, new float[] {110, 110}, new float[] {160, 60});
		// One stroke makes one shape, which takes the pad's colour and width at that moment.
		assertEquals(1, pad.shapes.size());
		ScribbleShape line = (ScribbleShape) pad.shapes.get(0);
		assertEquals(Integer.valueOf(0xFFFF0000), line.lineColor);
		assertEquals(4f, line.lineWidth, 0);
		assertFalse(line.closed);
		assertSame(line, pad.getSelectedShape());
		// The working path is emptied once the stroke becomes a shape, so the next stroke does not
		// continue it.
		assertTrue(pad.currentShape.path.isEmpty());

		// a stroke that ends where it began is closed
		stroke(pad, new float[] {200, 200}, new float[] {300, 200}, new float[] {300, 300}, new float[] {205, 205});
		// The last point (205, 205) is about 7 pixels from the start (200, 200), and that is near
		// enough for the stroke to count as closed.
		assertTrue(((ScribbleShape) pad.shapes.get(1)).closed);

		DrawingDocument page = new DrawingDocument();
		// two points a pixel: twips are 40 a pixel
		IShape ink = ShapeFillUtil.createShape(page, pad.writeShapes(1f), null, 2f);
		// Bounds are in twips, 40 to a pixel here, so the left edge at x = 10 is 400 twips, within
		// one pixel.
		Rectangle r = ink.getShapeRect();
		assertEquals(10 * 40, r.x, 40);
		// The right edge is 110 × 40 = 4400 twips, with 80 twips (two pixels) of slack; the UP
		// point at x = 160 would have made it 6400.
		assertEquals(110 * 40, r.x + r.width, 80); // the stroke ends at the last point it moved through
		// A 4-pixel line at two points a pixel is 8 points wide.
		assertEquals(8.0, ink.getLineFormat().getWidth(), 0);
		assertTrue(ink.isInkType());
	}
}
