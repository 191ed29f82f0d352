package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.estrong.office.document.editor.global.R;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The editor's insert jobs: text boxes and autoshapes, drawn shapes, hyperlinks on a shape's text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowInsertTest {

    @Test
    public void insertsTextboxAndAutoshape() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = activity.getCurrentSlide();
        int count = slide.getShapes().size();
        // the insert popup's Text box item: an empty box on the slide, selected and open for typing
        activity.getAction(R.id.show_action_insert_object_spopup).action(null);
        activity.getAction(R.id.show_action_insert_textbox).onClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(count + 1, slide.getShapes().size());
        IShape box = slide.getShapes().get(count);
        assertEquals(202, box.getShapeType());
        assertTrue(activity.getStateManager().getSelectableRootView() instanceof com.fendavio.office.dislikeshow.text.EditableRootView);
        // the autoshape gallery's fourth cell hands the action its value, a rectangle (type 1)
        activity.getActionPerformer().performActionWithExtras(activity, R.id.show_action_insert_autoshape,
                new Intent().putExtra("selectedGridItem", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(count + 2, slide.getShapes().size());
        assertEquals(1, slide.getShapes().get(count + 1).getShapeType());
    }
}
