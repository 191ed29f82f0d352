/*
 * Called by an export task with a half-open range of pages. Pages are written in order, and
 * cancellation is checked before each one, so a cancel stops before the next page while the files
 * already written stay.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.tf.ni.Bounds;
import com.tf.thinkdroid.write.ni.WriteInterface;

import java.io.File;
import java.util.List;

/**
 * Writes pages of the document as PNG files in a folder, one per page, for an ImageExporter; a
 * page whose file is already there is made again only when forced.
 */
class PageImageMaker {

    private final ImageExporter task;
    private final AbstractWriteActivity activity;
    private final WriteInterface writeInterface;
    private final int docId;
    private final boolean force;
    private final String dirPath;

    PageImageMaker(ImageExporter task, AbstractWriteActivity activity, WriteInterface writeInterface, int docId,
            boolean force, String dirPath) {
        this.task = task;
        this.activity = activity;
        this.writeInterface = writeInterface;
        this.docId = docId;
        this.force = force;
        this.dirPath = dirPath;
    }

    /**
     * Makes the pages from start up to (not with) end and adds their files to files; false when
     * cancelled or when a page could not be written.
     */
    boolean make(int start, int end, List files) {
        // The folder is made first so savePicturePage can write into it.
        new File(dirPath).mkdirs();
        String name = activity.getFileName();
        int dot = name.lastIndexOf('.');
        // The file name without its last extension is the prefix, so Report.docx gives
        // Report_1.png, Report_2.png; a name whose only dot is its first character keeps the whole
        // name.
        String prefix = dot > 0 ? name.substring(0, dot) : name;
        Bounds bounds = new Bounds();
        for (int page = start; page < end; page++) {
            if (task.isCancelled()) {
                return false;
            }
            File file = new File(dirPath, prefix + "_" + (page + 1) + ".png");
            if (force || !file.exists()) {
                writeInterface.getPageBounds(docId, page, bounds);
                // Each page is saved at its own size from the engine's bounds, reusing one Bounds
                // object.
                writeInterface.savePicturePage(docId, file.getPath(), page, bounds.getWidth(), bounds.getHeight());
            }
            // A file still missing after writing stops the run with false; the files added so far
            // remain in the list.
            if (!file.exists()) {
                return false;
            }
            files.add(file);
        }
        return true;
    }
}
