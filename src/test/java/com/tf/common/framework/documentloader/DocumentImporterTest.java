/*
 * Runs DocumentImporter over a stub loader that records its calls. This shows how a file on disk
 * is read, typed from its bytes, loaded into a document the loader creates, and described in that
 * document's context. A single listener records the start and end around each attempt.
 */
package com.tf.common.framework.documentloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.tf.common.api.Document;
import com.tf.common.framework.context.DocumentContext;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentImporterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> steps = new ArrayList<String>();

    /** A loader of text documents: the file type is its first byte. */
    private DocumentLoader loader() {
        final DocumentLoadListener listener = new DocumentLoadListener() {
            public void loadStart(Document doc) { steps.add("start"); }
            public void loadEnd(Document model) { steps.add("end"); }
        };
        return new DocumentLoader() {
            public int getDocumentType() { return 2; }
            // The file type is the first byte, so the bytes {7, 1, 2} load as type 7.
            public int getFileType(String file, RoBinary binary, DocumentSession session) { return binary.byteAt(0); }
            public DocumentLoadResult load(Document doc, int filetype) { return new DocumentLoadResult(true, doc, filetype, 0, null); }
            public DocumentLoadResult load(Document doc, String file, int filetype) {
                steps.add("load " + new File(file).getName() + " as " + filetype);
                return new DocumentLoadResult(true, doc, filetype, 0, null);
            }
            public DocumentLoadTask createLoadTask(RoBinary binary, int filetype) { return null; }
            public String resolvePath(String path) { return path; }
            public Document createDocument() { return new Document() {}; }
            // The one listener sits in both lists, yet each run records a single start and end.
            public List getImportListeners() { return Collections.singletonList(listener); }
            public List getLoadListeners() { return Collections.singletonList(listener); }
        };
    }

    @Test
    public void aFileIsReadThroughItsSessionAndLoadedIntoANewDocument() throws Exception {
        File file = folder.newFile("Notes.txt");
        Files.write(file.toPath(), new byte[] {7, 1, 2});
        DocumentLoader loader = loader();

        // The arguments after the path are null, the display name, false, an empty string and
        // null; only the display name is checked below.
        DocumentLoadResult result = DocumentImporterFactory.getImporter(RuntimeEnvironment.getApplication())
                .importDocument(loader, file.getPath(), null, "My notes", false, "", null);

        assertTrue(result.success);
        assertEquals("[start, load Notes.txt as 7, end]", steps.toString());
        DocumentContext context = DocumentContext.getContext(result.document);
        assertEquals(file.getPath(), context.getFilePath());
        // The display name given to the importer replaces the file's own name.
        assertEquals("My notes", context.getDocumentName());
        assertEquals(7, context.getFileType());
        // Importing registers this loader as the shared instance.
        assertSame(loader, DocumentLoader.getInstance());
    }

    @Test
    public void aMissingFileEndsInAFailedLoad() {
        DocumentLoadResult result = DocumentImporterFactory.getImporter(RuntimeEnvironment.getApplication())
                .importDocument(loader(), new File(folder.getRoot(), "gone.txt").getPath(), null, null, false, "", null);

        assertFalse(result.success);
        assertEquals(1007, result.resultCode);
        // The load call is skipped, but the listeners still bracket the attempt and the failure
        // code is 1007.
        assertEquals("[start, end]", steps.toString());
    }
}
