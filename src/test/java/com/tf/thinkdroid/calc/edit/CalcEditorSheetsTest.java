/*
 * Drives the spreadsheet editor under Robolectric through its sheet tab bar, cell menus,
 * right-to-left toggle and preferences, then checks both the tab bar and the workbook model. Each
 * test builds a three-sheet workbook with POI and opens it through CalcEditorTest.openEditor. Taps
 * are synthetic MotionEvents sent to the widget, and after each one the main looper is advanced so
 * posted work runs, including double-tap, long-press and popup handling. names and sheets print
 * the same text form, so comparing them checks that the tab bar and the book agree after every
 * change. Colour and placement checks draw a view into a bitmap and read its pixels.
 */
package com.tf.thinkdroid.calc.edit;

import static com.tf.thinkdroid.calc.edit.CalcEditorTest.idle;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.openEditor;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorTest;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.edit.tab.EditorTabWidget;
import com.tf.thinkdroid.calc.view.tab.SheetTab;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The editor's sheet tabs, cut and format copy, clearing, right to left and the keyboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcEditorSheetsTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Runs CalcEditorTest's own setup on a fresh instance, so each test here starts from the
        // same file provider state as that class's tests.
        new CalcEditorTest().forgetFileProviderRoots();
    }

    /** Prices (Apples, 12.5), Total (=Prices!B1*2) and Notes. */
    static CalcEditorActivity openSheets() throws Exception {
        // Total!A1 names Prices, so it reads 12.5 * 2 = 25 and can show whether references follow
        // a rename. Notes is left empty.
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet prices = wb.createSheet("Prices");
        prices.createRow(0).createCell(0).setCellValue("Apples");
        prices.getRow(0).createCell(1).setCellValue(12.5);
        wb.createSheet("Total").createRow(0).createCell(0).setCellFormula("Prices!B1*2");
        wb.createSheet("Notes");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sheets.xlsx");
        // The parent directory is created in case it is not there yet, so the write below does not
        // fail.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        return openEditor(file);
    }

    /**
     * Every test reads the tab bar through the editor state.
     */
    static EditorTabWidget tabs(CalcEditorActivity editor) {
        return editor.getEditorState().getTabWidget();
    }

    /** The tab bar's names, hidden ones in brackets, the selected one starred. */
    private static String names(EditorTabWidget tabs) {
        // For example, after tapping the second tab this gives "Prices Total* Notes". The trim
        // only drops the space left after the last name.
        StringBuilder names = new StringBuilder();
        for (SheetTab tab : tabs.getTabs())
            names.append(tab.hidden ? "[" + tab.name + "]" : tab.name).append(tab == tabs.getSelectedTab() ? "* " : " ");
        return names.toString().trim();
    }

    private static String sheets(CVBook book) {
        // Builds the same text as names, but from the model: CVBook's hidden flags and active
        // sheet index take the place of the tabs' flags and the selected tab.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < book.getSheetCount(); i++)
            names.append(book.getSheet(i).isHidden() ? "[" + book.getSheet(i).getName() + "]" : book.getSheet(i).getName())
                    .append(i == book.getActiveSheetIndex() ? "* " : " ");
        return names.toString().trim();
    }

    /** A finger put down and lifted on the shown tab at index. */
    static void tap(EditorTabWidget tabs, int index) {
        SheetTab tab = tabs.getTabs().get(index);
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t and the up follows 40 ms later, so the touch reads as
        // a short tap rather than a hold. y of 10 places it near the top of the strip.
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, tab.bounds.centerX(), 10, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, tab.bounds.centerX(), 10, 0));
        // Fifty milliseconds runs what the tap posted, yet stays short enough that two calls in a
        // row can still count as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The tab bar as drawn. */
    private static Bitmap draw(EditorTabWidget tabs) {
        // The widget must already be laid out. Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether dark pixels lie in the top h rows of the image between x0 and x1. */
    private static boolean ink(Bitmap image, int x0, int x1, int h) {
        // The scan stops at the first pixel whose red channel is under 100, so light backgrounds
        // do not count as ink. An empty span or h of 0 gives false.
        for (int x = x0; x < x1; x++)
            for (int y = 0; y < h; y++)
                if (android.graphics.Color.red(image.getPixel(x, y)) < 100)
                    return true;
        return false;
    }

    /** A tap on the selected tab opens the sheet popup; the item of that action is pressed. */
    private static void popupItem(EditorTabWidget tabs, int actionId) {
        // The popup opens only from the tab that is already selected. The extra 500 ms lets it be
        // shown before the latest popup window is looked up.
        tap(tabs, tabs.getTabs().indexOf(tabs.getSelectedTab()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The action is found by id inside the latest popup's content view and clicked. idle then
        // runs the work the click queued.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(actionId).performClick();
        idle();
    }

    @Test
    public void switchesRenamesAndMovesSheetsOnTheTabs() throws Exception {
        CalcEditorActivity editor = openSheets();
        EditorTabWidget tabs = tabs(editor);
        // Prices is active on open.
        assertEquals("Prices* Total Notes", names(tabs));
        tap(tabs, 1);
        // The longer idle lets the double-tap window lapse, so the next tap is not paired with
        // this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Total", editor.getBookView().getActiveSheet().getName());
        assertEquals("Prices Total* Notes", names(tabs));
        // the selected tab is drawn white, the others grey
        Bitmap bitmap = draw(tabs);
        // Both samples are taken 4 px from the top, one 30 px inside the selected tab's left edge
        // and one 4 px inside the last tab's right edge.
        assertEquals(0xffffffff, bitmap.getPixel(tabs.getTabs().get(1).bounds.left + 30, 4));
        assertEquals(0xffd8d8d8, bitmap.getPixel(tabs.getTabs().get(2).bounds.right - 4, 4));
        // a double tap opens the rename bar; done renames the sheet and the formula naming it follows
        tap(tabs, 0);
        tap(tabs, 0);
        View done = tabs.titleField.getRootView().findViewById(R.id.calc_btn_edit_done);
        tabs.titleField.setText("total");
        // "total" differs from the existing "Total" only in case, and that alone keeps done
        // disabled.
        assertFalse(done.isEnabled());
        tabs.titleField.setText("Costs");
        done.performClick();
        idle();
        CVBook book = editor.getBook();
        assertEquals("Costs* Total Notes", names(tabs));
        assertEquals("Costs* Total Notes", sheets(book));
        // The formula's text is rewritten to the new name. Its value is still 12.5 * 2 = 25, so
        // the reference still resolves.
        assertEquals("=Costs!B1*2", book.getSheet(1).getCell(0, 0).getEditText(book));
        assertEquals(25, book.getSheet(1).getNumericValue(0, 0), 0);
        // the selected tab held and dragged to the first place moves its sheet there
        tap(tabs, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int x = tabs.getTabs().get(2).bounds.centerX();
        long t = SystemClock.uptimeMillis();
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Holding 700 ms before any move lets the long press start a drag instead of a scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // x of 20 falls inside the first tab. Dropping there puts Notes first, and it stays
        // selected.
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 20, 10, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 20, 10, 0));
        idle();
        assertEquals("Notes* Costs Total", sheets(book));
        assertEquals(names(tabs), sheets(book));
    }

    @Test
    public void addsInsertsCopiesAndDeletesSheets() throws Exception {
        CalcEditorActivity editor = openSheets();
        EditorTabWidget tabs = tabs(editor);
        CVBook book = editor.getBook();
        // the add button drawn after the last tab adds a sheet at the end
        draw(tabs);
        long t = SystemClock.uptimeMillis();
        int x = tabs.getTabs().get(2).bounds.right + 20;
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The new sheet goes at the end as the fourth sheet, named Sheet4, and Prices stays
        // active.
        assertEquals("Prices* Total Notes Sheet4", sheets(book));
        assertEquals(names(tabs), sheets(book));
        // Total is selected so that the popup actions below act on it.
        tap(tabs, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the copy of Total, after it, reads Prices as Total does
        popupItem(tabs, R.id.calc_act_tab_duplicate);
        // The copy is named "Total (2)" and placed right after its source, and the source stays
        // selected.
        assertEquals("Prices Total* Total (2) Notes Sheet4", sheets(book));
        assertEquals(names(tabs), sheets(book));
        // Prices!B1 is set to 20 straight through the model. The copy's formula still names
        // Prices, so its value becomes 20 * 2 = 40.
        book.getSheet(0).setFormula(new com.tf.spreadsheet.doc.SheetSelection(0, 1, 0, 1), "20", false, false, true, null);
        assertEquals("=Prices!B1*2", book.getSheet(2).getCell(0, 0).getEditText(book));
        assertEquals(40, book.getSheet(2).getNumericValue(0, 0), 0);
        // a new sheet after the selected one
        popupItem(tabs, R.id.calc_act_tab_insert);
        // The count grows from 5 to 6, and the tab bar still mirrors the book.
        assertEquals(6, book.getSheetCount());
        assertEquals(names(tabs), sheets(book));
        // delete asks first; yes takes Total away and shows the next sheet
        popupItem(tabs, R.id.calc_act_tab_delete);
        // The positive button is the confirmation. Nothing is removed before it is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(5, book.getSheetCount());
        // getSheet by name gives null once the sheet is gone.
        assertEquals(null, book.getSheet("Total"));
        assertEquals(names(tabs), sheets(book));
        // The tab selected after the delete is the sheet the book view shows.
        assertEquals(tabs.getSelectedTab().name, editor.getBookView().getActiveSheet().getName());
    }

    @Test
    public void hidesAndUnhidesSheets() throws Exception {
        CalcEditorActivity editor = openSheets();
        EditorTabWidget tabs = tabs(editor);
        CVBook book = editor.getBook();
        tap(tabs, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Hiding the selected Total moves the selection on to Notes. The model keeps Total in its
        // place, marked hidden.
        popupItem(tabs, R.id.calc_act_tab_hide);
        assertEquals("Prices [Total] Notes*", sheets(book));
        assertEquals("Notes", editor.getBookView().getActiveSheet().getName());
        assertEquals(names(tabs), sheets(book));
        // unhide lists the hidden sheets; the one ticked comes back and is shown
        popupItem(tabs, R.id.calc_act_tab_unhide);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is Total, the only hidden sheet. Ticking it and pressing the positive button
        // unhides it.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The unhidden sheet returns to its old place and becomes active.
        assertEquals("Prices Total* Notes", sheets(book));
        assertEquals(names(tabs), sheets(book));
    }

    @Test
    public void cutsPastesAndCopiesAFormat() throws Exception {
        CalcEditorActivity editor = openSheets();
        CVSheet sheet = editor.getBook().getActiveSheet();
        // The arguments give row then column, so A1 is cut and pasted into D1, and A1 is left
        // empty.
        CalcEditorTest.cellMenuItem(editor, 0, 0, R.id.calc_act_cut);
        CalcEditorTest.cellMenuItem(editor, 0, 3, R.id.calc_act_paste);
        assertEquals("Apples", sheet.getDisplayValue(0, 3));
        assertEquals("", sheet.getDisplayValue(0, 0));
        // the format painter: B1's bold copied onto D1, whose text stays
        select(editor, 0, 1);
        // B1 is made bold before its format is copied.
        CalcEditorTest.popupItem(editor, 0, R.id.calc_act_font_bold);
        CalcEditorTest.popupItem(editor, R.id.calc_act_cell_format_menu, R.id.calc_act_copy_format);
        select(editor, 0, 3);
        CalcEditorTest.popupItem(editor, R.id.calc_act_cell_format_menu, R.id.calc_act_paste_format);
        // Only the format moves: D1 gains bold and keeps the text pasted above.
        assertTrue(sheet.getCellFormat(0, 3).font.bold);
        assertEquals("Apples", sheet.getDisplayValue(0, 3));
    }

    @Test
    public void clearsFormatsContentsOrAll() throws Exception {
        CalcEditorActivity editor = openSheets();
        // select returns the active sheet, which the assertions read.
        CVSheet sheet = select(editor, 0, 1);
        CalcEditorTest.popupItem(editor, 0, R.id.calc_act_font_bold);
        // Clearing formats removes the bold and leaves B1's 12.5 in place.
        CalcEditorTest.popupItem(editor, R.id.calc_act_cell_format_menu, R.id.calc_act_clear_format);
        assertFalse(sheet.getCellFormat(0, 1).font.bold);
        assertEquals(12.5, sheet.getNumericValue(0, 1), 0);
        CalcEditorTest.popupItem(editor, 0, R.id.calc_act_font_bold);
        // Clearing contents does the reverse: B1's value goes and its bold stays.
        CalcEditorTest.cellMenuItem(editor, 0, 1, R.id.calc_act_clear_content);
        assertEquals("", sheet.getDisplayValue(0, 1));
        assertTrue(sheet.getCellFormat(0, 1).font.bold);
        select(editor, 0, 0);
        CalcEditorTest.popupItem(editor, 0, R.id.calc_act_font_bold);
        // Clearing all on A1 removes both its text and its bold.
        CalcEditorTest.popupItem(editor, R.id.calc_act_cell_format_menu, R.id.calc_act_clear_all);
        assertEquals("", sheet.getDisplayValue(0, 0));
        assertFalse(sheet.getCellFormat(0, 0).font.bold);
    }

    @Test
    public void laysASheetOutRightToLeftAndBack() throws Exception {
        CalcEditorActivity editor = openSheets();
        com.tf.thinkdroid.calc.view.BookView view = editor.getBookView();
        // Before the toggle the row header sits at the left edge.
        assertEquals(0, view.rowHeader.getLeft());
        // The menu item turns right to left on for the active sheet, and the same tap further down
        // turns it off.
        ShowEditorTest.tap(editor, R.id.calc_menu_arabic);
        assertTrue(editor.getBook().getActiveSheet().isRightToLeft());
        // the row header stands at the right edge, and the key row's enter moves left
        assertEquals(view.getWidth(), view.rowHeader.getRight());
        // With columns mirrored, the key row's enter key is described as moving left.
        assertEquals(editor.getString(R.string.calc_move_left),
                editor.findViewById(R.id.calc_btn_input_right).getContentDescription());
        // the tabs run from the right edge: the first sheet's, selected, is drawn white there
        EditorTabWidget tabs = tabs(editor);
        Bitmap bitmap = draw(tabs);
        // The first tab's right edge meets the widget's right edge.
        assertEquals(tabs.getWidth(), tabs.getTabs().get(0).bounds.right);
        assertEquals(0xffffffff, bitmap.getPixel(tabs.getWidth() - 30, 4));
        // indexAt maps an x back to a tab, so hit testing follows the mirrored layout too.
        assertEquals(1, tabs.indexAt(tabs.getTabs().get(1).bounds.centerX()));
        // the columns run from the right too: A1's "Apples" is drawn beside the row header, not at the
        // left edge, and a tap there selects A1
        com.tf.thinkdroid.calc.view.SheetView pane = view.getActiveSheetView();
        Bitmap cells = Bitmap.createBitmap(pane.getWidth(), pane.getHeight(), Bitmap.Config.ARGB_8888);
        pane.draw(new Canvas(cells));
        // a is column A's width and h is row 1's height, both in pixels, giving A1's box. Ink must
        // fall in the rightmost a pixels of the pane and not in the leftmost.
        int a = view.scrollState.columnWidth(0, false), h = view.scrollState.rowHeight(0, false);
        assertTrue(ink(cells, cells.getWidth() - a, cells.getWidth(), h));
        assertFalse(ink(cells, 0, a, h));
        // C3 is selected first, so that a move to column A shows the tap took effect.
        select(editor, 2, 2);
        long t = SystemClock.uptimeMillis();
        // A tap 5 px inside the pane's right edge and 5 px from the top falls in A1 once columns
        // are mirrored.
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pane.getWidth() - 5, 5, 0));
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pane.getWidth() - 5, 5, 0));
        idle();
        assertEquals(0, editor.getBook().getActiveSheet().getSelection().getActiveCol());
        ShowEditorTest.tap(editor, R.id.calc_menu_arabic);
        assertFalse(editor.getBook().getActiveSheet().isRightToLeft());
        // Turning right to left off puts the row header back at the left edge.
        assertEquals(0, view.rowHeader.getLeft());
    }

    @Test
    public void showsTheKeyBarForFormulasOrByPreference() throws Exception {
        CalcEditorActivity editor = openSheets();
        // The edit text belongs to A2, an empty cell.
        select(editor, 1, 0);
        View keyBar = editor.findViewById(R.id.calc_keybord_button_group);
        editor.getEditText().setText("Pears");
        assertEquals(View.GONE, keyBar.getVisibility());
        editor.getEditText().setText("=1+");
        // A leading "=" shows the key bar while plain text keeps it hidden.
        assertEquals(View.VISIBLE, keyBar.getVisibility());
        // the preferences' key bar box keeps it over the keyboard for text too
        ShowEditorTest.tap(editor, R.id.calc_menu_preferences);
        // The menu started the preferences screen for a result. The test builds that activity from
        // the same intent so it can tick the box.
        com.tf.thinkdroid.calc.CalcPreferences screen = org.robolectric.Robolectric.buildActivity(
                com.tf.thinkdroid.calc.CalcPreferences.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        ((android.preference.CheckBoxPreference) screen.findPreference("calc.keyBar")).setChecked(true);
        // The editor is never resumed after the box is ticked, yet the next text change already
        // shows the bar for plain text.
        editor.getEditText().setText("Pears");
        assertEquals(View.VISIBLE, keyBar.getVisibility());
    }
}
