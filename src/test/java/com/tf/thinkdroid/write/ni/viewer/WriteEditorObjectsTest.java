/*
 * Drives the word processor editor through its objects (tables, table styles, the Styles page,
 * notes, charts, free drawing and hyperlinks), each on a document generated for the test, opened
 * in the viewer and switched to the editor. Every step acts as a user would: MotionEvents are
 * dispatched, popup and context menu items are clicked, and Robolectric's main looper is idled so
 * that posted work and delayed menus run. Results are read from the engine's text, ranges and
 * status, from the pixels of drawn pages and windows, and from .docx copies saved and reread with
 * Apache POI. The static helpers find, press, longPress, pressMenuItem and pickTab are also called
 * from WriteEditorTest.
 */
package com.tf.thinkdroid.write.ni.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tf.thinkdroid.write.ni.editor.WriteBufferedBitmapEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The word processor editor's objects and popups, each on a document made for it and opened from the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WriteEditorObjectsTest {

    @Before
    public void thisTestsFolders() throws Exception {
        // Runs WriteViewerTest's own setup, so these tests start from the same folders as the
        // viewer's tests and its docx, documents and open helpers work here.
        new WriteViewerTest().thisTestsFolders();
    }

    /** The popup shown by the object's own tab button, laid out: its tab of the given id picked as a finger does. */
    static com.tf.thinkdroid.spopup.v2.BasePopupView pickTab(com.tf.thinkdroid.spopup.v2.BasePopupView popup, int tabId) {
        ((android.view.ViewGroup) popup.findItem(tabId).getView()).getChildAt(1).performClick();
        // Idling runs the tab switch and layout that the click posted, so the items of the picked
        // tab exist and are shown when the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /**
     * The table context menu's Rows and columns (8888161), offered once its Select table (8888039) selected the
     * table, shows the table popup at its Rows and columns tab (8887999), whose Insert row's Below button (8888205) adds a row.
     */
    @Test
    public void theTablePopupsRowButtonAddsARow() throws Exception {
        // A three-paragraph document, already showing its pages in the editor when edit returns.
        WriteBufferedBitmapEditorActivity editor = WriteEditorTest.edit(WriteViewerTest.docx("table-popup.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        // The caret goes to the story's start, where the table is inserted.
        engine.setRange(docId, 0, 0);
        // The Insert table action with the value {2, 2} adds a table of two rows by two columns,
        // so one row added below gives the three that the end of the test expects.
        WriteEditorTest.format(editor, 8888159, new int[]{2, 2});
        com.tf.ni.Bounds table = new com.tf.ni.Bounds();
        // With the caret now inside the new table, its caret bounds locate the table on the screen
        // for the long press.
        engine.getCaretBounds(editor.getDocType(), docId, table);
        // Pressed 10 pixels in from the caret's left and 4 above its bottom, the finger lands
        // inside the table, which shows the table's context menu.
        longPress(editor.getWriteView(), table.left + 10, table.bottom - 4);
        // Select table comes first because Rows and columns is offered on the menu that follows
        // the whole table's selection.
        press(editor, 8888039);
        // The selected table's menu takes a moment to come up; 400 ms of looper time lets it show
        // before press looks through its items.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        press(editor, 8888161);
        com.tf.thinkdroid.spopup.v2.BasePopupView popup = ((com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor
                .getWriteUIManager()).getSPopupHandler().getTablePropertiesSopUp().getSPopUp();
        // The Below button of Insert row, looked up by its action id on the table popup that Rows
        // and columns opened.
        View below = popup.findItem(8888205).getView();
        assertTrue("the button is shown", below.isShown());
        // Before the click canInsertRows answers true for 3; after it, false for 3 and true for 4
        // together are how the assertion reads a table of three rows.
        assertTrue(engine.canInsertRows(docId, 3));
        below.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("three rows", !engine.canInsertRows(docId, 3) && engine.canInsertRows(docId, 4));
    }

    /**
     * The object popup's table tab (8888194, its property button 8888239 with the caret in a
     * table): its Table style (8888192) opens the style grid, whose pick (8888193) the table keeps,
     * and writes to .docx.
     */
    @Test
    public void picksATableStyleFromTheGrid() throws Exception {
        WriteBufferedBitmapEditorActivity editor = WriteEditorTest.edit(WriteViewerTest.docx("table-style.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        // The caret at the story's start, where the table goes in.
        engine.setRange(editor.getDocId(), 0, 0);
        // A two by two table through the same action the Insert page hands on; the caret stays in
        // it, which is what makes the property button open the table tab.
        WriteEditorTest.format(editor, 8888159, new int[]{2, 2});
        // The action bar's property button opens the object popup; 200 ms of looper time lets its
        // opening animation and layout run.
        WriteViewerTest.tap(editor, 8888239);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager ui = (com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor.getWriteUIManager();
        // pickTab switches to the table tab, then the Table style item is clicked, which opens the
        // style grid as a depth page of the popup.
        pickTab(ui.getSPopupHandler().getObjectPropertiesSopUp().getSPopUp(), 8888194).findItem(8888192).getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The depth page is found by the id that the UI manager gives the grid's action, and the
        // grid is that action's item on it.
        android.widget.GridView grid = (android.widget.GridView) ui.getSPopupManager()
                .getDepthContent(ui.getSPopupDepthViewId(8888193)).findItem(8888193).getView();
        assertTrue("the style grid is shown", grid.isShown());
        // performItemClick with no view calls the grid's listener as a finger's pick would;
        // position 9 is the tenth entry, whose name the engine then reports.
        grid.performItemClick(null, 9, 9);
        shadowOf(Looper.getMainLooper()).idle();

        // The engine fills the status object for the table at the caret; mTableStyle names the
        // style that the pick applied.
        com.tf.thinkdroid.write.ni.ui.TableFormatStatus status = new com.tf.thinkdroid.write.ni.ui.TableFormatStatus();
        engine.getTableFormatStatus(editor.getDocId(), status);
        assertEquals("Light Grid", status.mTableStyle);
        // Written through save as and reread with Apache POI, the first table's style id must
        // match the name the engine reported, so the pick reaches the file.
        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = WriteEditorTest.savedAsDocx(editor, "table-style-saved.docx")) {
            assertEquals("Light Grid", saved.getTables().get(0).getStyleID());
        }
    }

    /**
     * The Styles page (8888099, the Edit popup's paragraph tab) draws each title, in its style's own look, on a
     * ground where it reads at 4.5:1 (all stood on the green of a pressed tile, Heading 1 at 1.45:1), and the tile
     * under the finger on that green.
     */
    @Test
    public void theStylesPagesTitlesReadOnTheirTiles() throws Exception {
        WriteBufferedBitmapEditorActivity editor = WriteEditorTest.edit(WriteViewerTest.docx("styles-look.docx", 3));
        // Edit popup (8888239), its paragraph tab (8888060), then the Styles item (8888099), which
        // lays out the style grid in the popup.
        WriteEditorTest.popupItem(editor, 8888239, 8888060, 8888099);
        // The StyleGridView is searched for in the whole window, as it lives in the popup and not
        // in the editor's page view.
        android.widget.GridView page = ((com.tf.thinkdroid.write.ni.view.StyleGridView) find(editor.getWindow().getDecorView(),
                v -> v instanceof com.tf.thinkdroid.write.ni.view.StyleGridView)).getGridItems();
        // One shot of the whole window is taken before any touch, so each title is measured on its
        // resting ground.
        android.graphics.Bitmap shot = com.tf.thinkdroid.calc.edit.CalcEditorPopupTest.window(editor);
        for (int i = 0; i < page.getChildCount(); i++) {
            // Each grid child is a tile whose first child is the title's TextView.
            android.widget.TextView title = (android.widget.TextView) ((android.view.ViewGroup) page.getChildAt(i)).getChildAt(0);
            android.graphics.Rect drawn = new android.graphics.Rect();
            // getGlobalVisibleRect gives the title's rectangle in window coordinates, the same
            // space as the shot's pixels; a title with no visible part fails here.
            assertTrue(title.getText() + " drawn", title.getGlobalVisibleRect(drawn));
            // the title's ink, the pixel that stands out most, against its ground, the colour that most of its pixels have
            java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
            for (int y = drawn.top; y < drawn.bottom; y++) {
                for (int x = drawn.left; x < drawn.right; x++) {
                    counts.merge(shot.getPixel(x, y), 1, Integer::sum);
                }
            }
            // The ground is the colour with the highest count: of 2,000 pixels where 1,700 share
            // one colour and the rest are the letters' shades, the 1,700 win.
            int ground = java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
            // The ratio starts at 1, the lowest any pair of colours can reach, and only rises as
            // each colour is tried; the ground against itself scores 1 and changes nothing.
            double ratio = 1;
            for (int ink : counts.keySet()) {
                // The colour that stands out most against the ground stands for the title's ink,
                // so anti-aliased edge pixels of lower contrast don't pull the figure down.
                ratio = Math.max(ratio, com.fendavio.office.dislikeshow.ShowSlideShowTest.contrast(ink, ground));
            }
            // A failure prints the title and its ratio, for example "Heading 1: 1.45:1".
            assertTrue(title.getText() + ": " + ratio + ":1", ratio >= 4.5);
        }
        // a finger held on the first tile: its ground turns green
        android.graphics.Rect tile = new android.graphics.Rect();
        // The first tile's rectangle on the screen, where the finger goes down.
        page.getChildAt(0).getGlobalVisibleRect(tile);
        long time = android.os.SystemClock.uptimeMillis();
        // Only a down event is sent, 4 pixels inside the tile's left edge at its middle height, so
        // the tile is still held when the window is shot again.
        editor.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, tile.left + 4, tile.centerY(), 0));
        // The tap timeout passes so the view leaves its pre-press wait and shows itself pressed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getTapTimeout()));
        // A pixel 2 in from the tile's top-left corner, read from a fresh shot taken while the
        // finger is down.
        int pressed = com.tf.thinkdroid.calc.edit.CalcEditorPopupTest.window(editor).getPixel(tile.left + 2, tile.top + 2);
        // The pressed ground must stand at 3:1 or more against the same pixel in the shot taken
        // before the press, so the press is plainly visible.
        assertTrue(Integer.toHexString(pressed), com.fendavio.office.dislikeshow.ShowSlideShowTest.contrast(pressed, shot.getPixel(tile.left + 2, tile.top + 2)) >= 3);
    }

    /** The first view under the root (itself included) that the test accepts, or null. */
    static View find(View root, java.util.function.Predicate<View> test) {
        // Depth first with the root before its children: the outermost match is returned, and
        // among siblings the earlier child's subtree is searched first.
        if (test.test(root)) {
            return root;
        }
        // A view that is not a ViewGroup stops the loop at once, so a leaf that fails the test
        // gives null.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The insert popup (8888231): its Insert table (8888159) opens the table page, whose input is
     * given a column more than its three by three and whose OK inserts a table of that size
     * (the page's caption and OK handed an Integer parsed from the caption's text where the action takes rows and columns).
     */
    @Test
    public void insertsATableOfTheSizeSetOnTheInsertPage() throws Exception {
        WriteBufferedBitmapEditorActivity editor = WriteEditorTest.edit(WriteViewerTest.docx("table-insert.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        // The caret at the story's start, where the table is inserted.
        engine.setRange(docId, 0, 0);
        // Insert (8888231) opens the insert popup; 200 ms of looper time lets it open.
        WriteViewerTest.tap(editor, 8888231);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager ui = (com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor.getWriteUIManager();
        // Insert table on the object properties popup opens the table page as a depth page.
        ui.getSPopupHandler().getObjectPropertiesSopUp().getSPopUp().findItem(8888159).getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The page, found by the depth view id that the UI manager keeps for Insert table.
        View page = ui.getSPopupManager().getDepthContent(ui.getSPopupDepthViewId(8888159)).getView();
        // The picker's increase button carries no id to look it up by; it is found by its content
        // description, the text of this string resource.
        String increase = editor.getString(com.estrong.office.document.editor.global.R.string.sp_numberpicker_increase);
        // The first view with that description is the columns' increase, as the four columns
        // asserted below show; one press takes three to four.
        find(page, v -> increase.contentEquals(String.valueOf(v.getContentDescription()))).performClick();
        // OK is a TextView inside a clickable parent, and the parent holds the click listener, so
        // the parent is clicked.
        View ok = (View) find(page, v -> v instanceof android.widget.TextView && "OK".contentEquals(((android.widget.TextView) v).getText())).getParent();
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("a table inserted", engine.isCaretInTable(docId));
        // The caret stands in the inserted table; false at 3 and true at 4 reads as three rows, as
        // in the row test above.
        assertTrue("three rows", !engine.canInsertRows(docId, 3) && engine.canInsertRows(docId, 4));
        // The same reading for columns: false at 4 and true at 5 means four columns, one more than
        // the page started with.
        assertTrue("four columns, one more than the input's three", !engine.canInsertCols(docId, 4) && engine.canInsertCols(docId, 5));
    }

    /** A long press on the word at the offset, and the item of the id pressed on the context menu shown over it. */
    static void pressMenuItem(WriteBufferedBitmapEditorActivity editor, int offset, int id) {
        // The long press leaves the context menu shown; press then finds the item among its
        // entries.
        longPress(editor, offset);
        press(editor, id);
    }

    /** A long press on the text at the offset: the word there selected, or the caret put there, with the context menu. */
    static void longPress(WriteBufferedBitmapEditorActivity editor, int offset) {
        com.tf.ni.Bounds caret = new com.tf.ni.Bounds();
        // The range is put at the offset only to read its caret bounds; the long press then moves
        // the caret itself.
        editor.getWriteInterface().setRange(editor.getDocId(), offset, offset);
        editor.getWriteInterface().getCaretBounds(editor.getDocType(), editor.getDocId(), caret);
        // Two pixels below the caret's top keeps the press inside the line of text rather than on
        // the line above.
        longPress(editor.getWriteView(), caret.left, caret.top + 2);
    }

    /** A long press at x, y of the view, and the moment the menu it shows takes. */
    static void longPress(View view, float x, float y) {
        // Both events carry the same down time, as one gesture.
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Waits past the long-press timeout, plus 100 ms of margin, so the view's long-press
        // callback fires while the finger is down.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        // The up event's time is the clock after the wait, so the gesture lasts as long as the
        // press was held.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The menu shows after a short delay; 400 ms of looper time lets it appear before callers
        // look for its items.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    /** Presses the item of the id on the context menu shown, as a finger does. */
    static void press(AbstractWriteActivity editor, int id) {
        View pressed = null;
        // Every item of the menu now shown is scanned; if two carry the id, the later one is kept.
        for (Object item : editor.getWriteUIManager().getContextMenuHandler().getContextMenu().getCurrentMenu().getItems()) {
            pressed = ((View) item).getId() == id ? (View) item : pressed;
        }
        // A missing or disabled item fails here with its id named, rather than as a null pointer
        // on the click.
        assertTrue("the context menu offers " + id, pressed != null && pressed.isEnabled());
        pressed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Page 1 drawn a pixel a point (612 x 792). */
    static android.graphics.Bitmap page(AbstractWriteActivity editor) {
        // 612 by 792 pixels at one pixel a point: 8.5 by 11 inches at 72 points an inch.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(612, 792, android.graphics.Bitmap.Config.ARGB_8888);
        // Page index 0 is drawn to fill the bitmap's whole width and height.
        editor.getWriteInterface().drawPage(editor.getDocId(), bitmap, 0, 612, 792);
        return bitmap;
    }

    /**
     * The text context menu's Footnote (8888107) and Endnote (8888108) on words of a one-page
     * document: each puts its numbered mark after the word, the footnote drawn in the page's foot
     * (below its bottom margin's top, 720 points), the endnote below the text.
     */
    @Test
    public void insertsAFootnoteAndAnEndnoteFromTheContextMenu() throws Exception {
        WriteBufferedBitmapEditorActivity editor = WriteEditorTest.edit(WriteViewerTest.docx("notes.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        // The story's length before any note, read from its first 1,000 characters; the endnote
        // later goes five characters before this end.
        int length = engine.getText(docId, 0, 1000).length();
        // Rows 722 to 792, the foot below the bottom margin's top at 720, hold no text yet, so
        // text found there later is the footnote's.
        assertTrue(!WriteViewerTest.hasText(page(editor), 722, 792));

        // The long press at offset 2 selects the first word, 'Paragraph'; Footnote puts its mark
        // after it.
        pressMenuItem(editor, 2, 8888107);
        // The first 12 characters: 'Paragraph' (9), the mark's object character (1), then ' 1'
        // (2), so the mark sits right after the word.
        assertEquals("Paragraph" + com.tf.thinkdroid.write.engine.EngineObject.OBJECT + " 1", engine.getText(docId, 0, 12));
        android.graphics.Bitmap footnote = page(editor);
        assertTrue("the footnote at the page's foot", WriteViewerTest.hasText(footnote, 722, 792));
        // Scanning up from row 719 finds the lowest row that has text above the foot: the end of
        // the body text on the page.
        int textEnd = 719;
        while (!WriteViewerTest.hasText(footnote, textEnd, textEnd + 1)) {
            textEnd--;
        }

        // length - 5 lies in the story's last words, measured before the footnote's mark was
        // added.
        pressMenuItem(editor, length - 5, 8888108);
        // Each note adds one object character, so the story is two longer.
        assertEquals(length + 2, engine.getText(docId, 0, 1000).length());
        // The endnote is drawn between the body's end, 2 rows below it, and 720, above the foot.
        assertTrue("the endnote below the text", WriteViewerTest.hasText(page(editor), textEnd + 2, 720));
    }

    /**
     * A chart of the type picked in the insert popup's chart types (R.id.act_insert_chart, as the
     * chooser hands it): made with the chart editor's sample data and drawn; its Edit data
     * (R.id.act_chart_edit_data) opens the calc part's data grid on that data, whose answer the
     * chart then draws.
     */
    @Test
    public void insertsAChartAndEditsItsDataInTheGrid() throws Exception {
        WriteBufferedBitmapEditorActivity editor = WriteEditorTest.edit(WriteViewerTest.docx("chart.docx", 3));
        // The caret at the story's start, where the chart goes in.
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 0);
        android.graphics.Bitmap before = page(editor);
        // Insert popup (8888231), its tab 8888236, then the chart item, which opens the page of
        // chart types.
        WriteEditorTest.popupItem(editor, 8888231, 8888236, com.estrong.office.document.editor.global.R.id.insert_chart_view_id);
        // The chart type whose grid value is 1, picked at its position in ChartStyles' list.
        WriteEditorTest.pick(editor, com.estrong.office.document.editor.global.R.id.insert_chart_view_id,
                WriteEditorTest.position(com.tf.thinkdroid.calcchart.widget.ChartStyles.getChartTypeItems(), 1));
        android.graphics.Bitmap chart = page(editor);
        assertTrue("the chart drawn", !before.sameAs(chart));

        // Range 0 to 1 selects the chart, the object at the first character, so the engine's
        // active shape info is the chart's.
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 1);
        // The long press on the chart's box shows its menu, whose Edit data starts the grid
        // activity for a result.
        WriteEditorTest.pressShapeMenuItem(editor, editor.getWriteInterface().getActiveShapeInfo(editor.getDocId()),
                com.estrong.office.document.editor.global.R.id.act_chart_edit_data);
        // Robolectric records the grid's intent instead of starting it; the test plays the grid
        // and answers it.
        org.robolectric.shadows.ShadowActivity.IntentForResult grid = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("com.tf.thinkdroid.calcchart.gridcontrol.GridControlActivity", grid.intent.getComponent().getClassName());
        // The chart's data travels as a parcelable under the key gridControl; cells[1][1] is the
        // cell the assertion names as the sample's first value.
        com.tf.thinkdroid.calcchart.gridcontrol.view.data.GridControlSheetInfo data = grid.intent.getParcelableExtra("gridControl");
        assertEquals("the sample's first value", "4.3", data.cells[1][1]);
        // The same object, edited in place, goes back as the grid's answer.
        data.cells[1][1] = "40";
        // RESULT_OK with the data under the same key; the chart redraws from it, so the page
        // differs from the one drawn before.
        shadowOf(editor).receiveResult(grid.intent, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("gridControl", data));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the chart drawn with the value edited", !chart.sameAs(page(editor)));
    }

    /**
     * Free drawing (8888216) with a red pen: two strokes drawn through the window on the pad over the page, which stays
     * shown with the strokes as they are drawn; the drawing ended by Done stands in the document at the caret, drawn in
     * its colour, and is saved in the .docx as a picture, which the reopened file draws.
     */
    @Test
    public void aFreeDrawingsStrokeStandsInTheDocument() throws Exception {
        WriteBufferedBitmapEditorActivity editor = WriteEditorTest.edit(WriteViewerTest.docx("free-drawing.docx", 3));
        // The pen colour preference is set before free drawing starts, so the drawing's pen is red
        // from its first stroke.
        android.preference.PreferenceManager.getDefaultSharedPreferences(editor).edit()
                .putInt("write_pref_freedraw_line_color", android.graphics.Color.RED).commit();
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 0);
        // Insert popup (8888231), its tab 8888236, then Free drawing (8888216).
        WriteEditorTest.popupItem(editor, 8888231, 8888236, 8888216);
        int[] page = new int[2];
        // The page view's position in the window; strokes are offset by it because the events go
        // to the window's root view.
        editor.getWriteView().getLocationInWindow(page);
        assertTrue("the page shows while drawing", editor.getWriteView().isShown());
        long time = android.os.SystemClock.uptimeMillis();
        // One stroke: down 100 pixels right of the page's left edge, a move to 200, up at 300.
        int[][] points = {{android.view.MotionEvent.ACTION_DOWN, 100}, {android.view.MotionEvent.ACTION_MOVE, 200}, {android.view.MotionEvent.ACTION_UP, 300}};
        // Two strokes, 400 and 500 pixels below the page's top.
        for (int y : new int[] {400, 500}) {
            for (int[] point : points) {
                // All events share one time stamp; each stroke is down, move, up in that order.
                editor.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, point[0], page[0] + point[1], page[1] + y, 0));
            }
        }
        View window = editor.getWindow().getDecorView();
        // The whole window is drawn into a bitmap, so the pad and the page under it are seen
        // together, as on screen.
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(shown));
        assertTrue("the strokes shown as they are drawn", WriteEditorTest.hasColour(shown, android.graphics.Color.RED));
        // the drawing bar's Done
        WriteEditorTest.tap(editor.getWindow().getDecorView().findViewById(editor.getResources().getIdentifier("action_mode_close_button", "id", "android")));
        assertTrue("the page shows", editor.getWriteView().isShown());

        // Done hands the pad's shapes to the document: none are left on the pad.
        assertEquals("the pad is empty", 0, ((com.tf.thinkdroid.write.ni.view.WriteScribblePadHandler) editor.getScribblePadHandler()).getShapes().length);
        // More than 40 red pixels on page 1 as the engine draws it: the drawing now lives in the
        // document.
        assertTrue("the strokes drawn in red", red(page(editor)) > 40);
        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = WriteEditorTest.savedAsDocx(editor, "free-drawing-saved.docx")) {
            assertEquals("the drawing saved as a picture", 1, saved.getAllPictures().size());
        }
        // The saved copy opened again in the viewer; its page 1 must still carry the red drawing.
        assertTrue("the reopened drawing drawn in red", red(page(WriteViewerTest.open(new java.io.File(WriteViewerTest.documents(), "free-drawing-saved.docx")))) > 40);
    }

    /**
     * A pen change in the middle of a free drawing: two black strokes, the pen popup's red swatch, a red stroke and
     * Done leave every stroke in the document, the black drawing and the red one, both saved.
     */
    @Test
    public void aPenChangeKeepsTheStrokesDrawnBeforeIt() throws Exception {
        WriteBufferedBitmapEditorActivity editor = WriteEditorTest.edit(WriteViewerTest.docx("pen-change.docx", 3));
        // Black is the pen at first; the popup's swatch changes it before the last stroke.
        android.preference.PreferenceManager.getDefaultSharedPreferences(editor).edit()
                .putInt("write_pref_freedraw_line_color", android.graphics.Color.BLACK).commit();
        editor.getWriteInterface().setRange(editor.getDocId(), 0, 0);
        WriteEditorTest.popupItem(editor, 8888231, 8888236, 8888216);
        View window = editor.getWindow().getDecorView();
        int[] page = new int[2];
        editor.getWriteView().getLocationInWindow(page);
        long time = android.os.SystemClock.uptimeMillis();
        int[][] points = {{android.view.MotionEvent.ACTION_DOWN, 100}, {android.view.MotionEvent.ACTION_MOVE, 200}, {android.view.MotionEvent.ACTION_UP, 300}};
        // Strokes at 400 and 500 are drawn in black; before the third, at 300, the pen changes.
        for (int y : new int[] {400, 500, 300}) {
            if (y == 300) {
                // the bar's pen popup, and its red swatch; the red stroke drawn above the popup
                WriteEditorTest.tap(window.findViewById(com.estrong.office.document.editor.global.R.id.freedrawpopup));
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                String colour = editor.getString(com.estrong.office.document.editor.global.R.string.sp_pen_color);
                // The visible view described as the pen colour is found; its parent's fourth child
                // (index 3) is the swatch tapped.
                WriteEditorTest.tap(((android.view.ViewGroup) find(window, v -> v.isShown() && colour.contentEquals(String.valueOf(
                        v.getContentDescription()))).getParent()).getChildAt(3));
            }
            for (int[] point : points) {
                window.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, point[0], page[0] + point[1], page[1] + y, 0));
            }
        }
        // The action mode's close button ends the drawing.
        WriteEditorTest.tap(window.findViewById(editor.getResources().getIdentifier("action_mode_close_button", "id", "android")));

        String object = String.valueOf(com.tf.thinkdroid.write.engine.EngineObject.OBJECT);
        // Two object characters before 'Paragraph': the strokes before the pen change and the one
        // after stand as two drawings, 2 + 9 = 11 characters read.
        assertEquals("the black drawing and the red one", object + object + "Paragraph", editor.getWriteInterface().getText(editor.getDocId(), 0, 11));
        // A lower bar than the first drawing test's 40, as only one of the three strokes is red.
        assertTrue("the red stroke drawn", red(page(editor)) > 20);
        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = WriteEditorTest.savedAsDocx(editor, "pen-change-saved.docx")) {
            // One picture per drawing in the saved file.
            assertEquals(2, saved.getAllPictures().size());
        }
    }

    /** The red pixels of the bitmap. */
    static int red(android.graphics.Bitmap drawn) {
        int red = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                int pixel = drawn.getPixel(x, y);
                // A pixel counts when its red channel is over 160 and its green under 100:
                // 0xffff0000 counts, 0xff808080 does not; blue is not looked at.
                red += android.graphics.Color.red(pixel) > 160 && android.graphics.Color.green(pixel) < 100 ? 1 : 0;
            }
        }
        return red;
    }

    /** The link's Open hyperlink (8888222) sends its address to the browser; the hyperlink dialog (8888220) on it edits the address. */
    @Test
    public void aHyperlinkIsOpenedAndEdited() throws Exception {
        WriteBufferedBitmapEditorActivity editor = WriteEditorTest.edit(WriteViewerTest.docx("link-open.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        // The first nine characters, 'Paragraph', become a link.
        engine.setRange(docId, 0, 9);
        engine.insertHyperlink(editor.getDocType(), docId, true, "http://example.com/first", null, null);
        // The caret inside the link, at offset 2.
        engine.setRange(docId, 2, 2);
        // Empties Robolectric's queue of started activities, so the next one read is the browser's
        // and not one an earlier step started.
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // what the opening started
        }

        // A resolver entry for a view intent on exactly this address, so the editor finds an app
        // to hand the link to.
        android.content.pm.ResolveInfo browserApp = new android.content.pm.ResolveInfo();
        browserApp.activityInfo = new android.content.pm.ActivityInfo();
        browserApp.activityInfo.packageName = "browser";
        browserApp.activityInfo.name = "Browser";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new android.content.Intent(
                android.content.Intent.ACTION_VIEW, android.net.Uri.parse("http://example.com/first")), browserApp);
        // A long press on the linked word, then Open hyperlink.
        pressMenuItem(editor, 2, 8888222);
        android.content.Intent browser = shadowOf(editor).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/first", browser.getDataString());

        // A long press on the same word, then the hyperlink dialog, whose URL field shows the
        // link's address.
        pressMenuItem(editor, 2, 8888220);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        android.widget.EditText url = dialog.findViewById(com.estrong.office.document.editor.global.R.id.hyperlink_url_text);
        assertEquals("http://example.com/first", url.getText().toString());
        url.setText("http://example.com/second");
        // The positive button applies the edited address.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The caret is put back inside the link before its info is read.
        engine.setRange(docId, 2, 2);
        assertEquals("http://example.com/second", engine.getHyperlinkInfo(editor.getDocType(), docId, false).data);
        // The link's text is unchanged; only its address changed.
        assertEquals("Paragraph 1", engine.getText(docId, 0, 11));

        // a mail link with nothing after its colon is named invalid
        engine.setRange(docId, 19, 25);
        engine.insertHyperlink(editor.getDocType(), docId, true, "mailto:", null, null);
        // Opening it at offset 21, inside that range, shows an alert with the invalid-address
        // message rather than starting an app.
        pressMenuItem(editor, 21, 8888222);
        assertEquals(editor.getString(com.estrong.office.document.editor.global.R.string.write_mas_invalid_hyperlink_address),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
