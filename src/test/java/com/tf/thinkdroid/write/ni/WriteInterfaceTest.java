/*
 * Drives the word-processing engine through WriteInterface with Recorder as the document callback.
 * Recorder logs layout, find, filter and clip events to a list, and each test compares that list
 * with what should happen. The first test builds a DOCX with Apache POI. It then opens, lays out,
 * finds, formats, saves and exports the document, and reads the saved file back with POI and the
 * exported PDF with PdfDocument2. Each step uses the doc id the engine assigned at open. The other
 * tests open plain text, RTF and HTML. They also open an agile-encrypted DOCX, once with a wrong
 * password and once with the right one.
 */
package com.tf.thinkdroid.write.ni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.ni.Bounds;
import com.tf.ni.Position;
import com.tf.ni.Range;
import com.tf.thinkdroid.pdf.pdf.PdfDocument2;
import com.tf.thinkdroid.write.ni.ui.FormatStatus;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The word processor's calls to the engine: open, pages, find, formats, save and export. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteInterfaceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A document that records what the engine tells it. */
    static class Recorder implements WriteDocument {
        /**
         * Events are kept in arrival order, and the open check compares the whole list as a
         * string.
         */
        final List<String> events = new ArrayList<>();
        /**
         * The value stays -1 until the engine calls setDocId while opening; every later call must
         * use the id it sets.
         */
        int docId = -1;
        /**
         * The page count from the last layout end, which getTotalPageCount also returns.
         */
        int pages;

        public void onLayoutStarted(int total) { }
        public void onLayouting(int page, boolean scrollBar) { }
        /**
         * Records the page count when layout ends, for example "layout 3".
         */
        public void onLayoutEnded(int total, int page) { pages = total; events.add("layout " + total); }
        public void onPageChanged(int page) { events.add("page " + page); }
        public void onFindStarted(int amount) { }
        /**
         * Records how many matches a find found, as "found 1".
         */
        public void onFindFinished(int amount, int found) { events.add("found " + found); }
        public void onReplaceStarted() { }
        public void onReplaceFinished(int type, int count) { }
        public void onChartInserted(int type, int shape) { }
        public void onChartCloned(int type, int shape) { }
        public void onShapeInserted(int type, int shape) { }
        public void onShapeChanged(int type, int shape) { }
        public void onShapeGrouped(int type, int shape) { }
        public void onShapeUngrouped(int type, int shape) { }
        public void onShapeSelected(int type, int shape) { }
        /**
         * Records the clip type the engine reports.
         */
        public void onReadyInternalClip(int type, int optType) { events.add("clip " + type); }
        /**
         * Always reports that no layout is running and ignores setLayouting.
         */
        public boolean isLayouting() { return false; }
        public void setLayouting(boolean layouting) { }
        public void setTotalPageCount(int total) { }
        public int getTotalPageCount() { return pages; }
        public int getDocType() { return TYPE_WRITE; }
        public int getDocId() { return docId; }
        public void setDocId(int id) { docId = id; }
        /**
         * A new Position every time, because setPosition keeps nothing.
         */
        public Position getPosition() { return new Position(); }
        public void setPosition(Position position) { }
        public void onZoomChanged() { }
        public void onPositionSelected() { }
        public void onLowNativeMemory() { }
        /**
         * Records filter starts by type, so opening a document adds "start 0".
         */
        public void onFilterStarted(int type, int format, int docId, int total) { events.add("start " + type); }
        public void onFiltering(int type, int format, int extra, int total) { }
        /**
         * Records the filter type and error code together; error 0 reads "end 0 0" and the
         * wrong-password case "end 0 4".
         */
        public void onFilterEnded(int type, int format, int extra, int error) { events.add("end " + type + " " + error); }
        public void onActionErrorHappened(int actionId, int error) { }
        public void onUndoRedo(boolean hasUndo, int docId) { }
        public void onMoved() { }
        public void onMovedBy(float x, float y) { }
        public void onTextSearchSucessed() { }
        /**
         * The only search callback that is logged.
         */
        public void onTextSearchFailed() { events.add("not found"); }
        public void onNextTextSearchItem(boolean endReached) { }
        public void onPreviousTextSearchItem(boolean topReached) { }
        public void onPasted() { }
        public void onRendered() { }
        public void onDocumentModified() { }
        public void onDocumentCreated(int docId) { }
        public void onFontDelayLoadEnded() { }
        public void onDrawingCached() { }
        public void onChartLoading() { }
        public void onChartLoaded() { }
        public void onHyperlinkRemoved() { }
        public int getLoadState() { return 0; }
        public void setLoadState(int state) { }
    }

    /**
     * A bold title followed by 80 paragraphs, where only paragraph 70 contains "closing words";
     * enough text to run past one page.
     */
    private File makeDocx() throws Exception {
        File file = folder.newFile("letter.docx");
        try (XWPFDocument docx = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            XWPFRun title = docx.createParagraph().createRun();
            title.setText("Quarterly letter");
            title.setBold(true);
            for (int i = 1; i <= 80; i++) {
                XWPFParagraph paragraph = docx.createParagraph();
                paragraph.createRun().setText("Paragraph " + i + (i == 70 ? " with the closing words" : " of the body text"));
            }
            docx.write(out);
        }
        return file;
    }

    @Test
    public void opensLaysOutFindsFormatsSavesAndExports() throws Exception {
        WriteInterface write = new WriteInterface();
        Recorder document = new Recorder();
        File file = makeDocx();
        // Opens with an empty password and no encoding; the temp folder path ends with "/".
        write.open(document, file.getPath(), "", write.getFileType(document, file.getPath()), null, folder.getRoot() + "/", true);
        // The exact order for a clean open is filter start, filter end with error 0, and then
        // layout with its final page count.
        assertEquals("[start 0, end 0 0, layout " + document.pages + "]", document.events.toString());
        assertTrue("80 paragraphs take more than a page", document.pages > 1);
        int docId = document.getDocId();
        Bounds page = new Bounds();
        write.getPageBounds(docId, 0, page);
        // 12240 twips is 8.5 inches at 1440 twips an inch.
        assertEquals(12240, page.getWidth());

        document.events.clear();
        // "CLOSING words" matches the lower-case text, and the selection returns the document's
        // own spelling.
        assertTrue(write.find(docId, "CLOSING words", false, false, 0));
        assertEquals("closing words", write.getSelectedText(docId));
        // Paragraph 70 of 80 lies on the last page, and find moves the current page there.
        assertEquals(document.pages - 1, write.getCurrentPage(docId));
        assertTrue(document.events.contains("found 1"));
        // A miss returns false and fires onTextSearchFailed.
        assertFalse(write.find(docId, "absent", false, false, 0));
        assertTrue(document.events.contains("not found"));

        // Characters 0 to 9 cover "Quarterly", which is bold in the title.
        write.setRange(docId, 0, 9);
        FormatStatus status = new FormatStatus();
        write.updateFormatStatus(docId, status);
        assertEquals(1, status.bold);
        // Bold off and italic on for that range, and each change can be undone.
        write.changeBold(0, docId, false);
        write.changeItalic(0, docId, true);
        write.updateFormatStatus(docId, status);
        assertEquals(0, status.bold);
        assertEquals(1, status.italic);
        assertTrue(write.canUndo(docId));

        File saved = new File(folder.getRoot(), "saved.docx");
        write.save(0, docId, saved.getPath(), 3);
        // The saved file reads back with POI: the first run is italic and no longer bold, and
        // there are 81 paragraphs (the title plus 80).
        try (XWPFDocument reread = new XWPFDocument(new FileInputStream(saved))) {
            XWPFRun first = reread.getParagraphs().get(0).getRuns().get(0);
            assertTrue(first.isItalic());
            assertFalse(first.isBold());
            assertEquals(81, reread.getParagraphs().size());
        }

        File pdf = new File(folder.getRoot(), "letter.pdf");
        // Exports pages 0 to document.pages and returns 0 on success; the PDF must hold every
        // laid-out page.
        assertEquals(0, write.saveAsPDF(0, docId, pdf.getPath(), 0, document.pages, false));
        assertEquals(document.pages, PdfDocument2.open(pdf.getPath(), null).getNumPages());

        Range range = new Range();
        // The range set earlier is still reported as valid after the save and the export.
        write.getRange(docId, range);
        assertTrue(range.mValid);
        write.close(0, docId);
    }

    /**
     * Writes the bytes to a file, opens it with the given encoding and returns the whole story,
     * from 0 to its length.
     */
    private String openText(WriteInterface write, String name, byte[] content, String encoding) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        Recorder document = new Recorder();
        write.open(document, file.getPath(), null, write.getFileType(document, file.getPath()), encoding,
                folder.getRoot() + "/", true);
        return write.getText(document.getDocId(), 0, write.getStoryLength(document.getDocId()));
    }

    @Test
    public void textRtfAndHtmlOpenAsParagraphs() throws Exception {
        WriteInterface write = new WriteInterface();
        // Latin-1 bytes decode with the given encoding, and the CR LF pair becomes a single
        // paragraph break.
        assertEquals("caf\u00e9\nna\u00efve", openText(write, "latin.txt", "caf\u00e9\r\nna\u00efve".getBytes("ISO-8859-1"), "ISO-8859-1"));
        // The RTF \par splits two paragraphs; trim removes any break the engine puts at the ends.
        assertEquals("Hello\nWorld", openText(write, "note.rtf", "{\\rtf1\\ansi Hello\\par World}".getBytes("US-ASCII"), null).trim());
        // The heading and the paragraph come out as separate paragraphs, and the bold tag only
        // formats text.
        assertEquals("Title\n\nBody text", openText(write, "page.html", "<html><body><h1>Title</h1><p>Body <b>text</b></p></body></html>".getBytes("UTF-8"), null).trim());
        // A path with no file behind it is expected to give file type 17.
        assertEquals(17, write.getFileType(new Recorder(), new File(folder.getRoot(), "missing.docx").getPath()));
    }

    @Test
    public void anEncryptedDocxOpensOnlyWithItsPassword() throws Exception {
        File plain = makeDocx();
        File secret = folder.newFile("secret.docx");
        // Builds an agile-encrypted container for the password "pw" by copying the plain DOCX into
        // the encryptor's data stream.
        try (org.apache.poi.poifs.filesystem.POIFSFileSystem fs = new org.apache.poi.poifs.filesystem.POIFSFileSystem()) {
            org.apache.poi.poifs.crypt.Encryptor encryptor =
                    new org.apache.poi.poifs.crypt.EncryptionInfo(org.apache.poi.poifs.crypt.EncryptionMode.agile).getEncryptor();
            encryptor.confirmPassword("pw");
            // The data stream is closed before writeFilesystem, so the container is written
            // complete.
            try (java.io.OutputStream out = encryptor.getDataStream(fs)) {
                java.nio.file.Files.copy(plain.toPath(), out);
            }
            try (FileOutputStream out = new FileOutputStream(secret)) {
                fs.writeFilesystem(out);
            }
        }
        WriteInterface write = new WriteInterface();
        Recorder wrong = new Recorder();
        int type = write.getFileType(wrong, secret.getPath());
        // The encrypted file is expected to report file type 7.
        assertEquals(7, type);
        write.open(wrong, secret.getPath(), "nope", type, null, folder.getRoot() + "/", true);
        // A wrong password ends the open with error 4.
        assertTrue("a wrong password is told apart", wrong.events.contains("end 0 4"));

        Recorder right = new Recorder();
        write.open(right, secret.getPath(), "pw", type, null, folder.getRoot() + "/", true);
        assertTrue(right.events.contains("end 0 0"));
        // After a good open, the first 16 characters are the title "Quarterly letter".
        assertEquals("Quarterly letter", write.getText(right.getDocId(), 0, 16));
    }
}
