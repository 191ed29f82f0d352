/*
 * Wraps one FileNode as a row item in the directory list adapter.
 */
package com.fendavio.office.activity;

import com.fendavio.office.namager.file.FileNode;

public class FileEntry {
	FileNode file;
}
