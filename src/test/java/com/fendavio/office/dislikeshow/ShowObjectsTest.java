package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.common.app.ActionExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The editor's object jobs: pictures, tables, charts, shapes through the clipboard, slides, transitions, comments, notes, undo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowObjectsTest {

    private static void run(ShowEditorActivity activity, int id, ActionExtras extras) {
        activity.getAction(id).action(extras);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void slidesInsertDuplicateDeleteAndUndo() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        ShowDocLoader owner = activity.getController().getDocumentHolder().owner;
        ShowDoc doc = owner.document;
        run(activity, R.id.show_action_insert_slide, null);
        assertEquals(3, owner.getSlideCount());
        assertEquals(1, activity.getController().currentIndex);
        run(activity, R.id.show_action_duplicate_slide, null);
        assertEquals(4, owner.getSlideCount());
        assertNotSame(doc.getSlide(1), doc.getSlide(2));
        run(activity, R.id.show_action_delete_slide, null);
        assertEquals(3, owner.getSlideCount());
        run(activity, R.id.show_action_undo, null);
        assertEquals(4, owner.getSlideCount());
        run(activity, R.id.show_action_redo, null);
        assertEquals(3, owner.getSlideCount());
    }
}
