/*
 * Drives the spreadsheet viewer under Robolectric with native graphics. Each test builds a
 * workbook with Apache POI, writes a CSV, or patches the XML parts of an .xlsx package, then opens
 * the file through the launcher with open(). It then checks either the viewer's document model or
 * pixels sampled from its drawn window. open() keeps the activity controller in the viewer field,
 * and the rotation test reads that field back. Loading, searching, sending and sorting post their
 * results to the main looper, so helpers idle the looper and poll with short sleeps until a result
 * shows.
 */
package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.fendavio.office.dislikeshow.ShowEditorTest;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.data.RowItem;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import com.tf.thinkdroid.common.app.TFLauncherActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The spreadsheet viewer's jobs, each on a workbook made for it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcViewerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** FileProvider keeps the roots of the first test's data folder; each test has its own. */
    @org.junit.Before
    public void forgetFileProviderRoots() throws Exception {
        // Reads the private static field by its name. If the class has no field of that name,
        // getDeclaredField throws NoSuchFieldException and every test fails in this setup step.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, so get() would throw IllegalAccessException without this call. The
        // map is static, so null stands in for the instance.
        cache.setAccessible(true);
        ((java.util.Map) cache.get(null)).clear();
    }

    /**
     * Builds "Prices" with A1 "Apples", B1 12.5 and a note on B1, plus a second sheet "Notes"
     * whose A1 reads "second sheet". Later checks rely on these values: the first sheet's name,
     * the ink in A1, the note's text, a search for "second", and the shared "12.5". Each call
     * writes prices.xlsx in the app's files directory again, replacing the earlier copy.
     */
    private File makeWorkbook() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet first = wb.createSheet("Prices");
        XSSFRow row = first.createRow(0);
        row.createCell(0).setCellValue("Apples");
        row.createCell(1).setCellValue(12.5);
        org.apache.poi.ss.usermodel.ClientAnchor anchor = wb.getCreationHelper().createClientAnchor();
        anchor.setCol1(1);
        anchor.setRow1(0);
        anchor.setCol2(3);
        anchor.setRow2(3);
        org.apache.poi.ss.usermodel.Comment note = first.createDrawingPatriarch().createCellComment(anchor);
        note.setString(wb.getCreationHelper().createRichTextString("price per kilo"));
        // Attaching the note to B1 is what makes getComment(0, 1) find it in
        // showsAndHidesAllComments.
        row.getCell(1).setCellComment(note);
        // The second sheet is built in one chain because only its A1 is needed. Its text is what
        // the search test looks for on another sheet.
        wb.createSheet("Notes").createRow(0).createCell(0).setCellValue("second sheet");
        // This is the same files directory that open() registers free-space stats for. mkdirs() is
        // harmless when the directory already exists.
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        dir.mkdirs();
        File file = new File(dir, "prices.xlsx");
        // The stream must be closed before open() reads the file, or the package could be
        // incomplete on disk.
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        return file;
    }

    /** The workbook, locked with the password "secret". */
    public static File lockedWorkbook(File plain) throws Exception {
        // The locked copy is written next to the plain one, under a fixed name, so each call
        // replaces it.
        File locked = new File(plain.getParentFile(), "locked.xlsx");
        // Agile encryption writes an OLE2 container, POIFS, holding the encrypted package. That
        // container is the form a password-protected .xlsx file takes on disk.
        org.apache.poi.poifs.filesystem.POIFSFileSystem fs = new org.apache.poi.poifs.filesystem.POIFSFileSystem();
        org.apache.poi.poifs.crypt.Encryptor encryptor = new org.apache.poi.poifs.crypt.EncryptionInfo(
                org.apache.poi.poifs.crypt.EncryptionMode.agile).getEncryptor();
        // The password must be set before getDataStream. It must match the "secret" typed in
        // opensAPasswordProtectedWorkbookOnceThePasswordIsGiven.
        encryptor.confirmPassword("secret");
        java.io.OutputStream os = encryptor.getDataStream(fs);
        // Copies every byte of the plain .xlsx into the encrypting stream. Closing the stream on
        // the next line completes the encrypted entries inside fs, so it has to come before
        // writeFilesystem.
        java.nio.file.Files.copy(plain.toPath(), os);
        os.close();
        FileOutputStream out = new FileOutputStream(locked);
        // Serialises the whole container into locked.xlsx. The plain file is left in place.
        fs.writeFilesystem(out);
        out.close();
        return locked;
    }

    /** The viewer that open started, to turn it. */
    private org.robolectric.android.controller.ActivityController<CalcViewerActivity> viewer;

    /** Opens the workbook from the launcher (ACTION_VIEW), which hands it to the viewer. */
    private CalcViewerActivity open(File file) throws Exception {
        // The permission is granted before the launcher is built, so it is already held while the
        // launcher runs its start-up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The launcher gets the file as an ACTION_VIEW intent with a file URI. setup() takes it
        // through create, start and resume.
        TFLauncherActivity launcher = Robolectric.buildActivity(TFLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        // Runs the work the launcher posted during start-up. Without it, nothing would be queued
        // for result yet.
        shadowOf(Looper.getMainLooper()).idle();
        // The launcher first starts an activity for a result. Feeding back RESULT_OK with an empty
        // intent lets it go on and start the viewer. If nothing was started for result, fontInit
        // is null and reading its intent throws.
        ShadowActivity.IntentForResult fontInit = shadowOf(launcher).getNextStartedActivityForResult();
        shadowOf(launcher).receiveResult(fontInit.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is not launched by Robolectric. It is checked to target the viewer
        // class, then used to build the viewer by hand.
        Intent viewer = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CalcViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // the device has room for the workbook
        org.robolectric.shadows.ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 16, 1 << 16, 1 << 16);
        // visible() attaches the window, so the views get real sizes. draw() needs them, since
        // createBitmap rejects a width or height of 0, and so do the touch helpers.
        this.viewer = Robolectric.buildActivity(CalcViewerActivity.class, viewer).setup().visible();
        CalcViewerActivity activity = this.viewer.get();
        // Loading finishes before the swipe because showBar touches the book view's sheet. The bar
        // is shown so that menu taps and the sheet list can reach its views.
        waitLoaded(activity);
        showBar(activity);
        return activity;
    }

    /** Swipes down from the sheet's top edge, as a user does to bring back the bar that full screen hides. */
    public static void showBar(CalcViewerActivity activity) {
        // The gesture starts 5 px from the top, at x = 20. It moves down 20 px at a time through y
        // = 25, 45, 65, 85 and 105, then lifts at 105, so five moves carry it 100 px.
        BookView book = activity.getBookView();
        long time = android.os.SystemClock.uptimeMillis();
        book.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 20, 5, 0));
        for (int y = 25; y <= 105; y += 20)
            book.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + y, android.view.MotionEvent.ACTION_MOVE, 20, y, 0));
        book.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 120, android.view.MotionEvent.ACTION_UP, 20, 105, 0));
        // Idling lets the bar's show request, posted by the gesture handling, take effect before
        // callers look for the bar's views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The document is read on the viewer's load thread; its result comes back to the main looper. */
    public static void waitLoaded(CalcViewerActivity activity) {
        // Polls up to 100 times with 50 ms sleeps, about five seconds in all, until there is an
        // active sheet and allLoaded is set. On a timeout it returns quietly, and the caller's
        // later assertions fail instead.
        for (int i = 0; i < 100 && (activity.getBookView().getActiveSheet() == null || !activity.allLoaded); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Wrapping the interrupt in an unchecked exception spares callers a throws clause
                // and stops the wait at once.
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs anything posted after the final check, such as the layout that follows
        // loading.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window as drawn. */
    private static Bitmap draw(CalcViewerActivity activity) {
        // The decor view covers the whole window, including the bar. Pixel positions in the bitmap
        // are therefore window coordinates, which is why callers add getLocationInWindow offsets.
        android.view.View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void opensWorkbookAndShowsFirstSheet() throws Exception {
        // Each test opens a fresh viewer. open() has already waited for loading and shown the bar.
        CalcViewerActivity activity = open(makeWorkbook());
        BookView view = activity.getBookView();
        assertEquals("Prices", view.getActiveSheet().getName());
        // The pane at index 1 lists the rows shown. Its first item being row 0 means the sheet
        // opened at the top.
        assertEquals(0, ((RowItem) view.scrollState.rowPanes[1].items[0]).index);
        Bitmap bitmap = draw(activity);
        // A1 holds dark text: some pixel of its cell is not the white of an empty cell
        int[] at = new int[2];
        // getCellLocation is relative to the book view. Adding the view's offset in the window
        // turns it into bitmap coordinates.
        view.getLocationInWindow(at);
        java.awt.Point a1 = view.getCellLocation(0, 0, null);
        // The cell's width and height come from the scroll state, so the scan covers exactly A1 at
        // the current zoom. Any pixel with red below 100 counts as ink, while white reads 255.
        boolean ink = false;
        for (int x = 0; x < view.scrollState.columnWidth(0, false); x++)
            for (int y = 0; y < view.scrollState.rowHeight(0, false); y++)
                ink |= Color.red(bitmap.getPixel(at[0] + a1.x + x, at[1] + a1.y + y)) < 100;
        assertTrue(ink);
    }

    @Test
    public void switchesSheetFromTheActionBar() throws Exception {
        CalcViewerActivity activity = open(makeWorkbook());
        // Navigation item 1 is the second entry of the bar's sheet list, which is the "Notes"
        // sheet in makeWorkbook's order.
        activity.getActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Notes", activity.getBookView().getActiveSheet().getName());
    }

    @Test
    public void theSheetListsLabelReadsOnTheBarUprightAndTurned() throws Exception {
        CalcViewerActivity activity = open(makeWorkbook());
        // Upright: the label's light pixels on the dark bar, then the open list's dark text on its
        // light rows.
        assertTrue(lightLabel(activity) > 0);
        assertTrue(darkListRows(activity) > 0);
        // Adding the land qualifier and calling configurationChange turns the device. The activity
        // is then read through the controller, not through the earlier local.
        RuntimeEnvironment.setQualifiers("+land");
        viewer.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lightLabel(viewer.get()) > 0);
        // The bar is brought back again before the list is opened in landscape.
        showBar(viewer.get());
        assertTrue(darkListRows(viewer.get()) > 0);
    }

    /** Opens the bar's sheet list, as a tap on it does: the dark pixels of its rows, as drawn (the list is light); closes it. */
    private static int darkListRows(CalcViewerActivity activity) {
        // The first Spinner the helper finds under the decor view is taken to be the bar's sheet
        // list.
        android.widget.Spinner list = com.tf.thinkdroid.calc.edit.CalcEditorFormatTest.find(activity.getWindow().getDecorView(),
                android.widget.Spinner.class);
        // performClick opens the drop-down as a separate window. Idling lets the popup attach
        // before the window list is read.
        list.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<android.view.View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        // The popup is the most recently added window, so the last view in WindowManagerGlobal's
        // list is its content.
        android.view.View rows = windows.get(windows.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(rows.getWidth(), rows.getHeight(), Bitmap.Config.ARGB_8888);
        rows.draw(new Canvas(bitmap));
        // Pixels must be fairly opaque, with alpha over 200, as well as dark. A fully transparent
        // pixel, 0x00000000, has red 0 and would otherwise count as dark.
        int dark = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (Color.alpha(bitmap.getPixel(x, y)) > 200 && Color.red(bitmap.getPixel(x, y)) < 100)
                    dark++;
        // Back is sent as a down then an up to close the popup. A popup left open would stay the
        // last window for later lookups, such as actionModeItem's overflow list.
        rows.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        rows.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        return dark;
    }

    /** The light pixels of the bar's sheet list label, as drawn (the bar is dark). */
    private static int lightLabel(CalcViewerActivity activity) {
        // The Spinner's selected view is the label drawn on the bar. Its window position and size
        // bound the scan.
        android.view.View label = com.tf.thinkdroid.calc.edit.CalcEditorFormatTest.find(activity.getWindow().getDecorView(),
                android.widget.Spinner.class).getSelectedView();
        int[] at = new int[2];
        int light = 0;
        label.getLocationInWindow(at);
        Bitmap bitmap = draw(activity);
        // Counts pixels whose red and blue both exceed 180. Light text on the dark bar passes,
        // while the bar's own colour must not.
        for (int x = at[0]; x < at[0] + label.getWidth(); x++)
            for (int y = at[1]; y < at[1] + label.getHeight(); y++)
                if (Color.red(bitmap.getPixel(x, y)) > 180 && Color.blue(bitmap.getPixel(x, y)) > 180)
                    light++;
        return light;
    }

    @Test
    public void scrollsAndZooms() throws Exception {
        CalcViewerActivity activity = open(makeWorkbook());
        BookView view = activity.getBookView();
        // Counts the rows pane 1 shows at 100%, so the smaller count after zooming in can be
        // compared with it.
        int rowsShown = view.scrollState.rowPanes[1].count;
        // After scrollDown, the pane's first row index is above 0, so the sheet moved.
        view.scrollDown();
        assertTrue(((RowItem) view.scrollState.rowPanes[1].items[0]).index > 0);
        // 200% chosen in the zoom dialog (50, 75, 100, 150, 200)
        ShowEditorTest.tap(activity, com.estrong.office.document.editor.global.R.id.calc_menu_zoom);
        android.app.AlertDialog zoom = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The zoom dialog's items are 50, 75, 100, 150 and 200, so item 4, the fifth, is 200%. The
        // sheet's zoom then reads 2f, and fewer rows fit.
        shadowOf(zoom).clickOnItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2f, view.getActiveSheet().getZoom(), 0);
        assertTrue(view.scrollState.rowPanes[1].count < rowsShown);
    }

    @Test
    public void movesTheCursorByKeysAndFreezesPanes() throws Exception {
        CalcViewerActivity activity = open(makeWorkbook());
        BookView view = activity.getBookView();
        long now = android.os.SystemClock.uptimeMillis();
        // Pane 3 is the one tapShape also taps. Touching it 5 px from its corner, with the sheet
        // unscrolled, selects A1.
        android.view.View pane = view.getSheet(3);
        pane.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        pane.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isCellSelectionVisible());
        // The key presses go through the activity while the surface view holds focus.
        activity.surfaceView.requestFocus();
        // Starting from A1, one down and one right arrive at row 1, column 1, which is B2.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_DOWN, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_DOWN));
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_RIGHT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.getActiveSheet().getSelection().getActiveRow());
        assertEquals(1, view.getActiveSheet().getSelection().getActiveCol());
        // Freezing at B2 sets the sheet's x and y to 1, and makes pane 0 visible.
        actionModeItem(activity, 1, 1, com.estrong.office.document.editor.global.R.id.calc_actionmode_freeze);
        assertEquals(1, view.getActiveSheet().x);
        assertEquals(1, view.getActiveSheet().y);
        assertEquals(android.view.View.VISIBLE, view.getSheet(0).getVisibility());
    }

    @Test
    public void findsTextOnAnotherSheetAndSearchesAgain() throws Exception {
        CalcViewerActivity activity = open(makeWorkbook());
        // "second" occurs only in Notes!A1. A found match makes that sheet active.
        search(activity, "second", false);
        assertEquals("Notes", activity.getBook().getActiveSheet().getName());
        // a search whose field is closed before it ends: the next search is run all the same
        search(activity, "Apples", true);
        search(activity, "second", false);
        assertEquals("Notes", activity.getBook().getActiveSheet().getName());
    }

    /** Taps the bar's Search (unless its field is open), types the text and presses the keyboard's search (then closes the field, if asked); waits for the search. */
    private static void search(CalcViewerActivity activity, String text, boolean back) throws Exception {
        // The bar's Search entry is found by its visible text, taken from the app's string, and
        // clicked only when the field is closed. Clicking it while open would not reach the field.
        if (!activity.isSearchExpanded())
            com.tf.thinkdroid.calc.edit.CalcEditorTest.withText(activity.getWindow().getDecorView(),
                    activity.getString(com.estrong.office.document.editor.global.R.string.search)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The text field inside the SearchView has a platform id, found by name through
        // getIdentifier in the "android" package.
        android.widget.TextView field = activity.searchView.findViewById(activity.getResources().getIdentifier("search_src_text", "id", "android"));
        field.setText(text);
        // The editor action submits the query as the keyboard's search key does. The search then
        // starts on its own thread.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Back closes the "Searching" dialog, the bar's Collapse the search field
        for (int action = 0; back && action < 2; action++)
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
        // Collapsing the field is done by the bar's button whose text is "Collapse".
        if (back)
            com.tf.thinkdroid.calc.edit.CalcEditorTest.withText(activity.getWindow().getDecorView(), "Collapse").performClick();
        // the search's result comes back to the main thread
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
            Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goesToACellOfAnotherSheet() throws Exception {
        CalcViewerActivity activity = open(makeWorkbook());
        // The Go To dialog takes a reference in the sheet!cell form.
        ShowEditorTest.tap(activity, com.estrong.office.document.editor.global.R.id.calc_menu_goto);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) dialog.findViewById(com.estrong.office.document.editor.global.R.id.field_input)).setText("Notes!C4");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Notes", activity.getBook().getActiveSheet().getName());
        assertEquals(3, activity.getBook().getActiveSheet().getSelection().getActiveRow());
        assertEquals(2, activity.getBook().getActiveSheet().getSelection().getActiveCol());
    }

    @Test
    public void sharesTheSelectedCellAsText() throws Exception {
        CalcViewerActivity activity = open(makeWorkbook());
        // A resolver for ACTION_CHOOSER is registered, so starting the chooser resolves in the
        // Robolectric package manager.
        android.content.pm.ResolveInfo chooserApp = new android.content.pm.ResolveInfo();
        chooserApp.activityInfo = new android.content.pm.ActivityInfo();
        chooserApp.activityInfo.packageName = "android";
        chooserApp.activityInfo.name = "Chooser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserApp);
        // Drains every activity started so far, so the next one read is the share.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the font set-up that the viewer starts first
        }
        // Row 0, column 1 is B1, whose value 12.5 is shared as text.
        actionModeItem(activity, 0, 1, com.estrong.office.document.editor.global.R.id.calc_actionmode_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // If the chooser wraps a send intent, the text is read from that inner intent. Otherwise
        // it is read from the started intent itself.
        assertEquals("12.5", (send != null ? send : chooser).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void opensAPasswordProtectedWorkbookOnceThePasswordIsGiven() throws Exception {
        // open() waits for a load that stops at the password prompt, so its wait can run to its
        // limit. The prompt is then the latest dialog.
        CalcViewerActivity activity = open(lockedWorkbook(makeWorkbook()));
        com.tf.thinkdroid.common.dialog.InputDialog dialog =
                (com.tf.thinkdroid.common.dialog.InputDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((android.widget.EditText) dialog.findViewById(com.estrong.office.document.editor.global.R.id.field_input)).setText("secret");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Decrypting and reading happen off the main thread, so the test polls up to about five
        // seconds for an active sheet.
        for (int i = 0; i < 100 && activity.getBookView().getActiveSheet() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Prices", activity.getBookView().getActiveSheet().getName());
    }

    @Test
    public void importsACsvFileInTheEncodingChosen() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        dir.mkdirs();
        File csv = new File(dir, "fruit.csv");
        FileOutputStream out = new FileOutputStream(csv);
        // ISO-8859-1 writes ê as one byte rather than UTF-8's two. That is what leaves the viewer
        // unsure of the encoding, so it asks.
        out.write("Fruit,Price\nP\u00eache,4\n".getBytes("ISO-8859-1"));
        out.close();
        CalcViewerActivity activity = open(csv);
        // the encoding is not sure, so the viewer asks, offering the one detected first
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The positive button accepts the encoding the dialog offers. The assertions then show ê
        // decoded correctly.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && activity.getBookView().getActiveSheet() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Row 1 is the first data row under the header, "Fruit,Price". Its "4" is read as a
        // number.
        assertEquals("P\u00eache", activity.getBook().getActiveSheet().getDisplayValue(1, 0));
        assertEquals(4.0, activity.getBook().getActiveSheet().getNumericValue(1, 1), 0);
    }

    @Test
    public void showsAndHidesAllComments() throws Exception {
        CalcViewerActivity activity = open(makeWorkbook());
        // The note on B1 from makeWorkbook, reached by row 0 and column 1.
        com.tf.cvcalc.doc.CellComment note = activity.getBook().getActiveSheet().getComment(0, 1);
        assertEquals("price per kilo", note.text);
        // the first press hides every comment, the next shows them all
        ShowEditorTest.tap(activity, com.estrong.office.document.editor.global.R.id.calc_act_show_hide_all_comments);
        assertTrue(note.hidden);
        assertTrue(!note.shape.getBooleanProperty(com.tf.drawing.IShape.VISIBLE));
        ShowEditorTest.tap(activity, com.estrong.office.document.editor.global.R.id.calc_act_show_hide_all_comments);
        assertTrue(!note.hidden);
        assertTrue(note.shape.getBooleanProperty(com.tf.drawing.IShape.VISIBLE));
    }

    @Test
    public void opensPreferencesAndAbout() throws Exception {
        CalcViewerActivity activity = open(makeWorkbook());
        // Clears activities started earlier, so the next one read is the preferences screen.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the font set-up that the viewer starts first
        }
        // showing hidden sheets, set in the preferences, reaches the viewer when it comes back
        ShowEditorTest.tap(activity, com.estrong.office.document.editor.global.R.id.calc_menu_preferences);
        ShadowActivity.IntentForResult preferences = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CalcPreferences.class.getName(), preferences.intent.getComponent().getClassName());
        // The preferences activity is built from the intent the viewer started, so it works on the
        // same stored settings.
        CalcPreferences screen = Robolectric.buildActivity(CalcPreferences.class, preferences.intent).setup().get();
        ((android.preference.CheckBoxPreference) screen.findPreference("calc.showHiddenSheets")).setChecked(true);
        screen.finish();
        // The result is RESULT_CANCELED with no data, yet the setting still reaches the viewer.
        // The viewer takes it from the stored preference, not from the result.
        shadowOf(activity).receiveResult(preferences.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isShowingHiddenSheets());

        // The About entry starts its activity directly, not for a result.
        ShowEditorTest.tap(activity, com.estrong.office.document.editor.global.R.id.calc_menu_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.fendavio.office.activity.AboutActivity.class.getName(), about.getComponent().getClassName());
    }

    @Test
    public void printsTheSheetAsPages() throws Exception {
        CalcViewerActivity activity = open(makeWorkbook());
        // The menu tap gets the action ready. getAction then returns that same action, so the
        // spooler's calls can be made by hand.
        ShowEditorTest.tap(activity, com.estrong.office.document.editor.global.R.id.calc_menu_kitkat_calc_print);
        // the print spooler lays the job out and has its first page drawn
        com.tf.thinkdroid.calc.action.PrintableSheetAction print = (com.tf.thinkdroid.calc.action.PrintableSheetAction)
                activity.getAction(com.estrong.office.document.editor.global.R.id.calc_menu_kitkat_calc_print);
        // Only the media size matters to the page count: the small sheet fits one A4 page.
        android.print.PrintAttributes attributes = new android.print.PrintAttributes.Builder()
                .setMediaSize(android.print.PrintAttributes.MediaSize.ISO_A4).build();
        assertEquals(1, print.getTotalPage(attributes.getMediaSize()));
        // 595 by 842 is A4 in 72-dpi points. The page is erased to white first, so only what
        // draw() paints can count as ink.
        Bitmap page = Bitmap.createBitmap(595, 842, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        print.draw(0, new Canvas(page), attributes);
        boolean ink = false;
        // "Apples" in A1 is drawn within the page's top-left 200 by 40 pixels.
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 40; y++)
                ink |= Color.red(page.getPixel(x, y)) < 100;
        assertTrue(ink);
    }

    /** A long press on the cell shows the viewer's action mode: taps its item's button on the mode's bar, or else its overflow's entry. */
    private static void actionModeItem(CalcViewerActivity activity, int row, int col, int itemId) {
        BookView view = activity.getBookView();
        long time = android.os.SystemClock.uptimeMillis();
        // The long press is aimed 5 px inside the cell, from the scroll state's column x and row
        // y, and goes straight to the sheet view's onLongPress.
        view.getActiveSheetView().onLongPress(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN,
                view.scrollState.columnX(col) + 5, view.scrollState.rowY(row) + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The mode's bar is found under the platform's action_context_bar id, looked up by name
        // like the other framework ids here.
        android.widget.ActionMenuView bar = com.tf.thinkdroid.calc.edit.CalcEditorFormatTest.find(activity.findViewById(
                activity.getResources().getIdentifier("action_context_bar", "id", "android")), android.widget.ActionMenuView.class);
        android.view.View more = null;
        // Remembers the overflow button while searching the shown item buttons. A matching button
        // is clicked at once and the method returns.
        for (int i = 0; i < bar.getChildCount(); i++) {
            android.view.View button = bar.getChildAt(i);
            if (((android.widget.ActionMenuView.LayoutParams) button.getLayoutParams()).isOverflowButton)
                more = button;
            else if (button.isShown() && ((com.android.internal.view.menu.ActionMenuItemView) button).getItemData().getItemId() == itemId) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no shown button matches. The item must then be in the overflow. With
        // no overflow button, more stays null and this click throws.
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The overflow's menu opens as the newest window. Its ListView entries are MenuItems,
        // matched by id.
        java.util.ArrayList<android.view.View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        android.widget.ListView entries = com.tf.thinkdroid.calc.edit.CalcEditorFormatTest.find(windows.get(windows.size() - 1), android.widget.ListView.class);
        for (int i = 0; i < entries.getCount(); i++)
            if (((android.view.MenuItem) entries.getItemAtPosition(i)).getItemId() == itemId)
                entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, entries.getItemIdAtPosition(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the image holds a dark line of 40 pixels, longer than text makes (a filled row). */
    public static boolean darkRow(Bitmap image) {
        // Each row starts with run at 0. run counts consecutive pixels with red below 60 and drops
        // to 0 at any lighter pixel, so 39 dark pixels then a light one do not pass. The check
        // succeeds the moment run reaches 40.
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0, run = 0; x < image.getWidth(); x++)
                if ((run = Color.red(image.getPixel(x, y)) < 60 ? run + 1 : 0) >= 40)
                    return true;
        return false;
    }

    /** 8 columns and 40 rows of numbers, more than the screen shows; the 40th row filled black. */
    public static File makeLongWorkbook() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet sheet = wb.createSheet("Long");
        org.apache.poi.xssf.usermodel.XSSFCellStyle black = wb.createCellStyle();
        black.setFillForegroundColor(org.apache.poi.ss.usermodel.IndexedColors.BLACK.getIndex());
        black.setFillPattern(org.apache.poi.ss.usermodel.FillPatternType.SOLID_FOREGROUND);
        // Cell values are r * 8 + c, so row 39, column 7 holds 319. Only row 39's eight cells get
        // the black solid fill.
        for (int r = 0; r < 40; r++) {
            XSSFRow row = sheet.createRow(r);
            for (int c = 0; c < 8; c++) {
                row.createCell(c).setCellValue(r * 8 + c);
                if (r == 39)
                    row.getCell(c).setCellStyle(black);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "long.xlsx");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        return file;
    }

    @Test
    public void sendsTheWholeSheetPastTheScreenAsPageImages() throws Exception {
        CalcViewerActivity activity = open(makeLongWorkbook());
        // Fewer than 40 rows are on screen, so the black row is off screen when the pages are
        // made.
        assertTrue(activity.getBookView().scrollState.rowPanes[1].count < 40);
        // the last page image ends with the black row
        java.util.ArrayList<Uri> pages = sendPages(activity);
        // The last page is decoded from its content URI. It must contain a dark run of 40 pixels,
        // which only the black row gives.
        assertTrue(darkRow(android.graphics.BitmapFactory.decodeStream(
                activity.getContentResolver().openInputStream(pages.get(pages.size() - 1)))));
    }

    @Test
    public void sendsTheSheetAsPngPages() throws Exception {
        CalcViewerActivity activity = open(makeWorkbook());
        java.util.ArrayList<Uri> pages = sendPages(activity);
        // The small workbook fits one page.
        assertEquals(1, pages.size());
        Bitmap page = android.graphics.BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(pages.get(0)));
        // "Apples" is drawn at the top left of the page (small: the page is 72 over the screen's dpi)
        boolean ink = false;
        // Scans the left half and top quarter. The threshold is red below 200, looser than
        // elsewhere, because the small text is blurred.
        for (int x = 0; x < page.getWidth() / 2; x++)
            for (int y = 0; y < page.getHeight() / 4; y++)
                ink |= Color.red(page.getPixel(x, y)) < 200;
        assertTrue(ink);
    }

    /** Send from the menu, then "share as image" and OK in the image dialog: the pages handed to the mail app. */
    private static java.util.ArrayList<Uri> sendPages(CalcViewerActivity activity) throws Exception {
        android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "mail";
        app.activityInfo.name = "Mail";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*"), app);
        // Activities started earlier are drained, so the next one read is the send.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the font set-up that the viewer starts first
        }
        ShowEditorTest.tap(activity, com.estrong.office.document.editor.global.R.id.calc_menu_integrated_send);
        // Item 1 of the send dialog is the image choice. The dialog that follows is the image
        // dialog, whose OK starts rendering.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Intent send = null;
        // The pages are made off the main thread, so the test polls up to about five seconds for
        // the started send intent.
        for (int i = 0; i < 100 && (send = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The page URIs come back in EXTRA_STREAM. Callers open them through the content resolver.
        return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /** A sheet of three months' units with a column chart of them over C2:E12. */
    public static File makeChartWorkbook(String title) throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet sheet = wb.createSheet("Sales");
        String[] months = { "Jan", "Feb", "Mar" };
        // B1 is the series' name. Rows 2 to 4 hold Jan, Feb and Mar with 10, 20 and 30 units.
        sheet.createRow(0).createCell(1).setCellValue("Units");
        for (int i = 0; i < 3; i++) {
            XSSFRow row = sheet.createRow(i + 1);
            row.createCell(0).setCellValue(months[i]);
            row.createCell(1).setCellValue(10 * (i + 1));
        }
        org.apache.poi.xssf.usermodel.XSSFDrawing drawing = sheet.createDrawingPatriarch();
        // The anchor runs from column 2, row 1 to column 5, row 12, with zero offsets. That is
        // from C2 to the top-left corner of F13, so the chart covers C2:E12.
        org.apache.poi.xssf.usermodel.XSSFChart chart = drawing.createChart(drawing.createAnchor(0, 0, 0, 0, 2, 1, 5, 12));
        org.apache.poi.xddf.usermodel.chart.XDDFCategoryAxis categories = chart.createCategoryAxis(org.apache.poi.xddf.usermodel.chart.AxisPosition.BOTTOM);
        org.apache.poi.xddf.usermodel.chart.XDDFValueAxis values = chart.createValueAxis(org.apache.poi.xddf.usermodel.chart.AxisPosition.LEFT);
        org.apache.poi.xddf.usermodel.chart.XDDFBarChartData data = (org.apache.poi.xddf.usermodel.chart.XDDFBarChartData) chart.createData(
                org.apache.poi.xddf.usermodel.chart.ChartTypes.BAR, categories, values);
        data.setBarDirection(org.apache.poi.xddf.usermodel.chart.BarDirection.COL);
        // Categories come from A2:A4 (rows 1–3, column 0) and values from B2:B4 (rows 1–3, column
        // 1).
        data.addSeries(org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory.fromStringCellRange(sheet, new org.apache.poi.ss.util.CellRangeAddress(1, 3, 0, 0)),
                org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory.fromNumericCellRange(sheet, new org.apache.poi.ss.util.CellRangeAddress(1, 3, 1, 1)));
        chart.plot(data);
        // With a null title, the chart has neither a title nor axis titles.
        // drawsAColumnChartFromItsCells and the undo test rely on that.
        if (title != null) { // with the axes' titles
            chart.setTitleText(title);
            categories.setTitle("Month");
            values.setTitle(title);
        }
        // Each call writes sales.xlsx again, replacing any earlier file of that name.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sales.xlsx");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        return file;
    }

    @Test
    public void drawsAColumnChartFromItsCells() throws Exception {
        CalcViewerActivity activity = open(makeChartWorkbook(null));
        BookView view = activity.getBookView();
        Bitmap bitmap = draw(activity);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // These are the top-left corners of C2 and of F13, the chart's anchor cells. They give the
        // chart's box in book-view coordinates.
        java.awt.Point from = view.getCellLocation(1, 2, null);
        java.awt.Point to = view.getCellLocation(12, 5, null);
        // across the lower part of the chart, three columns in the series' colour; higher up,
        // only Feb and Mar reach, and near the top only Mar
        assertEquals(3, bars(bitmap, at, from, to, 0.75f));
        assertEquals(2, bars(bitmap, at, from, to, 0.5f));
        assertEquals(1, bars(bitmap, at, from, to, 0.2f));

        // a green box with text placed on the chart by fractions of its rectangle: drawn there, over the chart
        com.tf.cvchart.doc.ChartModel model = (com.tf.cvchart.doc.ChartModel) ((com.tf.cvcalc.doc.CVHostControlShape)
                view.getActiveSheet().getShapes().get(0)).getChartDoc();
        // A shape of type 202, green, placed by ratios of the chart: 0.5 and 0.74 across, 0.02 and
        // 0.3 down, as the pixel scan below reads them.
        com.tf.drawing.IShape box = model.createShape(202, false, true);
        box.getFillFormat().setColor(new com.tf.drawing.MSOColor(0x00ff00));
        box.setBounds(new com.tf.drawing.ChildBounds(new com.tf.drawing.RatioBounds(0.5, 0.02, 0.74, 0.3)));
        box.setClientTextbox(new com.tf.spreadsheet.doc.ClientTextbox("Q1"));
        model.getShapes().add(box);
        // Redrawn after the shape joins the chart model's shapes, so it is drawn on the next pass.
        bitmap = draw(activity);
        int green = 0, ink = 0;
        int w = to.x - from.x, h = to.y - from.y;
        // The scan keeps 3 px inside the box's edges on each side. If the chart is 300 px wide, x
        // runs from 153 to 219 past its left edge.
        for (int x = at[0] + from.x + w / 2 + 3; x < at[0] + from.x + w * 74 / 100 - 3; x++)
            for (int y = at[1] + from.y + h * 2 / 100 + 3; y < at[1] + from.y + h * 3 / 10 - 3; y++) {
                int c = bitmap.getPixel(x, y);
                // Bright green with little red or blue is the box's fill. Any pixel low in green
                // is text drawn over it.
                if (Color.green(c) > 200 && Color.red(c) < 60 && Color.blue(c) < 60)
                    green++;
                else if (Color.green(c) < 100)
                    ink++;
            }
        assertTrue(green > 100);
        assertTrue(ink > 0);
    }

    @Test
    public void readsAnXlsxChartWithItsTitleAndSeries() throws Exception {
        CalcViewerActivity activity = open(makeChartWorkbook("Units"));
        com.tf.cvcalc.doc.ChartElement chart = (com.tf.cvcalc.doc.ChartElement) ((com.tf.cvcalc.doc.CVHostControlShape)
                activity.getBookView().getActiveSheet().getShapes().get(0)).getChartDoc();
        // The reader gives this column chart the type 0.
        assertEquals(0, chart.getChartType());
        // The chart title comes from setTitleText, and the axis titles from setTitle, all in
        // makeChartWorkbook.
        assertEquals("Units", com.tf.cvchart.doc.util.ChartTitleUtil.getTitleText(chart.title, chart, null));
        assertEquals("Month", com.tf.thinkdroid.calcchart.util.ChartUtils.getAxisTitle(chart, (byte) 0));
        assertEquals("Units", com.tf.thinkdroid.calcchart.util.ChartUtils.getAxisTitle(chart, (byte) 1));
        // the series' name (B1) stands above its values
        assertEquals(new com.tf.spreadsheet.doc.CellRange(0, 0, 3, 1), chart.getDataSource().getRange(0));
        // each axis' title is drawn beside its axis in black, as the chart's title (the axes' labels are grey)
        java.awt.Rectangle c = chartInWindow(activity.getBookView());
        Bitmap bitmap = draw(activity);
        // The first band is the left fifth, between a fifth and four fifths of the height, where
        // the value axis' title stands. The second is the bottom fifth, between a fifth and four
        // fifths of the width, where the category title stands.
        assertTrue(black(bitmap, new java.awt.Rectangle(c.x, c.y + c.height / 5, c.width / 5, c.height * 3 / 5)) > 0);
        assertTrue(black(bitmap, new java.awt.Rectangle(c.x + c.width / 5, c.y + c.height * 4 / 5, c.width * 3 / 5, c.height / 5)) > 0);
    }

    @Test
    public void drawsTheAxesNumbersAndNamesFilled() throws Exception {
        CalcViewerActivity activity = open(makeChartWorkbook("Units"));
        java.awt.Rectangle c = chartInWindow(activity.getBookView());
        Bitmap bitmap = draw(activity);
        // the value axis' numbers left of the plot, the categories' names under it: a filled glyph has
        // a core in the labels' full grey, where an outline drawn hollow is mostly its blurred edge
        assertTrue(filled(bitmap, new java.awt.Rectangle(c.x + c.width / 10, c.y + c.height / 20, c.width * 7 / 100, c.height * 82 / 100)));
        assertTrue(filled(bitmap, new java.awt.Rectangle(c.x + c.width / 5, c.y + c.height * 85 / 100, c.width / 2, c.height / 20)));
    }

    /** Whether more than a sixth of the ink in the rectangle is dark. */
    private static boolean filled(Bitmap bitmap, java.awt.Rectangle r) {
        // Dark means red below 0x50. Ink means red below 0xe0, so dark pixels are also ink.
        int dark = 0, ink = 0;
        for (int x = r.x; x < r.x + r.width; x++)
            for (int y = r.y; y < r.y + r.height; y++) {
                dark += Color.red(bitmap.getPixel(x, y)) < 0x50 ? 1 : 0;
                ink += Color.red(bitmap.getPixel(x, y)) < 0xe0 ? 1 : 0;
            }
        // The check needs dark pixels to exceed a sixth of the ink. With 60 ink pixels, 11 dark
        // gives 66 > 60 and passes, while 10 gives 60 and fails. An area with no ink fails.
        return ink > 0 && dark * 6 > ink;
    }

    /** The black pixels in the rectangle. */
    private static int black(Bitmap bitmap, java.awt.Rectangle r) {
        int black = 0;
        // A pixel counts only when all three channels are below 60. The grey axis labels are
        // lighter than that.
        for (int x = r.x; x < r.x + r.width; x++)
            for (int y = r.y; y < r.y + r.height; y++)
                if (Color.red(bitmap.getPixel(x, y)) < 60 && Color.green(bitmap.getPixel(x, y)) < 60 && Color.blue(bitmap.getPixel(x, y)) < 60)
                    black++;
        return black;
    }

    /**
     * An .xls bar chart, horizontal and stacked (POI writes one only through HSSFChart's hidden constructor) titled "Sales",
     * with a text box "Q1" drawn on it: the chart's records and its substream's drawing are read.
     */
    @Test
    public void readsAnXlsChartWithItsTitleSeriesAndTextBox() throws Exception {
        org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
        org.apache.poi.hssf.usermodel.HSSFSheet sheet = wb.createSheet("Sales");
        for (int i = 0; i < 3; i++) {
            // Rows 1 to 3 hold M0 to M2 and the values 10, 20 and 30. Row 0 is left empty.
            sheet.createRow(i + 1).createCell(0).setCellValue("M" + i);
            sheet.getRow(i + 1).createCell(1).setCellValue(10 * (i + 1));
        }
        // The constructor is private, so setAccessible is needed. A null ChartRecord is enough for
        // createBarChart, which appends the chart's records to the sheet.
        java.lang.reflect.Constructor<org.apache.poi.hssf.usermodel.HSSFChart> make = org.apache.poi.hssf.usermodel.HSSFChart.class
                .getDeclaredConstructor(org.apache.poi.hssf.usermodel.HSSFSheet.class, org.apache.poi.hssf.record.chart.ChartRecord.class);
        make.setAccessible(true);
        make.newInstance(sheet, null).createBarChart(wb, sheet);
        // The chart is read back from the sheet's records, and its first series gets the label
        // range A2:A4 and the value range B2:B4.
        org.apache.poi.hssf.usermodel.HSSFChart.HSSFSeries series = org.apache.poi.hssf.usermodel.HSSFChart.getSheetCharts(sheet)[0].getSeries()[0];
        series.setCategoryLabelsCellRange(new org.apache.poi.ss.util.CellRangeAddress(1, 3, 0, 0));
        series.setValuesCellRange(new org.apache.poi.ss.util.CellRangeAddress(1, 3, 1, 1));
        // This list is the sheet's own records, so inserting into it changes what wb.write writes.
        java.util.List<org.apache.poi.hssf.record.RecordBase> records = sheet.getSheet().getRecords();
        int legend = 0;
        // Finds the first LegendRecord. Without one, records.get runs past the end and throws.
        while (!(records.get(legend) instanceof org.apache.poi.hssf.record.chart.LegendRecord))
            legend++;
        // the title's text follows the legend's text link (as POI reads a chart title)
        org.apache.poi.hssf.record.chart.SeriesTextRecord title = new org.apache.poi.hssf.record.chart.SeriesTextRecord();
        title.setText("Sales");
        records.add(legend + 5, title);
        // bars laid down and stacked
        org.apache.poi.hssf.record.chart.BarRecord bar = (org.apache.poi.hssf.record.chart.BarRecord) records.get(legend - 1);
        bar.setHorizontal(true);
        bar.setStacked(true);
        int end = legend;
        // The first EOFRecord after the legend closes the chart's substream. The text box's
        // records are inserted just before it.
        while (!(records.get(end) instanceof org.apache.poi.hssf.record.EOFRecord))
            end++;
        records.addAll(end, chartTextBox("Q1"));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sales.xls");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();

        CalcViewerActivity activity = open(file);
        com.tf.cvcalc.doc.ChartElement chart = (com.tf.cvcalc.doc.ChartElement) ((com.tf.cvcalc.doc.CVHostControlShape)
                activity.getBookView().getActiveSheet().getShapes().get(0)).getChartDoc();
        // The reader gives this horizontal, stacked bar chart the type 8.
        assertEquals(8, chart.getChartType());
        assertEquals("Sales", com.tf.cvchart.doc.util.ChartTitleUtil.getTitleText(chart.title, chart, null));
        // Unlike the .xlsx chart, this series has no name cell, so its range starts at row 1.
        assertEquals(new com.tf.spreadsheet.doc.CellRange(1, 0, 3, 1), chart.getDataSource().getRange(0));
        assertEquals("Q1", ((com.tf.spreadsheet.doc.ClientTextbox) chart.getShapes().get(0).getClientTextbox()).text);
    }

    /** The MSODRAWING (a text box anchored by fractions of the chart), OBJ and TXO of a text box on a chart. */
    private static java.util.List<org.apache.poi.hssf.record.Record> chartTextBox(String text) {
        // Each container's options are 0x0F, the version nibble that marks a container record.
        org.apache.poi.ddf.EscherContainerRecord dg = new org.apache.poi.ddf.EscherContainerRecord();
        dg.setOptions((short) 0x0F);
        dg.setRecordId(org.apache.poi.ddf.EscherContainerRecord.DG_CONTAINER);
        org.apache.poi.ddf.EscherContainerRecord group = new org.apache.poi.ddf.EscherContainerRecord();
        group.setOptions((short) 0x0F);
        group.setRecordId(org.apache.poi.ddf.EscherContainerRecord.SPGR_CONTAINER);
        // The first shape container is the group shape: a group record plus a shape record flagged
        // group and patriarch, with id 1024.
        org.apache.poi.ddf.EscherContainerRecord frame = new org.apache.poi.ddf.EscherContainerRecord();
        frame.setOptions((short) 0x0F);
        frame.setRecordId(org.apache.poi.ddf.EscherContainerRecord.SP_CONTAINER);
        org.apache.poi.ddf.EscherSpgrRecord spgr = new org.apache.poi.ddf.EscherSpgrRecord();
        spgr.setRecordId(org.apache.poi.ddf.EscherSpgrRecord.RECORD_ID);
        spgr.setOptions((short) 1);
        frame.addChildRecord(spgr);
        org.apache.poi.ddf.EscherSpRecord frameSp = new org.apache.poi.ddf.EscherSpRecord();
        frameSp.setRecordId(org.apache.poi.ddf.EscherSpRecord.RECORD_ID);
        frameSp.setOptions((short) 2);
        frameSp.setShapeId(1024);
        frameSp.setFlags(org.apache.poi.ddf.EscherSpRecord.FLAG_GROUP | org.apache.poi.ddf.EscherSpRecord.FLAG_PATRIARCH);
        frame.addChildRecord(frameSp);
        group.addChildRecord(frame);
        org.apache.poi.ddf.EscherContainerRecord box = new org.apache.poi.ddf.EscherContainerRecord();
        box.setOptions((short) 0x0F);
        box.setRecordId(org.apache.poi.ddf.EscherContainerRecord.SP_CONTAINER);
        org.apache.poi.ddf.EscherSpRecord sp = new org.apache.poi.ddf.EscherSpRecord();
        // The instance, in the upper 12 bits, is 202, and the version, in the lower 4 bits, is 2.
        // So the options are 202 × 16 + 2 = 3234.
        sp.setOptions((short) ((202 << 4) | 2));
        sp.setRecordId(org.apache.poi.ddf.EscherSpRecord.RECORD_ID);
        sp.setShapeId(1025);
        sp.setFlags(org.apache.poi.ddf.EscherSpRecord.FLAG_HAVEANCHOR | org.apache.poi.ddf.EscherSpRecord.FLAG_HASSHAPETYPE);
        box.addChildRecord(sp);
        org.apache.poi.ddf.EscherClientAnchorRecord anchor = new org.apache.poi.ddf.EscherClientAnchorRecord();
        anchor.setRecordId(org.apache.poi.ddf.EscherClientAnchorRecord.RECORD_ID);
        // The anchor values are written as given. The chart reader interprets them as fractions of
        // the chart, as the Javadoc says.
        anchor.setCol1((short) 2000);
        anchor.setRow1((short) 200);
        anchor.setCol2((short) 3000);
        anchor.setRow2((short) 1200);
        box.addChildRecord(anchor);
        org.apache.poi.ddf.EscherClientDataRecord data = new org.apache.poi.ddf.EscherClientDataRecord();
        data.setRecordId(org.apache.poi.ddf.EscherClientDataRecord.RECORD_ID);
        box.addChildRecord(data);
        org.apache.poi.ddf.EscherTextboxRecord textbox = new org.apache.poi.ddf.EscherTextboxRecord();
        textbox.setRecordId(org.apache.poi.ddf.EscherTextboxRecord.RECORD_ID);
        box.addChildRecord(textbox);
        group.addChildRecord(box);
        dg.addChildRecord(group);
        // The whole drawing container is serialised into one MSODRAWING record.
        org.apache.poi.hssf.record.DrawingRecord drawing = new org.apache.poi.hssf.record.DrawingRecord();
        drawing.setData(dg.serialize());
        org.apache.poi.hssf.record.ObjRecord obj = new org.apache.poi.hssf.record.ObjRecord();
        org.apache.poi.hssf.record.CommonObjectDataSubRecord common = new org.apache.poi.hssf.record.CommonObjectDataSubRecord();
        // The object's type is text and its id is 1. It ends with the required End sub-record.
        common.setObjectType(org.apache.poi.hssf.record.CommonObjectDataSubRecord.OBJECT_TYPE_TEXT);
        common.setObjectId(1);
        obj.addSubRecord(common);
        obj.addSubRecord(new org.apache.poi.hssf.record.EndSubRecord());
        org.apache.poi.hssf.record.TextObjectRecord txo = new org.apache.poi.hssf.record.TextObjectRecord();
        txo.setStr(new org.apache.poi.hssf.usermodel.HSSFRichTextString(text));
        // The order is drawing, object, then text object, the sequence in which a text box's
        // records follow one another.
        return java.util.Arrays.asList(drawing, obj, txo);
    }

    /** The runs of the first series' blue across the chart's plot at a fraction of its height. */
    private static int bars(Bitmap bitmap, int[] at, java.awt.Point from, java.awt.Point to, float down) {
        // The scan row sits at the given fraction of the chart's height. At 0.5 it is halfway
        // between C2's top and F13's top.
        int y = at[1] + from.y + (int) ((to.y - from.y) * down);
        int bars = 0;
        boolean in = false;
        // the plot, left of the legend
        for (int x = at[0] + from.x; x < at[0] + from.x + (to.x - from.x) * 3 / 4; x++) {
            int c = bitmap.getPixel(x, y);
            boolean blue = Color.blue(c) > 160 && Color.red(c) < 120;
            // A run is counted when a blue pixel follows a non-blue one. The pixels n b b n b give
            // 2.
            if (blue && !in)
                bars++;
            in = blue;
        }
        return bars;
    }

    /**
     * A chart edit as the editor's chart actions make it (one ChartDocEdit around the change): a
     * title given and the legend taken away are drawn so, and undo and redo bring each back.
     */
    @Test
    public void chartTitleAndLegendEditedDrawnAndUndone() throws Exception {
        CalcViewerActivity activity = open(makeChartWorkbook(null));
        BookView view = activity.getBookView();
        com.tf.cvcalc.doc.CVSheet sheet = view.getActiveSheet();
        com.tf.cvchart.doc.ChartModel model = (com.tf.cvchart.doc.ChartModel) ((com.tf.cvcalc.doc.CVHostControlShape)
                sheet.getShapes().get(0)).getChartDoc();
        // The edit wraps a single change. storeChartBefore must come before the model is changed,
        // and end() after it, so undo and redo have both states.
        com.tf.thinkdroid.calc.edit.undo.ChartDocEdit edit = new com.tf.thinkdroid.calc.edit.undo.ChartDocEdit(activity, sheet, model);
        edit.storeChartBefore();
        // The title "Units sold" is set, and the first chart group's legend is removed, in the
        // same edit.
        model.title = com.tf.cvchart.doc.util.ChartTitleUtil.createTitle(model, "Units sold", (short) 1, (short) 0, (short) 0);
        model.axisGroup.getChartGroup(0).legend = null;
        edit.end();
        java.awt.Rectangle chart = chartInWindow(view);
        Bitmap bitmap = draw(activity);
        // After the edit, dark ink shows in the title area. Blue now reaches the right quarter,
        // because the plot widens where the legend stood.
        assertTrue(titleInk(bitmap, chart) > 0);
        assertTrue(rightQuarterBlue(bitmap, chart) > 0);
        // Undo restores the stored model: no title and the legend back. Neither check finds
        // anything in the redrawn window.
        edit.undo();
        assertEquals(null, model.title);
        bitmap = draw(activity);
        assertEquals(0, titleInk(bitmap, chart));
        assertEquals(0, rightQuarterBlue(bitmap, chart));
        // Redo reapplies the ending state, so both changes return.
        edit.redo();
        assertEquals("Units sold", model.title.text.text);
        assertEquals(null, model.axisGroup.getChartGroup(0).legend);
    }

    /** Black pixels across the middle of the chart's top tenth. */
    /** Where the workbook's chart stands in the window, over the cells that it lies on. */
    private static java.awt.Rectangle chartInWindow(BookView view) {
        // The point of F13 is added with Rectangle.add, which stretches the rectangle from C2's
        // corner to cover it. translate then moves it from book-view into window coordinates.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        java.awt.Rectangle chart = new java.awt.Rectangle(view.getCellLocation(1, 2, null));
        chart.add(view.getCellLocation(12, 5, null));
        chart.translate(at[0], at[1]);
        return chart;
    }

    /**
     * Scans x from 3/10 to 7/10 of the chart's width, and y from 2 px below its top to a tenth of
     * its height. It counts pixels with all three channels below 100.
     */
    private static int titleInk(Bitmap bitmap, java.awt.Rectangle chart) {
        int ink = 0;
        for (int x = chart.x + chart.width * 3 / 10; x < chart.x + chart.width * 7 / 10; x++)
            for (int y = chart.y + 2; y < chart.y + chart.height / 10; y++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) < 100 && Color.green(c) < 100 && Color.blue(c) < 100)
                    ink++;
            }
        return ink;
    }

    /** The series' blue in the chart's right quarter a fifth of the way down: the plot reaches there when no legend stands beside it. */
    private static int rightQuarterBlue(Bitmap bitmap, java.awt.Rectangle chart) {
        int blue = 0;
        // Samples one row a fifth of the way down, from three quarters across to 2 px before the
        // right edge, using bars' test for blue.
        for (int x = chart.x + chart.width * 3 / 4; x < chart.x + chart.width - 2; x++) {
            int c = bitmap.getPixel(x, chart.y + chart.height / 5);
            if (Color.blue(c) > 160 && Color.red(c) < 120)
                blue++;
        }
        return blue;
    }

    /**
     * A workbook with an autofilter; its drop-down's list (a tap on the drop-down button in
     * the header cell shows it) filters by a value, shows all, and sorts the rows by the column.
     */
    @Test
    public void autofilterListFiltersShowsAllAndSorts() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet sheet = wb.createSheet("Fruit");
        // A1 is the header "Fruit". Rows 2 to 4 read pear, apple and pear, under an autofilter on
        // A1:A4.
        String[] fruit = { "Fruit", "pear", "apple", "pear" };
        for (int r = 0; r < fruit.length; r++)
            sheet.createRow(r).createCell(0).setCellValue(fruit[r]);
        sheet.setAutoFilter(org.apache.poi.ss.util.CellRangeAddress.valueOf("A1:A4"));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fruit.xlsx");
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        CalcViewerActivity activity = open(file);
        com.tf.cvcalc.doc.CVSheet model = activity.getBookView().getActiveSheet();
        // The filter's drop-down button is the sheet's first shape.
        com.tf.drawing.IShape dropDown = model.getShapes().get(0);
        tapShape(activity, dropDown);
        assertTrue(activity.isAutoFilterShown());
        android.widget.ListView list = activity.autoFilterList;
        // Entry 3 of the list is "apple". Choosing it hides rows 1 and 3, which hold pears, and
        // leaves the header and apple shown.
        assertEquals("apple", list.getAdapter().getItem(3));
        list.performItemClick(null, 3, 3);
        assertEquals("[false, true, false, true]", "[" + model.isRowHidden(0) + ", " + model.isRowHidden(1) + ", "
                + model.isRowHidden(2) + ", " + model.isRowHidden(3) + "]");
        tapShape(activity, dropDown);
        // Entry 2 shows every row again, so row 1 is visible once more.
        list.performItemClick(null, 2, 2);
        assertEquals(false, model.isRowHidden(1));
        tapShape(activity, dropDown);
        // Entry 0 sorts. The sort finishes off the main thread, so the test polls until row 1
        // holds apple, leaving a pear last.
        list.performItemClick(null, 0, 0);
        for (int i = 0; i < 100 && !"apple".equals(model.getCellValue(1, 0)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("apple", model.getCellValue(1, 0));
        assertEquals("pear", model.getCellValue(3, 0));
    }

    /** Taps the middle of the shape on the scrolling pane (the sheet with no frozen panes). */
    public static void tapShape(CalcViewerActivity activity, com.tf.drawing.IShape shape) {
        com.tf.thinkdroid.calc.view.CalcSheetView state = activity.getBookView().scrollState;
        // shapeRect gives the shape in sheet coordinates. Subtracting pane 1's scroll offsets
        // gives coordinates in the pane. A rectangle at (100, 40) of size 20 by 20, unscrolled, is
        // tapped at (110, 50).
        java.awt.Rectangle r = state.shapeRect(shape, false);
        int x = r.x + r.width / 2 - state.scrollX[1], y = r.y + r.height / 2 - state.scrollY[1];
        long now = android.os.SystemClock.uptimeMillis();
        android.view.View pane = activity.getBookView().getSheet(3);
        pane.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        pane.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cells that a workbook's conditional format rule meets are painted by it. */
    @Test
    public void conditionalFormatPaintsTheCellsItMeets() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet sheet = wb.createSheet("Rules");
        // A1 holds 5 and A2 holds 15. Only A2 meets the rule "greater than 10", so only A2 is
        // filled red.
        sheet.createRow(0).createCell(0).setCellValue(5);
        sheet.createRow(1).createCell(0).setCellValue(15);
        org.apache.poi.ss.usermodel.SheetConditionalFormatting scf = sheet.getSheetConditionalFormatting();
        org.apache.poi.ss.usermodel.ConditionalFormattingRule rule = scf.createConditionalFormattingRule(
                org.apache.poi.ss.usermodel.ComparisonOperator.GT, "10");
        ((org.apache.poi.xssf.usermodel.XSSFPatternFormatting) rule.createPatternFormatting())
                .setFillBackgroundColor(new org.apache.poi.xssf.usermodel.XSSFColor(new byte[] { (byte) 255, 0, 0 }, null));
        scf.addConditionalFormatting(new org.apache.poi.ss.util.CellRangeAddress[] {
                org.apache.poi.ss.util.CellRangeAddress.valueOf("A1:A2") }, rule);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rules.xlsx");
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        CalcViewerActivity activity = open(file);
        BookView view = activity.getBookView();
        Bitmap bitmap = draw(activity);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] red = new int[2];
        for (int row = 0; row < 2; row++) {
            java.awt.Point p = view.getCellLocation(row, 0, null);
            // Each cell is sampled 3 px inside its corner, clear of the grid line, and counts as
            // red when red exceeds 200 and green is below 80.
            int pixel = bitmap.getPixel(at[0] + p.x + 3, at[1] + p.y + 3);
            red[row] = Color.red(pixel) > 200 && Color.green(pixel) < 80 ? 1 : 0;
        }
        assertEquals("[0, 1]", java.util.Arrays.toString(red));
    }

    /** Cells filled red, green and blue (indexed colours, in .xlsx and .xls) are drawn in their colours. */
    @Test
    public void drawsTheFillsOfCellsInTheirColours() throws Exception {
        short[] colors = { org.apache.poi.ss.usermodel.IndexedColors.RED.getIndex(), org.apache.poi.ss.usermodel.IndexedColors.GREEN.getIndex(),
                org.apache.poi.ss.usermodel.IndexedColors.BLUE.getIndex() };
        for (String name : new String[] { "fills.xlsx", "fills.xls" }) {
            // "fills.xlsx" ends with x and gets an XSSFWorkbook. "fills.xls" ends with s and gets
            // an HSSFWorkbook. Each format is opened in its own viewer by a fresh call to open().
            org.apache.poi.ss.usermodel.Workbook wb = name.endsWith("x") ? new XSSFWorkbook() : new org.apache.poi.hssf.usermodel.HSSFWorkbook();
            org.apache.poi.ss.usermodel.Sheet sheet = wb.createSheet("Fills");
            for (int r = 0; r < 3; r++) {
                org.apache.poi.ss.usermodel.CellStyle style = wb.createCellStyle();
                style.setFillForegroundColor(colors[r]);
                style.setFillPattern(org.apache.poi.ss.usermodel.FillPatternType.SOLID_FOREGROUND);
                sheet.createRow(r).createCell(0).setCellStyle(style);
            }
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
            CalcViewerActivity activity = open(file);
            BookView view = activity.getBookView();
            Bitmap bitmap = draw(activity);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int[] drawn = new int[3];
            for (int r = 0; r < 3; r++) {
                java.awt.Point p = view.getCellLocation(r, 0, null);
                // Masking with 0xffffff drops the alpha, so only the RGB value is compared.
                drawn[r] = bitmap.getPixel(at[0] + p.x + 5, at[1] + p.y + 5) & 0xffffff;
            }
            // Integer.toHexString drops leading zeros, so green 0x008000 prints as "8000" and blue
            // as "ff". The file name is the message, telling which format failed.
            assertEquals(name, "[ff0000, 8000, ff]", "[" + Integer.toHexString(drawn[0]) + ", " + Integer.toHexString(drawn[1]) + ", " + Integer.toHexString(drawn[2]) + "]");
        }
    }

    /** A horizontal bar chart's group and category axis, read from its chart part by the tag actions. */
    @Test
    public void readsAnXlsxChartsGroupAndAxisThroughItsTagActions() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet sheet = wb.createSheet("Sales");
        for (int i = 0; i < 3; i++) {
            sheet.createRow(i).createCell(0).setCellValue("M" + i);
            sheet.getRow(i).createCell(1).setCellValue(i + 1);
        }
        org.apache.poi.xssf.usermodel.XSSFDrawing drawing = sheet.createDrawingPatriarch();
        org.apache.poi.xssf.usermodel.XSSFChart xchart = drawing.createChart(drawing.createAnchor(0, 0, 0, 0, 2, 1, 5, 12));
        // The category axis is on the left with its labels high, and runs from max to min, which
        // is reversed. The value axis below crosses at the maximum, and BAR direction lays the
        // bars down.
        org.apache.poi.xddf.usermodel.chart.XDDFCategoryAxis categories = xchart.createCategoryAxis(org.apache.poi.xddf.usermodel.chart.AxisPosition.LEFT);
        categories.setTickLabelPosition(org.apache.poi.xddf.usermodel.chart.AxisTickLabelPosition.HIGH);
        categories.setOrientation(org.apache.poi.xddf.usermodel.chart.AxisOrientation.MAX_MIN);
        org.apache.poi.xddf.usermodel.chart.XDDFValueAxis values = xchart.createValueAxis(org.apache.poi.xddf.usermodel.chart.AxisPosition.BOTTOM);
        values.setCrosses(org.apache.poi.xddf.usermodel.chart.AxisCrosses.MAX);
        org.apache.poi.xddf.usermodel.chart.XDDFBarChartData data = (org.apache.poi.xddf.usermodel.chart.XDDFBarChartData) xchart.createData(
                org.apache.poi.xddf.usermodel.chart.ChartTypes.BAR, categories, values);
        data.setBarDirection(org.apache.poi.xddf.usermodel.chart.BarDirection.BAR);
        data.addSeries(org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory.fromStringCellRange(sheet, new org.apache.poi.ss.util.CellRangeAddress(0, 2, 0, 0)),
                org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory.fromNumericCellRange(sheet, new org.apache.poi.ss.util.CellRangeAddress(0, 2, 1, 1)));
        xchart.plot(data);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bars.xlsx");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        com.tf.cvcalc.doc.ChartElement chart = (com.tf.cvcalc.doc.ChartElement) ((com.tf.cvcalc.doc.CVHostControlShape)
                open(file).getBookView().getActiveSheet().getShapes().get(0)).getChartDoc();
        com.tf.cvchart.doc.rec.charttype.BarChartType bars = (com.tf.cvchart.doc.rec.charttype.BarChartType) chart.axisGroup.getChartGroup(0).chartType;
        assertTrue(bars.isHorizontal());
        // high labels (2) on a category axis in reverse order; the series' three values
        assertEquals(2, chart.axisGroup.getAxis((byte) 0).tickRec.labelPosition);
        assertTrue(chart.axisGroup.getAxis((byte) 0).categoryRange.reversed);
        // the value axis crosses it at its last category
        assertTrue(chart.axisGroup.getAxis((byte) 0).categoryRange.maxCross);
        // The series' three values come from B1:B3.
        assertEquals(3, chart.getSeries(0).seriesRec.valueCount);
        // the chart area's frame (type 2) with its border
        assertEquals(2, chart.chartView.frame.frameRec.frameType);
        assertTrue(chart.chartView.frame.lineFormat.isVisible());
    }

    /** Shapes drawn on an .xlsx chart (its drawing part): a box with text, and a connector joined to it by the sheet's solver. */
    @Test
    public void readsTheShapesDrawnOnAnXlsxChart() throws Exception {
        File file = makeChartWorkbook("Units");
        // Each anchor places a shape by fractions of the chart, from an (x, y) to an (x, y). The
        // first %s pair is "from", the second "to".
        String anchor = "<cdr:relSizeAnchor><cdr:from><cdr:x>%s</cdr:x><cdr:y>%s</cdr:y></cdr:from><cdr:to><cdr:x>%s</cdr:x><cdr:y>%s</cdr:y></cdr:to>";
        // The box is a green ellipse reading "Q1", from 0.5, 0.02 to 0.74, 0.3. The connector's
        // endCxn id 2 names the box's cNvPr id, at site 1.
        drawOnChart(file, String.format(anchor, "0.5", "0.02", "0.74", "0.3") + "<cdr:sp><cdr:nvSpPr><cdr:cNvPr id=\"2\" name=\"Box\"/></cdr:nvSpPr><cdr:spPr><a:prstGeom prst=\"ellipse\"/>"
                + "<a:solidFill><a:srgbClr val=\"00FF00\"/></a:solidFill></cdr:spPr><cdr:txBody><a:p><a:r><a:t>Q1</a:t></a:r></a:p></cdr:txBody></cdr:sp></cdr:relSizeAnchor>"
                + String.format(anchor, "0.1", "0.1", "0.5", "0.1") + "<cdr:cxnSp><cdr:nvCxnSpPr><cdr:cNvPr id=\"3\" name=\"Arrow\"/><cdr:cNvCxnSpPr><a:endCxn id=\"2\" idx=\"1\"/></cdr:cNvCxnSpPr></cdr:nvCxnSpPr>"
                + "<cdr:spPr><a:prstGeom prst=\"straightConnector1\"/></cdr:spPr></cdr:cxnSp></cdr:relSizeAnchor>");
        com.tf.cvcalc.doc.CVSheet sheet = open(file).getBookView().getActiveSheet();
        com.tf.cvchart.doc.ChartModel chart = (com.tf.cvchart.doc.ChartModel) ((com.tf.cvcalc.doc.CVHostControlShape) sheet.getShapes().get(0)).getChartDoc();
        assertEquals(2, chart.getShapes().size());
        com.tf.drawing.IShape box = chart.getShapes().get(0);
        // The ellipse preset is read as shape type 3.
        assertEquals(3, box.getShapeType());
        assertEquals("Q1", ((com.tf.spreadsheet.doc.ClientTextbox) box.getClientTextbox()).getText());
        assertEquals(new com.tf.drawing.MSOColor(new java.awt.Color(0x00FF00)).value, box.getFillFormat().getColor().value);
        assertEquals(0.74, ((com.tf.drawing.ChildBounds) box.getBounds()).ratioBounds.right, 1e-9);
        // the connector's end is joined to the box, at its site 1
        com.tf.drawing.Rule.ConnectorRule rule = (com.tf.drawing.Rule.ConnectorRule) sheet.getSolverContainer().getRules().get(0);
        assertEquals(chart.getShapes().get(1).getShapeID(), rule.connectorID);
        assertEquals(box.getShapeID(), rule.shapeB);
        assertEquals(1, rule.siteB);
    }

    /** A 3-D pie, which POI's data types do not tell: drawn as a pie by the group its tag actions read, with its 3-D view. */
    @Test
    public void readsAnXlsx3DPieThroughItsTagActions() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet sheet = wb.createSheet("Shares");
        for (int i = 0; i < 3; i++) {
            sheet.createRow(i).createCell(0).setCellValue("P" + i);
            sheet.getRow(i).createCell(1).setCellValue(i + 1);
        }
        org.apache.poi.xssf.usermodel.XSSFDrawing drawing = sheet.createDrawingPatriarch();
        org.apache.poi.xssf.usermodel.XSSFChart xchart = drawing.createChart(drawing.createAnchor(0, 0, 0, 0, 2, 1, 5, 12));
        // A 3-D pie needs no axes, so null is passed for both.
        org.apache.poi.xddf.usermodel.chart.XDDFChartData data = xchart.createData(org.apache.poi.xddf.usermodel.chart.ChartTypes.PIE3D, null, null);
        data.addSeries(org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory.fromStringCellRange(sheet, new org.apache.poi.ss.util.CellRangeAddress(0, 2, 0, 0)),
                org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory.fromNumericCellRange(sheet, new org.apache.poi.ss.util.CellRangeAddress(0, 2, 1, 1)));
        xchart.plot(data);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shares.xlsx");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        com.tf.cvcalc.doc.ChartElement chart = (com.tf.cvcalc.doc.ChartElement) ((com.tf.cvcalc.doc.CVHostControlShape)
                open(file).getBookView().getActiveSheet().getShapes().get(0)).getChartDoc();
        // The chart type read for this 3-D pie is 20, and its first group is a pie record.
        assertEquals(20, chart.getChartType());
        com.tf.cvchart.doc.ChartGroup pie = chart.axisGroup.getChartGroup(0);
        assertTrue(pie.chartType instanceof com.tf.cvchart.doc.rec.charttype.PieChartRec);
        // seen from 30 degrees above, no axes
        assertTrue(pie.is3D);
        // An elevation of 30 and no axis 0 are what the reader fills in for this pie.
        assertEquals(30, pie.chart3D.elevation);
        assertEquals(null, chart.axisGroup.getAxis((byte) 0));
    }

    /** A shape drawn on an .xlsx sheet: in its cells, its text in the font colour that its style's font reference gives (lt1, white). */
    @Test
    public void readsAShapeOnAnXlsxSheetInItsStylesFont() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet sheet = wb.createSheet("Plan");
        sheet.createRow(0).createCell(0).setCellValue("x");
        // The anchor runs from column 1, row 2 to column 4, row 6. The shape's bounds keep
        // firstRow 2.
        org.apache.poi.xssf.usermodel.XSSFSimpleShape box = sheet.createDrawingPatriarch().createSimpleShape(
                new org.apache.poi.xssf.usermodel.XSSFClientAnchor(0, 0, 0, 0, 1, 2, 4, 6));
        box.setShapeType(org.apache.poi.ss.usermodel.ShapeTypes.ELLIPSE);
        box.setText("Go");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.xlsx");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        // POI writes no style: the shape's, with its font reference in the scheme's light colour
        java.util.Map<String, byte[]> parts = readParts(file);
        // The style is inserted right after the shape's spPr by text replacement. It works only if
        // "</xdr:spPr>" appears in the written part.
        parts.put("xl/drawings/drawing1.xml", new String(parts.get("xl/drawings/drawing1.xml"), "UTF-8").replace("</xdr:spPr>",
                "</xdr:spPr><xdr:style><a:lnRef idx=\"2\"><a:schemeClr val=\"accent1\"/></a:lnRef><a:fontRef idx=\"minor\"><a:schemeClr val=\"lt1\"/></a:fontRef></xdr:style>").getBytes("UTF-8"));
        writeParts(file, parts);
        com.tf.cvcalc.doc.CVSheet read = open(file).getBookView().getActiveSheet();
        com.tf.drawing.IShape shape = read.getShapes().get(0);
        assertEquals(3, shape.getShapeType());
        com.tf.spreadsheet.doc.ClientTextbox text = (com.tf.spreadsheet.doc.ClientTextbox) shape.getClientTextbox();
        assertEquals("Go", text.getText());
        // The text's first run takes its font colour from the style's lt1 reference. 0xFFFFFFFF is
        // opaque white in ARGB.
        assertEquals(0xFFFFFFFF, read.getBook().getFormat(text.runs[0].fontIndex).font.color);
        assertEquals(2, ((com.tf.cvcalc.doc.CellAnchoredBounds) shape.getBounds()).anchor.firstRow);
    }

    /** Puts the anchored shapes (cdr:relSizeAnchor elements) on the first chart of the workbook, in its c:userShapes drawing part. */
    public static void drawOnChart(File file, String anchors) throws Exception {
        java.util.Map<String, byte[]> parts = readParts(file);
        // If the chart has no relationships part yet, an empty Relationships document is started.
        String rels = parts.containsKey("xl/charts/_rels/chart1.xml.rels") ? new String(parts.get("xl/charts/_rels/chart1.xml.rels"), "UTF-8")
                : "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\"></Relationships>";
        // The relationship id rIdU links chart1 to drawing9.xml as its chart user shapes. The same
        // id is used in the chart's c:userShapes element.
        parts.put("xl/charts/_rels/chart1.xml.rels", rels.replace("</Relationships>", "<Relationship Id=\"rIdU\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes\" Target=\"../drawings/drawing9.xml\"/></Relationships>").getBytes("UTF-8"));
        // The reference is inserted just before the closing tag of chartSpace. String.replace
        // changes nothing if that exact text is missing.
        parts.put("xl/charts/chart1.xml", new String(parts.get("xl/charts/chart1.xml"), "UTF-8").replace("</c:chartSpace>",
                "<c:userShapes xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" r:id=\"rIdU\"/></c:chartSpace>").getBytes("UTF-8"));
        // Without a content-type override, the package would carry the new part with no declared
        // type.
        parts.put("[Content_Types].xml", new String(parts.get("[Content_Types].xml"), "UTF-8").replace("</Types>",
                "<Override PartName=\"/xl/drawings/drawing9.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.drawingml.chartshapes+xml\"/></Types>").getBytes("UTF-8"));
        // The part declares the c, cdr and a prefixes, so the anchors passed in must use only
        // those.
        parts.put("xl/drawings/drawing9.xml", ("<c:userShapes xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\" xmlns:cdr=\"http://schemas.openxmlformats.org/drawingml/2006/chartDrawing\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">"
                + anchors + "</c:userShapes>").getBytes("UTF-8"));
        writeParts(file, parts);
    }

    /** The parts of a package by name. */
    private static java.util.Map<String, byte[]> readParts(File file) throws Exception {
        // LinkedHashMap keeps the entries in the order read. Replacing a part's bytes with put
        // keeps its place, and new parts go to the end.
        java.util.Map<String, byte[]> parts = new java.util.LinkedHashMap<String, byte[]>();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(file))) {
            // readAllBytes reads to the end of the current entry only. If two entries share a
            // name, the later one replaces the earlier.
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null;)
                parts.put(e.getName(), in.readAllBytes());
        }
        return parts;
    }

    private static void writeParts(File file, java.util.Map<String, byte[]> parts) throws Exception {
        // The package is rewritten in place. Every part, changed or not, is written back from the
        // map in its order.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(file))) {
            for (java.util.Map.Entry<String, byte[]> part : parts.entrySet()) {
                out.putNextEntry(new java.util.zip.ZipEntry(part.getKey()));
                out.write(part.getValue());
            }
        }
    }
}
