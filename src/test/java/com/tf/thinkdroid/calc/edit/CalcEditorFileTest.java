/*
 * Robolectric tests that drive the spreadsheet editor activity through its menus, dialogs, long
 * presses and key events, then check the sheet model, the intents the editor started or the file
 * it wrote. Each test opens an editor with CalcEditorTest's openEditor, acts, and runs the main
 * looper with idle before asserting; saves are also waited for with waitSaved. Tests that save
 * first move their workbook into the documents folder with inDocuments, which also mounts a
 * primary storage volume, so Save can write in place. Save-as requests are answered through
 * answerSaveAs, and written files are read back with Apache POI or reopened in a fresh editor.
 */
package com.tf.thinkdroid.calc.edit;

import static com.tf.thinkdroid.calc.edit.CalcEditorTest.idle;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.openEditor;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.select;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.type;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowDocumentTest;
import com.fendavio.office.dislikeshow.ShowEditorTest;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/** The spreadsheet editor's file, link and menu jobs, on a workbook opened from the viewer's Edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcEditorFileTest {

    /**
     * The per-test setup is CalcEditorTest's own, run on a throwaway instance of that class, so
     * both test classes share one before-each step and a change there applies here too.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        new CalcEditorTest().forgetFileProviderRoots();
    }

    @Test
    public void addsEditsRemovesAndOpensCommentsAndLinks() throws Exception {
        CalcEditorActivity editor = openEditor();
        // select returns the active sheet after selecting row 0, column 0 (A1), so every later
        // check on comments and links reads those same coordinates.
        CVSheet sheet = select(editor, 0, 0);
        // a comment added on the cell from Insert's comment row, then taken off through the comment menu
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_insert);
        // Tapping Insert only opens the popup's image menu; the comment item is then clicked
        // through the popup controller's menu helper, so this must come after the tap.
        editor.getEditorState().popupController.getMenuHelper().imageMenu.findItem(R.id.calc_act_comment).getView().performClick();
        idle();
        assertNotNull(sheet.getCommentManager().getComment(0, 0));
        // its text typed in the shape text editor laid over it, put in by back
        editor.shapeEditText.setText("Fresh");
        // The comment's text lives in the shape text editor until back is pressed; the assertion
        // below depends on back having committed it to the comment manager.
        editor.onBackPressed();
        idle();
        assertEquals("Fresh", sheet.getCommentManager().getComment(0, 0).text);
        // the cell's menu offers Manage comment on the commented cell
        CalcEditorTest.cellMenuItem(editor, 0, 0, R.id.calc_act_manage_comment);
        // Manage comment shows a list dialog; item index 1 is the entry that removes the comment,
        // as the null check that follows shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertNull(sheet.getCommentManager().getComment(0, 0));
        // a link put on the cell from the address dialog opens its page and goes again
        CalcEditorTest.cellMenuItem(editor, 0, 0, R.id.calc_act_insert_hyperlink);
        // The address dialog is the newest AlertDialog, and its custom view is the EditText that
        // takes the link address.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("https://example.org/prices");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Querying the single-cell range of A1 must return exactly one link, so a second link on
        // the same cell would fail this.
        assertEquals(1, sheet.hyperlinks.getHyperlinks(new com.tf.spreadsheet.doc.CellRange(0, 0)).size());
        // the dialog on the linked cell shows its address
        CalcEditorTest.cellMenuItem(editor, 0, 0, R.id.calc_act_insert_hyperlink);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Insert hyperlink on a cell that already has a link opens the same dialog prefilled with
        // the stored address, so the one menu item serves for adding and editing.
        assertEquals("https://example.org/prices", ((EditText) shadowOf(dialog).getView()).getText().toString());
        // Dismissing instead of pressing the positive button leaves the stored link as it was.
        dialog.dismiss();
        // Drains every activity start recorded so far, so the next getNextStartedActivity returns
        // only what Open hyperlink starts.
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // what opening started before
        }
        CalcEditorTest.cellMenuItem(editor, 0, 0, R.id.calc_act_open_hyperlink);
        Intent opened = shadowOf(editor).getNextStartedActivity();
        // Open hyperlink starts an intent whose data is the stored address parsed as a Uri.
        assertEquals(Uri.parse("https://example.org/prices"), opened.getData());
        CalcEditorTest.cellMenuItem(editor, 0, 0, R.id.calc_act_remove_hyperlink);
        assertTrue(sheet.hyperlinks.getHyperlinks(new com.tf.spreadsheet.doc.CellRange(0, 0)).isEmpty());
    }

    @Test
    public void longPressShowsTheCellMenuAndRunsAnItem() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = editor.getBook().getActiveSheet();
        SheetView view = editor.getBookView().getActiveSheetView();
        // a long press on the first cell ("Apples") selects it and shows the cells' menu
        long time = SystemClock.uptimeMillis();
        // onLongPress is called directly with one synthetic ACTION_DOWN at view pixel (5, 5),
        // inside the top-left cell, so no gesture timing is involved.
        view.onLongPress(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        assertTrue(TFContextMenu.isAnyShowing());
        assertEquals(0, sheet.getSelection().getActiveRow());
        // The cell menu is shown as a popup window; the application shadow's latest popup is that
        // menu, and its content view holds the item views by id.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.calc_act_clear_content).performClick();
        idle();
        // Clear content leaves A1's display value as the empty string.
        assertEquals("", sheet.getDisplayValue(0, 0));
    }

    @Test
    public void longPressOnAShapeShowsTheShapeMenuAndRunsAnItem() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = editor.getBook().getActiveSheet();
        // insertAutoShape adds one shape and returns it; shapeRect gives that shape's rectangle in
        // sheet coordinates, before any scrolling is taken off.
        java.awt.Rectangle r = editor.getBookView().scrollState.shapeRect(CalcEditorShapeTest.insertAutoShape(editor, 1), false);
        // a long press on the shape keeps it selected and shows the shapes' menu, whose Delete removes it
        long time = SystemClock.uptimeMillis();
        // The press lands on the shape's centre minus pane 1's scroll offsets, turning sheet
        // coordinates into view coordinates: a shape at x 100, width 80, with scrollX[1] at 20, is
        // pressed at x 100 + 40 - 20 = 120.
        editor.getBookView().getActiveSheetView().onLongPress(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                r.x + r.width / 2 - editor.getBookView().scrollState.scrollX[1], r.y + r.height / 2 - editor.getBookView().scrollState.scrollY[1], 0));
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.calc_act_delete_shape).performClick();
        idle();
        // No shapes left shows the press reached the shape, not the cell beneath it, since only
        // the shape menu has Delete shape.
        assertEquals(0, sheet.getShapes().size());
    }

    @Test
    public void longPressOnARowHeaderSelectsTheRowAndItsMenuHidesIt() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = editor.getBook().getActiveSheet();
        BookView book = editor.getBookView();
        // the finger held on row 3's number past the long-press time
        int y = book.scrollState.rowTop(2, false) - book.scrollState.scrollY[1] + 3;
        long time = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched and no ACTION_UP, so the row header sees a finger still
        // held.
        book.rowHeader.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Advancing the main looper's clock by the system long-press timeout plus 100 ms lets the
        // header's delayed long-press work run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(TFContextMenu.isAnyShowing());
        // The long press selects the whole row, with row index 2 as the active row.
        assertTrue(sheet.getSelection().getActiveRange().isEntireRow(sheet));
        assertEquals(2, sheet.getSelection().getActiveRow());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.calc_act_hide_row).performClick();
        idle();
        assertTrue(sheet.isRowHidden(2));
        // Row 0 staying visible shows that only the selected row was hidden, not every row from
        // the top.
        assertFalse(sheet.isRowHidden(0));
    }

    /** Taps the menu's item (or presses the key of Save as PDF) and waits for the save thread that it may start. */
    private static void runAndWait(CalcEditorActivity editor, int id, boolean tap) throws Exception {
        // With tap false the id is not used: the key path always sends Alt+P, a KeyEvent with zero
        // times, no repeat and META_ALT_ON.
        if (tap)
            ShowEditorTest.tap(editor, id);
        else // Save as PDF, which no menu offers: its key, Alt+P
            editor.dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN,
                    android.view.KeyEvent.KEYCODE_P, 0, android.view.KeyEvent.META_ALT_ON));
        // The wait runs on both paths, even when the action started no save.
        waitSaved(editor);
    }

    /** Waits for the save thread that the editor may have started. */
    private static void waitSaved(CalcEditorActivity editor) throws Exception {
        // saveEnded waits for the editor's save thread; idle then runs whatever is queued on the
        // main looper, so the test asserts only after both have finished.
        ShowDocumentTest.saveEnded();
        idle();
    }

    /** The sales workbook with its column chart, in the device's documents folder on its primary storage. */
    private static File documentsChartWorkbook() throws Exception {
        // The argument "Units" becomes the chart's title, which
        // savesAsXlsxAndXlsWithItsChartAndReopens later reads back from the reopened file.
        return inDocuments(com.tf.thinkdroid.calc.CalcViewerTest.makeChartWorkbook("Units"));
    }

    /** The workbook moved into the device's documents folder on its primary storage, where Save writes it in place. */
    static File inDocuments(File made) throws Exception {
        // The target keeps the made file's name, so a test can build sibling paths such as
        // sales.bak.xlsx from it.
        File file = new File(FileUtils.getDocumentsDirectory(), made.getName());
        file.getParentFile().mkdirs();
        made.renameTo(file);
        // External storage is marked mounted and a primary volume is registered at the external
        // storage directory, so the documents folder counts as being on primary storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(), "Internal storage",
                        UserHandle.getUserHandleForUid(0), "mounted").setIsPrimary(true).build());
        // Tests open and later read the file at this new path, not at the path the workbook was
        // made at.
        return file;
    }

    /** Save, from the action bar, and the wait for the save thread. */
    static void save(CalcEditorActivity editor) throws Exception {
        ShowEditorTest.tap(editor, R.id.calc_menu_save);
        waitSaved(editor);
    }

    /**
     * Scans the shapes in order and returns the chart document of the first CVHostControlShape,
     * cast to ChartElement; returns null when the sheet has no such shape.
     */
    private static ChartElement chartOf(CVSheet sheet) {
        for (int i = 0; i < sheet.getShapes().size(); i++)
            if (sheet.getShapes().get(i) instanceof CVHostControlShape)
                return (ChartElement) ((CVHostControlShape) sheet.getShapes().get(i)).getChartDoc();
        return null;
    }

    /** The save-as screen's request that the editor made last, answered with the path chosen. */
    private static void answerSaveAs(CalcEditorActivity editor, File target) throws Exception {
        // Drains every started-for-result request and keeps the first whose action is
        // com.tf.intent.action.SAVE_AS; the ones after it are dropped.
        ShadowActivity.IntentForResult asked, last = null;
        while ((asked = shadowOf(editor).getNextStartedActivityForResult()) != null)
            if (last == null && "com.tf.intent.action.SAVE_AS".equals(asked.intent.getAction()))
                last = asked;
        // The answer is RESULT_OK with selected_dir holding the full path of the target file; if
        // no save-as request was made, last is still null and this line fails the test with a
        // NullPointerException.
        shadowOf(editor).receiveResult(last.intent, Activity.RESULT_OK, new Intent().putExtra("selected_dir", target.getPath()));
        waitSaved(editor);
    }

    @Test
    public void aNewSpreadsheetFromHomeIsSavedWhereTheSaveAsScreenPoints() throws Exception {
        com.fendavio.office.namager.HomeActivity home = com.fendavio.office.namager.Home.open();
        // Home's new-spreadsheet item starts the editor on an empty workbook that has no file yet,
        // with a default sheet name and title.
        CalcEditorActivity editor = com.fendavio.office.namager.Home.newDocument(home, R.id.menu_new_calc, CalcEditorActivity.class);
        com.tf.thinkdroid.calc.CalcViewerTest.waitLoaded(editor);
        assertEquals("Sheet1", editor.getBookView().getActiveSheet().getName());
        assertEquals("Spreadsheet1.xlsx", editor.getTitle().toString());
        select(editor, 0, 0);
        type(editor, "Budget");
        // Save asks for storage; the user allows it, and the save-as screen asks where
        runAndWait(editor, R.id.calc_menu_save, true);
        // Granting the permission lets the save go on, and the second wait covers the save flow
        // that resumes after it.
        com.fendavio.office.namager.Home.allow(editor);
        waitSaved(editor);
        // The target's folder is created because the save-as answer gives a path, and the folder
        // has to exist for the file to be written there.
        File target = new File(FileUtils.getDocumentsDirectory(), "Budget.xlsx");
        target.getParentFile().mkdirs();
        answerSaveAs(editor, target);
        // Apache POI reads the written file back, proving the typed text reached disk and not only
        // the editor's model.
        assertEquals("Budget", org.apache.poi.ss.usermodel.WorkbookFactory.create(target).getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
    }

    @Test
    public void editsAndSavesAMacroEnabledWorkbookWithItsMacros() throws Exception {
        org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook(
                org.apache.poi.xssf.usermodel.XSSFWorkbookType.XLSM);
        wb.createSheet("Macros").createRow(0).createCell(0).setCellValue("Apples");
        // setVBAProject stores these bytes as the package part /xl/vbaProject.bin, which the check
        // after saving reads back by name.
        wb.setVBAProject(new java.io.ByteArrayInputStream("macros".getBytes("UTF-8")));
        File made = new File(RuntimeEnvironment.getApplication().getFilesDir(), "macros.xlsm");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(made)) {
            wb.write(out);
        }
        // Moving the file into the documents folder lets Save write it in place, with no save-as
        // screen to answer.
        File file = inDocuments(made);
        CalcEditorActivity editor = openEditor(file);
        assertEquals("Apples", editor.getBook().getActiveSheet().getDisplayValue(0, 0));
        select(editor, 1, 0);
        type(editor, "Pears");
        save(editor);
        // saved in place, still macro-enabled, with its macros
        try (org.apache.poi.xssf.usermodel.XSSFWorkbook saved = new org.apache.poi.xssf.usermodel.XSSFWorkbook(file)) {
            assertEquals("Pears", saved.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
            assertEquals(org.apache.poi.xssf.usermodel.XSSFWorkbookType.XLSM, saved.getWorkbookType());
            // The part found by name must still hold the same bytes, decoded as UTF-8, after the
            // editor has rewritten the workbook.
            assertEquals("macros", new String(saved.getPackage().getPartsByName(java.util.regex.Pattern.compile("/xl/vbaProject.bin"))
                    .get(0).getInputStream().readAllBytes(), "UTF-8"));
        }
    }

    /** A cell that refers to another workbook, read with its value (77): Save writes the file in place, the value kept. */
    @Test
    public void savesInPlaceAWorkbookWithAnExternalReference() throws Exception {
        org.apache.poi.hssf.usermodel.HSSFWorkbook gauge = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
        gauge.createSheet("Sheet1").createRow(0).createCell(0).setCellValue(77);
        org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
        // The source workbook is registered under the name gauge.xls, which the formula below
        // refers to.
        wb.linkExternalWorkbook("gauge.xls", gauge);
        org.apache.poi.hssf.usermodel.HSSFCell link = wb.createSheet("Links").createRow(0).createCell(0);
        link.setCellFormula("'[gauge.xls]Sheet1'!A1");
        // The cached value 77 is written with the formula, so the editor can show the value
        // without the source workbook being present.
        link.setCellValue(77);
        File made = new File(RuntimeEnvironment.getApplication().getFilesDir(), "links.xls");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(made)) {
            wb.write(out);
        }
        File file = inDocuments(made);
        CalcEditorActivity editor = openEditor(file);
        assertEquals("77", editor.getBook().getActiveSheet().getDisplayValue(0, 0));
        // select(editor, 0, 1) is B1, beside the linked cell, so the edit leaves the external
        // reference untouched.
        select(editor, 0, 1);
        type(editor, "checked");
        save(editor);
        try (org.apache.poi.ss.usermodel.Workbook saved = org.apache.poi.ss.usermodel.WorkbookFactory.create(file)) {
            assertEquals(77, saved.getSheetAt(0).getRow(0).getCell(0).getNumericCellValue(), 0);
            assertEquals("checked", saved.getSheetAt(0).getRow(0).getCell(1).getStringCellValue());
        }
    }

    /** The chart's axis titles, the one read and the one set in the editor, are saved. */
    @Test
    public void savesTheChartsAxisTitles() throws Exception {
        File file = documentsChartWorkbook();
        CalcEditorActivity editor = openEditor(file);
        CVSheet sheet = editor.getBook().getActiveSheet();
        com.tf.thinkdroid.calc.CalcViewerTest.tapShape(editor, sheet.getShapes().get(0));
        // Sets the vertical axis title to Sold on the chart options page opened for the tapped
        // chart; the horizontal title, Month, comes from the file.
        CalcEditorChartTest.title(CalcEditorChartTest.openPage(editor, 201), R.id.act_axes_option_menu_vertical_axis_title, "Sold");
        // Tapping A1 moves the selection off the chart before the save.
        CalcEditorTest.tapCell(editor, 0, 0);
        save(editor);
        // The file is reopened in a new editor, so the titles are read from what was written, not
        // from the first editor's memory.
        ChartElement chart = chartOf(openEditor(file).getBook().getActiveSheet());
        // getAxisTitle takes the axis index as a byte: index 0 returns the title that was read
        // from the file, and index 1 the one set in the editor.
        assertEquals("Month", com.tf.thinkdroid.calcchart.util.ChartUtils.getAxisTitle(chart, (byte) 0));
        assertEquals("Sold", com.tf.thinkdroid.calcchart.util.ChartUtils.getAxisTitle(chart, (byte) 1));
    }

    @Test
    public void savesAsXlsxAndXlsWithItsChartAndReopens() throws Exception {
        File file = documentsChartWorkbook();
        CalcEditorActivity editor = openEditor(file);
        select(editor, 4, 0);
        type(editor, "Apr");
        // the viewer that handed the workbook over closed and let go of its file: Save writes it in place
        runAndWait(editor, R.id.calc_menu_save, true);
        // Save writes in place, so the saved file is the file that was opened.
        File saved = file;
        assertEquals("Apr", org.apache.poi.ss.usermodel.WorkbookFactory.create(saved).getSheetAt(0).getRow(4).getCell(0).getStringCellValue());
        // a change is autosaved to it when the editor, on top, is idle
        select(editor, 5, 0);
        type(editor, "May");
        // onUserInteraction notes the user's activity in the editor before the autosave is
        // triggered.
        editor.onUserInteraction();
        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
        top.topActivity = editor.getComponentName();
        // The fake running-task list puts the editor on top, because the autosave checked here
        // runs only when the editor is the top activity.
        shadowOf(editor.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.Collections.singletonList(top));
        // The next alarm scheduled with AlarmManager is fired at once by sending its
        // PendingIntent, so the test does not wait out the autosave interval.
        shadowOf(editor.getSystemService(android.app.AlarmManager.class)).peekNextScheduledAlarm().operation.send();
        idle();
        waitSaved(editor);
        assertEquals("May", org.apache.poi.ss.usermodel.WorkbookFactory.create(saved).getSheetAt(0).getRow(5).getCell(0).getStringCellValue());
        // the save-as screen offers .xls and .xlsx (.xlsm only when the workbook read can't be kept)
        assertEquals(2, editor.getSaveAsItems().length);
        runAndWait(editor, R.id.calc_menu_save_as, true);
        // The copy goes beside the original as an .xls, and WorkbookFactory reads either format
        // back.
        File copy = new File(file.getParent(), "sales.xls");
        answerSaveAs(editor, copy);
        assertEquals("Apr", org.apache.poi.ss.usermodel.WorkbookFactory.create(copy).getSheetAt(0).getRow(4).getCell(0).getStringCellValue());
        // reopened, the saved .xlsx shows the cell typed and still has its chart, with its title
        CVSheet reopened = openEditor(saved).getBook().getActiveSheet();
        assertEquals("Apr", reopened.getDisplayValue(4, 0));
        ChartElement chart = chartOf(reopened);
        assertNotNull(chart);
        assertEquals("Units", com.tf.cvchart.doc.util.ChartTitleUtil.getTitleText(chart.title, chart, reopened.getBook()));
    }

    @Test
    public void keepsABackupCopyOfTheFileSavedOver() throws Exception {
        File file = documentsChartWorkbook();
        CalcEditorActivity editor = openEditor(file);
        // Create backup copy ticked in the preferences
        ShowEditorTest.tap(editor, R.id.calc_menu_preferences);
        // The preferences screen is built from the very intent the editor started for result, so
        // the screen reads whatever the editor passed to it.
        com.tf.thinkdroid.calc.CalcPreferences screen = org.robolectric.Robolectric.buildActivity(
                com.tf.thinkdroid.calc.CalcPreferences.class, shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(screen.findPreference("calc.makeBackup").isEnabled());
        ((android.preference.CheckBoxPreference) screen.findPreference("calc.makeBackup")).setChecked(true);
        select(editor, 4, 0);
        type(editor, "Apr");
        ShowEditorTest.tap(editor, R.id.calc_menu_save);
        waitSaved(editor);
        // the file holds the change, the one it replaced stands beside it as sales.bak.xlsx
        assertEquals("Apr", org.apache.poi.ss.usermodel.WorkbookFactory.create(file).getSheetAt(0).getRow(4).getCell(0).getStringCellValue());
        // The backup keeps the file's base name, with .bak put before the .xlsx extension.
        File backup = new File(file.getParent(), "sales.bak.xlsx");
        // Row 4 is absent in the backup because it holds the workbook as it was before Apr was
        // typed into A5.
        assertNull(org.apache.poi.ss.usermodel.WorkbookFactory.create(backup).getSheetAt(0).getRow(4));
    }

    @Test
    public void printsTheWholeSheetPastTheScreen() throws Exception {
        CalcEditorActivity editor = openEditor(com.tf.thinkdroid.calc.CalcViewerTest.makeLongWorkbook());
        // Fewer than 40 rows fit in pane 1, so a last page showing row 40 proves the printing goes
        // past what is on screen.
        assertTrue(editor.getBookView().scrollState.rowPanes[1].count < 40);
        // Print from the menu: its last page ends with the sheet's black 40th row
        ShowEditorTest.tap(editor, R.id.calc_menu_kitkat_calc_print);
        com.tf.thinkdroid.calc.action.PrintableSheetAction print =
                (com.tf.thinkdroid.calc.action.PrintableSheetAction) editor.getAction(R.id.calc_menu_kitkat_calc_print);
        android.print.PrintAttributes a4 = new android.print.PrintAttributes.Builder()
                .setMediaSize(android.print.PrintAttributes.MediaSize.ISO_A4).build();
        // A 595 by 842 bitmap is an A4 page in points, the page size the print action draws for
        // here.
        android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(595, 842, android.graphics.Bitmap.Config.ARGB_8888);
        // The page starts white, so any dark pixel that darkRow finds was drawn by the print
        // action.
        page.eraseColor(android.graphics.Color.WHITE);
        // Pages are counted from 0 here, so getTotalPage minus 1 is the last page.
        print.draw(print.getTotalPage(a4.getMediaSize()) - 1, new android.graphics.Canvas(page), a4);
        assertTrue(com.tf.thinkdroid.calc.CalcViewerTest.darkRow(page));
    }

    @Test
    @Config(shadows = com.tf.thinkdroid.print.ShadowPdfDocument.class)
    public void savesTheSheetAsPdfPagesAndPrintsIt() throws Exception {
        CalcEditorActivity editor = openEditor();
        // tap is false, so the save is started by Alt+P, and the id is not used.
        runAndWait(editor, R.id.calc_menu_save_as_pdf, false);
        File pdf = new File(editor.getFilesDir(), "prices.pdf");
        answerSaveAs(editor, pdf);
        // one A4 page in points, the sheet's text drawn in its corner (at the first commit's canvas scale, 0.15)
        com.tf.thinkdroid.pdf.pdf.PdfDocument2 exported = com.tf.thinkdroid.pdf.pdf.PdfDocument2.open(pdf.getPath(), null);
        assertEquals(1, exported.getNumPages());
        // Page numbers start at 1 in PdfDocument2, and the size check allows one point either way.
        assertEquals(595, exported.getPageSize(1)[0], 1);
        assertEquals(842, exported.getPageSize(1)[1], 1);
        // The page is rendered at scale 4, making the small text drawn in the corner big enough
        // for ink to find dark pixels.
        assertTrue(ink(exported.renderPage(1, 4f)));
        // printed from the editor's own print action: one A4 page with the text on it
        ShowEditorTest.tap(editor, R.id.calc_menu_kitkat_calc_print);
        com.tf.thinkdroid.calc.action.PrintableSheetAction print =
                (com.tf.thinkdroid.calc.action.PrintableSheetAction) editor.getAction(R.id.calc_menu_kitkat_calc_print);
        android.print.PrintAttributes a4 = new android.print.PrintAttributes.Builder()
                .setMediaSize(android.print.PrintAttributes.MediaSize.ISO_A4).build();
        // The default workbook fits on one A4 page, so page 0 is the only page to draw.
        assertEquals(1, print.getTotalPage(a4.getMediaSize()));
        android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(595, 842, android.graphics.Bitmap.Config.ARGB_8888);
        page.eraseColor(android.graphics.Color.WHITE);
        print.draw(0, new android.graphics.Canvas(page), a4);
        assertTrue(ink(page));
    }

    /** Dark pixels in the page's top left corner, where the first cells are drawn. */
    private static boolean ink(android.graphics.Bitmap page) {
        // Scans the top-left 200 by 40 pixels and stops at the first pixel whose red channel is
        // below 224; on the white page any grey or black text counts, while pure red, at red 255,
        // does not.
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 40; y++)
                if (android.graphics.Color.red(page.getPixel(x, y)) < 224)
                    return true;
        return false;
    }

    @Test
    public void sendsTheFileAndSharesTheCellTyped() throws Exception {
        CalcEditorActivity editor = openEditor();
        android.content.pm.ResolveInfo chooser = new android.content.pm.ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        // Registering a resolver for ACTION_CHOOSER lets a chooser intent resolve, so the editor
        // can start one.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        // Drains the starts made while opening, so only Send's starts are left to examine.
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // what the opening started
        }
        runAndWait(editor, R.id.calc_menu_send, true);
        Intent send = null;
        // Polls up to 100 times, 50 ms apart (about 5 seconds), since Send prepares the file off
        // the main thread; a chooser is unwrapped to the intent it carries until an ACTION_SEND
        // turns up.
        for (int i = 0; i < 100 && (send == null || !Intent.ACTION_SEND.equals(send.getAction())); i++) {
            idle();
            send = shadowOf(editor).getNextStartedActivity();
            if (send != null && Intent.ACTION_CHOOSER.equals(send.getAction()))
                send = send.getParcelableExtra(Intent.EXTRA_INTENT);
            Thread.sleep(50);
        }
        // If the polling ends with no ACTION_SEND, send is null or holds another action and the
        // test fails here.
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // EXTRA_STREAM is the attached workbook file.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        select(editor, 2, 1);
        type(editor, "7.5");
        // Share cell sends the cell's displayed text, so the value just typed in B3 is what is
        // expected.
        CalcEditorTest.cellMenuItem(editor, 2, 1, R.id.calc_act_shared_cell);
        Intent started = shadowOf(editor).getNextStartedActivity();
        // The editor may start the share intent bare or wrapped in a chooser; both are accepted.
        Intent text = Intent.ACTION_CHOOSER.equals(started.getAction()) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals("7.5", text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void autosaveIntervalSetInPreferencesAndProperties() throws Exception {
        CalcEditorActivity editor = openEditor();
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // what the opening started
        }
        ShowEditorTest.tap(editor, R.id.calc_menu_preferences);
        ShadowActivity.IntentForResult preferences = shadowOf(editor).getNextStartedActivityForResult();
        com.tf.thinkdroid.calc.CalcPreferences screen = org.robolectric.Robolectric.buildActivity(
                com.tf.thinkdroid.calc.CalcPreferences.class, preferences.intent).setup().get();
        ((android.preference.ListPreference) screen.findPreference("calc.autosave.interval")).setValue("autosave_10min");
        // The screen is closed and a RESULT_CANCELED result is given; the interval is still read,
        // so the editor takes it from the saved preference, not from the result.
        screen.finish();
        shadowOf(editor).receiveResult(preferences.intent, Activity.RESULT_CANCELED, null);
        // autosave_10min gives 10 × 60 × 1000 = 600000 milliseconds.
        assertEquals(600000, editor.getAutoSaveIntervalMillis());
        assertTrue(editor.isAutoSaveEnabled());

        ShowEditorTest.tap(editor, R.id.calc_menu_prop);
        // Properties starts an activity; only that an intent was started is checked.
        Intent properties = shadowOf(editor).getNextStartedActivity();
        assertNotNull(properties);
    }

    @Test
    public void showsNoAdWhenTheServiceHasNone() throws Exception {
        CalcEditorActivity editor = openEditor();
        android.widget.LinearLayout banner = editor.findViewById(R.id.banner_ads);
        // fbBanner requests the banner ad; with no ad to show, the banner keeps one child but is
        // hidden with GONE.
        editor.fbBanner(editor);
        idle();
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
        editor.fbFullscreenads(editor);
        // Asking for a full-screen ad first shows a LoadingDialog, which idle then lets close once
        // no ad comes.
        android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof com.fendavio.office.namager.generis.LoadingDialog);
        idle();
        assertFalse(wait.isShowing());
        // the editor still takes input
        CVSheet sheet = select(editor, 3, 0);
        type(editor, "5");
        assertEquals(5.0, sheet.getNumericValue(3, 0), 0);
    }
}
