/*
 * Reads a zip binary's entries behind one package-private interface, and open chooses the
 * implementation by the kind of binary. For a file-backed binary, the local implementation keeps a
 * ZipFile open on that file. It reads entries from it on demand, either as streams or copied into
 * memory. The ZipFile stays open until close.
 */
package com.tf.io;

import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The entries of a zip binary: a local file is read in place, other binaries once into memory. */
abstract class CachedZipFile {

    static CachedZipFile open(RoBinary binary) throws IOException {
        // Only a FileRoBinary has a file that ZipFile can open directly.
        if (binary instanceof FileRoBinary) {
            return new CachedZipFileImpl4LocalFile(((FileRoBinary) binary).srcFile);
        }
        return new RoBinaryZipFile(binary);
    }

    abstract String getComment();

    abstract ArrayList getEntryNames();

    abstract RoBinary getEntry(String name);

    abstract InputStream openEntryStream(String entryName);

    abstract boolean hasEntry(String entryName);

    abstract void close();

    private static final class CachedZipFileImpl4LocalFile extends CachedZipFile {
        private final ZipFile zip;

        CachedZipFileImpl4LocalFile(java.io.File file) throws IOException {
            this.zip = new ZipFile(file);
        }

        @Override
        String getComment() {
            return zip.getComment();
        }

        @Override
        ArrayList getEntryNames() {
            ArrayList names = new ArrayList();
            // Names come in the zip's own order, and directory entries are included.
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                names.add(e.nextElement().getName());
            }
            return names;
        }

        @Override
        RoBinary getEntry(String name) {
            // Null when the name is not in the zip.
            InputStream in = openEntryStream(name);
            if (in == null) {
                return null;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                StreamUtils.copy(in, out);
                return RoBinary.fromBytes(out.toByteArray());
            } catch (IOException e) {
                // Read failures surface unchecked, so callers get no IOException from this method.
                throw new IllegalStateException(e);
            } finally {
                // The entry stream is closed on every path, after success or failure.
                StreamUtils.closeQuietly(in);
            }
        }

        @Override
        InputStream openEntryStream(String entryName) {
            ZipEntry entry = zip.getEntry(entryName);
            try {
                // The caller owns the returned stream and must close it.
                return entry == null ? null : zip.getInputStream(entry);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        boolean hasEntry(String entryName) {
            return zip.getEntry(entryName) != null;
        }

        @Override
        void close() {
            StreamUtils.closeQuietly(zip);
        }
    }
}
