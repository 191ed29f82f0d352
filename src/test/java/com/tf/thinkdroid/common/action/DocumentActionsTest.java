/*
 * Runs two document actions on a bare ActionFrameWorkActivity under Robolectric.
 * NewDocumentAction, with its modified check and property writes stubbed, shows a chooser of
 * document types. The test picks the spreadsheet entry and expects an EDIT intent for a new
 * Spreadsheet1.xlsx, sent to an editor that the package manager was taught to know.
 * PreviewAttachAction hands the activity's starting intent back as an OK result. In both cases the
 * activity finishes.
 */
package com.tf.thinkdroid.common.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DocumentActionsTest {

    /** FileProvider keeps the roots of the first test's data folder; each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened by reflection and read with a null
        // instance.
        cache.setAccessible(true);
        ((Map) cache.get(null)).clear();
    }

    /**
     * Robolectric builds this activity by class, so it is a static nested class that needs no
     * outer instance.
     */
    public static class Editor extends ActionFrameWorkActivity {
    }

    static class NewDocument extends NewDocumentAction {
        NewDocument(ActionFrameWorkActivity activity) {
            super(activity, 1);
        }

        @Override
        public boolean isDocumentModified() {
            // Reports an unmodified document, and the test then finds the type chooser as the
            // latest dialog.
            return false;
        }

        @Override
        public void putProperty(int type) {
        }
    }

    @Test
    public void aNewSpreadsheetIsMadeAndOpenedForEditing() {
        Editor editor = Robolectric.buildActivity(Editor.class).setup().get();
        // The fake editor accepts EDIT for the xlsx MIME type, so resolving the new spreadsheet's
        // intent has a target.
        ComponentName spreadsheetEditor = new ComponentName(editor, "com.example.SheetEditor");
        IntentFilter filter = new IntentFilter(Intent.ACTION_EDIT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(spreadsheetEditor);
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(spreadsheetEditor, filter);

        new NewDocument(editor).action(new ActionExtras());
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chooser lists three types, and item 1 is the one that yields Spreadsheet1.xlsx
        // below.
        assertEquals(3, chooser.getListView().getCount());
        shadowOf(chooser).clickOnItem(1);
        // Idling the main looper runs the work posted by the click, which ends in starting the
        // editor.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, started.getAction());
        // The "newfile" extra tells the started editor that the document was just created.
        assertTrue(started.getBooleanExtra("newfile", false));
        assertTrue(started.getData().getPath().endsWith("Spreadsheet1.xlsx"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void previewAttachReturnsTheAttachment() {
        Intent attachment = new Intent(Intent.ACTION_VIEW);
        // The VIEW intent becomes the activity's own intent, and the action returns it as the
        // result.
        Editor editor = Robolectric.buildActivity(Editor.class, attachment).setup().get();
        new PreviewAttachAction(editor, 0).action(new ActionExtras());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(Intent.ACTION_VIEW, shadowOf(editor).getResultIntent().getAction());
        assertTrue(editor.isFinishing());
        // The action ID is the menu resource ID of the preview-attach command.
        assertEquals(R.id.common_action_preview_attach, new PreviewAttachAction(editor, 0).getActionID());
    }
}
