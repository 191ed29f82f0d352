/*
 * Covers the two kinds of context: a per-screen store of keyed values that actions put, read and
 * drop, and a per-document DocumentContext that lasts until it is removed.
 */
package com.tf.common.framework.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContextManagerTest {

    @Test
    public void aFileCreationPutByAnActionIsReadAndDroppedThroughTheScreensContext() {
        Object screen = new Object();
        // The screen must be initialised before getInstance hands out its store.
        ContextManager.initialize(screen);
        ContextManager.getInstance(screen).put("action.save.file_creation", new ContextValue(Integer.valueOf(2)));

        assertEquals(2, ContextManager.getActivityContext(screen).getInt("action.save.file_creation"));
        ContextManager.getDispatcher(screen).dispatch("action.save.file_creation");
        // Dispatching the key removes it, and a missing int reads back as -1.
        assertEquals(-1, ContextManager.get(screen).getInt("action.save.file_creation"));
        // An uninitialised object still yields a store, whose missing boolean reads false.
        assertFalse(ContextManager.getInstance(new Object()).getBoolean("action.save.exit"));
    }

    @Test
    public void eachDocumentHasOneContextUntilRemoved() {
        Object document = new Object();
        DocumentContext context = DocumentContext.getContext(document);
        context.setFilePath("/sdcard/Report.docx");
        context.setModified(true);

        assertSame(context, DocumentContext.forDocument(document));
        // The name is the file name without its folder or extension.
        assertEquals("Report", context.getDocumentName());
        assertTrue(context.isFilePathAvailable());
        context.setSourceUri("content://mail/1");
        // Once a source URI is set, the file path no longer counts as available.
        assertFalse(context.isFilePathAvailable());
        context.finishExport();
        assertFalse(context.isUpdated());

        DocumentContext.removeContext(document);
        // After removal, getContext builds a fresh context.
        assertNotSame(context, DocumentContext.getContext(document));
    }
}
