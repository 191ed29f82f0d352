package com.tf.thinkdroid.calc.edit;

import static com.tf.thinkdroid.calc.edit.CalcEditorTest.idle;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.openEditor;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

import com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper;
import com.tf.thinkdroid.spopup.v2.item.DeletableItem;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.TextItem2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The editor's cell formats (job 14) and conditional formats (job 15), from the format popup's items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcEditorFormatTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        new CalcEditorTest().forgetFileProviderRoots();
    }

    /** Runs an item of the format popup with the value it hands over (null for a button). */
    private static void run(CalcEditorActivity editor, int actionId, Object selected) {
        ActionExtras extras = new ActionExtras();
        if (selected != null)
            Action.setExtraSelected(extras, selected);
        editor.runAction(actionId, extras);
        idle();
    }

    @Test
    public void setsFontAlignmentIndentAndWrap() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = select(editor, 0, 0);
        run(editor, R.id.calc_act_font_name, "Courier New");
        run(editor, R.id.calc_act_font_size, Float.valueOf(14));
        run(editor, R.id.calc_act_font_plus, null);
        run(editor, R.id.calc_act_font_italic, null);
        run(editor, R.id.calc_act_font_underline, null);
        run(editor, R.id.calc_act_font_color, Integer.valueOf(0xff0000ff));
        FontFormat font = sheet.getCellFormat(0, 0).font;
        assertEquals("Courier New", font.name);
        assertEquals(15f, font.size, 0);
        assertTrue(font.italic);
        assertEquals(FontFormat.UNDERLINE_SINGLE, font.underline);
        assertEquals(0xff0000ff, font.color);
        // the second press takes italic off again
        run(editor, R.id.calc_act_font_italic, null);
        assertFalse(sheet.getCellFormat(0, 0).font.italic);
        run(editor, R.id.calc_act_align_right, null);
        run(editor, R.id.calc_act_align_top, null);
        run(editor, R.id.calc_act_align_indent_increase, null);
        run(editor, R.id.calc_act_align_indent_increase, null);
        run(editor, R.id.calc_act_align_indent_decrease, null);
        run(editor, R.id.calc_act_align_wrap, null);
        CellFormat format = sheet.getCellFormat(0, 0);
        assertEquals(CellFormat.ALIGN_RIGHT, format.horizontalAlignment);
        assertEquals(CellFormat.VALIGN_TOP, format.verticalAlignment);
        assertEquals(1, format.indent);
        assertTrue(format.wrapText);
        run(editor, R.id.calc_act_align_indent, Integer.valueOf(4));
        assertEquals(4, sheet.getCellFormat(0, 0).indent);
        // one undo takes the last change back
        editor.runAction(R.id.calc_act_undo, null);
        idle();
        assertEquals(1, sheet.getCellFormat(0, 0).indent);
    }

    @Test
    public void fillsBordersMergesAndUnmerges() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = editor.getBook().getActiveSheet();
        sheet.getSelection().select(new CellRange(0, 0, 1, 1));
        run(editor, R.id.calc_act_pattern_bg, Integer.valueOf(0xffffff00));
        assertEquals(1, sheet.getCellFormat(1, 1).fillPattern);
        assertEquals(0xffff00, sheet.getCellFormat(1, 1).fillColor);
        run(editor, R.id.calc_act_border_style_thick, null);
        run(editor, R.id.calc_act_border_outer, null);
        // the outline in the style picked: left and top of the first cell, right and bottom of the last
        assertArrayEquals(new byte[] { 3, 0, 3, 0 }, sheet.getCellFormat(0, 0).borders);
        assertArrayEquals(new byte[] { 0, 3, 0, 3 }, sheet.getCellFormat(1, 1).borders);
        // merging cells that hold more than one value asks first; OK keeps the first value only
        run(editor, R.id.calc_act_merge, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(sheet.mergeTable.getMergedRange(1, 1));
        assertEquals("Apples", sheet.getDisplayValue(0, 0));
        assertEquals("", sheet.getDisplayValue(0, 1));
        // the same item on the merged cells unmerges them
        run(editor, R.id.calc_act_merge, null);
        assertNull(sheet.mergeTable.getMergedRange(1, 1));
    }

    /** A tap on a text item of the popup: its action, then the popup's handlers. */
    private static void tap(Object item) throws Exception {
        java.lang.reflect.Method click = TextItem2.class.getDeclaredMethod("onItemClick");
        click.setAccessible(true);
        click.invoke(item);
        idle();
    }

    /** Whether the cell is painted red, the rule's fill, with the selection away from it. */
    private static boolean red(CalcEditorActivity editor, int row, int col) {
        select(editor, 0, 0);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
        editor.getWindow().getDecorView().draw(new android.graphics.Canvas(bitmap));
        int[] at = new int[2];
        editor.getBookView().getLocationInWindow(at);
        java.awt.Point p = editor.getBookView().getCellLocation(row, col, null);
        int pixel = bitmap.getPixel(at[0] + p.x + 3, at[1] + p.y + 3);
        return android.graphics.Color.red(pixel) > 200 && android.graphics.Color.green(pixel) < 80;
    }

    @Test
    public void addsEditsAndRemovesAConditionalRule() throws Exception {
        org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
        org.apache.poi.xssf.usermodel.XSSFSheet values = wb.createSheet("Values");
        values.createRow(0).createCell(1).setCellValue(12.5);
        values.createRow(1).createCell(1).setCellValue(5);
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "values.xlsx");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            wb.write(out);
        }
        CalcEditorActivity editor = CalcEditorTest.openEditor(file);
        // the format page: a red fill, then its done button makes the format
        run(editor, R.id.calc_act_conditional_formatting_format_background_color, Integer.valueOf(0xffff0000));
        run(editor, R.id.calc_act_conditional_formatting_format_done, null);
        // the rule page's done button: B1:B2 greater than 10
        ActionExtras page = new ActionExtras();
        page.put("range", "$B$1:$B$2");
        page.put("operator", Integer.valueOf(4));
        page.put("value1", "10");
        editor.runAction(R.id.calc_act_conditional_formatting_edit_done, page);
        idle();
        assertTrue(red(editor, 0, 1));
        assertFalse(red(editor, 1, 1));
        // the manage list shows it; a row picked is edited: less than 10
        CalcPopupMenuHelper menus = editor.getEditorState().popupController.getMenuHelper();
        tap(menus.mainMenu.findItem(R.id.calc_act_conditional_formatting_manage));
        ListItemPanel list = (ListItemPanel) menus.depthMenu.getContent(menus.itemIds[102]).findItemById(menus.itemIds[104]);
        assertEquals(1, list.getItemCount());
        list.setSelectedIndex(0);
        editor.runAction(R.id.calc_act_conditional_formatting_manage, null);
        run(editor, R.id.calc_act_conditional_formatting_format_done, null);
        page.put("operator", Integer.valueOf(5));
        editor.runAction(R.id.calc_act_conditional_formatting_edit_done, page);
        idle();
        assertEquals(1, editor.getBook().getActiveSheet().conditionalFormats.formats.size());
        assertFalse(red(editor, 0, 1));
        assertTrue(red(editor, 1, 1));
        // the row's remove button takes the rule away
        tap(menus.mainMenu.findItem(R.id.calc_act_conditional_formatting_manage));
        java.lang.reflect.Field rows = ListItemPanel.class.getDeclaredField("items");
        rows.setAccessible(true);
        ((DeletableItem) ((java.util.List) rows.get(list)).get(0)).removeListener.onRemove(0);
        idle();
        assertTrue(editor.getBook().getActiveSheet().conditionalFormats.formats.isEmpty());
        assertFalse(red(editor, 1, 1));
    }
}
