/*
 * Robolectric tests that drive the calc editor's Edit popup the way a user would, by clicking
 * views found inside its items, and then check the result on the active sheet: its CellFormat,
 * merge table, display values, conditional formats or drawn pixels. The package-private helpers
 * valuePick, swatch and step first switch the popup to a tab through CalcEditorTest.popupTab and
 * then click a view of an item found by its id. Each helper and click ends in idle(), so the work
 * the click queues has run before the next assertion reads the sheet. The tests share no state:
 * each opens its own editor, and the @Before step resets what CalcEditorTest resets.
 */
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
import com.fendavio.office.dislikeshow.ShowEditorTest;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;

import com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The editor's cell formats and conditional formats, from the format popup's items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcEditorFormatTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Runs CalcEditorTest's own setup method on a throwaway instance, so editors opened here
        // start from the same state as in that class.
        new CalcEditorTest().forgetFileProviderRoots();
    }

    /** Taps the value that the number picker of the action shows on the Edit popup's tab, then the value at the position on the page it opens. */
    static void valuePick(CalcEditorActivity editor, int tabId, int actionId, int position) {
        CalcEditorTest.popupTab(editor, tabId);
        CalcPopupMenuHelper menus = editor.getEditorState().popupController.getMenuHelper();
        // The picker is the first AdapterView found depth first inside the item's view. Clicking
        // its currently selected position leaves the value as it is and opens the depth page of
        // values.
        android.widget.AdapterView<?> shown = find(menus.mainMenu.findItem(actionId).getView(), android.widget.AdapterView.class);
        assertTrue(shown.isShown());
        shown.performItemClick(shown.getSelectedView(), shown.getSelectedItemPosition(), 0);
        idle();
        // The depth menu's current content is the page that the previous click opened. The
        // position indexes that page's adapter and is passed without a view.
        find(menus.depthMenu.getContent(menus.depthMenu.getCurrentContentId()).getView(),
                android.widget.AdapterView.class).performItemClick(null, position, 0);
        idle();
    }

    /** Taps the swatch at the index of the colour row of the action on the Edit popup's tab. */
    static void swatch(CalcEditorActivity editor, int tabId, int actionId, int index) {
        CalcEditorTest.popupTab(editor, tabId);
        // getChildAt returns null for an index out of range, so a wrong index fails at the isShown
        // assertion with a NullPointerException.
        android.view.View swatch = ((android.view.ViewGroup) editor.getEditorState().popupController.getMenuHelper()
                .mainMenu.findItem(actionId).getView()).getChildAt(index);
        assertTrue(swatch.isShown());
        swatch.performClick();
        idle();
    }

    /** Taps a step button of a number picker on the Edit popup's tab, shown and enabled as a user finds it. */
    static void step(CalcEditorActivity editor, int tabId, int actionId) {
        CalcEditorTest.popupTab(editor, tabId);
        android.view.View button = editor.getEditorState().popupController.getMenuHelper().mainMenu.findItem(actionId).getView();
        // Requiring enabled as well as shown means a button greyed out at a limit fails the test
        // rather than being clicked to no effect.
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
        idle();
    }

    @Test
    public void setsFontAlignmentIndentAndWrap() throws Exception {
        CalcEditorActivity editor = openEditor();
        // select returns the sheet with cell (0,0) selected, and every format read below is that
        // cell's.
        CVSheet sheet = select(editor, 0, 0);
        // the font row's list, the size's page of values (14)
        CalcEditorTest.pagePick(editor, 0, 6, 1);
        // Position 5 on the size page followed by one press of plus yields the 15 asserted below.
        valuePick(editor, 0, R.id.calc_act_font_size, 5);
        step(editor, 0, R.id.calc_act_font_plus);
        CalcEditorTest.popupItem(editor, 0, R.id.calc_act_font_italic);
        CalcEditorTest.popupItem(editor, 0, R.id.calc_act_font_underline);
        // Swatch 0 of the font colour row is expected to be the colour resource default_color1.
        swatch(editor, 0, R.id.calc_act_font_color, 0);
        FontFormat font = sheet.getCellFormat(0, 0).font;
        assertEquals("Courier New", font.name);
        assertEquals(15f, font.size, 0);
        assertTrue(font.italic);
        assertEquals(FontFormat.UNDERLINE_SINGLE, font.underline);
        assertEquals(editor.getResources().getColor(R.color.colorview_calc_default_color1), font.color);
        // the second press takes italic off again
        CalcEditorTest.popupItem(editor, 0, R.id.calc_act_font_italic);
        assertFalse(sheet.getCellFormat(0, 0).font.italic);
        CalcEditorTest.popupItem(editor, 0, R.id.calc_act_align_right);
        CalcEditorTest.popupItem(editor, 0, R.id.calc_act_align_top);
        // From the unset indent of 0, two increases and one decrease go 0, 1, 2, 1, which gives
        // the 1 asserted below.
        step(editor, R.id.calc_act_cell_format_menu, R.id.calc_act_align_indent_increase);
        step(editor, R.id.calc_act_cell_format_menu, R.id.calc_act_align_indent_increase);
        step(editor, R.id.calc_act_cell_format_menu, R.id.calc_act_align_indent_decrease);
        // Wrap lives on the tools tab, so each item is reached through the tab that holds it.
        CalcEditorTest.popupItem(editor, R.id.calc_act_tools_menu, R.id.calc_act_align_wrap);
        CellFormat format = sheet.getCellFormat(0, 0);
        assertEquals(CellFormat.ALIGN_RIGHT, format.horizontalAlignment);
        assertEquals(CellFormat.VALIGN_TOP, format.verticalAlignment);
        assertEquals(1, format.indent);
        assertTrue(format.wrapText);
        // the indent's page of values: 4
        valuePick(editor, R.id.calc_act_cell_format_menu, R.id.calc_act_align_indent, 4);
        assertEquals(4, sheet.getCellFormat(0, 0).indent);
        // one undo takes the last change back
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        assertEquals(1, sheet.getCellFormat(0, 0).indent);
    }

    @Test
    public void fillsBordersMergesAndUnmerges() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = editor.getBook().getActiveSheet();
        // Selects the four cells from (0,0) to (1,1). The checks on (1,1) below test the far
        // corner of that block.
        sheet.getSelection().select(new CellRange(0, 0, 1, 1));
        // back on the question that merging cells of more than one value asks leaves them apart, and the fill after it undoes alone
        CalcEditorTest.popupItem(editor, R.id.calc_act_tools_menu, R.id.calc_act_merge);
        // Backing out of the question leaves no merged range at the far corner.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        assertNull(sheet.mergeTable.getMergedRange(1, 1));
        swatch(editor, R.id.calc_act_cell_format_menu, R.id.calc_act_pattern_bg, 3);
        // The undo removes only the fill, and fillPattern 0 means no fill at all.
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        assertEquals(0, sheet.getCellFormat(1, 1).fillPattern);
        swatch(editor, R.id.calc_act_cell_format_menu, R.id.calc_act_pattern_bg, 3);
        assertEquals(1, sheet.getCellFormat(1, 1).fillPattern);
        // getColor returns ARGB with the alpha in the top byte, while fillColor holds the RGB part
        // only. Masking with 0xffffff makes, for example, 0xffRRGGBB compare as 0xRRGGBB.
        assertEquals(editor.getResources().getColor(R.color.colorview_calc_default_color4) & 0xffffff, sheet.getCellFormat(1, 1).fillColor);
        // the border style row's page: thick
        CalcEditorTest.pagePick(editor, R.id.calc_act_cell_format_menu, 77, 3);
        CalcEditorTest.popupItem(editor, R.id.calc_act_cell_format_menu, R.id.calc_act_border_outer);
        // the outline in the style picked: left and top of the first cell, right and bottom of the last
        assertArrayEquals(new byte[] { 3, 0, 3, 0 }, sheet.getCellFormat(0, 0).borders);
        assertArrayEquals(new byte[] { 0, 3, 0, 3 }, sheet.getCellFormat(1, 1).borders);
        // merging cells that hold more than one value asks first; OK keeps the first value only
        CalcEditorTest.popupItem(editor, R.id.calc_act_tools_menu, R.id.calc_act_merge);
        // The positive button's handler runs on the looper, so idle() comes before the merge table
        // is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(sheet.mergeTable.getMergedRange(1, 1));
        assertEquals("Apples", sheet.getDisplayValue(0, 0));
        // The second cell of the first row is blank once the merge keeps only the first value.
        assertEquals("", sheet.getDisplayValue(0, 1));
        // the same item on the merged cells unmerges them
        CalcEditorTest.popupItem(editor, R.id.calc_act_tools_menu, R.id.calc_act_merge);
        // Merge acts as a toggle: on a selection that is already merged it removes the merged
        // range.
        assertNull(sheet.mergeTable.getMergedRange(1, 1));
    }

    @Test
    public void keepsWhatIsTypedInATextCellAsText() throws Exception {
        CalcEditorActivity editor = openEditor();
        // Cell (1,0) is selected, and the number format, typed text and type are all read from it.
        CVSheet sheet = select(editor, 1, 0);
        // Edit, the cell tab's format row, then Text on the formats' page
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        CalcPopupMenuHelper popup = editor.getEditorState().popupController.getMenuHelper();
        // These items are reached through positions in the helper's itemIds array rather than
        // resource ids, so reordering that array breaks these lookups.
        click(((android.view.ViewGroup) popup.mainMenu.findItemById(popup.itemIds[1]).getView()).getChildAt(1));
        click(popup.mainMenu.findItemById(popup.itemIds[30]).getView());
        click(popup.depthMenu.getContent(popup.itemIds[31]).findItem(R.id.calc_act_num_text).getView());
        // "@" is the spreadsheet number format code for text.
        assertEquals("@", sheet.getCellFormat(1, 0).numberFormat);
        // With the text format set, typing "007" keeps its leading zeros and the cell's type is
        // text, as the next asserts check.
        CalcEditorTest.type(editor, "007");
        assertEquals("007", sheet.getDisplayValue(1, 0));
        assertEquals(com.tf.spreadsheet.doc.Cell.TYPE_TEXT, (int) sheet.getCell(1, 0).getType());
    }

    /** The first view of the type in the view's tree, depth first. */
    public static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        // Pre-order: the view itself is tested before its children. Callers dereference the result
        // directly, so a view that is missing fails with a NullPointerException.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static void click(android.view.View view) {
        view.performClick();
        // Lets the click's queued work finish before the caller reads any state.
        idle();
    }

    /** Whether the cell is painted red, the rule's fill, with the selection away from it. */
    private static boolean red(CalcEditorActivity editor, int row, int col) {
        // Moving the selection to (0,0) keeps its highlight off the cells the tests probe, which
        // are (0,1) and (1,1).
        select(editor, 0, 0);
        // 720 by 1280 pixels is the configured screen of 360 by 640 dp at xhdpi's factor of 2.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
        editor.getWindow().getDecorView().draw(new android.graphics.Canvas(bitmap));
        int[] at = new int[2];
        editor.getBookView().getLocationInWindow(at);
        java.awt.Point p = editor.getBookView().getCellLocation(row, col, null);
        // getCellLocation gives the cell's corner inside the BookView, and adding the BookView's
        // window offset maps it into the bitmap. Three pixels in keeps the sample off the grid
        // lines.
        int pixel = bitmap.getPixel(at[0] + p.x + 3, at[1] + p.y + 3);
        // Red above 150 with green below 80 accepts the rule's red fill but rejects white or grey
        // ground.
        return android.graphics.Color.red(pixel) > 150 && android.graphics.Color.green(pixel) < 80;
    }

    @Test
    public void locksUnlocksAndHidesACellFromItsProtectionPage() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = select(editor, 0, 0);
        // the popup's cell tab: Cell protection opens the page of the cell's boxes, Locked ticked as a cell starts
        CalcPopupMenuHelper menus = editor.getEditorState().popupController.getMenuHelper();
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        // The first Button inside the cell-format item is the one that switches the popup to the
        // cell tab.
        click(find(menus.mainMenu.findItem(R.id.calc_act_cell_format_menu).getView(), android.widget.Button.class));
        click(menus.mainMenu.findItemById(menus.itemIds[128]).getView());
        com.tf.thinkdroid.spopup.v2.DepthContent page = menus.depthMenu.getContent(menus.itemIds[129]);
        assertTrue(page.getView().isShown());
        android.view.View locked = page.findItem(R.id.calc_act_cell_lock).getView();
        // A new cell starts locked, so the page's Locked box opens ticked.
        assertTrue(find(locked, android.widget.CheckBox.class).isChecked());
        // a tap unlocks the cell, the next locks it again; Hidden hides its formula
        click(locked);
        // Each tap on the Locked row toggles the cell's lock, and the format is read back after
        // every tap.
        assertFalse(sheet.getCellFormat(0, 0).isLocked());
        click(locked);
        assertTrue(sheet.getCellFormat(0, 0).isLocked());
        click(page.findItem(R.id.calc_act_cell_hidden).getView());
        assertTrue(sheet.getCellFormat(0, 0).isHidden());
    }

    @Test
    public void addsEditsAndRemovesAConditionalRule() throws Exception {
        // The workbook is built with POI: B1 holds 12.5 and B2 holds 5 (row 0 and row 1, column
        // 1). It is written to the app's files dir and opened from there.
        org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
        org.apache.poi.xssf.usermodel.XSSFSheet values = wb.createSheet("Values");
        values.createRow(0).createCell(1).setCellValue(12.5);
        values.createRow(1).createCell(1).setCellValue(5);
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "values.xlsx");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            wb.write(out);
        }
        CalcEditorActivity editor = CalcEditorTest.openEditor(file);
        // CellRange(0,1,1,1) covers B1:B2, the range the rule page is expected to prefill as
        // $B$1:$B$2.
        editor.getBook().getActiveSheet().getSelection().select(new CellRange(0, 1, 1, 1));
        // the popup's cell tab: a red fill, then New rule opens the rule page with B1:B2 in it
        CalcPopupMenuHelper menus = editor.getEditorState().popupController.getMenuHelper();
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        click(find(menus.mainMenu.findItem(R.id.calc_act_cell_format_menu).getView(), android.widget.Button.class));
        swatch(editor, 0, R.id.calc_act_conditional_formatting_format_background_color, 2);
        click(menus.mainMenu.findItemById(menus.itemIds[106]).getView());
        com.tf.thinkdroid.spopup.v2.DepthContent rule = menus.depthMenu.getContent(menus.itemIds[107]);
        android.view.View page = rule.getView();
        assertTrue(page.isShown());
        android.widget.EditText range = find(page, android.widget.EditText.class);
        assertEquals("$B$1:$B$2", range.getText().toString());
        // greater than 10, bold
        android.widget.ListView operators = find(page, android.widget.ListView.class);
        // Position 4 of the operator list is taken here as "greater than"; position 5 below is
        // "less than".
        operators.performItemClick(null, 4, 0);
        find(rule.findItemById(menus.itemIds[110]).getView(), android.widget.EditText.class).setText("10");
        click(rule.findItem(R.id.calc_act_conditional_formatting_format_bold).getView());
        // format_done closes the format part and edit_done then commits the rule. Both are needed
        // before the sheet shows anything.
        click(rule.findItem(R.id.calc_act_conditional_formatting_format_done).getView());
        click(rule.findItem(R.id.calc_act_conditional_formatting_edit_done).getView());
        // With "greater than 10", B1 at 12.5 is painted red and B2 at 5 is not.
        assertTrue(red(editor, 0, 1));
        assertFalse(red(editor, 1, 1));
        java.util.List<com.tf.cvcalc.doc.ConditionalFormat> formats = editor.getBook().getActiveSheet().conditionalFormats.formats;
        assertTrue(formats.get(0).rules.get(0).bold);
        // the manage list's row picked, after New rule cleared the page, opens the page with the
        // rule's values: then less than 10
        click(menus.mainMenu.findItemById(menus.itemIds[106]).getView());
        android.view.View manage = menus.mainMenu.findItem(R.id.calc_act_conditional_formatting_manage).getView();
        click(manage);
        android.widget.ListView rows = find(menus.depthMenu.getContent(menus.itemIds[102]).getView(), android.widget.ListView.class);
        // The manage list holds one row, for the single rule added above.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        idle();
        assertTrue(page.isShown());
        assertEquals("10", find(rule.findItemById(menus.itemIds[110]).getView(), android.widget.EditText.class).getText().toString());
        operators.performItemClick(null, 5, 0);
        click(rule.findItem(R.id.calc_act_conditional_formatting_format_done).getView());
        click(rule.findItem(R.id.calc_act_conditional_formatting_edit_done).getView());
        // Editing replaces the rule in place, so the format count stays at 1.
        assertEquals(1, formats.size());
        assertFalse(red(editor, 0, 1));
        // With "less than 10" the result flips: B1 at 12.5 is no longer red, while B2 at 5 now is.
        assertTrue(red(editor, 1, 1));
        // the row's remove button takes the rule away
        click(manage);
        // The remove button is the first ImageView of a row view built fresh from the list's
        // adapter for position 0.
        click(find(rows.getAdapter().getView(0, null, rows), android.widget.ImageView.class));
        assertTrue(formats.isEmpty());
        // With the rule gone, B2 returns to its unfilled look.
        assertFalse(red(editor, 1, 1));
    }
}
