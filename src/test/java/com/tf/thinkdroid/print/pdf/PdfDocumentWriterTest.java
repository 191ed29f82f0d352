/*
 * Drives PdfDocumentWriter through two pages of different orientation, the way a sheet export
 * does, and then reads the merged file back. Native graphics and ShadowPdfDocument let Robolectric
 * draw real pixels and write a real PDF. The second test checks PdfExporter's static switch, which
 * changes whether a PrintCanvas counts as a print or paper canvas. That switch is reset in a
 * finally block so that later tests see it off.
 */
package com.tf.thinkdroid.print.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.pdf.pdf.PdfDocument2;
import com.tf.thinkdroid.print.PrintCanvasUtil;
import com.tf.thinkdroid.print.ShadowPdfDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** An editor's export to PDF, page by page as SheetExportTask drives it: one file that the viewer opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPdfDocument.class)
public class PdfDocumentWriterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pagesAreWrittenOneByOneAndMergedInOrder() throws Exception {
        // PdfExporter keeps the context statically, and it is set before any page is started.
        PdfExporter.setContext(RuntimeEnvironment.getApplication());
        File target = new File(folder.getRoot(), "sheet.pdf");
        PdfDocumentWriter writer = new PdfDocumentWriter(target.getPath());
        Paint paint = new Paint();
        // Widths 8500 and 11000 thousandths give heights 19500 - 8500 = 11000 and 19500 - 11000 =
        // 8500, so the first page is upright and the second is on its side.
        int[] widths = {8500, 11000};
        for (int i = 0; i < widths.length; i++) {
            // page sizes in thousandths of an inch: Letter, then Letter turned
            Canvas canvas = writer.startPage2(widths[i], 19500 - widths[i]);
            assertTrue(PrintCanvasUtil.isPaperCanvas(canvas));
            // While the writer has a page open, PdfExporter does not report an export as running.
            assertFalse("not while another export runs", PdfExporter.isExportingPdf());
            paint.setColor(Color.BLACK);
            canvas.drawRect(10, 10, 100, 100, paint);
            writer.finishPage(canvas);
        }
        // endPage is called once after the last finishPage, and then saveMerged writes into the
        // same path the writer was given.
        writer.endPage();
        writer.saveMerged(target.getPath());

        PdfDocument2 exported = PdfDocument2.open(target.getPath(), null);
        assertEquals(2, exported.getNumPages());
        // 8500 thousandths of an inch × 72 points = 612 points wide, and 11000 gives 792, each
        // within one point.
        assertEquals(612, exported.getPageSize(1)[0], 1);
        assertEquals(792, exported.getPageSize(2)[0], 1);
        // The point (50, 50) lies inside the rectangle drawn from 10 to 100, so it must render
        // black.
        assertEquals(Color.BLACK, exported.renderPage(1, 1f).getPixel(50, 50));
    }

    @Test
    public void whileAnExportRunsNoCanvasIsTakenForPrinting() {
        // Switches export mode on; while it is on, a fresh PrintCanvas counts as neither a print
        // canvas nor a paper canvas.
        PdfExporter.setEnabled(true);
        try {
            Canvas canvas = new com.tf.thinkdroid.print.PrintCanvas(new Canvas());
            assertFalse(PdfExporter.isPrintCanvas(canvas));
            assertFalse(PdfExporter.isPaperCanvas(canvas));
        } finally {
            // The flag is static, so it is turned off even when an assertion fails.
            PdfExporter.setEnabled(false);
        }
        // With the flag off again, the same kind of canvas counts as paper.
        assertTrue(PdfExporter.isPaperCanvas(new com.tf.thinkdroid.print.PrintCanvas(new Canvas())));
    }
}
