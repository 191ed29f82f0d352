/*
 * Serves zip entries from a RoBinary that is not a FileRoBinary: the constructor indexes entry
 * names to per-entry RoBinary objects once through ZipEntryMap.buildEntryMap, the listing, lookup
 * and stream methods only read that map, and close releases it.
 */
package com.tf.io;

import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

final class RoBinaryZipFile extends CachedZipFile{
    private RoBinary  source = null;
    private HashMap   entries = null;
    
    /**
     * A FileRoBinary is refused with IllegalArgumentException before any parsing happens.
     */
    RoBinaryZipFile(RoBinary roBinary) throws IOException {
        if ( roBinary instanceof FileRoBinary) {
            throw new IllegalArgumentException("use CachedZipFileImpl4LocalFile for efficiency");
        }

        this.source = roBinary;
        this.entries = ZipEntryMap.buildEntryMap(roBinary);
    }

    @Override
    final String getComment() {
        // Always throws IllegalStateException, so callers must not ask this kind of archive for
        // its comment.
        throw new IllegalStateException("this should not be called. contact support@company.example");
    }

    @Override
    final ArrayList getEntryNames() {
        return new ArrayList(this.entries.keySet());
    }

    @Override
    final RoBinary getEntry(String name) {
        return (RoBinary)this.entries.get(name);
    }

    @Override
    final InputStream openEntryStream(String entryName) {
        RoBinary roBin = (RoBinary)this.entries.get(entryName);

        // A missing name yields null, not an exception.
        if ( roBin == null) {
            return null;
        }

        return roBin.getInputStream();
    }

    @Override
    final boolean hasEntry(String entryName) {
        return this.entries.containsKey(entryName);
    }

    @Override
    final void close() {
        // Calls made after close dereference the null map and throw NullPointerException.
        this.entries = null;
        this.source = null;
    }
}
