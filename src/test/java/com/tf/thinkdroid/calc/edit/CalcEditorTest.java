package com.tf.thinkdroid.calc.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.fendavio.office.dislikeshow.ShowEditorTest.bar;
import static com.fendavio.office.dislikeshow.ShowEditorTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.TFLauncherActivity;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The spreadsheet editor's jobs, on a workbook made for them and opened from the viewer's Edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcEditorTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map) cache.get(null)).clear();
    }

    static File makeWorkbook() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFRow row = wb.createSheet("Prices").createRow(0);
        row.createCell(0).setCellValue("Apples");
        row.createCell(1).setCellValue(12.5);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        dir.mkdirs();
        File file = new File(dir, "prices.xlsx");
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        return file;
    }

    /** The last editor opened, to take it through its life cycle. */
    static org.robolectric.android.controller.ActivityController<CalcEditorActivity> lastEditor;

    /** Opens the workbook from the launcher (ACTION_VIEW), then the editor from the viewer's Edit. */
    static CalcEditorActivity openEditor() throws Exception {
        return openEditor(makeWorkbook());
    }

    static CalcEditorActivity openEditor(File workbook) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TFLauncherActivity launcher = Robolectric.buildActivity(TFLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(workbook))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult fontInit = shadowOf(launcher).getNextStartedActivityForResult();
        // the launcher's font initialisation (InitializeFontActivity) sets the environment up
        com.tf.thinkdroid.common.util.EnvironmentInitializer.ensureInit(RuntimeEnvironment.getApplication());
        shadowOf(launcher).receiveResult(fontInit.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 16, 1 << 16, 1 << 16);
        CalcViewerActivity viewer = Robolectric.buildActivity(CalcViewerActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().visible().get();
        com.tf.thinkdroid.calc.CalcViewerTest.waitLoaded(viewer);
        com.tf.thinkdroid.calc.CalcViewerTest.showBar(viewer);
        tap(viewer, R.id.menu_extra_action_2);
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(CalcEditorActivity.class.getName(), edit.getComponent() != null
                ? edit.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(edit, 0).activityInfo.name);
        lastEditor = Robolectric.buildActivity(CalcEditorActivity.class, edit).setup().visible();
        CalcEditorActivity editor = lastEditor.get();
        com.tf.thinkdroid.calc.CalcViewerTest.waitLoaded(editor);
        return editor;
    }

    /** Waits for the AsyncTasks started so far (undo, redo, sort, insert and delete run in the background:
     *  the serial executor passes a latch after them), then lets the main looper run what they posted. */
    static void idle() {
        java.util.concurrent.CountDownLatch passed = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(passed::countDown);
        try {
            assertTrue("the background tasks end", passed.await(60, java.util.concurrent.TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps Undo or Redo on the bar: its step runs in the background (UndoAsyncTask, RedoTask). */
    static void step(Activity editor, int id) {
        tap(editor, id);
        idle();
    }

    static CVSheet select(CalcEditorActivity editor, int row, int col) {
        CVSheet sheet = editor.getBook().getActiveSheet();
        sheet.getSelection().select(new CellRange(row, col, row, col));
        return sheet;
    }

    /** Taps the edit box, types into it and enters it with the input button, through the window. */
    static void type(CalcEditorActivity editor, String text) {
        tapView(editor, editor.getEditText());
        enter(editor, text);
    }

    /** A long press on the cell shows the cells' menu: taps its item. */
    static void cellMenuItem(CalcEditorActivity editor, int row, int col, int itemId) {
        com.tf.thinkdroid.calc.view.CalcSheetView state = editor.getBookView2().scrollState;
        long time = android.os.SystemClock.uptimeMillis();
        editor.getBookView2().getActiveSheetView().onLongPress(android.view.MotionEvent.obtain(time, time,
                android.view.MotionEvent.ACTION_DOWN, state.columnX(col) + 5, state.rowY(row) + 5, 0));
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
        idle();
    }

    /** A long press on the row's number (row) or the column's letter shows its menu: taps its item. */
    static void headerMenuItem(CalcEditorActivity editor, boolean row, int index, int itemId) {
        com.tf.thinkdroid.calc.view.BookView book = editor.getBookView();
        android.view.View header = row ? book.rowHeader : book.colHeader;
        // a frozen row or column has its own header, beside the scrolling one
        if (index < (row ? book.scrollState.frozenRows : book.scrollState.frozenCols))
            for (int i = 0; i < book.getChildCount(); i++)
                if (book.getChildAt(i) != header && header.getClass().isInstance(book.getChildAt(i)))
                    header = book.getChildAt(i);
        int at = (row ? book.scrollState.rowY(index) : book.scrollState.columnX(index)) + 3;
        long time = android.os.SystemClock.uptimeMillis();
        header.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, row ? 5 : at, row ? at : 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        header.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_CANCEL, 5, 5, 0));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
        idle();
    }

    /** A long press on the shape shows the shapes' menu: taps its item. */
    static void shapeMenuItem(CalcEditorActivity editor, com.tf.drawing.IShape shape, int itemId) {
        com.tf.thinkdroid.calc.view.CalcSheetView state = editor.getBookView().scrollState;
        java.awt.Rectangle r = state.shapeRect(shape, false);
        long t = android.os.SystemClock.uptimeMillis();
        editor.getBookView().getActiveSheetView().onLongPress(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN,
                r.x + r.width / 2 - state.scrollX[1], r.y + r.height / 2 - state.scrollY[1], 0));
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
        idle();
    }

    /** Taps the shown view of the popup whose description or text this is (a button), as a user does. */
    static void tapPopupText(CalcEditorActivity editor, String text) {
        com.tf.thinkdroid.spopup.v2.SPopupManager popups = editor.getEditorState().popupController.getMenuHelper().depthMenu;
        android.view.View view = withText(popups.getPopup(popups.getShownSPopupId()).getView(), text);
        while (!view.hasOnClickListeners())
            view = (android.view.View) view.getParent();
        view.performClick();
        idle();
    }

    /** The shown view whose description or text this is. */
    public static android.view.View withText(android.view.View view, String text) {
        if (!view.isShown())
            return null;
        if (text.equals(String.valueOf(view.getContentDescription()))
                || view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString()))
            return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Taps the item of the cell popup that the action bar's Edit shows (the tab of the tab's item first: cell, tools). */
    static void popupItem(CalcEditorActivity editor, int tabId, int actionId) {
        popupTab(editor, tabId);
        editor.getEditorState().popupController.getMenuHelper().mainMenu.findItem(actionId).getView().performClick();
        idle();
    }

    /** Taps the Edit popup's item of the slot (on the tab of the tab's item), then the row or cell at the position on the page that it opens. */
    static void pagePick(CalcEditorActivity editor, int tabId, int slot, int position) {
        popupTab(editor, tabId);
        com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper menus = editor.getEditorState().popupController.getMenuHelper();
        menus.mainMenu.findItemById(menus.itemIds[slot]).getView().performClick();
        idle();
        CalcEditorFormatTest.find(menus.depthMenu.getContent(menus.depthMenu.getCurrentContentId()).getView(),
                android.widget.AdapterView.class).performItemClick(null, position, 0);
        idle();
    }

    /** Opens the popup of the action bar's Edit, if closed, at the tab of the tab's item (none: the one shown). */
    static void popupTab(CalcEditorActivity editor, int tabId) {
        com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper menus = editor.getEditorState().popupController.getMenuHelper();
        if (!menus.isVisible())
            tap(editor, R.id.calc_act_spopup_properties_edit);
        if (tabId != 0)
            CalcEditorFormatTest.find(menus.mainMenu.findItem(tabId).getView(), android.widget.Button.class).performClick();
        idle();
    }

    @Test
    public void offersTheEditorsItemsOnceLoaded() throws Exception {
        CalcEditorActivity editor = openEditor();
        android.view.Menu menu = bar(editor);
        for (int id : new int[] {R.id.calc_act_undo, R.id.calc_act_redo, R.id.calc_act_spopup_insert,
                R.id.calc_act_spopup_properties_edit, R.id.calc_menu_save_as, R.id.calc_menu_edit_mode,
                R.id.calc_menu_find, R.id.calc_menu_freeze_panes, R.id.calc_menu_arabic,
                R.id.calc_menu_preferences, R.id.calc_act_help, R.id.calc_menu_about}) {
            assertTrue(menu.findItem(id).getTitle() + " shown", menu.findItem(id).isVisible());
            assertTrue(menu.findItem(id).getTitle() + " enabled", menu.findItem(id).isEnabled());
        }
        // Save, once there is something to save
        assertFalse(menu.findItem(R.id.calc_menu_save).isEnabled());
        select(editor, 1, 1);
        type(editor, "5");
        assertTrue(bar(editor).findItem(R.id.calc_menu_save).isEnabled());
    }

    @Test
    public void opensALockedWorkbookWhoseUserLooksForThePasswordInAnotherApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.tf.thinkdroid.common.util.EnvironmentInitializer.ensureInit(RuntimeEnvironment.getApplication());
        org.robolectric.shadows.ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 16, 1 << 16, 1 << 16);
        // another app asks to edit the locked workbook
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(com.tf.thinkdroid.calc.CalcViewerTest.lockedWorkbook(makeWorkbook())),
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        assertEquals(CalcEditorActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(edit, 0).activityInfo.name);
        lastEditor = Robolectric.buildActivity(CalcEditorActivity.class, edit).setup().visible();
        CalcEditorActivity editor = lastEditor.get();
        for (int i = 0; i < 100 && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.tf.thinkdroid.common.dialog.InputDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the password is asked for; the user switches to another app to look it up, and back
        lastEditor.pause().resume();
        com.tf.thinkdroid.common.dialog.InputDialog dialog =
                (com.tf.thinkdroid.common.dialog.InputDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.field_input)).setText("secret");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        com.tf.thinkdroid.calc.CalcViewerTest.waitLoaded(editor);
        assertEquals("Prices", editor.getBookView().getActiveSheet().getName());
    }

    @Test
    public void editsCellTypeCommitCancel() throws Exception {
        CalcEditorActivity editor = openEditor();
        assertEquals("Prices", editor.getBookView().getActiveSheet().getName());
        CVSheet sheet = select(editor, 0, 2);
        type(editor, "42");
        assertEquals(42.0, sheet.getNumericValue(0, 2), 0);
        // typed and cleared, nothing is entered
        editor.getEditText().setText("7");
        tapView(editor, editor.findViewById(R.id.calc_btn_clear_input));
        assertEquals(42.0, sheet.getNumericValue(0, 2), 0);
    }

    @Test
    public void undoesAndRedoesAnEntry() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = select(editor, 1, 0);
        type(editor, "Pears");
        assertEquals("Pears", sheet.getDisplayValue(1, 0));
        step(editor, R.id.calc_act_undo);
        assertEquals("", sheet.getDisplayValue(1, 0));
        step(editor, R.id.calc_act_redo);
        assertEquals("Pears", sheet.getDisplayValue(1, 0));
    }

    @Test
    public void copiesAndPastesACell() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = editor.getBook().getActiveSheet();
        cellMenuItem(editor, 0, 0, R.id.calc_act_copy);
        cellMenuItem(editor, 0, 3, R.id.calc_act_paste);
        assertEquals("Apples", sheet.getDisplayValue(0, 3));
    }

    @Test
    public void makesACellBold() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = select(editor, 0, 1);
        popupItem(editor, 0, R.id.calc_act_font_bold);
        assertTrue(sheet.getCellFormat(0, 1).font.bold);
    }

    @Test
    public void switchesBetweenViewAndEditMode() throws Exception {
        CalcEditorActivity editor = openEditor();
        // the editor opens in edit mode
        assertTrue(editor.editMode);
        tap(editor, R.id.calc_menu_edit_mode);
        assertFalse(editor.editMode);
        assertFalse(bar(editor).findItem(R.id.calc_act_undo).isVisible());
        // back to edit mode, the title reads the file's name again, not "(read only)"
        tap(editor, R.id.calc_change_viewer_mode);
        assertTrue(editor.editMode);
        assertEquals("prices.xlsx", String.valueOf(editor.getActionBar().getTitle()));
        assertTrue((editor.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_SHOW_TITLE) != 0);
        // back from the preferences, it is still in edit mode
        tap(editor, R.id.calc_menu_preferences);
        lastEditor.pause().resume();
        idle();
        assertTrue(editor.editMode);
    }

    /** Presses the key, as a keyboard does. */
    static void key(CalcEditorActivity editor, int keyCode) {
        editor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
        editor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** Taps the find bar's button; a search it starts ends with its "Searching" dialog. */
    static void tapFinder(com.tf.thinkdroid.common.widget.FinderView finder, int id) throws Exception {
        assertTrue(finder.findViewById(id).isEnabled());
        finder.findViewById(id).performClick();
        for (int i = 0; i < 200 && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void findsAndReplacesFromFindAndReplaceAndTheSearchKey() throws Exception {
        CalcEditorActivity editor = openEditor();
        com.tf.thinkdroid.common.widget.FinderView finder = editor.findViewById(R.id.calc_finder);
        tap(editor, R.id.calc_menu_find);
        assertTrue(finder.isShown());
        // from A2, Next finds A3; the first Replace shows its field, the next replaces in the cell and finds A1
        CVSheet sheet = select(editor, 2, 0);
        type(editor, "apple pie");
        select(editor, 1, 0);
        finder.findEditText.setText("apple");
        tapFinder(finder, R.id.findview_next_btn);
        tapFinder(finder, R.id.findview_replace_btn);
        finder.replaceEditText.setText("Pear");
        tapFinder(finder, R.id.findview_replace_btn);
        assertEquals("Pear pie", sheet.getDisplayValue(2, 0));
        assertEquals(0, sheet.getSelection().getActiveRow());
        // the search key hides the find bar shown, and shows it again
        key(editor, android.view.KeyEvent.KEYCODE_SEARCH);
        assertFalse(finder.isShown());
        key(editor, android.view.KeyEvent.KEYCODE_SEARCH);
        assertTrue(finder.isShown());
    }

    @Test
    public void replacesAMatchThatNextFoundOnAnotherSheet() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        wb.createSheet("Fruit").createRow(4).createCell(0).setCellValue("Plum");
        wb.createSheet("Costs").createRow(3).createCell(2).setCellValue("Plum tax");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plums.xlsx");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        CalcEditorActivity editor = openEditor(file);
        com.tf.thinkdroid.common.widget.FinderView finder = editor.findViewById(R.id.calc_finder);
        tap(editor, R.id.calc_menu_find);
        finder.findEditText.setText("Plum");
        // Next finds Fruit!A5; Replace shows its field, then replaces there and Next finds Costs!C4, which Replace replaces
        tapFinder(finder, R.id.findview_next_btn);
        tapFinder(finder, R.id.findview_replace_btn);
        finder.replaceEditText.setText("Pear");
        tapFinder(finder, R.id.findview_replace_btn);
        assertEquals("Pear", editor.getBook().getSheet(0).getDisplayValue(4, 0));
        assertEquals("Costs", editor.getBook().getActiveSheet().getName());
        tapFinder(finder, R.id.findview_replace_btn);
        assertEquals("Pear tax", editor.getBook().getActiveSheet().getDisplayValue(3, 2));
    }

    @Test
    public void keepsAnEntryWhenTurned() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = select(editor, 1, 1);
        type(editor, "9");
        RuntimeEnvironment.setQualifiers("+land");
        lastEditor.configurationChange();
        idle();
        assertTrue(editor == lastEditor.get());
        assertEquals(9.0, sheet.getNumericValue(1, 1), 0);
        for (int id : new int[] {R.id.calc_menu_save, R.id.calc_menu_send, R.id.calc_menu_prop})
            assertTrue(bar(editor).findItem(id).isEnabled());
    }

    @Test
    public void takesAnEntryAgainAfterATurnWhileTyping() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = select(editor, 1, 0);
        tapView(editor, editor.getEditText());
        editor.getEditText().setText("Pears");
        RuntimeEnvironment.setQualifiers("+land");
        lastEditor.configurationChange();
        idle();
        // the turn ended the entry typed; a tap on the formula bar starts another, which its Done enters
        assertEquals("", sheet.getDisplayValue(1, 0));
        tapView(editor, editor.getEditText());
        assertTrue(editor.getEditText().hasFocus());
        enter(editor, "Plums");
        assertEquals("Plums", sheet.getDisplayValue(1, 0));
    }

    /** Types into the formula bar and taps its Done where the window draws it. */
    static void enter(CalcEditorActivity editor, String text) {
        editor.getEditText().setText(text);
        tapView(editor, editor.findViewById(R.id.calc_btn_input));
    }

    /** A finger put down and lifted on the middle of the view, sent to the window. */
    static void tapView(Activity activity, android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the cell on the scrolling pane, through the window. */
    static void tapCell(CalcEditorActivity editor, int row, int col) {
        com.tf.thinkdroid.calc.view.CalcSheetView state = editor.getBookView().scrollState;
        int[] at = new int[2];
        editor.getBookView().getSheet(3).getLocationInWindow(at);
        float x = at[0] + state.columnX(col) + 5, y = at[1] + state.rowY(row) + 5;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.View window = editor.getWindow().getDecorView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void takesEachEntryTypedInTheFormulaBarAfterACellIsTapped() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = editor.getBook().getActiveSheet();
        tapCell(editor, 3, 3);
        tapView(editor, editor.getEditText());
        enter(editor, "abc");
        tapCell(editor, 4, 1);
        tapView(editor, editor.getEditText());
        enter(editor, "12");
        assertEquals("abc", sheet.getDisplayValue(3, 3));
        assertEquals(12.0, sheet.getNumericValue(4, 1), 0);
    }

    @Test
    public void entersWhatIsTypedInTheFormulaBarWithTheKeyboardsEnter() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = editor.getBook().getActiveSheet();
        tapCell(editor, 2, 1);
        tapView(editor, editor.getEditText());
        key(editor, android.view.KeyEvent.KEYCODE_7);
        key(editor, android.view.KeyEvent.KEYCODE_7);
        key(editor, android.view.KeyEvent.KEYCODE_ENTER);
        assertEquals(77.0, sheet.getNumericValue(2, 1), 0);
    }

    @Test
    public void typingOnATappedCellStartsAnEntryInIt() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = editor.getBook().getActiveSheet();
        tapCell(editor, 2, 3);
        key(editor, android.view.KeyEvent.KEYCODE_4);
        key(editor, android.view.KeyEvent.KEYCODE_2);
        assertEquals("42", editor.getEditText().getText().toString());
        key(editor, android.view.KeyEvent.KEYCODE_ENTER);
        assertEquals(42.0, sheet.getNumericValue(2, 3), 0);
        // Backspace on a tapped cell starts an empty entry
        tapCell(editor, 0, 0);
        key(editor, android.view.KeyEvent.KEYCODE_DEL);
        assertEquals("", editor.getEditText().getText().toString());
    }

    /** The in-cell editor stands over its cell while keys type an entry on it, and goes once Enter ends it; a tap on B3 then selects it. */
    @Test
    public void theInCellEditorStandsOverItsCellTillTheEntryEnds() throws Exception {
        CalcEditorActivity editor = openEditor();
        tapCell(editor, 3, 5);
        key(editor, android.view.KeyEvent.KEYCODE_4);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        com.tf.thinkdroid.calc.view.CalcSheetView state = editor.getBookView().scrollState;
        int[] sheet = new int[2], box = new int[2];
        editor.getBookView().getSheet(3).getLocationInWindow(sheet);
        android.view.View cellEditor = editor.findViewById(R.id.calc_cell_edit_text);
        cellEditor.getLocationInWindow(box);
        assertEquals((sheet[0] + state.columnX(5)) + ", " + (sheet[1] + state.rowY(3)), box[0] + ", " + box[1]);
        key(editor, android.view.KeyEvent.KEYCODE_ENTER);
        assertFalse(cellEditor.isShown());
        tapCell(editor, 2, 1);
        assertEquals(1, editor.getBook().getActiveSheet().getSelection().getActiveCol());
    }

    /** Presses each key in turn, as a keyboard does. */
    static void keys(CalcEditorActivity editor, int... keyCodes) {
        for (int keyCode : keyCodes)
            key(editor, keyCode);
    }

    /** The rows of the window's drawing in the rectangle's left half (its edges, where the selection's frame stands, left out) that hold dark pixels: the height of the text drawn there. */
    static int darkRows(CalcEditorActivity editor, android.graphics.Rect r) {
        android.graphics.Bitmap shot = CalcEditorPopupTest.shot(editor.getWindow().getDecorView());
        int rows = 0;
        for (int y = r.top + 3; y < r.bottom - 3; y++)
            for (int x = r.left + 4; x < r.centerX(); x++)
                if (android.graphics.Color.luminance(shot.getPixel(x, y)) < 0.2f) {
                    rows++;
                    break;
                }
        return rows;
    }

    /** 'kiwi' typed on C2 shows in the in-cell editor as tall as the sheet draws it in C2 once Enter enters it. */
    @Test
    public void theInCellEditorShowsWhatIsTypedAtTheSizeTheSheetDrawsIt() throws Exception {
        CalcEditorActivity editor = openEditor();
        tapCell(editor, 1, 2);
        keys(editor, android.view.KeyEvent.KEYCODE_K, android.view.KeyEvent.KEYCODE_I, android.view.KeyEvent.KEYCODE_W, android.view.KeyEvent.KEYCODE_I);
        android.graphics.Rect box = new android.graphics.Rect();
        assertTrue(editor.findViewById(R.id.calc_cell_edit_text).getGlobalVisibleRect(box));
        int typed = darkRows(editor, box);
        key(editor, android.view.KeyEvent.KEYCODE_ENTER);
        assertEquals("kiwi", editor.getBook().getActiveSheet().getDisplayValue(1, 2));
        assertTrue(typed > 0);
        assertEquals(darkRows(editor, box), typed, 1);
    }

    /** A short tap in the in-cell editor while 'kiwi' is typed on C2 leaves the entry going on, which Done then enters. */
    @Test
    public void aShortTapInTheInCellEditorLetsTheEntryGoOn() throws Exception {
        CalcEditorActivity editor = openEditor();
        tapCell(editor, 1, 2);
        keys(editor, android.view.KeyEvent.KEYCODE_K, android.view.KeyEvent.KEYCODE_I, android.view.KeyEvent.KEYCODE_W, android.view.KeyEvent.KEYCODE_I);
        android.view.View cellEditor = editor.findViewById(R.id.calc_cell_edit_text);
        tapView(editor, cellEditor);
        assertTrue(cellEditor.isShown());
        tapView(editor, editor.findViewById(R.id.calc_btn_input));
        assertEquals("kiwi", editor.getBook().getActiveSheet().getDisplayValue(1, 2));
    }

    /** After a tap on the 'p' of 'pear' in the in-cell editor, two keys typed there go into the entry side by side where it was tapped, the bar showing the same, and Enter there enters it. */
    @Test
    public void keysTypedInTheInCellEditorGoToTheEntryAndEnterEntersIt() throws Exception {
        CalcEditorActivity editor = openEditor();
        tapCell(editor, 1, 0);
        keys(editor, android.view.KeyEvent.KEYCODE_P, android.view.KeyEvent.KEYCODE_E, android.view.KeyEvent.KEYCODE_A, android.view.KeyEvent.KEYCODE_R);
        android.widget.TextView cellEditor = editor.findViewById(R.id.calc_cell_edit_text);
        android.graphics.Rect box = new android.graphics.Rect();
        assertTrue(cellEditor.getGlobalVisibleRect(box));
        com.fendavio.office.dislikeshow.ShowShapeEditTest.touch(editor.getWindow().getDecorView(), box.left + 10, box.centerY());
        keys(editor, android.view.KeyEvent.KEYCODE_S, android.view.KeyEvent.KEYCODE_S);
        String typed = cellEditor.getText().toString();
        assertTrue(typed, typed.length() == 6 && typed.contains("ss") && !typed.endsWith("ss"));
        assertEquals(typed, editor.getEditText().getText().toString());
        key(editor, android.view.KeyEvent.KEYCODE_ENTER);
        assertEquals(typed, editor.getBook().getActiveSheet().getDisplayValue(1, 0));
    }

    @Test
    public void aCellTappedInViewStaysWhereItIs() throws Exception {
        CalcEditorActivity editor = openEditor();
        com.tf.thinkdroid.calc.view.CalcSheetView state = editor.getBookView().scrollState;
        String before = state.scrollX[1] + ", " + state.scrollY[1];
        tapCell(editor, 3, 2);
        assertEquals(3, editor.getBook().getActiveSheet().getSelection().getActiveRow());
        assertEquals(2, editor.getBook().getActiveSheet().getSelection().getActiveCol());
        assertEquals(before, state.scrollX[1] + ", " + state.scrollY[1]);
    }
}
