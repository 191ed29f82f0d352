package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.common.widget.FinderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The editor's document jobs: find and replace, save, export, send and share, properties and help. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowDocumentTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the slide's first shape. */
    static String text(com.tf.show.doc.Slide slide) throws Exception {
        com.tf.show.doc.text.DefaultStyledDocument text = ((com.tf.show.doc.drawingmodel.ShowClientTextbox) slide.getShapeList().getShape(0)
                .getOwnObjectProperty(com.tf.drawing.IShape.CLIENT_TEXTBOX)).textDoc;
        return text.getText(0, text.getLength()).trim();
    }

    @Test
    public void findsAndReplacesText() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        activity.getAction(R.id.show_action_findreplace).action(null);
        idle();
        FinderView finder = activity.getFinderView();
        assertEquals(View.VISIBLE, finder.getVisibility());
        finder.setFindKeywordText("Second");
        idle();
        finder.findViewById(R.id.findview_next_btn).performClick();
        idle();
        assertEquals(1, activity.getController().currentIndex);
        finder.replaceButton.performClick();
        finder.setReplaceKeywordText("Last");
        finder.replaceButton.performClick();
        idle();
        ShowDoc doc = activity.getController().getDocumentHolder().owner.document;
        assertEquals("Last slide", text(doc.getSlide(1)));
    }
}
