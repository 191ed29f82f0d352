package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.estrong.office.document.editor.global.R;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;

import android.content.DialogInterface;
import android.widget.EditText;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.util.ShapeFinder;
import com.tf.thinkdroid.common.dialog.HyperlinkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void drawsAShapeThatIsRecognised() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Slide slide = activity.getCurrentSlide();
        int count = slide.getShapes().size();
        // the scribble pad's screen: a stroke drawn there and OK put it on the slide as ink
        run(activity, R.id.show_action_insert_shape_from_scribble_pad);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        android.app.Activity scribble = org.robolectric.Robolectric.buildActivity(com.tf.thinkdroid.scribblepad.ScribblePadActivity.class, new Intent(asked.intent)).setup().get();
        ShowShapeEditTest.touch(((android.view.ViewGroup) scribble.findViewById(android.R.id.content)).getChildAt(0), 10, 10, 60, 60, 110, 110, 160, 60);
        shadowOf(scribble).clickMenuItem(1);
        shadowOf(activity).receiveResult(asked.intent, shadowOf(scribble).getResultCode(), shadowOf(scribble).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(count + 1, slide.getShapes().size());
        assertTrue(slide.getShapes().get(count).isInkType());
        count++;
        run(activity, R.id.show_action_insert_shape_with_direct_drawing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((com.fendavio.office.dislikeshow.action.DirectDrawAction) activity.getAction(R.id.show_action_insert_shape_with_direct_drawing)).detectShapeAction();
        android.view.ViewGroup frame = (android.view.ViewGroup) activity.findViewById(R.id.show_ui_slide);
        android.view.View pad = frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(pad instanceof com.tf.thinkdroid.recognize.RecognizeView);
        // shape detection switched on, a box drawn by hand is taken for a rectangle on the slide
        ShowShapeEditTest.touch(pad, 100, 100, 150, 101, 200, 100, 201, 150, 200, 200, 150, 199, 100, 200, 99, 150, 100, 102);
        assertEquals(count + 1, slide.getShapes().size());
        assertEquals(1, slide.getShapes().get(count).getShapeType());
        run(activity, R.id.show_action_edit_directdraw_exit);
        assertEquals(count + 1, slide.getShapes().size());
    }

    private static void run(ShowEditorActivity activity, int id) {
        activity.getAction(id).action(new com.tf.thinkdroid.common.app.ActionExtras());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the address into the hyperlink dialog that the action opened, and presses its OK. */
    private static void link(ShowEditorActivity activity, String url) {
        run(activity, R.id.show_action_edit_text_hyperlink);
        HyperlinkDialog dialog = (HyperlinkDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hyperlink_url_text)).setText(url);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The address of the link on the shape's text at the offset, or null. */
    private static String linkAt(ShowEditorActivity activity, IShape shape, int offset) {
        int id = ParagraphAttributes.getHyperlinkId(ShapeFinder.getTextDocument(shape).getCharacterElement(offset).getAttributes());
        if (id == -1) {
            return null;
        }
        ShowDoc doc = activity.getController().getDocumentHolder().owner.document;
        return ((ExternalHyperlinkObject) doc.getExternalObject(id)).getUri().toString();
    }

    @Test
    public void addsEditsAndRemovesHyperlinkOnShapeText() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowShapeEditTest.makeShapes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        IShape box = activity.getCurrentSlide().getShapes().get(0);
        ShowShapeEditTest.editText(activity);
        run(activity, R.id.show_action_text_select_all);
        link(activity, "http://example.com/a");
        assertEquals("http://example.com/a", linkAt(activity, box, 2));
        // opened again on the linked text, the dialog shows its address to change
        run(activity, R.id.show_action_text_select_all);
        link(activity, "http://example.com/b");
        assertEquals("http://example.com/b", linkAt(activity, box, 2));
        run(activity, R.id.show_action_text_select_all);
        run(activity, R.id.show_action_edit_text_delete_hyperlink);
        assertNull(linkAt(activity, box, 2));
    }
}
