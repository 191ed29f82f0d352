package com.tf.thinkdroid.write.ni.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.tf.thinkdroid.write.ni.editor.WriteBufferedBitmapEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The word processor editor's jobs, each on a document made for it and opened from the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WriteEditorTest {

    @Before
    public void firstDocumentOfTheProcess() throws Exception {
        new WriteViewerTest().firstDocumentOfTheProcess();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the file in the viewer and switches to the editor from its menu (9999070). */
    static WriteBufferedBitmapEditorActivity edit(File file) throws Exception {
        WriteViewerActivity viewer = WriteViewerTest.open(file);
        viewer.getWriteActionManager().performAction(9999070);
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, started.getAction());
        assertEquals(Uri.fromFile(file), started.getData());
        assertTrue("the viewer makes way for the editor", viewer.isFinishing());
        started.setClassName(viewer, WriteBufferedBitmapEditorActivity.class.getName());
        new WriteViewerTest().firstDocumentOfTheProcess();
        WriteBufferedBitmapEditorActivity editor = Robolectric.buildActivity(WriteBufferedBitmapEditorActivity.class, started)
                .setup().visible().get();
        for (int i = 0; i < 100 && (editor.getWriteView().getVisibility() != View.VISIBLE || editor.getTotalPageCount() == 0); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        idle();
        return editor;
    }

    @Test
    public void theEditorOpensFromTheViewerOnTheSameDocument() throws Exception {
        File file = WriteViewerTest.docx("edit.docx", 80);
        WriteBufferedBitmapEditorActivity editor = edit(file);

        assertTrue(editor.isEditor());
        assertEquals(View.VISIBLE, editor.getWriteView().getVisibility());
        assertTrue("several pages", editor.getTotalPageCount() > 1);
        assertEquals("Paragraph 1", editor.getWriteInterface().getText(editor.getDocId(), 0, 11));
        assertTrue("its text is drawn", WriteViewerTest.hasText(shown(editor), 0, editor.getWriteView().getHeight()));
    }

    static android.graphics.Bitmap shown(AbstractWriteActivity activity) {
        View view = activity.getWriteView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
