/*
 * Sorts a small sheet through the editor's tools menu and its autofilter, then checks that column
 * B's formulas move with their rows and have their references rewritten. Sorted order puts numbers
 * before text. Undo brings back the original rows. A range holding a merged region of a different
 * size is refused. Each test writes its workbook with POI and opens it with
 * CalcEditorTest.openEditor.
 */
package com.tf.thinkdroid.calc.edit;

import static org.junit.Assert.assertEquals;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorTest;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The editor's sort (SortAction through CalcSheet.sort and CellSorter). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcEditorSortTest {

    /** Column A: 30, 10, pear, 20; column B: =A1*2, =A2*2, 1, =A4+1 (and A6:B6 merged when asked). */
    private static CalcEditorActivity open(boolean merged) throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet s = wb.createSheet("Data");
        // Row 5 is left empty and row 6 holds only "x", so the merge and a sort down to row 6 have
        // cells to cover.
        Object[][] cells = { { 30, "A1*2" }, { 10, "A2*2" }, { "pear", 1 }, { 20, "A4+1" }, {}, { "x" } };
        for (int r = 0; r < cells.length; r++) {
            org.apache.poi.xssf.usermodel.XSSFRow row = s.createRow(r);
            for (int c = 0; c < cells[r].length; c++) {
                Object v = cells[r][c];
                // Integers become numbers. A String in column B becomes a formula, written without
                // "=", and any other String becomes text, so B3's 1 stays a plain number.
                if (v instanceof Integer)
                    row.createCell(c).setCellValue((Integer) v);
                else if (c == 1)
                    row.createCell(c).setCellFormula((String) v);
                else
                    row.createCell(c).setCellValue((String) v);
            }
        }
        // The merge covers A6:B6, which lies inside the sort range only when lastRow is 5.
        if (merged)
            s.addMergedRegion(new CellRangeAddress(5, 5, 0, 1));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sort.xlsx");
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream even if the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        return CalcEditorTest.openEditor(file);
    }

    private static CVSheet sortRows(CalcEditorActivity editor, int lastRow) {
        CVSheet sheet = editor.getBook().getActiveSheet();
        // The selection spans rows 0 to lastRow across columns A and B. The ascending sort acts on
        // it.
        sheet.getSelection().select(new CellRange(0, 0, lastRow, 1));
        CalcEditorTest.popupItem(editor, R.id.calc_act_tools_menu, R.id.calc_act_sort_horizontal_asc);
        return sheet;
    }

    @Test
    public void sortsRowsWithTheirFormulasFollowingTheirRows() throws Exception {
        CalcEditorActivity editor = open(false);
        CVSheet sheet = sortRows(editor, 3);
        // Sorted order is 10, 20, 30, then pear. The old =A2*2 row is now row 1 as =A1*2 = 20, and
        // the old =A4+1 row is now row 2 as =A2+1 = 21.
        assertEquals(10, sheet.getNumericValue(0, 0), 0);
        assertEquals("=A1*2", sheet.getCell(0, 1).getEditText(sheet.getBook()));
        assertEquals(20, sheet.getNumericValue(0, 1), 0);
        assertEquals("=A2+1", sheet.getCell(1, 1).getEditText(sheet.getBook()));
        assertEquals(21, sheet.getNumericValue(1, 1), 0);
        assertEquals("=A3*2", sheet.getCell(2, 1).getEditText(sheet.getBook()));
        assertEquals(60, sheet.getNumericValue(2, 1), 0);
        assertEquals("pear", sheet.getCellValue(3, 0));
        assertEquals(1, sheet.getNumericValue(3, 1), 0);
        // one undo puts the rows and their formulas back
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        assertEquals(30, sheet.getNumericValue(0, 0), 0);
        assertEquals("=A1*2", sheet.getCell(0, 1).getEditText(sheet.getBook()));
        assertEquals("=A4+1", sheet.getCell(3, 1).getEditText(sheet.getBook()));
    }

    @Test
    public void refusesMergedCellsOfUnequalSizes() throws Exception {
        CalcEditorActivity editor = open(true);
        // Sorting down to row 6 mixes the two-cell merge with single cells. A toast reports it,
        // and the data is left in place.
        CVSheet sheet = sortRows(editor, 5);
        assertEquals(editor.getString(R.string.calc_msg_requires_identical_sized_cells),
                ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(30, sheet.getNumericValue(0, 0), 0);
        assertEquals("=A1*2", sheet.getCell(0, 1).getEditText(sheet.getBook()));
    }

    @Test
    public void autofilterTurnsOnSortsItsRowsAndTurnsOff() throws Exception {
        CalcEditorActivity editor = open(false);
        CVSheet sheet = editor.getBook().getActiveSheet();
        sheet.getSelection().select(new CellRange(0, 0, 3, 1));
        CalcEditorTest.popupItem(editor, R.id.calc_act_tools_menu, R.id.calc_act_auto_filter);
        // The filter range is the selected A1:B4, and its drop-down button is the sheet's first
        // shape.
        assertEquals(new CellRange(0, 0, 3, 1), sheet.autoFilter.getRange());
        com.tf.drawing.IShape dropDown = sheet.getShapes().get(0);
        // a tap on the drop-down button in the heading shows the filter's list, and selects no shape
        com.tf.thinkdroid.calc.CalcViewerTest.tapShape(editor, dropDown);
        assertEquals(false, dropDown.isSelected());
        // ascending, the list's first row
        editor.autoFilterList.performItemClick(null, 0, 0);
        // the sort runs in SortTask's background: idle waits for it
        CalcEditorTest.idle();
        // the rows under the heading sorted by A: 10, 20, pear; B's formulas go with their rows
        assertEquals(30, sheet.getNumericValue(0, 0), 0);
        assertEquals(10, sheet.getNumericValue(1, 0), 0);
        assertEquals("pear", sheet.getCellValue(3, 0));
        assertEquals("=A3+1", sheet.getCell(2, 1).getEditText(sheet.getBook()));
        assertEquals(21, sheet.getNumericValue(2, 1), 0);
        // The same menu item turns the filter off, removing it and its drop-down shape.
        CalcEditorTest.popupItem(editor, R.id.calc_act_tools_menu, R.id.calc_act_auto_filter);
        assertEquals(null, sheet.autoFilter);
        assertEquals(0, sheet.getShapes().size());
    }
}
