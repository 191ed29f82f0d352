package com.tf.thinkdroid.write.ni.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tf.thinkdroid.write.ni.editor.WriteBufferedBitmapEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The word processor editor's objects and popups, each on a document made for it and opened from the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WriteEditorObjectsTest {

    @Before
    public void firstDocumentOfTheProcess() throws Exception {
        new WriteViewerTest().firstDocumentOfTheProcess();
    }

    /** The popup shown by the object's own tab button, laid out: its tab of the given id picked as a finger does. */
    static com.tf.thinkdroid.spopup.v2.BasePopupView pickTab(com.tf.thinkdroid.spopup.v2.BasePopupView popup, int tabId) {
        ((android.view.ViewGroup) popup.findItem(tabId).getView()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /**
     * The table context menu's Rows and columns (8888161) shows the table popup; on its Rows and
     * columns tab (8887999) the Insert row's Below button (8888205) adds a row.
     */
    @Test
    public void theTablePopupsRowButtonAddsARow() throws Exception {
        WriteBufferedBitmapEditorActivity editor = WriteEditorTest.edit(WriteViewerTest.docx("table-popup.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        int docId = editor.getDocId();
        engine.setRange(docId, 0, 0);
        WriteEditorTest.format(editor, 8888159, new int[]{2, 2});
        WriteEditorTest.format(editor, 8888161, null);
        com.tf.thinkdroid.spopup.v2.BasePopupView popup = pickTab(((com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor
                .getWriteUIManager()).getSPopupHandler().getTablePropertiesSopUp().getSPopUp(), 8887999);
        View below = popup.findItem(8888205).getView();
        assertTrue("the button is shown", below.isShown());
        assertTrue(engine.canInsertRows(docId, 3));
        below.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("three rows", !engine.canInsertRows(docId, 3) && engine.canInsertRows(docId, 4));
    }

    /**
     * The object popup's table tab (8888194, its property button 8888239 with the caret in a
     * table): its Table style (8888192) opens the style grid, whose pick (8888193) the table keeps,
     * and writes to .docx.
     */
    @Test
    public void picksATableStyleFromTheGrid() throws Exception {
        WriteBufferedBitmapEditorActivity editor = WriteEditorTest.edit(WriteViewerTest.docx("table-style.docx", 3));
        com.tf.thinkdroid.write.ni.WriteInterface engine = editor.getWriteInterface();
        engine.setRange(editor.getDocId(), 0, 0);
        WriteEditorTest.format(editor, 8888159, new int[]{2, 2});
        WriteEditorTest.format(editor, 8888239, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager ui = (com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager) editor.getWriteUIManager();
        pickTab(ui.getSPopupHandler().getObjectPropertiesSopUp().getSPopUp(), 8888194).findItem(8888192).getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView grid = (android.widget.GridView) ui.getSPopupManager()
                .getDepthContent(ui.getSPopupDepthViewId(8888193)).findItem(8888193).getView();
        assertTrue("the style grid is shown", grid.isShown());
        grid.performItemClick(null, 9, 9);
        shadowOf(Looper.getMainLooper()).idle();

        com.tf.thinkdroid.write.ni.ui.TableFormatStatus status = new com.tf.thinkdroid.write.ni.ui.TableFormatStatus();
        engine.getTableFormatStatus(editor.getDocId(), status);
        assertEquals("Light Grid", status.mTableStyle);
        try (org.apache.poi.xwpf.usermodel.XWPFDocument saved = WriteEditorTest.savedAsDocx(editor, "table-style-saved.docx")) {
            assertEquals("Light Grid", saved.getTables().get(0).getStyleID());
        }
    }
}
