/*
 * Creates a picture, two auto shapes and a text box with ShapeFactory on one page and checks the
 * formats each starts with. The picture is built from a real 40 by 20 PNG encoded under native
 * graphics, so its size and stored image can be compared with the source pixels. Each factory call
 * also appends to the page's shape list, which the final count of four checks.
 */
package com.tf.thinkdroid.drawing.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.seltatec.io.RoBinary;
import com.tf.drawing.util.DrawingUnitConverter;
import com.tf.drawing.ClientTextbox;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeFactoryTest {

	@Test
	public void picturesAutoShapesAndTextBoxesGoOnThePage() {
		DrawingDocument page = new DrawingDocument();
		// Native graphics mode makes compress write real PNG bytes, which the factory has to read
		// to learn the picture's size.
		Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		IShape picture = ShapeFactory.createPictureShape(page, RoBinary.fromBytes(png.toByteArray()), null);
		assertEquals(75, picture.getShapeType());
		// The expected rectangle is the pixel size converted to drawing units by the same
		// converter, rounded, and placed at the page origin.
		assertEquals(new Rectangle(0, 0, Math.round(DrawingUnitConverter.fromPixels(40)), Math.round(DrawingUnitConverter.fromPixels(20))), picture.getShapeRect());
		// The picture is kept in the document's blip store; the index held in the shape's blip
		// format finds it again with its width of 40 pixels.
		assertEquals(40, page.getDocument().getBlipStore().getPicture(picture.getBlipFormat().getBlipIndex()).getWidth());
		assertFalse(picture.getFillFormat().isFilled());

		IShape arrow = ShapeFactory.createAutoShape(page, 1073741844); // a line with an end arrowhead
		// The test expects the combined constant to give type 20 with an end arrowhead and no
		// start arrowhead, and a plain 20 to give the same type with no fill.
		assertEquals(20, arrow.getShapeType());
		assertEquals(1, arrow.getLineFormat().getIntProperty(LineFormat.END_ARROWHEAD));
		assertEquals(0, arrow.getLineFormat().getIntProperty(LineFormat.START_ARROWHEAD));
		IShape line = ShapeFactory.createAutoShape(page, 20);
		assertFalse(line.getFillFormat().getBooleanProperty(FillFormat.FILLED));

		// The text box is expected to carry a ClientTextbox, have no outline, auto-fit mode 2, and
		// be the last shape on the page.
		IShape box = ShapeFactory.createTextboxShape(page, false, true);
		assertTrue(box.getClientTextbox() instanceof ClientTextbox);
		assertFalse(box.getLineFormat().getBooleanProperty(LineFormat.LINE_ON));
		assertEquals(2, box.getTextFormat().getIntProperty(com.tf.drawing.TextFormat.AUTO_FIT));
		assertSame(box, page.getShapeList().get(page.getShapeList().size() - 1));
		assertEquals(4, page.getShapeList().size());
	}
}
