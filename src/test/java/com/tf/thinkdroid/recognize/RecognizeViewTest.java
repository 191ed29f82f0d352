/*
 * Feeds synthetic touch strokes into RecognizeView and checks which shape type its listener
 * reports. polygon builds closed outlines from corners, stroke turns a point list into a DOWN,
 * MOVE… and UP sequence, and the listener stores the last reported type and points in fields. Each
 * assertion therefore reads what the most recent stroke produced. The second test checks that
 * scribbles, disabled recognition and a refusing touch listener produce no shape.
 */
package com.tf.thinkdroid.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecognizeViewTest {

	private RecognizeView view;
	/**
	 * Overwritten by every onShapePerformed call; it holds the type from the latest recognized
	 * stroke only.
	 */
	private Constants._ShapeType result;
	/**
	 * The points that went with result, such as the corners of a rectangle or the two ends of a
	 * line.
	 */
	private ArrayList resultPoints;

	@Before
	public void setUp() {
		view = new RecognizeView(RuntimeEnvironment.getApplication());
		view.setRecognizeListener(new RecognizeListener() {
			public void onShapePerformed(String name, List strokes, Constants._ShapeType type, PointF center, float rx, float ry,
					RectF rect, float rotation, Path path, int count, ArrayList points) {
				result = type;
				resultPoints = points;
			}

			public void onGesturePerformed(String name, List strokes, Constants.GestureType type, PointF a, PointF b, int count,
					ArrayList points) {
			}
		});
	}

	/**
	 * The first point is DOWN, the last is UP and the rest are MOVE, spaced 10 ms apart from one
	 * down time; a single point sends only a DOWN and never finishes the stroke.
	 */
	private void stroke(float[]... pts) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < pts.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pts.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.onTouchEvent(MotionEvent.obtain(t, t + i * 10, action, pts[i][0], pts[i][1], 0));
		}
	}

	/** Points every 5 pixels along the polygon through the corners, back to its start. */
	private static float[][] polygon(float[]... corners) {
		// Each side gets floor(length / 5) points starting at its first corner, so every corner is
		// in the output exactly; a side shorter than 5 pixels adds nothing.
		ArrayList<float[]> out = new ArrayList<float[]>();
		for (int i = 0; i < corners.length; i++) {
			float[] a = corners[i];
			float[] b = corners[(i + 1) % corners.length];
			int n = (int) (Math.hypot(b[0] - a[0], b[1] - a[1]) / 5);
			for (int k = 0; k < n; k++) {
				out.add(new float[] {a[0] + (b[0] - a[0]) * k / n, a[1] + (b[1] - a[1]) * k / n});
			}
		}
		// Appends the first corner so that the stroke ends where it began; for the 200 by 100
		// rectangle that is 40 + 20 + 40 + 20 + 1 = 121 points.
		out.add(corners[0]);
		return out.toArray(new float[0][]);
	}

	@Test
	public void strokesBecomeTheShapesTheyResemble() {
		stroke(polygon(new float[] {10, 10}, new float[] {210, 10}, new float[] {210, 110}, new float[] {10, 110}));
		assertEquals(Constants._ShapeType.S_RECTANGLE, result);
		// The third reported point is the corner at (210, 110), so recognized corners are reported
		// as they were drawn.
		assertEquals(new PointF(210, 110), resultPoints.get(2));

		stroke(polygon(new float[] {100, 10}, new float[] {190, 170}, new float[] {10, 170}));
		assertEquals(Constants._ShapeType.S_TRIANGLE, result);

		// 73 points, one every 5 degrees (π/36), on a radius of 80 around (100, 100); point 72
		// repeats point 0 and closes the circle.
		float[][] circle = new float[73][];
		for (int i = 0; i <= 72; i++) {
			circle[i] = new float[] {(float) (100 + 80 * Math.cos(i * Math.PI / 36)), (float) (100 + 80 * Math.sin(i * Math.PI / 36))};
		}
		stroke(circle);
		assertEquals(Constants._ShapeType.S_CIRCLE, result);

		// Points that stray about one pixel from the straight line from (0, 0) to (200, 100) still
		// give a line, and only its two end points are reported.
		stroke(new float[] {0, 0}, new float[] {50, 26}, new float[] {100, 50}, new float[] {150, 74}, new float[] {200, 100});
		assertEquals(Constants._ShapeType.S_LINE, result);
		assertEquals(2, resultPoints.size());
	}

	@Test
	public void scribblesAndDisabledRecognitionStayAsDrawn() {
		// A zigzag of four sharp turns matches no shape.
		stroke(new float[] {0, 0}, new float[] {50, 80}, new float[] {100, 0}, new float[] {150, 80}, new float[] {200, 0});
		assertEquals(Constants._ShapeType.S_UNKNOWN, result);
		// With recognition off, the same rectangle that was recognized above no longer becomes
		// S_RECTANGLE.
		view.setDisableRecognize(true);
		stroke(polygon(new float[] {10, 10}, new float[] {210, 10}, new float[] {210, 110}, new float[] {10, 110}));
		assertEquals(Constants._ShapeType.S_UNKNOWN, result);

		// a touch listener that refuses leaves the stroke to the views below
		view.setRecognizeTouchListener(e -> false);
		// Cleared so that a stroke that never reaches the listener shows up as null.
		result = null;
		stroke(new float[] {0, 0}, new float[] {10, 10}, new float[] {20, 20});
		assertNull(result);
		// The refusing listener's false is what onTouchEvent returns, even for a plain DOWN.
		assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
	}
}
