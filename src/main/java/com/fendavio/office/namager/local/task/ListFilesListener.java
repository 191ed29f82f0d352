/*
 * Callbacks marking the start of a listing and delivering its result list.
 */
package com.fendavio.office.namager.local.task;

import com.fendavio.office.namager.file.FileNode;

import java.util.ArrayList;

public interface ListFilesListener {
    void onLoadStart();
    void onFilesLoaded(ArrayList<FileNode> fileNodes);
}
