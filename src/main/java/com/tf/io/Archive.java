/*
 * Abstract reading of named entries from a binary; open always yields the zip implementation, and
 * callers close the archive when done.
 */
package com.tf.io;

import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

/** A package of named entries read from a binary. */
public abstract class Archive {

    public static Archive open(RoBinary binary) throws IOException {
        return ZipArchive.open(binary);
    }

    public abstract boolean hasEntry(String name);

    public abstract InputStream getEntryStream(String name);

    /** The names of the entries ("xl/workbook.xml"). */
    public abstract java.util.List getEntryNames();

    public abstract void close();
}
