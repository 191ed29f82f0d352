/*
 * Shows DocumentLoaderDelegate carrying filter hints built from the document's binary into the
 * document context, where the filter reads them during loadDocument. The stub filter succeeds only
 * when it finds the exact hint that createFilterHints built, so the load's success is the whole
 * proof.
 */
package com.tf.common.framework.documentloader;

import static org.junit.Assert.assertEquals;

import com.tf.common.api.Document;
import com.tf.common.framework.context.DocumentContext;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.util.List;

import org.junit.Test;

public class DocumentLoaderDelegateTest {

    @Test
    public void theFilterHintsOfTheBinaryReachTheFilterThroughTheContext() {
        // Seven bytes, which is the size that ends up in the hint.
        final RoBinary binary = RoBinary.fromBytes("a;b\n1;2".getBytes());
        DocumentLoader loader = new DocumentLoaderDelegate() {
            public int getFileType() { return 201; }
            public int getFilterType(String path, RoBinary bin, DocumentSession session) { return 212; }
            public FilterHints createFilterHints(RoBinary bin, int type) {
                FilterHints hints = new FilterHints();
                // For filter type 212 and this binary, the value is "212:7".
                hints.values.put("text import hint", type + ":" + bin.getSize());
                return hints;
            }
            public DocumentLoadResult loadDocument(Document doc, String path, int type) {
                // The hint is read from the context rather than passed in, so it must be stored
                // there before loadDocument runs.
                Object hint = DocumentContext.getContext(doc).getFilterHints().get("text import hint");
                return new DocumentLoadResult("212:7".equals(hint), doc, type, 0, null);
            }
            public DocumentLoadResult createCompletedResult(Document doc, int type) { return new DocumentLoadResult(true, doc, 201, 0, null); }
            public String getPath(String path) { return path; }
            public List getFilters() { return null; }
            public List getExtraFilters() { return null; }
            public Document createDocument() { return new Document() {}; }
        };
        Document doc = loader.createDocument();
        // The session gives the document a source that opens the same binary.
        DocumentContext.getContext(doc).setSession(new DocumentSession("book.csv") {
            protected RoBinary openBinary(String name) { return binary; }
            public DocumentSession createSubSession(String name) { return null; }
            public void clearTemporaryFiles() { }
            public String getSessionDir() { return null; }
        });

        // getDocumentType reports the delegate's file type, 201.
        assertEquals(201, loader.getDocumentType());
        assertEquals(true, loader.load(doc, "book.csv", loader.getFileType("book.csv", binary, null)).success);
    }
}
