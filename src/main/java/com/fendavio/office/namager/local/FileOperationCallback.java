/*
 * Callback interface whose single method receives a chosen FileNode.
 */
package com.fendavio.office.namager.local;

import com.fendavio.office.namager.file.FileNode;

public interface FileOperationCallback {
    void onFileChosen(FileNode fileNode);
}
