/*
 * Drives BaseActionHelper.documentLoaded through its hooks, each stubbed either to record a step
 * or to lock, refuse DRM or build a message on demand. The recorded steps show the order a good
 * load takes: lock the file, set the title, open the view. They also show that a failed load or a
 * DRM refusal is reported and stops there, and the lock result decides whether the document's
 * context ends writable or read-only.
 */
package com.tf.common.framework.commonaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.common.api.Document;
import com.tf.common.api.DocumentHolder;
import com.tf.common.drm.DRMException;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoadResult;
import com.tf.common.framework.documentloader.DocumentLoader;
import com.tf.io.FileCheck;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BaseActionHelperTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> steps = new ArrayList<String>();

    /**
     * lockGiven is what acquireFileLock answers, and drmRefuses makes checkDrm throw DRMException.
     */
    private BaseActionHelper helper(final boolean lockGiven, final boolean drmRefuses) {
        DocumentHolder holder = new DocumentHolder() {
            public Document getDocument() { return null; }
            public DocumentLoader getDocumentLoader() { return null; }
            public List getCommonActions() { return null; }
            public boolean isModified() { return false; }
            public android.graphics.Bitmap getThumbnail(int w, int h) { return null; }
            public int getType() { return 2; }
        };
        return new BaseActionHelper(holder) {
            protected void updateWindowTitle(String title) { steps.add("title " + title); }
            protected void checkDrm(DocumentLoadResult loadResult) {
                if (drmRefuses) {
                    throw new DRMException("no rights");
                }
            }
            // The message carries the result code and the requested name, so the assertions can
            // tell which failure was reported.
            protected String getLoadErrorMessage(DocumentHolder holder, DocumentLoadResult loadResult, String requestedFileName) {
                return "error " + loadResult.resultCode + " " + requestedFileName;
            }
            protected void openDefaultView(DocumentHolder holder) { steps.add("view"); }
            protected void showLoadResult(DocumentHolder holder, DocumentLoadResult loadResult, String title, String msg) { steps.add("shown " + msg); }
            // Records the FileCheck's name, which the first test shows is the requested file name.
            protected boolean acquireFileLock(DocumentHolder holder, FileCheck fileCheck) { steps.add("lock " + fileCheck.getName()); return lockGiven; }
        };
    }

    @Test
    public void aLoadedDocumentIsLockedTitledAndShown() {
        Document document = new Document() {};
        DocumentContext.getContext(document).setFilePath("/sdcard/Plan.docx");

        helper(true, false).documentLoaded(new DocumentLoadResult(true, document, 2, 0, null), "Plan.docx");

        // The title is the name without its extension, and locking comes before both the title and
        // the view.
        assertEquals("[lock Plan.docx, title Plan, view]", steps.toString());
        assertTrue(DocumentContext.getContext(document).isWritable());
    }

    @Test
    public void aFileLockedElsewhereOpensReadOnly() {
        Document document = new Document() {};
        DocumentContext.getContext(document).setFilePath("/sdcard/Plan.docx");

        helper(false, false).documentLoaded(new DocumentLoadResult(true, document, 2, 0, null), "Plan.docx");

        // A refused lock still opens the document, but only read-only.
        assertTrue(DocumentContext.getContext(document).isReadOnly());
    }

    @Test
    public void aFailedOrRefusedLoadIsShownAndGoesNoFurther() {
        Document document = new Document() {};
        helper(true, false).documentLoaded(new DocumentLoadResult(false, document, 2, 1007, null), "Gone.docx");
        // This load succeeds but checkDrm throws, and the exception's message is what gets shown.
        helper(true, true).documentLoaded(new DocumentLoadResult(true, document, 2, 0, null), "Locked.docx");

        // Neither failure reaches the lock, title or view steps, since only the two shown entries
        // are recorded.
        assertEquals("[shown error 1007 Gone.docx, shown no rights]", steps.toString());
    }
}
