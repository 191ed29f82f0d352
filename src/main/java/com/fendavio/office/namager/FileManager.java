/*
 * Declares the operations a file-browser back end must provide over FileNode trees: getting the
 * root, listing and counting children, and creating, renaming, moving, deleting and opening
 * entries. Most operations report failure through FileException, and moveFile reports completion
 * through an OnCompletedListener.
 */
package com.fendavio.office.namager;

import android.app.Activity;

import com.fendavio.office.namager.file.FileNode;

import java.util.ArrayList;

public interface FileManager {
    boolean isEditable(FileNode currentDirectory);

    FileNode getRoot();

    void openFile(Activity activity, FileNode file) throws FileException;

    void refresh();

    void rename(FileNode selected, String name) throws FileException;

    void moveFile(FileNode origin, String path, OnCompletedListener listener) throws FileException;

    void deleteFiles(ArrayList withAncestors) throws FileException;

    ArrayList listChildren(FileNode currentDirectory) throws FileException;

    int getChildCount(FileNode fileNode);

    void createFolder(FileNode fileNode, String name) throws FileException;

    void delete(FileNode fileNode) throws FileException;

    void createFile(FileNode fileNode, String name) throws FileException;
}
