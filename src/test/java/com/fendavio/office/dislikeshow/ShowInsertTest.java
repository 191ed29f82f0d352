/*
 * Robolectric tests of free drawing on a slide: each opens a new presentation, chooses free
 * drawing from the insert popup, and sends hand-drawn touch paths to the pad that drawing mode
 * puts last in the slide frame. Each test first records the slide's shape count, then checks that
 * a stroke adds exactly one shape and that the eraser or the drawing bar's Done changes or keeps
 * that count. The main looper is idled after each UI step, because Robolectric's paused looper
 * runs posted work only when it is idled.
 */
package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.estrong.office.document.editor.global.R;
import com.tf.show.doc.Slide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Direct drawing with shape recognition (its text box, autoshape and scribble pad are in ShowShapeEditTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowInsertTest {

    @Test
    public void drawsAShapeThatIsRecognised() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        // Half a second of idle time lets the newly opened editor settle before the slide and its
        // shape count are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Slide slide = activity.getCurrentSlide();
        // Taken before drawing: a new shape is expected at the end of the list, at index count.
        int count = slide.getShapes().size();
        ShowEditorTest.tap(activity, R.id.show_action_insert_object_spopup);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.from_free_draw));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the drawing bar's shape detection
        activity.getWindow().getDecorView().findViewById(R.id.freedrawdetectshape).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup frame = (android.view.ViewGroup) activity.findViewById(R.id.show_ui_slide);
        // The pad is taken to be the frame's last child, and the instanceof check below confirms
        // it before touches are sent to it.
        android.view.View pad = frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(pad instanceof com.tf.thinkdroid.recognize.RecognizeView);
        // shape detection switched on, a box drawn by hand is taken for a rectangle on the slide
        ShowShapeEditTest.touch(pad, 100, 100, 150, 101, 200, 100, 201, 150, 200, 200, 150, 199, 100, 200, 99, 150, 100, 102);
        // The nine points trace a box about 100 pixels wide from (100,100) and close near
        // (100,102), each side off by a pixel. Exactly one new shape shows that the whole stroke
        // became a single recognised shape.
        assertEquals(count + 1, slide.getShapes().size());
        // The recognised shape is read at index count, the slot that was empty before drawing.
        assertEquals(1, slide.getShapes().get(count).getShapeType());
        // the drawing bar's Done ends the drawing, the shape kept
        activity.getWindow().getDecorView().findViewById(activity.getResources().getIdentifier("action_mode_close_button", "id", "android")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A GONE panel shows that drawing mode ended, and the unchanged count on the next line
        // shows that ending it kept the shape.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.show_ui_directdraw_panel).getVisibility());
        assertEquals(count + 1, slide.getShapes().size());
        // and the bar's Insert is offered again
        ShowEditorTest.tap(activity, R.id.show_action_insert_object_spopup);
        // A showing popup confirms that the editor's own bar, with its Insert, is back in place of
        // the drawing bar.
        assertTrue(activity.getPopupMenu().isShowing());
    }

    @Test
    public void theEraserTakesAFreehandStrokeAway() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Slide slide = activity.getCurrentSlide();
        int count = slide.getShapes().size();
        // the bar's Insert, then the insert popup's free drawing
        ShowEditorTest.tap(activity, R.id.show_action_insert_object_spopup);
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.from_free_draw));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        android.view.ViewGroup frame = (android.view.ViewGroup) activity.findViewById(R.id.show_ui_slide);
        // a stroke drawn by hand (shape detection off) stands on the slide
        ShowShapeEditTest.touch(frame.getChildAt(frame.getChildCount() - 1), 100, 100, 140, 130, 180, 110, 220, 160);
        // With detection off, the four points from (100,100) to (220,160) are kept as one freehand
        // shape.
        assertEquals(count + 1, slide.getShapes().size());
        // the drawing bar's eraser, then a tap on the stroke takes it away
        activity.getWindow().getDecorView().findViewById(R.id.freedraweraser).performClick();
        // The eraser's tap at (140,130), one of the stroke's own points, goes to the direct-draw
        // panel rather than to the pad, and it removes the stroke so the count returns to its
        // starting value.
        ShowShapeEditTest.touch(activity.findViewById(R.id.show_ui_directdraw_panel), 140, 130, 140, 130);
        assertEquals(count, slide.getShapes().size());
    }
}
