/*
 * Builds a picture shape from a real 40 by 20 PNG stored in the document's blip store, shows it in
 * a CropView and drags the bottom right corner of the kept frame to crop it. commitCrop must
 * return the shape, set its crop ratios to keep the left half, and shrink its rectangle to match,
 * so the visible picture keeps its scale.
 */
package com.tf.thinkdroid.drawing.view.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;

import com.seltatec.io.RoBinary;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {

	/**
	 * All events share time 0 and one pointer, so only the action tells down, move and up apart.
	 */
	private static void touch(CropView view, int action, float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void draggingTheKeptFrameCropsThePicture() {
		Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		DrawingDocument page = new DrawingDocument();
		// addPicture returns the index that the shape's blip format stores below to find the
		// picture.
		int index = page.getDocument().getBlipStore().addPicture(new TFPicture(RoBinary.fromBytes(png.toByteArray()), 6));
		IShape picture = page.createShape(75, true, false);
		BlipFormat blip = new BlipFormat();
		blip.setBlipIndex(index);
		picture.setBlipFormat(blip);
		picture.setBounds(new RectangularBounds(0, 0, 1440, 720)); // an inch by half an inch: 160 by 80 pixels
		page.getShapeList().add(picture);

		CropView view = new CropView(RuntimeEnvironment.getApplication());
		view.setTarget(picture);
		// The view is laid out at 400 by 400 and the looper idled, so any work posted by setTarget
		// or layout runs before the touches.
		view.layout(0, 0, 400, 400);
		shadowOf(Looper.getMainLooper()).idle();

		// the kept frame's bottom right corner, dragged half way to the left
		touch(view, MotionEvent.ACTION_DOWN, 160, 80);
		// Moving from 160 to 80 covers half the 160-pixel width, so half the picture is kept.
		touch(view, MotionEvent.ACTION_MOVE, 80, 80);
		touch(view, MotionEvent.ACTION_UP, 80, 80);
		assertSame(picture, view.commitCrop());

		RatioBounds crop = picture.getBlipFormat().getRatioBounds();
		assertEquals(0, crop.left, 1e-3);
		// Only the right crop ratio changes, to 0.5; the bottom stays at 1.
		assertEquals(0.5, crop.right, 1e-3);
		assertEquals(1, crop.bottom, 1e-3);
		// The shape's width halves from 1440 to 720 drawing units while its height stays 720.
		assertEquals(new Rectangle(0, 0, 720, 720), picture.getShapeRect());
		assertTrue(!picture.isHidden());
	}
}
