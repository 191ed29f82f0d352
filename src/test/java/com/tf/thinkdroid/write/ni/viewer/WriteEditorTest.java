package com.tf.thinkdroid.write.ni.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.tf.thinkdroid.write.ni.editor.WriteBufferedBitmapEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The word processor editor's jobs, each on a document made for it and opened from the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WriteEditorTest {

    @Before
    public void thisTestsFolders() throws Exception {
        new WriteViewerTest().thisTestsFolders();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The MIME type of a .docx, as another app's view intent gives it. */
    static final String DOCX_TYPE = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    /** Opens the file in the viewer and switches to the editor from its action bar's Edit (9999070). */
    static WriteBufferedBitmapEditorActivity edit(File file) throws Exception {
        return edit(file, null);
    }

    /** Opens the file, of the MIME type (null: none given), in the viewer and switches to the editor from its Edit. */
    static WriteBufferedBitmapEditorActivity edit(File file, String type) throws Exception {
        WriteViewerActivity viewer = WriteViewerTest.open(file, type);
        WriteViewerTest.tap(viewer, 9999070);
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, started.getAction());
        assertEquals(Uri.fromFile(file), started.getData());
        assertTrue("the viewer makes way for the editor", viewer.isFinishing());
        return editor(started);
    }

    /** Starts the activity that the edit intent resolves to, as Android does, once it shows its document. */
    static WriteBufferedBitmapEditorActivity editor(Intent started) {
        return showing(start(started));
    }

    /** Starts the activity that the edit intent resolves to, as Android does. */
    static WriteBufferedBitmapEditorActivity start(Intent started) {
        android.content.pm.ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0);
        assertEquals(WriteBufferedBitmapEditorActivity.class.getName(), resolved == null ? null : resolved.activityInfo.name);
        return Robolectric.buildActivity(WriteBufferedBitmapEditorActivity.class, started).setup().visible().get();
    }

    /** The editor, once it shows its document: the page shows when the layout on opening ends. */
    static WriteBufferedBitmapEditorActivity showing(WriteBufferedBitmapEditorActivity editor) {
        for (int i = 0; i < 100 && (editor.getWriteView().getVisibility() != View.VISIBLE || editor.getTotalPageCount() < 1); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        idle();
        return editor;
    }

    @Test
    public void theEditorOpensFromTheViewerOnTheSameDocument() throws Exception {
        File file = WriteViewerTest.docx("edit.docx", 80);
        WriteBufferedBitmapEditorActivity editor = edit(file);

        assertTrue(editor.isEditor());
        assertEquals(View.VISIBLE, editor.getWriteView().getVisibility());
        assertTrue("several pages", editor.getTotalPageCount() > 1);
        assertEquals("Paragraph 1", editor.getWriteInterface().getText(editor.getDocId(), 0, 11));
        assertTrue("its text is drawn", WriteViewerTest.hasText(shown(editor), 0, editor.getWriteView().getHeight()));
        assertTrue("a .docm as well", edit(WriteViewerTest.docx("macros.docm", 2)).isEditor());
    }

    static android.graphics.Bitmap shown(AbstractWriteActivity activity) {
        View view = activity.getWriteView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** Taps the view at x, y as a finger does. */
    static void tap(View view, float x, float y) {
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void typesAtTheCaretDeletesUndoesAndPastes() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("typing.docx", 80));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        View view = editor.getWriteView();
        int length = engine.getStoryLength(docId);

        // a tap at the start of the first line puts the caret there, blinking
        com.tf.ni.Bounds caret = new com.tf.ni.Bounds();
        engine.setRange(docId, 0, 0);
        engine.getCaretBounds(editor.getDocType(), docId, caret);
        engine.setRange(docId, 5, 5);
        tap(view, caret.left + 1, caret.top + 2);
        com.tf.ni.Range range = new com.tf.ni.Range();
        engine.getRange(docId, range);
        assertEquals(0, range.mStart);
        assertTrue(editor.getWriteView().getCaret().isActive());

        // the keyboard types through the view's input connection
        android.view.inputmethod.InputConnection input = view.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        input.setComposingText("Draf", 1);
        input.setComposingText("Draft", 1);
        input.commitText("Draft: ", 1);
        idle();
        assertEquals("Draft: Paragraph 1", engine.getText(docId, 0, 18));
        assertEquals(length + 7, engine.getStoryLength(docId));
        input.sendKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        assertEquals("Draft:Paragraph 1", engine.getText(docId, 0, 17));
        assertTrue("the document is marked modified", editor.getDocumentSessionManager().isModified());

        // undo and redo from the action bar
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("Draft: Paragraph 1", engine.getText(docId, 0, 18));
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("Paragraph 1", engine.getText(docId, 0, 11));
        WriteViewerTest.tap(editor, 8888030);
        assertEquals("Draft: Paragraph 1", engine.getText(docId, 0, 18));

        // the context menu's copy on the word, paste at the caret after the colon, cut of the pasted word
        WriteEditorObjectsTest.pressMenuItem(editor, 2, 8888022);
        WriteEditorObjectsTest.pressMenuItem(editor, 6, 8888024);
        assertEquals("Draft:Draft Paragraph 1", engine.getText(docId, 0, 23));
        WriteEditorObjectsTest.pressMenuItem(editor, 8, 8888023);
        assertEquals("Draft: Paragraph 1", engine.getText(docId, 0, 18));
    }

    /** Text typed at the start of a heading, where a tap put the caret, takes the heading's size and weight. */
    @Test
    public void textTypedAtAHeadingsStartTakesItsLook() throws Exception {
        File file = new File(WriteViewerTest.documents(), "heading.docx");
        try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument();
             java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            org.apache.poi.xwpf.usermodel.XWPFRun heading = docx.createParagraph().createRun();
            heading.setText("Meeting notes");
            heading.setBold(true);
            heading.setFontSize(20);
            docx.createParagraph().createRun().setText("The committee agreed on the budget.");
            docx.write(out);
        }
        WriteBufferedBitmapEditorActivity editor = edit(file);
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        typeAtTheStart(editor, 20, "Swept ");

        assertEquals("Swept Meeting notes", engine.getText(docId, 0, 19));
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        engine.setRange(docId, 2, 2);
        engine.updateFormatStatus(docId, status);
        assertEquals(1, status.bold);
        assertEquals(20f, status.fontSize, 0.01f);
    }

    /** Text typed at the start of a paragraph that begins with a link takes the link's look but stays out of the link. */
    @Test
    public void textTypedBeforeALinkStaysOutOfIt() throws Exception {
        File file = new File(WriteViewerTest.documents(), "link-first.docx");
        try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument();
             java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            org.apache.poi.xwpf.usermodel.XWPFParagraph paragraph = docx.createParagraph();
            paragraph.createHyperlinkRun("http://example.com/map").setText("River map");
            paragraph.createRun().setText(" of the route.");
            docx.write(out);
        }
        WriteBufferedBitmapEditorActivity editor = edit(file);
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        typeAtTheStart(editor, 12, "The ");

        assertEquals("The River map", engine.getText(docId, 0, 13));
        engine.setRange(docId, 1, 1);
        assertTrue("the typed text is not linked", !engine.isHyperlink(editor.getDocType(), docId));
        engine.setRange(docId, 6, 6);
        assertTrue("the link stays", engine.isHyperlink(editor.getDocType(), docId));
    }

    /** Text typed right after a link, where a tap put the caret, stays out of the link when saved. */
    @Test
    public void textTypedAfterALinkStaysOutOfIt() throws Exception {
        File file = new File(WriteViewerTest.documents(), "link-last.docx");
        try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument();
             java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            org.apache.poi.xwpf.usermodel.XWPFParagraph paragraph = docx.createParagraph();
            paragraph.createRun().setText("Meet at the ");
            org.apache.poi.xwpf.usermodel.XWPFRun link = paragraph.createHyperlinkRun("http://example.com/office");
            link.setText("pilot office");
            link.setColor("0563C1");
            link.setUnderline(org.apache.poi.xwpf.usermodel.UnderlinePatterns.SINGLE);
            docx.createParagraph().createRun().setText("Bring the plans.");
            docx.write(out);
        }
        WriteBufferedBitmapEditorActivity editor = edit(file);
        typeAt(editor, 24, 30, " desk");
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        editor.getWriteInterface().setRange(editor.getDocId(), 27, 27);
        editor.getWriteInterface().updateFormatStatus(editor.getDocId(), status);
        assertEquals("the typed text takes no link colour", 0xff000000, status.colorValue);
        assertEquals("nor its underline", 0, status.underline);

        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = savedAsDocx(editor, "link-last-saved.docx")) {
            assertEquals("Meet at the pilot office desk", saved.getParagraphs().get(0).getText());
            for (org.apache.poi.xwpf.usermodel.XWPFRun run : saved.getParagraphs().get(0).getRuns()) {
                assertEquals(run.text(), "pilot office".equals(run.text()), run instanceof org.apache.poi.xwpf.usermodel.XWPFHyperlinkRun);
                assertEquals(run.text(), "pilot office".equals(run.text()), "0563C1".equals(run.getColor()));
                assertEquals(run.text(), "pilot office".equals(run.text()), run.getUnderline() != org.apache.poi.xwpf.usermodel.UnderlinePatterns.NONE);
            }
        }
    }

    /** A paragraph's runs (a bold word, a red 18 pt word, a link) each keep their own look, on opening and after Save. */
    @Test
    public void eachRunKeepsItsOwnLookOnOpeningAndAfterSave() throws Exception {
        File file = new File(WriteViewerTest.documents(), "runs.docx");
        try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument();
             java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            org.apache.poi.xwpf.usermodel.XWPFParagraph budget = docx.createParagraph();
            budget.createRun().setText("The river budget is ");
            budget.createRun().setText("twelve");
            budget.getRuns().get(1).setBold(true);
            budget.createRun().setText(" thousand pounds.");
            org.apache.poi.xwpf.usermodel.XWPFParagraph colours = docx.createParagraph();
            org.apache.poi.xwpf.usermodel.XWPFRun red = colours.createRun();
            red.setText("Red ");
            red.setColor("FF0000");
            red.setFontSize(18);
            colours.createRun().setText("and black words.");
            org.apache.poi.xwpf.usermodel.XWPFParagraph linked = docx.createParagraph();
            linked.createRun().setText("See ");
            linked.createHyperlinkRun("http://example.com/river").setText("the map");
            linked.createRun().setText(" for the route.");
            docx.write(out);
        }
        WriteBufferedBitmapEditorActivity editor = edit(file);
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        engine.setRange(docId, 22, 22);
        engine.updateFormatStatus(docId, status);
        assertEquals("twelve", 1, status.bold);
        engine.setRange(docId, 30, 30);
        engine.updateFormatStatus(docId, status);
        assertEquals("thousand", 0, status.bold);
        engine.setRange(docId, 52, 52);
        engine.updateFormatStatus(docId, status);
        assertEquals("black", 11f, status.fontSize, 0.01f);
        engine.setRange(docId, 80, 80);
        assertTrue("the words after the link", !engine.isHyperlink(editor.getDocType(), docId));

        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = savedAsDocx(editor, "runs-saved.docx")) {
            for (org.apache.poi.xwpf.usermodel.XWPFRun run : saved.getParagraphs().get(0).getRuns()) {
                assertEquals(run.text(), "twelve".equals(run.text()), run.isBold());
            }
            for (org.apache.poi.xwpf.usermodel.XWPFRun run : saved.getParagraphs().get(1).getRuns()) {
                assertEquals(run.text(), "Red ".equals(run.text()), "FF0000".equals(run.getColor()));
            }
            for (org.apache.poi.xwpf.usermodel.XWPFRun run : saved.getParagraphs().get(2).getRuns()) {
                assertEquals(run.text(), "the map".equals(run.text()), run instanceof org.apache.poi.xwpf.usermodel.XWPFHyperlinkRun);
            }
        }
    }

    /**
     * A heading whose look comes from its paragraph style (Heading 1, 16 pt, based on a bold blue style) opens,
     * shows in the Edit popup and saves in that look.
     */
    @Test
    public void aParagraphsStyleGivesItsTextItsLook() throws Exception {
        File file = new File(WriteViewerTest.documents(), "styled.docx");
        try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument();
             java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle base = org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle.Factory.newInstance();
            base.setStyleId("Strong");
            base.setType(org.openxmlformats.schemas.wordprocessingml.x2006.main.STStyleType.PARAGRAPH);
            base.addNewName().setVal("Strong heading");
            base.addNewRPr().addNewB();
            base.getRPr().addNewColor().setVal("2F5496");
            org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle heading = org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle.Factory.newInstance();
            heading.setStyleId("Heading1");
            heading.setType(org.openxmlformats.schemas.wordprocessingml.x2006.main.STStyleType.PARAGRAPH);
            heading.addNewName().setVal("heading 1");
            heading.addNewBasedOn().setVal("Strong");
            heading.addNewRPr().addNewSz().setVal(java.math.BigInteger.valueOf(32));
            docx.createStyles().addStyle(new org.apache.poi.xwpf.usermodel.XWPFStyle(base));
            docx.getStyles().addStyle(new org.apache.poi.xwpf.usermodel.XWPFStyle(heading));
            docx.createParagraph().createRun().setText("Styled heading");
            docx.getParagraphs().get(0).setStyle("Heading1");
            docx.createParagraph().createRun().setText("The committee agreed on the budget.");
            docx.write(out);
        }
        WriteBufferedBitmapEditorActivity editor = edit(file);
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        engine.setRange(docId, 3, 3);
        engine.updateFormatStatus(docId, status);
        assertEquals(1, status.bold);
        assertEquals(16f, status.fontSize, 0.01f);
        assertEquals(0xff2f5496, status.colorValue);


        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = savedAsDocx(editor, "styled-saved.docx")) {
            org.apache.poi.xwpf.usermodel.XWPFRun run = saved.getParagraphs().get(0).getRuns().get(0);
            assertTrue(run.isBold());
            assertEquals(16.0, run.getFontSizeAsDouble(), 0.01);
        }
    }

    /** A paragraph style of the id and name added to the document's styles: the one that the file keeps, for its run properties to be set. */
    static org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle paragraphStyle(org.apache.poi.xwpf.usermodel.XWPFDocument docx,
            String id, String name) {
        org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle style = org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle.Factory.newInstance();
        style.setStyleId(id);
        style.setType(org.openxmlformats.schemas.wordprocessingml.x2006.main.STStyleType.PARAGRAPH);
        style.addNewName().setVal(name);
        style.addNewRPr();
        org.apache.poi.xwpf.usermodel.XWPFStyles styles = docx.getStyles() == null ? docx.createStyles() : docx.getStyles();
        styles.addStyle(new org.apache.poi.xwpf.usermodel.XWPFStyle(style));
        return styles.getCtStyles().getStyleArray(styles.getCtStyles().sizeOfStyleArray() - 1);
    }

    /** Taps the entry titled so on the Styles page (8888099) of the Edit popup's paragraph tab, as a finger does. */
    static void pickStyle(AbstractWriteActivity editor, String title) {
        popupItem(editor, 8888239, 8888060, 8888099);
        tapStyle(editor, title);
    }

    /** Taps the tile of the style titled on the Styles page shown. */
    static void tapStyle(AbstractWriteActivity editor, String title) {
        tap(WriteEditorObjectsTest.find(WriteEditorObjectsTest.find(editor.getWindow().getDecorView(), v -> v instanceof com.tf.thinkdroid.write.ni.view.StyleGridView),
                v -> v instanceof android.widget.TextView && title.contentEquals(((android.widget.TextView) v).getText())));
    }

    /**
     * The Styles page's entries apply the styles that they are titled with, in the document's look for the style
     * where it has one: Heading 1, based on another style, with its own size, colour and font.
     */
    @Test
    public void theStylesPageAppliesTheStyleItNames() throws Exception {
        File file = new File(WriteViewerTest.documents(), "gallery.docx");
        try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument();
             java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            paragraphStyle(docx, "Normal", "Normal");
            paragraphStyle(docx, "Accent", "Accent heading").getRPr().addNewB();
            org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle heading = paragraphStyle(docx, "Heading1", "heading 1");
            heading.addNewBasedOn().setVal("Accent");
            heading.getRPr().addNewSz().setVal(java.math.BigInteger.valueOf(32));
            heading.getRPr().addNewColor().setVal("2F5496");
            heading.getRPr().addNewRFonts().setAscii("Georgia");
            paragraphStyle(docx, "BodyText", "Body Text").getRPr().addNewRFonts().setAscii("Courier New");
            docx.createParagraph().createRun().setText("Budget plan");
            docx.createParagraph().createRun().setText("The committee agreed on the budget.");
            docx.write(out);
        }
        WriteBufferedBitmapEditorActivity editor = edit(file);
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        engine.setRange(editor.getDocId(), 3, 3);
        pickStyle(editor, "Heading 1");

        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        engine.updateFormatStatus(editor.getDocId(), status);
        assertEquals(1, status.bold);
        assertEquals(16f, status.fontSize, 0.01f);
        assertEquals(0xff2f5496, status.colorValue);
        assertEquals("Georgia", status.fontName);
    }

    /** The Styles page, closed and opened again, applies the style tapped each time; the bar's Undo takes a pick back whole, Redo gives it back whole. */
    @Test
    public void theStylesPageAppliesAStyleEachTimeItOpens() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("styles-again.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        engine.setRange(editor.getDocId(), 3, 3);
        pickStyle(editor, "Heading 1");
        pickStyle(editor, "Normal");

        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        engine.updateFormatStatus(editor.getDocId(), status);
        assertEquals(0, status.bold);
        assertEquals(11f, status.fontSize, 0.01f);

        WriteViewerTest.tap(editor, 8888029);
        engine.updateFormatStatus(editor.getDocId(), status);
        assertEquals("one Undo gives Heading 1 back", 1, status.bold);
        assertEquals(16f, status.fontSize, 0.01f);
        WriteViewerTest.tap(editor, 8888030);
        engine.updateFormatStatus(editor.getDocId(), status);
        assertEquals("one Redo gives Normal back", 0, status.bold);
        assertEquals(11f, status.fontSize, 0.01f);
    }

    /** A notice of four paragraphs, centred, left, right and left. */
    static File notice() throws Exception {
        File file = new File(WriteViewerTest.documents(), "notice.docx");
        try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument();
             java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            String[] texts = {"Harbour notice", "Boats leave at noon.", "Fees are due on arrival.", "Thank you."};
            org.apache.poi.xwpf.usermodel.ParagraphAlignment[] alignments = {org.apache.poi.xwpf.usermodel.ParagraphAlignment.CENTER,
                    org.apache.poi.xwpf.usermodel.ParagraphAlignment.LEFT, org.apache.poi.xwpf.usermodel.ParagraphAlignment.RIGHT,
                    org.apache.poi.xwpf.usermodel.ParagraphAlignment.LEFT};
            for (int i = 0; i < texts.length; i++) {
                org.apache.poi.xwpf.usermodel.XWPFParagraph paragraph = docx.createParagraph();
                paragraph.setAlignment(alignments[i]);
                paragraph.createRun().setText(texts[i]);
            }
            docx.write(out);
        }
        return file;
    }

    /** The paragraphs' texts, each with its alignment (L, C or R) after it, as the editor's status reads them. */
    static String paragraphs(AbstractWriteActivity editor) {
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        StringBuilder read = new StringBuilder();
        int start = 0;
        for (String text : engine.getText(editor.getDocId(), 0, engine.getStoryLength(editor.getDocId())).split("\n", -1)) {
            engine.setRange(editor.getDocId(), start, start);
            engine.updateFormatStatus(editor.getDocId(), status);
            read.append(text).append(' ').append("LCR".charAt(status.align)).append('|');
            start += text.length() + 1;
        }
        return read.toString();
    }

    /** Undo gives each paragraph back its alignment with its text: after Enter, after Backspace at a paragraph's start, after Centre; Redo gives Centre back. */
    @Test
    public void undoGivesTheParagraphsBackTheirAlignments() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        String notice = "Harbour notice C|Boats leave at noon. L|Fees are due on arrival. R|Thank you. L|";
        typeAt(editor, 14, 30, "\n");
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("after Enter", notice, paragraphs(editor));

        tapAt(editor, 36, 20);
        view(editor).sendKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        assertTrue(paragraphs(editor).contains("noon.Fees"));
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("after Backspace", notice, paragraphs(editor));

        tapAt(editor, 20, 40);
        popupItem(editor, 8888239, 8888060, 8888062);
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("after Centre", notice, paragraphs(editor));
        WriteViewerTest.tap(editor, 8888030);
        assertEquals(notice.replace("noon. L", "noon. C"), paragraphs(editor));
    }

    /** A word that a soft keyboard composes letter by letter, then commits or finishes, is one Undo step; Redo gives it back. */
    @Test
    public void oneUndoTakesBackAComposedWord() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        tapAt(editor, 71, 20);
        android.view.inputmethod.InputConnection input = view(editor);
        input.commitText(" ", 1);
        for (String typed : new String[] {"m", "mo", "mor", "more"}) {
            input.setComposingText(typed, 1);
        }
        input.commitText("more", 1);
        assertEquals("Thank you. more", engine.getText(editor.getDocId(), 61, 80));
        WriteViewerTest.tap(editor, 8888029);
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("the word, then the space", "Thank you.", engine.getText(editor.getDocId(), 61, 80));
        WriteViewerTest.tap(editor, 8888030);
        WriteViewerTest.tap(editor, 8888030);
        assertEquals("Thank you. more", engine.getText(editor.getDocId(), 61, 80));

        for (String typed : new String[] {"!", "!!"}) {
            input.setComposingText(typed, 1);
        }
        input.finishComposingText();
        WriteViewerTest.tap(editor, 8888029);
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("Thank you. ", engine.getText(editor.getDocId(), 61, 80));
    }

    /** A word that the keyboard clears letter by letter has ended: Centre, then a Styles pick, are an Undo step each. */
    @Test
    public void aWordTheKeyboardClearsEndsItsComposition() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        tapAt(editor, 71, 20);
        for (String typed : new String[] {"mo", "m", ""}) {
            view(editor).setComposingText(typed, 1);
        }
        tapAt(editor, 20, 40);
        popupItem(editor, 8888239, 8888060, 8888062);
        pickStyle(editor, "Heading 1");
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("Harbour notice C|Boats leave at noon. C|Fees are due on arrival. R|Thank you. L|", paragraphs(editor));
    }

    /** Undo tapped while a word is composed: the keyboard's next word is typed at the caret. */
    @Test
    public void undoWhileAWordIsComposedLeavesTheNextWordAtTheCaret() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        tapAt(editor, 71, 20);
        view(editor).setComposingText("mo", 1);
        WriteViewerTest.tap(editor, 8888029);
        view(editor).setComposingText("mor", 1);
        assertEquals("Thank you.mor", editor.getWriteInterface().getText(editor.getDocId(), 61, 80));
    }

    /** After Undo the caret stands where it stood before the edit (Enter, Backspace), after Redo where the edit left it. */
    @Test
    public void theCaretAfterUndoStandsWhereTheEditWas() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        typeAt(editor, 14, 30, "\n");
        WriteViewerTest.tap(editor, 8888029);
        view(editor).commitText("X", 1);
        tapAt(editor, 37, 20);
        view(editor).sendKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        WriteViewerTest.tap(editor, 8888029);
        view(editor).commitText("Y", 1);
        tapAt(editor, 73, 20);
        view(editor).commitText("more", 1);
        WriteViewerTest.tap(editor, 8888029);
        WriteViewerTest.tap(editor, 8888030);
        view(editor).commitText("!", 1);
        assertEquals("Harbour noticeX\nBoats leave at noon.\nYFees are due on arrival.\nThank you.more!",
                editor.getWriteInterface().getText(editor.getDocId(), 0, 90));
    }

    /** Heading 1 picked while the keyboard composes a word with the Styles page open: the pick is one Undo step, the word and the letters before their own. */
    @Test
    public void aStylesPickWhileAWordIsComposedIsAStepOfItsOwn() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        tapAt(editor, 71, 20);
        for (String letter : new String[] {" ", "a", "b", "c", "d"}) {
            view(editor).commitText(letter, 1);
        }
        popupItem(editor, 8888239, 8888060, 8888099);
        for (String typed : new String[] {"z", "zz"}) {
            view(editor).setComposingText(typed, 1);
        }
        tapStyle(editor, "Heading 1");
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("Thank you. abcdzz", editor.getWriteInterface().getText(editor.getDocId(), 61, 90));
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        editor.getWriteInterface().updateFormatStatus(editor.getDocId(), status);
        assertEquals("the pick taken back", 11f, status.fontSize, 0.01f);
        WriteViewerTest.tap(editor, 8888029);
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("Thank you. abc", editor.getWriteInterface().getText(editor.getDocId(), 61, 90));
    }

    /** A word that the keyboard composes and clears again leaves no Undo step: Centre and Right undone, Undo is off. */
    @Test
    public void aWordComposedAndClearedLeavesNoUndoStep() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        tapAt(editor, 71, 20);
        for (String typed : new String[] {"m", "mo", ""}) {
            view(editor).setComposingText(typed, 1);
        }
        tapAt(editor, 20, 40);
        popupItem(editor, 8888239, 8888060, 8888062);
        popupItem(editor, 8888239, 8888060, 8888063);
        WriteViewerTest.tap(editor, 8888029);
        WriteViewerTest.tap(editor, 8888029);
        assertTrue("Undo off", !com.fendavio.office.dislikeshow.ShowEditorTest.bar(editor).findItem(8888029).isEnabled());
    }

    /** After Redo the caret stands where the redone edit left it: after two Undos, and after a tap between Undo and Redo. */
    @Test
    public void theCaretAfterRedoStandsWhereTheRedoneEditLeftIt() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        typeAt(editor, 14, 30, "!");
        typeAt(editor, 61, 20, " soon");
        WriteViewerTest.tap(editor, 8888029);
        WriteViewerTest.tap(editor, 8888029);
        WriteViewerTest.tap(editor, 8888030);
        com.tf.ni.Range caret = new com.tf.ni.Range();
        editor.getWriteInterface().getRange(editor.getDocId(), caret);
        assertEquals("after '!'", 15, caret.mStart);
        tapAt(editor, 20, 40);
        WriteViewerTest.tap(editor, 8888030);
        view(editor).commitText("?", 1);
        assertEquals("Harbour notice!\nBoats leave at noon.\nFees are due on arrival. soon?\nThank you.",
                editor.getWriteInterface().getText(editor.getDocId(), 0, 90));
    }

    /** Centre tapped on the open Paragraph tab while a word is composed, the word then cleared: Undo takes the Centre back. */
    @Test
    public void aCentreTappedWhileAWordIsComposedStaysUndoableAfterTheWordIsCleared() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        tapAt(editor, 20, 40);
        View centre = popup(editor, 8888239, 8888060).findItem(8888062).getView();
        for (String typed : new String[] {"z", "zz"}) {
            view(editor).setComposingText(typed, 1);
        }
        tap(centre);
        view(editor).setComposingText("", 1);
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("Harbour notice C|Boats leave at noon. L|Fees are due on arrival. R|Thank you. L|", paragraphs(editor));
    }

    /** 'qu' composed, Heading 1 picked on the open Styles page, the word composed on to 'quay': after Undo the next letter lands after 'qu'. */
    @Test
    public void theCaretAfterUndoOfAWordComposedOnAfterAStylesPickStandsAfterItsLetters() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        tapAt(editor, 60, 20);
        popupItem(editor, 8888239, 8888060, 8888099);
        for (String typed : new String[] {"q", "qu"}) {
            view(editor).setComposingText(typed, 1);
        }
        tapStyle(editor, "Heading 1");
        for (String typed : new String[] {"qua", "quay"}) {
            view(editor).setComposingText(typed, 1);
        }
        WriteViewerTest.tap(editor, 8888029);
        view(editor).commitText("x", 1);
        assertEquals("Harbour notice\nBoats leave at noon.\nFees are due on arrival.qux\nThank you.",
                editor.getWriteInterface().getText(editor.getDocId(), 0, 90));
    }

    /** In a table cell ('Rope'): 'xy' typed, then Backspace and deleteSurroundingText, then 'abc' composed act on that cell; the text before the table stays. */
    @Test
    public void lettersRemovedInATableCellComeOffThatCell() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(stores());
        tapAt(editor, 12, 0);
        view(editor).commitText("xy", 1);
        view(editor).sendKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        view(editor).deleteSurroundingText(1, 0);
        for (String typed : new String[] {"a", "ab", "abc"}) {
            view(editor).setComposingText(typed, 1);
        }
        view(editor).finishComposingText();
        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = savedAsDocx(editor, "stores-saved.docx")) {
            assertEquals("Stores list", saved.getParagraphs().get(0).getText());
            assertEquals("Ropeabc", saved.getTables().get(0).getRow(0).getCell(0).getText());
        }
    }

    /** 'Stores list', a 3 by 2 table whose first row is 'Rope', 'Tar', and 'Ask at the desk.' after it. */
    static File stores() throws Exception {
        File file = new File(WriteViewerTest.documents(), "stores.docx");
        try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument();
                java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            docx.createParagraph().createRun().setText("Stores list");
            org.apache.poi.xwpf.usermodel.XWPFTable table = docx.createTable(3, 2);
            table.getRow(0).getCell(0).setText("Rope");
            table.getRow(0).getCell(1).setText("Tar");
            docx.createParagraph().createRun().setText("Ask at the desk.");
            docx.write(out);
        }
        return file;
    }

    /** The text of the first cell of the table of the editor's document, saved as .docx under the name. */
    static String firstCellSaved(AbstractWriteActivity editor, String name) throws Exception {
        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = savedAsDocx(editor, name)) {
            return saved.getTables().get(0).getRow(0).getCell(0).getText();
        }
    }

    /** 'xy' typed in the cell 'Rope', then the bar's Undo: the cell is 'Rope' again; Redo gives 'Ropexy' back. */
    @Test
    public void undoAndRedoGiveACellItsTextBeforeAndAfterTyping() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(stores());
        tapAt(editor, 12, 0);
        view(editor).commitText("xy", 1);
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("Rope", firstCellSaved(editor, "stores-undone.docx"));
        WriteViewerTest.tap(editor, 8888030);
        assertEquals("Ropexy", firstCellSaved(editor, "stores-redone.docx"));
    }

    /** A word composed in the cell 'Rope' ('x', 'xy') and finished is one Undo step: Undo gives 'Rope' back. */
    @Test
    public void aWordComposedInATableCellIsOneUndoStep() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(stores());
        tapAt(editor, 12, 0);
        for (String typed : new String[] {"x", "xy"}) {
            view(editor).setComposingText(typed, 1);
        }
        view(editor).finishComposingText();
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("Rope", firstCellSaved(editor, "stores-undone.docx"));
    }

    /** 'x' typed at the end of a document with a table, saved as .docx: the table stands right after 'Stores list', no empty paragraph before it. */
    @Test
    public void aSavedTableKeepsTheParagraphsAroundIt() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(stores());
        typeAt(editor, editor.getWriteInterface().getStoryLength(editor.getDocId()), 0, "x");
        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = savedAsDocx(editor, "stores-saved.docx")) {
            assertEquals(3, saved.getBodyElements().size());
            assertTrue("the table second", saved.getBodyElements().get(1) instanceof org.apache.poi.xwpf.usermodel.XWPFTable);
            assertEquals("Ask at the desk.x", saved.getParagraphs().get(1).getText());
        }
    }

    /** The Delete key at the start of 'Ask at the desk.' joins it to the table's paragraph, then Forward delete at the end of 'Stores list' joins that one to it: each Save writes 'Ask at the desk.' after the table, where the screen shows it. */
    @Test
    public void textAfterATableInItsParagraphIsSavedAfterIt() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(stores(), DOCX_TYPE);
        int[][] keys = {{14, android.view.KeyEvent.KEYCODE_DEL}, {11, android.view.KeyEvent.KEYCODE_FORWARD_DEL}};
        for (int[] key : keys) {
            tapAt(editor, key[0], 0);
            view(editor).sendKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key[1]));
            try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = savedAsDocx(editor, "stores-joined.docx")) {
                assertEquals(3, saved.getBodyElements().size());
                assertTrue("the table second", saved.getBodyElements().get(1) instanceof org.apache.poi.xwpf.usermodel.XWPFTable);
                assertEquals("Ask at the desk.", saved.getParagraphs().get(1).getText());
            }
        }
    }

    /** A paragraph of three lines that its file gives single spacing (w:spacing line 240 auto) is laid out as the editor's Single: Single tapped on it moves the next paragraph nowhere. */
    @Test
    public void aFilesSingleSpacingIsLaidOutAsTheEditorsSingle() throws Exception {
        File file = new File(WriteViewerTest.documents(), "single.docx");
        String boats = "Boats leave at noon from the north quay and come back at six. ";
        try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument();
                java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            org.apache.poi.xwpf.usermodel.XWPFParagraph single = docx.createParagraph();
            single.setSpacingBetween(1, org.apache.poi.xwpf.usermodel.LineSpacingRule.AUTO);
            single.createRun().setText(boats + boats + boats);
            docx.createParagraph().createRun().setText("Thank you.");
            docx.write(out);
        }
        WriteBufferedBitmapEditorActivity editor = edit(file, DOCX_TYPE);
        int next = 3 * boats.length() + 1;
        com.tf.ni.Bounds read = new com.tf.ni.Bounds();
        editor.getWriteInterface().setRange(editor.getDocId(), next, next);
        editor.getWriteInterface().getCaretBounds(editor.getDocType(), editor.getDocId(), read);
        tapAt(editor, 5, next);
        popupItem(editor, 8888239, 8888060, 8888095);
        com.tf.ni.Bounds single = new com.tf.ni.Bounds();
        editor.getWriteInterface().setRange(editor.getDocId(), next, next);
        editor.getWriteInterface().getCaretBounds(editor.getDocType(), editor.getDocId(), single);
        assertEquals("the next paragraph's top", read.top, single.top);
    }

    /** Indent and Double spacing tapped on the Paragraph tab, the document saved as .docx and reopened: the paragraph is still indented and double spaced. */
    @Test
    public void aParagraphsIndentAndLineSpacingStayOverSave() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        tapAt(editor, 20, 40);
        popupItem(editor, 8888239, 8888060, 8888093);
        popupItem(editor, 8888239, 8888060, 8888097);
        savedAsDocx(editor, "notice-saved.docx").close();
        WriteViewerActivity reopened = WriteViewerTest.open(new File(WriteViewerTest.documents(), "notice-saved.docx"));
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        reopened.getWriteInterface().setRange(reopened.getDocId(), 20, 20);
        reopened.getWriteInterface().updateFormatStatus(reopened.getDocId(), status);
        assertEquals("indented a half inch, in twips", 720, status.left);
        assertEquals("double spaced", 480, status.spacingLine);
    }

    /** 'ab' composed after 'Thank you.' with the Text tab open, Bold tapped, the word committed: it stands after the full stop, bold, one Undo step. */
    @Test
    public void aBoldTappedWhileAWordIsComposedLeavesTheTextBeforeTheWord() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        tapAt(editor, 71, 20);
        View bold = popup(editor, 8888239, 8888041).findItem(8888045).getView();
        for (String typed : new String[] {"a", "ab"}) {
            view(editor).setComposingText(typed, 1);
        }
        tap(bold);
        view(editor).commitText("ab", 1);
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        editor.getWriteInterface().setRange(editor.getDocId(), 72, 72);
        editor.getWriteInterface().updateFormatStatus(editor.getDocId(), status);
        assertEquals("Thank you.ab", editor.getWriteInterface().getText(editor.getDocId(), 61, 90));
        assertEquals(1, status.bold);
        WriteViewerTest.tap(editor, 8888029);
        assertEquals("Thank you.", editor.getWriteInterface().getText(editor.getDocId(), 61, 90));
    }

    /** Indent tapped on the open Paragraph tab while a word is composed, the word then cleared: Undo takes the Indent back. */
    @Test
    public void anIndentTappedWhileAWordIsComposedStaysUndoableAfterTheWordIsCleared() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(notice());
        tapAt(editor, 20, 40);
        View indent = popup(editor, 8888239, 8888060).findItem(8888093).getView();
        for (String typed : new String[] {"z", "zz"}) {
            view(editor).setComposingText(typed, 1);
        }
        tap(indent);
        view(editor).setComposingText("", 1);
        WriteViewerTest.tap(editor, 8888029);
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        editor.getWriteInterface().updateFormatStatus(editor.getDocId(), status);
        assertEquals("the indent taken back", 0, status.left);
    }

    /** What the format toolbar's and the popups' items do: hand their action (and value) to the activity. */
    static void format(AbstractWriteActivity activity, int actionId, Object value) {
        com.tf.thinkdroid.spopup.v2.item.ActionItem.onAction(activity, actionId, value);
        idle();
    }

    /**
     * The editor's popup that the action bar's button (Edit 8888239, Insert 8888231) opens, at the tab picked, as a
     * finger opens it; shut first where it stood open, as it shows the tabs of the selection it opened on.
     */
    static com.tf.thinkdroid.spopup.v2.BasePopupView popup(AbstractWriteActivity editor, int button, int tab) {
        com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager ui = (com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor.getWriteUIManager();
        if (ui.getSPopupManager().isShowing() && ui.getShownSpopupActionId() == button) {
            WriteViewerTest.tap(editor, button);
        }
        WriteViewerTest.tap(editor, button);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return WriteEditorObjectsTest.pickTab(ui.getSPopupHandler().getObjectPropertiesSopUp().getSPopUp(), tab);
    }

    /** Taps the swatch at the index of the colour row of the action on the Edit popup's tab; answers the swatch's colour. */
    static int swatch(AbstractWriteActivity editor, int tab, int id, int index) {
        View swatch = ((android.view.ViewGroup) popup(editor, 8888239, tab).findItem(id).getView()).getChildAt(index);
        assertTrue(id + " shown", swatch.isShown() && swatch.isEnabled());
        swatch.performClick();
        idle();
        return com.tf.thinkdroid.spopup.v2.util.SpopupResources.getDefaultBlueColors(editor)[index];
    }

    /** Taps the item on the category's tab of the page setup popup, which the menu's Page setup (8888249) opens, as a finger does. */
    static void pageSetup(AbstractWriteActivity editor, int category, int id) {
        com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager ui = (com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor.getWriteUIManager();
        WriteViewerTest.tap(editor, 8888249);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        com.tf.thinkdroid.spopup.v2.BasePopupView popup = ui.getSPopupManager().getPopup(ui.getSPopupPageSetupMenuId());
        String title = editor.getString(category);
        View label = WriteEditorObjectsTest.find(popup.getView(), v -> v instanceof android.widget.TextView && title.contentEquals(((android.widget.TextView) v).getText()));
        tap(((android.view.ViewGroup) label.getParent()).getChildAt(1));
        View item = popup.findItem(id).getView();
        assertTrue(id + " enabled", item.isEnabled());
        tap(item);
    }

    /** Taps the view where its window shows it, as a finger does: a view clipped or outside the window can't be tapped. */
    static void tap(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(view + " in sight", view.isShown() && view.getGlobalVisibleRect(shown));
        tap(view.getRootView(), shown.exactCenterX(), shown.exactCenterY());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
    }

    /** The page setup popup's page numbers: the place and the alignment named tapped on their page, then its OK. */
    static void numberPages(AbstractWriteActivity editor, int place, int alignment) {
        pageSetup(editor, com.estrong.office.document.editor.global.R.string.write_page_number, com.estrong.office.document.editor.global.R.id.common_page_number);
        com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager ui = (com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor.getWriteUIManager();
        View page = ui.getSPopupManager().getDepthContent(ui.getSPopupDepthViewId(com.estrong.office.document.editor.global.R.id.common_page_number)).getView();
        for (int name : new int[] {place, alignment}) {
            String text = editor.getString(name);
            WriteEditorObjectsTest.find(page, v -> text.contentEquals(String.valueOf(v.getContentDescription()))).performClick();
        }
        page.findViewById(com.estrong.office.document.editor.global.R.id.sp_depthcaption_okbutton).performClick();
        idle();
    }

    /**
     * The page setup popup's margins page: the margin named picked from its spinner's list as the centimetres
     * given, then its OK. Answers what the spinner showed as the page opened.
     */
    static String margin(AbstractWriteActivity editor, int name, String centimetres) {
        pageSetup(editor, com.estrong.office.document.editor.global.R.string.write_page_margin, com.estrong.office.document.editor.global.R.id.common_page_margin);
        com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager ui = (com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor.getWriteUIManager();
        View page = ui.getSPopupManager().getDepthContent(ui.getSPopupDepthViewId(com.estrong.office.document.editor.global.R.id.common_page_margin)).getView();
        String text = editor.getString(name);
        View row = WriteEditorObjectsTest.find(page, v -> v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()));
        android.widget.Spinner spinner = null;
        for (; spinner == null; row = (View) row.getParent()) {
            spinner = (android.widget.Spinner) WriteEditorObjectsTest.find(row, v -> v instanceof android.widget.Spinner);
        }
        View selected = spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner);
        String shown = String.valueOf(((android.widget.TextView) selected.findViewById(com.estrong.office.document.editor.global.R.id.spinner_text)).getText());
        spinner.performClick();
        idle();
        android.widget.ListView list = (android.widget.ListView) WriteEditorObjectsTest.find(shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), v -> v instanceof android.widget.ListView);
        int position = 0;
        while (!centimetres.equals(((com.tf.thinkdroid.spopup.v2.item.spinner.TextSpinnerItem) list.getItemAtPosition(position)).text)) {
            position++;
        }
        list.performItemClick(null, position, position);
        idle();
        page.findViewById(com.estrong.office.document.editor.global.R.id.sp_depthcaption_okbutton).performClick();
        idle();
        return shown;
    }

    /** Picks the entry at the position of the list or grid on the popup's page of the action, which the item tapped opened. */
    static void pick(AbstractWriteActivity editor, int action, int position) {
        com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager ui = (com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor.getWriteUIManager();
        pick((android.widget.AdapterView<?>) WriteEditorObjectsTest.find(ui.getSPopupManager()
                .getDepthContent(ui.getSPopupDepthViewId(action)).getView(), v -> v instanceof android.widget.AdapterView), position);
    }

    /** Picks the entry at the position of the list or grid shown, as a finger does. */
    static void pick(android.widget.AdapterView<?> list, int position) {
        assertTrue("the list shown", list.isShown());
        list.performItemClick(null, position, position);
        idle();
    }

    /** The position of the entry of the value among a popup grid's entries. */
    static int position(java.util.List<?> entries, int value) {
        for (int i = 0; i < entries.size(); i++) {
            if (((com.tf.thinkdroid.spopup.v2.item.grid.GridItemHandler) entries.get(i)).value == value) {
                return i;
            }
        }
        throw new AssertionError(value + " offered");
    }

    /** Applies the list of the action (bullets 8888069-8888076, numbering 8888081-8888090) from the paragraph tab's bullets (8888077) or numbering (8888080) grid. */
    static void list(AbstractWriteActivity editor, boolean bullets, int action) {
        popupItem(editor, 8888239, 8888060, bullets ? 8888077 : 8888080);
        pick(editor, bullets ? 8888091 : 8888092, position(bullets ? com.tf.thinkdroid.write.ni.ui.WriteEditorGridUtils.getBulletType()
                : com.tf.thinkdroid.write.ni.ui.WriteEditorGridUtils.getNumberingType(), action));
    }

    /** Inserts the shape of the type from the insert popup's shapes gallery (8888238, 8888218). */
    static void insertShape(AbstractWriteActivity editor, int type) {
        popupItem(editor, 8888231, 8888236, 8888238);
        pick(editor, 8888218, position(com.tf.thinkdroid.write.ni.ui.spopup.tab.InsertObjectTab.getShapeType(), type));
    }

    /** Taps the item of the action, shown and enabled, on the tab of the popup that the bar's button opens. */
    static void popupItem(AbstractWriteActivity editor, int button, int tab, int id) {
        View item = popup(editor, button, tab).findItem(id).getView();
        assertTrue(id + " shown", item.isShown() && item.isEnabled());
        item.performClick();
        idle();
    }

    /**
     * Taps the number shown by the number picker of the action (font size 8888042, line width 8888154) on the Edit
     * popup's tab, and picks the value on the page of numbers that the tap opens.
     */
    static void pickNumber(AbstractWriteActivity editor, int tab, int action, String value) {
        android.widget.Gallery numbers = (android.widget.Gallery) ((android.view.ViewGroup) popup(editor, 8888239, tab)
                .findItem(action).getView()).getChildAt(0);
        View shown = numbers.getSelectedView();
        assertTrue(action + " shown", shown.isShown());
        tap(numbers, shown.getLeft() + shown.getWidth() / 2f, shown.getHeight() / 2f);
        android.widget.GridView page = (android.widget.GridView) WriteEditorObjectsTest.find(editor.getWindow().getDecorView(),
                v -> v instanceof android.widget.GridView && v.isShown());
        for (int i = 0; i < page.getCount(); i++) {
            if (value.equals(page.getItemAtPosition(i))) {
                pick(page, i);
                return;
            }
        }
        throw new AssertionError(value + " offered");
    }

    @Test
    public void formatsTheCharactersOfTheSelection() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("format.docx", 80));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        engine.setRange(docId, 0, 9);

        popupItem(editor, 8888239, 8888041, 8888045);
        popupItem(editor, 8888239, 8888041, 8888046);
        popupItem(editor, 8888239, 8888041, 8888052);
        pickNumber(editor, 8888041, 8888042, "20");
        int red = swatch(editor, 8888041, 8888049, 3);
        engine.updateFormatStatus(docId, status);
        assertEquals(1, status.bold);
        assertEquals(1, status.italic);
        assertEquals(1, status.strike);
        assertEquals(20f, status.fontSize, 0.01f);
        assertEquals(red, status.colorValue);

        // bold again takes it off; the text after the selection kept its plain format
        popupItem(editor, 8888239, 8888041, 8888045);
        engine.updateFormatStatus(docId, status);
        assertEquals(0, status.bold);
        engine.setRange(docId, 20, 25);
        engine.updateFormatStatus(docId, status);
        assertEquals(0, status.italic);
        assertTrue(editor.getDocumentSessionManager().isModified());
    }

    /** The Edit popup's Font row (8888059), opened with the caret in text whose run names no font, names the document's default font. */
    @Test
    public void theFontRowNamesTheFontAtTheCaret() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("font-row.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        com.tf.ni.Bounds caret = new com.tf.ni.Bounds();
        engine.setRange(editor.getDocId(), 30, 30);
        engine.getCaretBounds(editor.getDocType(), editor.getDocId(), caret);
        engine.setRange(editor.getDocId(), 0, 0);
        tap(editor.getWriteView(), caret.left, caret.top + 4);

        View row = popup(editor, 8888239, 8888041).findItem(8888059).getView();
        assertTrue(row.isShown());
        assertEquals("sans-serif", String.valueOf(((android.widget.TextView) WriteEditorObjectsTest.find(row, v -> v instanceof android.widget.TextView)).getText()));
    }

    /** The font size picker's steps on the Edit popup's font tab (8888043 bigger, 8888044 smaller) each take a point, tap after tap. */
    @Test
    public void stepsTheFontSizeFromThePicker() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("font-steps.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        engine.setRange(docId, 0, 9);
        engine.updateFormatStatus(docId, status);
        float size = status.fontSize;

        com.tf.thinkdroid.spopup.v2.BasePopupView popup = popup(editor, 8888239, 8888041);
        int[] buttons = {8888043, 8888043, 8888044};
        float[] sizes = {size + 1, size + 2, size + 1};
        for (int i = 0; i < buttons.length; i++) {
            View button = popup.findItem(buttons[i]).getView();
            assertTrue(button.isShown() && button.isEnabled());
            button.performClick();
            idle();
            engine.updateFormatStatus(docId, status);
            assertEquals(sizes[i], status.fontSize, 0.01f);
        }
    }

    @Test
    public void formatsTheParagraphsOfTheSelection() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("paragraphs.docx", 80));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        engine.setRange(docId, 3, 3);

        popupItem(editor, 8888239, 8888060, 8888062);
        engine.updateFormatStatus(docId, status);
        assertEquals("centred", 1, status.align);
        popupItem(editor, 8888239, 8888060, 8888061);

        popupItem(editor, 8888239, 8888060, 8888093);
        popupItem(editor, 8888239, 8888060, 8888093);
        engine.updateFormatStatus(docId, status);
        assertEquals("indented an inch, in twips", 1440, status.left);
        popupItem(editor, 8888239, 8888060, 8888094);
        engine.updateFormatStatus(docId, status);
        assertEquals(720, status.left);

        popupItem(editor, 8888239, 8888060, 8888097);
        engine.updateFormatStatus(docId, status);
        assertEquals("double spaced", 480, status.spacingLine);

        // right to left (8888065): the paragraph starts at the right
        com.tf.ni.Bounds start = new com.tf.ni.Bounds();
        engine.setRange(docId, 0, 0);
        engine.getCaretBounds(editor.getDocType(), docId, start);
        popupItem(editor, 8888239, 8888060, 8888065);
        engine.updateFormatStatus(docId, status);
        assertEquals(1, status.bidi);
        com.tf.ni.Bounds rightToLeft = new com.tf.ni.Bounds();
        engine.setRange(docId, 0, 0);
        engine.getCaretBounds(editor.getDocType(), docId, rightToLeft);
        assertTrue(start.left + " then " + rightToLeft.left, rightToLeft.left > start.left + 100);
        popupItem(editor, 8888239, 8888060, 8888066);
        int pages = engine.getTotalPageCount(docId);

        // the styles gallery's Heading 1 (8888099) sets its size and weight on the paragraph
        popupItem(editor, 8888239, 8888060, 8888099);
        android.widget.AdapterView<?> styles = (android.widget.AdapterView<?>) WriteEditorObjectsTest.find(WriteEditorObjectsTest.find(
                editor.getWindow().getDecorView(), v -> v instanceof com.tf.thinkdroid.write.ni.view.StyleGridView), v -> v instanceof android.widget.AdapterView);
        for (int i = 0; i < styles.getCount(); i++) {
            if ("Heading 1".equals(((com.tf.ni.StyleInfo) styles.getItemAtPosition(i)).name)) {
                pick(styles, i);
            }
        }
        engine.setRange(docId, 5, 5);
        engine.updateFormatStatus(docId, status);
        assertEquals(1, status.bold);
        assertEquals(16f, status.fontSize, 0.01f);

        // the bullet is drawn before the first line, where the margin was blank
        android.graphics.Bitmap before = shown(editor);
        list(editor, true, 8888069);
        android.graphics.Bitmap after = shown(editor);
        assertTrue(!before.sameAs(after));
        engine.setRange(docId, 200, 200);
        engine.updateFormatStatus(docId, status);
        assertEquals("the next paragraph kept its format", 0, status.left);
        assertEquals(240, status.spacingLine);
        assertTrue(pages >= 1);
    }

    /**
     * A slow device: the layout that the editor's opening runs off the main thread holds on, once started, until the
     * test lets it go.
     */
    @org.robolectric.annotation.Implements(android.text.StaticLayout.Builder.class)
    public static class SlowLayout {
        static volatile java.util.concurrent.CountDownLatch held;

        /** Static, as builders come from a pool that may hold ones made before this shadow. */
        @org.robolectric.annotation.Implementation
        protected static android.text.StaticLayout.Builder obtain(CharSequence source, int start, int end,
                android.text.TextPaint paint, int width) throws InterruptedException {
            java.util.concurrent.CountDownLatch latch = held;
            if (latch != null && Looper.myLooper() != Looper.getMainLooper()
                    && com.tf.ni.NativeInterface.getInstance().getActiveDocument() instanceof AbstractWriteActivity
                    && ((AbstractWriteActivity) com.tf.ni.NativeInterface.getInstance().getActiveDocument()).isLayouting()) {
                latch.await();
            }
            return org.robolectric.util.reflector.Reflector.reflector(Built.class).obtain(source, start, end, paint, width);
        }

        @org.robolectric.util.reflector.ForType(android.text.StaticLayout.Builder.class)
        interface Built {
            @org.robolectric.util.reflector.Static
            @org.robolectric.util.reflector.Direct
            android.text.StaticLayout.Builder obtain(CharSequence source, int start, int end, android.text.TextPaint paint,
                    int width);
        }
    }

    /**
     * Page setup (8888249), off while a layout runs, is on the bar once the editor shows its document, also where the
     * editor took the open's end while the layout on opening still ran (a slow device, a busy machine).
     */
    @Test
    @Config(shadows = SlowLayout.class)
    public void offersPageSetupOnceTheOpeningLayoutEnds() throws Exception {
        WriteViewerActivity viewer = WriteViewerTest.open(WriteViewerTest.docx("slow.docx", 3));
        WriteViewerTest.tap(viewer, 9999070);
        SlowLayout.held = new java.util.concurrent.CountDownLatch(1);
        try {
            WriteBufferedBitmapEditorActivity editor = start(shadowOf(viewer).getNextStartedActivity());
            while (!editor.isLayouting() && editor.getTotalPageCount() < 1) {
                Thread.yield();
            }
            idle();
            SlowLayout.held.countDown();
            WriteViewerTest.tap(showing(editor), 8888249);
        } finally {
            SlowLayout.held.countDown();
            SlowLayout.held = null;
        }
    }

    /** The page setup popup's choices: orientation, size from its list, margins, page numbers. */
    @Test
    public void setsUpThePage() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("page.docx", 80));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        com.tf.thinkdroid.write.ni.ui.PageInfo page = new com.tf.thinkdroid.write.ni.ui.PageInfo();
        int portraitPages = engine.getTotalPageCount(docId);

        pageSetup(editor, com.estrong.office.document.editor.global.R.string.write_page_orientation, com.estrong.office.document.editor.global.R.id.common_page_orientation_landscape);
        engine.getPageInfo(docId, page);
        assertTrue(!page.portrait);
        assertTrue("a landscape page holds fewer lines", engine.getTotalPageCount(docId) > portraitPages);
        pageSetup(editor, com.estrong.office.document.editor.global.R.string.write_page_orientation, com.estrong.office.document.editor.global.R.id.common_page_orientation_portrait);
        engine.getPageInfo(docId, page);
        assertTrue(page.portrait);

        // A5, the ninth size of the list: 148 x 210 mm
        pageSetup(editor, com.estrong.office.document.editor.global.R.string.write_page_size, com.estrong.office.document.editor.global.R.id.common_page_size);
        pick(editor, com.estrong.office.document.editor.global.R.id.common_page_size, 8);
        engine.getPageInfo(docId, page);
        assertEquals(148 / 25.4f * 1440, page.width, 2f);
        assertEquals(210 / 25.4f * 1440, page.height, 2f);

        // on a landscape page, the second size, Letter, tapped once the list is dragged up to it: the page stays landscape
        pageSetup(editor, com.estrong.office.document.editor.global.R.string.write_page_orientation, com.estrong.office.document.editor.global.R.id.common_page_orientation_landscape);
        pageSetup(editor, com.estrong.office.document.editor.global.R.string.write_page_size, com.estrong.office.document.editor.global.R.id.common_page_size);
        View sizes = ((com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor.getWriteUIManager()).getSPopupManager().getDepthContent(((com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor.getWriteUIManager()).getSPopupDepthViewId(com.estrong.office.document.editor.global.R.id.common_page_size)).getView();
        String letter = editor.getString(com.estrong.office.document.editor.global.R.string.write_page_size_letter);
        View second = WriteEditorObjectsTest.find(sizes, v -> v instanceof android.widget.TextView && letter.contentEquals(((android.widget.TextView) v).getText()));
        android.graphics.Rect shown = new android.graphics.Rect();
        for (int i = 0; i < 10 && !(second.getGlobalVisibleRect(shown) && shown.height() >= second.getHeight() / 2); i++) {
            WriteViewerTest.dragUp(WriteEditorObjectsTest.find(sizes, v -> v instanceof android.widget.ScrollView), 60);
        }
        tap(second);
        engine.getPageInfo(docId, page);
        assertEquals(11 * 1440, page.width, 2f);
        assertEquals(8.5f * 1440, page.height, 2f);
        pageSetup(editor, com.estrong.office.document.editor.global.R.string.write_page_orientation, com.estrong.office.document.editor.global.R.id.common_page_orientation_portrait);
        pageSetup(editor, com.estrong.office.document.editor.global.R.string.write_page_size, com.estrong.office.document.editor.global.R.id.common_page_size);
        pick(editor, com.estrong.office.document.editor.global.R.id.common_page_size, 8);

        // the margins page shows the document's (an inch, 2.5 cm); the right margin set to 5 cm and the bottom one to 1 cm,
        // then the pages numbered in the footer on the right
        engine.getPageInfo(docId, page);
        float left = page.marginLeft;
        assertEquals("2.5", margin(editor, com.estrong.office.document.editor.global.R.string.write_page_margins_right, "5.0"));
        assertEquals("2.5", margin(editor, com.estrong.office.document.editor.global.R.string.write_page_margins_bottom, "1.0"));
        engine.getPageInfo(docId, page);
        assertEquals(5 / 2.54f * 1440, page.marginRight, 2f);
        assertEquals(1 / 2.54f * 1440, page.marginBottom, 2f);
        assertEquals("the others as the page showed them", left, page.marginLeft, 30f);
        android.graphics.Bitmap plain = android.graphics.Bitmap.createBitmap(300, 420, android.graphics.Bitmap.Config.ARGB_8888);
        engine.drawPage(docId, plain, 0, 300, 420);
        numberPages(editor, com.estrong.office.document.editor.global.R.string.write_page_footer, com.estrong.office.document.editor.global.R.string.write_page_header_footer_right);
        android.graphics.Bitmap numbered = android.graphics.Bitmap.createBitmap(300, 420, android.graphics.Bitmap.Config.ARGB_8888);
        engine.drawPage(docId, numbered, 0, 300, 420);
        assertTrue("the number is drawn in the footer", WriteViewerTest.hasText(numbered, 400, 420) && !WriteViewerTest.hasText(plain, 400, 420));
    }

    /** Another app asks to edit a Word document but hands none: the editor it resolves to closes at once. */
    @Test
    public void closesAnEditThatHandsNoDocument() {
        Intent request = new Intent(Intent.ACTION_EDIT).setType("application/msword");
        assertEquals(WriteBufferedBitmapEditorActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(request, 0).activityInfo.name);
        org.robolectric.android.controller.ActivityController<WriteBufferedBitmapEditorActivity> editor = Robolectric.buildActivity(WriteBufferedBitmapEditorActivity.class, request).create();
        assertTrue(editor.get().isFinishing());
        editor.destroy();
    }

    /**
     * A new document, as the file manager asks for one (IntentHelper.createNewFileIntent): the
     * editor makes it from the blank template. The editor's own menu offers no file creation in this
     * package (a package name ending in "hidden" is required, and that check stays).
     */
    @Test
    public void makesANewDocumentFromTheBlankTemplate() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("first.docx", 10));
        assertEquals(null, WriteViewerTest.menu(editor).findItem(9999020));

        Intent started = com.tf.thinkdroid.common.util.IntentHelper.createNewFileIntent(editor, 2, "docx");
        assertEquals(Intent.ACTION_EDIT, started.getAction());
        assertEquals("the file provider's URI, as the program hands it", "content", started.getScheme());
        WriteBufferedBitmapEditorActivity created = editor(started);
        assertTrue(created.getDocumentSessionManager().isNewFile());
        assertEquals(1, created.getTotalPageCount());
        created.getWriteInterface().insertText(created.getDocId(), "A new letter");
        assertTrue(created.getWriteInterface().getText(created.getDocId(), 0, 40).startsWith("A new letter"));
    }

    /** The editor's ads: the ad service (a stand-in here) fills nothing, so no banner shows and the wait ends. */
    @Test
    public void showsNoAdWhenTheServiceHasNone() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("ads.docx", 10));
        android.widget.LinearLayout banner = editor.findViewById(com.estrong.office.document.editor.global.R.id.banner_ads);

        editor.fbBanner(editor);
        idle();
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());

        editor.fbFullscreenads(editor);
        android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("a wait is shown while the ad loads", wait instanceof com.fendavio.office.namager.generis.LoadingDialog);
        idle();
        assertTrue("the wait for the full-screen ad ends on its error", !wait.isShowing());
    }

    /** A comment written in the memo dialog (the insert tab's New comment, 8888267) stands on the selection. */
    @Test
    public void insertsACommentFromTheMemoDialog() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("comment.docx", 10));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        engine.setRange(docId, 0, 9);

        comment(editor, "Check the figures");

        com.tf.thinkdroid.write.ni.ui.CommentInfo comment = new com.tf.thinkdroid.write.ni.ui.CommentInfo();
        assertTrue(engine.getCommentInfo(docId, 0, comment));
        assertEquals(1, comment.total);
        assertEquals("Check the figures", comment.data);
    }

    /** Writes the comment on the selection in the memo dialog (the insert tab's New comment, 8888267). */
    static void comment(AbstractWriteActivity editor, String text) {
        popupItem(editor, 8888231, 8888236, 8888267);
        android.app.AlertDialog memo = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertTrue(memo.isShowing());
        ((android.widget.EditText) memo.findViewById(com.estrong.office.document.editor.global.R.id.memo_text_edit)).setText(text);
        memo.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A long press selects the word under the finger with the editor's context menu over it, whose Dictionary looks it up. */
    @Test
    public void longPressSelectsAWordWithTheContextMenu() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("menu.docx", 10));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        View view = editor.getWriteView();
        com.tf.ni.Bounds caret = new com.tf.ni.Bounds();
        engine.setRange(docId, 2, 2);
        engine.getCaretBounds(editor.getDocType(), docId, caret);

        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN,
                caret.left, caret.top + 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                android.view.ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, caret.left, caret.top + 2, 0));
        idle();

        assertEquals("Paragraph", engine.getSelectedText(docId));
        assertTrue(editor.getWriteUIManager().getContextMenuHandler().isShowingCurrentContextMenu());

        // its Dictionary (9999004) looks the word up in Wiktionary in the browser
        for (Object item : editor.getWriteUIManager().getContextMenuHandler().getContextMenu().getCurrentMenu().getItems()) {
            if (((View) item).getId() == 9999004) {
                ((View) item).performClick();
            }
        }
        idle();
        Intent browser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://en.wiktionary.org/wiki/Paragraph", browser.getDataString());
    }

    /** A hyperlink made on the selected word from the hyperlink dialog (8888220), which text typed after it stays out of, and taken off again. */
    @Test
    public void linksTheSelectionFromTheHyperlinkDialog() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("link.docx", 10));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        engine.setRange(docId, 0, 9);
        android.graphics.Bitmap plain = shown(editor);

        link(editor, "http://example.com/report");

        engine.setRange(docId, 2, 2);
        assertTrue(engine.isHyperlink(editor.getDocType(), docId));
        assertEquals("http://example.com/report", engine.getHyperlinkInfo(editor.getDocType(), docId, false).data);
        assertEquals("Paragraph 1", engine.getText(docId, 0, 11));
        assertTrue("the linked word is drawn in the link's colour",
                !hasColour(plain, android.graphics.Color.BLUE) && hasColour(shown(editor), android.graphics.Color.BLUE));
        typeAt(editor, 9, 3, " one");
        engine.setRange(docId, 11, 11);
        assertTrue("text typed after the link stays out of it", !engine.isHyperlink(editor.getDocType(), docId));

        WriteEditorObjectsTest.pressMenuItem(editor, 2, 8888221);
        engine.setRange(docId, 2, 2);
        assertTrue(!engine.isHyperlink(editor.getDocType(), docId));
    }

    /** Links the first word to the address from the hyperlink dialog (8888220) of the word's context menu. */
    static void link(WriteBufferedBitmapEditorActivity editor, String address) {
        WriteEditorObjectsTest.pressMenuItem(editor, 2, 8888220);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog instanceof com.tf.thinkdroid.common.dialog.HyperlinkDialog);
        ((android.widget.EditText) dialog.findViewById(com.estrong.office.document.editor.global.R.id.hyperlink_url_text)).setText(address);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The context menu's Copy (8888022) on a word puts it on the system clipboard, for other apps to paste. */
    @Test
    public void copyFromTheContextMenuReachesTheSystemClipboard() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("clip.docx", 3));
        WriteEditorObjectsTest.pressMenuItem(editor, 2, 8888022);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) editor.getSystemService(
                android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("Paragraph", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A .docx saved keeps the page setup, the link and the comment that the editor set: reopened, it has them. */
    @Test
    public void aSavedDocxKeepsThePageSetupLinksAndComments() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("kept.docx", 10));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        pageSetup(editor, com.estrong.office.document.editor.global.R.string.write_page_orientation, com.estrong.office.document.editor.global.R.id.common_page_orientation_landscape);
        margin(editor, com.estrong.office.document.editor.global.R.string.write_page_margins_right, "5.0");
        margin(editor, com.estrong.office.document.editor.global.R.string.write_page_margins_bottom, "1.0");
        numberPages(editor, com.estrong.office.document.editor.global.R.string.write_page_footer, com.estrong.office.document.editor.global.R.string.write_page_header_footer_right);
        engine.setRange(editor.getDocId(), 0, 9);
        link(editor, "http://example.com/report");
        engine.setRange(editor.getDocId(), 19, 25);
        comment(editor, "Check the figures");
        savedAsDocx(editor, "kept-copy.docx").close();

        WriteViewerActivity reopened = WriteViewerTest.open(new File(WriteViewerTest.documents(), "kept-copy.docx"));
        engine = reopened.getWriteInterface();
        int docId = reopened.getDocId();
        com.tf.thinkdroid.write.ni.ui.PageInfo page = new com.tf.thinkdroid.write.ni.ui.PageInfo();
        engine.getPageInfo(docId, page);
        assertTrue("landscape", !page.portrait);
        assertEquals("the right margin twice the left", 2 * page.marginLeft, page.marginRight, 2f);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(792, 612, android.graphics.Bitmap.Config.ARGB_8888);
        engine.drawPage(docId, drawn, 0, 792, 612);
        assertTrue("the page number in the footer", WriteViewerTest.hasText(drawn, 590, 612));
        engine.setRange(docId, 2, 2);
        assertEquals("http://example.com/report", engine.getHyperlinkInfo(reopened.getDocType(), docId, false).data);
        engine.setRange(docId, 21, 21);
        assertEquals(0, engine.getCommentIndex(docId));
        com.tf.thinkdroid.write.ni.ui.CommentInfo comment = new com.tf.thinkdroid.write.ni.ui.CommentInfo();
        assertTrue(engine.getCommentInfo(docId, 0, comment));
        assertEquals("Check the figures", comment.data);
        engine.setRange(docId, 40, 40);
        assertEquals("the comment stands on its words alone", -1, engine.getCommentIndex(docId));
    }

    /** Saves the editor's document as .docx through save as (9999015) and reads it back. */
    static org.apache.poi.xwpf.usermodel.XWPFDocument savedAsDocx(AbstractWriteActivity activity, String name) throws Exception {
        WriteViewerTest.tap(activity, 9999015);
        org.robolectric.shadows.ShadowActivity.IntentForResult saveAs = shadowOf(activity).getNextStartedActivityForResult();
        File copy = new File(WriteViewerTest.documents(), name);
        shadowOf(activity).receiveResult(saveAs.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("selected_dir", copy.getPath()).putExtra("selected_radio_item_id", 161));
        for (int i = 0; i < 100 && copy.length() == 0; i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        return new org.apache.poi.xwpf.usermodel.XWPFDocument(new java.io.FileInputStream(copy));
    }

    /**
     * A table from the insert popup (8888159, rows by columns): typed in, shaded (8888162), its borders
     * taken off (8888184) and put back outside (8888191), laid right to left (8888210) and back, its total row's style option set (8888198), a row and a column added,
     * the whole table selected (8888039) and its cells merged (8888202), a cell split in the split
     * cells dialog (8888203), drawn and saved.
     */
    @Test
    public void insertsAndEditsATable() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("table.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        int at = engine.getText(docId, 0, 200).indexOf("Paragraph 2");
        engine.setRange(docId, at, at);
        android.graphics.Bitmap before = shown(editor);

        format(editor, 8888159, new int[]{2, 3});
        assertTrue(engine.isCaretInTable(docId));
        assertTrue("the table is drawn", !before.sameAs(shown(editor)));
        view(editor).commitText("Total", 1);
        int yellow = swatch(editor, 8888194, 8888162, 2);
        android.graphics.Bitmap lined = shown(editor);
        popupItem(editor, 8888239, 8888194, 8888184);
        android.graphics.Bitmap unlined = shown(editor);
        assertTrue("the cell's borders taken off", !lined.sameAs(unlined));
        popupItem(editor, 8888239, 8888194, 8888191);
        assertTrue("its outer borders drawn", !unlined.sameAs(shown(editor)));
        android.graphics.Bitmap leftToRight = shown(editor);
        format(editor, 8888210, null);
        assertTrue("its cells run from the right", !leftToRight.sameAs(shown(editor)));
        format(editor, 8888211, null);
        com.tf.thinkdroid.spopup.v2.BasePopupView options = ((com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor
                .getWriteUIManager()).getSPopupHandler().getObjectPropertiesSopUp().getSPopUp();
        popupItem(editor, 8888239, 8888194, 8888198);
        assertTrue("the total row's option on", ((com.tf.thinkdroid.spopup.v2.PopupComponent) options.findItem(8888198)).isSelected());
        format(editor, 8888205, null);
        format(editor, 8888207, null);
        assertTrue(!engine.canCellsBeMerged(docId));

        format(editor, 8888039, null);
        assertEquals("the whole table selected", 2, engine.getSelectionType(docId));
        assertTrue(engine.canCellsBeMerged(docId));
        format(editor, 8888202, null);

        format(editor, 8888203, null);
        editor.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment split = (android.app.DialogFragment) editor.getFragmentManager().findFragmentByTag("SplitCellsDialog");
        ((android.app.AlertDialog) split.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = savedAsDocx(editor, "table-saved.docx")) {
            org.apache.poi.xwpf.usermodel.XWPFTable table = saved.getTables().get(0);
            assertEquals(3, table.getNumberOfRows());
            assertEquals("the first row's merged cell split in two", 2, table.getRow(0).getTableCells().size());
            assertEquals("Total", table.getRow(0).getCell(0).getText());
            assertEquals("its shading", String.format("%06X", yellow & 0xffffff), table.getRow(0).getCell(0).getColor());
            assertEquals("the other rows merged", 1, table.getRow(1).getTableCells().size());
        }
    }

    /** Taps the start of the first paragraph, the caret standing at away before, and types text there. */
    private static void typeAtTheStart(WriteBufferedBitmapEditorActivity editor, int away, String text) {
        typeAt(editor, 0, away, text);
    }

    /** Types the text where a tap at the offset put the caret, which stood away from it. */
    private static void typeAt(WriteBufferedBitmapEditorActivity editor, int offset, int away, String text) {
        tapAt(editor, offset, away);
        view(editor).commitText(text, 1);
        idle();
    }

    /** Taps the text at the offset, the caret standing away from it. */
    private static void tapAt(WriteBufferedBitmapEditorActivity editor, int offset, int away) {
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        com.tf.ni.Bounds start = new com.tf.ni.Bounds();
        engine.setRange(editor.getDocId(), offset, offset);
        engine.getCaretBounds(editor.getDocType(), editor.getDocId(), start);
        engine.setRange(editor.getDocId(), away, away);
        tap(editor.getWriteView(), start.left + 1, start.top + 4);
    }

    /** The editor view's input connection, as the keyboard has it. */
    static android.view.inputmethod.InputConnection view(AbstractWriteActivity activity) {
        return activity.getWriteView().onCreateInputConnection(new android.view.inputmethod.EditorInfo());
    }

    /** Red where the picture's or shape's colour is drawn. */
    static boolean hasColour(android.graphics.Bitmap bitmap, int colour) {
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A picture picked in the gallery (8888213; the gallery's result names the pictures picked):
     * inserted on its thread, selected, drawn, saved in the .docx; a pick of none inserts nothing.
     */
    @Test
    public void insertsAPictureFromTheGallery() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("picture.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        engine.setRange(docId, 0, 0);
        File png = new File(WriteViewerTest.documents(), "red.png");
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        try (java.io.OutputStream out = new java.io.FileOutputStream(png)) {
            red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        // a gallery app to pick from
        android.content.ComponentName galleryApp = new android.content.ComponentName("example.gallery", "example.gallery.Pick");
        android.content.IntentFilter pick = new android.content.IntentFilter(Intent.ACTION_PICK);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(galleryApp);
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(galleryApp, pick);

        // a pick that comes back with no picture inserts none, and its progress goes away
        format(editor, 8888213, null);
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        while (gallery.requestCode != 8888213) {
            gallery = shadowOf(editor).getNextStartedActivityForResult();
        }
        shadowOf(editor).receiveResult(gallery.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)).putParcelableArrayListExtra("selectedItems", new java.util.ArrayList<Uri>()));
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("the progress of an empty pick goes away", !progress.isShowing());

        format(editor, 8888213, null);
        gallery = shadowOf(editor).getNextStartedActivityForResult();
        while (gallery.requestCode != 8888213) {
            gallery = shadowOf(editor).getNextStartedActivityForResult();
        }
        java.util.ArrayList<Uri> picked = new java.util.ArrayList<>();
        picked.add(Uri.fromFile(png));
        shadowOf(editor).receiveResult(gallery.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)).putParcelableArrayListExtra("selectedItems", picked));
        for (int i = 0; i < 100 && engine.getSelectionType(docId) != 1; i++) {
            idle();
            Thread.sleep(50);
        }
        idle();

        assertEquals("the picture is selected", 1, engine.getSelectionType(docId));
        engine.setRange(docId, 5, 5);
        assertTrue("and drawn", hasColour(shown(editor), 0xffff0000));
        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = savedAsDocx(editor, "picture-saved.docx")) {
            assertEquals(1, saved.getAllPictures().size());
            assertEquals("Paragraph 1 of the report, long enough to wrap across the page width.",
                    saved.getParagraphs().get(0).getText());
        }
    }

    /**
     * An autoshape from the shapes gallery (8888218), filled (8888149), its line dashed and widened; a text box (8888243)
     * typed in, its text taken out by the bar's Undo and put back by Redo; a line given arrowheads (8888141).
     */
    @Test
    public void insertsAShapeAndATextBox() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("shape.docx", 3), DOCX_TYPE);
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        engine.setRange(docId, 0, 0);

        insertShape(editor, 3);
        assertEquals("the shape is selected", 1, engine.getSelectionType(docId));
        int green = swatch(editor, 8888235, 8888149, 1);
        int length = engine.getStoryLength(docId);
        engine.setRange(docId, 0, 1);
        android.graphics.Bitmap solid = shown(editor);
        // its line dashed (8888132) and widened (8888154)
        popupItem(editor, 8888239, 8888235, 8888151);
        pick(editor, 8888151, 2); // 8888132
        android.graphics.Bitmap dashed = shown(editor);
        assertTrue("the line dashed", !solid.sameAs(dashed));
        pickNumber(editor, 8888235, 8888154, "4.5");
        assertTrue("and wider", !dashed.sameAs(shown(editor)));
        engine.setRange(docId, length, length);
        assertTrue("drawn in its fill", hasColour(shown(editor), green));

        popupItem(editor, 8888231, 8888236, 8888243);
        assertEquals(1, engine.getSelectionType(docId));
        assertEquals(length + 1, engine.getStoryLength(docId));
        android.graphics.Bitmap empty = shown(editor);
        com.tf.thinkdroid.write.ni.ui.ShapeInfo box = engine.getActiveShapeInfo(docId);
        view(editor).commitText("Note", 1);
        idle();
        assertEquals("typed into the box, not the story", length + 1, engine.getStoryLength(docId));
        assertTrue("its text is drawn", !empty.sameAs(shown(editor)));
        assertTrue(editor.getDocumentSessionManager().isModified());
        WriteViewerTest.tap(editor, 8888029);
        assertTrue("the box empty again", !textInside(editor, box));
        WriteViewerTest.tap(editor, 8888030);
        assertTrue("its text back", textInside(editor, box));

        // a line (type 20) given arrowheads at both ends (8888141)
        insertShape(editor, 20);
        android.graphics.Bitmap plain = shown(editor);
        popupItem(editor, 8888239, 8888235, 8888152);
        pick(editor, 8888152, 3); // 8888141
        assertTrue("its arrowheads drawn", !plain.sameAs(shown(editor)));
    }

    /** Whether text is drawn inside the frame of the shape's box. */
    static boolean textInside(AbstractWriteActivity editor, com.tf.thinkdroid.write.ni.ui.ShapeInfo box) {
        android.graphics.Bitmap inside = android.graphics.Bitmap.createBitmap(shown(editor), (int) box.mX + 4, (int) box.mY + 4, (int) box.mW - 8, (int) box.mH - 8);
        return WriteViewerTest.hasText(inside, 0, inside.getHeight());
    }

    /** The dark pixels of the list mark before the paragraph that starts at the offset. */
    static int markBefore(WriteBufferedBitmapEditorActivity editor, int offset) {
        com.tf.ni.Bounds caret = new com.tf.ni.Bounds();
        editor.getWriteInterface().setRange(editor.getDocId(), offset, offset);
        editor.getWriteInterface().getCaretBounds(editor.getDocType(), editor.getDocId(), caret);
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 0);
        android.graphics.Bitmap shown = shown(editor);
        int dark = 0;
        for (int y = caret.top; y < caret.bottom; y++) {
            for (int x = 0; x < caret.left - 2; x++) {
                dark += android.graphics.Color.red(shown.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        return dark;
    }

    /**
     * Numbering (8888234) marks each paragraph of the selection with its own number; bullets (8888233) with the same mark.
     * Saved as .docx and reopened, the paragraphs are numbered, also where their w:numPr has no w:ilvl (level 0).
     */
    @Test
    public void numbersTheParagraphsOfTheSelection() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("numbers.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        int second = engine.getText(docId, 0, 300).indexOf("Paragraph 2");
        int third = engine.getText(docId, 0, 300).indexOf("Paragraph 3");

        engine.setRange(docId, 0, third - 1);
        list(editor, true, 8888069);
        int bullet = markBefore(editor, 0);
        assertTrue("bullets: one mark for all", bullet > 0 && Math.abs(bullet - markBefore(editor, second)) <= bullet / 5);
        engine.setRange(docId, 0, third - 1);
        list(editor, false, 8888081);
        int one = markBefore(editor, 0);
        int two = markBefore(editor, second);
        assertTrue("numbers: 1. then 2., " + one + " and " + two + " dark pixels", one > 0 && two > one * 13 / 10);
        assertEquals("the third paragraph is not in the list", 0, markBefore(editor, third));

        // saved as .docx, the list stands in the file's numbering and is read back
        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = savedAsDocx(editor, "numbers-saved.docx")) {
            assertEquals("decimal", saved.getParagraphs().get(1).getNumFmt());
            assertEquals(null, saved.getParagraphs().get(2).getNumFmt());
            for (org.apache.poi.xwpf.usermodel.XWPFParagraph paragraph : saved.getParagraphs().subList(0, 2)) {
                paragraph.getCTPPr().getNumPr().unsetIlvl();
            }
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(WriteViewerTest.documents(), "numbers-saved.docx"))) {
                saved.write(out);
            }
        }
        WriteBufferedBitmapEditorActivity reopened = edit(new File(WriteViewerTest.documents(), "numbers-saved.docx"));
        assertEquals("numbered when reopened", two, markBefore(reopened, second), two / 10);
    }

    /**
     * A long press in a table shows the table's context menu, whose Select cell (8888040) selects the cell with the
     * cell's menu over it, whose Select table (8888039) selects the whole table with the table's menu, whose Rows and
     * columns (8888161) opens the table popup, whose Merge (8888202) merges the cells of each row, their text in order.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-mdpi")
    public void theTableContextMenuSelectsTheTable() throws Exception {
        File file = new File(WriteViewerTest.documents(), "table-menu.docx");
        try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument();
                java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            docx.createParagraph().createRun().setText("Prices");
            org.apache.poi.xwpf.usermodel.XWPFTableRow heads = docx.createTable(2, 3).getRow(0);
            heads.getCell(0).setText("Item");
            heads.getCell(1).setText("Qty");
            heads.getCell(2).setText("Cost");
            docx.write(out);
        }
        WriteBufferedBitmapEditorActivity editor = edit(file);
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        int at = engine.getText(docId, 0, engine.getStoryLength(docId)).indexOf(com.tf.thinkdroid.write.engine.EngineObject.OBJECT);
        engine.setRange(docId, at, at);
        com.tf.ni.Bounds table = new com.tf.ni.Bounds();
        engine.getCaretBounds(editor.getDocType(), docId, table);
        engine.setRange(docId, 0, 0);

        View view = editor.getWriteView();
        long time = android.os.SystemClock.uptimeMillis();
        float x = table.left + 10;
        float y = table.bottom - 10;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                android.view.ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y, 0));
        // the menu waits for the keyboard a moment
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue("the caret is in the table", engine.isCaretInTable(docId));

        WriteEditorObjectsTest.press(editor, 8888040);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals("the cell selected", 5, engine.getSelectionType(docId));
        WriteEditorObjectsTest.press(editor, 8888039);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals("the whole table selected", 2, engine.getSelectionType(docId));

        WriteEditorObjectsTest.press(editor, 8888161);
        View merge = ((com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor.getWriteUIManager()).getSPopupHandler()
                .getTablePropertiesSopUp().getSPopUp().findItem(8888202).getView();
        assertTrue("Merge shown", merge.isShown() && merge.isEnabled());
        merge.performClick();
        idle();
        assertTrue("one cell a row", engine.canInsertCols(docId, 2));
        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = savedAsDocx(editor, "table-merged.docx")) {
            assertEquals("Item Qty Cost", saved.getTables().get(0).getRow(0).getCell(0).getText());
        }
    }

    /** Find and replace from the editor's find bar (9999057): the first Replace shows its field, the next puts the text in and finds on. */
    @Test
    public void replacesTheMatchFromTheFindBar() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("replace.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        engine.setRange(docId, 0, 0);
        WriteViewerTest.tap(editor, 9999057);
        com.tf.thinkdroid.common.widget.FinderView bar = editor.getWriteUIManager().getFinderView();
        assertEquals(View.VISIBLE, bar.getVisibility());

        bar.findEditText.setText("report");
        bar.findViewById(com.estrong.office.document.editor.global.R.id.findview_next_btn).performClick();
        idle();
        assertEquals("report", engine.getSelectedText(docId));
        bar.replaceButton.performClick();
        bar.replaceEditText.setText("memo");
        bar.replaceButton.performClick();
        idle();
        String text = engine.getText(docId, 0, 200);
        assertTrue(text, text.startsWith("Paragraph 1 of the memo, long"));
        assertTrue(text.contains("Paragraph 2 of the report"));
        com.tf.ni.Range next = new com.tf.ni.Range();
        engine.getRange(docId, next);
        assertEquals("the next match is selected", text.indexOf("report"), next.mStart);
    }

    /** Save (9999014) writes a .docx of the device's Documents folder where it is, with no save as. */
    @Test
    public void savesInPlaceAFileOfTheDevicesDocumentsFolder() throws Exception {
        File file = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS), "budget.docx");
        file.getParentFile().mkdirs();
        java.nio.file.Files.copy(WriteViewerTest.docx("budget.docx", 3).toPath(), file.toPath());
        WriteBufferedBitmapEditorActivity editor = edit(file);
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 0);
        view(editor).commitText("Draft ", 1);
        WriteViewerTest.tap(editor, 9999014);

        assertTrue(saved(file, "Draft Paragraph 1"));
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started; (started = shadowOf(editor).getNextStartedActivityForResult()) != null; ) {
            assertTrue("no save as", !"com.tf.intent.action.SAVE_AS".equals(started.intent.getAction()));
        }
    }

    /** Whether the .docx's first paragraph starts with the text, once the save's thread has written it. */
    static boolean saved(File file, String start) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument(new java.io.FileInputStream(file))) {
                if (docx.getParagraphs().get(0).getText().startsWith(start)) {
                    return true;
                }
            } catch (java.io.IOException | org.apache.poi.ooxml.POIXMLException stillBeingWritten) {
                // the save writes on its own thread
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Save (9999014) of a file with macros warns that they are lost, then writes the edits in place; the idle
     * timer saves by itself; leaving asks to save, saves and closes. The file reopens with what was saved.
     */
    @Test
    public void savesAfterTheMacroWarningByItselfAndOnLeaving() throws Exception {
        // a file of the device's own storage is saved in place (others go through save as)
        File file = WriteViewerTest.docx("storage/emulated/0/save.docx", 3);
        try (org.apache.poi.openxml4j.opc.OPCPackage docm = org.apache.poi.openxml4j.opc.OPCPackage.open(file);
             java.io.OutputStream macro = docm.createPart(org.apache.poi.openxml4j.opc.PackagingURIHelper.createPartName(
                     "/word/vbaProject.bin"), "application/vnd.ms-office.vbaProject").getOutputStream()) {
            macro.write(1);
        }
        WriteBufferedBitmapEditorActivity editor = edit(file);
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 0);
        view(editor).commitText("One ", 1);
        WriteViewerTest.tap(editor, 9999014);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(saved(file, "One Paragraph 1"));

        view(editor).commitText("Two ", 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(6));
        assertTrue("saved when left alone", saved(file, "One Two Paragraph 1"));

        view(editor).commitText("Three ", 1);
        editor.finish();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult saveAs = shadowOf(editor).getNextStartedActivityForResult();
        while (saveAs.requestCode != 9999015) {
            saveAs = shadowOf(editor).getNextStartedActivityForResult();
        }
        shadowOf(editor).receiveResult(saveAs.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("selected_dir", file.getPath()).putExtra("selected_radio_item_id", 161));
        assertTrue(saved(file, "One Two Three Paragraph 1"));
        for (int i = 0; i < 50 && !editor.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(editor.isFinishing());
        WriteViewerActivity reopened = WriteViewerTest.open(file);
        assertEquals("One Two Three Paragraph 1", reopened.getWriteInterface().getText(reopened.getDocId(), 0, 25));
    }

    /**
     * Send (9999019) of a modified document asks first; Save and send saves, then sends the saved file: in place, or
     * under the name given in the save-as screen, which a file outside the device's storage goes through.
     */
    @Test
    public void sendsAfterSaving() throws Exception {
        File file = WriteViewerTest.docx("storage/emulated/0/send.docx", 3);
        WriteBufferedBitmapEditorActivity editor = saveAndSend(file);
        assertTrue(saved(file, "Sent Paragraph 1"));
        assertEquals(androidx.core.content.FileProvider.getUriForFile(editor, editor.getPackageName() + ".fileprovider", file), sent(editor));

        WriteBufferedBitmapEditorActivity memo = saveAndSend(WriteViewerTest.docx("memo.docx", 3));
        org.robolectric.shadows.ShadowActivity.IntentForResult saveAs = shadowOf(memo).getNextStartedActivityForResult();
        while (saveAs.requestCode != 9999015) {
            saveAs = shadowOf(memo).getNextStartedActivityForResult();
        }
        File renamed = new File(WriteViewerTest.documents(), "memo-sent.docx");
        shadowOf(memo).receiveResult(saveAs.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("selected_dir", renamed.getPath()).putExtra("selected_radio_item_id", 161));
        assertTrue(saved(renamed, "Sent Paragraph 1"));
        assertEquals(androidx.core.content.FileProvider.getUriForFile(memo, memo.getPackageName() + ".fileprovider", renamed), sent(memo));
    }

    /** Types in the document opened in the editor, then taps Send and the dialog's Save and send. */
    static WriteBufferedBitmapEditorActivity saveAndSend(File file) throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(file);
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 0);
        view(editor).commitText("Sent ", 1);
        WriteViewerTest.tap(editor, 9999019);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return editor;
    }

    /** The file that the editor's ACTION_SEND carries, once its task has found it. */
    static Uri sent(WriteBufferedBitmapEditorActivity editor) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle();
            for (Intent started; (started = shadowOf(editor).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_SEND.equals(started.getAction())) {
                    return started.getParcelableExtra(Intent.EXTRA_STREAM);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The preferences (9999023): Show all marks checked there draws a pilcrow at each paragraph's end once back. */
    @Test
    public void thePreferencesShowAllMarks() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("marks.docx", 3));
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 0);
        view(editor).commitText("Short\n", 1);
        android.graphics.Bitmap plain = shown(editor);
        WriteViewerTest.tap(editor, 9999023);
        org.robolectric.shadows.ShadowActivity.IntentForResult preferences = shadowOf(editor).getNextStartedActivityForResult();
        while (preferences.requestCode != 9999030) {
            preferences = shadowOf(editor).getNextStartedActivityForResult();
        }
        android.preference.PreferenceActivity screen = Robolectric.buildActivity(
                com.tf.thinkdroid.write.ni.ui.WriteEditorPreferences.class, preferences.intent).setup().get();
        ((android.preference.CheckBoxPreference) screen.findPreference("write_pref_key_show_all_marks")).setChecked(true);
        shadowOf(editor).receiveResult(preferences.intent, android.app.Activity.RESULT_OK, null);
        idle();
        assertTrue("the marks are drawn", !plain.sameAs(shown(editor)));
    }

    /**
     * Caps, then underline (8888111, type 2, pressed again takes it off), superscript and subscript, outline and
     * shadow on the selection, drawn on the capitals; its format copied (8888247) and pasted (8888248) on other text.
     */
    @Test
    public void setsCharacterEffectsAndCopiesTheFormat() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("effects.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        engine.setRange(docId, 0, 9);

        popupItem(editor, 8888239, 8888041, 8888050);
        android.graphics.Bitmap capitals = shown(editor);
        popupItem(editor, 8888239, 8888041, 8888111);
        assertTrue("the capitals underlined", !capitals.sameAs(shown(editor)));
        popupItem(editor, 8888239, 8888041, 8888047);
        engine.updateFormatStatus(docId, status);
        assertEquals(2, status.underlineType);
        assertEquals("superscript", 1, status.vertAlign);
        popupItem(editor, 8888239, 8888041, 8888048);
        android.graphics.Bitmap lowered = shown(editor);
        popupItem(editor, 8888239, 8888041, 8888054);
        popupItem(editor, 8888239, 8888041, 8888055);
        engine.updateFormatStatus(docId, status);
        assertEquals("subscript", 2, status.vertAlign);
        assertEquals(1, status.allCaps);
        assertEquals(1, status.outline);
        assertEquals(1, status.shadow);
        assertTrue("outlined and shadowed", !lowered.sameAs(shown(editor)));

        WriteEditorObjectsTest.pressMenuItem(editor, 2, 8888247);
        WriteEditorObjectsTest.pressMenuItem(editor, 21, 8888248);
        engine.updateFormatStatus(docId, status);
        assertEquals(2, status.underlineType);
        assertEquals("caps, outline and shadow pasted", 3, status.allCaps + status.outline + status.shadow);
        engine.setRange(docId, 0, 9);
        popupItem(editor, 8888239, 8888041, 8888111);
        engine.updateFormatStatus(docId, status);
        assertEquals("the same underline again takes it off", 0, status.underlineType);
        assertEquals("Paragraph 1", engine.getText(docId, 0, 11));
    }

    /** Three columns (8888102): the text runs down the first column of the page, then on in the second. */
    @Test
    public void laysTheTextOutInColumns() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("columns.docx", 40));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        int at = engine.getText(docId, 0, engine.getStoryLength(docId)).indexOf("Paragraph 25 ");
        com.tf.ni.Bounds before = new com.tf.ni.Bounds();
        engine.setRange(docId, at, at);
        engine.getCaretBounds(editor.getDocType(), docId, before);

        popupItem(editor, 8888239, 8888060, 8888102);
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        engine.updateFormatStatus(docId, status);
        assertEquals(3, status.cols);
        com.tf.ni.Bounds after = new com.tf.ni.Bounds();
        engine.setRange(docId, at, at);
        engine.getCaretBounds(editor.getDocType(), docId, after);
        assertTrue("in the second column: " + before.left + " then " + after.left, after.left > before.left + 100);
    }

    /** A .docx whose first paragraph starts with a picture, 60 by 45 points (small enough for any dpi that tests before set), red on its left half and blue on its right. */
    static File pictureDocx(String name) throws Exception {
        android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888);
        image.eraseColor(0xffff0000);
        android.graphics.Paint blue = new android.graphics.Paint();
        blue.setColor(0xff0000ff);
        new android.graphics.Canvas(image).drawRect(40, 0, 80, 60, blue);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        image.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(WriteViewerTest.documents(), name);
        try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument();
             java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            org.apache.poi.xwpf.usermodel.XWPFRun run = docx.createParagraph().createRun();
            run.addPicture(new java.io.ByteArrayInputStream(png.toByteArray()), org.apache.poi.xwpf.usermodel.Document.PICTURE_TYPE_PNG,
                    "picture.png", org.apache.poi.util.Units.toEMU(120), org.apache.poi.util.Units.toEMU(88));
            run.setText(" A photo of the site.");
            docx.write(out);
        }
        return file;
    }

    /** Taps the middle of the document's first picture; answers its box on the screen before the tap. */
    static com.tf.thinkdroid.write.ni.ui.ShapeInfo tapPicture(WriteBufferedBitmapEditorActivity editor) {
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 1);
        com.tf.thinkdroid.write.ni.ui.ShapeInfo box = editor.getWriteInterface().getActiveShapeInfo(editor.getDocId());
        editor.getWriteInterface().setRange(editor.getDocId(), 3, 3);
        tap(editor.getWriteView(), box.mX + box.mW / 2, box.mY + box.mH / 2);
        return box;
    }

    /** Presses the item of the shape's context menu, which a long press on the shape (in its box's left quarter) shows. */
    static void pressShapeMenuItem(WriteBufferedBitmapEditorActivity editor, com.tf.thinkdroid.write.ni.ui.ShapeInfo box, int id) {
        WriteEditorObjectsTest.longPress(editor.getWriteView(), box.mX + box.mW / 4, box.mY + box.mH / 2);
        WriteEditorObjectsTest.press(editor, id);
    }

    /** What is shown with the selection off the picture (else its colours are tinted), and the picture selected again. */
    static android.graphics.Bitmap unselected(WriteBufferedBitmapEditorActivity editor) {
        editor.getWriteInterface().setRange(editor.getDocId(), 3, 3);
        android.graphics.Bitmap shown = shown(editor);
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 1);
        return shown;
    }

    /** The columns of the bitmap in which the colour is drawn. */
    static int columns(android.graphics.Bitmap bitmap, int colour) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** A picture tapped becomes the trackers' target; the resize dialog (8888246) gives it the size set, drawn. */
    @Test
    public void resizesTheTappedPictureFromTheSizeDialog() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(pictureDocx("resize.docx"));
        com.tf.thinkdroid.write.ni.ui.ShapeInfo box = tapPicture(editor);
        com.tf.thinkdroid.write.ni.ui.ShapeInfo target = ((com.tf.thinkdroid.write.ni.view.WriteEditorView) editor.getWriteView())
                .getMultiShapeBoundsHandler().getActiveTarget();
        assertEquals("the tapped picture is the target", 75, target.mType);
        int red = columns(unselected(editor), 0xffff0000);
        assertTrue(red > 20);
        float before = target.mW;

        pressShapeMenuItem(editor, box, 8888246);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        android.widget.EditText width = dialog.findViewById(com.estrong.office.document.editor.global.R.id.size_width);
        width.setText(String.valueOf(2 * Integer.parseInt(width.getText().toString())));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("drawn twice as wide", 2 * red, columns(unselected(editor), 0xffff0000), 4);
        assertEquals("and its tracker", 2 * before, ((com.tf.thinkdroid.write.ni.view.WriteEditorView) editor.getWriteView())
                .getMultiShapeBoundsHandler().getActiveTarget().mW, 2);
    }

    /** A picture style from the object popup's picture styles (8888158) is kept and drawn: a grey frame at the picture's edge. */
    @Test
    public void givesThePictureAStyle() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(pictureDocx("style.docx"));
        com.tf.thinkdroid.write.ni.ui.ShapeInfo box = tapPicture(editor);
        popupItem(editor, 8888239, 8888235, 8888158);
        pick(editor, 8888158, position(com.tf.thinkdroid.spopup.v2.item.grid.StyleCatalog.getImageStyles(), 3));
        editor.getWriteInterface().setRange(editor.getDocId(), 3, 3);

        android.graphics.Bitmap edge = android.graphics.Bitmap.createBitmap(shown(editor), (int) box.mX, (int) (box.mY + box.mH / 2), 20, 1);
        assertTrue("a grey frame", hasColour(edge, android.graphics.Color.GRAY));
    }

    /** Drags the finger from x1, y1 to x2, y2 on the view. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 20, android.view.MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 250, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    /**
     * The crop action (8888265) puts the crop frames on the tapped picture; the kept part's right side dragged to the
     * middle keeps the picture's left (red) half, drawn alone once back ends the crop.
     */
    @Test
    public void cropsThePictureByItsFrame() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(pictureDocx("crop.docx"));
        com.tf.thinkdroid.write.ni.ui.ShapeInfo box = tapPicture(editor);
        int red = columns(unselected(editor), 0xffff0000);
        assertEquals("red and blue halves", red, columns(unselected(editor), 0xff0000ff), 4);
        android.graphics.Bitmap plain = shown(editor);

        pressShapeMenuItem(editor, box, 8888265);
        assertTrue("the crop frames are drawn", !plain.sameAs(shown(editor)));
        float y = box.mY + box.mH / 2;
        drag(editor.getWriteView(), box.mX + box.mW, y, box.mX + box.mW / 2, y);
        editor.onBackPressed();
        idle();

        android.graphics.Bitmap cropped = unselected(editor);
        assertEquals("the blue half is cut off", 0, columns(cropped, 0xff0000ff));
        assertEquals("the red half fills the narrower picture", red, columns(cropped, 0xffff0000), 4);
        android.graphics.Bitmap ended = shown(editor);
        pressShapeMenuItem(editor, box, 8888265);
        assertTrue("a second crop shows its frames again", !ended.sameAs(shown(editor)));
    }

    /** The icon that the object popup's line-end item (8888152) is set to show. */
    static Object lineEndIcon(AbstractWriteActivity editor) {
        return ((com.tf.thinkdroid.spopup.v2.PopupComponent) ((com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor
                .getWriteUIManager()).getSPopupHandler().getObjectPropertiesSopUp().getSPopUp().findItem(8888152)).getSelected();
    }

    /** The object popup (8888239) sets its line-end item back from the engine: the ends of the line tapped, none on text. */
    @Test
    public void theLineEndItemShowsTheEndsOfTheLineTapped() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("ends.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        engine.setRange(editor.getDocId(), 0, 0);
        insertShape(editor, 20);
        popupItem(editor, 8888239, 8888235, 8888152);
        pick(editor, 8888152, 3); // 8888141
        com.tf.thinkdroid.write.ni.ui.ShapeInfo line = engine.getActiveShapeInfo(editor.getDocId());

        tap(editor.getWriteView(), line.mX + line.mW + 60, line.mY + line.mH - 4);
        tap(editor.getWriteView(), line.mX + line.mW / 2, line.mY + line.mH / 2);
        WriteViewerTest.tap(editor, 8888239);
        assertEquals("arrowheads at both ends (8888141)", com.tf.thinkdroid.spopup.v2.util.SpopupResources.lineEndIcons[3],
                lineEndIcon(editor));
        WriteViewerTest.tap(editor, 8888239);
        tap(editor.getWriteView(), line.mX + line.mW + 60, line.mY + line.mH - 4);
        WriteViewerTest.tap(editor, 8888239);
        assertEquals(com.tf.thinkdroid.spopup.v2.util.SpopupResources.lineEndIcons[0], lineEndIcon(editor));
    }

    /**
     * Text in a shape: after Add text (8888241) the typing goes into the shape; tapped again, the shape is the trackers'
     * target with its text, so the object popup (8888239) offers the font tab (8888041) for it.
     */
    @Test
    public void typesTextIntoAShape() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("shape-text.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        engine.setRange(editor.getDocId(), 0, 0);
        insertShape(editor, 1);
        com.tf.thinkdroid.write.ni.ui.ShapeInfo shape = engine.getActiveShapeInfo(editor.getDocId());
        int length = engine.getStoryLength(editor.getDocId());
        pressShapeMenuItem(editor, shape, 8888241);
        android.graphics.Bitmap empty = shown(editor);
        view(editor).commitText("Hi", 1);
        idle();
        assertEquals("typed into the shape", length, engine.getStoryLength(editor.getDocId()));
        assertTrue("and drawn in it", !empty.sameAs(shown(editor)));

        tap(editor.getWriteView(), shape.mX + shape.mW + 60, shape.mY + shape.mH - 4);
        tap(editor.getWriteView(), shape.mX + shape.mW / 2, shape.mY + shape.mH / 2);
        WriteViewerTest.tap(editor, 8888239);
        assertEquals(View.VISIBLE, ((com.tf.thinkdroid.spopup.v2.PopupComponent) ((com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor
                .getWriteUIManager()).getSPopupHandler().getObjectPropertiesSopUp().getSPopUp().findItem(8888041)).getVisibility());
    }

    /**
     * Multi-selection (8888270): each shape tapped joins the trackers' targets, each framed, and a fill (8888149) fills them
     * all; its end (8888271) keeps the last.
     */
    @Test
    public void selectsSeveralShapes() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("shapes.docx", 1));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        engine.setRange(docId, 0, 0);
        insertShape(editor, 1);
        com.tf.thinkdroid.write.ni.ui.ShapeInfo first = engine.getActiveShapeInfo(docId);
        engine.setRange(docId, 70, 70); // after the paragraph's text: on a line below the first
        insertShape(editor, 3);
        com.tf.thinkdroid.write.ni.ui.ShapeInfo second = engine.getActiveShapeInfo(docId);
        engine.setRange(docId, 3, 3);
        tap(editor.getWriteView(), first.mX + first.mW / 2, first.mY + first.mH / 2);

        // the shape's menu offers it for shapes that stand off the text, which the engine's stand-in lays none of: reached by its id
        format(editor, 8888270, null);
        tap(editor.getWriteView(), second.mX + 100, second.mY + second.mH / 2);
        com.tf.thinkdroid.write.ni.widget.WriteMultiShapeBoundsHandler shapes = ((com.tf.thinkdroid.write.ni.view.WriteEditorView) editor
                .getWriteView()).getMultiShapeBoundsHandler();
        assertEquals("both shapes selected", 2, shapes.countTargets());
        android.graphics.Bitmap shown = shown(editor);
        assertEquals("the first framed", 0xff3366cc, shown.getPixel(Math.round(first.mX + first.mW / 2), (int) first.mY));
        assertEquals("the second framed", 0xff3366cc, shown.getPixel(Math.round(second.mX + 100), (int) second.mY));
        int green = swatch(editor, 8888235, 8888149, 1);
        engine.setRange(docId, 3, 3);
        shown = shown(editor);
        assertEquals("both filled", green, shown.getPixel(Math.round(first.mX + first.mW / 2), Math.round(first.mY + first.mH / 2)));
        assertEquals(green, shown.getPixel(Math.round(second.mX + 100), Math.round(second.mY + second.mH / 2)));

        pressShapeMenuItem(editor, second, 8888271);
        assertEquals(1, shapes.countTargets());
        assertEquals("the last kept", second.mId, shapes.getActiveTarget().mId);
    }

    /** The line-width steps (8888156 thicker, 8888155 thinner) go a quarter point from the line's width. */
    @Test
    public void stepsTheLineWidth() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("width.docx", 3));
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 0);
        insertShape(editor, 20);
        pickNumber(editor, 8888235, 8888154, "0.25");
        com.tf.thinkdroid.spopup.v2.BasePopupView popup = popup(editor, 8888239, 8888235);
        for (int i = 0; i < 3; i++) {
            View thicker = popup.findItem(8888156).getView();
            assertTrue(thicker.isShown() && thicker.isEnabled());
            thicker.performClick();
            idle();
        }
        android.graphics.Bitmap stepped = shown(editor);
        pickNumber(editor, 8888235, 8888154, "1");
        assertTrue("three steps up from a quarter point", stepped.sameAs(shown(editor)));
        popupItem(editor, 8888239, 8888235, 8888155);
        stepped = shown(editor);
        pickNumber(editor, 8888235, 8888154, "0.75");
        assertTrue("one down", stepped.sameAs(shown(editor)));
    }

    /** A shape style from the object popup's gallery (8888157) fills the shape in its accent (row 1, column 2: accent 2). */
    @Test
    public void givesTheShapeAStyle() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("shape-style.docx", 1));
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 0);
        insertShape(editor, 1);
        popupItem(editor, 8888239, 8888235, 8888157);
        pick(editor, 8888157, position(com.tf.thinkdroid.spopup.v2.item.grid.StyleCatalog.getShapeStyles(), 11));
        editor.getWriteInterface().setRange(editor.getDocId(), 3, 3);
        assertTrue(hasColour(shown(editor), 0xffc0504d));
    }

    /** Save as (9999015) from the menu, a name typed in the save-as screen with .docx checked: the copy is a .docx holding the text. */
    @Test
    public void aCopySavedAsDocxReopensWithItsText() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("original.docx", 3));
        WriteViewerTest.tap(editor, 9999015);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(com.fendavio.office.activity.SaveAsActivity.class.getName(),
                editor.getPackageManager().resolveActivity(asked.intent, 0).activityInfo.name);
        com.fendavio.office.activity.SaveAsActivity saveAs = Robolectric.buildActivity(
                com.fendavio.office.activity.SaveAsActivity.class, new Intent(asked.intent)).setup().get();
        ((android.widget.EditText) saveAs.findViewById(com.estrong.office.document.editor.global.R.id.file_name_enter_text)).setText("New letter");
        saveAs.findViewById(com.estrong.office.document.editor.global.R.id.btn_save_as_ok).performClick();
        File copy = new File(shadowOf(saveAs).getResultIntent().getStringExtra("selected_dir"));
        assertEquals("New letter.docx", copy.getName());
        shadowOf(editor).receiveResult(asked.intent, android.app.Activity.RESULT_OK, shadowOf(saveAs).getResultIntent());
        for (int i = 0; i < 100 && copy.length() == 0; i++) {
            idle();
            Thread.sleep(50);
        }
        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = new org.apache.poi.xwpf.usermodel.XWPFDocument(new java.io.FileInputStream(copy))) {
            assertTrue(saved.getParagraphs().get(0).getText().startsWith("Paragraph 1 of the report"));
        }
    }

    /** Save as .txt (182) from the menu, after the warning that the formats are lost, writes the text. */
    @Test
    public void aCopySavedAsTextHoldsItsText() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("letter.docx", 3));
        WriteViewerTest.tap(editor, 9999015);
        org.robolectric.shadows.ShadowActivity.IntentForResult saveAs = shadowOf(editor).getNextStartedActivityForResult();
        File copy = new File(WriteViewerTest.documents(), "letter.txt");
        shadowOf(editor).receiveResult(saveAs.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("selected_dir", copy.getPath()).putExtra("selected_radio_item_id", 182));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && copy.length() == 0; i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(new String(java.nio.file.Files.readAllBytes(copy.toPath()), "UTF-8").startsWith("Paragraph 1 of the report"));
    }

    /** The menu's Save as PDF (9999016) writes each page of the document. */
    @Test
    public void theDocumentIsExportedAsPdf() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("export.docx", 60));
        WriteViewerTest.tap(editor, 9999016);
        org.robolectric.shadows.ShadowActivity.IntentForResult saveAs = shadowOf(editor).getNextStartedActivityForResult();
        File pdf = new File(WriteViewerTest.documents(), "export.pdf");
        shadowOf(editor).receiveResult(saveAs.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("selected_dir", pdf.getPath()));
        int pages = -1;
        for (int i = 0; i < 100 && pages != editor.getTotalPageCount(); i++) {
            idle();
            Thread.sleep(50);
            try (org.apache.pdfbox.pdmodel.PDDocument document = org.apache.pdfbox.Loader.loadPDF(pdf)) {
                pages = document.getNumberOfPages();
            } catch (java.io.IOException stillBeingWritten) {
                // the export writes on its own thread
            }
        }
        assertEquals(editor.getTotalPageCount(), pages);
        // the export's task ends on the main thread, where it lets the screen draw again
        java.util.concurrent.FutureTask<Void> ended = new java.util.concurrent.FutureTask<>(() -> null);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(ended);
        ended.get();
        idle();
    }

    /** The print framework's side: keeps the job that the app hands over. */
    @org.robolectric.annotation.Implements(android.print.PrintManager.class)
    public static class PrintedJob {
        static String name;
        static android.print.PrintDocumentAdapter adapter;

        @org.robolectric.annotation.Implementation
        protected android.print.PrintJob print(String jobName, android.print.PrintDocumentAdapter documentAdapter, android.print.PrintAttributes attributes) {
            name = jobName;
            adapter = documentAdapter;
            return null;
        }
    }

    @Test
    @Config(shadows = PrintedJob.class)
    public void printingWritesThePagesPickedAsPdf() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("print.docx", 60));
        WriteViewerTest.tap(editor, 9999068);
        assertEquals("print.docx", PrintedJob.name);

        android.print.PrintAttributes a4 = new android.print.PrintAttributes.Builder()
                .setMediaSize(android.print.PrintAttributes.MediaSize.ISO_A4).build();
        PrintedJob.adapter.onLayout(null, a4, new android.os.CancellationSignal(),
                new android.print.PrintDocumentAdapter.LayoutResultCallback() {}, null);
        File printed = new File(WriteViewerTest.documents(), "printed.pdf");
        final boolean[] written = new boolean[1];
        try (android.os.ParcelFileDescriptor out = android.os.ParcelFileDescriptor.open(printed,
                android.os.ParcelFileDescriptor.MODE_READ_WRITE | android.os.ParcelFileDescriptor.MODE_CREATE)) {
            PrintedJob.adapter.onWrite(new android.print.PageRange[] {new android.print.PageRange(0, 1)}, out,
                    new android.os.CancellationSignal(), new android.print.PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(android.print.PageRange[] pages) {
                            written[0] = true;
                        }
                    });
        }
        assertTrue(written[0]);
        try (org.apache.pdfbox.pdmodel.PDDocument document = org.apache.pdfbox.Loader.loadPDF(printed)) {
            assertEquals(2, document.getNumberOfPages());
        }
    }

    /** The context menu's Text to speech (9999029) reads the selected word aloud, by the device's speech engine. */
    @Test
    public void readsTheSelectionAloudFromTheContextMenu() throws Exception {
        WriteBufferedBitmapEditorActivity editor = edit(WriteViewerTest.docx("speech.docx", 2));
        android.content.ComponentName engineApp = new android.content.ComponentName("example.tts", "example.tts.Engine");
        shadowOf(editor.getPackageManager()).addServiceIfNotPresent(engineApp);
        android.content.IntentFilter speaks = new android.content.IntentFilter(android.speech.tts.TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        speaks.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(editor.getPackageManager()).addIntentFilterForService(engineApp, speaks);
        WriteEditorObjectsTest.longPress(editor, 2);
        android.speech.tts.TextToSpeech speech = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        WriteEditorObjectsTest.press(editor, 9999029);
        assertEquals("Paragraph", shadowOf(speech).getLastSpokenText());
    }
}
