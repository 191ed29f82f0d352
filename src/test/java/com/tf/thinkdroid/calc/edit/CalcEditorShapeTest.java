/*
 * Drives the spreadsheet editor under Robolectric with native graphics to insert, select, move,
 * resize, format, group, draw and save shapes, then checks the sheet model, the pixels drawn and
 * the saved workbook. Each test opens an editor through CalcEditorTest.openEditor and acts through
 * the same popups, menus, keys and touch events a user would. It drains the main looper with idle
 * after each step, so work the editor posted has run before anything is asserted. The tap and drag
 * helpers turn sheet coordinates into pane touches by subtracting the bottom right pane's scroll,
 * so a rectangle from shapeRect can be touched directly. Workbooks with shapes are built with
 * Apache POI, put where Save writes in place, and read back with POI after saving to check what
 * the file holds.
 */
package com.tf.thinkdroid.calc.edit;

import static com.tf.thinkdroid.calc.edit.CalcEditorTest.idle;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorTest;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.view.SheetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;

/** The spreadsheet editor's pictures, text boxes and autoshapes put on a sheet and edited. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcEditorShapeTest {

    /**
     * Runs before every test and reuses CalcEditorTest's own setup, so each test here starts with
     * the same file provider roots forgotten as the editor tests do.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        new CalcEditorTest().forgetFileProviderRoots();
    }

    /** Inserts the autoshape of the type from Insert's shapes row and the cell of the shapes grid; the new shape is selected. */
    static IShape insertAutoShape(CalcEditorActivity editor, int type) {
        // the popup's gallery loads its folders before it shows its buttons: at once here
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Opens the Insert popup from the bar; the shapes row is then found in its image menu by
        // the id the menu helper keeps at index 153 of itemIds.
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_insert);
        com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper popup = editor.getEditorState().popupController.getMenuHelper();
        popup.imageMenu.findItemById(popup.itemIds[153]).getView().performClick();
        // Drains the looper so the depth menu holding the shapes grid is showing before the grid
        // is searched below.
        idle();
        // The index found in this list is used as the GridView position below, so the catalog's
        // order is taken to be the grid's order.
        java.util.List cells = com.tf.thinkdroid.spopup.v2.item.grid.StyleCatalog.getPageStyles();
        // Linear search for the cell whose value equals the type; for a type at the fifth cell,
        // cell ends at 4. A type not in the catalog runs past the end and the list throws instead
        // of looping forever.
        int cell = 0;
        while (((com.tf.thinkdroid.spopup.v2.item.grid.GridItem) cells.get(cell)).value != type)
            cell++;
        ((android.widget.GridView) popup.depthMenu.getContent(popup.depthMenu.getCurrentContentId())
                .findItem(R.id.calc_act_insert_autoshape).getView()).performItemClick(null, cell, 0);
        // Drains the looper so the inserted shape has reached the active sheet before its shapes
        // are read.
        idle();
        // The shape is read from the model rather than the view, so the caller gets the IShape
        // that later assertions and menus work on.
        CVSheet sheet = editor.getBook().getActiveSheet();
        // The newest shape is taken as the last of the sheet's shapes, which holds while insertion
        // appends; an empty list here would throw.
        return sheet.getShapes().get(sheet.getShapes().size() - 1);
    }

    /** Alt+D shows the menu of the shapes selected: taps its item. */
    private static void keyMenuItem(CalcEditorActivity editor, int itemId) {
        // Alt+D as a down event with META_ALT_ON in its meta state; only the down half is sent,
        // and the menu it opens is then read from the popup windows Robolectric records.
        editor.dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_D, 0, android.view.KeyEvent.META_ALT_ON));
        idle();
        // The latest popup window the application shadow recorded is the shape menu just shown;
        // the item is found by id in its content view, and a missing item fails with a
        // NullPointerException.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
        idle();
    }

    /** Insert, then its From free drawing row. */
    private static void freeDraw(CalcEditorActivity editor) {
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_insert);
        // The free drawing row is found by its resource id directly, unlike the shapes and picture
        // rows, which are looked up through the helper's itemIds.
        editor.getEditorState().popupController.getMenuHelper().imageMenu.findItem(R.id.calc_act_free_draw).getView().performClick();
        // Drains the looper so the drawing bar and its pad are in place before a caller looks them
        // up.
        idle();
    }

    /** The back key, pressed and let go. */
    private static void back(CalcEditorActivity editor) {
        // Both halves of the press are sent, as a hardware key would send them, so a handler
        // acting on either the down or the up event sees it.
        editor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Taps the bottom right pane at the point of the sheet (as scrolled now). */
    private static void tap(CalcEditorActivity editor, int x, int y) {
        // Every tap goes to the active sheet view; its scroll offsets are the ones at index 1 of
        // scrollState's arrays, used below.
        SheetView pane = editor.getBookView().getActiveSheetView();
        // Sheet coordinates become pane coordinates by subtracting the pane's scroll: a point at x
        // 500 with scrollX[1] at 120 is touched at 380.
        x -= editor.getBookView().scrollState.scrollX[1];
        y -= editor.getBookView().scrollState.scrollY[1];
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, well under the platform's long press timeout,
        // so the pane reads a tap rather than a long press or a drag.
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Drains the looper so the selection change the tap caused has run before the caller
        // asserts.
        idle();
    }

    /** Insert, its picture row, the page's camera folder and the picture of the size made here in it, inserted. */
    private static void insertPicture(CalcEditorActivity editor, int width, int height) throws Exception {
        // The PNG goes under external storage's DCIM/Camera so the gallery's camera folder can
        // list it; mkdirs makes that folder on the first call and does nothing after.
        File png = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/dot.png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        // A blank ARGB_8888 bitmap of the asked size, compressed as PNG (which ignores the quality
        // of 100); only its size matters, e.g. 40 by 30 for the resize test and 400 by 300 for the
        // crop.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before the file is registered, so the whole picture is on disk when
        // the gallery reads it.
        out.close();
        // in the camera folder, whose id the gallery takes once (Robolectric's storage moves from test to test)
        com.fendavio.office.namager.MediaFiles.install(editor).addPicture(png, com.tf.thinkdroid.spopup.v2.item.gallery.ImageManager.cameraBucketId);
        // the popup's gallery loads its folders before it shows its buttons: at once here
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Opens the Insert popup; with AsyncTasks run at once, the gallery's folders are loaded as
        // soon as its row is clicked.
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_insert);
        com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper popup = editor.getEditorState().popupController.getMenuHelper();
        // The picture row is the image menu item whose id sits at index 160 of itemIds; the camera
        // test opens the same row.
        popup.imageMenu.findItemById(popup.itemIds[160]).getView().performClick();
        idle();
        for (int cell = 0; cell < 2; cell++) { // the folder, then the picture after the folder's header
            // The grid is looked up again in each pass because the first click replaces the folder
            // list with the folder's contents, where position 1 is the picture after the header.
            android.widget.GridView grid = ShowEditorTest.find(popup.lastGalleryItem.getView(), android.widget.GridView.class);
            // performItemClick gets the child view, its position and the adapter's item id, as a
            // real tap on the grid would report them.
            grid.performItemClick(grid.getChildAt(cell), cell, grid.getItemIdAtPosition(cell));
            idle();
        }
        // Restores AsyncTask's normal executor, so the loading that follows the picture's click
        // runs as it does in the app.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        CVSheet sheet = editor.getBook().getActiveSheet();
        // Polls the looper at most 100 times until the picture reaches the sheet; the bound keeps
        // a failed insert from hanging, leaving the caller's assertion to fail instead.
        for (int i = 0; i < 100 && sheet.getShapes().size() == 0; i++)
            idle();
    }

    @Test
    public void insertsAPictureFromTheGalleryAndResizesIt() throws Exception {
        CalcEditorActivity editor = openEditor();
        insertPicture(editor, 40, 30);
        CVSheet sheet = editor.getBook().getActiveSheet();
        // one picture shape, put on the sheet once
        assertEquals(1, sheet.getShapes().size());
        IShape picture = sheet.getShapes().get(0);
        // The shape type the sheet gives an inserted picture; the camera test and the save test
        // expect the same value.
        assertEquals(75, picture.getShapeType());
        // a tap selects it, and the size dialog makes it 120 by 90
        Rectangle r = editor.getBookView().scrollState.shapeRect(picture, false);
        // A tap at the centre selects the picture, so the shape menu opened next is the picture's.
        tap(editor, r.x + r.width / 2, r.y + r.height / 2);
        CalcEditorTest.shapeMenuItem(editor, picture, R.id.calc_act_resize_picture);
        android.app.AlertDialog size = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.CheckBox) size.findViewById(R.id.size_keep_ratio)).setChecked(false);
        ((android.widget.EditText) size.findViewById(R.id.size_width)).setText("120");
        ((android.widget.EditText) size.findViewById(R.id.size_height)).setText("90");
        // Keep ratio was unchecked first, so the positive button applies width and height as typed
        // rather than deriving one from the other.
        size.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        r = editor.getBookView().scrollState.shapeRect(picture, false);
        // One pixel of tolerance allows for rounding when the size is turned into cell anchors and
        // back into pixels.
        assertEquals(120, r.width, 1);
        assertEquals(90, r.height, 1);
    }

    @Test
    public void cropsAPictureByTheCropViewsHandle() throws Exception {
        CalcEditorActivity editor = openEditor();
        // A 400 by 300 picture gives a frame large enough that the 30 by 20 handle drag stays well
        // inside it.
        insertPicture(editor, 400, 300);
        IShape picture = editor.getBook().getActiveSheet().getShapes().get(0);
        Rectangle r = editor.getBookView().scrollState.shapeRect(picture, false);
        tap(editor, r.x + r.width / 2, r.y + r.height / 2);
        // The crop item of the picture's menu lays the crop view over the sheet.
        CalcEditorTest.shapeMenuItem(editor, picture, R.id.calc_act_format_shape_crop);
        // Runs main looper tasks posted up to 200 ms ahead, then idle drains whatever those
        // posted, so the crop view is laid out before it is found.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        idle();
        // Looked up from the activity, so a null here means the crop view never appeared.
        android.view.View crop = editor.findViewById(R.id.calc_ui_cropview);
        // the crop frame stands on the picture: its corner handle is at the picture's corner as the pane shows it
        int[] pane = new int[2], at = new int[2];
        // Both window locations are needed because the crop view and the pane need not share an
        // origin.
        editor.getBookView().getActiveSheetView().getLocationInWindow(pane);
        crop.getLocationInWindow(at);
        // The handle point is the pane's offset from the crop view plus the picture's corner minus
        // scroll: pane at (0, 100), crop view at (0, 0) and a right edge of 300 unscrolled give x
        // 300, and y gains the 100.
        float right = pane[0] - at[0] + r.x + r.width - editor.getBookView().scrollState.scrollX[1];
        float bottom = pane[1] - at[1] + r.y + r.height - editor.getBookView().scrollState.scrollY[1];
        long t = SystemClock.uptimeMillis();
        // Down on the corner handle, a move up and left by 30 and 20, and up at that point,
        // pulling the crop frame in from the bottom right.
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, bottom, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, right - 30, bottom - 20, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, right - 30, bottom - 20, 0));
        // back ends the crop: the picture keeps its left part, narrower and lower by the drag, with the crop in its picture format
        editor.onBackPressed();
        // The same delayed-post drain as when the crop began, so the view's removal and the
        // shape's new size have been applied.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        idle();
        // The crop view is removed from the activity once the crop ends.
        assertEquals(null, editor.findViewById(R.id.calc_ui_cropview));
        Rectangle c = editor.getBookView().scrollState.shapeRect(picture, false);
        // The left edge stays within 2 pixels while width and height lose the drag's 30 and 20
        // within 3, the crop frame's own rounding included.
        assertEquals(r.x, c.x, 2);
        assertEquals(r.width - 30, c.width, 3);
        assertEquals(r.height - 20, c.height, 3);
        // A right crop ratio under 1 shows part of the image's right side is cut away, while the
        // blip index stays non-negative.
        assertTrue(picture.getBlipFormat().getCropRatio().right < 1);
        assertTrue(picture.getBlipFormat().getBlipIndex() >= 0);
    }

    @Test
    public void insertsAPictureTakenByTheCamera() throws Exception {
        CalcEditorActivity editor = openEditor();
        // Insert, its picture row, and the page's camera button
        // the popup's gallery loads its folders before it shows its buttons: at once here
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_insert);
        com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper popup = editor.getEditorState().popupController.getMenuHelper();
        // The same picture row as insertPicture uses; its page offers the camera button found
        // below by its label.
        popup.imageMenu.findItemById(popup.itemIds[160]).getView().performClick();
        idle();
        // Restores the normal AsyncTask executor before the camera flow, which the test answers by
        // hand.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        // The camera button is found in the popup by its label string rather than by an id.
        CalcEditorTest.tapPopupText(editor, editor.getString(R.string.from_camera_image));
        // The editor starts the camera for a result; the shadow returns the intent it started so
        // the test can answer it.
        ShadowActivity.IntentForResult shot = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // the camera writes its picture where the intent says and hands back no data
        Uri output = shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers the PNG bytes behind the output Uri, so when the editor opens that Uri through
        // its content resolver it reads a 40 by 30 picture.
        shadowOf(editor.getContentResolver()).registerInputStream(output, new java.io.ByteArrayInputStream(png.toByteArray()));
        // RESULT_OK with null data, as a camera that wrote to EXTRA_OUTPUT returns; the editor has
        // to take the picture from the Uri it passed.
        shadowOf(editor).receiveResult(shot.intent, Activity.RESULT_OK, null);
        CVSheet sheet = editor.getBook().getActiveSheet();
        // Polls the looper at most 100 times while the picture is read and inserted, as
        // insertPicture does.
        for (int i = 0; i < 100 && sheet.getShapes().size() == 0; i++)
            idle();
        assertEquals(1, sheet.getShapes().size());
        assertEquals(75, sheet.getShapes().get(0).getShapeType());
    }

    /** Drags on the bottom right pane from the point of the sheet (as scrolled now) by dx, dy. */
    static void drag(CalcEditorActivity editor, int x, int y, int dx, int dy) {
        // Same conversion as tap: the active sheet view and its scroll at index 1 of scrollState's
        // arrays.
        SheetView pane = editor.getBookView().getActiveSheetView();
        x -= editor.getBookView().scrollState.scrollX[1];
        y -= editor.getBookView().scrollState.scrollY[1];
        long t = SystemClock.uptimeMillis();
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves at quarters of the way, 20 ms apart: dx 60 gives x offsets 15, 30, 45 and 60,
        // so the tracker follows a drag rather than one jump.
        for (int i = 1; i <= 4; i++)
            pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y + dy * i / 4f, 0));
        // Up at the full offset 100 ms after down, ending the drag where the last move left it.
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    @Test
    public void movesAShapeByItsBodyAndResizesItByACorner() throws Exception {
        CalcEditorActivity editor = openEditor();
        // Type 1 is the rectangle, as the other tests' descriptions call it; it comes in selected,
        // so the drag below acts on it without a tap first.
        IShape shape = insertAutoShape(editor, 1);
        Rectangle a = editor.getBookView().scrollState.shapeRect(shape, false);
        // Dragged from its centre, the body moves it; each coordinate may be 2 pixels off after
        // rounding to cell anchors.
        drag(editor, a.x + a.width / 2, a.y + a.height / 2, 60, 40);
        Rectangle b = editor.getBookView().scrollState.shapeRect(shape, false);
        assertEquals(a.x + 60, b.x, 2);
        assertEquals(a.y + 40, b.y, 2);
        assertEquals(a.width, b.width, 2);
        // the bottom right handle makes it larger, its top left corner stays
        drag(editor, b.x + b.width, b.y + b.height, 50, 30);
        Rectangle c = editor.getBookView().scrollState.shapeRect(shape, false);
        assertEquals(b.x, c.x, 2);
        assertEquals(b.width + 50, c.width, 2);
        assertEquals(b.height + 30, c.height, 2);
    }

    @Test
    public void insertsATextBoxAndTypesInIt() throws Exception {
        CalcEditorActivity editor = openEditor();
        // Opens Insert; the text box row is found by resource id in the image menu.
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_insert);
        editor.getEditorState().popupController.getMenuHelper().imageMenu.findItem(R.id.calc_act_insert_textbox).getView().performClick();
        idle();
        CVSheet sheet = editor.getBook().getActiveSheet();
        assertEquals(1, sheet.getShapes().size());
        IShape box = sheet.getShapes().get(0);
        // The shape type the sheet gives a text box; the reopen test expects it for both text
        // boxes it saves.
        assertEquals(202, box.getShapeType());
        // The inserted box is the first shape of the selection, so the editor's text goes to it.
        assertSame(box, editor.getShapeRange().get(0));
        // its text is typed in the editor laid over it, and goes into the box when back is pressed
        editor.shapeEditText.setText("Note");
        editor.onBackPressed();
        idle();
        assertEquals("Note", ((com.tf.spreadsheet.doc.ClientTextbox) box.getClientTextbox()).text);
    }

    @Test
    public void insertsAnAutoshapeThenRotatesFlipsAndFillsIt() throws Exception {
        CalcEditorActivity editor = openEditor();
        // Type 3 from the shapes grid; the shape keeps that number as its shape type.
        IShape shape = insertAutoShape(editor, 3);
        assertEquals(1, editor.getBook().getActiveSheet().getShapes().size());
        assertEquals(3, shape.getShapeType());
        assertSame(shape, editor.getShapeRange().get(0));
        // popupItem opens the Arrange tab and taps its item; rotate and flip both act on the
        // selected shape.
        CalcEditorTest.popupItem(editor, R.id.calc_act_format_shape_other, R.id.calc_act_format_shape_rotate_right_90);
        CalcEditorTest.popupItem(editor, R.id.calc_act_format_shape_other, R.id.calc_act_format_shape_flip_horizontal);
        // Rotate right 90 gives exactly 90 degrees, so no tolerance is allowed.
        assertEquals(90.0, shape.getRotation(), 0);
        assertTrue(shape.isFlipH());
        // filled red from the fill colour row's red swatch (ARGB; the shape keeps it as BGR)
        CalcEditorFormatTest.swatch(editor, R.id.calc_act_format_shape, R.id.calc_act_format_shape_fill_color, 3);
        assertEquals(0x0000FF, shape.getFillFormat().getColor().value);
    }

    /** The tabs that the Edit popup shows (opened from the bar once the Insert popup is left), in its order. */
    static java.util.List<Integer> editTabsShown(CalcEditorActivity editor) {
        com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper menus = editor.getEditorState().popupController.getMenuHelper();
        // With the Insert popup open, its button is tapped again to close it, so the Edit button
        // opens the Edit popup instead of switching.
        if (menus.isVisible())
            ShowEditorTest.tap(editor, R.id.calc_act_spopup_insert);
        // The Edit popup opens with the tabs the current selection allows.
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        idle();
        java.util.List<Integer> shown = new java.util.ArrayList<>();
        // The candidate tabs in the popup's order; only those whose views are shown are kept, so
        // the result is an ordered subset.
        for (int tab : new int[] {R.id.calc_act_font_menu, R.id.calc_act_cell_format_menu, R.id.calc_act_tools_menu, R.id.calc_act_format_shape,
                R.id.calc_act_format_shape_other, R.id.act_chart_property_menu, R.id.act_chart_property_menu_other, R.id.calc_act_multi_selection_menu})
            if (menus.mainMenu.findItem(tab).getView().isShown())
                shown.add(tab);
        return shown;
    }

    /** A rectangle selected shows its Text, Properties and Arrange tabs in the Edit popup, a line its Properties and Arrange; a cell its three. */
    @Test
    public void theEditPopupShowsTheTabsOfTheShapeSelected() throws Exception {
        CalcEditorActivity editor = openEditor();
        insertAutoShape(editor, 1);
        // A fresh rectangle is selected, so its Text, Properties and Arrange tabs are expected in
        // that order.
        assertEquals(java.util.List.of(R.id.calc_act_font_menu, R.id.calc_act_format_shape, R.id.calc_act_format_shape_other), editTabsShown(editor));
        // A tap on an empty cell far from the rectangle lets it go and makes that cell active, so
        // the line is inserted there and not over the rectangle.
        tap(editor, 600, 500);
        // Type 20 is the line the description names.
        insertAutoShape(editor, 20);
        assertEquals(java.util.List.of(R.id.calc_act_format_shape, R.id.calc_act_format_shape_other), editTabsShown(editor));
        // A tap at (150, 500) lands on a cell, so no shape stays selected and the cell's three
        // tabs show.
        tap(editor, 150, 500);
        assertEquals(java.util.List.of(R.id.calc_act_font_menu, R.id.calc_act_cell_format_menu, R.id.calc_act_tools_menu), editTabsShown(editor));
    }

    /** The dark pixels of the window drawn in the shape. */
    private static int ink(CalcEditorActivity editor, IShape shape) {
        // The shape's rectangle in sheet pixels is passed on; the overload below moves it into the
        // window.
        return ink(editor, editor.getBookView().scrollState.shapeRect(shape, false));
    }

    /** The dark pixels of the window drawn in the rectangle of the sheet (as scrolled now). */
    private static int ink(CalcEditorActivity editor, Rectangle r) {
        // The whole window is drawn first, then only the pixels inside the rectangle are counted.
        Bitmap window = drawn(editor);
        int[] at = new int[2];
        editor.getBookView().getActiveSheetView().getLocationInWindow(at);
        // A copy is moved so the caller's rectangle, often one from shapeRect, is left as it was.
        r = new Rectangle(r);
        // Moved by the pane's window location minus its scroll: a pane at (40, 150) unscrolled
        // moves a sheet rectangle at (100, 100) to (140, 250) in the window.
        r.translate(at[0] - editor.getBookView().scrollState.scrollX[1], at[1] - editor.getBookView().scrollState.scrollY[1]);
        int dark = 0;
        for (int x = r.x; x < r.x + r.width; x++)
            for (int y = r.y; y < r.y + r.height; y++)
                if ((window.getPixel(x, y) & 0xc0c0c0) == 0)
                    dark++;
        return dark;
    }

    /** A rectangle inserted, 'Note' typed in it through its menu's Edit text and ended by back. */
    private static IShape noteShape(CalcEditorActivity editor) throws Exception {
        // The rectangle comes in selected, so its menu can be opened right away.
        IShape shape = insertAutoShape(editor, 1);
        // Edit text from the shape's menu shows the editor laid over the shape.
        CalcEditorTest.shapeMenuItem(editor, shape, R.id.calc_act_edit_shape_text);
        // commitText through an input connection types as a keyboard does, so the editor's text
        // listeners see it; 1 puts the cursor after the text.
        editor.shapeEditText.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Note", 1);
        // Back ends the edit and writes 'Note' into the shape's text box.
        back(editor);
        return shape;
    }

    /** The Text tab's Bold and Align right, tapped where drawn with a rectangle selected, change the rectangle's text, as drawn, and not the cell under it. */
    @Test
    public void theTextTabChangesTheSelectedShapesText() throws Exception {
        CalcEditorActivity editor = openEditor();
        IShape shape = noteShape(editor);
        CVSheet sheet = editor.getBook().getActiveSheet();
        // The active cell is kept so the test can check the cell under the shape was left as it
        // was.
        int row = sheet.getSelection().getActiveRow(), col = sheet.getSelection().getActiveCol();
        // Dark pixels of the plain text before formatting, the baseline for the ratio asserted
        // below.
        int plain = ink(editor, shape);
        CalcEditorTest.popupTab(editor, 0);
        com.tf.thinkdroid.spopup.v2.BasePopupView rows = editor.getEditorState().popupController.getMenuHelper().mainMenu;
        // Each control is touched where it is drawn, per this test's description, rather than
        // clicked through its view.
        for (int control : new int[] {R.id.calc_act_font_bold, R.id.calc_act_align_right})
            CalcEditorPopupTest.touchDrawn(editor, rows.findItem(control).getView());
        com.tf.spreadsheet.doc.ClientTextbox text = (com.tf.spreadsheet.doc.ClientTextbox) shape.getClientTextbox();
        // The run holds a font index, not a font; bold is read from that index in the book's font
        // list.
        assertTrue(((com.tf.spreadsheet.doc.format.FontFormat) editor.getBook().fonts.get(text.runs[0].fontIndex)).bold);
        assertEquals(com.tf.spreadsheet.doc.format.CellFormat.ALIGN_RIGHT, text.horizontalAlignment);
        // Bold must raise the dark count by more than a fifth: 500 plain pixels need more than
        // 600; the message shows both counts on failure.
        assertTrue(plain + " dark pixels, then " + ink(editor, shape), ink(editor, shape) > plain * 1.2);
        // the cell keeps its font and alignment, and the popup the shape's tabs
        assertEquals(false, sheet.getCellFormat(row, col).font.bold);
        // The cell keeps general alignment, so the Align right went to the shape alone.
        assertEquals(com.tf.spreadsheet.doc.format.CellFormat.ALIGN_GENERAL, sheet.getCellFormat(row, col).horizontalAlignment);
        // The shape's Properties tab still showing means the selection stayed on the shape.
        assertTrue(rows.findItem(R.id.calc_act_format_shape).getView().isShown());
    }

    /** The Text tab of a selected rectangle shows its text's font: Bold on, and 12 after larger is tapped twice from the book's 10. */
    @Test
    public void theTextTabShowsTheSelectedShapesFont() throws Exception {
        CalcEditorActivity editor = openEditor();
        // A fresh rectangle selected with no text yet, so the Text tab shows the font new text
        // would get.
        insertAutoShape(editor, 1);
        CalcEditorTest.popupTab(editor, 0);
        com.tf.thinkdroid.spopup.v2.BasePopupView rows = editor.getEditorState().popupController.getMenuHelper().mainMenu;
        // Bold, then larger twice: from the book's 10, as the description says, two steps give 12.
        for (int control : new int[] {R.id.calc_act_font_bold, R.id.calc_act_font_plus, R.id.calc_act_font_plus})
            CalcEditorPopupTest.touchDrawn(editor, rows.findItem(control).getView());
        // isSelected on the Bold view shows the tab reads the shape's font back rather than only
        // sending changes.
        assertTrue(rows.findItem(R.id.calc_act_font_bold).getView().isSelected());
        // The size picker is the first child of the size item's view, a Gallery whose selected
        // view shows the size as text.
        android.widget.Gallery sizes = (android.widget.Gallery) ((android.view.ViewGroup) rows.findItem(R.id.calc_act_font_size).getView()).getChildAt(0);
        assertEquals("12", ((android.widget.TextView) sizes.getSelectedView()).getText().toString());
    }

    /** A shape's text made bold through the Text tab opens bold in the shape's Edit text, and keeps its bold once typed in and ended by back. */
    @Test
    public void theShapesTextKeepsItsFontWhenEditedAgain() throws Exception {
        CalcEditorActivity editor = openEditor();
        IShape shape = noteShape(editor);
        CalcEditorTest.popupTab(editor, 0);
        // Bold applied from the Text tab to the whole of the shape's text.
        CalcEditorPopupTest.touchDrawn(editor, editor.getEditorState().popupController.getMenuHelper().mainMenu.findItem(R.id.calc_act_font_bold).getView());
        // Edit text again: the editor must open carrying the bold of the text already there.
        CalcEditorTest.shapeMenuItem(editor, shape, R.id.calc_act_edit_shape_text);
        assertTrue(editor.shapeEditText.isShown());
        // The assert below expects 'A Note', so the committed text goes in before the existing
        // text.
        editor.shapeEditText.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("A ", 1);
        back(editor);
        com.tf.spreadsheet.doc.ClientTextbox text = (com.tf.spreadsheet.doc.ClientTextbox) shape.getClientTextbox();
        assertEquals("A Note", text.text);
        // The first run, now holding the typed 'A ', keeps bold, so the new text took the existing
        // font.
        assertTrue(((com.tf.spreadsheet.doc.format.FontFormat) editor.getBook().fonts.get(text.runs[0].fontIndex)).bold);
        // the edit ended: the editor hidden and the bar shown again
        assertTrue(!editor.shapeEditText.isShown() && editor.getActionBar().isShowing());
    }

    @Test
    public void sendsTheSelectedShapeToTheBack() throws Exception {
        CalcEditorActivity editor = openEditor();
        // The first shape inserted comes first in the sheet's shapes and the second after it.
        IShape first = insertAutoShape(editor, 1);
        IShape second = insertAutoShape(editor, 3);
        // the second one inserted is the only one selected
        assertEquals(1, editor.getShapeRange().size());
        // Send to back; the asserts expect the shape sent at index 0 of the sheet's shapes and the
        // other after it.
        CalcEditorTest.popupItem(editor, R.id.calc_act_format_shape_other, R.id.calc_act_format_shape_bring_to_back);
        CVSheet sheet = editor.getBook().getActiveSheet();
        assertSame(second, sheet.getShapes().get(0));
        assertSame(first, sheet.getShapes().get(1));
    }

    @Test
    public void alignsAndGroupsTwoShapesPickedByTaps() throws Exception {
        CalcEditorActivity editor = openEditor();
        // A rectangle inserted at the active cell and selected.
        IShape first = insertAutoShape(editor, 1);
        // a tap on a cell lets the shape go, and the next one is put at that cell
        tap(editor, 400, 300);
        // A null shape range, not an empty one, marks that no shape is selected.
        assertEquals(null, editor.getShapeRange());
        IShape second = insertAutoShape(editor, 1);
        // The first shape's rectangle is read before multi-selection starts so the tap below can
        // aim at its centre.
        Rectangle a = editor.getBookView().scrollState.shapeRect(first, false);
        // Multi-selection started from the second's menu keeps the second picked and lets the next
        // tap add the first.
        CalcEditorTest.shapeMenuItem(editor, second, R.id.calc_act_shape_multi_selection);
        tap(editor, a.x + a.width / 2, a.y + a.height / 2);
        // Both shapes picked: the tap added rather than replaced.
        assertEquals(2, editor.getShapeRange().size());
        CalcEditorTest.popupTab(editor, R.id.calc_act_multi_selection_menu);
        // Align left from the multi-selection tab; the assert expects the second's left edge on
        // the first's within a pixel.
        CalcEditorTest.tapPopupText(editor, editor.getString(R.string.align_left));
        assertEquals(a.x, editor.getBookView().scrollState.shapeRect(second, false).x, 1);
        // and, multi-selection ended, grouped from the menu of the shapes picked (Alt+D): the sheet holds one group of the two
        keyMenuItem(editor, R.id.calc_act_shape_multi_selection);
        // Group replaces the two shapes with one GroupShape, which becomes the sheet's only shape.
        keyMenuItem(editor, R.id.calc_act_format_shape_group);
        CVSheet sheet = editor.getBook().getActiveSheet();
        assertEquals(1, sheet.getShapes().size());
        assertTrue(sheet.getShapes().get(0) instanceof com.tf.drawing.GroupShape);
    }

    @Test
    public void endsMultiSelectionFromTheShapesMenu() throws Exception {
        CalcEditorActivity editor = openEditor();
        IShape shape = insertAutoShape(editor, 1);
        // Multi-selection started from the shape's own menu sets the tracker's flag read below.
        CalcEditorTest.shapeMenuItem(editor, shape, R.id.calc_act_shape_multi_selection);
        com.tf.thinkdroid.common.widget.track.ShapeTracker tracker = editor.getBookView().getActiveSheetView().getShapeTracker();
        assertTrue(tracker.multiSelection);
        // while shapes are picked one by one, the shape's menu offers End multi-selection alone
        Rectangle r = editor.getBookView().scrollState.shapeRect(shape, false);
        long t = SystemClock.uptimeMillis();
        // onLongPress is called directly with the centre turned into pane coordinates, so no long
        // press timeout has to pass.
        editor.getBookView().getActiveSheetView().onLongPress(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                r.x + r.width / 2 - editor.getBookView().scrollState.scrollX[1], r.y + r.height / 2 - editor.getBookView().scrollState.scrollY[1], 0));
        idle();
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // No Copy item shows this is the picking menu and not the ordinary shape menu.
        assertEquals(null, menu.findViewById(R.id.calc_act_copy));
        android.view.View end = menu.findViewById(R.id.calc_act_shape_multi_selection);
        java.util.ArrayList<android.view.View> labels = new java.util.ArrayList<android.view.View>();
        // findViewsWithText collects the views showing the End label; exactly one means the item
        // carries it once.
        end.findViewsWithText(labels, editor.getString(R.string.end_multi_selection), android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, labels.size());
        // Clicking the End item must clear the tracker's multi-selection flag.
        end.performClick();
        idle();
        assertEquals(false, tracker.multiSelection);
    }

    @Test
    public void distributesThreeShapesEvenly() throws Exception {
        CalcEditorActivity editor = openEditor();
        IShape first = insertAutoShape(editor, 1);
        // Taps on empty cells make them active, so the three shapes are put at different cells
        // spread across the sheet.
        tap(editor, 180, 500);
        IShape middle = insertAutoShape(editor, 1);
        tap(editor, 600, 300);
        IShape last = insertAutoShape(editor, 1);
        // Multi-selection starts from the last shape's menu; the loop below then adds the first
        // and middle ones by taps at their centres.
        CalcEditorTest.shapeMenuItem(editor, last, R.id.calc_act_shape_multi_selection);
        for (IShape shape : new IShape[] {first, middle}) {
            Rectangle r = editor.getBookView().scrollState.shapeRect(shape, false);
            tap(editor, r.x + r.width / 2, r.y + r.height / 2);
        }
        // All three picked, so distributing has a shape between two others.
        assertEquals(3, editor.getShapeRange().size());
        CalcEditorTest.popupTab(editor, R.id.calc_act_multi_selection_menu);
        // Distribute horizontally from the multi-selection tab, found by its label.
        CalcEditorTest.tapPopupText(editor, editor.getString(R.string.sp_distribute_horizontal));
        // the gaps between the three are equal (the middle one moved right)
        Rectangle a = editor.getBookView().scrollState.shapeRect(first, false);
        Rectangle b = editor.getBookView().scrollState.shapeRect(middle, false);
        Rectangle c = editor.getBookView().scrollState.shapeRect(last, false);
        // The gap after the first equals the gap after the middle within 2: edges at 200, 320 to
        // 420, and 540 give 120 each.
        assertEquals(b.x - (a.x + a.width), c.x - (b.x + b.width), 2);
        // (a pixel apart at most: a shape's width is drawn from its cell anchors, rounded where it stands)
        assertEquals(a.width, b.width, 1);
    }

    @Test
    public void dashesAndThickensTheOutline() throws Exception {
        CalcEditorActivity editor = openEditor();
        IShape shape = insertAutoShape(editor, 1);
        // The width before any change, since the thicker steps are checked relative to it.
        double width = shape.getLineFormat().getWidth();
        // the line style page's dash row
        CalcEditorTest.pagePick(editor, R.id.calc_act_format_shape, 174, 3);
        // three steps of the line width picker, which shows the width between its buttons
        for (int i = 0; i < 3; i++)
            CalcEditorFormatTest.step(editor, R.id.calc_act_format_shape, R.id.calc_act_format_shape_line_width_thicker);
        // Dash style 6 is what the dash row's pick leaves in the line format.
        assertEquals(6, shape.getLineFormat().getIntProperty(com.tf.drawing.LineFormat.DASH_STYLE));
        // Three steps add 3 to the width, whatever it started at, within 0.01.
        assertEquals(width + 3, shape.getLineFormat().getWidth(), 0.01);
        com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem picker = (com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem)
                editor.getEditorState().popupController.getMenuHelper().mainMenu.findItem(R.id.calc_act_format_shape_line_width);
        assertTrue(picker.getView().isShown());
        // The picker shows the width rounded to a whole number: 3.75 would show as '4'.
        assertEquals(String.valueOf(Math.round(width + 3)), picker.getValue());
        // and the fill colour row stays shown beside it (the shape's blue once hid it)
        assertTrue(editor.getEditorState().popupController.getMenuHelper().mainMenu.findItem(R.id.calc_act_format_shape_fill_color).getView().isShown());
    }

    /** The window as drawn. */
    private static Bitmap drawn(CalcEditorActivity editor) {
        // 720 by 1280 is w360dp-h640dp at xhdpi's two pixels per dp, so the whole window fits the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Draws the decor view, so overlays in the activity's window are caught; popup windows,
        // being separate windows, are not.
        editor.getWindow().getDecorView().draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void putsArrowheadsAtTheEndsOfALine() throws Exception {
        CalcEditorActivity editor = openEditor();
        // Type 20, the line, inserted and selected.
        IShape line = insertAutoShape(editor, 20);
        Rectangle r = editor.getBookView().scrollState.shapeRect(line, false);
        // drawn with no handles over its ends (a tap on a cell away from it), then picked again by a tap on its middle
        tap(editor, 400, 300);
        // The capture without arrowheads, taken with the line deselected so no handles are drawn
        // over it.
        Bitmap plain = drawn(editor);
        tap(editor, r.x + r.width / 2, r.y + r.height / 2);
        // the fourth line end: a triangle at both ends, drawn over the line's ends
        CalcEditorTest.pagePick(editor, R.id.calc_act_format_shape, 177, 3);
        // Deselected again, so both captures differ only by what the arrowheads add.
        tap(editor, 400, 300);
        Bitmap arrows = drawn(editor);
        // Picked again so the next page pick acts on the line.
        tap(editor, r.x + r.width / 2, r.y + r.height / 2);
        int[] at = new int[2];
        // The pane's window offset is added to sheet coordinates with no scroll subtracted, so the
        // comparison takes the pane unscrolled.
        editor.getBookView().getActiveSheetView().getLocationInWindow(at);
        int changed = 0;
        for (int x = r.x; x < r.x + r.width; x++)
            for (int y = r.y; y < r.y + r.height; y++)
                if (plain.getPixel(at[0] + x, at[1] + y) != arrows.getPixel(at[0] + x, at[1] + y))
                    changed++;
        // More than 20 changed pixels inside the line's rectangle shows the arrowheads were drawn.
        assertTrue(changed > 20);
        // Both head and tail style 1 after the fourth line end is picked.
        assertEquals(1, line.getLineFormat().getIntProperty(com.tf.drawing.LineFormat.HEAD_STYLE));
        assertEquals(1, line.getLineFormat().getIntProperty(com.tf.drawing.LineFormat.TAIL_STYLE));
        // and the second: none at the head
        CalcEditorTest.pagePick(editor, R.id.calc_act_format_shape, 177, 1);
        assertEquals(0, line.getLineFormat().getIntProperty(com.tf.drawing.LineFormat.HEAD_STYLE));
    }

    /** Starts free drawing and draws a stroke from (150, 150) to (300, 230) of the book view on its pad. */
    private static android.view.View drawStroke(CalcEditorActivity editor) {
        freeDraw(editor);
        com.tf.thinkdroid.calc.edit.action.FreeDrawAction draw =
                (com.tf.thinkdroid.calc.edit.action.FreeDrawAction) editor.getAction(R.id.calc_act_free_draw);
        // The pad the free drawing action keeps; touches on it are strokes.
        android.view.View pad = draw.scribblePad;
        long t = SystemClock.uptimeMillis();
        // Down at (150, 150), ten moves of 15 right and 8 down ending at (300, 230), then up
        // there.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        for (int i = 1; i <= 10; i++)
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 150 + 15 * i, 150 + 8 * i, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 300, 230, 0));
        // Drains the looper so the stroke is recorded before the caller ends or erases it.
        idle();
        return pad;
    }

    @Test
    public void drawsFreelyOnTheSheet() throws Exception {
        CalcEditorActivity editor = openEditor();
        android.view.View pad = drawStroke(editor);
        // the stroke stays on the sheet once drawing ends (back closes the drawing bar)
        back(editor);
        CVSheet sheet = editor.getBook().getActiveSheet();
        assertEquals(1, sheet.getShapes().size());
        Rectangle r = editor.getBookView().scrollState.shapeRect(sheet.getShapes().get(0), false);
        // over the cells it was drawn on: from (150, 150) to (300, 230) of the book view
        assertEquals(150 - editor.getBookView().getRowHeaderWidth(), r.x, 2);
        // Width 300 - 150 and height 230 - 150 from the stroke's ends, within 2 pixels.
        assertEquals(150, r.width, 2);
        assertEquals(80, r.height, 2);
    }

    @Test
    public void erasesAStrokeDrawn() throws Exception {
        CalcEditorActivity editor = openEditor();
        android.view.View pad = drawStroke(editor);
        // the eraser from the drawing bar, dragged across the stroke
        android.view.View eraser = editor.getWindow().getDecorView().findViewById(R.id.freedraweraser);
        // Switches the pad to erasing before the next drag.
        eraser.performClick();
        idle();
        long t = SystemClock.uptimeMillis();
        // A vertical drag at x 220 from y 140 to 240 in ten 10-pixel steps; the stroke crosses x
        // 220 near y 187 (150 plus 8 times 70/15), inside the drag.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 220, 140, 0));
        for (int i = 1; i <= 10; i++)
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 220, 140 + 10 * i, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 220, 240, 0));
        idle();
        back(editor);
        // Once drawing ends no shape is left: the eraser removed the only stroke.
        assertEquals(0, editor.getBook().getActiveSheet().getShapes().size());
    }

    @Test
    public void drawsAShapeThatIsRecognised() throws Exception {
        CalcEditorActivity editor = openEditor();
        freeDraw(editor);
        // the drawing bar's shape detection lays the recognizing overlay over the pad
        editor.getWindow().getDecorView().findViewById(R.id.freedrawdetectshape).performClick();
        idle();
        // The last child of the overlay group is the newest view laid over the sheet, checked to
        // be the recognizing view.
        android.view.ViewGroup overlay = editor.ensureHandler();
        android.view.View pad = overlay.getChildAt(overlay.getChildCount() - 1);
        assertTrue(pad instanceof com.tf.thinkdroid.recognize.RecognizeView);
        // a box drawn by hand is put on the sheet as a rectangle once drawing ends
        int[] box = {100, 100, 150, 101, 200, 100, 201, 150, 200, 200, 150, 199, 100, 200, 99, 150, 100, 102};
        // The array holds x, y pairs; i steps by 2, the first pair is the down, the last the up,
        // each at 10 * i ms.
        long t = SystemClock.uptimeMillis();
        // The path runs round a square from 100 to 200, with the one-pixel wobbles of a hand, and
        // ends next to its start.
        for (int i = 0; i < box.length; i += 2)
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == box.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, box[i], box[i + 1], 0));
        back(editor);
        CVSheet sheet = editor.getBook().getActiveSheet();
        assertEquals(1, sheet.getShapes().size());
        // The recognized box is put on the sheet with shape type 1, the same type as the inserted
        // rectangles.
        assertEquals(1, sheet.getShapes().get(0).getShapeType());
    }

    @Test
    public void freezesPanesAndMovesAShapeInTheFrozenPane() throws Exception {
        CalcEditorActivity editor = openEditor();
        // Row 4, column 3 is D5; freezing there gives the sheet's x of 3 and y of 4 checked below.
        CVSheet sheet = CalcEditorTest.select(editor, 4, 3);
        ShowEditorTest.tap(editor, R.id.calc_menu_freeze_panes);
        // frozen at D5, with the freeze-pane shape tracker laid over the sheet
        assertEquals(3, sheet.x);
        assertEquals(4, sheet.y);
        // The freeze-pane tracker being a child of the overlay shows the editor handles touches
        // across the split.
        assertTrue(editor.ensureHandler().indexOfChild(editor.getBookView2().freezePaneTracker) >= 0);
        // A1 is made active so the inserted shape lands in the frozen top left pane.
        CalcEditorTest.select(editor, 0, 0);
        IShape shape = insertAutoShape(editor, 1);
        Rectangle a = editor.getBookView().scrollState.shapeRect(shape, false);
        // dragged by its body in the frozen top left pane
        SheetView pane = editor.getBookView2().getSheetView(0);
        float x = a.x + a.width / 2, y = a.y + a.height / 2;
        long t = SystemClock.uptimeMillis();
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of 10 by 5 end at (x + 40, y + 20), where the up event is sent.
        for (int i = 1; i <= 4; i++)
            pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + 10 * i, y + 5 * i, 0));
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 40, y + 20, 0));
        idle();
        Rectangle b = editor.getBookView().scrollState.shapeRect(shape, false);
        assertEquals(a.x + 40, b.x, 2);
        assertEquals(a.y + 20, b.y, 2);
    }

    /** A shape's text coloured and centred through the Text tab keeps its colour and centring once typed in again through Edit text. */
    @Test
    public void theShapesTextKeepsItsColourAndAlignmentWhenEditedAgain() throws Exception {
        CalcEditorActivity editor = openEditor();
        IShape shape = noteShape(editor);
        CalcEditorTest.popupTab(editor, 0);
        com.tf.thinkdroid.spopup.v2.BasePopupView rows = editor.getEditorState().popupController.getMenuHelper().mainMenu;
        // Align middle, then the font colour control found by its label, then the swatch of that
        // colour.
        CalcEditorPopupTest.touchDrawn(editor, rows.findItem(R.id.calc_act_align_middle).getView());
        CalcEditorPopupTest.touchDrawn(editor, ShowEditorTest.find(rows.getView(), editor.getString(R.string.font_color)));
        CalcEditorPopupTest.touchSwatch(editor, 0xffc62828);
        CalcEditorTest.shapeMenuItem(editor, shape, R.id.calc_act_edit_shape_text);
        editor.shapeEditText.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("A ", 1);
        back(editor);
        com.tf.spreadsheet.doc.ClientTextbox text = (com.tf.spreadsheet.doc.ClientTextbox) shape.getClientTextbox();
        assertEquals("A Note", text.text);
        // The font's colour with alpha masked off, as six hex digits.
        assertEquals("c62828", Integer.toHexString(((com.tf.spreadsheet.doc.format.FontFormat) editor.getBook().fonts.get(text.runs[0].fontIndex)).color & 0xffffff));
        // Align middle leaves the text centred.
        assertEquals(com.tf.spreadsheet.doc.format.CellFormat.ALIGN_CENTER, text.horizontalAlignment);
    }

    /** Save keeps a rectangle with 'Kept Text' typed in it, made bold and right-aligned, and a picture, in their cells beside the cell typed; reopened, the sheet has them. */
    @Test
    public void savesTheSheetsShapesAndReopensThem() throws Exception {
        // A workbook written where Save writes in place, so saving replaces this very file.
        File file = CalcEditorFileTest.inDocuments(CalcEditorTest.makeWorkbook());
        CalcEditorActivity editor = openEditor(file);
        IShape shape = insertAutoShape(editor, 1);
        CalcEditorTest.shapeMenuItem(editor, shape, R.id.calc_act_edit_shape_text);
        editor.shapeEditText.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Kept Text", 1);
        back(editor);
        CalcEditorTest.popupTab(editor, 0);
        com.tf.thinkdroid.spopup.v2.BasePopupView rows = editor.getEditorState().popupController.getMenuHelper().mainMenu;
        // Bold and Align right are applied to the shape's text after it was typed.
        for (int control : new int[] {R.id.calc_act_font_bold, R.id.calc_act_align_right})
            CalcEditorPopupTest.touchDrawn(editor, rows.findItem(control).getView());
        // The picture is inserted after the rectangle, so it is the second shape in the saved
        // drawing.
        insertPicture(editor, 40, 30);
        // Row 1, column 2 is C2, the cell POI reads back below.
        CalcEditorTest.tapCell(editor, 1, 2);
        CalcEditorTest.type(editor, "77");
        CalcEditorFileTest.save(editor);
        // POI reads the saved file; try-with-resources closes the workbook before the editor opens
        // the file again.
        try (org.apache.poi.xssf.usermodel.XSSFWorkbook saved = new org.apache.poi.xssf.usermodel.XSSFWorkbook(new java.io.FileInputStream(file))) {
            assertEquals(77, saved.getSheetAt(0).getRow(1).getCell(2).getNumericCellValue(), 0);
            // The drawing's shapes come back in insertion order: the rectangle, then the picture.
            java.util.List<org.apache.poi.xssf.usermodel.XSSFShape> drawn = saved.getSheetAt(0).getDrawingPatriarch().getShapes();
            org.apache.poi.xssf.usermodel.XSSFTextParagraph line = ((org.apache.poi.xssf.usermodel.XSSFSimpleShape) drawn.get(0)).getTextParagraphs().get(0);
            assertEquals("Kept Text", line.getText());
            assertTrue(line.getTextRuns().get(0).isBold());
            assertEquals(org.apache.poi.xssf.usermodel.TextAlign.RIGHT, line.getTextAlign());
            assertTrue(drawn.get(1) instanceof org.apache.poi.xssf.usermodel.XSSFPicture);
        }
        // The file is opened in a new editor, so everything asserted below comes from the saved
        // workbook.
        CVSheet reopened = openEditor(file).getBook().getActiveSheet();
        assertEquals(2, reopened.getShapes().size());
        IShape box = reopened.getShapes().get(0);
        com.tf.spreadsheet.doc.ClientTextbox text = (com.tf.spreadsheet.doc.ClientTextbox) box.getClientTextbox();
        assertEquals("Kept Text", text.text);
        // The font is reached through the book's getFormat here, the reopened book's way to the
        // run's font.
        assertTrue(reopened.getBook().getFormat(text.runs[0].fontIndex).font.bold);
        assertEquals(com.tf.spreadsheet.doc.format.CellFormat.ALIGN_RIGHT, text.horizontalAlignment);
        assertEquals(shape.getFillFormat().getColor(), box.getFillFormat().getColor());
        // Fill colour and bounds are compared with the original shape, so saving kept the shape's
        // look and its place.
        assertEquals(shape.getBounds().getRectangle(shape), box.getBounds().getRectangle(box));
        assertEquals(75, reopened.getShapes().get(1).getShapeType());
    }

    /** The workbook, written in the device's documents folder, where Save writes it in place. */
    private static File inDocuments(org.apache.poi.xssf.usermodel.XSSFWorkbook wb) throws Exception {
        // Written in the files directory first, then handed to CalcEditorFileTest.inDocuments,
        // which returns the file where Save writes in place.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shapes.xlsx");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        return CalcEditorFileTest.inDocuments(file);
    }

    /** A star and a text box of the workbook, a diamond inserted from Insert > shape, turned and flipped by Arrange's Rotate right and Flip, and a text
     *  box from Insert > Text box: Save writes each one's preset, the text boxes flagged and the turn; reopened, the sheet has them so. */
    @Test
    public void savesEachShapesOutlineTheTextBoxesAndATurnAndReopensThem() throws Exception {
        org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
        org.apache.poi.xssf.usermodel.XSSFSheet sheet = wb.createSheet("Shapes");
        sheet.createRow(0).createCell(0).setCellValue("Shapes");
        org.apache.poi.xssf.usermodel.XSSFDrawing drawing = sheet.createDrawingPatriarch();
        // createAnchor takes dx1, dy1, dx2, dy2, col1, row1, col2, row2; with zero offsets this
        // runs from B2's top left corner to D6's.
        drawing.createSimpleShape(drawing.createAnchor(0, 0, 0, 0, 1, 1, 3, 5)).setShapeType(org.apache.poi.ss.usermodel.ShapeTypes.STAR_5);
        // setTxBox(true) flags the shape as a text box in its non-visual properties; it runs from
        // E2 to G6's corner.
        drawing.createTextbox(drawing.createAnchor(0, 0, 0, 0, 4, 1, 6, 5)).getCTShape().getNvSpPr().getCNvSpPr().setTxBox(true);
        File file = inDocuments(wb);
        CalcEditorActivity editor = openEditor(file);
        // Type 4 from the grid, saved as the diamond preset below.
        insertAutoShape(editor, 4);
        CalcEditorTest.popupItem(editor, R.id.calc_act_format_shape_other, R.id.calc_act_format_shape_rotate_right_90);
        CalcEditorTest.popupItem(editor, R.id.calc_act_format_shape_other, R.id.calc_act_format_shape_flip_horizontal);
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_insert);
        // The text box from Insert opens the editor over it, so the committed text goes in at
        // once.
        editor.getEditorState().popupController.getMenuHelper().imageMenu.findItem(R.id.calc_act_insert_textbox).getView().performClick();
        idle();
        editor.shapeEditText.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Box", 1);
        back(editor);
        CalcEditorFileTest.save(editor);
        try (org.apache.poi.xssf.usermodel.XSSFWorkbook saved = new org.apache.poi.xssf.usermodel.XSSFWorkbook(new java.io.FileInputStream(file))) {
            // Index 2, because the workbook's star and text box come before the diamond.
            org.apache.poi.xssf.usermodel.XSSFSimpleShape diamond = (org.apache.poi.xssf.usermodel.XSSFSimpleShape) saved.getSheetAt(0).getDrawingPatriarch().getShapes().get(2);
            assertEquals(org.apache.poi.ss.usermodel.ShapeTypes.DIAMOND, diamond.getShapeType());
            // DrawingML rotation is in 60000ths of a degree, so 90 degrees is 5,400,000.
            assertEquals(90 * 60000, diamond.getCTShape().getSpPr().getXfrm().getRot());
        }
        CVSheet reopened = openEditor(file).getBook().getActiveSheet();
        java.util.List<Integer> types = new java.util.ArrayList<>();
        for (IShape shape : reopened.getShapes())
            types.add(shape.getShapeType());
        // The file's order is kept on reopening: star, file text box, diamond, new text box.
        assertEquals(java.util.List.of(12, 202, 4, 202), types);
        assertEquals(90.0, reopened.getShapes().get(2).getRotation(), 0);
        assertTrue(reopened.getShapes().get(2).isFlipH());
    }

    /** A shape of Insert > shape whose type has no preset (the grid's 321) and '321' typed in D1: Save writes the workbook, the shape as a rectangle. */
    @Test
    public void savesAShapeWithoutAPresetAsARectangle() throws Exception {
        File file = CalcEditorFileTest.inDocuments(CalcEditorTest.makeWorkbook());
        CalcEditorActivity editor = openEditor(file);
        // Type 321 from the grid, which the description says has no preset.
        insertAutoShape(editor, 321);
        // Row 0, column 3 is D1, where '321' is typed and read back.
        CalcEditorTest.tapCell(editor, 0, 3);
        CalcEditorTest.type(editor, "321");
        CalcEditorFileTest.save(editor);
        try (org.apache.poi.xssf.usermodel.XSSFWorkbook saved = new org.apache.poi.xssf.usermodel.XSSFWorkbook(new java.io.FileInputStream(file))) {
            assertEquals(321, saved.getSheetAt(0).getRow(0).getCell(3).getNumericCellValue(), 0);
            // The shape with no preset is written as a rectangle.
            assertEquals(org.apache.poi.ss.usermodel.ShapeTypes.RECT,
                    ((org.apache.poi.xssf.usermodel.XSSFSimpleShape) saved.getSheetAt(0).getDrawingPatriarch().getShapes().get(0)).getShapeType());
        }
    }

    /** Shapes of the workbook filled, outlined and lettered in its theme's accent colours (as a spreadsheet program writes them) take the theme's colours. */
    @Test
    public void readsAShapesThemeColoursThroughTheWorkbooksTheme() throws Exception {
        org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
        // ensureThemesTable makes the theme part so getTheme has one to read the XML into.
        wb.getStylesSource().ensureThemesTable();
        // a theme whose accents 1, 2 and 6 are colours of their own
        wb.getTheme().readFrom(new java.io.ByteArrayInputStream(("<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"><a:themeElements>"
                + "<a:clrScheme name=\"Own\"><a:accent1><a:srgbClr val=\"336699\"/></a:accent1><a:accent2><a:srgbClr val=\"996633\"/></a:accent2>"
                + "<a:accent6><a:srgbClr val=\"669933\"/></a:accent6></a:clrScheme></a:themeElements></a:theme>").getBytes("UTF-8")));
        org.apache.poi.xssf.usermodel.XSSFDrawing drawing = wb.createSheet("Theme").createDrawingPatriarch();
        org.apache.poi.xssf.usermodel.XSSFSimpleShape sp = drawing.createSimpleShape(drawing.createAnchor(0, 0, 0, 0, 1, 1, 4, 6));
        sp.setShapeType(org.apache.poi.ss.usermodel.ShapeTypes.RECT);
        // Fill, line and text run all name scheme colours rather than RGB values, so the reader
        // must resolve them through the workbook's theme.
        sp.getCTShape().getSpPr().addNewSolidFill().addNewSchemeClr().setVal(org.openxmlformats.schemas.drawingml.x2006.main.STSchemeColorVal.ACCENT_2);
        sp.getCTShape().getSpPr().addNewLn().addNewSolidFill().addNewSchemeClr().setVal(org.openxmlformats.schemas.drawingml.x2006.main.STSchemeColorVal.ACCENT_6);
        sp.setText("Theme");
        sp.getTextParagraphs().get(0).getTextRuns().get(0).getXmlObject().getRPr().addNewSolidFill().addNewSchemeClr()
                .setVal(org.openxmlformats.schemas.drawingml.x2006.main.STSchemeColorVal.ACCENT_1);
        CalcEditorActivity editor = openEditor(inDocuments(wb));
        IShape shape = editor.getBook().getActiveSheet().getShapes().get(0);
        // toColor resolves the scheme colour for this shape; masking drops alpha, leaving accent
        // 2's 996633.
        assertEquals(0x996633, shape.getFillFormat().getColor().toColor(shape).getRGB() & 0xffffff);
        assertEquals(0x669933, shape.getLineFormat().getColor().toColor(shape).getRGB() & 0xffffff);
        com.tf.spreadsheet.doc.ClientTextbox text = (com.tf.spreadsheet.doc.ClientTextbox) shape.getClientTextbox();
        // The text run's font takes accent 1's 336699 from the same theme.
        assertEquals(0x336699, editor.getBook().getFormat(text.runs[0].fontIndex).font.color & 0xffffff);
    }

    /** A rectangle of the workbook moved by its body: Save turns on, the bar's Undo takes the move back and Redo gives it again. */
    @Test
    public void undoesAndRedoesAShapesMove() throws Exception {
        org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
        org.apache.poi.xssf.usermodel.XSSFDrawing drawing = wb.createSheet("Shapes").createDrawingPatriarch();
        // A rectangle from B2 to D6's corner, drawn in the file rather than inserted, so the move
        // is the editor's first change.
        drawing.createSimpleShape(drawing.createAnchor(0, 0, 0, 0, 1, 1, 3, 5)).setShapeType(org.apache.poi.ss.usermodel.ShapeTypes.RECT);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rectangle.xlsx");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        CalcEditorActivity editor = openEditor(file);
        IShape shape = editor.getBook().getActiveSheet().getShapes().get(0);
        Rectangle a = editor.getBookView().scrollState.shapeRect(shape, false);
        // The tap selects the rectangle first, since a shape read from the file is not selected
        // when it opens.
        tap(editor, a.x + a.width / 2, a.y + a.height / 2);
        drag(editor, a.x + a.width / 2, a.y + a.height / 2, 60, 40);
        // Save enabled means the move marked the book changed.
        assertTrue(ShowEditorTest.bar(editor).findItem(R.id.calc_menu_save).isEnabled());
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        // Undo restores the exact rectangle, with no tolerance.
        assertEquals(a, editor.getBookView().scrollState.shapeRect(shape, false));
        CalcEditorTest.step(editor, R.id.calc_act_redo);
        Rectangle b = editor.getBookView().scrollState.shapeRect(shape, false);
        // Redo moves it the dragged 60 and 40 again, within 2 pixels.
        assertEquals(a.x + 60, b.x, 2);
        assertEquals(a.y + 40, b.y, 2);
    }

    /** Frozen at B3, a rectangle below the frozen rows dragged by its body and its corner: it lands where let go, at the size dragged to, framed in its pane alone. */
    @Test
    public void movesAndResizesAShapeBelowFrozenPanes() throws Exception {
        CalcEditorActivity editor = openEditor();
        // Row 2, column 1 is B3, where the panes are frozen.
        CalcEditorTest.select(editor, 2, 1);
        ShowEditorTest.tap(editor, R.id.calc_menu_freeze_panes);
        // Row 5, column 3 is D6, below the frozen rows, where the shape will be inserted.
        CalcEditorTest.select(editor, 5, 3);
        // the frozen top pane as it draws itself, before the shape (the cell selection is laid over it)
        android.view.View top = editor.getBookView2().getSheetView(1);
        // Pane 1 is drawn before the shape exists, as the baseline the last assert compares
        // against.
        Bitmap before = drawn(top);
        IShape shape = insertAutoShape(editor, 1);
        Rectangle a = editor.getBookView().scrollState.shapeRect(shape, false);
        drag(editor, a.x + a.width / 2, a.y + a.height / 2, 40, 60);
        // The second drag starts at the moved rectangle's bottom right corner, a.x + 40 + a.width,
        // where its handle now is.
        drag(editor, a.x + 40 + a.width, a.y + 60 + a.height, 50, 30);
        Rectangle b = editor.getBookView().scrollState.shapeRect(shape, false);
        assertEquals(a.x + 40, b.x, 2);
        assertEquals(a.y + 60, b.y, 2);
        assertEquals(a.width + 50, b.width, 2);
        assertEquals(a.height + 30, b.height, 2);
        // The top pane draws pixel for pixel as before, so neither the shape nor its frame showed
        // in it.
        assertTrue(before.sameAs(drawn(top)));
    }

    /** The pane as it draws itself. */
    private static Bitmap drawn(android.view.View pane) {
        // The bitmap takes the pane's own size, so the pane draws at its origin with nothing
        // clipped.
        Bitmap bitmap = Bitmap.createBitmap(pane.getWidth(), pane.getHeight(), Bitmap.Config.ARGB_8888);
        pane.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** A workbook with a word in A1 and a rectangle over B2:D6 drawn with a 2 pt black line, no fill, and 'Right' aligned right in it. */
    private static File rightAlignedRectangle() throws Exception {
        org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
        org.apache.poi.xssf.usermodel.XSSFSheet sheet = wb.createSheet("Shapes");
        sheet.createRow(0).createCell(0).setCellValue("Shapes");
        org.apache.poi.xssf.usermodel.XSSFDrawing drawing = sheet.createDrawingPatriarch();
        // From B2 to E7's corner, so the rectangle covers B2:D6.
        org.apache.poi.xssf.usermodel.XSSFSimpleShape rectangle = drawing.createSimpleShape(drawing.createAnchor(0, 0, 0, 0, 1, 1, 4, 6));
        rectangle.setShapeType(org.apache.poi.ss.usermodel.ShapeTypes.RECT);
        rectangle.setNoFill(true);
        // A 2 pt line; the line test below checks how many pixels it covers.
        rectangle.setLineWidth(2);
        // A black line, so the dark pixel count in ink catches it.
        rectangle.setLineStyleColor(0, 0, 0);
        rectangle.setText("Right");
        rectangle.getTextParagraphs().get(0).setTextAlign(org.apache.poi.xssf.usermodel.TextAlign.RIGHT);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "right.xlsx");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        return file;
    }

    /** The workbook's right-aligned rectangle, '!' typed in it through Edit text and ended by back: its text stays aligned right, and is drawn in its right half. */
    @Test
    public void aShapeReadFromTheWorkbookKeepsItsAlignmentThroughEditText() throws Exception {
        CalcEditorActivity editor = openEditor(rightAlignedRectangle());
        IShape shape = editor.getBook().getActiveSheet().getShapes().get(0);
        // Edit text is opened from the menu without a tap first.
        CalcEditorTest.shapeMenuItem(editor, shape, R.id.calc_act_edit_shape_text);
        editor.shapeEditText.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("!", 1);
        back(editor);
        com.tf.spreadsheet.doc.ClientTextbox text = (com.tf.spreadsheet.doc.ClientTextbox) shape.getClientTextbox();
        // The message shows the text on failure; 'Right' and '!' must both be there, whatever
        // their order.
        assertTrue(text.text, text.text.contains("Right") && text.text.contains("!"));
        assertEquals(com.tf.spreadsheet.doc.format.CellFormat.ALIGN_RIGHT, text.horizontalAlignment);
        Rectangle r = editor.getBookView().scrollState.shapeRect(shape, false);
        // The two halves are inset 8 pixels from the outline so the 2 pt line is not counted: a
        // 200-wide rectangle gives x + 8 to x + 100 and x + 100 to x + 192.
        Rectangle left = new Rectangle(r.x + 8, r.y + 8, r.width / 2 - 8, r.height - 16);
        Rectangle right = new Rectangle(r.x + r.width / 2, r.y + 8, r.width / 2 - 8, r.height - 16);
        // The right half must hold more than twice the left half's dark pixels.
        assertTrue(ink(editor, left) + " dark pixels at the left, " + ink(editor, right) + " at the right", ink(editor, right) > 2 * ink(editor, left));
    }

    /** The workbook's rectangle turned by Arrange's Rotate right, 'A ' typed in it through Edit text and ended by back: Save turns on, the bar's
     *  Undo gives its text back, the turn kept, and Redo the new one. */
    @Test
    public void undoesAndRedoesAShapesEditText() throws Exception {
        CalcEditorActivity editor = openEditor(rightAlignedRectangle());
        IShape shape = editor.getBook().getActiveSheet().getShapes().get(0);
        Rectangle r = editor.getBookView().scrollState.shapeRect(shape, false);
        tap(editor, r.x + r.width / 2, r.y + r.height / 2);
        // The turn comes before the edit, so undoing the edit must leave the 90 degrees in place.
        CalcEditorTest.popupItem(editor, R.id.calc_act_format_shape_other, R.id.calc_act_format_shape_rotate_right_90);
        CalcEditorTest.shapeMenuItem(editor, shape, R.id.calc_act_edit_shape_text);
        editor.shapeEditText.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("A ", 1);
        back(editor);
        // The typed text is kept so Redo can be checked against it exactly.
        String typed = ((com.tf.spreadsheet.doc.ClientTextbox) shape.getClientTextbox()).text;
        assertTrue(ShowEditorTest.bar(editor).findItem(R.id.calc_menu_save).isEnabled());
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        // Undo gives back the text read from the file.
        assertEquals("Right", ((com.tf.spreadsheet.doc.ClientTextbox) shape.getClientTextbox()).text);
        assertEquals(90.0, shape.getRotation(), 0);
        CalcEditorTest.step(editor, R.id.calc_act_redo);
        assertEquals(typed, ((com.tf.spreadsheet.doc.ClientTextbox) shape.getClientTextbox()).text);
        assertTrue(typed, typed.contains("A "));
    }

    /** A new spreadsheet from Home's New, its first row empty: Insert > Text box opens the editor over the box, and what is typed goes into it. */
    @Test
    public void typesInATextBoxInsertedOnANewSpreadsheet() throws Exception {
        // A new spreadsheet from Home's New menu, opened in the editor class.
        CalcEditorActivity editor = com.fendavio.office.namager.Home.newDocument(com.fendavio.office.namager.Home.open(), R.id.menu_new_calc, CalcEditorActivity.class);
        // Waits for the new book to load before its bar is tapped.
        com.tf.thinkdroid.calc.CalcViewerTest.waitLoaded(editor);
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_insert);
        editor.getEditorState().popupController.getMenuHelper().imageMenu.findItem(R.id.calc_act_insert_textbox).getView().performClick();
        idle();
        // The editor is shown right after inserting, with no menu step.
        assertTrue(editor.shapeEditText.isShown());
        editor.shapeEditText.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Box", 1);
        back(editor);
        assertEquals("Box", ((com.tf.spreadsheet.doc.ClientTextbox) editor.getBook().getActiveSheet().getShapes().get(0).getClientTextbox()).text);
    }

    /** The workbook's rectangle's 2 pt line is drawn at the sheet's scale (a point is 4/3 of its pixels, as for the cells' text): about 5 pixels here. */
    @Test
    public void drawsAShapesLineAtItsWidthOnTheSheet() throws Exception {
        CalcEditorActivity editor = openEditor(rightAlignedRectangle());
        Rectangle r = editor.getBookView().scrollState.shapeRect(editor.getBook().getActiveSheet().getShapes().get(0), false);
        // across the rectangle's left side, at its middle
        int line = ink(editor, new Rectangle(r.x - 15, r.y + r.height / 2, 30, 1));
        // 2 pt times 4/3 times pixelScale: at a pixelScale of 2 that is 5.33 pixels, within 1.5.
        assertEquals(2 * 4f / 3f * editor.getBookView().scrollState.pixelScale(), line, 1.5);
    }

    /** Frozen at B3, a rectangle beside the vertical split dragged right by its body: the left pane draws as before the rectangle, with none of its old handles. */
    @Test
    public void theOtherPanesKeepNoOldFrameOfAShapeDragged() throws Exception {
        CalcEditorActivity editor = openEditor();
        CalcEditorTest.select(editor, 2, 1);
        ShowEditorTest.tap(editor, R.id.calc_menu_freeze_panes);
        // Row 4, column 1 is B5, below the frozen rows and next to the vertical split.
        CalcEditorTest.select(editor, 4, 1);
        // Pane 2 is the left pane, drawn before the shape as the baseline.
        android.view.View left = editor.getBookView2().getSheetView(2);
        Bitmap before = drawn(left);
        IShape shape = insertAutoShape(editor, 1);
        Rectangle a = editor.getBookView().scrollState.shapeRect(shape, false);
        assertTrue(!before.sameAs(drawn(left))); // its handles on the split show in the left pane
        // Dragged 80 right, away from the split, so no part of it or its frame should stay in the
        // left pane.
        drag(editor, a.x + a.width / 2, a.y + a.height / 2, 80, 0);
        assertEquals(a.x + 80, editor.getBookView().scrollState.shapeRect(shape, false).x, 2);
        // The left pane draws as before the shape, so no handle was left behind.
        assertTrue(before.sameAs(drawn(left)));
    }

    /** A rectangle inserted and turned by the Edit popup's Arrange > Rotate right 90: its pane frames it as drawn, as after the bar's Undo and Redo. */
    @Test
    public void framesAShapeTurnedByArrangeWhereItIsDrawn() throws Exception {
        CalcEditorActivity editor = openEditor();
        insertAutoShape(editor, 1);
        CalcEditorTest.popupItem(editor, R.id.calc_act_format_shape_other, R.id.calc_act_format_shape_rotate_right_90);
        android.view.View pane = editor.getBookView().getActiveSheetView();
        // The turned shape as its pane draws it, framed where it is drawn.
        Bitmap turned = drawn(pane);
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        CalcEditorTest.step(editor, R.id.calc_act_redo);
        // After Undo and Redo the pane draws the same pixels, frame included.
        assertTrue(turned.sameAs(drawn(pane)));
    }

    /** Two rectangles inserted, the first made bold on the Text tab, then the second turned by Arrange > Rotate right: the bar's Undo takes back
     *  the turn alone, and the first keeps its Bold. */
    @Test
    public void undoOfATurnKeepsTheBoldGivenToAnotherShape() throws Exception {
        CalcEditorActivity editor = openEditor();
        IShape first = insertAutoShape(editor, 1);
        CalcEditorTest.popupTab(editor, R.id.calc_act_font_menu);
        // Bold given to the first rectangle from the Text tab.
        CalcEditorPopupTest.touchDrawn(editor, editor.getEditorState().popupController.getMenuHelper().mainMenu.findItem(R.id.calc_act_font_bold).getView());
        // A tap on an empty cell lets the first go and makes that cell active for the second.
        tap(editor, 600, 300);
        IShape second = insertAutoShape(editor, 1);
        CalcEditorTest.popupItem(editor, R.id.calc_act_format_shape_other, R.id.calc_act_format_shape_rotate_right_90);
        // One Undo only, which must take back the turn and nothing before it.
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        assertEquals(0.0, second.getRotation(), 0);
        assertTrue(bold(editor, first));
    }

    /** Frozen at B3, a rectangle below the split picked by its menu's Multi selection, then a tap on a second: both are selected, and a long
     *  press on one shows the picking's menu, its end without Cut. */
    @Test
    public void picksTwoShapesBelowFrozenPanes() throws Exception {
        CalcEditorActivity editor = openEditor();
        CalcEditorTest.select(editor, 2, 1);
        ShowEditorTest.tap(editor, R.id.calc_menu_freeze_panes);
        CalcEditorTest.select(editor, 5, 3);
        IShape first = insertAutoShape(editor, 1);
        tap(editor, 150, 500);
        IShape second = insertAutoShape(editor, 1);
        CalcEditorTest.shapeMenuItem(editor, second, R.id.calc_act_shape_multi_selection);
        // Kept in a local so the long press point below reads the same scroll.
        com.tf.thinkdroid.calc.view.CalcSheetView state = editor.getBookView().scrollState;
        Rectangle a = state.shapeRect(first, false);
        tap(editor, a.x + a.width / 2, a.y + a.height / 2);
        assertEquals(2, editor.getShapeRange().size());
        long t = SystemClock.uptimeMillis();
        // The long press lands on the first rectangle's centre in pane coordinates, with both
        // shapes picked.
        editor.getBookView().getActiveSheetView().onLongPress(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                a.x + a.width / 2 - state.scrollX[1], a.y + a.height / 2 - state.scrollY[1], 0));
        idle();
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The picking menu shows its Multi selection item and no Cut.
        assertTrue(menu.findViewById(R.id.calc_act_shape_multi_selection) != null && menu.findViewById(R.id.calc_act_cut) == null);
    }

    /** Frozen at B3, a tall rectangle in column C turned by Arrange > Rotate right reaches into column A: the left pane draws it there. */
    @Test
    public void drawsATurnedShapeInThePaneItReachesAcrossTheSplit() throws Exception {
        org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
        org.apache.poi.xssf.usermodel.XSSFDrawing drawing = wb.createSheet("Frozen").createDrawingPatriarch();
        // From C3 to D17's corner: one column wide and fourteen rows tall, so turned a quarter it
        // reaches far to either side.
        org.apache.poi.xssf.usermodel.XSSFSimpleShape tall = drawing.createSimpleShape(drawing.createAnchor(0, 0, 0, 0, 2, 2, 3, 16));
        tall.setShapeType(org.apache.poi.ss.usermodel.ShapeTypes.RECT);
        // Filled black so the left pane's pixels change when the turned shape reaches it.
        tall.setFillColor(0, 0, 0);
        CalcEditorActivity editor = openEditor(inDocuments(wb));
        CalcEditorTest.select(editor, 2, 1);
        ShowEditorTest.tap(editor, R.id.calc_menu_freeze_panes);
        IShape shape = editor.getBook().getActiveSheet().getShapes().get(0);
        android.view.View left = editor.getBookView2().getSheetView(2);
        Rectangle r = editor.getBookView().scrollState.shapeRect(shape, false);
        // a cell away from it tapped before and after the turn
        tap(editor, r.x + r.width * 3, r.y + 10);
        Bitmap before = drawn(left);
        tap(editor, r.x + r.width / 2, r.y + r.height / 2);
        CalcEditorTest.popupItem(editor, R.id.calc_act_format_shape_other, R.id.calc_act_format_shape_rotate_right_90);
        tap(editor, r.x + r.width * 3, r.y + 10);
        // The left pane differs after the turn, so it drew the part of the shape that reached
        // across the split.
        assertTrue(!before.sameAs(drawn(left)));
    }

    /** A workbook frozen at B3 in its file, with two rectangles below the split, opens with the freeze-pane tracker laid over the sheet; the
     *  first's menu's Multi selection, then a tap on the second: both are selected. */
    @Test
    public void picksTwoShapesOnPanesFrozenInTheFile() throws Exception {
        org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
        // createFreezePane(1, 2) freezes one column and two rows, splitting at B3.
        wb.createSheet("Frozen").createFreezePane(1, 2);
        // the split lies in the cells used (else the viewer lets the freeze go)
        wb.getSheetAt(0).createRow(0).createCell(0).setCellValue("A1");
        // D10 puts the used range past the split, as the comment above requires.
        wb.getSheetAt(0).createRow(9).createCell(3).setCellValue("D10");
        org.apache.poi.xssf.usermodel.XSSFDrawing drawing = wb.getSheetAt(0).createDrawingPatriarch();
        // Anchors from C5 to E9's corner and from F5 to H9's, both below the split.
        for (int col : new int[] {2, 5})
            drawing.createSimpleShape(drawing.createAnchor(0, 0, 0, 0, col, 4, col + 2, 8)).setShapeType(org.apache.poi.ss.usermodel.ShapeTypes.RECT);
        CalcEditorActivity editor = openEditor(inDocuments(wb));
        // Opening the file alone lays the freeze-pane tracker over the sheet, with no freeze from
        // the bar.
        assertTrue(editor.ensureHandler().indexOfChild(editor.getBookView2().freezePaneTracker) >= 0);
        java.util.List<IShape> shapes = editor.getBook().getActiveSheet().getShapes();
        CalcEditorTest.shapeMenuItem(editor, shapes.get(0), R.id.calc_act_shape_multi_selection);
        Rectangle r = editor.getBookView().scrollState.shapeRect(shapes.get(1), false);
        tap(editor, r.x + r.width / 2, r.y + r.height / 2);
        assertEquals(2, editor.getShapeRange().size());
    }

    /** A rectangle inserted, then made bold on the Text tab: the bar's Undo takes the Bold back and leaves the rectangle; Redo gives the Bold again. */
    @Test
    public void undoesAndRedoesTheBoldGivenToAShapesText() throws Exception {
        CalcEditorActivity editor = openEditor();
        IShape shape = insertAutoShape(editor, 1);
        CalcEditorTest.popupTab(editor, R.id.calc_act_font_menu);
        CalcEditorPopupTest.touchDrawn(editor, editor.getEditorState().popupController.getMenuHelper().mainMenu.findItem(R.id.calc_act_font_bold).getView());
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        // The rectangle is still on the sheet, so Undo took back only the Bold and not the
        // insertion.
        assertTrue(editor.getBook().getActiveSheet().getShapes().contains(shape) && !bold(editor, shape));
        CalcEditorTest.step(editor, R.id.calc_act_redo);
        assertTrue(bold(editor, shape));
    }

    private static boolean bold(CalcEditorActivity editor, IShape shape) {
        com.tf.spreadsheet.doc.ClientTextbox text = (com.tf.spreadsheet.doc.ClientTextbox) shape.getClientTextbox();
        // A shape with no text box counts as not bold; otherwise bold is read from the first run's
        // font in the book's font list.
        return text != null && ((com.tf.spreadsheet.doc.format.FontFormat) editor.getBook().fonts.get(text.runs[0].fontIndex)).bold;
    }
}
