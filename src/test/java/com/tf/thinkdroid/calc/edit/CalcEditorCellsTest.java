/*
 * Drives the spreadsheet editor under Robolectric through its cell work: formulas typed or built
 * with the function wizard, references into another sheet, error toasts, inserting and deleting
 * rows, columns and cells, row and column sizes, and autofill by dragging. Each test opens an
 * editor through CalcEditorTest's helpers, acts on its views, menus and dialogs, and reads the
 * outcome back from the active CVSheet. The private helpers tap cells at their screen place, pick
 * items in list dialogs and fill size dialogs. Each of them drains the main looper with idle, so
 * the sheet is settled before it is read.
 */
package com.tf.thinkdroid.calc.edit;

import static com.tf.thinkdroid.calc.edit.CalcEditorTest.idle;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.openEditor;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.select;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorTest;
import com.tf.cvcalc.doc.CVSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's cell jobs: formulas, inserting and deleting, sizes, autofill; each from the viewer's Edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcEditorCellsTest {

    /**
     * Reuses CalcEditorTest's per-test setup through a throwaway instance, since that setup is an
     * instance method.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        new CalcEditorTest().forgetFileProviderRoots();
    }

    /**
     * Gives the cell's text as the input box would show it, such as "=B1*2" for a formula rather
     * than its value; the cell must exist, since getCell gives null for an empty one, as the tests
     * below assert.
     */
    private static String formula(CVSheet sheet, int row, int col) {
        return sheet.getCell(row, col).getEditText(sheet.getBook());
    }

    /**
     * Reads the latest toast's message by casting its view to a TextView, so it fits only toasts
     * built with such a view.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Taps an item of the cell's menu whose dialog offers a list, and picks an item. */
    private static void pick(CalcEditorActivity editor, int row, int col, int action, int item) {
        CalcEditorTest.cellMenuItem(editor, row, col, action);
        // clickOnItem chooses by position in the dialog's list, so item 1 is the second choice;
        // the tests use it to shift cells down or up.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void entersFormulasByHandAndWithTheWizard() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = select(editor, 0, 2);
        type(editor, "=B1*2");
        // 25 means B1 holds 12.5 in the workbook openEditor loads; the worked numbers further on
        // build on that.
        assertEquals(25.0, sheet.getNumericValue(0, 2), 0);
        // its dependent follows a new value
        select(editor, 0, 1);
        // The dependent is recomputed with no extra call: 10 * 2 gives C1 its 20.
        type(editor, "10");
        assertEquals(20.0, sheet.getNumericValue(0, 2), 0);
        // C2 tapped, the wizard's SUM starts its input, D2 tapped goes in as a reference, the rest is typed
        select(editor, 1, 3);
        type(editor, "5");
        // C2 is chosen by a touch on the pane, as a user would choose it, before the wizard opens
        // for it.
        tap(editor, 1, 2);
        editor.findViewById(R.id.calc_btn_func_wizard).performClick();
        idle();
        ExpandableListView list = editor.findViewById(R.id.calc_func_list_view);
        list.expandGroup(0);
        // SUM's index in Calculator.FUNCTIONS is used as its child index in group 0, so the test
        // relies on that group listing every function in the same order.
        int sum = java.util.Arrays.asList(com.tf.calc.doc.formula.calculation.Calculator.FUNCTIONS).indexOf("SUM");
        // performItemClick on an ExpandableListView takes a flat position, so the packed child
        // position is converted first; group 0 was expanded so that the child has one.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, sum));
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, sum, false, null, list), flat, 0);
        idle();
        assertEquals("=SUM(", editor.getEditText().getText().toString());
        // With the input box open on "=SUM(", a tap on D2 adds its reference at the cursor instead
        // of moving the edit to D2.
        tap(editor, 1, 3);
        editor.getEditText().append(",C1)");
        CalcEditorTest.tapView(editor, editor.findViewById(R.id.calc_btn_input));
        assertEquals("=SUM(D2,C1)", formula(sheet, 1, 2));
        // D2's 5 plus C1's 20 from above gives 25.
        assertEquals(25.0, sheet.getNumericValue(1, 2), 0);
        // or found by its name in the wizard's search list
        tap(editor, 2, 2);
        editor.findViewById(R.id.calc_btn_func_wizard).performClick();
        idle();
        EditText search = editor.findViewById(R.id.calc_find_edit_box);
        search.requestFocus();
        // The search box gets focus before its text is set; "VLO" must leave VLOOKUP as the first
        // row of the found list, which is clicked at position 0.
        search.setText("VLO");
        ListView found = editor.findViewById(R.id.calc_find_list_view);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // No idle runs after the click, so the input box is expected to change within the click
        // itself.
        assertEquals("=VLOOKUP(", editor.getEditText().getText().toString());
    }

    @Test
    public void putsACellOfAnotherSheetInAFormulaByItsName() throws Exception {
        CalcEditorActivity editor = CalcEditorSheetsTest.openSheets();
        CVSheet prices = editor.getBook().getActiveSheet();
        tap(editor, 0, 2);
        editor.getEditText().requestFocus();
        // The edit is started by writing "=" straight into the focused input box with the cursor
        // after it, so the cell tapped next goes in as a reference.
        editor.getEditText().setText("=");
        editor.getEditText().setSelection(1);
        // Total's tab, then its A1 (=Prices!B1*2) tapped, goes in after Total's name
        CalcEditorSheetsTest.tap(CalcEditorSheetsTest.tabs(editor), 1);
        idle();
        tap(editor, 0, 0);
        // The reference carries the sheet's name because the tapped cell is on a sheet other than
        // the one being edited.
        assertEquals("=Total!A1", editor.getEditText().getText().toString());
        editor.getEditText().append("+1");
        CalcEditorTest.tapView(editor, editor.findViewById(R.id.calc_btn_input));
        assertEquals("=Total!A1+1", formula(prices, 0, 2));
        // Total's A1 is 25 here, so adding 1 gives 26.
        assertEquals(26.0, prices.getNumericValue(0, 2), 0);
        // back on Prices, the input box shows C1's formula once
        assertEquals("=Total!A1+1", editor.getEditText().getText().toString());
    }

    @Test
    public void reportsBadFormulasAndCircularReferences() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = select(editor, 0, 2);
        // The unclosed parenthesis makes the formula invalid: a toast reports it and C1 gets no
        // cell at all, so nothing is written when the formula fails.
        type(editor, "=SUM(B1");
        assertEquals(editor.getString(R.string.calc_msg_formula_invalid), toast());
        assertEquals(null, sheet.getCell(0, 2));
        // A formula naming its own cell is, unlike the invalid one, still stored; only a toast
        // warns of the circle.
        type(editor, "=C1+1");
        assertEquals(editor.getString(R.string.calc_msg_formula_circular_ref), toast());
        assertEquals("=C1+1", formula(sheet, 0, 2));
        // with the circle in the book, a cell cut and pasted leaves its place
        select(editor, 2, 0);
        type(editor, "7");
        CalcEditorTest.cellMenuItem(editor, 2, 0, R.id.calc_act_cut);
        CalcEditorTest.cellMenuItem(editor, 4, 0, R.id.calc_act_paste);
        // A5 shows 7 and A3 shows nothing, so the cut moved the cell rather than copying it.
        assertEquals("7", sheet.getDisplayValue(4, 0));
        assertEquals("", sheet.getDisplayValue(2, 0));
    }

    @Test
    public void insertsAndDeletesRowsColumnsAndCells() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = select(editor, 1, 2);
        // Freeze panes is set while C2 is selected; the undo below must bring the frozen row back
        // to 1.
        ShowEditorTest.tap(editor, R.id.calc_menu_freeze_panes);
        type(editor, "=B1*2");
        // Inserting at row 0 moves C2's formula to C3 and its reference from B1 to B2.
        CalcEditorTest.headerMenuItem(editor, true, 0, R.id.calc_act_insert_row);
        assertEquals("=B2*2", formula(sheet, 2, 2));
        // undone, nothing stays in the row that the shift had filled, and the freeze line (row 1,
        // moved down by the insert) is back
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        assertEquals(null, sheet.getCell(2, 2));
        assertEquals(1, sheet.getFrozenRow());
        CalcEditorTest.step(editor, R.id.calc_act_redo);
        // Inserting column 0 moves the formula from C3 to D3 and its reference from B2 to C2,
        // where the 12.5 now sits, so it still gives 25.
        CalcEditorTest.headerMenuItem(editor, false, 0, R.id.calc_act_insert_column);
        assertEquals("=C2*2", formula(sheet, 2, 3));
        assertEquals(25.0, sheet.getNumericValue(2, 3), 0);
        // B2's cells shift down one: C2 (the value) goes to C3 under the formula's reference
        pick(editor, 1, 2, R.id.calc_act_insert_cells, 1);
        assertEquals("=C3*2", formula(sheet, 2, 3));
        // Deleting C2 with the second choice shifts the cells below it up, so the value is back in
        // C2 and the reference follows it.
        pick(editor, 1, 2, R.id.calc_act_delete_cells, 1);
        assertEquals("=C2*2", formula(sheet, 2, 3));
        // Deleting row 0 and then column 0 takes both shifts back: the formula returns to C2 as
        // =B1*2.
        CalcEditorTest.headerMenuItem(editor, true, 0, R.id.calc_act_delete_row);
        CalcEditorTest.headerMenuItem(editor, false, 0, R.id.calc_act_delete_column);
        assertEquals("=B1*2", formula(sheet, 1, 2));
        assertEquals(25.0, sheet.getNumericValue(1, 2), 0);
    }

    @Test
    public void insertsAndDeletesCellsBesideFilledColumns() throws Exception {
        org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
        org.apache.poi.xssf.usermodel.XSSFSheet columns = wb.createSheet("Columns");
        // Rows 1 to 6 of columns A, B and D each hold their own name, such as "D3" at row 2,
        // column 3, while column C stays empty. Each row is looked up before it is created because
        // the inner loop visits it three times.
        for (int row = 0; row < 6; row++)
            for (int col : new int[] {0, 1, 3})
                (columns.getRow(row) != null ? columns.getRow(row) : columns.createRow(row)).createCell(col)
                        .setCellValue("ABCD".charAt(col) + "" + (row + 1));
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "columns.xlsx");
        // try-with-resources closes the stream before openEditor reads the file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            wb.write(out);
        }
        CalcEditorActivity editor = openEditor(file);
        CVSheet sheet = editor.getBook().getActiveSheet();
        // B3 and the cells under it shift down one; A and D stay
        pick(editor, 2, 1, R.id.calc_act_insert_cells, 1);
        assertEquals("", sheet.getDisplayValue(2, 1));
        assertEquals("B3", sheet.getDisplayValue(3, 1));
        assertEquals("B6", sheet.getDisplayValue(6, 1));
        assertEquals("D4", sheet.getDisplayValue(3, 3));
        // deleted, shifting up, they are back
        pick(editor, 2, 1, R.id.calc_act_delete_cells, 1);
        assertEquals("B3", sheet.getDisplayValue(2, 1));
        assertEquals("B6", sheet.getDisplayValue(5, 1));
        assertEquals("D6", sheet.getDisplayValue(5, 3));
    }

    @Test
    public void sizesHidesAndAutofitsRowsAndColumns() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = editor.getBook().getActiveSheet();
        // the row's menu's height shows the row's points
        assertEquals("15.0", size(editor, true, R.id.calc_act_row_height, "40"));
        assertEquals(40, sheet.getRowHeightPoints(0), 0.5);
        size(editor, false, R.id.calc_act_column_width, "30");
        // The width set by 30 is kept to show that autofit makes the column narrower again.
        int wide = sheet.getColumns().getColWidth(0);
        // autofit brings both back to the text's size
        CalcEditorTest.headerMenuItem(editor, false, 0, R.id.calc_act_autofit_col);
        CalcEditorTest.headerMenuItem(editor, true, 0, R.id.calc_act_autofit_row);
        assertTrue(sheet.getColumns().getColWidth(0) < wide);
        assertTrue(sheet.getRowHeightPoints(0) < 40);
        CalcEditorTest.headerMenuItem(editor, true, 0, R.id.calc_act_hide_row);
        CalcEditorTest.headerMenuItem(editor, false, 0, R.id.calc_act_hide_column);
        assertTrue(sheet.isRowHidden(0) && sheet.isColumnHidden(0));
        // the menu of a row (column) among the rows (columns) selected around the hidden one
        sheet.getSelection().select(new com.tf.spreadsheet.doc.CellRange(0, 0, 1, sheet.getMaxCol()));
        CalcEditorTest.headerMenuItem(editor, true, 1, R.id.calc_act_unhide_row);
        sheet.getSelection().select(new com.tf.spreadsheet.doc.CellRange(0, 0, sheet.getMaxRow(), 1));
        CalcEditorTest.headerMenuItem(editor, false, 1, R.id.calc_act_unhide_column);
        assertFalse(sheet.isRowHidden(0) || sheet.isColumnHidden(0));
        // a width of 0 hides the column, and one undo shows it again
        size(editor, false, R.id.calc_act_column_width, "0");
        assertTrue(sheet.isColumnHidden(0));
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        assertFalse(sheet.isColumnHidden(0));
    }

    /** Sets the first row's height or column's width in the dialog of its menu's item; gives what the dialog showed first. */
    private static String size(CalcEditorActivity editor, boolean row, int action, String value) {
        CalcEditorTest.headerMenuItem(editor, row, 0, action);
        // The size prompt is fetched as the latest dialog, and its value field and OK button are
        // reached through it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.calc_row_column_size);
        // The shown value is read before it is overwritten, so callers can check the current size.
        String shown = input.getText().toString();
        input.setText(value);
        // The positive button applies the value; idle lets it take effect before the caller reads
        // the sheet.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return shown;
    }

    /**
     * Sends one single-pointer event straight to the pane, with x and y in the pane's own
     * coordinates and the same down and event time.
     */
    private static void touch(android.view.View pane, int action, float x, float y) {
        long time = android.os.SystemClock.uptimeMillis();
        pane.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private static void tap(CalcEditorActivity editor, int row, int col) {
        com.tf.thinkdroid.calc.view.CalcSheetView state = editor.getBookView2().scrollState;
        android.view.View pane = editor.getBookView2().getActiveSheetView();
        // The touch lands 5 pixels in from the cell's left and top as columnX and rowY give them,
        // so it falls inside the cell and not on its border.
        touch(pane, android.view.MotionEvent.ACTION_DOWN, state.columnX(col) + 5, state.rowY(row) + 5);
        touch(pane, android.view.MotionEvent.ACTION_UP, state.columnX(col) + 5, state.rowY(row) + 5);
        // past the double tap's wait
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        idle();
    }

    @Test
    public void autofillsASeriesByDraggingFromTheSelection() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = select(editor, 0, 2);
        type(editor, "1");
        select(editor, 1, 2);
        // C1 holds 1 and C2 holds 3, a series with a step of 2.
        type(editor, "3");
        // C1:C2 is selected directly on the model, so autofill starts from both cells.
        sheet.getSelection().select(new com.tf.spreadsheet.doc.CellRange(0, 2, 1, 2));
        CalcEditorTest.popupItem(editor, R.id.calc_act_tools_menu, R.id.calc_act_autofill);
        // from C2 down to C4
        com.tf.thinkdroid.calc.view.CalcSheetView state = editor.getBookView2().scrollState;
        android.view.View pane = editor.getBookView2().getActiveSheetView();
        float x = state.columnX(2) + 5;
        // The drag starts on C2, the last cell of the selection, and moves one row at a time down
        // to C4, keeping column C's x.
        touch(pane, android.view.MotionEvent.ACTION_DOWN, x, state.rowY(1) + 5);
        touch(pane, android.view.MotionEvent.ACTION_MOVE, x, state.rowY(2) + 5);
        touch(pane, android.view.MotionEvent.ACTION_MOVE, x, state.rowY(3) + 5);
        touch(pane, android.view.MotionEvent.ACTION_UP, x, state.rowY(3) + 5);
        idle();
        // The step of 2 carries on: C3 gets 5 and C4 gets 7, and C5 stays empty because the finger
        // lifted at C4.
        assertEquals(5.0, sheet.getNumericValue(2, 2), 0);
        assertEquals(7.0, sheet.getNumericValue(3, 2), 0);
        assertEquals(null, sheet.getCell(4, 2));
        // The mode that the tools item turned on is off again after a single drag.
        assertFalse(editor.getBookView2().autoFillMode);
        // one undo takes the series back
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        assertEquals(null, sheet.getCell(3, 2));
    }
}
