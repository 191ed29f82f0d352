/*
 * Turns one ScribbleShape into page text with ScribblePathWriter, reads it back with
 * ShapeFillUtil.fromPath, and checks the bounds and line width after scaling. It also checks that
 * a copied shape owns its own path and that transform moves the recorded trace.
 */
package com.tf.thinkdroid.scribblepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;

import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeFillUtil;

import java.awt.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScribbleShapeTest {

	@Test
	public void aStrokeBecomesAnInkShapeOfThePage() throws Exception {
		ScribbleShape stroke = new ScribbleShape();
		stroke.lineWidth = 4;
		stroke.moveTo(10, 20);
		stroke.curveTo(10, 20, 30, 60, 50, 40);
		stroke.lineTo(90, 80);
		// Copies the stroke; resetting the original's path right after shows that the copy keeps
		// its own path.
		ScribbleShape kept = new ScribbleShape(stroke, 0xFF000000, null, 4);
		stroke.path.reset();
		assertTrue(stroke.path.isEmpty());

		// the pad is shown at twice the document's size
		StringBuilder text = new StringBuilder();
		// At scale 0.5, x from 10 to 90 becomes 5 to 45 and y from 20 to 80 becomes 10 to 40,
		// which gives the rectangle (5, 10, 40, 30) below.
		ScribblePathWriter.writePath(text, kept, 200, 200, 0.5f);
		DrawingDocument page = new DrawingDocument();
		IShape ink = ShapeFillUtil.fromPath(page, text.toString(), null, 0.75f, 0);
		assertEquals(new Rectangle(5, 10, 40, 30), ink.getShapeRect());
		assertEquals(3.0, ink.getLineFormat().getWidth(), 1e-6);
		assertTrue(ink.isInkType());

		Matrix move = new Matrix();
		move.setTranslate(10, 0);
		kept.transform(move);
		// The trace moves with the path, so its x range of 10 to 90 becomes 20 to 100 (width 80),
		// while y stays from 20 to 80 (height 60).
		assertEquals(new Rectangle(20, 20, 80, 60), kept.path.trace.getBounds());
	}
}
