/*
 * Archive over the zip reader: each method passes straight to the CachedZipFile chosen when the
 * archive is opened.
 */
package com.tf.io;

import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

/** A zip archive; entry names are those of the zip ("word/document.xml"). */
public class ZipArchive extends Archive {

    private final CachedZipFile zip;

    private ZipArchive(CachedZipFile zip) {
        this.zip = zip;
    }

    public static ZipArchive open(RoBinary binary) throws IOException {
        return new ZipArchive(CachedZipFile.open(binary));
    }

    @Override
    public boolean hasEntry(String name) {
        return zip.hasEntry(name);
    }

    @Override
    public InputStream getEntryStream(String name) {
        // Null for a missing entry with the local file reader; the caller closes the stream.
        return zip.openEntryStream(name);
    }

    @Override
    public java.util.List getEntryNames() {
        return zip.getEntryNames();
    }

    @Override
    public void close() {
        zip.close();
    }
}
