/*
 * Exports a document as PNG pages.
 */
package com.tf.thinkdroid.print.png;

import java.io.File;
import java.util.List;

/** The page images of a document export; files lists them in page order. */
public class PngDocumentWriter extends PngImageWriter {
    /**
     * Set after super() has filled imageFiles, so this is the same list and grows as pages finish.
     */
    public final List<File> files = imageFiles;

    public PngDocumentWriter(String title, String dir) {
        super(title, dir);
    }
}
