/*
 * Turns a RoBinary into an IOleFileSystem within a DocumentSession; callers must handle the
 * IOException that opening declares.
 */
package com.seltatec.ole;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;

/** Opens the OLE compound file (.doc, .xls, .ppt, .hwp) that a binary holds. */
public interface IOleFileSystemFactory {

    IOleFileSystem openFileSystem(RoBinary bin, DocumentSession session) throws IOException;
}
