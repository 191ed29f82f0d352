/*
 * Checks that an image's type and size are taken from its bytes alone, using a real PNG and a few
 * bytes of other data.
 */
package com.tf.common.imageutil;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.seltatec.io.RoBinary;
import com.tf.common.imageutil.util.ImageUtil;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TFPictureTest {

    @Test
    public void anInsertedPictureIsTypedAndMeasuredFromItsBytes() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        RoBinary binary = RoBinary.fromBytes(png.toByteArray());

        // The type is detected first and passed in, and the picture then reads 30 by 20 from the
        // data.
        TFPicture picture = new TFPicture(binary, ImageUtil.getImageType(binary));

        assertEquals(6, ImageUtil.getImageType(binary));
        assertEquals(30, picture.getWidth());
        assertEquals(20, picture.getHeight());
        // Four bytes with this start are enough to be typed 5.
        assertEquals(5, ImageUtil.getImageType(RoBinary.fromBytes(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0})));
        assertEquals(-1, ImageUtil.getImageType(RoBinary.fromBytes("plain text".getBytes())));
        // Unrecognised data with type -1 gives a width of 0 rather than an exception.
        assertEquals(0, new TFPicture(RoBinary.fromBytes("plain text".getBytes()), -1).getWidth());
    }
}
