/*
 * Unpacks every file entry of a zip binary into memory in one pass, keyed by entry name.
 */
package com.tf.io;

import com.seltatec.io.RoBinary;
import com.seltatec.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class ZipEntryMap {

    private ZipEntryMap() {
    }

    /** Each file entry of the zip binary by name, its bytes unpacked. */
    static HashMap buildEntryMap(RoBinary binary) throws IOException {
        HashMap entries = new HashMap();
        InputStream in = binary.createInputStream();
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Directories have no bytes and are left out.
                if (entry.isDirectory()) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Copies only the current entry, because the zip stream ends each entry's data at
                // its end.
                StreamUtils.copy(zip, out);
                // A name seen twice keeps the later entry's bytes.
                entries.put(entry.getName(), RoBinary.fromBytes(out.toByteArray()));
            }
        } finally {
            // Closing the zip stream also closes the binary's input stream.
            StreamUtils.closeQuietly(zip);
        }
        // A stream that is not a zip reads as having no entries, so an empty map is taken to mean
        // not a zip. A zip holding only directories is rejected the same way.
        if (entries.isEmpty()) {
            throw new IOException("not a zip archive");
        }
        return entries;
    }
}
