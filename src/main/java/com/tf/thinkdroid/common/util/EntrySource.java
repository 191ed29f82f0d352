/*
 * Supplies, for each index from 0 to getEntryCount() - 1, the name and contents of one entry for a
 * zip writer to add.
 */
package com.tf.thinkdroid.common.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * The entries of a zip file to write: their number, names and contents.
 */
public interface EntrySource {

    int getEntryCount();

    String getEntryName(int index);

    /** The entry's contents, or null to leave the entry out. */
    InputStream getEntryStream(int index) throws IOException;
}
