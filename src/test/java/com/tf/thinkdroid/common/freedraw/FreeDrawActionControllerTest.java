/*
 * Drives free drawing through a minimal editor activity. The activity owns an SPopupManager and a
 * content frame, and the Drawing subclass puts a real ScribblePad into that frame. The first test
 * walks the pen popup and reads colour and width back from the pad after each tap. The second test
 * rebuilds the action mode as a rotation would and restores it after closing. The third test
 * follows erase-all through its wait dialog. The action id 8888100 must be the same in the
 * constructor, putAction and the FreeDrawHelper calls, because the helper finds the controller by
 * that id.
 */
package com.tf.thinkdroid.common.freedraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.scribblepad.ScribblePad;
import com.tf.thinkdroid.scribblepad.ScribblePadController;
import com.tf.thinkdroid.scribblepad.ScribbleShape;
import com.tf.thinkdroid.spopup.SPopupActionPerformer;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.SPopupManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The pen popup of free drawing: the chosen pen type, colour and thickness reach the pen that draws. */
@RunWith(RobolectricTestRunner.class)
public class FreeDrawActionControllerTest {

    /**
     * The smallest host the controller needs: an ActionFrameWorkActivity that also serves an
     * SPopupManager, with a FrameLayout as its whole content so the pad can be added to a live
     * view tree.
     */
    public static class Editor extends ActionFrameWorkActivity implements SPopupHost {
        SPopupManager popups;
        FrameLayout content;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            content = new FrameLayout(this);
            setContentView(content);
            // The popup manager is built after setContentView, so the activity already has its
            // window and content when popups are created.
            popups = new SPopupManager(this);
            setActionPerformer(new SPopupActionPerformer());
        }

        @Override
        public SPopupManager getSPopupManagerV2() {
            return popups;
        }
    }

    /** An editor's free drawing with a plain pad and no pages. */
    static class Drawing extends FreeDrawActionController {
        /**
         * Every call in these tests that looks the controller up by id must use this same id.
         */
        Drawing(Editor editor) {
            super(editor, 8888100);
        }

        /**
         * The pad is added to the editor's content frame, so it is attached and laid out like a
         * pad in a real editor.
         */
        @Override
        protected ScribblePadController createScribblePad() {
            ScribblePad pad = new ScribblePad(getActivity());
            ((Editor) getActivity()).content.addView(pad);
            return pad;
        }

        /**
         * These overrides do nothing, so the tests exercise only the pen tools and no page or
         * shape logic.
         */
        public void initAcitonModeStatus() {
        }

        public void detectShapeAction() {
        }

        public void prevAction() {
        }

        public void nextAction() {
        }

        public void endAction() {
        }

        /**
         * Erase-all only empties the pad's shape list, which gives the third test a plain
         * condition to wait for.
         */
        @Override
        public void eraserAllAction() {
            ((ScribblePad) mScribblePad).shapes.clear();
        }
    }

    @Test
    public void thePenPopupSetsThePenThatDraws() {
        Editor editor = Robolectric.buildActivity(Editor.class).setup().get();
        Drawing drawing = new Drawing(editor);
        editor.putAction(8888100, drawing);
        // action(null) starts free drawing, which creates the pad through createScribblePad and
        // opens the action mode.
        drawing.action(null);
        ScribblePadController pad = drawing.mScribblePad;

        drawing.popupAction();
        BasePopupView popup = editor.popups.getPopup(drawing.mSPopupID);
        assertTrue(editor.popups.isShowing());
        assertTrue(popup.isItemSelected(R.id.sp_act_freedraw_pen));
        // The plain pen is selected first and draws black at width 5.
        assertEquals(Color.BLACK, pad.getLineColor());
        assertEquals(5f, pad.getLineWidth(), 0f);

        popup.findItem(R.id.sp_act_freedraw_signpen).getView().performClick();
        assertTrue(popup.isItemSelected(R.id.sp_act_freedraw_signpen));
        assertFalse(popup.isItemSelected(R.id.sp_act_freedraw_pen));
        // Choosing the sign pen moves the selection in the popup and loads that tool's own
        // defaults, red at width 10.
        assertEquals(Color.RED, pad.getLineColor());
        assertEquals(10f, pad.getLineWidth(), 0f);

        // the thickness picker's increase button tapped
        View increase = popup.findItem(R.id.sp_act_freedraw_line_thickness_increase).getView();
        assertTrue(increase.isShown() && increase.isEnabled());
        increase.performClick();
        // One tap on increase adds 0.25 to the width, so 10 becomes 10.25.
        assertEquals(10.25f, pad.getLineWidth(), 0f);
        // The second child of the colour row is a swatch other than red; its colour is kept to
        // check later that it was restored.
        View swatch = ((ViewGroup) popup.findItem(R.id.sp_act_freedraw_line_color).getView()).getChildAt(1);
        swatch.performClick();
        int blue = pad.getLineColor();
        assertTrue(blue != Color.RED);

        // the highlighter draws half transparent; back on the sign pen its own settings return
        popup.findItem(R.id.sp_act_freedraw_highlighter).getView().performClick();
        // The highlighter always draws at alpha 127 and width 30. Tapping a swatch while it is
        // active changes only the colour and keeps that alpha.
        assertEquals(127, Color.alpha(pad.getLineColor()));
        assertEquals(30f, pad.getLineWidth(), 0f);
        swatch.performClick();
        assertEquals(127, Color.alpha(pad.getLineColor()));
        popup.findItem(R.id.sp_act_freedraw_signpen).getView().performClick();
        // Going back to the sign pen brings back its blue and its 10.25 width, so each pen type
        // keeps its own settings and the highlighter's changes do not reach it.
        assertEquals(blue, pad.getLineColor());
        assertEquals(10.25f, pad.getLineWidth(), 0f);

        // leaving free drawing closes the popup
        drawing.finishActionMode();
        assertFalse(editor.popups.isShowing());
    }

    @Test
    public void theToolsComeBackWithTheirStatesAfterARotationAndWhenClosedUnderway() {
        Editor editor = Robolectric.buildActivity(Editor.class).setup().get();
        Drawing drawing = new Drawing(editor);
        editor.putAction(8888100, drawing);
        drawing.action(null);
        // Disabling tool 3 is seen below as the eraser item turning disabled while the pen item
        // stays enabled.
        drawing.setEnable(3, false);
        ActionMode before = drawing.mActionMode;

        // FreeDrawHelper.show rebuilds the action mode as a rotation does. The new mode must be a
        // different object that still carries the disabled eraser.
        FreeDrawHelper.show(editor, 8888100);
        assertTrue(drawing.mActionMode != before);
        assertFalse(drawing.mActionMode.getMenu().findItem(R.id.freedraweraser).isEnabled());
        assertTrue(drawing.mActionMode.getMenu().findItem(R.id.freedrawpen).isEnabled());

        drawing.finishActionMode();
        assertFalse(drawing.existActionMode());
        // After the mode is closed, restoreFreeDraw finds the controller by its id and opens the
        // action mode again.
        FreeDrawHelper.restoreFreeDraw(editor, 8888100);
        assertTrue(drawing.existActionMode());
    }

    @Test
    public void eraseAllErasesAfterTheWaitDialogAndClosesIt() throws Exception {
        Editor editor = Robolectric.buildActivity(Editor.class).setup().get();
        Drawing drawing = new Drawing(editor);
        drawing.action(null);
        ScribblePad pad = (ScribblePad) drawing.mScribblePad;
        // One shape is added so the pad has something to erase and the loop below can detect when
        // erasing is done.
        pad.shapes.add(new ScribbleShape());

        com.fendavio.office.dislikeshow.ShowEditorTest.tap(editor, R.id.freedraweraserall);
        // The newest dialog is the wait dialog shown by the erase-all tap, and it must be open
        // before erasing finishes.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // the erasing is handed from a background task to the editor's handler a second later
        for (int i = 0; i < 250 && !pad.shapes.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(pad.shapes.isEmpty());
        assertFalse(wait.isShowing());
    }
}
