/*
 * Drives the slide editor under Robolectric as a user would, then checks the document model after
 * each step. Shapes are selected, dragged, resized and turned by synthetic touches. Text is typed
 * through the editor view's input connection and keys, and formats are picked from context menus
 * and the bar's Edit popup. Each test writes a small presentation with Apache POI into the app's
 * files directory and opens it through ShowEditorTest.open. It then reads results back from the
 * shapes, their text documents or window screenshots. Every input helper idles the main looper
 * afterwards, so the menus, popups and redraws one step posts exist before the next step looks for
 * them.
 */
package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextParagraph;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.util.ShapeBoundsUtil;

import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The editor's shape jobs: select, move, resize, rotate; popups; text in shapes and its formats; arrange; insert. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowShapeEditTest {

    /**
     * The slide view is the first child of the editor's screen container. It is looked up on every
     * call, so the caller gets whatever view the container holds at that moment, for instance
     * after a configuration change.
     */
    private static SlideView slideView(ShowEditorActivity activity) {
        return (SlideView) ((ViewGroup) activity.findViewById(R.id.show_ui_screen)).getChildAt(0);
    }

    /** Touches the slide view along the points (x0,y0,x1,y1,...): down at the first, moves, up at the last. */
    public static void touch(android.view.View view, float... xy) {
        // All events share one down time t and get increasing event times. For three points (6
        // values): DOWN at the first point at t, MOVE at the second at t+20 and at the third at
        // t+40, then UP at the third at t+60.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // The loop starts at the second pair, so a single point (2 values) sends no MOVE and
        // becomes a tap: DOWN and UP at the same place, 20 ms apart. Values must come in pairs; an
        // odd count, or fewer than two, runs an index past the array and throws.
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        // n indexes the last pair, so the UP lands where the last MOVE ended and the gesture ends
        // without a jump.
        int n = xy.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * xy.length, MotionEvent.ACTION_UP, xy[n], xy[n + 1], 0));
        // Idling half a second of main looper time runs the callbacks the touch posted, such as a
        // context menu or a redraw, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A slide with a text box, a rectangle and a line, in that order (the line on top). */
    static File makeShapes() throws Exception {
        // Shapes are added in creation order, so the slide's shape list holds the box at 0, the
        // rectangle at 1 and the line at 2; the tests index getShapes() on that order.
        XMLSlideShow show = new XMLSlideShow();
        XSLFSlide slide = show.createSlide();
        XSLFTextBox box = slide.createTextBox();
        box.setAnchor(new java.awt.Rectangle(50, 50, 400, 80));
        box.setText("Hello world");
        XSLFAutoShape rect = slide.createAutoShape();
        rect.setShapeType(ShapeType.RECT);
        rect.setAnchor(new java.awt.Rectangle(100, 300, 200, 100));
        XSLFAutoShape line = slide.createAutoShape();
        line.setShapeType(ShapeType.LINE);
        line.setAnchor(new java.awt.Rectangle(400, 300, 200, 0));
        line.setLineColor(java.awt.Color.BLACK);
        // Every call writes the same file name, so each test starts from a fresh copy of the same
        // three shapes.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shapes.pptx");
        // The files directory is made first, so the stream can open even when the directory does
        // not exist yet.
        file.getParentFile().mkdirs();
        // Try-with-resources closes the stream before the file is returned, so the file is
        // complete when the editor opens it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            show.write(out);
        }
        return file;
    }

    /**
     * Converts the shape's model bounds into slide view pixels at the view's current zoom. Tests
     * touch these coordinates, so they must be recomputed after anything that moves the shape or
     * changes the zoom, as the resize and turn steps do.
     */
    private static RectF bounds(SlideView view, IShape shape) {
        RectF r = new RectF();
        ShapeBoundsUtils.computeBounds(shape, r, view.zoom);
        return r;
    }

    /**
     * Tracker 0's target is the current selection, a list of the selected shapes; its size is the
     * number of shapes picked.
     */
    private static ShapeList selection(SlideView view) {
        return (ShapeList) view.getTracker(0).getTarget();
    }

    @Test
    public void selectsMovesSnapsResizesRotatesAndMultiSelects() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        // Opening posts work to the main looper; half a second of idling lets the slide load and
        // lay out before its shapes are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SlideView view = slideView(activity);
        // Index 0 is the text box and index 1 the rectangle, by makeShapes' order.
        IShape box = view.getCurrentSlide().getShapes().get(0);
        IShape rect = view.getCurrentSlide().getShapes().get(1);
        RectF r = bounds(view, box);
        // A tap at the box's centre selects it alone.
        touch(view, r.centerX(), r.centerY());
        assertEquals(1, selection(view).size());
        assertSame(box, selection(view).get(0));
        // dragged close to the slide's centre, it snaps onto it (the slide is 14400 x 10800)
        touch(view, r.centerX(), r.centerY(), r.centerX() + 40, r.centerY() + 60, r.centerX() + 108, r.centerY() + 178);
        // ShapeBoundsUtil.getBounds gives model coordinates. The box's centre, x plus half the
        // width in integer halves, must equal the slide's centre exactly, not merely come close.
        java.awt.Rectangle moved = ShapeBoundsUtil.getBounds(box);
        assertEquals(7200, moved.x + moved.width / 2);
        assertEquals(5400, moved.y + moved.height / 2);
        // the bottom right handle makes it larger
        r = bounds(view, box);
        // The drag starts on the bottom right corner, where the handle sits, and ends 47 by 33
        // pixels further out.
        touch(view, r.right, r.bottom, r.right + 20, r.bottom + 20, r.right + 47, r.bottom + 33);
        java.awt.Rectangle resized = ShapeBoundsUtil.getBounds(box);
        // Growing from that corner keeps the left edge fixed, so x is unchanged while width and
        // height both increase.
        assertEquals(moved.x, resized.x);
        assertTrue(resized.width > moved.width && resized.height > moved.height);
        // the handle above it turns it: dragged level with its centre, right of it, a quarter turn
        r = bounds(view, box);
        // The grab point is three handle sizes above the top edge. The handle size is read from
        // the dimension resource, so it scales with the screen density.
        float handle = activity.getResources().getDimension(R.dimen.object_control_handler_size);
        // The drag ends level with the centre and to its right, so the direction from the centre
        // swings from straight up to pointing right.
        touch(view, r.centerX(), r.top - 3 * handle, r.centerX() + 60, r.top - 40, r.right + 60, r.centerY());
        // The tolerance of 1 accepts any angle from 89 to 91 degrees.
        assertEquals(90, box.getRotation(), 1);
        // picking several from the box's menu (a tap on it shows it): the rectangle joins the selection
        r = bounds(view, box);
        // Bounds are read again after the turn, so the tap still lands on the box.
        touch(view, r.centerX(), r.centerY());
        menuItem(activity, R.id.show_action_format_multi_selection_by_context);
        r = bounds(view, rect);
        touch(view, r.centerX(), r.centerY());
        // Both the box and the rectangle are now in the tracker's selection.
        assertEquals(2, selection(view).size());
    }

    @Test
    public void aMoveAndATurnAreUndoneAndRedone() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SlideView view = slideView(activity);
        // The rectangle's model bounds before any change are kept to compare with the fully undone
        // state.
        IShape rect = view.getCurrentSlide().getShapes().get(1);
        java.awt.Rectangle before = ShapeBoundsUtil.getBounds(rect);
        RectF r = bounds(view, rect);
        // The first tap only selects. The drag that follows moves the selected shape by 40 by 20
        // pixels.
        touch(view, r.centerX(), r.centerY());
        touch(view, r.centerX(), r.centerY(), r.centerX() + 20, r.centerY() + 10, r.centerX() + 40, r.centerY() + 20);
        java.awt.Rectangle moved = ShapeBoundsUtil.getBounds(rect);
        // A move of 40 pixels right must raise x in model units as well.
        assertTrue(moved.x > before.x);
        r = bounds(view, rect);
        float handle = activity.getResources().getDimension(R.dimen.object_control_handler_size);
        touch(view, r.centerX(), r.top - 3 * handle, r.centerX() + 60, r.top - 40, r.right + 60, r.centerY());
        assertEquals(90, rect.getRotation(), 1);
        // Undo reverses the last action first: the turn goes with no tolerance, leaving exactly
        // the moved bounds.
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(0, rect.getRotation(), 0);
        assertEquals(moved, ShapeBoundsUtil.getBounds(rect));
        // A second undo takes back the move.
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(before, ShapeBoundsUtil.getBounds(rect));
        // Redo replays in the order the actions were made: first the move, then the turn.
        ShowEditorTest.tap(activity, R.id.show_action_redo);
        assertEquals(moved, ShapeBoundsUtil.getBounds(rect));
        ShowEditorTest.tap(activity, R.id.show_action_redo);
        assertEquals(90, rect.getRotation(), 1);
    }

    @Test
    public void contextMenuAndPropertyAndInsertPopups() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SlideView view = slideView(activity);
        // Index 1 is the rectangle.
        RectF r = bounds(view, view.getCurrentSlide().getShapes().get(1));
        touch(view, r.centerX(), r.centerY());
        // the rectangle's menu is up; its Duplicate item copies the shape onto the slide
        TFContextMenu menu = activity.getThumbnailBar().getCurrentMenu();
        assertTrue(TFContextMenu.isAnyShowing());
        android.view.View duplicate = null;
        // The menu's items are views. All of them are scanned for the duplicate id, and the last
        // match wins.
        for (Object item : menu.getItems()) {
            if (((android.view.View) item).getId() == R.id.show_action_duplicate_shape) {
                duplicate = (android.view.View) item;
            }
        }
        duplicate.performClick();
        // Idling runs the duplicate's posted work before the count is read: three shapes plus the
        // copy make four.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, view.getCurrentSlide().getShapes().size());
        // the properties popup opens on the selection, the insert popup on its insert tab
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        // The same EditorSpopup serves both bar actions. Which action opened it is read from
        // selectedActionId, and its spopupManager tells whether it is up.
        EditorSpopup popups = activity.getSpopupViewManager();
        assertTrue(popups.spopupManager.isShowing());
        ShowEditorTest.tap(activity, R.id.show_action_insert_object_spopup);
        assertEquals(R.id.show_action_insert_object_spopup, popups.selectedActionId);
        assertTrue(popups.spopupManager.isShowing());
    }

    /** Starts editing the text of the slide's first shape from its context menu's Edit text. */
    static com.fendavio.office.dislikeshow.text.EditableRootView editText(ShowEditorActivity activity) {
        // A tap on the first shape's centre selects it and brings up its context menu, which
        // menuItem requires.
        SlideView view = slideView(activity);
        RectF r = bounds(view, view.getCurrentSlide().getShapes().get(0));
        touch(view, r.centerX(), r.centerY());
        menuItem(activity, R.id.show_action_edit_text);
        // Once editing starts, the state manager's selectable root view is the text editor; the
        // cast fails if editing did not begin.
        return (com.fendavio.office.dislikeshow.text.EditableRootView) activity.getStateManager().getSelectableRootView();
    }

    /** The black pixels that the window, drawn as the screen shows it, has in the shape's text area (its frame and handles left out). */
    private static int black(ShowEditorActivity activity, IShape shape) throws Exception {
        // The screenshot covers the whole window, so the shape bounds, which are in slide view
        // pixels, are shifted by the view's offset in the window.
        android.graphics.Bitmap shot = ShowEditorTest.window(activity);
        int[] at = new int[2];
        slideView(activity).getLocationInWindow(at);
        RectF r = bounds(slideView(activity), shape);
        int black = 0;
        // A 4 pixel inset on each side keeps the selection frame and handles out of the count. The
        // right and bottom limits are floats, so the loops stop 4 pixels short of those edges.
        for (int x = at[0] + (int) r.left + 4; x < at[0] + r.right - 4; x++) {
            for (int y = at[1] + (int) r.top + 4; y < at[1] + r.bottom - 4; y++) {
                int c = shot.getPixel(x, y);
                // A pixel counts only when red, green and blue are all below 96. For example
                // 0x404040 counts while 0x606060 does not, and a pixel with any channel at 96 or
                // more never counts.
                black += android.graphics.Color.red(c) < 96 && android.graphics.Color.green(c) < 96 && android.graphics.Color.blue(c) < 96 ? 1 : 0;
            }
        }
        return black;
    }

    /** A title being edited shows once, as it did before; an empty placeholder's prompt is no more drawn under what is typed into it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void textEditedShowsOnce() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        // The title layout gives placeholder 0 the title and placeholder 1 the subtitle. Clearing
        // the subtitle leaves it empty, so it draws its prompt.
        XSLFSlide slide = show.createSlide(show.getSlideMasters().get(0).getLayout(org.apache.poi.xslf.usermodel.SlideLayout.TITLE));
        slide.getPlaceholder(0).setText("Harvest");
        slide.getPlaceholder(1).clearText();
        // ShowDocumentTest.documentsPresentation saves the show under the given name and returns
        // the file that is opened next.
        File file = ShowDocumentTest.documentsPresentation(show, "harvest.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        IShape title = slideView(activity).getCurrentSlide().getShapes().get(0);
        IShape subtitle = slideView(activity).getCurrentSlide().getShapes().get(1);
        // Baselines are taken before any editing: the title's pixels drawn once, and the empty
        // subtitle's prompt.
        int once = black(activity, title);
        int prompt = black(activity, subtitle);
        editText(activity);
        int editing = black(activity, title);
        // Back leaves the title's text editing before the subtitle is tapped.
        activity.onBackPressed();
        RectF r = bounds(slideView(activity), subtitle);
        touch(slideView(activity), r.centerX(), r.centerY());
        // Edit text starts on the subtitle. A Y is then committed through its editor's input
        // connection, as a soft keyboard would send it.
        menuItem(activity, R.id.show_action_edit_text);
        ((com.fendavio.office.dislikeshow.text.EditableRootView) activity.getStateManager().getSelectableRootView())
                .onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Y", 1);
        int typed = black(activity, subtitle);
        // The delta is a tenth of the baseline. With once at 500, editing must fall between 450
        // and 550.
        assertEquals("the title's black pixels, shown once", once, editing, once / 10);
        // Typed must stay below half the prompt's count. One letter fits that; a prompt still
        // drawn under it would not.
        assertTrue("Y, and not the prompt under it: " + typed + " black pixels where the prompt had " + prompt, typed < prompt / 2);
    }

    private static String text(IShape shape) {
        // The shape's whole document text is read, from 0 to its length. The checked exception
        // from getText becomes an AssertionError, so it fails the test without a throws clause.
        com.tf.show.doc.text.DefaultStyledDocument doc = com.tf.show.util.ShapeFinder.getTextDocument(shape);
        try {
            return doc.getText(0, doc.getLength());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void typesSelectsDeletesCopiesAndPastesTextInAShape() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        IShape box = slideView(activity).getCurrentSlide().getShapes().get(0);
        com.fendavio.office.dislikeshow.text.EditableRootView root = editText(activity);
        // The input connection is created from a blank EditorInfo, the way the system asks the
        // view for one.
        android.view.inputmethod.InputConnection ic = root.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        // Editing starts with the caret at offset 0, so the committed text goes before the
        // existing words.
        ic.commitText("Big ", 1);
        assertEquals("Big Hello world", text(box));
        // a tap near the text's end puts the caret there; the delete key takes the character before it
        touch(root, root.getWidth() - 5, 10);
        assertEquals(15, root.getSelection().getTextSelection().dotOffset);
        // The delete key removes the d at offset 14.
        key(root, android.view.KeyEvent.KEYCODE_DEL);
        assertEquals("Big Hello worl", text(box));
        // a tap on the caret shows its menu: Select all, whose selection's menu copies
        touch(root, root.getWidth() - 5, 10);
        menuItem(activity, R.id.show_action_text_select_all);
        menuItem(activity, R.id.show_action_copy);
        // The copy reaches the system clipboard and is read back as the first item's text.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("Big Hello worl", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the keyboard's Ctrl+X and Ctrl+V cut and paste it
        ctrl(activity, android.view.KeyEvent.KEYCODE_X);
        assertEquals("", text(box));
        ctrl(activity, android.view.KeyEvent.KEYCODE_V);
        assertEquals("Big Hello worl", text(box));
        // the selected text is shared through the device's chooser
        android.content.pm.ResolveInfo chooser = new android.content.pm.ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        // Ctrl+A selects everything again and brings up the selection's menu, which holds Share.
        ctrl(activity, android.view.KeyEvent.KEYCODE_A);
        menuItem(activity, R.id.show_action_text_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Other activities may have been started first; they are skipped until the chooser intent
        // comes up.
        while (!Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = shadowOf(activity).getNextStartedActivity();
        }
        // The chooser wraps the send intent, and that intent's text extra carries the selection.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Big Hello worl", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A slide as another program makes it from its title layout: the centred title holds its text, the subtitle none. */
    private static File makeTitleSlide() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        XSLFSlide slide = show.createSlide(show.getSlideMasters().get(0).getLayout(org.apache.poi.xslf.usermodel.SlideLayout.TITLE));
        slide.getPlaceholder(0).setText("Plant trees");
        // The subtitle gets an empty string, so it holds no text and shows its prompt.
        slide.getPlaceholder(1).setText("");
        // Writes title.pptx in the files directory, replacing any earlier copy.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "title.pptx");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            show.write(out);
        }
        return file;
    }

    /** The dark pixels that the slide view shows in the shape's place. */
    private static int dark(ShowEditorActivity activity, IShape shape) throws Exception {
        // Pixels are read at the shape's slide view coordinates directly, with no window offset
        // added as in black. A 2 pixel inset skips the shape's edges.
        android.graphics.Bitmap shot = ShowEditorTest.shot(activity);
        RectF r = bounds(slideView(activity), shape);
        int dark = 0;
        for (int x = (int) r.left + 2; x < r.right - 2; x++) {
            for (int y = (int) r.top + 2; y < r.bottom - 2; y++) {
                // Only the red channel is tested, and below 128 counts. So 0x7f0000 and pure blue
                // both count, while 0x800000 does not.
                dark += android.graphics.Color.red(shot.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        return dark;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void editsTextInPlaceholders() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeTitleSlide());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        IShape title = slideView(activity).getCurrentSlide().getShapes().get(0);
        IShape subtitle = slideView(activity).getCurrentSlide().getShapes().get(1);
        // the empty subtitle shows its prompt in the editor
        assertTrue(dark(activity, subtitle) > 50);
        // the title's menu edits its text
        com.fendavio.office.dislikeshow.text.EditableRootView root = editText(activity);
        // The caret starts at the text's start, so the new words come before Plant trees.
        root.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Now ", 1);
        assertEquals("Now Plant trees", text(title));
        activity.onBackPressed();
        // After Back, idling lets the title be drawn again as a slide shape. Its 100 or more dark
        // pixels show the edited text drawn there.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dark(activity, title) > 100);
        // a double tap on the empty subtitle starts its text
        RectF r = bounds(slideView(activity), subtitle);
        // Four events go to one point, 40 ms apart: DOWN at t, UP at t+40, DOWN at t+80, UP at
        // t+120. Even steps press and odd ones lift, making two taps in quick succession.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            slideView(activity).dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        }
        // Idling after the last event runs what the double tap posted; isEditing then shows that
        // text editing began.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.getStateManager().isEditing());
        ((com.fendavio.office.dislikeshow.text.EditableRootView) activity.getStateManager().getSelectableRootView())
                .onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Water roots", 1);
        // The empty subtitle took the whole committed text, so its document is exactly Water
        // roots.
        assertEquals("Water roots", text(subtitle));
    }

    /** The menu's Paste puts the copied text in at the caret, and the text goes on being edited after it: typed, tapped and pasted by Ctrl+V. */
    @Test
    public void textPastedFromTheMenuIsEditedOn() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        IShape box = slideView(activity).getCurrentSlide().getShapes().get(0);
        com.fendavio.office.dislikeshow.text.EditableRootView root = editText(activity);
        // Ctrl+A selects Hello world and shows the selection's menu, whose Copy puts it on the
        // clipboard.
        ctrl(activity, android.view.KeyEvent.KEYCODE_A);
        menuItem(activity, R.id.show_action_copy);
        // a tap near the text's end puts the caret there, and a second its menu, whose Paste puts the copy in
        touch(root, root.getWidth() - 5, 10);
        touch(root, root.getWidth() - 5, 10);
        menuItem(activity, R.id.show_action_paste);
        // The caret was at offset 11, the end, so the copy follows the text: 22 characters.
        assertEquals("Hello worldHello world", text(box));
        // The editor view's Editable is checked as well as the document, since later keys and taps
        // act on the view.
        assertEquals("Hello worldHello world", root.getEditable().toString());
        // A key event with no meta state types a lowercase z at the end, after the paste.
        key(root, android.view.KeyEvent.KEYCODE_Z);
        assertEquals("Hello worldHello worldz", text(box));
        // Two taps again: the first moves the caret to the end, the second shows its menu. With
        // the menu still up, Ctrl+V pastes the clipboard at the caret.
        touch(root, root.getWidth() - 5, 10);
        touch(root, root.getWidth() - 5, 10);
        assertTrue("the caret's menu", TFContextMenu.isAnyShowing());
        ctrl(activity, android.view.KeyEvent.KEYCODE_V);
        assertEquals("Hello worldHello worldzHello world", text(box));
    }

    /** Presses the key with Ctrl on a keyboard: the editor's shortcut (no view takes it, it reaches the editor's onKeyDown). */
    static void ctrl(ShowEditorActivity activity, int code) {
        // Delegates with no extra modifiers.
        ctrl(activity, code, 0);
    }

    private static void ctrl(ShowEditorActivity activity, int code, int meta) {
        // The KeyEvent carries down time, event time, action, key code, repeat count and meta
        // state. META_CTRL_ON is or-ed with meta, so META_SHIFT_ON makes it Ctrl+Shift. Only
        // onKeyDown is called; no key up is sent.
        activity.onKeyDown(code, new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN, code, 0, android.view.KeyEvent.META_CTRL_ON | meta));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the swatch of this colour row (1 blue, 2 green, 3 yellow, 4 red, 5 black) in the popup shown. */
    private static void swatch(ShowEditorActivity activity, int id, int swatch) {
        // The swatch argument is used as a child view id inside the row, which is found by its own
        // id in the popup. The click is handled before the idle returns.
        ShowEditorTest.popupItem(activity, id).findViewById(swatch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the popup item's view (a number picker's button). */
    private static void click(ShowEditorActivity activity, int id) {
        // The row's own view receives the click, as a picker's button does.
        ShowEditorTest.popupItem(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextParagraph runAt(IShape shape, int offset) {
        // getCharacterElement gives the run that holds the character at the offset. Its attributes
        // carry the run's size, font, colour and styles, read through ParagraphAttributes.
        return com.tf.show.util.ShapeFinder.getTextDocument(shape).getCharacterElement(offset).getAttributes();
    }

    /** Text typed into an empty 32 pt line between 24 pt lines takes the empty line's size. */
    @Test
    public void textTypedIntoAnEmptyLineTakesItsSize() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        XSLFTextBox box = show.createSlide().createTextBox();
        box.setAnchor(new java.awt.Rectangle(50, 50, 400, 150));
        // The first paragraph's run is 24 pt.
        box.setText("One").setFontSize(24.0);
        // The empty paragraph has no run, so its size is set on its end-of-paragraph properties.
        // There sz is in hundredths of a point, so 3200 is 32 pt.
        box.addNewTextParagraph().getXmlObject().addNewEndParaRPr().setSz(3200);
        box.addNewTextParagraph().addNewTextRun().setText("Three");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lines.pptx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            show.write(out);
        }
        ShowEditorActivity activity = ShowEditorTest.open(file);
        com.fendavio.office.dislikeshow.text.EditableRootView text = editText(activity);
        // Ctrl+Home puts the caret at offset 0. It is sent straight to the view, without the idle
        // that key adds.
        text.dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MOVE_HOME, 0, android.view.KeyEvent.META_CTRL_ON));
        // Down moves to the start of the empty line, offset 4, after One and its newline.
        key(text, android.view.KeyEvent.KEYCODE_DPAD_DOWN);
        text.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Two", 1);
        // Back leaves text editing, and the shape is then read from the slide.
        activity.onBackPressed();
        IShape shape = slideView(activity).getCurrentSlide().getShapes().get(0);
        assertEquals("One\nTwo\nThree", text(shape));
        // Offset 4 is the T of Two. It must have the empty line's 32 pt, not the 24 pt of One.
        assertEquals(32f, ParagraphAttributes.getFontSize(runAt(shape, 4)), 0f);
    }

    /** Ctrl+Left at a line's start goes on to the start of the last word of the line above. */
    @Test
    public void ctrlLeftAtALinesStartGoesToTheWordAbove() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        XSLFTextBox box = show.createSlide().createTextBox();
        box.setAnchor(new java.awt.Rectangle(50, 50, 400, 150));
        box.setText("One two");
        box.addNewTextParagraph().addNewTextRun().setText("Three");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "words.pptx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            show.write(out);
        }
        com.fendavio.office.dislikeshow.text.EditableRootView text = editText(ShowEditorTest.open(file));
        // Ctrl+End takes the caret to the very end: offset 13 in One two, newline, Three.
        text.dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MOVE_END, 0, android.view.KeyEvent.META_CTRL_ON));
        key(text, android.view.KeyEvent.KEYCODE_MOVE_HOME);
        // Home stays on the last line. Its start is offset 8, after the 7 characters of One two
        // and the newline.
        assertEquals(8, text.getSelection().getTextSelection().dotOffset);
        text.dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_LEFT, 0, android.view.KeyEvent.META_CTRL_ON));
        // From 8, Ctrl+Left passes the newline and lands on two, at offset 4.
        assertEquals(4, text.getSelection().getTextSelection().dotOffset);
    }

    /** Enter at the end of a 24 pt line whose paragraph mark has no size (as PowerPoint writes it): the new line's text takes 24 pt. */
    @Test
    public void aNewLineTakesTheSizeOfTheTextItFollows() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        XSLFTextBox box = show.createSlide().createTextBox();
        box.setAnchor(new java.awt.Rectangle(50, 50, 400, 150));
        box.setText("Kiwi").setFontSize(24.0);
        // The paragraph's end properties get only a language, so the mark carries no size of its
        // own.
        box.getTextParagraphs().get(0).getXmlObject().addNewEndParaRPr().setLang("en");
        ShowEditorActivity activity = ShowEditorTest.open(ShowDocumentTest.documentsPresentation(show, "kiwi.pptx"));
        com.fendavio.office.dislikeshow.text.EditableRootView text = editText(activity);
        // End puts the caret at offset 4, after Kiwi. Enter opens a new paragraph, and Lime goes
        // at offsets 5 to 8.
        key(text, android.view.KeyEvent.KEYCODE_MOVE_END);
        key(text, android.view.KeyEvent.KEYCODE_ENTER);
        text.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Lime", 1);
        activity.onBackPressed();
        IShape shape = slideView(activity).getCurrentSlide().getShapes().get(0);
        assertEquals("Kiwi\nLime", text(shape));
        // Offset 6 is the i of Lime.
        assertEquals(24f, ParagraphAttributes.getFontSize(runAt(shape, 6)), 0f);
    }

    /** A box of a 20 pt line, an empty line and a 36 pt line. */
    private static File makeLines() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        XSLFTextBox box = show.createSlide().createTextBox();
        box.setAnchor(new java.awt.Rectangle(50, 50, 400, 200));
        box.setText("Top").setFontSize(20.0);
        // An empty paragraph sits between them. The text Top, newline, newline, Big spans offsets
        // 0 to 7, with its end at 8.
        box.addNewTextParagraph();
        box.addNewTextParagraph().addNewTextRun().setText("Big");
        // The size is set on the run of the third paragraph, at index 2.
        box.getTextParagraphs().get(2).getTextRuns().get(0).setFontSize(36.0);
        return ShowDocumentTest.documentsPresentation(show, "top.pptx");
    }

    /** The keyboard's move of the caret (its setSelection, outside a batch edit) moves the view's caret, and text typed there takes the 36 pt there. */
    @Test
    public void theKeyboardMovesTheCaretAndTextTypedTakesTheLookThere() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeLines());
        com.fendavio.office.dislikeshow.text.EditableRootView text = editText(activity);
        android.view.inputmethod.InputConnection ic = text.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        // setSelection(8, 8) is a collapsed selection at the end, after Big, and the view's own
        // caret has to follow it.
        ic.setSelection(8, 8);
        assertEquals(8, text.getSelection().getTextSelection().dotOffset);
        ic.commitText("!", 1);
        // The ! at offset 8 takes the size of Big before it, 36 pt.
        assertEquals(36f, ParagraphAttributes.getFontSize(runAt(slideView(activity).getCurrentSlide().getShapes().get(0), 8)), 0f);
    }

    /** End puts the caret at the end of its own line, not at the next line's start. */
    @Test
    public void endPutsTheCaretAtTheEndOfItsLine() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeLines());
        com.fendavio.office.dislikeshow.text.EditableRootView text = editText(activity);
        // The caret starts at 0, on Top. End must stop at 3, before the newline, so the ! joins
        // Top.
        key(text, android.view.KeyEvent.KEYCODE_MOVE_END);
        text.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("!", 1);
        assertEquals("Top!\n\nBig", text(slideView(activity).getCurrentSlide().getShapes().get(0)));
    }

    @Test
    public void formatsCharacters() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        IShape box = slideView(activity).getCurrentSlide().getShapes().get(0);
        editText(activity);
        // Ctrl+A selects all of Hello world, so every format below applies to the whole text.
        ctrl(activity, android.view.KeyEvent.KEYCODE_A);
        // the text tab of the bar's Edit popup: a font from its list (its row opens it), a size, a colour from its row
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        // The font row is tapped where it is drawn, which opens the font list.
        tapDrawn(activity, ShowEditorTest.popupItem(activity, R.id.show_action_format_text_font_name));
        ShowEditorTest.tapPopup(activity, "Courier New");
        // the size the picker shows, tapped, opens the page of sizes: its 24
        ShowEditorTest.tapPicker(activity, R.id.show_action_format_text_font_size);
        ShowEditorTest.tapPopupCell(activity, 10);
        swatch(activity, R.id.show_action_format_text_font_color, 4);
        // the toggles turn the state their buttons show over; underline is the keyboard's Ctrl+U
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.bold));
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.italic));
        ctrl(activity, android.view.KeyEvent.KEYCODE_U);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.superscript));
        // Offset 2 lies inside Hello. Since the whole text was selected, its run stands for all of
        // it.
        TextParagraph a = runAt(box, 2);
        // The font is stored as an index into the document's font table, so the expected value is
        // looked up by name.
        assertEquals(activity.getController().getDocumentHolder().owner.document.findFontIndex("Courier New"), ParagraphAttributes.getFontIndex(a));
        assertEquals(24, ParagraphAttributes.getFontSize(a), 0);
        // The red swatch sets exactly the colour resource's value.
        assertEquals(activity.getResources().getColor(R.color.colorview_default_red), ParagraphAttributes.getColor(a));
        assertTrue(ParagraphAttributes.isBold(a) && ParagraphAttributes.isItalic(a) && ParagraphAttributes.isUnderline(a));
        assertTrue(ParagraphAttributes.isSuperscript(a));
        // bigger and smaller step the size from the keyboard's Ctrl+Shift+. and Ctrl+Shift+,;
        // subscript takes superscript's place
        ctrl(activity, android.view.KeyEvent.KEYCODE_PERIOD, android.view.KeyEvent.META_SHIFT_ON);
        // One step up from 24 gives 25, and one step down returns to 24.
        assertEquals(25, ParagraphAttributes.getFontSize(runAt(box, 2)), 0);
        ctrl(activity, android.view.KeyEvent.KEYCODE_COMMA, android.view.KeyEvent.META_SHIFT_ON);
        assertEquals(24, ParagraphAttributes.getFontSize(runAt(box, 2)), 0);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.subscript));
        a = runAt(box, 2);
        assertTrue(ParagraphAttributes.isSubscript(a) && !ParagraphAttributes.isSuperscript(a));
        // a second Bold and Italic take them away
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.bold));
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.italic));
        a = runAt(box, 2);
        assertFalse(ParagraphAttributes.isBold(a) || ParagraphAttributes.isItalic(a));
    }

    /** Upright and turned, the Edit popup draws its Bold whole in the window, and a tap where it is drawn makes the selected text bold, then plain again. */
    @Test
    public void boldIsTappedWhereTheEditPopupDrawsItUprightAndTurned() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        IShape box = slideView(activity).getCurrentSlide().getShapes().get(0);
        editText(activity);
        ctrl(activity, android.view.KeyEvent.KEYCODE_A);
        // Two rounds: first upright, then after the qualifiers switch to landscape and the shown
        // activity takes the configuration change.
        for (boolean turned : new boolean[] {false, true}) {
            if (turned) {
                RuntimeEnvironment.setQualifiers("+land");
                ShowEditorTest.shown.configurationChange();
            }
            ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
            android.view.View bold = ShowEditorTest.find(ShowEditorTest.popup(activity), activity.getString(R.string.bold));
            android.graphics.Rect drawn = new android.graphics.Rect();
            // getGlobalVisibleRect returns false when nothing of the view shows. Equal width and
            // height mean no part is clipped.
            assertTrue("Bold drawn whole", bold.getGlobalVisibleRect(drawn) && drawn.width() == bold.getWidth() && drawn.height() == bold.getHeight());
            // The touch goes to the decor view, so it reaches whatever is drawn at that window
            // point, as a finger would.
            touch(activity.getWindow().getDecorView(), drawn.centerX(), drawn.centerY());
            // The first round turns Bold on and the second turns it off again, so the expected
            // value is the inverse of turned.
            assertEquals(!turned, ParagraphAttributes.isBold(runAt(box, 2)));
            // Edit again shuts the popup
            ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        }
    }

    /** Bold and Italic tapped a second time on a selected shape, its text not edited, take it off, and the popup shows them off. */
    @Test
    public void aSecondBoldOrItalicOnASelectedShapeTakesItOff() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        IShape box = slideView(activity).getCurrentSlide().getShapes().get(0);
        // The shape is only selected, not edited, so the formats apply to its whole text.
        tapShape(activity, box);
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        for (int style : new int[] {R.string.bold, R.string.italic}) {
            ShowEditorTest.tapPopup(activity, activity.getString(style));
            ShowEditorTest.tapPopup(activity, activity.getString(style));
            // After two taps each toggle is off, and its button must not show as selected.
            assertFalse(ShowEditorTest.find(ShowEditorTest.popup(activity), activity.getString(style)).isSelected());
        }
        TextParagraph a = runAt(box, 2);
        assertFalse(ParagraphAttributes.isBold(a) || ParagraphAttributes.isItalic(a));
    }

    /** The Edit popup's pages (the font list, the sizes) are left for their rows by their own Back, tapped where drawn, and by the device's Back; the popup stays. */
    @Test
    public void aPageIsLeftForItsRowsByItsBackAndTheDevicesBack() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RectF r = bounds(slideView(activity), slideView(activity).getCurrentSlide().getShapes().get(1));
        touch(slideView(activity), r.centerX(), r.centerY());
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        // Four rounds. Rounds 0 and 1 open the font list, 2 and 3 the page of sizes. Even rounds
        // leave by touching the page's Back, odd rounds by the device's Back key, sent down then
        // up.
        for (int page = 0; page < 4; page++) {
            if (page < 2) {
                tapDrawn(activity, ShowEditorTest.popupItem(activity, R.id.show_action_format_text_font_name));
            } else {
                ShowEditorTest.tapPicker(activity, R.id.show_action_format_text_font_size);
            }
            android.view.View back = ShowEditorTest.find(ShowEditorTest.popup(activity), "Back");
            android.graphics.Rect drawn = new android.graphics.Rect();
            assertTrue("the page's Back drawn", back.getGlobalVisibleRect(drawn));
            if (page % 2 == 0) {
                touch(activity.getWindow().getDecorView(), drawn.centerX(), drawn.centerY());
            } else {
                activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                shadowOf(Looper.getMainLooper()).idle();
            }
            // find returns null once no view with the text Back remains in the popup.
            assertTrue("page " + page + " left", ShowEditorTest.find(ShowEditorTest.popup(activity), "Back") == null);
            ShowEditorTest.popupItem(activity, R.id.show_action_format_text_font_name); // its rows shown
        }
    }

    /** The Edit popup's Size picker shows the size of the text selected (18), not the picker's first numbers. */
    @Test
    public void theSizePickerShowsTheSizeOfTheTextSelected() throws Exception {
        ShowEditorActivity activity = popupOnTheSelectedText();
        // The picker is a Gallery, the first child of the size row; its selected view holds the
        // size shown.
        android.widget.Gallery sizes = (android.widget.Gallery) ((ViewGroup) ShowEditorTest.popupItem(activity, R.id.show_action_format_text_font_size)).getChildAt(0);
        assertEquals("18", ((android.widget.TextView) sizes.getSelectedView()).getText().toString());
    }

    @Test
    public void formatsParagraphs() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        IShape box = slideView(activity).getCurrentSlide().getShapes().get(0);
        editText(activity);
        ctrl(activity, android.view.KeyEvent.KEYCODE_A);
        // the text tab of the bar's Edit popup
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        ShowEditorTest.tapPopup(activity, "Align centre");
        // The picture is compared by identity, not content, so any redraw that builds a new
        // picture passes.
        com.fendavio.office.dislikeshow.view.SlidePicture drawn = ShowEditorTest.picture(activity);
        ShowEditorTest.tapPopup(activity, "Increase indent");
        assertTrue(drawn != null && drawn != ShowEditorTest.picture(activity)); // the slide is drawn again
        ShowEditorTest.tapPopup(activity, "Bottom");
        assertEquals(2, box.getTextFormat().getIntProperty(com.tf.drawing.TextFormat.ANCHOR)); // bottom
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.label_shape_vertical));
        // the bullet grid's second cell, the bullet 8226
        ShowEditorTest.tapPopup(activity, "Bullet");
        ShowEditorTest.tapPopupCell(activity, 1);
        // Paragraph 0 holds all of Hello world, so its attributes show every paragraph format
        // applied.
        TextParagraph p = com.tf.show.util.ShapeFinder.getTextDocument(box).getParagraphElement(0).getAttributes();
        assertEquals(1, ParagraphAttributes.getAlignment(p)); // centred
        assertEquals(1, ParagraphAttributes.getIndentLevel(p));
        assertEquals(1, box.getTextFormat().getIntProperty(com.tf.drawing.TextFormat.TEXT_FLOW)); // vertical
        assertEquals(2, box.getTextFormat().getIntProperty(com.tf.drawing.TextFormat.ANCHOR)); // the flow keeps the alignment
        assertTrue(ParagraphAttributes.isBulletOn(p));
        assertEquals(8226, ParagraphAttributes.getBulletChar(p));
        // numbering (1. 2. 3., the numbering grid's second cell) takes the bullet's place
        ShowEditorTest.tapPopup(activity, "Numbering");
        ShowEditorTest.tapPopupCell(activity, 1);
        p = com.tf.show.util.ShapeFinder.getTextDocument(box).getParagraphElement(0).getAttributes();
        assertTrue(ParagraphAttributes.isAutoNumbered(p));
        assertEquals(196609, ParagraphAttributes.getNumberingScheme(p));
    }

    /** Decrease indent, offered once Increase indent has indented the paragraph, takes it back. */
    @Test
    public void indentIncreasedIsDecreased() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        IShape box = slideView(activity).getCurrentSlide().getShapes().get(0);
        // No Ctrl+A here: the caret's paragraph takes the indent.
        editText(activity);
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        ShowEditorTest.tapPopup(activity, "Increase indent");
        assertEquals(1, ParagraphAttributes.getIndentLevel(com.tf.show.util.ShapeFinder.getTextDocument(box).getParagraphElement(0).getAttributes()));
        // the popup closed and opened again
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        // Reopened, the popup offers Decrease indent, which takes the level from 1 back to 0.
        ShowEditorTest.tapPopup(activity, "Decrease indent");
        assertEquals(0, ParagraphAttributes.getIndentLevel(com.tf.show.util.ShapeFinder.getTextDocument(box).getParagraphElement(0).getAttributes()));
    }

    /** Taps the slide's shape at this index, which selects it and shows its menu. */
    private static void tapShape(ShowEditorActivity activity, IShape shape) {
        // Bounds are recomputed on every call, so the tap still finds the shape after a move or a
        // zoom change.
        RectF r = bounds(slideView(activity), shape);
        touch(slideView(activity), r.centerX(), r.centerY());
    }

    /** Opens the bar's Edit popup afresh on the selection (a tap on Edit closes it when it is open) at its tab of this name. */
    private static void properties(ShowEditorActivity activity, String tab) {
        // A tap on Edit while the popup is up closes it, so an open popup is closed first and then
        // opened again with fresh content.
        if (activity.getPopupMenu().isShowing()) {
            ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        }
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        ShowEditorTest.tapPopup(activity, tab);
    }

    @Test
    public void formatsShapeFillLineDashArrowsAndStyle() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        IShape rect = slideView(activity).getCurrentSlide().getShapes().get(1);
        IShape line = slideView(activity).getCurrentSlide().getShapes().get(2);
        // The resource colours are built with hasalpha true, so their alpha byte is kept and they
        // can equal the resolved fill and line colours.
        java.awt.Color green = new java.awt.Color(activity.getResources().getColor(R.color.colorview_default_green), true);
        java.awt.Color blue = new java.awt.Color(activity.getResources().getColor(R.color.colorview_default_blue), true);
        // the rectangle's properties in the bar's Edit popup: the fill's green and the line's blue swatch
        tapShape(activity, rect);
        properties(activity, "Properties");
        swatch(activity, R.id.show_action_format_shape_fill_color, 2);
        swatch(activity, R.id.show_action_format_shape_line_color, 1);
        // resolve(rect) turns the format's colour into a concrete colour for that shape.
        assertEquals(green, rect.getFillFormat().getColor().resolve(rect));
        assertEquals(blue, rect.getLineFormat().getColor().resolve(rect));
        // The width before is kept to compare with the width after the thicker button.
        double width = rect.getLineFormat().getWidth();
        // the width picker's thicker button
        click(activity, R.id.show_action_format_shape_line_width_thicker);
        assertTrue(rect.getLineFormat().getWidth() > width);
        // the width it shows opens the page of widths: its 4.5
        ShowEditorTest.tapPicker(activity, R.id.show_action_format_shape_line_width);
        // Cell 7 of the widths page is 4.5, which replaces the stepped width exactly.
        ShowEditorTest.tapPopupCell(activity, 7);
        assertEquals(4.5, rect.getLineFormat().getWidth(), 0);
        // the dash list's fourth row, the dash
        click(activity, R.id.show_action_format_shape_line_dash);
        // Cells are counted from 0, so 3 is the fourth row.
        ShowEditorTest.tapPopupCell(activity, 3);
        assertEquals(6, rect.getLineFormat().getIntProperty(LineFormat.DASH_STYLE));
        assertEquals("the dash keeps the line's colour", blue, rect.getLineFormat().getColor().resolve(rect));
        assertTrue("and its width", rect.getLineFormat().getWidth() > width);
        // arrowheads are for lines: the line end list's third row
        tapShape(activity, line);
        properties(activity, "Properties");
        click(activity, R.id.show_action_format_shape_line_end);
        ShowEditorTest.tapPopupCell(activity, 2);
        assertEquals(5, line.getLineFormat().getIntProperty(LineFormat.HEAD_STYLE)); // style 03: an arrow at its start
        assertEquals(0, line.getLineFormat().getIntProperty(LineFormat.TAIL_STYLE));
    }

    /** A line colour picked in Edit > Properties is drawn on the slide. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPickedLineColourIsDrawn() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tapShape(activity, slideView(activity).getCurrentSlide().getShapes().get(1));
        properties(activity, "Properties");
        swatch(activity, R.id.show_action_format_shape_line_color, 1);
        // the rectangle let go, its outline clear of the selection's frame
        activity.onBackPressed();
        touch(slideView(activity), 600, 480);
        android.graphics.Bitmap shot = ShowEditorTest.shot(activity);
        // All the shot's pixels are read into one array, row by row.
        int[] pixels = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        int blue = 0;
        for (int pixel : pixels) {
            // A pixel counts as blue when red and green are below 80 and blue is above 180. More
            // than 100 of them show the outline drawn in the blue swatch.
            blue += android.graphics.Color.red(pixel) < 80 && android.graphics.Color.green(pixel) < 80 && android.graphics.Color.blue(pixel) > 180 ? 1 : 0;
        }
        assertTrue(blue > 100);
    }

    /** Upright and turned, the Edit popup's Properties and Arrange tabs draw their rows' controls: a fill swatch and an order button, tapped where drawn, fill the rectangle and move it. */
    @Test
    public void theRowsControlsAreTappedWhereDrawnUprightAndTurned() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShapeList shapes = slideView(activity).getCurrentSlide().getShapes();
        IShape rect = shapes.get(1);
        tapShape(activity, rect);
        for (boolean turned : new boolean[] {false, true}) {
            if (turned) {
                RuntimeEnvironment.setQualifiers("+land");
                ShowEditorTest.shown.configurationChange();
            }
            // properties reopens the popup each round, so it is rebuilt for the current
            // orientation.
            properties(activity, "Properties");
            // Child id 1 is the blue swatch upright and id 2 the green one turned, matching the
            // colour resource checked next.
            tapDrawn(activity, ShowEditorTest.popupItem(activity, R.id.show_action_format_shape_fill_color).findViewById(turned ? 2 : 1));
            int swatch = turned ? R.color.colorview_default_green : R.color.colorview_default_blue;
            assertEquals(new java.awt.Color(activity.getResources().getColor(swatch), true), rect.getFillFormat().getColor().resolve(rect));
            properties(activity, "Arrange");
            // Upright the rectangle goes to the back, index 0; turned it goes to the front, the
            // last index.
            tapDrawn(activity, ShowEditorTest.find(ShowEditorTest.popup(activity), turned ? "Bring to front" : "Send to back"));
            assertSame(rect, shapes.get(turned ? shapes.size() - 1 : 0));
        }
    }

    /** Turned, the Edit popup's tabs stand over its rows, and the slide stands in the room beside the popup, not under it. */
    @Test
    public void turnedTheTabsStandOverTheRowsAndTheSlideBesideThePopup() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tapShape(activity, slideView(activity).getCurrentSlide().getShapes().get(1));
        properties(activity, "Properties");
        RuntimeEnvironment.setQualifiers("+land");
        ShowEditorTest.shown.configurationChange();
        // After the configuration change the popup is opened again through properties, which
        // closes it first if it is still showing.
        properties(activity, "Properties");
        // The rows' area is the parent of the fill row.
        android.graphics.Rect rows = new android.graphics.Rect(), drawn = new android.graphics.Rect();
        ((android.view.View) ShowEditorTest.popupItem(activity, R.id.show_action_format_shape_fill_color).getParent()).getGlobalVisibleRect(rows);
        for (String tab : new String[] {"Text", "Properties", "Arrange"}) {
            assertTrue(tab + " drawn", ShowEditorTest.find(ShowEditorTest.popup(activity), tab).getGlobalVisibleRect(drawn));
            // Each tab's right edge may reach at most 16 pixels past the rows' right edge.
            assertTrue(tab + " at " + drawn + " over the rows at " + rows, drawn.right <= rows.right + 16);
        }
        ShowEditorTest.popup(activity).getGlobalVisibleRect(drawn);
        android.graphics.Rect slide = new android.graphics.Rect();
        slideView(activity).getGlobalVisibleRect(slide);
        // The slide's left edge must not lie left of the popup's right edge, so the two do not
        // overlap.
        assertTrue("the slide at " + slide + " beside the popup at " + drawn, slide.left >= drawn.right);
    }

    /** A slide with a title in Courier New and, at its right, a rectangle filled 2060c0 with a grey line. */
    private static File makeHarbour() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        XSLFSlide slide = show.createSlide();
        XSLFTextBox box = slide.createTextBox();
        box.setAnchor(new java.awt.Rectangle(50, 50, 400, 80));
        box.setText("Harbour plan").setFontFamily("Courier New");
        XSLFAutoShape rect = slide.createAutoShape();
        rect.setShapeType(ShapeType.RECT);
        rect.setAnchor(new java.awt.Rectangle(500, 300, 200, 100));
        // 0x2060c0 has no alpha byte, so java.awt.Color makes it opaque. GRAY is 128, 128, 128,
        // which theFillAndLineRowsDrawTheShapesColours expects as ff808080.
        rect.setFillColor(new java.awt.Color(0x2060c0));
        rect.setLineColor(java.awt.Color.GRAY);
        rect.setLineWidth(3);
        return ShowDocumentTest.documentsPresentation(show, "harbour.pptx");
    }

    /** The Edit popup's Font row names the font of the selected text, not the text. */
    @Test
    public void theFontRowNamesTheSelectedTextsFont() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeHarbour());
        tapShape(activity, slideView(activity).getCurrentSlide().getShapes().get(0));
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        android.view.View row = ShowEditorTest.popupItem(activity, R.id.show_action_format_text_font_name);
        // under the name of the font that the device draws it with (Liberation Mono where it has no Courier New)
        String font = com.tf.thinkdroid.common.util.FontUtils.toFallbackFontName("Courier New");
        assertTrue(font + " named", ShowEditorTest.find(row, font) != null);
    }

    /** As the Edit popup opens, its Fill and Line rows draw the selected rectangle's own colours as their current ones. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theFillAndLineRowsDrawTheShapesColours() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeHarbour());
        tapShape(activity, slideView(activity).getCurrentSlide().getShapes().get(1));
        properties(activity, "Properties");
        android.graphics.Bitmap shot = ShowEditorTest.window(activity);
        int[] ids = {R.id.show_action_format_shape_fill_color, R.id.show_action_format_shape_line_color};
        // Both expected colours are opaque, matching makeHarbour's fill and grey line.
        int[] colours = {0xff2060c0, 0xff808080};
        for (int i = 0; i < 2; i++) {
            ViewGroup row = (ViewGroup) ShowEditorTest.popupItem(activity, ids[i]);
            android.graphics.Rect drawn = new android.graphics.Rect();
            // The row's centre pixel in the window shot must match exactly. Hex strings make a
            // failure message readable.
            row.getChildAt(row.getChildCount() - 1).getGlobalVisibleRect(drawn); // the current colour, left of the arrow
            assertEquals(Integer.toHexString(colours[i]), Integer.toHexString(shot.getPixel(drawn.centerX(), drawn.centerY())));
        }
    }

    /** None on the line colour page, tapped where drawn, takes the rectangle's line away. */
    @Test
    public void noneOnTheLineColourPageTakesTheLineAway() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeHarbour());
        IShape rect = slideView(activity).getCurrentSlide().getShapes().get(1);
        tapShape(activity, rect);
        properties(activity, "Properties");
        ViewGroup row = (ViewGroup) ShowEditorTest.popupItem(activity, R.id.show_action_format_shape_line_color);
        tapDrawn(activity, row.getChildAt(row.getChildCount() - 1)); // its current colour opens its page
        tapDrawn(activity, ShowEditorTest.find(ShowEditorTest.popup(activity), activity.getString(R.string.sp_color_none)));
        // With None picked, the line's LINE_ON property is false.
        assertFalse(rect.getLineFormat().getBooleanProperty(LineFormat.LINE_ON));
    }

    /** Turned, the whole slide shows beside the Edit popup, and fills the window again when the popup closes. */
    @Test
    public void turnedTheWholeSlideShowsBesideThePopup() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeHarbour());
        RuntimeEnvironment.setQualifiers("+land");
        ShowEditorTest.shown.configurationChange();
        // Idling lets the landscape layout finish before the full width is measured.
        shadowOf(Looper.getMainLooper()).idle();
        int full = slideView(activity).getWidth();
        tapShape(activity, slideView(activity).getCurrentSlide().getShapes().get(1));
        properties(activity, "Properties");
        android.graphics.Rect slide = new android.graphics.Rect();
        assertTrue(slideView(activity).getGlobalVisibleRect(slide));
        // The slide must be fully visible: its visible width equals its own width, and its right
        // edge lies inside the window.
        assertTrue("the slide at " + slide + " drawn whole", slide.width() == slideView(activity).getWidth() && slide.right <= activity.getWindow().getDecorView().getWidth());
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        // Closing the popup gives the slide back the full width measured before.
        assertEquals(full, slideView(activity).getWidth());
    }

    /** Touches the window at the middle of the view, which it draws whole. */
    static void tapDrawn(ShowEditorActivity activity, android.view.View view) {
        android.graphics.Rect drawn = new android.graphics.Rect();
        // The view must be drawn whole, so the point touched is the view's own centre and not the
        // centre of a clipped part.
        assertTrue("drawn whole", view.getGlobalVisibleRect(drawn) && drawn.width() == view.getWidth() && drawn.height() == view.getHeight());
        touch(activity.getWindow().getDecorView(), drawn.centerX(), drawn.centerY());
    }

    @Test
    public void arrangesShapes() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShapeList shapes = slideView(activity).getCurrentSlide().getShapes();
        IShape box = shapes.get(0);
        IShape rect = shapes.get(1);
        // the rectangle's Arrange tab in the bar's Edit popup
        tapShape(activity, rect);
        properties(activity, "Arrange");
        // Send to back makes the rectangle index 0; Bring to front then moves it to the last
        // index, on top.
        ShowEditorTest.tapPopup(activity, "Send to back");
        assertSame(rect, shapes.get(0));
        ShowEditorTest.tapPopup(activity, "Bring to front");
        assertSame(rect, shapes.get(shapes.size() - 1));
        // Rotate right turns it by exactly 90 degrees, and Flip horizontal sets its horizontal
        // flip.
        ShowEditorTest.tapPopup(activity, "Rotate right 90°");
        assertEquals(90, rect.getRotation(), 0);
        ShowEditorTest.tapPopup(activity, "Flip horizontal");
        assertTrue(rect.isFlipH());
        // undone, the flip first, then the turn
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertFalse(rect.isFlipH());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(0, rect.getRotation(), 0);
        // then the bring to front, redone
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        // Undoing the bring to front returns the rectangle to index 0, where send to back had put
        // it.
        assertSame(rect, shapes.get(0));
        ShowEditorTest.tap(activity, R.id.show_action_redo);
        assertSame(rect, shapes.get(shapes.size() - 1));
        // the box and the rectangle picked together from the box's menu, aligned left from the Arrange tab
        tapShape(activity, box);
        menuItem(activity, R.id.show_action_format_multi_selection_by_context);
        tapShape(activity, rect);
        properties(activity, "Arrange");
        ShowEditorTest.tapPopup(activity, "Align left");
        // The box starts further left (50 against 100 points in makeShapes) and was not moved
        // here, so the rectangle's left edge goes to the box's.
        assertEquals(ShapeBoundsUtil.getBounds(box).x, ShapeBoundsUtil.getBounds(rect).x);
        // The count before grouping, to compare with after.
        int count = shapes.size();
        activity.onBackPressed();
        // the popup's room changed the slide's size, which took the menu away: a tap below the shapes brings it back
        RectF below = bounds(slideView(activity), rect);
        // The touch is half the rectangle's height below its bottom edge, on the slide away from
        // the shapes.
        touch(slideView(activity), below.centerX(), below.bottom + below.height() / 2);
        menuItem(activity, R.id.show_action_format_end_multi_selection_by_context);
        // grouped from the menu that a tap on one of the two shows
        tapShape(activity, rect);
        menuItem(activity, R.id.show_action_group_shape);
        // Grouping two shapes into one leaves one shape fewer, with the group on top at the last
        // index.
        assertEquals(count - 1, shapes.size());
        assertTrue(shapes.get(shapes.size() - 1) instanceof com.tf.drawing.GroupShape);
        tapShape(activity, shapes.get(shapes.size() - 1));
        // Ungrouping brings back the two shapes and the count.
        menuItem(activity, R.id.show_action_ungroup_shape);
        assertEquals(count, shapes.size());
    }

    /** Taps the item of the context menu that is up. */
    static void menuItem(ShowEditorActivity activity, int id) {
        TFContextMenu menu = activity.getThumbnailBar().getCurrentMenu();
        // Fails at once if no menu is up, before any item is searched.
        assertTrue("a context menu up", menu != null && TFContextMenu.isAnyShowing());
        for (Object item : menu.getItems()) {
            // The first item with the id is clicked, and the looper is idled so its action runs
            // before returning.
            if (((android.view.View) item).getId() == id) {
                ((android.view.View) item).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure names the item's resource entry name.
        throw new AssertionError("the context menu has no item " + activity.getResources().getResourceEntryName(id));
    }

    /** Opens the hyperlink dialog from the selected text's context menu and answers it with the address; the address it showed. */
    private static String link(ShowEditorActivity activity, String url) {
        menuItem(activity, R.id.show_action_edit_text_hyperlink);
        // ShadowDialog.getLatestDialog is the dialog the menu item just opened.
        com.tf.thinkdroid.common.dialog.HyperlinkDialog dialog = (com.tf.thinkdroid.common.dialog.HyperlinkDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.EditText address = (android.widget.EditText) dialog.findViewById(R.id.hyperlink_url_text);
        // The address shown before the answer is returned, so a test can check that an existing
        // link is offered for editing.
        String shown = address.getText().toString();
        address.setText(url);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    private static String linkOf(ShowEditorActivity activity, IShape shape) {
        // The run at offset 1 gives the hyperlink id; -1 means the text has no link, returned as
        // null.
        int id = ParagraphAttributes.getHyperlinkId(runAt(shape, 1));
        if (id == -1) {
            return null;
        }
        // Any other id names an external object in the document, and its URI is the link.
        return ((com.tf.show.doc.external.ExternalHyperlinkObject) activity.getController().getDocumentHolder().owner.document.getExternalObject(id)).getUri().toString();
    }

    @Test
    public void addsEditsAndRemovesHyperlinks() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        IShape box = slideView(activity).getCurrentSlide().getShapes().get(0);
        editText(activity);
        // Ctrl+A selects the text and shows the selection's menu
        ctrl(activity, android.view.KeyEvent.KEYCODE_A);
        link(activity, "http://example.com/a");
        assertEquals("http://example.com/a", linkOf(activity, box));
        // Each dialog round and the delete need the selection's menu, so Ctrl+A is pressed again
        // before each.
        ctrl(activity, android.view.KeyEvent.KEYCODE_A);
        assertEquals("the dialog shows the text's link", "http://example.com/a", link(activity, "http://example.com/b"));
        assertEquals("http://example.com/b", linkOf(activity, box));
        ctrl(activity, android.view.KeyEvent.KEYCODE_A);
        menuItem(activity, R.id.show_action_edit_text_delete_hyperlink);
        assertEquals(null, linkOf(activity, box));
    }

    @Test
    public void insertsTextBoxAndAutoshape() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShapeList shapes = slideView(activity).getCurrentSlide().getShapes();
        int count = shapes.size();
        ShowEditorTest.tap(activity, R.id.show_action_insert_object_spopup);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.insert_textbox));
        assertEquals(count + 1, shapes.size());
        // The new shape is appended at the end, at index count.
        assertEquals(202, shapes.get(count).getShapeType()); // a text box
        // Text editing is ended and the looper idled before the second insertion.
        activity.getStateManager().exitTextEditing();
        shadowOf(Looper.getMainLooper()).idle();
        // the shape grid's twelfth cell, the ellipse
        ShowEditorTest.tap(activity, R.id.show_action_insert_object_spopup);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.insert_shape));
        ShowEditorTest.tapPopupCell(activity, 11);
        assertEquals(count + 2, shapes.size());
        // The ellipse is the next shape, at index count + 1.
        assertEquals(3, shapes.get(count + 1).getShapeType()); // the grid's ellipse
    }

    /** Opens the shapes' deck, selects all of the first box's text and opens the Edit popup from the bar. */
    static ShowEditorActivity popupOnTheSelectedText() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // It ends with the popup open and the whole text selected, the starting point of the Bold
        // and Size picker tests.
        editText(activity);
        ctrl(activity, android.view.KeyEvent.KEYCODE_A);
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        return activity;
    }

    static void key(android.view.View view, int code) {
        // A key press is a pair of down and up events with no meta state, sent to the view itself;
        // the looper is idled after the up.
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bold in the Edit popup shows whether it is on: the tap that sets it draws each side of the button, around its icon, at 3:1 at least against how the side was drawn before. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void boldShowsThatItIsOn() throws Exception {
        ShowEditorActivity activity = popupOnTheSelectedText();
        android.view.View bold = ShowEditorTest.find(ShowEditorTest.popup(activity), activity.getString(R.string.bold));
        android.graphics.Rect drawn = new android.graphics.Rect();
        assertTrue(bold.getGlobalVisibleRect(drawn));
        // Four sample points, one per side, one pixel in from the edge. Right and bottom are
        // exclusive, so right - 2 and bottom - 2 lie one pixel inside.
        int[][] sides = {{drawn.left + 1, drawn.centerY()}, {drawn.right - 2, drawn.centerY()}, {drawn.centerX(), drawn.top + 1}, {drawn.centerX(), drawn.bottom - 2}};
        // The window is captured before the tap and again after it, and the same points are
        // compared.
        android.graphics.Bitmap off = ShowEditorTest.window(activity);
        touch(activity.getWindow().getDecorView(), drawn.centerX(), drawn.centerY());
        assertTrue(bold.isSelected());
        android.graphics.Bitmap on = ShowEditorTest.window(activity);
        for (int[] side : sides) {
            // ShowSlideShowTest.contrast gives the ratio between the two colours; every side must
            // reach at least 3.
            double ratio = ShowSlideShowTest.contrast(off.getPixel(side[0], side[1]), on.getPixel(side[0], side[1]));
            assertTrue("Bold on against off: " + ratio + ":1", ratio >= 3);
        }
    }

    /** The Size picker's values on each side of the chosen one read at 3:1 at least where the window draws them, in their outer halves as in their inner ones. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theSizePickersSideValuesRead() throws Exception {
        ShowEditorActivity activity = popupOnTheSelectedText();
        android.widget.Gallery sizes = (android.widget.Gallery) ((ViewGroup) ShowEditorTest.popupItem(activity, R.id.show_action_format_text_font_size)).getChildAt(0);
        android.graphics.Bitmap shot = ShowEditorTest.window(activity);
        int sides = 0;
        for (int i = 0; i < sizes.getChildCount(); i++) {
            android.widget.TextView value = (android.widget.TextView) sizes.getChildAt(i);
            android.graphics.Rect drawn = new android.graphics.Rect();
            // The selected value is skipped, and only values with some visible area count.
            if (value != sizes.getSelectedView() && value.getGlobalVisibleRect(drawn)) {
                sides++;
                // each pixel against the value's ground in its column, the value's top row
                double[] halves = new double[2];
                for (int x = drawn.left; x < drawn.right; x++) {
                    // Rows start one below the top, since the top row is the ground each pixel is
                    // compared with in its column.
                    for (int y = drawn.top + 1; y < drawn.bottom; y++) {
                        // Columns left of the centre feed half 0 and the rest half 1. Each half
                        // keeps its highest contrast, and the weaker half must still reach 3.
                        int half = x < drawn.centerX() ? 0 : 1;
                        halves[half] = Math.max(halves[half], ShowSlideShowTest.contrast(shot.getPixel(x, y), shot.getPixel(x, drawn.top)));
                    }
                }
                assertTrue(value.getText() + ": " + halves[0] + ":1, " + halves[1] + ":1", Math.min(halves[0], halves[1]) >= 3);
            }
        }
        // Exactly two side values are drawn, one on each side of the chosen size.
        assertEquals(2, sides);
    }
}
