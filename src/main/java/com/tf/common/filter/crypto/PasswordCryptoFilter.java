/*
 * The constructor reads the binary once as an OLE file system and, for an XML package, also builds
 * the Decryptor from its EncryptionInfo. If either step fails, the filter reports itself as
 * unsupported. For an XML package the password is checked by the Decryptor and decrypt copies the
 * plain package into the session. For a .ppt the password is checked by opening a reader, and it
 * is left set for the thread so that the later read can decrypt.
 */
package com.tf.common.filter.crypto;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.io.StreamUtils;

import org.apache.poi.hslf.exceptions.EncryptedPowerPointFileException;
import org.apache.poi.hslf.usermodel.HSLFSlideShowImpl;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

/**
 * Password protection, through Apache POI: an encrypted Office Open XML file (an OLE file holding
 * EncryptionInfo and EncryptedPackage) is decrypted into a zip of the session; a binary
 * presentation (.ppt) is decrypted by its reader as it reads, with the password checked here.
 */
public class PasswordCryptoFilter extends CryptoFilter {

    private final DocumentSession session;
    private final RoBinary binary;
    private final boolean binaryFormat;
    private POIFSFileSystem fileSystem;
    private Decryptor decryptor;

    public PasswordCryptoFilter(RoBinary binary, DocumentSession session) {
        this(binary, session, false);
    }

    public PasswordCryptoFilter(RoBinary binary, DocumentSession session, boolean binaryFormat) {
        this.session = session;
        this.binary = binary;
        this.binaryFormat = binaryFormat;
        // Any failure here (bytes that are not an OLE file, no EncryptionInfo) nulls both fields,
        // so isSupported answers false. The stream is always closed.
        InputStream in = binary.createInputStream();
        try {
            fileSystem = new POIFSFileSystem(in);
            if (!binaryFormat) {
                decryptor = Decryptor.getInstance(new EncryptionInfo(fileSystem));
            }
        } catch (Exception e) {
            fileSystem = null;
            decryptor = null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    @Override
    public boolean isSupported() {
        // A .ppt needs only the file system, because it has no Decryptor; an XML package needs the
        // Decryptor.
        return binaryFormat ? fileSystem != null : decryptor != null;
    }

    @Override
    public boolean verifyPassword(String password) {
        // Reading a null password or an unsupported binary is never tried.
        if (password == null || !isSupported()) {
            return false;
        }
        if (!binaryFormat) {
            try {
                return decryptor.verifyPassword(password);
            } catch (GeneralSecurityException e) {
                return false;
            }
        }
        // The reader of this thread decrypts with the password set here.
        Biff8EncryptionKey.setCurrentUserPassword(password);
        try {
            // Each check reads its own copy: the reader closes the file system that it is given.
            InputStream in = binary.createInputStream();
            try {
                // A wrong password makes the reader throw EncryptedPowerPointFileException.
                // Building it and closing it again only proves that the password opens the file.
                new HSLFSlideShowImpl(new POIFSFileSystem(in)).close();
            } finally {
                StreamUtils.closeQuietly(in);
            }
            // On success the password stays set for this thread, for the reader that later reads
            // the document.
            return true;
        } catch (EncryptedPowerPointFileException e) {
            // The password is cleared on every failure, so later reads on this thread are not
            // tried with a rejected one.
            Biff8EncryptionKey.setCurrentUserPassword(null);
            return false;
        } catch (Exception e) {
            Biff8EncryptionKey.setCurrentUserPassword(null);
            return false;
        }
    }

    @Override
    public boolean hasOption(int option) {
        // Only a .ppt is decrypted by its own reader.
        return option == 2 && binaryFormat;
    }

    @Override
    public RoBinary decrypt() throws IOException {
        // A .ppt never has a Decryptor, so it always ends here.
        if (decryptor == null) {
            throw new IOException("not an encrypted package");
        }
        try {
            // Reads the EncryptedPackage stream through the verified Decryptor, and the plain
            // bytes are copied into a new session binary ending in .zip. The source stream is
            // closed even if the copy fails.
            InputStream plain = decryptor.getDataStream(fileSystem);
            try {
                return RoBinary.create(plain, session, ".zip");
            } finally {
                plain.close();
            }
        } catch (GeneralSecurityException e) {
            // A security failure is passed on as an IOException, the only checked type that
            // callers must handle.
            throw new IOException(e);
        }
    }
}
