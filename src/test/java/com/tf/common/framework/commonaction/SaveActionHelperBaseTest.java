/*
 * Exercises SaveActionHelperBase's save paths with its hooks stubbed out and a delegator that only
 * records where it would write. A save-as moves the document's context to the new path and clears
 * its modified flag. A refused lock stops the save with an error code, and a document without a
 * path goes to the path request instead of being written. The static written list is the shared
 * record that the delegator fills and the tests read.
 */
package com.tf.common.framework.commonaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.common.api.Document;
import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoader;
import com.tf.io.FileCheck;
import com.seltatec.document.DocumentModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SaveActionHelperBaseTest {

    /**
     * It is static because the delegator is a static class with no link to the test instance, so
     * each test clears it before use.
     */
    static final List<String> written = new ArrayList<String>();

    /** The delegator that CommonActionType would name, writing nothing but its call. */
    public static class Delegator extends SaveActionDelegator {
        public String getSaveDirectory() { return "/sdcard/Documents/"; }
        public String getDefaultFileName(DocumentHolder holder, DocumentContext context) { return "Untitled"; }
        /**
         * Records dir and path joined directly, so the directory must end in a separator; it
         * returns a successful model for the request.
         */
        public DocumentModel createSaveResult(DocumentHolder holder, int req, String dir, String path, boolean isInternalForm, boolean saveAs) {
            written.add(dir + path);
            return new DocumentModel(true, holder.getDocument(), req, 0, dir, path, saveAs, null);
        }
    }

    private final Document document = new Document() {};

    private final DocumentHolder holder = new DocumentHolder() {
        public Document getDocument() { return document; }
        public DocumentLoader getDocumentLoader() { return null; }
        public List getCommonActions() { return null; }
        public boolean isModified() { return false; }
        public android.graphics.Bitmap getThumbnail(int w, int h) { return null; }
        public int getType() { return 3; }
    };

    private SaveActionHelperBase helper(final boolean lockGiven) {
        return new SaveActionHelperBase() {
            // Always returns a fresh Delegator, whatever the type.
            public synchronized SaveActionDelegator getActionDelegator(int type) { return new Delegator(); }
            protected FileCheck applyDrmFile(DocumentHolder holder, DocumentContext context, FileCheck fileCheck) { return fileCheck; }
            // lockGiven is the only thing that varies between helpers; the DRM hook returns the
            // check unchanged, and the splash, title and applet hooks do nothing.
            protected boolean lock(DocumentHolder holder, FileCheck fileCheck) { return lockGiven; }
            protected void notifyToApplet(DocumentHolder holder, DocumentModel document) { }
            protected void releaseLock(DocumentHolder holder, FileCheck fileCheck) { }
            // Returning null acts as a cancelled path request.
            protected String[] requestFilePath(DocumentHolder holder, DocumentContext context, String lastSaveDirPath) { return null; }
            protected void showSplash(DocumentHolder holder, String msg, String tag, int mode, boolean isUpdatable, boolean isParent) { }
            protected void hideSplash(DocumentHolder holder, String msg, String tag, int contentType, boolean isAnimation, boolean isExternalApplication) { }
            protected void updateWindowTitle(DocumentHolder holder, String title) { }
        };
    }

    @Test
    public void savingUnderANewNameMovesTheDocumentThere() {
        written.clear();
        DocumentContext context = DocumentContext.getContext(document);
        context.setFilePath("/cache/mail/Report.pptx");
        context.setModified(true);

        // The path array is the directory then the file name; the document still sits at a cache
        // path, and "Report" is the name shown.
        DocumentModel result = helper(true).saveAsDocument(holder, new String[] {"/sdcard/Documents/", "Report.pptx"}, "Report", -1, false, false);

        assertTrue(result.success);
        assertEquals("[/sdcard/Documents/Report.pptx]", written.toString());
        // After the save, the context's saved path is the new location rather than the cache path
        // it started from.
        assertEquals("/sdcard/Documents/Report.pptx", context.getSavedFilePath());
        assertFalse(context.isModified());
    }

    @Test
    public void aFileLockedElsewhereIsNotWrittenAndANewDocumentAsksForAPath() {
        written.clear();
        DocumentContext context = DocumentContext.getContext(document);
        context.setFilePath("/sdcard/Plan.pptx");

        // A refused lock gives error 1005, and the delegator is never called.
        assertEquals(1005, helper(false).saveDocument(holder, context, false).errorCode);
        // Without a file path the save must ask for one; since the request returns null, the
        // result is marked handled and nothing is written.
        context.setFilePath(null);
        DocumentModel asked = helper(true).saveDocument(holder, context, false);
        assertTrue(asked.errorHandled);
        assertTrue(written.isEmpty());
    }
}
