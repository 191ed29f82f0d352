/*
 * Checks that a password-protected package is recognised, opens only with its password and
 * decrypts back to a readable zip. A one-entry zip is built in memory and encrypted with Apache
 * POI's standard mode into an OLE2 file system. It is then handed, with a throwaway session, to
 * PasswordCryptoFilter, and the same zip unencrypted serves as the negative case.
 */
package com.tf.common.filter.crypto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.io.ZipArchive;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PasswordCryptoFilterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anEncryptedPackageOpensWithItsPasswordOnly() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The zip's central directory is written when the stream closes, so the bytes are taken
        // only after this block ends.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("[Content_Types].xml"));
            out.write("<Types/>".getBytes("UTF-8"));
        }
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            Encryptor encryptor = new EncryptionInfo(EncryptionMode.standard).getEncryptor();
            encryptor.confirmPassword("secret");
            // Closing this stream is what stores the encrypted package in fs, so it must end
            // before writeFilesystem.
            try (OutputStream os = encryptor.getDataStream(fs)) {
                os.write(zip.toByteArray());
            }
            fs.writeFilesystem(encrypted);
        }
        final String dir = folder.newFolder("session").getPath();
        // The session only has to supply a working directory for temporary files.
        DocumentSession session = new DocumentSession("file:///a.pptx") {
            protected RoBinary openBinary(String name) { return null; }
            public DocumentSession createSubSession(String name) { return null; }
            public void clearTemporaryFiles() { deleteFiles(dir); }
            public String getSessionDir() { return dir; }
        };

        CryptoFilter filter = new PasswordCryptoFilter(RoBinary.fromBytes(encrypted.toByteArray()), session);

        assertTrue(filter.isSupported());
        assertFalse(filter.hasOption(2));
        assertFalse(filter.verifyPassword("wrong"));
        // The wrong password is tried first, so this success shows that a failed attempt leaves
        // the filter usable; decrypt then runs after a correct verification.
        assertTrue(filter.verifyPassword("secret"));
        assertTrue(ZipArchive.open(filter.decrypt()).hasEntry("[Content_Types].xml"));
        // A plain zip has no encryption container, so the filter refuses it.
        assertFalse(new PasswordCryptoFilter(RoBinary.fromBytes(zip.toByteArray()), session).isSupported());
    }
}
