/*
 * Declares what the importer needs of a loader for one kind of document, in the order it calls
 * them. The importer first calls createDocument and reads the listener lists, then calls
 * resolvePath, then getFileType on the opened session's binary, and finally one of the two load
 * methods. The default methods build keys and display names from a document type and a path. A
 * static holder keeps the loader of the last import for getInstance.
 */
package com.tf.common.framework.documentloader;

import com.tf.common.api.Document;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.util.List;

/**
 * Reads one kind of document: tells the file type of a binary, creates the empty document and
 * loads into it. getInstance() is the loader of the document imported last.
 */
public interface DocumentLoader {

    int getDocumentType();

    int getFileType(String file, RoBinary binary, DocumentSession session);

    DocumentLoadResult load(Document doc, int filetype);

    DocumentLoadResult load(Document doc, String file, int filetype);

    DocumentLoadTask createLoadTask(RoBinary binary, int filetype);

    String resolvePath(String path);

    Document createDocument();

    /** DocumentLoadListener instances told of the import's steps. */
    List getImportListeners();

    List getLoadListeners();

    /** A key that names the file of the given document type among the loaded ones. */
    default String createKey(int documentType, String fileName) {
        // For example, type 2 and "a.doc" give "2:a.doc".
        return documentType + ":" + fileName;
    }

    /** The file name that path ends in (a file path or URI), for titles. */
    default String getDisplayName(int documentType, String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        try {
            // Percent escapes are decoded and '+' becomes a space, so "My%20Plan+1.doc" gives "My
            // Plan 1.doc". A malformed escape makes decode throw, and the raw name is kept.
            return java.net.URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }

    static DocumentLoader getInstance() {
        return Current.loader;
    }

    /** The loader of the document imported last (set by the importer). */
    final class Current {
        /**
         * Static and unsynchronized; null until the first import, then overwritten by each later
         * one.
         */
        static DocumentLoader loader;

        private Current() {
        }
    }
}
