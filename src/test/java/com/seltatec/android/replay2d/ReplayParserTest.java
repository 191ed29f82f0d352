/*
 * Checks that ReplayParser.parse reads a stored slide image and returns a picture at the requested
 * page size, and that an empty file yields null. The slide is 20 x 10 and the page is 40 x 20, so
 * the blue image must be scaled up to fill the page.
 */
package com.seltatec.android.replay2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplayParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aStoredSlideImageIsPlayedBackAtThePageSize() throws Exception {
        Bitmap slide = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        slide.eraseColor(Color.BLUE);
        File file = folder.newFile("slide1.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            slide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Parsing at 40 x 20 doubles the 20 x 10 slide. Pixel (35, 15) lies outside the slide's
        // own area, so reading blue there shows the image was stretched rather than drawn at its
        // stored size.
        ReplayPicture replay = ReplayParser.parse(file.getPath(), 40, 20);
        Bitmap drawn = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        new Canvas(drawn).drawPicture(replay.picture);

        assertEquals(40, replay.picture.getWidth());
        assertEquals(Color.BLUE, drawn.getPixel(35, 15));
        // A zero-length file gives null rather than an exception.
        assertNull(ReplayParser.parse(folder.newFile("empty.png").getPath(), 40, 20));
    }
}
