/*
 * Robolectric tests that open the calc editor and show its cell popup from the action bar's Edit
 * and Insert items. They check which tab or page is open, what the popup actually draws on screen,
 * and that swatch taps recolour the selected cell. Interaction mostly goes through touches at the
 * centre of a view's visible rect (touchDrawn, touchSwatch), so only controls that are drawn and
 * reachable can be hit. Pixels come from drawing the decor view into a bitmap (window, shot). The
 * turned tests add the "land" qualifier and pass the configuration change to the editor before the
 * popup opens.
 */
package com.tf.thinkdroid.calc.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorTest;
import com.fendavio.office.dislikeshow.ShowShapeEditTest;
import com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper;
import com.tf.thinkdroid.spopup.v2.SPopupManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The editor's cell popup, opened from the action bar's Edit and Insert items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcEditorPopupTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Repeats CalcEditorTest's setup so that the editors opened here start from the same
        // state.
        new CalcEditorTest().forgetFileProviderRoots();
    }

    @Test
    public void showsTheCellPopupAndItsInsertTab() throws Exception {
        CalcEditorActivity editor = CalcEditorTest.openEditor();
        CalcPopupMenuHelper menus = editor.getEditorState().popupController.getMenuHelper();
        SPopupManager popup = menus.depthMenu;
        // Here the depthMenu's showing state stands for the popup as a whole.
        assertFalse(popup.isShowing());
        // Edit shows the cell popup at its text tab, on the window
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        assertTrue(popup.isShowing());
        assertTrue(menus.mainMenu.getView().isShown());
        // its Font row names the selected cell's font, Calibri in a workbook made with POI
        assertTrue("Calibri named", ShowEditorTest.find(menus.mainMenu.getView(), "Calibri") != null);
        // and its Size picker shows the cell's size, 11
        android.widget.Gallery sizes = (android.widget.Gallery) ((android.view.ViewGroup) menus.mainMenu.findItem(R.id.calc_act_font_size).getView()).getChildAt(0);
        assertEquals("11", ((android.widget.TextView) sizes.getSelectedView()).getText().toString());
        // The tab open after Edit must be the font menu's tab.
        assertEquals(menus.mainMenu.findItem(R.id.calc_act_font_menu).getId(), menus.mainMenu.getCurrentTabId());
        // pressed again, it closes
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        assertFalse(popup.isShowing());
        // Insert shows its insert tab
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_insert);
        assertTrue(popup.isShowing());
        // Insert shows through imageMenu, not mainMenu, so the open tab is checked there.
        assertEquals(menus.imageMenu.findItem(R.id.calc_act_image_menu).getId(), menus.imageMenu.getCurrentTabId());
    }

    /** The captions of the Edit popup's Font row and of the Insert popup's Comment row (the latter dragged up into the window) read on their tiles at 4.5:1. */
    @Test
    public void theFontAndCommentCaptionsReadOnTheirTiles() throws Exception {
        CalcEditorActivity editor = CalcEditorTest.openEditor();
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        assertCaptionReads(editor, editor.getString(R.string.font));
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_insert);
        // The drag goes from y 1200 up to 800 at x 400, bringing the Insert popup's Comment row
        // into the window.
        ShowShapeEditTest.touch(editor.getWindow().getDecorView(), 400, 1200, 400, 1000, 400, 800);
        assertCaptionReads(editor, editor.getString(R.string.calc_comment));
    }

    /** The picture of the shown popup's row so named (beside the button that carries the name) reads on its tile at 4.5:1 where the window draws it. */
    private static void assertCaptionReads(CalcEditorActivity editor, String name) {
        android.widget.ImageView caption = caption(editor.getWindow().getDecorView(), name);
        // getGlobalVisibleRect returns false when the view is fully clipped, so the caption has to
        // be at least partly on screen.
        assertTrue(name + " drawn", caption != null && caption.getGlobalVisibleRect(new android.graphics.Rect()));
        double ratio = com.fendavio.office.dislikeshow.ShowSlideShowTest.wordContrast(window(editor), caption);
        // The failure message carries the measured ratio, so a failure shows how far the caption
        // falls short of 4.5.
        assertTrue(name + ": " + ratio + ":1", ratio >= 4.5);
    }

    private static android.widget.ImageView caption(android.view.View view, String name) {
        // String.valueOf turns a missing content description into "null", so buttons without a
        // description never match a real name.
        if (view instanceof android.widget.Button && view.isShown() && name.contentEquals(String.valueOf(view.getContentDescription()))) {
            // The caption is taken as the first child of the matching button's parent, and the
            // cast fails if that child is not an ImageView.
            return (android.widget.ImageView) ((android.view.ViewGroup) view.getParent()).getChildAt(0);
        }
        // The ViewGroup check sits in the loop condition, so leaf views skip the loop and return
        // null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ImageView found = caption(((android.view.ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The window drawn as the screen shows it. */
    public static android.graphics.Bitmap window(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the view must be measured before
        // this is called: createBitmap rejects a width or height of 0.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        return shot;
    }

    /** The cell's Font colour page, opened from its row where the popup draws it, is left for the rows by its Back tapped where drawn. */
    @Test
    public void theFontColourPageIsLeftByItsBack() throws Exception {
        CalcEditorActivity editor = CalcEditorTest.openEditor();
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        android.view.View popup = editor.getEditorState().popupController.getMenuHelper().mainMenu.getView();
        // Back is looked up only after Font colour has been touched, because it exists only on the
        // page that touch opens.
        for (String control : new String[] {editor.getString(R.string.font_color), "Back"}) {
            android.graphics.Rect drawn = new android.graphics.Rect();
            assertTrue(control + " drawn", ShowEditorTest.find(popup, control).getGlobalVisibleRect(drawn));
            ShowShapeEditTest.touch(editor.getWindow().getDecorView(), drawn.centerX(), drawn.centerY());
        }
        // Once the page is left, searching for "Back" finds nothing, and the Font colour row is
        // found again.
        assertTrue("the page left", ShowEditorTest.find(popup, "Back") == null);
        assertTrue("its rows shown", ShowEditorTest.find(popup, editor.getString(R.string.font_color)) != null);
    }

    /** Upright and turned, the cell's Font colour page draws each colour of its first row as itself, its last column inside the window. */
    @Test
    public void theFontColourPageShowsEachColourWithinTheWindowUprightAndTurned() throws Exception {
        CalcEditorActivity editor = CalcEditorTest.openEditor();
        for (boolean turned : new boolean[] {false, true}) {
            if (turned) {
                // "+land" adds landscape to the current qualifiers. The editor CalcEditorTest
                // opened last is then given the configuration change, and idle() lets it lay out
                // again.
                org.robolectric.RuntimeEnvironment.setQualifiers("+land");
                CalcEditorTest.lastEditor.configurationChange();
                CalcEditorTest.idle();
            }
            ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
            android.graphics.Rect drawn = new android.graphics.Rect();
            ShowEditorTest.find(editor.getEditorState().popupController.getMenuHelper().mainMenu.getView(), editor.getString(R.string.font_color)).getGlobalVisibleRect(drawn);
            ShowShapeEditTest.touch(editor.getWindow().getDecorView(), drawn.centerX(), drawn.centerY());
            android.view.View root = editor.getWindow().getDecorView();
            android.graphics.Bitmap shot = shot(root);
            java.util.Set<Integer> colours = new java.util.HashSet<>();
            java.util.List<android.view.View> swatches = swatches(root);
            // subList(0, 6) throws when fewer than six swatches are shown, so a short first row
            // fails the test as well.
            for (android.view.View swatch : swatches.subList(0, 6)) {
                // A visible width equal to the full width means the swatch is not clipped, and
                // right <= root width keeps it inside the window.
                assertTrue("drawn whole", swatch.getGlobalVisibleRect(drawn) && drawn.width() == swatch.getWidth() && drawn.right <= root.getWidth());
                // The set collects each swatch's centre pixel, so six distinct entries mean no two
                // swatches drew the same colour.
                colours.add(shot.getPixel(drawn.centerX(), drawn.centerY()));
            }
            assertEquals("six colours", 6, colours.size());
            // Tapping Edit again closes the popup, so the turned round opens it afresh.
            ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        }
    }

    static android.graphics.Bitmap shot(android.view.View root) {
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        return shot;
    }

    /** The colour pages' swatches shown, in the order drawn. */
    static java.util.List<android.view.View> swatches(android.view.View root) {
        java.util.List<android.view.View> swatches = new java.util.ArrayList<>();
        // Removing from the head and inserting the children at indices 0..n-1 makes this a
        // depth-first pre-order walk, the same order in which the views draw.
        for (java.util.List<android.view.View> level = new java.util.ArrayList<>(java.util.List.of(root)); !level.isEmpty(); ) {
            android.view.View view = level.remove(0);
            // Only swatches that are shown are kept, so colour pages that are not on screen add
            // nothing.
            if (view instanceof com.tf.thinkdroid.spopup.v2.item.colorchooser.CalcColorChooserItem$ColorView && view.isShown()) {
                swatches.add(view);
            }
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                level.add(i, ((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return swatches;
    }

    /** Touches the middle of the view where the window draws it. */
    static void touchDrawn(CalcEditorActivity editor, android.view.View view) {
        android.graphics.Rect drawn = new android.graphics.Rect();
        assertTrue("drawn", view.getGlobalVisibleRect(drawn));
        ShowShapeEditTest.touch(editor.getWindow().getDecorView(), drawn.centerX(), drawn.centerY());
        CalcEditorTest.idle();
    }

    /** Touches the swatch that the open colour page draws in the colour. */
    static void touchSwatch(CalcEditorActivity editor, int colour) {
        android.view.View root = editor.getWindow().getDecorView();
        android.graphics.Bitmap shot = shot(root);
        android.graphics.Rect drawn = new android.graphics.Rect();
        for (android.view.View swatch : swatches(root))
            if (swatch.getGlobalVisibleRect(drawn) && shot.getPixel(drawn.centerX(), drawn.centerY()) == colour) {
                touchDrawn(editor, swatch);
                return;
            }
        throw new AssertionError("no swatch drawn in " + Integer.toHexString(colour));
    }

    /** A swatch tapped on the Font colour page, then on the Cell tab's Fill colour page, colours the selected cell's text and fill. */
    @Test
    public void theColourPagesColourTheSelectedCell() throws Exception {
        CalcEditorActivity editor = CalcEditorTest.openEditor();
        CalcEditorTest.tapCell(editor, 0, 0);
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        com.tf.thinkdroid.spopup.v2.BasePopupView rows = editor.getEditorState().popupController.getMenuHelper().mainMenu;
        touchDrawn(editor, ShowEditorTest.find(rows.getView(), editor.getString(R.string.font_color)));
        touchSwatch(editor, 0xffc62828);
        touchDrawn(editor, ShowEditorTest.find(rows.getView(), "Back"));
        // The cell tab opens through the Button inside the cell-format item, as in the format
        // tests.
        touchDrawn(editor, CalcEditorFormatTest.find(rows.findItem(R.id.calc_act_cell_format_menu).getView(), android.widget.Button.class));
        touchDrawn(editor, ShowEditorTest.find(rows.getView(), editor.getString(R.string.fill_color)));
        touchSwatch(editor, 0xff00838f);
        com.tf.spreadsheet.doc.format.CellFormat format = editor.getBook().getActiveSheet().getCellFormat(0, 0);
        // font.color is masked to its RGB part, so 0xffc62828 reads as "c62828".
        assertEquals("c62828", Integer.toHexString(format.font.color & 0xffffff));
        // toHexString drops leading zeros, so a fill of 0x00838f reads "838f". The fill holds no
        // alpha byte.
        assertEquals("838f", Integer.toHexString(format.fillColor));
    }

    /** The device's Back with the Edit popup open closes its page to its rows, then the popup, then leaves the editor. */
    @Test
    public void backClosesThePageThenThePopupThenTheEditor() throws Exception {
        CalcEditorActivity editor = CalcEditorTest.openEditor();
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        com.tf.thinkdroid.spopup.v2.BasePopupView rows = editor.getEditorState().popupController.getMenuHelper().mainMenu;
        touchDrawn(editor, ShowEditorTest.find(rows.getView(), editor.getString(R.string.font_color)));
        // The first Back closes only the Font colour page and leaves the popup showing its rows.
        CalcEditorTest.key(editor, android.view.KeyEvent.KEYCODE_BACK);
        assertTrue("the page closed to its rows", ShowEditorTest.find(rows.getView(), "Back") == null
                && ShowEditorTest.find(rows.getView(), editor.getString(R.string.font_color)) != null);
        CalcEditorTest.key(editor, android.view.KeyEvent.KEYCODE_BACK);
        assertFalse("the popup closed", rows.getView().isShown());
        // The second Back closed the popup without finishing the activity; only the third Back
        // finishes it.
        assertFalse(editor.isFinishing());
        CalcEditorTest.key(editor, android.view.KeyEvent.KEYCODE_BACK);
        assertTrue("the editor left", editor.isFinishing());
    }

    /** The editor turned, its Edit popup opened from the bar. */
    private static CalcEditorActivity turnedWithTheEditPopup() throws Exception {
        CalcEditorActivity editor = CalcEditorTest.openEditor();
        // Turning the screen before tapping Edit makes the popup lay out for landscape.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        CalcEditorTest.lastEditor.configurationChange();
        CalcEditorTest.idle();
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        return editor;
    }

    /** Turned as upright, the Size picker shows the values beside the chosen one whole, each half at 3:1 at least against its ground (the turned popup is 320 dp wide). */
    @Test
    public void turnedTheSizePickersSideValuesShowWhole() throws Exception {
        CalcEditorActivity editor = turnedWithTheEditPopup();
        android.widget.Gallery sizes = (android.widget.Gallery) ((android.view.ViewGroup) editor.getEditorState().popupController
                .getMenuHelper().mainMenu.findItem(R.id.calc_act_font_size).getView()).getChildAt(0);
        android.graphics.Bitmap shot = window(editor);
        int sides = 0;
        for (int i = 0; i < sizes.getChildCount(); i++) {
            android.view.View value = sizes.getChildAt(i);
            android.graphics.Rect drawn = new android.graphics.Rect();
            if (value != sizes.getSelectedView() && value.getGlobalVisibleRect(drawn)) {
                sides++;
                // A visible width equal to the view's width means the side value is not cut off at
                // the popup's edge.
                assertEquals("whole", value.getWidth(), drawn.width());
                // each pixel against the value's ground in its column, the value's top row
                double[] halves = new double[2];
                for (int x = drawn.left; x < drawn.right; x++) {
                    // Rows start at top + 1 because each column's top row is the ground the other
                    // pixels are compared against.
                    for (int y = drawn.top + 1; y < drawn.bottom; y++) {
                        // Each pixel's contrast counts toward the left or right half of the value,
                        // and each half keeps its highest contrast. Both halves have to reach 3,
                        // so a value legible on only one side fails.
                        int half = x < drawn.centerX() ? 0 : 1;
                        halves[half] = Math.max(halves[half], com.fendavio.office.dislikeshow.ShowSlideShowTest.contrast(shot.getPixel(x, y), shot.getPixel(x, drawn.top)));
                    }
                }
                assertTrue(halves[0] + ":1, " + halves[1] + ":1", Math.min(halves[0], halves[1]) >= 3);
            }
        }
        // Exactly two side values must be visible, one on each side of the chosen size.
        assertEquals(2, sides);
    }

    /** Turned, the open Edit popup leaves the formula bar's controls free (fx, =, the entry box were under its tab bar). */
    @Test
    public void turnedThePopupLeavesTheFormulaBarFree() throws Exception {
        CalcEditorActivity editor = turnedWithTheEditPopup();
        android.graphics.Rect popup = new android.graphics.Rect(), bar = new android.graphics.Rect();
        assertTrue(editor.getEditorState().popupController.getMenuHelper().mainMenu.getView().getGlobalVisibleRect(popup));
        editor.findViewById(R.id.calc_formula_bar).getGlobalVisibleRect(bar);
        // Rect.intersects is true for any overlap, and the message prints both rects.
        assertFalse(popup + " over " + bar, android.graphics.Rect.intersects(popup, bar));
    }
}
