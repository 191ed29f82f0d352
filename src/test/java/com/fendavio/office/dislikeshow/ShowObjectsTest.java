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
import android.widget.ListView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.editor.filter.slidetiming.SlideTimingReader;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.tab.OKButton;
import com.tf.thinkdroid.common.app.ActionExtras;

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

    private static void run(ShowEditorActivity activity, int id, ActionExtras extras) {
        activity.getAction(id).action(extras);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(ShowEditorActivity activity, com.tf.drawing.IShape shape) {
        activity.getController().applySelectedShapes(new ArrayList<>(Arrays.asList(shape.getShapeID())), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AdapterView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type in the tree (the popups' lists and buttons have no ids). */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void slidesInsertDuplicateDeleteAndUndo() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        ShowDocLoader owner = activity.getController().getDocumentHolder().owner;
        ShowDoc doc = owner.document;
        click(activity.findViewById(R.id.show_slides_handler_button));
        click(activity.findViewById(R.id.show_insert_slide_button));
        assertEquals(3, owner.getSlideCount());
        assertEquals(1, activity.getController().currentIndex);
        slideMenu(activity, 1, R.id.show_action_duplicate_slide);
        assertEquals(4, owner.getSlideCount());
        assertNotSame(doc.getSlide(1), doc.getSlide(2));
        slideMenu(activity, activity.getController().currentIndex, R.id.show_action_delete_slide);
        assertEquals(3, owner.getSlideCount());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(4, owner.getSlideCount());
        ShowEditorTest.tap(activity, R.id.show_action_redo);
        assertEquals(3, owner.getSlideCount());
    }

    /** Taps the thumbnail at this position in the slides drawer (the current slide's opens its menu) and then the menu's item. */
    static void slideMenu(ShowEditorActivity activity, int position, int id) {
        com.fendavio.office.dislikeshow.common.view.PreviewSlideView slides = activity.findViewById(R.id.show_ui_slidesview);
        float h = slides.getHeight();
        for (int i = activity.getController().currentIndex == position ? 1 : 0; i < 2; i++) {
            long t = android.os.SystemClock.uptimeMillis();
            slides.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, h * (position + 0.5f), h / 2, 0));
            slides.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, h * (position + 0.5f), h / 2, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Object item : activity.getThumbnailBar().getCurrentMenu().getItems()) {
            if (((View) item).getId() == id) {
                click((View) item);
                return;
            }
        }
        throw new AssertionError("the slide's menu has no item " + id);
    }

    @Test
    public void theLastSlideShownIsDeletedAndCutFromTheDrawersMenu() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        ShowDocLoader owner = activity.getController().getDocumentHolder().owner;
        click(activity.findViewById(R.id.show_slides_handler_button));
        slideMenu(activity, 1, R.id.show_action_delete_slide);
        assertEquals(1, owner.getSlideCount());
        assertEquals(0, activity.getController().currentIndex);
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(2, owner.getSlideCount());
        // the delete's undo group was closed: the last slide is cut as well
        slideMenu(activity, 1, R.id.show_action_cut_slide);
        assertEquals(1, owner.getSlideCount());
    }

    @Test
    public void slideTransitionAndObjectAnimation() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        // the transition popup: an effect picked, its duration lengthened, applied, undone, redone
        run(activity, R.id.show_action_slide_transition_spopup, null);
        BasePopupView popup = activity.getSpopupViewManager().getTransitionMenu();
        click((AdapterView) popup.findItem(R.id.show_action_slide_transition_type).getView(), 1);
        run(activity, R.id.show_action_slide_transition_duration_increase, null);
        click(popup.findItem(R.id.show_action_slide_transition).getView());
        assertEquals(1, slide.getTransition().type);
        assertEquals(1.5f, slide.getTransition().duration, 0.001f);
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertNull(slide.getTransition());
        ShowEditorTest.tap(activity, R.id.show_action_redo);
        assertEquals(1, slide.getTransition().type);
        // an entrance effect for the selected shape, kept in the slide's timing on OK
        select(activity, slide.getShapes().get(0));
        run(activity, R.id.show_action_format_shape_timing_list, null);
        SPopupManager menu = activity.getPopupMenu();
        click(menu.getPopup(activity.itemIds[7]).findItem(R.id.show_action_format_shape_timing_entrance_text_item).getView());
        View entrance = menu.getContent(activity.itemIds[19]).findItem(R.id.show_action_format_shape_timing_entrance).getView();
        click(find(entrance, ListView.class), 2);
        click(find(menu.getPopup(activity.itemIds[7]).getView(), OKButton.class));
        SlideTimingReader timing = new SlideTimingReader(slide.timing, slide);
        assertEquals("FLYIN", timing.animationInfos.get(0).name.toUpperCase());
    }

    @Test
    public void shapesCopyCutPasteDuplicateDelete() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        select(activity, slide.getShapes().get(0));
        run(activity, R.id.show_action_copy, null);
        run(activity, R.id.show_action_paste, null);
        assertEquals(2, slide.getShapes().size());
        run(activity, R.id.show_action_duplicate_shape, null);
        assertEquals(3, slide.getShapes().size());
        run(activity, R.id.show_action_cut, null);
        assertEquals(2, slide.getShapes().size());
        select(activity, slide.getShapes().get(0));
        run(activity, R.id.show_action_delete_shape, null);
        assertEquals(1, slide.getShapes().size());
        // the delete undone, then the cut
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(2, slide.getShapes().size());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(3, slide.getShapes().size());
        // text copied in another app is pasted as a text box
        activity.getController().goToNextSlide(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        android.content.ClipData clip = android.content.ClipData.newPlainText(null, "From another app");
        ActionExtras extras = new ActionExtras();
        extras.put("thinkdroid.action.paste.clipdata", clip);
        extras.put("thinkdroid.action.paste.clipdescription", clip.getDescription());
        run(activity, R.id.show_action_paste, extras);
        Slide second = activity.getCurrentSlide();
        assertEquals(2, second.getShapes().size());
        com.tf.show.doc.text.DefaultStyledDocument text = com.tf.show.doc.text.TextColorUtils.getDocument(second.getShapes().get(1));
        assertEquals("From another app", text.getText(0, text.getLength()).trim());
    }

    @Test
    public void shapesCopiedToTheSystemClipboardPastedInAnotherWindow() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        select(activity, activity.getCurrentSlide().getShapes().get(0));
        run(activity, R.id.show_action_copy, null);
        android.content.ClipData clip = ((android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // another window's editor reads the shapes from the copy provider's content
        ShowEditorActivity other = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = other.getCurrentSlide();
        ActionExtras extras = new ActionExtras();
        extras.put("thinkdroid.action.paste.clipdata", clip);
        extras.put("thinkdroid.action.paste.clipdescription", clip.getDescription());
        run(other, R.id.show_action_paste, extras);
        assertEquals(2, slide.getShapes().size());
        com.tf.show.doc.text.DefaultStyledDocument text = com.tf.show.doc.text.TextColorUtils.getDocument(slide.getShapes().get(1));
        assertEquals("First slide", text.getText(0, text.getLength()).trim());
    }

    @Test
    public void speakerNotesViewAndEdit() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        click(activity.findViewById(R.id.show_ui_note_handler));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ShowNoteActivity notes = Robolectric.buildActivity(ShowNoteActivity.class, started.intent).setup().get();
        ((android.widget.TextView) notes.findViewById(R.id.show_note_content)).setText("Say hello");
        click(notes.findViewById(R.id.show_note_ok));
        assertTrue(notes.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Say hello", slide.getNoteText());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertTrue(slide.getNoteText() == null || slide.getNoteText().isEmpty());
    }

    @Test
    public void commentsAddShowEditMoveDeleteAndUndo() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        ShowEditorTest.tap(activity, R.id.show_action_insert_object_spopup);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.show_label_insert_comment));
        assertEquals(1, slide.commentList.size());
        com.fendavio.office.dislikeshow.comment.CommentPopupManager popup = activity.getCommentController();
        // a tap on its button shows it; Edit lets it be typed in
        com.fendavio.office.dislikeshow.widget.SlideView view = (com.fendavio.office.dislikeshow.widget.SlideView)
                ((ViewGroup) activity.findViewById(R.id.show_ui_screen)).getChildAt(0);
        android.graphics.RectF button = com.fendavio.office.dislikeshow.comment.CommentBounds.computeBounds(slide.commentList.get(0), null, view.zoom);
        ShowShapeEditTest.touch(view, button.centerX(), button.centerY());
        assertTrue(popup.showing);
        run(activity, R.id.show_action_edit_comment, null);
        popup.contentEdit.setText("Looks good");
        popup.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Looks good", slide.commentList.get(0).comment);
        // its button dragged, the comment moves
        java.awt.Point anchor = new java.awt.Point(slide.commentList.get(0).anchor);
        ShowShapeEditTest.touch(view, button.centerX(), button.centerY(), button.centerX() + 30, button.centerY() + 30, button.centerX() + 90, button.centerY() + 60);
        assertTrue(slide.commentList.get(0).anchor.x > anchor.x && slide.commentList.get(0).anchor.y > anchor.y);
        run(activity, R.id.show_action_delete_comment, null);
        assertEquals(0, slide.commentList.size());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(1, slide.commentList.size());
    }

    @Test
    public void typingUndoneAndRedone() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowShapeEditTest.makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        com.tf.show.doc.text.DefaultStyledDocument text = com.tf.show.util.ShapeFinder.getTextDocument(activity.getCurrentSlide().getShapes().get(0));
        android.view.inputmethod.InputConnection input = ShowShapeEditTest.editText(activity).onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        input.commitText("Big ", 1);
        input.commitText("red ", 1);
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
        java.io.File png = new java.io.File(activity.getFilesDir(), "photo.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // a gallery on the device answers the pick with the file
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(com.tf.thinkdroid.common.util.IntentHelper.createImagePickIntent(), gallery);
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the editor's own start
        }
        run(activity, R.id.show_action_insert_picture_from_gallery, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        while (pick != null && !android.content.Intent.ACTION_PICK.equals(pick.intent.getAction())) {
            // a screen the opening started late
            pick = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(android.content.Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(png)));
        // inserted in the background, which ends with the editor's progress dialog dismissed (a test ending before it leaves the task waiting, blocking the next tests' openings)
        for (int i = 0; i < 40 && (slide.getShapes().size() < 2 || org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, slide.getShapes().size());
        assertEquals(75, slide.getShapes().get(1).getShapeType());
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chartTypeAndRowsColumnsSwitchedAndUndone() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        run(activity, R.id.act_insert_chart, null);
        com.tf.drawing.IShape shape = slide.getShapes().get(slide.getShapes().size() - 1);
        select(activity, shape);
        com.tf.cvcalc.doc.ChartElement chart = (com.tf.cvcalc.doc.ChartElement) ((com.tf.cvcalc.doc.CVHostControlShape) shape).getContent();
        boolean rows = chart.isSeriesInRows();
        run(activity, R.id.act_chart_switch_row_column, null);
        assertEquals(!rows, chart.isSeriesInRows());
        // the chart type chooser answers with the type picked
        ActionExtras extras = new ActionExtras();
        com.tf.thinkdroid.common.app.Action.setExtraIntent(extras, new android.content.Intent().putExtra("chart_type_chooser", (byte) 3));
        run(activity, R.id.act_chart_type, extras);
        assertEquals(3, chart.getChartType());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        chart = (com.tf.cvcalc.doc.ChartElement) ((com.tf.cvcalc.doc.CVHostControlShape) shape).getContent();
        assertEquals(0, chart.getChartType());
        assertEquals(rows, chart.isSeriesInRows());
    }

    @Test
    public void tablesInsertRowsAndStyleOption() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        ActionExtras extras = new ActionExtras();
        android.content.Intent size = new android.content.Intent().putExtra("values", new int[] {2, 2});
        com.tf.thinkdroid.common.app.Action.setExtraIntent(extras, size);
        com.tf.thinkdroid.common.app.Action.setExtraResultCode(extras, android.app.Activity.RESULT_OK);
        run(activity, R.id.show_action_insert_table, extras);
        com.tf.show.doc.table.ShowTableShape table = (com.tf.show.doc.table.ShowTableShape) slide.getShapes().get(slide.getShapes().size() - 1);
        assertEquals(2, table.getTableRowList().size());
        // a tap in its first cell, then the context menu's items
        com.fendavio.office.dislikeshow.widget.SlideView view = (com.fendavio.office.dislikeshow.widget.SlideView)
                ((ViewGroup) activity.findViewById(R.id.show_ui_screen)).getChildAt(0);
        android.graphics.RectF r = new android.graphics.RectF();
        ShapeBoundsUtils.computeBounds(table, r, view.zoom);
        ShowShapeEditTest.touch(view, r.left + 10, r.top + 10);
        run(activity, R.id.show_action_table_select_all_cells, null);
        run(activity, R.id.show_action_format_shape_table_insert_row_below, null);
        // as many rows as are selected go below them
        assertEquals(4, table.getTableRowList().size());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(2, table.getTableRowList().size());
        // a style option: the first row's look switched
        boolean first = table.getTableProperties().isFirstRow();
        ActionExtras option = new ActionExtras();
        com.tf.thinkdroid.common.app.Action.setExtraSelected(option, Boolean.valueOf(!first));
        com.tf.thinkdroid.common.app.Action.setExtraResultCode(option, android.app.Activity.RESULT_OK);
        run(activity, R.id.show_action_format_shape_table_firstrow, option);
        assertEquals(!first, table.getTableProperties().isFirstRow());
        // a column inserted to the right, once the inserts' 200 ms guard has passed
        int columns = table.getColumnSize();
        Thread.sleep(300);
        run(activity, R.id.show_action_format_shape_table_insert_column_right, null);
        assertTrue(table.getColumnSize() > columns);
        // a style picked in the style gallery's grid, undone
        com.tf.show.doc.table.style.factory.TableStyleIDList before = table.getTableProperties().getTableStyleId();
        com.tf.show.doc.table.style.factory.TableStyleIDList medium = com.tf.show.doc.table.style.factory.TableStyleIDSet
                .getTableStyleSet(com.tf.show.doc.table.style.factory.TableStyleCategory.Medium).get(7);
        com.fendavio.office.dislikeshow.widget.TableStyleChooser chooser = new com.fendavio.office.dislikeshow.widget.TableStyleChooser(
                activity, new ArrayList<>(Arrays.asList(medium)), R.id.show_action_format_shape_table_style, before);
        android.widget.GridView grid = (android.widget.GridView) chooser.getChildAt(0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(medium, table.getTableProperties().getTableStyleId());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertEquals(before, table.getTableProperties().getTableStyleId());
    }

    @Test
    public void slideLayoutAndBackgroundUndone() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        com.tf.show.doc.ShowDoc doc = slide.document;
        com.tf.show.doc.Layout before = doc.getLayoutOf(slide);
        com.tf.show.doc.Layout other = doc.getLayouts().get(doc.getLayouts().get(0) == before ? 1 : 0);
        ActionExtras extras = new ActionExtras();
        extras.put("thinkdroid.action.selected", Integer.valueOf(other.slideId));
        run(activity, R.id.show_action_format_slide_layout, extras);
        assertTrue(doc.getLayoutOf(slide) == other);
        extras = new ActionExtras();
        extras.put("thinkdroid.action.selected", Integer.valueOf(0xFFFF0000));
        run(activity, R.id.show_action_format_slide_background, extras);
        assertEquals(java.awt.Color.RED, slide.getBackground().getFillFormat().getColor().resolve(slide.getBackground()));
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertTrue(!slide.hasBackground());
        ShowEditorTest.tap(activity, R.id.show_action_undo);
        assertTrue(doc.getLayoutOf(slide) == before);
    }

    @Test
    public void slidesCopiedCutAndPasted() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        com.fendavio.office.dislikeshow.doc.ShowDocLoader doc = activity.getController().getDocumentHolder().owner;
        click(activity.findViewById(R.id.show_slides_handler_button));
        slideMenu(activity, 0, R.id.show_action_copy_slide);
        slideMenu(activity, 0, R.id.show_action_paste);
        assertEquals(3, doc.getSlideCount());
        slideMenu(activity, activity.getController().currentIndex, R.id.show_action_cut_slide);
        assertEquals(2, doc.getSlideCount());
        slideMenu(activity, activity.getController().currentIndex, R.id.show_action_paste);
        assertEquals(3, doc.getSlideCount());
    }

    /** Inserts a table of the size from the size picker and taps its first cell. */
    private static com.tf.show.doc.table.ShowTableShape insertTable(ShowEditorActivity activity, int rows, int columns) {
        Slide slide = activity.getCurrentSlide();
        ActionExtras extras = new ActionExtras();
        com.tf.thinkdroid.common.app.Action.setExtraIntent(extras, new android.content.Intent().putExtra("values", new int[] {rows, columns}));
        com.tf.thinkdroid.common.app.Action.setExtraResultCode(extras, android.app.Activity.RESULT_OK);
        run(activity, R.id.show_action_insert_table, extras);
        com.tf.show.doc.table.ShowTableShape table = (com.tf.show.doc.table.ShowTableShape) slide.getShapes().get(slide.getShapes().size() - 1);
        android.graphics.RectF r = new android.graphics.RectF();
        com.fendavio.office.dislikeshow.widget.SlideView view = activity.getCurrentSlideView();
        ShapeBoundsUtils.computeBounds(table, r, view.zoom);
        ShowShapeEditTest.touch(view, r.left + 10, r.top + 10);
        return table;
    }

    @Test
    public void tablesMergeSplitAndDelete() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        com.tf.show.doc.table.ShowTableShape table = insertTable(activity, 2, 2);
        // all four cells merged make one; split 2 x 2, they are four again
        run(activity, R.id.show_action_table_select_all_cells, null);
        run(activity, R.id.show_action_table_merge_cells, null);
        assertEquals(1, table.getRowSize() * table.getColumnSize());
        ActionExtras split = new ActionExtras();
        // split 2 x 3 (the second row's cell spans the new columns when it splits), merged again
        split.put("thinkdroid.action.selected", new Integer[] {2, 3});
        run(activity, R.id.show_action_table_split_cells, split);
        assertEquals(6, table.getRowSize() * table.getColumnSize());
        run(activity, R.id.show_action_table_select_all_cells, null);
        run(activity, R.id.show_action_table_merge_cells, null);
        split.put("thinkdroid.action.selected", new Integer[] {2, 2});
        run(activity, R.id.show_action_table_split_cells, split);
        assertEquals(2, table.getRowSize());
        assertEquals(2, table.getColumnSize());
        // the row and the column of the tapped cell go; with every row selected, the table goes
        android.graphics.RectF r = new android.graphics.RectF();
        ShapeBoundsUtils.computeBounds(table, r, activity.getCurrentSlideView().zoom);
        ShowShapeEditTest.touch(activity.getCurrentSlideView(), r.left + 10, r.top + 10);
        run(activity, R.id.show_action_format_shape_table_delete_row, null);
        assertEquals(1, table.getRowSize());
        run(activity, R.id.show_action_format_shape_table_delete_column, null);
        assertEquals(1, table.getColumnSize());
        run(activity, R.id.show_action_format_shape_table_delete_row, null);
        assertTrue(!activity.getCurrentSlide().getShapes().contains(table));
    }
}
