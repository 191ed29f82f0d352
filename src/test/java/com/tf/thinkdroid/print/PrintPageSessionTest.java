/*
 * Checks PngDocumentWriter's page cycle of startPage2, drawing, finishPage and endPage, which
 * turns each page canvas into a numbered PNG, and the PrintCanvasUtil marks. A started page canvas
 * counts as a print canvas but not as paper, and the mark is gone once the page is finished. A
 * PrintCanvasDrawer over a CanvasWrapper counts as paper and draws straight onto its bitmap.
 */
package com.tf.thinkdroid.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tf.thinkdroid.print.png.PngDocumentWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Page-by-page export to images, and the marks that tell export canvases from the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintPageSessionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachPageBecomesAnImageInOrder() throws Exception {
        // The image names come from the source file's base name with its extension dropped.
        PngDocumentWriter writer = new PngDocumentWriter("/docs/report.xls", folder.getRoot().getPath());
        Paint paint = new Paint();
        for (int page = 0; page < 2; page++) {
            // Page widths 100 and 101 tell the two images apart.
            Canvas canvas = writer.startPage2(100 + page, 50);
            assertTrue(PrintCanvasUtil.isPrintCanvas(canvas));
            assertFalse("an image is not paper", PrintCanvasUtil.isPaperCanvas(canvas));
            paint.setColor(page == 0 ? Color.RED : Color.BLUE);
            canvas.drawRect(0, 0, 10, 10, paint);
            writer.finishPage(canvas);
            // After finishPage the canvas is no longer marked for export.
            assertFalse(PrintCanvasUtil.isPrintCanvas(canvas));
        }
        writer.endPage();
        assertEquals(2, writer.files.size());
        // Names carry a 1-based, three-digit page number.
        assertEquals("report_001.png", writer.files.get(0).getName());
        Bitmap second = BitmapFactory.decodeFile(writer.files.get(1).getPath());
        assertEquals(101, second.getWidth());
        assertEquals(Color.BLUE, second.getPixel(5, 5));
        // Outside the drawn 10 by 10 square the image is white.
        assertEquals(Color.WHITE, second.getPixel(50, 25));
    }

    @Test
    public void aPageIsFinishedOnlyOnItsOwnCanvas() {
        PngDocumentWriter writer = new PngDocumentWriter("doc", folder.getRoot().getPath());
        writer.startPage2(10, 10);
        try {
            // finishPage rejects a canvas it did not start and writes no file.
            writer.finishPage(new Canvas());
            fail("finished another canvas");
        } catch (IllegalArgumentException expected) {
        }
        assertTrue(writer.files.isEmpty());
    }

    @Test
    public void aPrintCanvasIsPaperAndDrawsOnItsPage() {
        Bitmap page = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas drawer = new PrintCanvasDrawer(new CanvasWrapper(new Canvas(page)));
        assertTrue(PrintCanvasUtil.isPaperCanvas(drawer));
        drawer.translate(5, 5);
        // drawColor fills the whole canvas whatever the translation, so pixel 10, 10 turns green;
        // the width is the page bitmap's 20.
        drawer.drawColor(Color.GREEN);
        assertEquals(20, drawer.getWidth());
        assertEquals(Color.GREEN, page.getPixel(10, 10));
    }
}
