package com.fendavio.office.namager;

/**
 * Listener for an upload clicked in a list.
 */
public interface UploadListener {

    /**
     * Called at the time of upload.
     */
    public void onUpload(FileItem item);

}
