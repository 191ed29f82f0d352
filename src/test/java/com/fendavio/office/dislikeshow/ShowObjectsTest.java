/*
 * Drives the presentation editor under Robolectric the way a user would, with taps, drags, double
 * taps, menus, popups and the bar's Undo, Redo and Save, and checks the document model, the saved
 * file or the drawn pixels after each step. Helpers turn a shape, a table cell or a thumbnail into
 * window coordinates from its bounds at the slide view's zoom, dispatch events, and idle the main
 * looper so that posted work is done before anything is read. Tables are built with POI, written
 * to a file, opened, and located through drawnRows, which reads the drawn lines from a screenshot
 * so that later taps land where rows are shown. TableSelectionController.instance and
 * ShowEditorTest.shown are static and shared between helpers and tests. A cell's menu must be up
 * before its items are tapped, and table inserts need a pause of more than 200 ms between them.
 */
package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.spopup.v2.BasePopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The editor's object jobs: pictures, tables, charts, shapes through the clipboard, slides, transitions, comments, notes, undo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowObjectsTest {

    /** Taps the shape on the slide, which selects it and shows its menu. */
    static void select(ShowEditorActivity activity, com.tf.drawing.IShape shape) {
        // computeBounds fills the rectangle in the slide view's pixels at its current zoom, so the
        // tap lands on the shape's centre as drawn, whatever the zoom is.
        android.graphics.RectF r = new android.graphics.RectF();
        ShapeBoundsUtils.computeBounds(shape, r, activity.getCurrentSlideView().zoom);
        ShowShapeEditTest.touch(activity.getCurrentSlideView(), r.centerX(), r.centerY());
    }

    /** Drops the clip, dragged from another app or window, on the slide. */
    private static void drop(ShowEditorActivity activity, android.content.ClipData clip) {
        // The drop lands at the view's centre, in the view's own coordinates, and the event
        // carries both the clip and its description, as a drag from another window delivers them.
        View view = activity.getCurrentSlideView();
        view.dispatchDragEvent(android.view.DragEvent.obtain(android.view.DragEvent.ACTION_DROP, view.getWidth() / 2, view.getHeight() / 2,
                0, 0, 0, null, clip.getDescription(), clip, null, null, false));
        // Runs what the drop posted to the main looper, so the slide's shapes are already updated
        // when the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails at a hidden or disabled control instead of clicking something a user could not reach,
     * then idles so that the click's posted work is finished.
     */
    private static void click(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The child at the index is passed as the item's view, and the position is used as its id too;
     * child index and adapter position agree only while the list is unscrolled, so the position
     * must be one of the first rows shown.
     */
    private static void click(AdapterView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void slidesInsertDuplicateDeleteAndUndo() throws Exception {
        // makePresentation gives two slides, which is why the count is 3 after one insert.
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        ShowDocLoader owner = activity.getController().getDocumentHolder().owner;
        ShowDoc doc = owner.document;
        // The slides drawer must be open before its insert button is shown, and click asserts that
        // it is shown.
        click(activity.findViewById(R.id.show_slides_handler_button));
        click(activity.findViewById(R.id.show_insert_slide_button));
        assertEquals(3, owner.getSlideCount());
        // The new slide goes in after the current first slide and becomes current, so it sits at
        // index 1.
        assertEquals(1, activity.getController().currentIndex);
        slideMenu(activity, 1, R.id.show_action_duplicate_slide);
        assertEquals(4, owner.getSlideCount());
        // The duplicate lands right after slide 1 as a slide object of its own, not the same Slide
        // shared twice.
        assertNotSame(doc.getSlide(1), doc.getSlide(2));
        // The current index is read at the call, so the slide deleted is whichever the duplicate
        // left current.
        slideMenu(activity, activity.getController().currentIndex, R.id.show_action_delete_slide);
        assertEquals(3, owner.getSlideCount());
        // Undo brings the deleted slide back (4 slides), and Redo deletes it again (3 slides),
        // each a single step.
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(4, owner.getSlideCount());
        ShowEditorTest.tap(activity, R.id.show_action_redo);
        assertEquals(3, owner.getSlideCount());
    }

    /** Taps the thumbnail at this position in the slides drawer (the current slide's opens its menu) and then the menu's item. */
    static void slideMenu(ShowEditorActivity activity, int position, int id) {
        // The thumbnails are taken as squares as wide as the strip is high, so position p's centre
        // is at x = h * (p + 0.5); with h = 100 px, position 1 is tapped at (150, 50).
        com.fendavio.office.dislikeshow.common.view.PreviewSlideView slides = activity.findViewById(R.id.show_ui_slidesview);
        float h = slides.getHeight();
        // A slide that is not current takes a first tap that makes it current and a second that
        // opens its menu, so i starts at 0; the current slide needs one tap, so i starts at 1. One
        // more tap, up to i = 2, is made only when no context menu shows yet, which gives at most
        // three taps in all.
        for (int i = activity.getController().currentIndex == position ? 1 : 0; i < 2
                || i < 3 && !com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu.isAnyShowing(); i++) {
            // Down and up share the same down time and are 50 ms apart, well under the long-press
            // timeout, so the pair is read as a tap.
            long t = android.os.SystemClock.uptimeMillis();
            slides.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, h * (position + 0.5f), h / 2, 0));
            slides.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, h * (position + 0.5f), h / 2, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The item is found by id among the open menu's views, and the click then asserts that the
        // item is shown and enabled.
        for (Object item : activity.getThumbnailBar().getCurrentMenu().getItems()) {
            if (((View) item).getId() == id) {
                click((View) item);
                return;
            }
        }
        // Reached when the taps opened no menu or the menu lacks the item, so the failure names
        // the id that was looked for.
        throw new AssertionError("the slide's menu has no item " + id);
    }

    @Test
    public void theLastSlideShownIsDeletedAndCutFromTheDrawersMenu() throws Exception {
        // The presentation starts with two slides, so deleting slide 1 leaves one and moves the
        // current index back to 0.
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        ShowDocLoader owner = activity.getController().getDocumentHolder().owner;
        click(activity.findViewById(R.id.show_slides_handler_button));
        // Slide 1 is not current here, so slideMenu taps it twice: once to make it current and
        // once for its menu.
        slideMenu(activity, 1, R.id.show_action_delete_slide);
        assertEquals(1, owner.getSlideCount());
        assertEquals(0, activity.getController().currentIndex);
        // the thumbnail's tap took the slide full screen: a tap beside it brings the bar back
        ShowViewTest.tapBesideTheSlide(activity);
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        // Undo brings the last slide back at index 1, so the cut below has a second slide to act
        // on.
        assertEquals(2, owner.getSlideCount());
        // the delete's undo group was closed: the last slide is cut as well
        slideMenu(activity, 1, R.id.show_action_cut_slide);
        // One slide left shows that the cut acted by itself; had the delete's step still been
        // open, the cut would have been grouped with it.
        assertEquals(1, owner.getSlideCount());
    }

    @Test
    public void slideTransition() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        // The first slide, held by reference, so the transition is read on the same Slide object
        // through Undo and Redo.
        Slide slide = activity.getCurrentSlide();
        // the transition popup from the slide's menu in the drawer: an effect picked, its duration
        // lengthened by the picker's button, applied, undone, redone
        click(activity.findViewById(R.id.show_slides_handler_button));
        // Slide 0 is current, so one tap on its thumbnail opens the menu that holds the transition
        // popup's item.
        slideMenu(activity, 0, R.id.show_action_slide_transition_spopup);
        // The popup is kept so that its type list and its apply item can be found by id after the
        // picker's page has been opened and left.
        BasePopupView popup = activity.getSpopupViewManager().getTransitionMenu();
        // Position 1 in the effect list is the effect whose type the asserts read as 1.
        click((AdapterView) popup.findItem(R.id.show_action_slide_transition_type).getView(), 1);
        // This first increase is overwritten by the cell picked on the durations page, but it
        // shows the button works before the page has been opened.
        click(ShowEditorTest.popupItem(activity, R.id.show_action_slide_transition_duration_increase));
        // the duration it shows opens the page of durations: its 2.0, then one step up
        ShowEditorTest.tapPicker(activity, R.id.show_action_slide_transition_duration);
        ShowEditorTest.tapPopupCell(activity, 11);
        click(ShowEditorTest.popupItem(activity, R.id.show_action_slide_transition_duration_increase));
        // Applying the popup writes both values to the slide in one step, which is why a single
        // Undo below removes the transition altogether.
        click(popup.findItem(R.id.show_action_slide_transition).getView());
        assertEquals(1, slide.getTransition().type);
        // 2.0 from the page plus one press of the increase button gives 2.5, so one step of the
        // button is 0.5.
        assertEquals(2.5f, slide.getTransition().duration, 0.001f);
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        // The slide had no transition before, so one Undo returns it to null rather than to an
        // earlier duration.
        assertNull(slide.getTransition());
        ShowEditorTest.tap(activity, R.id.show_action_redo);
        assertEquals(1, slide.getTransition().type);
    }

    @Test
    public void shapesCopyCutPasteDuplicateDelete() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        // makePresentation's first slide holds one shape, so each count below is one plus the
        // shapes the menu items have added.
        Slide slide = activity.getCurrentSlide();
        // from the shape's menu, shown by a tap on it
        select(activity, slide.getShapes().get(0));
        ShowShapeEditTest.menuItem(activity, R.id.show_action_copy);
        // The shape is tapped again before each menu item, so every item is taken from a freshly
        // shown menu on the shape named.
        select(activity, slide.getShapes().get(0));
        ShowShapeEditTest.menuItem(activity, R.id.show_action_paste);
        // The paste adds a second shape after the original: the copy of shape 0.
        assertEquals(2, slide.getShapes().size());
        select(activity, slide.getShapes().get(1));
        // The pasted shape, at index 1, is duplicated, and the new copy goes to the end at index
        // 2.
        ShowShapeEditTest.menuItem(activity, R.id.show_action_duplicate_shape);
        assertEquals(3, slide.getShapes().size());
        select(activity, slide.getShapes().get(2));
        // Cutting the last shape takes it off the slide, leaving the original and the pasted copy.
        ShowShapeEditTest.menuItem(activity, R.id.show_action_cut);
        assertEquals(2, slide.getShapes().size());
        select(activity, slide.getShapes().get(0));
        // Deleting shape 0 leaves only the pasted copy, so the two Undos below have to restore in
        // reverse order: the delete first, then the cut.
        ShowShapeEditTest.menuItem(activity, R.id.show_action_delete_shape);
        assertEquals(1, slide.getShapes().size());
        // the delete undone, then the cut
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(2, slide.getShapes().size());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(3, slide.getShapes().size());
        // text dragged from another app and dropped on the slide is pasted as a text box
        activity.getController().goToNextSlide(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        drop(activity, android.content.ClipData.newPlainText(null, "From another app"));
        Slide second = activity.getCurrentSlide();
        // The second slide starts with one shape, so a second one is the dropped text.
        assertEquals(2, second.getShapes().size());
        // Index 1 because the dropped box is added after the slide's own shape; the text is
        // trimmed since the document can carry a paragraph end after it.
        com.tf.show.doc.text.DefaultStyledDocument text = com.tf.show.doc.text.TextColorUtils.getDocument(second.getShapes().get(1));
        assertEquals("From another app", text.getText(0, text.getLength()).trim());
    }

    /** A rectangle near the slide's foot is duplicated onto the slide: the copy, pulled up, ends at the foot. */
    @Test
    public void aShapeNearTheFootIsDuplicatedOntoTheSlide() throws Exception {
        // An in-memory POI show whose one slide holds a rectangle whose bottom sits at 430 + 100 =
        // 530 pt; documentsPresentation writes it to a file for the editor to open.
        org.apache.poi.xslf.usermodel.XMLSlideShow show = new org.apache.poi.xslf.usermodel.XMLSlideShow();
        org.apache.poi.xslf.usermodel.XSLFAutoShape made = show.createSlide().createAutoShape();
        made.setShapeType(org.apache.poi.sl.usermodel.ShapeType.RECT);
        made.setAnchor(new java.awt.Rectangle(100, 430, 200, 100));
        ShowEditorActivity activity = ShowEditorTest.open(ShowDocumentTest.documentsPresentation(show, "foot.pptx"));
        Slide slide = activity.getCurrentSlide();
        // The shape is tapped so that its menu, which holds Duplicate, is shown.
        select(activity, slide.getShapes().get(0));
        ShowShapeEditTest.menuItem(activity, R.id.show_action_duplicate_shape);
        // The copy is the shape added last, and its bounds are in the document's units, the same
        // units as the page setup.
        java.awt.Rectangle copy = com.tf.show.util.ShapeBoundsUtil.getBounds(slide.getShapes().get(1));
        // The copy's bottom is compared with the page height read from the document, not a fixed
        // number, so the check holds whatever page size POI gave the show.
        assertEquals(slide.document.getPageSetup()._paperSize.height, copy.y + copy.height);
    }

    /** Turned, with a rectangle at the slide's right selected, the Edit popup fits the slide beside it: a drag on the rectangle where it is drawn moves it, and again once the popup is closed. */
    @Test
    public void turnedASelectedShapeIsDraggedWhereDrawnBesideThePopup() throws Exception {
        // The rectangle spans x 500 to 700, in the slide's right part, where an Edit popup shown
        // beside the slide in landscape could cover it.
        org.apache.poi.xslf.usermodel.XMLSlideShow show = new org.apache.poi.xslf.usermodel.XMLSlideShow();
        org.apache.poi.xslf.usermodel.XSLFAutoShape made = show.createSlide().createAutoShape();
        made.setShapeType(org.apache.poi.sl.usermodel.ShapeType.RECT);
        made.setAnchor(new java.awt.Rectangle(500, 300, 200, 100));
        ShowEditorActivity activity = ShowEditorTest.open(ShowDocumentTest.documentsPresentation(show, "right.pptx"));
        // "+land" adds landscape to the current qualifiers, and configurationChange passes the
        // change to the open activity, as when the phone is turned.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        ShowEditorTest.shown.configurationChange();
        com.tf.drawing.IShape rect = activity.getCurrentSlide().getShapes().get(0);
        // The rectangle is selected before the loop, since Edit acts on the selection.
        select(activity, rect);
        // In the first pass the tap on Edit opens the popup; in the second the same tap shuts it,
        // so the drag is tried once with the popup up and once without.
        for (int i = 0; i < 2; i++) {
            // Edit opens the popup, then shuts it
            ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
            // The x is in document units and is taken before each drag, so each pass compares
            // against its own starting point.
            int before = com.tf.show.util.ShapeBoundsUtil.getBounds(rect).x;
            android.graphics.RectF r = new android.graphics.RectF();
            // The bounds are computed again in each pass, since opening or shutting the popup can
            // change the slide view's zoom and position.
            ShapeBoundsUtils.computeBounds(rect, r, activity.getCurrentSlideView().zoom);
            // The touch goes down at the rectangle's centre, moves 20 px and then 40 px left, and
            // lifts, so a move must lower its document x.
            ShowShapeEditTest.touch(activity.getCurrentSlideView(), r.centerX(), r.centerY(), r.centerX() - 20, r.centerY(), r.centerX() - 40, r.centerY());
            assertTrue("dragged " + (i == 0 ? "beside the popup" : "with the popup shut"), com.tf.show.util.ShapeBoundsUtil.getBounds(rect).x < before);
        }
    }

    @Test
    public void shapesCopiedToTheSystemClipboardPastedInAnotherWindow() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        // The slide's one shape, its title text, is copied from its menu.
        select(activity, activity.getCurrentSlide().getShapes().get(0));
        ShowShapeEditTest.menuItem(activity, R.id.show_action_copy);
        // The copy also leaves a clip on the system clipboard, read here as any app would read it.
        android.content.ClipData clip = ((android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // dropped on another window's editor, which reads the shapes from the copy provider's content
        ShowEditorActivity other = ShowEditorTest.open(ShowEditorTest.makePresentation());
        // The other editor's current slide is taken before the drop, so the count and text below
        // are read on the slide the drop lands on.
        Slide slide = other.getCurrentSlide();
        drop(other, clip);
        // The other slide's own shape plus the pasted one.
        assertEquals(2, slide.getShapes().size());
        com.tf.show.doc.text.DefaultStyledDocument text = com.tf.show.doc.text.TextColorUtils.getDocument(slide.getShapes().get(1));
        // The pasted shape keeps the copied shape's text, the first slide's title.
        assertEquals("First slide", text.getText(0, text.getLength()).trim());
    }

    /** Two texts copied as one clip in another app, with the editor left and come back to twice, are the clip that Paste takes. */
    @Test
    public void aClipOfTwoTextsFromAnotherAppStaysTheClipOverReturns() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        select(activity, activity.getCurrentSlide().getShapes().get(0));
        // The editor's own copy comes first, so the external clip must replace an internal one.
        ShowShapeEditTest.menuItem(activity, R.id.show_action_copy);
        // The editor is paused before the clip is set, as when the user switches to another app to
        // copy.
        ShowEditorTest.shown.pause();
        android.content.ClipData clip = android.content.ClipData.newPlainText(null, "One");
        // A clip of two items, so the check below can tell whether the whole clip was kept or only
        // its first text.
        clip.addItem(new android.content.ClipData.Item("Two"));
        ((android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
        // Two returns, so a clip taken on the first return must not be swapped back for the
        // editor's own copy on the second.
        ShowEditorTest.shown.resume().pause().resume();
        // The type says where Paste reads from: here, the outside clip.
        assertEquals(ShowUtils.TYPE_CLIPBOARD.EXTERNAL, ShowUtils.clipboardType);
        // Item 1 of the stored clip is the second text, showing that all of the clip's items were
        // kept.
        assertEquals("Two", ShowUtils.clipboardData.getItemAt(1).getText().toString());
        // The shape is tapped last, so its menu is built while the clipboard holds an outside clip
        // of two items.
        select(activity, activity.getCurrentSlide().getShapes().get(0));
    }

    @Test
    public void speakerNotesViewAndEdit() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        // The note handler starts the notes screen for a result; the 200 ms wait lets a start that
        // is posted with a delay run.
        click(activity.findViewById(R.id.show_ui_note_handler));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // Taken from the shadow's list of started activities, so the notes screen can be built
        // from the exact intent the editor sent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Built and set up from that intent, so it reads whatever the editor passed to it.
        ShowNoteActivity notes = Robolectric.buildActivity(ShowNoteActivity.class, started.intent).setup().get();
        ((android.widget.TextView) notes.findViewById(R.id.show_note_content)).setText("Say hello");
        click(notes.findViewById(R.id.show_note_ok));
        // OK finishes the notes screen and leaves its result code and intent on its shadow.
        assertTrue(notes.isFinishing());
        // The result is handed back to the editor by hand, as the system would hand it, since
        // Robolectric does not route it between activities by itself.
        shadowOf(activity).receiveResult(started.intent, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Say hello", slide.getNoteText());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        // An undone note is accepted as either null or empty, so the check does not depend on
        // which form the slide keeps.
        assertTrue(slide.getNoteText() == null || slide.getNoteText().isEmpty());
    }

    @Test
    public void commentsAddShowEditMoveDeleteAndUndo() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        // Insert comment is chosen by its label in the insert popup, and adds one comment to the
        // current slide.
        ShowEditorTest.tap(activity, R.id.show_action_insert_object_spopup);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.show_label_insert_comment));
        assertEquals(1, slide.commentList.size());
        // The popup manager is held so that its showing flag and edit field can be read after the
        // taps.
        com.fendavio.office.dislikeshow.comment.CommentPopupManager popup = activity.getCommentController();
        // a tap on its button shows it; Edit lets it be typed in
        com.fendavio.office.dislikeshow.widget.SlideView view = (com.fendavio.office.dislikeshow.widget.SlideView)
                ((ViewGroup) activity.findViewById(R.id.show_ui_screen)).getChildAt(0);
        // The comment's button rectangle at the view's zoom, in the view's pixels, which the
        // touches below use.
        android.graphics.RectF button = com.fendavio.office.dislikeshow.comment.CommentBounds.computeBounds(slide.commentList.get(0), null, view.zoom);
        ShowShapeEditTest.touch(view, button.centerX(), button.centerY());
        // The tap on the button opens the comment's popup.
        assertTrue(popup.showing);
        ShowShapeEditTest.menuItem(activity, R.id.show_action_edit_comment);
        // The text is set straight into the popup's edit field, standing for typing.
        popup.contentEdit.setText("Looks good");
        // Hiding the popup is what brings the typed text into the comment, as the assert after the
        // idle finds it in the comment field.
        popup.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Looks good", slide.commentList.get(0).comment);
        // its button dragged, the comment moves
        java.awt.Point anchor = new java.awt.Point(slide.commentList.get(0).anchor);
        // The touch goes down on the button and moves 30 px then 90 px right and 30 px then 60 px
        // down, so both of the anchor's coordinates must grow.
        ShowShapeEditTest.touch(view, button.centerX(), button.centerY(), button.centerX() + 30, button.centerY() + 30, button.centerX() + 90, button.centerY() + 60);
        assertTrue(slide.commentList.get(0).anchor.x > anchor.x && slide.commentList.get(0).anchor.y > anchor.y);
        // The button's rectangle is computed again from the moved anchor, so the taps below land
        // where it is now drawn.
        button = com.fendavio.office.dislikeshow.comment.CommentBounds.computeBounds(slide.commentList.get(0), null, view.zoom);
        // a tap on its button where it moved shows its menu (the first tap after the drag is taken by the drag's end)
        ShowShapeEditTest.touch(view, button.centerX(), button.centerY());
        ShowShapeEditTest.touch(view, button.centerX(), button.centerY());
        ShowShapeEditTest.menuItem(activity, R.id.show_action_delete_comment);
        // The delete takes the slide's only comment, and one Undo puts it back.
        assertEquals(0, slide.commentList.size());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(1, slide.commentList.size());
    }

    @Test
    public void typingUndoneAndRedone() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowShapeEditTest.makeShapes());
        // The 500 ms let the text of makeShapes' first shape come up for editing before an input
        // connection is asked of it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        com.tf.show.doc.text.DefaultStyledDocument text = com.tf.show.util.ShapeFinder.getTextDocument(activity.getCurrentSlide().getShapes().get(0));
        // The input connection is the one an IME would use, so committed text goes through the
        // same path as keyboard input.
        android.view.inputmethod.InputConnection input = ShowShapeEditTest.editText(activity).onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        input.commitText("Big ", 1);
        input.commitText("red ", 1);
        // Both words went in ahead of the existing text, so the cursor stood at its start and
        // moved on after each commit.
        assertEquals("Big red Hello world", text.getText(0, text.getLength()));
        // the words typed one after another are one step
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals("Hello world", text.getText(0, text.getLength()));
        ShowEditorTest.tap(activity, R.id.show_action_redo);
        assertEquals("Big red Hello world", text.getText(0, text.getLength()));
    }

    @Test
    public void pictureFromTheGallery() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        // A 40 x 30 PNG, blue throughout, so the picked stream decodes as a real image.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // a gallery on the device answers the pick with the picture's content URI, as its one item
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/1");
        // The content resolver answers the gallery's URI with those PNG bytes, each time with a
        // fresh stream.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        // A resolvable activity for the pick intent, so the editor finds a gallery to start
        // instead of failing to resolve one.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(com.tf.thinkdroid.common.util.IntentHelper.createPickMediaIntent(), gallery);
        // Drains the activities already started, so the first pick intent found below is the one
        // the button started.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the editor's own start
        }
        // the bar's Insert, Pictures / videos (its folders loaded at once here) and its From gallery image button
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShowEditorTest.tap(activity, R.id.show_action_insert_object_spopup);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.sp_insert_picture_video));
        // Handed back once the page is up, so the picture insert below runs off the calling thread
        // and the loop waits for it.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.from_gallery_image));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Skips past intents started before the pick, until the one with ACTION_PICK.
        while (pick != null && !android.content.Intent.ACTION_PICK.equals(pick.intent.getAction())) {
            // a screen the opening started late
            pick = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(android.content.Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with RESULT_OK and the picked URI as the intent's data, as a gallery
        // returns it.
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(picked));
        // inserted in the background, which ends with the editor's progress dialog dismissed (a test ending before it leaves the task waiting, blocking the next tests' openings)
        for (int i = 0; i < 40 && (slide.getShapes().size() < 2 || org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, slide.getShapes().size());
        // The new shape after the slide's title is of the shape type the editor gives an inserted
        // picture.
        assertEquals(75, slide.getShapes().get(1).getShapeType());
        // The loop may also end on its count, so the dialog is checked again here.
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** The insert popup's chart types stand whole in the window, the last column too: a tap where its line chart is drawn inserts one. */
    @Test
    public void aChartTypeIsTappedWhereTheInsertPopupDrawsIt() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        // Insert chart opens the popup's page of chart types.
        ShowEditorTest.tap(activity, R.id.show_action_insert_object_spopup);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.insert_chart));
        // The third cell is taken from the popup's grid of chart types.
        android.view.View line = ShowEditorTest.popupCells(activity).getChildAt(2);
        android.graphics.Rect drawn = new android.graphics.Rect();
        // getGlobalVisibleRect is false if nothing of the view is visible; a visible width equal
        // to the view's width shows that no column was clipped at the window's edge.
        assertTrue("the third column drawn whole", line.getGlobalVisibleRect(drawn) && drawn.width() == line.getWidth());
        // The tap goes through the decor view at the drawn centre, so the popup receives it in
        // window coordinates, as from a finger.
        ShowShapeEditTest.touch(activity.getWindow().getDecorView(), drawn.centerX(), drawn.centerY());
        // The inserted chart is the slide's last shape.
        com.tf.drawing.IShape shape = slide.getShapes().get(slide.getShapes().size() - 1);
        assertEquals(13, ((com.tf.cvcalc.doc.ChartElement) ((com.tf.cvcalc.doc.CVHostControlShape) shape).getContent()).getChartType());
    }

    @Test
    public void chartTypeAndRowsColumnsSwitchedAndUndone() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        // The chart goes in as the slide's last shape, which is then tapped so that its menu is
        // up.
        ShowEditorTest.insertChart(activity);
        com.tf.drawing.IShape shape = slide.getShapes().get(slide.getShapes().size() - 1);
        select(activity, shape);
        // The element is read before the switch, so later reads show whether the switch changed
        // this very element.
        com.tf.cvcalc.doc.ChartElement chart = (com.tf.cvcalc.doc.ChartElement) ((com.tf.cvcalc.doc.CVHostControlShape) shape).getContent();
        boolean rows = chart.isSeriesInRows();
        ShowShapeEditTest.menuItem(activity, R.id.act_chart_switch_row_column);
        // The switch flips the series between rows and columns, whichever way they started.
        assertEquals(!rows, chart.isSeriesInRows());
        // the chart type from the Edit popup's chart tab: its grid's fourth cell, the clustered bar (7)
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.chart_type));
        ShowEditorTest.tapPopupCell(activity, 3);
        assertEquals(7, chart.getChartType());
        // Two Undos: the first takes the type back, the second the switch.
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        // Read again from the shape, so the asserts hold whether the undo put back a different
        // element or changed this one in place.
        chart = (com.tf.cvcalc.doc.ChartElement) ((com.tf.cvcalc.doc.CVHostControlShape) shape).getContent();
        // 0 is the inserted chart's type before the change, as this assert has it.
        assertEquals(0, chart.getChartType());
        assertEquals(rows, chart.isSeriesInRows());
    }

    @Test
    public void tablesInsertRowsAndStyleOption() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        // A 2 x 2 table inserted from the popup, with its first cell tapped.
        com.tf.show.doc.table.ShowTableShape table = insertTable(activity, 2, 2);
        assertEquals(2, table.getTableRowList().size());
        // the cell's menu selects all cells; its Rows and columns popup inserts below
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_select_all_cells);
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_edit_row_spopup);
        // The popup item is matched by its shown text.
        ShowEditorTest.tapPopup(activity, "Insert row below");
        // as many rows as are selected go below them
        assertEquals(4, table.getTableRowList().size());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(2, table.getTableRowList().size());
        // a column inserted to the right, once the inserts' 200 ms guard has passed
        int columns = table.getColumnSize();
        // 300 ms is past the 200 ms guard, so the column insert is not dropped as following too
        // soon on the row insert.
        Thread.sleep(300);
        // The first cell is tapped until the cell's menu is up, since the undo left no cell
        // selection to act on.
        tapCell(activity, table);
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_edit_row_spopup);
        ShowEditorTest.tapPopup(activity, "Insert column right");
        assertTrue(table.getColumnSize() > columns);
        // a style option from the bar's Edit popup, on the table (a tap on its edge): the header row's look switched
        android.graphics.RectF r = new android.graphics.RectF();
        ShapeBoundsUtils.computeBounds(table, r, activity.getCurrentSlideView().zoom);
        // Back leaves the cell selection first, so the tap just inside the top edge picks the
        // table itself for the Edit popup.
        activity.onBackPressed();
        // One pixel below the frame's top, on its border rather than inside a cell's text.
        ShowShapeEditTest.touch(activity.getCurrentSlideView(), r.centerX(), r.top + 1);
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        // The toggle is checked against its prior value, whatever the new table started with.
        boolean first = table.getTableProperties().isFirstRow();
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.sp_table_style_first_row));
        assertEquals(!first, table.getTableProperties().isFirstRow());
        // a style picked in the style gallery's grid, undone
        com.tf.show.doc.table.style.factory.TableStyleIDList before = table.getTableProperties().getTableStyleId();
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.table_style));
        // Cell 7 of the style grid is one whose id differs from the table's own.
        ShowEditorTest.tapPopupCell(activity, 7);
        com.tf.show.doc.table.style.factory.TableStyleIDList medium = table.getTableProperties().getTableStyleId();
        assertTrue(medium != null && !medium.equals(before));
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        // One Undo brings back the earlier style id, null included.
        assertEquals(before, table.getTableProperties().getTableStyleId());
    }

    /** A table read from a file that names no style (as POI writes it) takes a style from the bar's Edit popup, which a Save keeps. */
    @Test
    public void aTableReadFromAFileTakesAStyle() throws Exception {
        org.apache.poi.xslf.usermodel.XMLSlideShow show = new org.apache.poi.xslf.usermodel.XMLSlideShow();
        // POI writes the table without a style id, which is the case this test checks.
        org.apache.poi.xslf.usermodel.XSLFTable made = show.createSlide().createTable(2, 2);
        made.setAnchor(new java.awt.Rectangle(100, 100, 400, 100));
        made.getCell(0, 0).setText("Trees");
        java.io.File file = ShowDocumentTest.documentsPresentation(show, "table.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        com.tf.show.doc.table.ShowTableShape table = (com.tf.show.doc.table.ShowTableShape) activity.getCurrentSlide().getShapes().get(0);
        android.graphics.RectF r = new android.graphics.RectF();
        ShapeBoundsUtils.computeBounds(table, r, activity.getCurrentSlideView().zoom);
        // One pixel below the top of the frame selects the table as a whole for the Edit popup.
        ShowShapeEditTest.touch(activity.getCurrentSlideView(), r.centerX(), r.top + 1);
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.table_style));
        // Cell 2 of the style gallery is the style with the id Light_1.
        ShowEditorTest.tapPopupCell(activity, 2);
        assertEquals(com.tf.show.doc.table.style.factory.TableStyleIDList.Light_1, table.getTableProperties().getTableStyleId());
        // Saves and waits for the save to finish before the file is read again.
        ShowDocumentTest.tapAndWait(activity, R.id.show_action_save);
        // A new editor reads the saved file, so the style must have been written, not just held in
        // memory.
        table = (com.tf.show.doc.table.ShowTableShape) ShowEditorTest.open(file).getCurrentSlide().getShapes().get(0);
        assertEquals(com.tf.show.doc.table.style.factory.TableStyleIDList.Light_1, table.getTableProperties().getTableStyleId());
    }

    /** A table that its file gives a style (Medium Style 1 - Accent 1, a header row and bands) is drawn in it, its header blue and its rows tinted, and so again once saved and opened. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTableReadFromAFileIsDrawnInItsStyle() throws Exception {
        org.apache.poi.xslf.usermodel.XMLSlideShow show = new org.apache.poi.xslf.usermodel.XMLSlideShow();
        // Three 50 pt rows at y 100 make the header row 100 to 150 and the first body row 150 to
        // 200; columns of 200 pt from x 100 put x 200 inside the first column.
        org.apache.poi.xslf.usermodel.XSLFTable made = show.createSlide().createTable(3, 2);
        made.setAnchor(new java.awt.Rectangle(100, 100, 400, 150));
        // i % 2 touches both columns of the 2-column table while i covers the three rows; the
        // first column is simply set twice.
        for (int i = 0; i < 3; i++) {
            made.setColumnWidth(i % 2, 200);
            made.setRowHeight(i, 50);
        }
        // The style id, header row and banded rows are set on the table's XML, since they are what
        // the editor reads to draw the style.
        org.openxmlformats.schemas.drawingml.x2006.main.CTTableProperties style = made.getCTTable().getTblPr();
        style.setTableStyleId("{B301B821-A1FF-4177-AEE7-76D212191A09}");
        style.setFirstRow(true);
        style.setBandRow(true);
        java.io.File file = ShowDocumentTest.documentsPresentation(show, "styled.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        for (int pass = 0; pass < 2; pass++) {
            // the slide drawn a pixel a point: the header row from 100 to 150 down, the next row below it
            android.graphics.Bitmap shot = ShowEditorTest.shot(activity);
            // Pixels are read at the middle of the header row and of the next row, in the first
            // column.
            int header = shot.getPixel(200, 125);
            int row = shot.getPixel(200, 175);
            // A header much bluer than red (by over 80) shows the style's fill, not a default one;
            // the hex value is printed on failure.
            assertTrue(Integer.toHexString(header), android.graphics.Color.blue(header) > android.graphics.Color.red(header) + 80);
            // The body row is tinted by its band: not white, and bluer than red.
            assertTrue(Integer.toHexString(row), row != android.graphics.Color.WHITE && android.graphics.Color.blue(row) > android.graphics.Color.red(row));
            if (pass == 0) {
                // An insert first, so Save writes the document after an edit, with the table's
                // slide left as it was.
                ShowDocumentTest.insertSlide(activity);
                ShowDocumentTest.tapAndWait(activity, R.id.show_action_save);
                // The second pass repeats the pixel checks on the editor that reads the saved
                // file.
                activity = ShowEditorTest.open(file);
            }
        }
    }

    /** A plain table from a file (no style named) keeps none over Save: the saved file names none and its cells are drawn untinted once opened again. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPlainTableFromAFileStaysPlainOverSave() throws Exception {
        org.apache.poi.xslf.usermodel.XMLSlideShow show = new org.apache.poi.xslf.usermodel.XMLSlideShow();
        // Two rows and two columns, with the same 100 pt corner and 50 pt rows, so (200, 175) lies
        // in the second row's first cell.
        org.apache.poi.xslf.usermodel.XSLFTable made = show.createSlide().createTable(2, 2);
        made.setAnchor(new java.awt.Rectangle(100, 100, 400, 100));
        for (int i = 0; i < 2; i++) {
            made.setColumnWidth(i, 200);
            made.setRowHeight(i, 50);
        }
        java.io.File file = ShowDocumentTest.documentsPresentation(show, "plain.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        // A slide inserted and then saved, so the table's slide is written back by the editor.
        ShowDocumentTest.insertSlide(activity);
        ShowDocumentTest.tapAndWait(activity, R.id.show_action_save);
        org.apache.poi.xslf.usermodel.XMLSlideShow saved = new org.apache.poi.xslf.usermodel.XMLSlideShow(new java.io.FileInputStream(file));
        // The saved table names no style at all, not even a default one.
        assertTrue(!((org.apache.poi.xslf.usermodel.XSLFTable) saved.getSlides().get(0).getShapes().get(0)).getCTTable().getTblPr().isSetTableStyleId());
        // The second row drawn pure white once opened again: no fill was added on the way through.
        assertEquals(android.graphics.Color.WHITE, ShowEditorTest.shot(ShowEditorTest.open(file)).getPixel(200, 175));
    }

    /** A table of the words given, so many columns of the width given, in rows 50 pt tall, alone on a slide, opened in the editor. */
    static ShowEditorActivity openTable(int columns, int columnWidth, String... words) throws Exception {
        // 50 pt rows by default.
        return openTable(columns, columnWidth, 50, words);
    }

    /** A table of the words given, so many columns of the width given, in rows of the height given, alone on a slide, opened in the editor. */
    static ShowEditorActivity openTable(int columns, int columnWidth, int rowHeight, String... words) throws Exception {
        // a new process's editor: the table controller that an earlier test's editor made (kept by Robolectric between tests) is not its
        com.fendavio.office.dislikeshow.table.TableSelectionController.instance = null;
        org.apache.poi.xslf.usermodel.XMLSlideShow show = new org.apache.poi.xslf.usermodel.XMLSlideShow();
        // Words fill the table row by row, so their count should be a whole multiple of columns;
        // six words and two columns give three rows.
        org.apache.poi.xslf.usermodel.XSLFTable made = show.createSlide().createTable(words.length / columns, columns);
        // At (100, 100), as wide as its columns and as high as its rows: three columns of 150 and
        // three rows of 50 give 450 x 150.
        made.setAnchor(new java.awt.Rectangle(100, 100, columns * columnWidth, words.length / columns * rowHeight));
        // Word i goes to row i / columns, column i % columns; widths and heights are set again on
        // each pass, with the same values.
        for (int i = 0; i < words.length; i++) {
            made.setColumnWidth(i % columns, columnWidth);
            made.setRowHeight(i / columns, rowHeight);
            made.getCell(i / columns, i % columns).setText(words[i]);
        }
        return ShowEditorTest.open(ShowDocumentTest.documentsPresentation(show, "table.pptx"));
    }

    /** A double tap at the window's point given; the text it edits. */
    static com.fendavio.office.dislikeshow.text.SelectableRootView doubleTapAt(ShowEditorActivity activity, float x, float y) {
        // Four events 40 ms apart that all share one down time: down, up, down, up, since the
        // action is 0 on even passes and 1 on odd ones.
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            activity.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40 * i, i % 2 == 0 ? 0 : 1, x, y, 0));
        }
        // 500 ms lets the double tap's delayed handling run and the edit view come up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // What the state manager now edits; null when the double tap started no edit.
        return activity.getStateManager().getSelectableRootView();
    }

    /** The text that a double tap at the window's point edits, null for none. */
    static String editedAt(ShowEditorActivity activity, float x, float y) throws Exception {
        com.fendavio.office.dislikeshow.text.SelectableRootView text = doubleTapAt(activity, x, y);
        // Null when nothing is edited; otherwise the whole document, with no trimming.
        return text == null ? null : text.getDocument().getText(0, text.getDocument().getLength());
    }

    /** A touch on the window at the height given, put down at the first x, moved to the others and lifted. */
    static void touchAt(ShowEditorActivity activity, float y, float... xs) {
        long t = android.os.SystemClock.uptimeMillis();
        // xs.length + 1 events: a down at xs[0], a move to each middle x, and an up at the last x.
        // With {x, x-20, x-40} that is down at x, moves to x-20 and x-40, and up at x-40; one x
        // gives down and up there, a tap.
        for (int i = 0; i <= xs.length; i++) {
            activity.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40 * i, i == 0 ? 0 : i == xs.length ? 1 : 2,
                    xs[Math.min(i, xs.length - 1)], y, 0));
        }
        // 500 ms lets a tap's delayed handling finish before the caller reads the result.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Where the window draws the slide's table: the x of its second column's middle, then the y of each line drawn across it, top to bottom. */
    static int[] drawnRows(ShowEditorActivity activity) throws Exception {
        // The table's bounds are in the slide view's pixels, and the slide view's place in the
        // window is added back to the values returned.
        android.graphics.Bitmap shot = ShowEditorTest.shot(activity);
        android.graphics.RectF r = new android.graphics.RectF();
        ShapeBoundsUtils.computeBounds(activity.getCurrentSlide().getShapes().get(0), r, activity.getCurrentSlideView().zoom);
        int[] slide = new int[2];
        activity.getCurrentSlideView().getLocationInWindow(slide);
        // The first value is the x three quarters across the table, the middle of the second
        // column of a two-column table.
        ArrayList<Integer> at = new ArrayList<>(Arrays.asList(Math.round(slide[0] + r.left + r.width() * 3 / 4)));
        // dark pixels (its lines, the selection's frame) just left of the columns' divider, where no text reaches
        for (int y = Math.round(r.top) - 3, last = -9; y < shot.getHeight(); y++) {
            // Red under 128 counts as dark; the pixel is taken five to the left of the table's
            // middle, just left of the divider of a two-column table.
            if (android.graphics.Color.red(shot.getPixel(Math.round(r.centerX()) - 5, y)) < 128) {
                // Only the first pixel of each dark run is kept: dark at 100, 101 and 150 gives
                // two lines, at 100 and 150 plus the slide's top.
                if (y > last + 1) {
                    at.add(slide[1] + y);
                }
                last = y;
            }
        }
        return at.stream().mapToInt(Integer::intValue).toArray();
    }

    /** The 3 x 2 table Fruit/Count, Plum/12, Pear/7 opened, 'Count' double-tapped where drawn, the window drawn, and typed on until it runs to four lines. */
    static ShowEditorActivity grownCount() throws Exception {
        // Three rows of two columns: at[1] is the top, at[2] and at[3] the lines under the first
        // and second rows, and at[4] the bottom.
        ShowEditorActivity activity = openTable(2, 200, "Fruit", "Count", "Plum", "12", "Pear", "7");
        int[] at = drawnRows(activity);
        // Halfway between the top and the first line, in the second column, is where 'Count' is
        // drawn.
        com.fendavio.office.dislikeshow.text.SelectableRootView text = doubleTapAt(activity, at[0], (at[1] + at[2]) / 2f);
        ShowEditorTest.picture(activity);
        ((com.fendavio.office.dislikeshow.text.EditableRootView) text).onCreateInputConnection(new android.view.inputmethod.EditorInfo())
                .commitText(" of the fruit picked in the orchard this week, counted by hand at dusk", 1);
        // Idles so that the grown row is laid out before the caller reads sizes or pixels.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The heights that the slide's table keeps for its rows. */
    private static String rowHeights(ShowEditorActivity activity) {
        // The stored heights as one string, compared whole before and after, so any row that
        // changes fails the check.
        StringBuilder heights = new StringBuilder();
        for (com.tf.show.doc.table.TableRow row : ((com.tf.show.doc.table.ShowTableShape) activity.getCurrentSlide().getShapes().get(0)).getTableRowList()) {
            heights.append(row.getRowHeight().getValue()).append(' ');
        }
        return heights.toString();
    }

    /** While a cell of a 3 x 3 table is edited, a double tap on the cell below it, at its point in the window, edits that cell. */
    @Test
    public void aDoubleTapBelowAnEditedCellEditsTheCellThere() throws Exception {
        // Nine cells of 150 x 50: each column's middle is at one sixth of the width, and rows 0
        // and 1 have their middles at one sixth and one half of the height.
        ShowEditorActivity activity = openTable(3, 150, "Cell 0", "Cell 1", "Cell 2", "Cell 3", "Cell 4", "Cell 5", "Cell 6", "Cell 7", "Cell 8");
        android.graphics.RectF r = new android.graphics.RectF();
        ShapeBoundsUtils.computeBounds(activity.getCurrentSlide().getShapes().get(0), r, activity.getCurrentSlideView().zoom);
        int[] slide = new int[2];
        activity.getCurrentSlideView().getLocationInWindow(slide);
        // The second double tap comes while the first cell is still being edited, so it must move
        // the edit, not just place the cursor.
        for (int row = 0; row < 2; row++) {
            com.tf.show.doc.text.DefaultStyledDocument text = doubleTapAt(activity, slide[0] + r.left + r.width() / 6,
                    slide[1] + r.top + r.height() * (2 * row + 1) / 6).getDocument();
            // Row 0 holds 'Cell 0' and row 1 'Cell 3', the first word of each row.
            assertEquals("Cell " + 3 * row, text.getText(0, text.getLength()));
        }
    }

    /** While the cell '7' of a 3 x 2 table is edited, the phone turned either way: the edited text stays over its cell, at the slide's zoom. */
    @Test
    public void anEditedCellsTextStaysOverItsCellWhenThePhoneTurns() throws Exception {
        // At three quarters across and half down lies the middle row's second cell, '7'.
        ShowEditorActivity activity = openTable(2, 200, "Fruit", "Count", "Apple", "7", "Plum", "12");
        com.tf.drawing.IShape table = activity.getCurrentSlide().getShapes().get(0);
        android.graphics.RectF r = new android.graphics.RectF();
        ShapeBoundsUtils.computeBounds(table, r, activity.getCurrentSlideView().zoom);
        int[] slide = new int[2];
        activity.getCurrentSlideView().getLocationInWindow(slide);
        // a double tap on the cell '7'
        com.fendavio.office.dislikeshow.text.SelectableRootView text = doubleTapAt(activity, slide[0] + r.left + r.width() * 3 / 4, slide[1] + r.top + r.height() / 2);
        assertEquals("7", text.getDocument().getText(0, text.getDocument().getLength()));
        // First landscape and then back to portrait, each delivered as a configuration change to
        // the same activity.
        for (String turn : new String[] {"+land", "+port"}) {
            org.robolectric.RuntimeEnvironment.setQualifiers(turn);
            ShowEditorTest.shown.configurationChange();
            shadowOf(Looper.getMainLooper()).idle();
            // Bounds and place are read again after each turn, since the slide view's zoom and
            // position change with the window.
            ShapeBoundsUtils.computeBounds(table, r, activity.getCurrentSlideView().zoom);
            activity.getCurrentSlideView().getLocationInWindow(slide);
            // The cell '7' in window pixels: the table's right half across and its middle third
            // down.
            android.graphics.Rect cell = new android.graphics.Rect(Math.round(slide[0] + r.centerX()), Math.round(slide[1] + r.top + r.height() / 3),
                    Math.round(slide[0] + r.right), Math.round(slide[1] + r.top + r.height() * 2 / 3));
            int[] at = new int[2];
            text.getLocationInWindow(at);
            android.graphics.Rect edited = new android.graphics.Rect(at[0], at[1], at[0] + text.getWidth(), at[1] + text.getHeight());
            // The edit view must lie inside the cell and cover over three quarters of its width,
            // so it neither drifted off nor shrank.
            assertTrue(turn + ": the text at " + edited + " over its cell at " + cell, cell.contains(edited) && edited.width() > cell.width() * 3 / 4);
            // The edit view's scale follows the slide's new zoom.
            assertEquals(activity.getCurrentSlideView().zoom, text.getScale(), 0.001f);
        }
    }

    /** 'Count' grown to four lines, a double tap on '7' where drawn ends its edit and edits '7': the rows keep their heights, as when the table is then dragged, and '7' is highlighted where the window draws it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theRowsKeepTheirHeightsWhenAGrownCellsEditEnds() throws Exception {
        ShowEditorActivity activity = grownCount();
        // The heights are taken while 'Count' is still being edited and grown, so the end of the
        // edit must not change them.
        String heights = rowHeights(activity);
        int[] at = drawnRows(activity);
        // Halfway between the second line and the bottom is the third row, '7'.
        assertEquals("7", editedAt(activity, at[0], (at[3] + at[4]) / 2f));
        assertEquals(heights, rowHeights(activity));
        // Read again, since the end of the edit can redraw the rows.
        at = drawnRows(activity);
        java.awt.geom.Rectangle2D cell = com.fendavio.office.dislikeshow.table.TableSelectionController.instance.getCellInfo().cellBounds;
        float zoom = activity.getCurrentSlideView().zoom;
        int[] slide = new int[2];
        activity.getCurrentSlideView().getLocationInWindow(slide);
        // The selected cell's bounds are in slide units; times the zoom, plus the slide view's
        // top, they must fall within 2 px of the lines above and below '7'.
        assertTrue(Arrays.toString(at) + " highlight " + cell, Math.abs(slide[1] + cell.getY() * zoom - at[3]) < 2 && Math.abs(slide[1] + cell.getMaxY() * zoom - at[4]) < 2);
        // The table's x before the drag, in document units.
        int before = com.tf.show.util.ShapeBoundsUtil.getBounds(activity.getCurrentSlide().getShapes().get(0)).x;
        // A drag 40 px left starting in the second row, on the table body.
        touchAt(activity, (at[2] + at[3]) / 2f, at[0], at[0] - 20, at[0] - 40);
        assertTrue(com.tf.show.util.ShapeBoundsUtil.getBounds(activity.getCurrentSlide().getShapes().get(0)).x < before);
        // The drag moved the table but left every row's stored height as it was.
        assertEquals(heights, rowHeights(activity));
    }

    /** While 'Count' grown to four lines is edited, a tap on '12' where drawn and then a double tap where the window then draws '12' edits it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTapThenADoubleTapOnACellBelowAGrownCellEditsIt() throws Exception {
        ShowEditorActivity activity = grownCount();
        int[] at = drawnRows(activity);
        // A tap in the second row, on '12', ends the edit of 'Count'.
        touchAt(activity, (at[2] + at[3]) / 2f, at[0]);
        // Read again, since once the edit ends the rows can be drawn at other heights.
        at = drawnRows(activity);
        // '12' sits between the new first and second lines.
        assertEquals("12", editedAt(activity, at[0], (at[2] + at[3]) / 2f));
    }

    /** While 'Count' grown to four lines is edited, the phone turned: a double tap on '12' where the window draws it edits it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void turnedADoubleTapOnACellBelowAGrownCellEditsIt() throws Exception {
        ShowEditorActivity activity = grownCount();
        // The phone is turned while 'Count' is still grown and being edited; the lines are then
        // read from the turned window.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        ShowEditorTest.shown.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = drawnRows(activity);
        assertEquals("12", editedAt(activity, at[0], (at[2] + at[3]) / 2f));
    }

    /** The window's point at the fractions given of the slide's table, across and down. */
    private static float[] tableAt(ShowEditorActivity activity, float across, float down) {
        android.graphics.RectF r = new android.graphics.RectF();
        ShapeBoundsUtils.computeBounds(activity.getCurrentSlide().getShapes().get(0), r, activity.getCurrentSlideView().zoom);
        int[] slide = new int[2];
        activity.getCurrentSlideView().getLocationInWindow(slide);
        // The window point at a fraction of the table, e.g. (1/6, 1/6) is the first cell's middle
        // in a 3 x 3 table; a fraction of 2 down gives a point one table height below its bottom.
        return new float[] {slide[0] + r.left + r.width() * across, slide[1] + r.top + r.height() * down};
    }

    /** The slide's table as the bar's Save writes it to table.pptx, read back. */
    private static org.apache.poi.xslf.usermodel.XSLFTable savedTable(ShowEditorActivity activity) throws Exception {
        // Waits for Save to end before reading the file back.
        ShowDocumentTest.tapAndWait(activity, R.id.show_action_save);
        // Always table.pptx in the documents folder, the name openTable and
        // aRowInsertedWithinAMergeWidensIt write, so it reads the file being edited only for
        // those.
        java.io.File file = new java.io.File(com.tf.thinkdroid.common.util.FileUtils.getDocumentsDirectory(), "table.pptx");
        return (org.apache.poi.xslf.usermodel.XSLFTable) new org.apache.poi.xslf.usermodel.XMLSlideShow(new java.io.FileInputStream(file))
                .getSlides().get(0).getShapes().get(0);
    }

    /** In a 3 x 3 table of 40 pt rows, a double tap at the middle of a cell edits it: 'Cee', then 'C1' while 'Cee' is edited. */
    @Test
    public void aDoubleTapAtTheMiddleOfAShortCellEditsIt() throws Exception {
        // With 40 pt rows, the middle of each cell still has to pick that cell, not a neighbour
        // across a divider.
        ShowEditorActivity activity = openTable(3, 150, 40, "A1", "B1", "C1", "A2", "B2", "C2", "A3", "B3", "Cee");
        // Five sixths across and down is the bottom right cell, 'Cee'; five sixths across and one
        // sixth down is the top right cell, 'C1'.
        float[] cee = tableAt(activity, 5 / 6f, 5 / 6f), c1 = tableAt(activity, 5 / 6f, 1 / 6f);
        assertEquals("Cee", editedAt(activity, cee[0], cee[1]));
        // The second double tap comes while 'Cee' is being edited.
        assertEquals("C1", editedAt(activity, c1[0], c1[1]));
    }

    /** A tapped cell's right edge dragged 40 px to the right widens its column, its bottom edge dragged 40 px down heightens its row, the others kept, as saved. */
    @Test
    public void aSelectedCellsEdgesDraggedResizeItsColumnAndRow() throws Exception {
        ShowEditorActivity activity = openTable(3, 150, "A1", "B1", "C1", "A2", "B2", "C2", "A3", "B3", "C3");
        View window = activity.getWindow().getDecorView();
        // The point one third across and down is the corner shared by A1's right and bottom edges.
        float[] a1 = tableAt(activity, 1 / 6f, 1 / 6f), edge = tableAt(activity, 1 / 3f, 1 / 3f);
        // A1 is tapped first so that its edges can be dragged.
        ShowShapeEditTest.touch(window, a1[0], a1[1]);
        // A1's right edge, dragged 40 px right at A1's height.
        ShowShapeEditTest.touch(window, edge[0], a1[1], edge[0] + 20, a1[1], edge[0] + 40, a1[1]);
        // A1's bottom edge, dragged 40 px down at A1's x.
        ShowShapeEditTest.touch(window, a1[0], edge[1], a1[0], edge[1] + 20, a1[0], edge[1] + 40);
        // the slide drawn a pixel a point
        org.apache.poi.xslf.usermodel.XSLFTable saved = savedTable(activity);
        // Column 0 gives 150 + 40 = 190, column 1 stays at 150, row 0 gives 50 + 40 = 90, row 1
        // stays at 50, and the frame gives 450 + 40 = 490.
        assertEquals(190, saved.getColumnWidth(0), 1);
        assertEquals(150, saved.getColumnWidth(1), 0.5);
        assertEquals(90, saved.getRowHeight(0), 1);
        assertEquals(50, saved.getRowHeight(1), 0.5);
        assertEquals(490, saved.getAnchor().getWidth(), 1);
    }

    /** 'Count' grown to four lines: while it is edited the table dragged by its body keeps its rows and its frame; once '7' is edited its top left corner handle dragged 40 px up and left ends the table where let go, saved as high as its rows. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTableDraggedAfterACellGrewKeepsItsRowsAndEndsWhereLetGo() throws Exception {
        ShowEditorActivity activity = grownCount();
        // Taken while 'Count' is still being edited and grown.
        String heights = rowHeights(activity);
        int[] at = drawnRows(activity);
        // A drag 40 px left in the last row, on the table's body, while the edit goes on.
        touchAt(activity, (at[3] + at[4]) / 2f, at[0], at[0] - 20, at[0] - 40);
        assertEquals(heights, rowHeights(activity));
        // the table's lines and its frame's drawn as one: its top, rows and bottom, and the slide's edge
        at = drawnRows(activity);
        assertEquals(Arrays.toString(at), 6, at.length);
        // The double tap on the last row moves the edit to '7'.
        assertEquals("7", editedAt(activity, at[0], (at[3] + at[4]) / 2f));
        // The table's top left corner in window pixels; its x goes with the top line's drawn y.
        float[] corner = tableAt(activity, 0, 0);
        // The corner handle is dragged 20 and then 40 px up and left.
        ShowShapeEditTest.touch(activity.getWindow().getDecorView(), corner[0], at[1], corner[0] - 20, at[1] - 20, corner[0] - 40, at[1] - 40);
        int[] after = drawnRows(activity);
        // The top must end 40 px higher, within 3 px, with the bottom line unmoved: the drag
        // resized the table from its corner and did not move it.
        assertTrue(Arrays.toString(at) + " " + Arrays.toString(after), Math.abs(at[1] - 40 - after[1]) < 3 && Math.abs(at[4] - after[4]) < 3);
        org.apache.poi.xslf.usermodel.XSLFTable saved = savedTable(activity);
        // The saved frame is as high as the sum of the three rows, within 1 pt.
        assertEquals(saved.getRowHeight(0) + saved.getRowHeight(1) + saved.getRowHeight(2), saved.getAnchor().getHeight(), 1);
    }

    /** A column inserted to the right of a 3 x 3 table's cell, from the cell menu's Rows and columns, then rows below the new column's cells: the table's frame holds the whole grid, as saved. */
    @Test
    public void aTableAfterAnInsertIsAsLargeAsItsGrid() throws Exception {
        ShowEditorActivity activity = openTable(3, 150, "A1", "B1", "C1", "A2", "B2", "C2", "A3", "B3", "C3");
        // tapCell aims at this table's bounds, so it is cast from the slide's one shape.
        com.tf.show.doc.table.ShowTableShape table = (com.tf.show.doc.table.ShowTableShape) activity.getCurrentSlide().getShapes().get(0);
        tapCell(activity, table);
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_edit_row_spopup);
        // The column goes in right of the tapped first cell, from the Rows and columns popup.
        ShowEditorTest.tapPopup(activity, "Insert column right");
        // once the inserts' 200 ms guard has passed
        Thread.sleep(300);
        // The popup stays up after the column insert, so its row item is tapped without the menu
        // again.
        ShowEditorTest.tapPopup(activity, "Insert row below");
        org.apache.poi.xslf.usermodel.XSLFTable saved = savedTable(activity);
        // The frame must hold every column at 150 pt and every row at 50 pt; with four columns and
        // four rows that is 600 x 200.
        assertEquals(150 * saved.getNumberOfColumns(), saved.getAnchor().getWidth(), 1);
        assertEquals(50 * saved.getNumberOfRows(), saved.getAnchor().getHeight(), 1);
    }

    /** A row inserted below the top row of a 3 x 2 table whose right column's top two cells are merged: the new row's cell joins the merge, which then spans three rows, as saved. */
    @Test
    public void aRowInsertedWithinAMergeWidensIt() throws Exception {
        // Set to null as in openTable, since this test builds its table itself.
        com.fendavio.office.dislikeshow.table.TableSelectionController.instance = null;
        org.apache.poi.xslf.usermodel.XMLSlideShow show = new org.apache.poi.xslf.usermodel.XMLSlideShow();
        org.apache.poi.xslf.usermodel.XSLFTable made = show.createSlide().createTable(3, 2);
        made.setAnchor(new java.awt.Rectangle(100, 100, 400, 150));
        // Six cells filled row by row, C0 to C5, in a 400 x 150 frame.
        for (int i = 0; i < 6; i++) {
            made.setColumnWidth(i % 2, 200);
            made.setRowHeight(i / 2, 50);
            made.getCell(i / 2, i % 2).setText("C" + i);
        }
        // POI's mergeCells takes first row, last row, first column, last column, so here rows 0
        // and 1 of the right column are merged.
        made.mergeCells(0, 1, 1, 1);
        ShowEditorActivity activity = ShowEditorTest.open(ShowDocumentTest.documentsPresentation(show, "table.pptx"));
        // The first cell, in row 0 on the left, is tapped; the row goes in below it, inside the
        // merge's span.
        tapCell(activity, (com.tf.show.doc.table.ShowTableShape) activity.getCurrentSlide().getShapes().get(0));
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_edit_row_spopup);
        ShowEditorTest.tapPopup(activity, "Insert row below");
        org.apache.poi.xslf.usermodel.XSLFTable saved = savedTable(activity);
        assertEquals(4, saved.getNumberOfRows());
        // The merge's top cell spans its two rows plus the new one.
        assertEquals(3, saved.getCell(0, 1).getRowSpan());
    }

    /** The slide's table's row heights, column widths and frame, as it keeps them. */
    private static String tableSizes(ShowEditorActivity activity) {
        com.tf.show.doc.table.ShowTableShape table = (com.tf.show.doc.table.ShowTableShape) activity.getCurrentSlide().getShapes().get(0);
        // Rows, grid columns and the table's bounds as one string, so Undo and Redo must restore
        // all three.
        StringBuilder sizes = new StringBuilder(rowHeights(activity));
        for (com.tf.show.doc.table.TableGridColumn column : table.tableGrid.getGridColumnList()) {
            sizes.append(column.getWidth().getValue()).append(' ');
        }
        return sizes.append(table.getBounds()).toString();
    }

    /** 'Fruit''s right edge dragged 40 px right, then 'Count''s bottom edge 40 px down, each undone and redone from the bar: Undo gives back the sizes before the drag, Redo those dragged to, the frame with them, as saved. */
    @Test
    public void aDividersDragIsUndoneAndRedone() throws Exception {
        ShowEditorActivity activity = openTable(2, 200, "Fruit", "Count", "Plum", "12", "Pear", "7");
        View window = activity.getWindow().getDecorView();
        String before = tableSizes(activity);
        // With two 200 pt columns and three 50 pt rows, Fruit's middle is a quarter across and a
        // sixth down; half across and a third down is the corner where the column divider meets
        // the line under the first row.
        float[] fruit = tableAt(activity, 1 / 4f, 1 / 6f), edge = tableAt(activity, 1 / 2f, 1 / 3f);
        // Fruit is tapped so that its edges can be dragged.
        ShowShapeEditTest.touch(window, fruit[0], fruit[1]);
        // The divider is dragged 40 px right at Fruit's height.
        ShowShapeEditTest.touch(window, edge[0], fruit[1], edge[0] + 20, fruit[1], edge[0] + 40, fruit[1]);
        String dragged = tableSizes(activity);
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(before, tableSizes(activity));
        ShowEditorTest.tap(activity, R.id.show_action_redo);
        assertEquals(dragged, tableSizes(activity));
        // Count's middle, three quarters across in the first row.
        float[] count = tableAt(activity, 3 / 4f, 1 / 6f);
        ShowShapeEditTest.touch(window, count[0], count[1]);
        // Count's bottom edge is dragged 40 px down at Count's x.
        ShowShapeEditTest.touch(window, count[0], edge[1], count[0], edge[1] + 20, count[0], edge[1] + 40);
        String grown = tableSizes(activity);
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        // Undo takes back only the row drag, leaving the column drag in place.
        assertEquals(dragged, tableSizes(activity));
        ShowEditorTest.tap(activity, R.id.show_action_redo);
        assertEquals(grown, tableSizes(activity));
        org.apache.poi.xslf.usermodel.XSLFTable saved = savedTable(activity);
        // Column 0 gives 200 + 40 = 240, row 0 gives 50 + 40 = 90, and the frame 400 + 40 = 440 by
        // 150 + 40 = 190.
        assertEquals(240, saved.getColumnWidth(0), 1);
        assertEquals(90, saved.getRowHeight(0), 1);
        assertEquals(440, saved.getAnchor().getWidth(), 1);
        assertEquals(190, saved.getAnchor().getHeight(), 1);
    }

    /** 'Fruit''s bottom edge dragged 200 px up: its row keeps the height that its text needs, stored and saved as the window draws it, the frame as high as the rows. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aRowDraggedSmallerThanItsTextKeepsItsTextsHeight() throws Exception {
        ShowEditorActivity activity = openTable(2, 200, "Fruit", "Count", "Plum", "12", "Pear", "7");
        View window = activity.getWindow().getDecorView();
        float[] fruit = tableAt(activity, 1 / 4f, 1 / 6f), edge = tableAt(activity, 1 / 2f, 1 / 3f);
        ShowShapeEditTest.touch(window, fruit[0], fruit[1]);
        // The bottom edge is dragged up 100 and then 200 px, well past the row's 50 px height.
        ShowShapeEditTest.touch(window, fruit[0], edge[1], fruit[0], edge[1] - 100, fruit[0], edge[1] - 200);
        // a tap below the table, which then draws no selection over its lines
        float[] below = tableAt(activity, 1 / 2f, 2);
        ShowShapeEditTest.touch(window, below[0], below[1]);
        int[] at = drawnRows(activity);
        org.apache.poi.xslf.usermodel.XSLFTable saved = savedTable(activity);
        // The row keeps more than 10 px, rather than shrinking to nothing or going negative.
        assertTrue(Arrays.toString(at), at[2] - at[1] > 10);
        // The saved height is the drawn height within 1, since a point is drawn as a pixel.
        assertEquals(Arrays.toString(at), at[2] - at[1], saved.getRowHeight(0), 1);
        // The other two rows keep 50 pt each, so the frame is row 0 plus 100.
        assertEquals(saved.getRowHeight(0) + 100, saved.getAnchor().getHeight(), 1);
    }

    /** A row inserted above a 3 x 3 table's cell, from the cell menu's Rows and columns: the table's top left corner stays where it was, as saved. */
    @Test
    public void aTableKeepsItsCornerOverAnInsert() throws Exception {
        ShowEditorActivity activity = openTable(3, 150, "A1", "B1", "C1", "A2", "B2", "C2", "A3", "B3", "C3");
        // The first cell is tapped so that the row goes in above the top row.
        tapCell(activity, (com.tf.show.doc.table.ShowTableShape) activity.getCurrentSlide().getShapes().get(0));
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_edit_row_spopup);
        ShowEditorTest.tapPopup(activity, "Insert row above");
        org.apache.poi.xslf.usermodel.XSLFTable saved = savedTable(activity);
        // The anchor is still at openTable's (100, 100), so the new row grew the table downward.
        assertEquals(100, saved.getAnchor().getX(), 0.01);
        assertEquals(100, saved.getAnchor().getY(), 0.01);
    }

    /** 'Count' grown by typing to four lines, tapped and its bottom edge dragged 40 px down from where drawn: the row ends 40 px lower, Undo gives back the sizes before the drag and Redo those after. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aGrownRowsEdgeFollowsTheFingerAndIsUndoneAndRedone() throws Exception {
        ShowEditorActivity activity = grownCount();
        View window = activity.getWindow().getDecorView();
        // a tap below the table ends the edit, and the table draws no selection over its lines
        float[] below = tableAt(activity, 1 / 2f, 2);
        ShowShapeEditTest.touch(window, below[0], below[1]);
        // Taken with no edit and no selection, the starting point for Undo.
        String before = tableSizes(activity);
        int[] at = drawnRows(activity);
        // The first row's middle is tapped, selecting the grown cell.
        ShowShapeEditTest.touch(window, at[0], (at[1] + at[2]) / 2f);
        // The line under the first row is dragged 20 and then 40 px down.
        ShowShapeEditTest.touch(window, at[0], at[2], at[0], at[2] + 20, at[0], at[2] + 40);
        String dragged = tableSizes(activity);
        // A tap below the table again, so the lines are read without the selection drawn over
        // them.
        ShowShapeEditTest.touch(window, below[0], below[1]);
        int[] after = drawnRows(activity);
        // The line lands 40 px lower, within 2 px.
        assertEquals(Arrays.toString(at) + " " + Arrays.toString(after), at[2] + 40, after[2], 2);
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(before, tableSizes(activity));
        ShowEditorTest.tap(activity, R.id.show_action_redo);
        assertEquals(dragged, tableSizes(activity));
    }

    /** In a table of 40 pt rows, then in one whose rows their text holds taller than stored, 'A1' double-tapped and typed into, then a double tap on the line below it where drawn and one on 'Cee': the rows keep their heights, and one Undo takes the typing back. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aDoubleTapOnADividerChangesNoSize() throws Exception {
        // Rows of 40 pt, then of 20 pt, which the text holds taller than they are stored.
        for (int height : new int[] {40, 20}) {
            // Each pass opens its own editor and resets the table controller.
            ShowEditorActivity activity = openTable(3, 150, height, "A1", "B1", "C1", "A2", "B2", "C2", "A3", "B3", "Cee");
            String before = tableSizes(activity);
            int[] at = drawnRows(activity);
            // The first column's middle x; the y comes from the drawn lines.
            float x = tableAt(activity, 1 / 6f, 0)[0];
            ((com.fendavio.office.dislikeshow.text.EditableRootView) doubleTapAt(activity, x, (at[1] + at[2]) / 2f))
                    .onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("x", 1);
            shadowOf(Looper.getMainLooper()).idle();
            // A double tap right on the line under A1.
            doubleTapAt(activity, x, at[2]);
            // Three quarters across a three-column table falls in the third column, and the third
            // row is between at[3] and at[4]: 'Cee'.
            assertEquals("Cee", editedAt(activity, at[0], (at[3] + at[4]) / 2f));
            assertEquals(before, tableSizes(activity));
            ShowEditorTest.tap(activity, R.id.show_action_undo);
            // After one Undo the saved A1 is back to its text: the typing was one step, and the
            // double taps added none.
            assertEquals("A1", savedTable(activity).getCell(0, 0).getText());
        }
    }

    /** A column inserted right of a 3 x 3 table's cell from the cell menu's Rows and columns, then the bar's Undo and Redo: the table and its frame are as before the insert, then as after it. */
    @Test
    public void anInsertsUndoAndRedoGiveTheTablesFrameBack() throws Exception {
        ShowEditorActivity activity = openTable(3, 150, "A1", "B1", "C1", "A2", "B2", "C2", "A3", "B3", "C3");
        String before = tableSizes(activity);
        // The first cell is tapped so that the column goes in right of column 0.
        tapCell(activity, (com.tf.show.doc.table.ShowTableShape) activity.getCurrentSlide().getShapes().get(0));
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_edit_row_spopup);
        ShowEditorTest.tapPopup(activity, "Insert column right");
        // Read after the insert, including the frame, which Redo must give back.
        String inserted = tableSizes(activity);
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(before, tableSizes(activity));
        ShowEditorTest.tap(activity, R.id.show_action_redo);
        assertEquals(inserted, tableSizes(activity));
    }

    @Test
    public void slideLayoutAndBackgroundUndone() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        com.tf.show.doc.ShowDoc doc = slide.document;
        com.tf.show.doc.Layout before = doc.getLayoutOf(slide);
        // Any layout other than the slide's: index 1 when the first is the slide's own, otherwise
        // index 0.
        com.tf.show.doc.Layout other = doc.getLayouts().get(doc.getLayouts().get(0) == before ? 1 : 0);
        // the slides drawer's layout button opens the layout popup
        click(activity.findViewById(R.id.show_slides_handler_button));
        click(activity.findViewById(R.id.show_layout_slide_button));
        // The cell is found by the layout's index in the document's list.
        ShowEditorTest.tapPopupCell(activity, doc.getLayouts().indexOf(other));
        assertTrue(doc.getLayoutOf(slide) == other);
        // the slide's menu in the drawer opens the background popup; its first standard swatch is red
        activity.onBackPressed();
        slideMenu(activity, 0, R.id.show_action_format_slide_background);
        ShowEditorTest.popupItem(activity, R.id.show_action_format_slide_background).findViewById(R.color.sp_standardcolorchooser_basic_color1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fill is resolved against the slide's background, so the check compares the colour as
        // drawn.
        assertEquals(new java.awt.Color(0xE52222), slide.getBackground().getFillFormat().getColor().resolve(slide.getBackground()));
        // a second swatch, orange, takes the red's place
        ShowEditorTest.popupItem(activity, R.id.show_action_format_slide_background).findViewById(R.color.sp_standardcolorchooser_basic_color2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new java.awt.Color(0xE56322), slide.getBackground().getFillFormat().getColor().resolve(slide.getBackground()));
        // Two Undos take back the two swatches: the first swatch added the background, so after
        // both the slide has none.
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertTrue(!slide.hasBackground());
        // The third Undo takes back the layout.
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertTrue(doc.getLayoutOf(slide) == before);
    }

    @Test
    public void slidesCopiedCutAndPasted() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        com.fendavio.office.dislikeshow.doc.ShowDocLoader doc = activity.getController().getDocumentHolder().owner;
        click(activity.findViewById(R.id.show_slides_handler_button));
        slideMenu(activity, 0, R.id.show_action_copy_slide);
        // The paste from slide 0's menu gives a third slide.
        slideMenu(activity, 0, R.id.show_action_paste);
        assertEquals(3, doc.getSlideCount());
        // The current index is read at the call, so the slide cut is the one the paste made
        // current.
        slideMenu(activity, activity.getController().currentIndex, R.id.show_action_cut_slide);
        assertEquals(2, doc.getSlideCount());
        // The cut slide is pasted back from the menu of the slide that is current after the cut.
        slideMenu(activity, activity.getController().currentIndex, R.id.show_action_paste);
        assertEquals(3, doc.getSlideCount());
    }

    /** Taps the table's first cell until the cell's menu is up: at its corner, then, where the selection's handle stands there, within it (a first tap on another cell selects it). */
    private static void tapCell(ShowEditorActivity activity, com.tf.show.doc.table.ShowTableShape table) {
        android.graphics.RectF r = new android.graphics.RectF();
        ShapeBoundsUtils.computeBounds(table, r, activity.getCurrentSlideView().zoom);
        // The first cell's corner, 10 px in, then twice a point an eighth across and a fifth down,
        // which lies inside the first cell of a table with up to four columns and four rows.
        float[][] at = {{r.left + 10, r.top + 10}, {r.left + r.width() / 8, r.top + r.height() / 5}, {r.left + r.width() / 8, r.top + r.height() / 5}};
        // The first tap is always made; later ones only while the cell's menu is not up, so at
        // most three taps in all.
        for (int i = 0; i < at.length && (i == 0 || !cellMenuUp(activity)); i++) {
            ShowShapeEditTest.touch(activity.getCurrentSlideView(), at[i][0], at[i][1]);
        }
    }

    private static boolean cellMenuUp(ShowEditorActivity activity) {
        com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu menu = activity.getThumbnailBar().getCurrentMenu();
        // A menu that is not showing counts as having no items, so a menu left over from before
        // does not count.
        for (Object item : menu == null || !menu.isAnyShowing() ? java.util.Collections.emptyList() : menu.getItems()) {
            // Split cells is offered only by a cell's menu, which tells it apart from the shape's
            // menu.
            if (((View) item).getId() == R.id.show_action_table_split_cells) {
                return true;
            }
        }
        return false;
    }

    /** Inserts a table from the insert popup's table page (its pickers from 3 x 3 to the size, then OK) and taps its first cell. */
    private static com.tf.show.doc.table.ShowTableShape insertTable(ShowEditorActivity activity, int rows, int columns) {
        Slide slide = activity.getCurrentSlide();
        ShowEditorTest.tap(activity, R.id.show_action_insert_object_spopup);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.insert_table));
        android.view.View page = ShowEditorTest.popup(activity);
        // The decrease buttons are found by their content description and must be shown; the first
        // found is taken as the columns' and the second as the rows'.
        java.util.List<View> fewer = new ArrayList<>();
        for (View button : page.getTouchables()) {
            if (activity.getString(R.string.sp_numberpicker_decrease).contentEquals(String.valueOf(button.getContentDescription())) && button.isShown()) {
                fewer.add(button);
            }
        }
        // The pickers start at 3, so 3 - n taps bring each to n: one tap each for 2 x 2. A size
        // above 3 gets no taps.
        for (int i = 3; i > columns; i--) {
            click(fewer.get(0));
        }
        for (int i = 3; i > rows; i--) {
            click(fewer.get(1));
        }
        click(page.findViewById(R.id.sp_depthcaption_okbutton));
        // The inserted table is the slide's last shape.
        com.tf.show.doc.table.ShowTableShape table = (com.tf.show.doc.table.ShowTableShape) slide.getShapes().get(slide.getShapes().size() - 1);
        android.graphics.RectF r = new android.graphics.RectF();
        com.fendavio.office.dislikeshow.widget.SlideView view = activity.getCurrentSlideView();
        ShapeBoundsUtils.computeBounds(table, r, view.zoom);
        // Ten pixels in from the table's corner selects its first cell, so the cell menu's items
        // can be tapped next.
        ShowShapeEditTest.touch(view, r.left + 10, r.top + 10);
        return table;
    }

    @Test
    public void tablesMergeSplitAndDelete() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        // A 2 x 2 table with its first cell selected.
        com.tf.show.doc.table.ShowTableShape table = insertTable(activity, 2, 2);
        // all four cells merged from the cell's menu make one; the merged cell's menu splits it
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_select_all_cells);
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_merge_cells);
        // One cell in all once every cell is merged.
        assertEquals(1, table.getRowSize() * table.getColumnSize());
        // split 2 x 3 (the second row's cell spans the new columns when it splits), merged again, split 2 x 2
        split(activity, table, 2, 3);
        // 2 rows x 3 columns give 6 cells.
        assertEquals(6, table.getRowSize() * table.getColumnSize());
        tapCell(activity, table);
        // All cells selected again, so the merge gives one cell before the second split.
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_select_all_cells);
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_merge_cells);
        split(activity, table, 2, 2);
        assertEquals(2, table.getRowSize());
        assertEquals(2, table.getColumnSize());
        // the row and the column of the tapped cell go; with every row selected, the table goes
        deleteFromPopup(activity, table, R.string.label_delete_row);
        assertEquals(1, table.getRowSize());
        deleteFromPopup(activity, table, R.string.label_delete_column);
        assertEquals(1, table.getColumnSize());
        // Deleting the table's only row removes the table from the slide.
        deleteFromPopup(activity, table, R.string.label_delete_row);
        assertTrue(!activity.getCurrentSlide().getShapes().contains(table));
    }

    /** Taps the table's first cell, its menu's Split, and in the dialog picks the rows and columns, then OK. */
    private static void split(ShowEditorActivity activity, com.tf.show.doc.table.ShowTableShape table, int rows, int columns) {
        // The first cell is tapped until its menu, which holds Split, is up.
        tapCell(activity, table);
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_split_cells);
        // The split dialog is taken as the latest dialog shown.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) dialog.findViewById(16)).setSelection(rows - 1);
        ((android.widget.Spinner) dialog.findViewById(17)).setSelection(columns - 1);
        // The positive button applies the split, and idling lets the table update before it is
        // read.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the table's first cell, its menu's Rows and columns, and the popup's delete row or column. */
    private static void deleteFromPopup(ShowEditorActivity activity, com.tf.show.doc.table.ShowTableShape table, int label) {
        // The cell must be selected first, so the row or column deleted is that of the first cell.
        tapCell(activity, table);
        ShowShapeEditTest.menuItem(activity, R.id.show_action_table_edit_row_spopup);
        ShowEditorTest.tapPopup(activity, activity.getString(label));
    }
}
