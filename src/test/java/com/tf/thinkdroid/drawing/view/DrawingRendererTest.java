/*
 * Renders single shapes into 100 by 100 bitmaps under native graphics and reads pixel colours to
 * check geometry, flips, hiding, picture cropping and where group children land. The shape helper
 * gives a solid fill and no outline, so only the fill colours pixels. A colour given to MSOColor
 * as 0x0000FF reads back from the bitmap as opaque red 0xFFFF0000, so the value passes in with red
 * in its lowest byte.
 */
package com.tf.thinkdroid.drawing.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingRendererTest {

	private static IShape shape(DrawingDocument page, int type, int bgr) {
		IShape s = page.createShape(type, true, false);
		FillFormat fill = new FillFormat();
		fill.setColor(new MSOColor(bgr));
		s.setFillFormat(fill);
		LineFormat line = new LineFormat();
		line.setLineOn(false);
		s.setLineFormat(line);
		return s;
	}

	private static Bitmap render(IShape s) {
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The white background lets an unpainted pixel read as 0xFFFFFFFF.
		canvas.drawColor(0xFFFFFFFF);
		// Every shape is drawn through the view that ShapeViewFactoryBase creates for it, over the
		// full bitmap area at scale 1.
		new ShapeViewFactoryBase().createView(s).draw(canvas, new Rect(0, 0, 100, 100), new RectF(0, 0, 100, 100), 1f);
		return bitmap;
	}

	@Test
	public void drawsTheGeometryOfTheTypeTurnedByItsFlips() {
		DrawingDocument page = new DrawingDocument();
		IShape triangle = shape(page, 6, 0x0000FF); // right triangle: corner at bottom left
		Bitmap b = render(triangle);
		// Unflipped, the triangle covers the bottom left point and leaves the top right point
		// white.
		assertEquals(0xFFFF0000, b.getPixel(10, 90));
		assertEquals(0xFFFFFFFF, b.getPixel(90, 10));
		triangle.setFlipV(true); // now the corner is at the top left
		b = render(triangle);
		assertEquals(0xFFFF0000, b.getPixel(10, 10));
		// After the vertical flip, the point near the bottom left lies outside the triangle.
		assertEquals(0xFFFFFFFF, b.getPixel(10, 95));
		triangle.setHidden(true);
		// A hidden shape draws nothing, leaving even the top left white.
		assertEquals(0xFFFFFFFF, render(triangle).getPixel(10, 10));
	}

	@Test
	public void picturesShowTheirCroppedPart() {
		final Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFFFF0000);
		// The left half is red and the right half blue, so a drawn pixel's colour shows which half
		// of the source was used.
		for (int x = 10; x < 20; x++) {
			for (int y = 0; y < 10; y++) {
				picture.setPixel(x, y, 0xFF0000FF);
			}
		}
		DrawingDocument page = new DrawingDocument();
		IShape frame = shape(page, 75, 0xFFFFFF);
		// The fill is turned off so only the picture colours the frame.
		frame.getFillFormat().setFilled(false);
		BlipFormat blip = new BlipFormat();
		blip.setRatioBounds(new RatioBounds(0.5, 0, 1, 1)); // the right, blue half
		frame.setBlipFormat(blip);
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// The anonymous subclass hands the renderer the bitmap directly, instead of loading it
		// through the blip format.
		new DrawingRenderer(frame) {
			@Override
			protected Bitmap getBitmap(IShape shape, BlipFormat format) {
				return picture;
			}
		}.draw(new Canvas(b), new Rect(0, 0, 100, 100), new RectF(0, 0, 100, 100), 1f);
		// Both the left and the right edge of the frame are blue, so the right half alone was
		// stretched over the whole frame.
		assertEquals(0xFF0000FF, b.getPixel(5, 50));
		assertEquals(0xFF0000FF, b.getPixel(95, 50));
	}

	@Test
	public void groupsDrawTheirChildrenInPlace() {
		DrawingDocument page = new DrawingDocument();
		GroupShape group = new GroupShape();
		group.setBounds(new RectangularBounds(0, 0, 100, 100));
		// The child's ratio bounds place it in the right half of the group.
		IShape right = shape(page, 1, 0x00FF00);
		right.setBounds(new ChildBounds(new RatioBounds(0.5, 0, 1, 1)));
		group.addChild(right);
		Bitmap b = render(group);
		assertEquals(0xFF00FF00, b.getPixel(75, 50));
		assertEquals(0xFFFFFFFF, b.getPixel(25, 50));
		// Flipping the group horizontally mirrors the child into the left half.
		group.setFlipH(true);
		b = render(group);
		assertEquals(0xFF00FF00, b.getPixel(25, 50));
	}
}
