/*
 * Covers the read-only binary layer under document loading: streams copied into a session's work
 * directory, zip archives opened from files or from bytes, and per-file locks held by document
 * holders. The session helper fills in DocumentSession's abstract parts so that work files go to a
 * folder the test owns. Clearing them deletes that folder, so closing can be checked by the folder
 * disappearing. Each test gets a fresh TemporaryFolder, so no files carry over.
 */
package com.seltatec.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.common.api.Document;
import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.documentloader.DocumentLoader;
import com.tf.io.FileCheck;
import com.tf.io.FileLocker;
import com.tf.io.ZipArchive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentSessionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A session over a file of the folder, its work files under sessionDir. */
    private DocumentSession session(final File source, final File sessionDir) {
        // openBinary reads the named path from disk, and sub-sessions come back null because no
        // test here asks for one.
        return new DocumentSession(source.getPath()) {
            @Override
            protected RoBinary openBinary(String name) {
                return RoBinary.fromPath(name);
            }

            @Override
            public DocumentSession createSubSession(String name) {
                return null;
            }

            @Override
            public void clearTemporaryFiles() {
                // Deletes the whole session directory. The first test expects close to reach this,
                // since the directory is gone afterwards.
                deleteFiles(getSessionDir());
            }

            @Override
            public String getSessionDir() {
                return sessionDir.getPath();
            }
        };
    }

    /**
     * Builds a one-entry zip in memory. close writes the central directory, without which the
     * bytes could not be opened as an archive.
     */
    private static byte[] zip(String name, byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void streamIsCopiedIntoTheSessionAndRemovedOnClose() throws IOException {
        File sessionDir = new File(folder.getRoot(), "session");
        DocumentSession session = session(folder.newFile("doc.xlsx"), sessionDir);
        session.open();

        // The 9-byte stream is copied to a file with the .tmp suffix under the session directory,
        // giving a file-backed binary.
        RoBinary binary = RoBinary.create(new ByteArrayInputStream("hello zip".getBytes("UTF-8")), session, ".tmp");
        assertTrue(binary instanceof FileRoBinary);
        assertTrue(((FileRoBinary) binary).srcFile.getPath().startsWith(sessionDir.getPath()));
        assertEquals(9, binary.getSize());
        // Offsets are 0-based: in "hello zip" index 6 is 'z'.
        assertEquals('z', binary.byteAt(6));
        // Asking for 100 bytes from offset 6 returns only the 3 that remain, not an error or
        // padding.
        assertArrayEquals("zip".getBytes("UTF-8"), binary.getBytes(6, 100));

        session.close();
        // Closing the session removes its directory along with the copied file in it.
        assertFalse(sessionDir.exists());
    }

    @Test
    public void zipEntriesAreFoundInFilesAndInMemory() throws IOException {
        // A single zip is opened once from a file and once from memory, to show that both binary
        // kinds give the same entry lookups.
        byte[] data = zip("[Content_Types].xml", "<Types/>".getBytes("UTF-8"));
        File file = folder.newFile("a.docx");
        Files.write(file.toPath(), data);

        ZipArchive onDisk = ZipArchive.open(RoBinary.fromFile(file));
        assertTrue(onDisk.hasEntry("[Content_Types].xml"));
        assertFalse(onDisk.hasEntry("_rels/.rels"));

        ZipArchive inMemory = ZipArchive.open(RoBinary.fromBytes(data));
        assertTrue(inMemory.hasEntry("[Content_Types].xml"));
        // The entry stream yields the entry's uncompressed bytes, so its first byte is the '<'
        // that opens the stored text.
        assertEquals('<', inMemory.getEntryStream("[Content_Types].xml").read());
    }

    @Test(expected = IOException.class)
    public void notAZipIsRefused() throws IOException {
        // Three bytes are too short for any zip structure, so open must throw IOException.
        ZipArchive.open(RoBinary.fromBytes(new byte[] {1, 2, 3}));
    }

    /**
     * Every method returns fixed values, so two holders differ only as objects. The lock test
     * still expects them to be treated as different owners.
     */
    private static DocumentHolder holder() {
        return new DocumentHolder() {
            public Document getDocument() { return null; }
            public DocumentLoader getDocumentLoader() { return null; }
            public List getCommonActions() { return null; }
            public boolean isModified() { return false; }
            public android.graphics.Bitmap getThumbnail(int w, int h) { return null; }
            public int getType() { return 1; }
        };
    }

    @Test
    public void aLockedFileIsRefusedToAnotherHolderUntilUnlocked() throws IOException {
        FileCheck file = new FileCheck(folder.newFile("book.xls").getPath());
        DocumentHolder first = holder();
        DocumentHolder second = holder();

        // Locking again by the same holder succeeds, so a holder can re-lock its own file, while
        // another holder is refused.
        assertTrue(FileLocker.lock(first, file));
        assertTrue(FileLocker.lock(first, file));
        assertFalse(FileLocker.lock(second, file));
        // An unlock by a holder that does not own the lock has no effect: the second holder is
        // still refused until the first one unlocks.
        FileLocker.unlock(second, file.getPath());
        assertFalse(FileLocker.lock(second, file));
        FileLocker.unlock(first, file.getPath());
        assertTrue(FileLocker.lock(second, file));
    }
}
