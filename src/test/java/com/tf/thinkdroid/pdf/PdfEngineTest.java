/*
 * Checks the PDF engine directly, without any screen. Each test builds a fresh file through
 * TestPdfs in a temporary folder, opens it with PdfDocument2.open and checks drawing,
 * case-insensitive search with text boxes, outline destinations, comment editing and saving,
 * password protection and merging. The open helper ties file making and opening together, so every
 * test works on a document whose pages, outline and comments TestPdfs lays down. Page numbers
 * passed to renderPage, findText and getComments here are 1-based.
 */
package com.tf.thinkdroid.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.app.PDFLib;
import com.tf.thinkdroid.pdf.app.PdfDestinationResolver;
import com.tf.thinkdroid.pdf.cpdf.PdfComment;
import com.tf.thinkdroid.pdf.cpdf.PdfMarkupComment;
import com.tf.thinkdroid.pdf.pdf.PdfAction;
import com.tf.thinkdroid.pdf.pdf.PdfDocument2;
import com.tf.thinkdroid.pdf.pdf.PdfGotoAction;
import com.tf.thinkdroid.pdf.pdf.PdfOutlineEntry;

import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** The PDF engine behind the viewer: drawing, search, outline, comments, merging. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfEngineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a PDF with one page per text, encrypted when password is not null, and opens it with
     * that same password; the TemporaryFolder rule removes the file after the test.
     */
    private PdfDocument2 open(String password, String... texts) throws Exception {
        File file = TestPdfs.make(folder.newFile(), password, texts);
        return PdfDocument2.open(file.getPath(), password);
    }

    @Test
    public void drawsThePageWhiteWithItsText() throws Exception {
        PdfDocument2 document = open(null, "Hello world");
        Bitmap page = document.renderPage(1, 1f);
        // At zoom 1 a Letter page of 612 by 792 points comes out at one pixel per point.
        assertEquals(612, page.getWidth());
        assertEquals(792, page.getHeight());
        assertEquals(Color.WHITE, page.getPixel(300, 400));
        boolean dark = false;
        // TestPdfs puts the 24-point baseline at y 700 from the bottom, that is 792 - 700 = 92
        // rows from the top, so the glyphs lie roughly between rows 75 and 95 from x 72 on; a
        // single pixel with red below 100 is enough.
        for (int x = 72; x < 200 && !dark; x++) {
            for (int y = 75; y < 95 && !dark; y++) {
                dark = Color.red(page.getPixel(x, y)) < 100;
            }
        }
        assertTrue("the text is drawn near the top", dark);
    }

    @Test
    public void findsTextIgnoringCaseWithItsBox() throws Exception {
        PdfDocument2 document = open(null, "Alpha beta", "Gamma beta beta");
        // Case is ignored: "BETA" matches the one "beta" on page 1.
        assertEquals(1, document.findText(1, "BETA").size());
        List<RectF> hits = document.findText(2, "beta");
        assertEquals(2, hits.size());
        RectF first = hits.get(0);
        // Boxes are in top-down page pixels: the first "beta" starts after "Gamma " past x 72, and
        // its top above row 92 with its bottom below row 80 means it overlaps the text line.
        assertTrue(first.left > 72 && first.right > first.left && first.top < 92 && first.bottom > 80);
        // Hits come back in reading order, the second one to the right of the first.
        assertTrue(hits.get(1).left > first.right);
        assertTrue(document.findText(1, "delta").isEmpty());
    }

    @Test
    public void outlineEntriesResolveToTheirPages() throws Exception {
        PdfDocument2 document = open(null, "One", "Two", "Three");
        Vector outlines = document.getOutlines();
        assertEquals(3, outlines.size());
        PdfOutlineEntry third = (PdfOutlineEntry) outlines.get(2);
        assertEquals("Chapter 3", third.title);
        // Only the first chapter has a child section.
        assertNull(third.firstChild);
        assertEquals(PdfAction.TYPE_GOTO, third.action.getType());
        PdfDestinationResolver resolver = new PdfDestinationResolver((PdfGotoAction) third.action, document);
        assertTrue(resolver.resolve());
        assertEquals(3, resolver.getPageNumber());

        PdfOutlineEntry first = (PdfOutlineEntry) outlines.get(0);
        first.loadChildren();
        PdfOutlineEntry section = (PdfOutlineEntry) first.children.get(0);
        resolver = new PdfDestinationResolver((PdfGotoAction) section.action, document);
        assertTrue(resolver.resolve());
        assertEquals(1, resolver.getPageNumber());
        // The section points at left 100, top 392 in bottom-up PDF space; the scroll position is x
        // 100 and y 792 - 392 = 400, counted from the page top.
        assertEquals(100, resolver.computeScrollPosition().x);
        assertEquals(400, resolver.computeScrollPosition().y);
    }

    @Test
    public void changedAndDeletedCommentsAreSaved() throws Exception {
        File file = TestPdfs.make(folder.newFile(), null, "One", "Two");
        PdfDocument2 document = PdfDocument2.open(file.getPath(), null);
        assertTrue(document.isCommentingAllowed());
        // TestPdfs puts the square on page 1 and the note on the last page, which is page 2 here.
        PdfMarkupComment square = (PdfMarkupComment) document.annotManager.getComments(1).get(0);
        assertEquals(PdfComment.SUBTYPE_SHAPE, square.getSubtype());
        assertEquals(Color.RED, square.getColor().toArgb());
        assertEquals(Color.YELLOW, square.getFillColor().toArgb());
        // The square's PDF rectangle spans 72..272 by 500..600, so its centre is x 172 and y 550
        // from the bottom, which is 792 - 550 = 242 from the top.
        assertEquals(172, square.getRect().centerX(), 0.01);
        assertEquals(242, square.getRect().centerY(), 0.01);
        PdfComment note = (PdfComment) document.annotManager.getComments(2).get(0);
        assertEquals(PdfComment.SUBTYPE_TEXT, note.getSubtype());

        square.setColor(Color.BLUE);
        square.setContents("Checked");
        // The setters alone are not the whole edit: commentChanged reports them, and together with
        // deleteComment they set the modified flag checked next.
        document.annotManager.commentChanged(square);
        document.annotManager.deleteComment(note);
        assertTrue(document.annotManager.isModified());
        File saved = folder.newFile();
        // Saving to another file clears the modified flag.
        document.save(saved.getPath());
        assertFalse(document.annotManager.isModified());

        // Reopening from disk shows that the colour, the contents and the deletion were written
        // out, not only kept in memory.
        PdfDocument2 reopened = PdfDocument2.open(saved.getPath(), null);
        PdfComment again = (PdfComment) reopened.annotManager.getComments(1).get(0);
        assertEquals(Color.BLUE, again.getColor().toArgb());
        assertEquals("Checked", again.contents);
        assertTrue(reopened.annotManager.getComments(2).isEmpty());
    }

    @Test
    public void aProtectedDocumentNeedsItsPassword() throws Exception {
        File file = TestPdfs.make(folder.newFile(), "secret", "Hidden");
        try {
            // Without the user password the open fails with PDFBox's InvalidPasswordException.
            PdfDocument2.open(file.getPath(), null);
            fail("opened without the password");
        } catch (InvalidPasswordException expected) {
        }
        // The user password alone opens the file; the owner password is a different string.
        assertEquals(1, PdfDocument2.open(file.getPath(), "secret").getNumPages());
    }

    @Test
    public void mergesFilesInOrderReportingProgress() throws Exception {
        File a = TestPdfs.make(folder.newFile(), null, "First");
        File b = TestPdfs.make(folder.newFile(), null, "Second", "Third");
        File compact = folder.newFile();
        // The second source goes through rewriteToOptimizedBitmap first, so the merge also has to
        // take a rewritten file.
        PDFLib.rewriteToOptimizedBitmap(b.getPath(), compact.getPath(), true);
        Vector paths = new Vector();
        paths.add(a.getPath());
        paths.add(compact.getPath());
        final List<String> progress = new ArrayList<>();
        File merged = folder.newFile();
        // The callback gets (done, total) once per input file, in input order.
        PDFLib.mergePdfFiles(paths, merged.getPath(), (done, total) -> progress.add(done + "/" + total));
        assertEquals("[1/2, 2/2]", progress.toString());
        PdfDocument2 document = PdfDocument2.open(merged.getPath(), null);
        assertEquals(3, document.getNumPages());
        // Page 3 of the result is the last page of the second file, and its "Third" is found by
        // the lowercase query.
        assertEquals(1, document.findText(3, "third").size());
    }
}
