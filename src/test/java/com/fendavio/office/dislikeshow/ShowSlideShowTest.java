package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.lordedor.show.animation.SlideShowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The slide show's jobs (7-10 of the presentation issue), each on a presentation made for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowSlideShowTest {

    /** Runs the slide show action and answers its dialog (from the beginning or the current slide). */
    static SlideShowView startShow(ShowEditorActivity activity, boolean fromBeginning) {
        activity.getAction(R.id.show_action_slideshow).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (!fromBeginning) {
            dialog.findViewById(R.id.show_ui_slide_slideshow_dialog_fromcurrent_radiobutton).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getAnimationController().getSlideShowView();
    }

    @Test
    public void slideShowRunsFromTheBeginningAndMovesOn() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        SlideShowView view = startShow(activity, true);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0, view.currentIndex);
        activity.findViewById(R.id.slideshow_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.currentIndex);
    }
}
