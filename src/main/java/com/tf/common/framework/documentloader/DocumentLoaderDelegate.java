/*
 * Adapts the general DocumentLoader contract to a filter-based loader. Each inherited method gets
 * a default that forwards to one of the delegate's own methods, so an implementation supplies only
 * the types, hints, path mapping and the actual read. Reading goes through load(doc, file, type),
 * which first stores hints built from the session's binary in the document's context and only then
 * calls loadDocument, so the filter sees the hints when it starts. createLoadTask answers null,
 * and both listener lists are empty and unmodifiable.
 */
package com.tf.common.framework.documentloader;

import com.tf.common.api.Document;
import com.tf.common.framework.context.DocumentContext;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.util.Collections;
import java.util.List;

/**
 * A document loader told in the terms of the filters that read the files: the loader's steps
 * are given by the filter type, the filter hints and loadDocument.
 */
public interface DocumentLoaderDelegate extends DocumentLoader {

    /** The document type that the loader makes (201 spreadsheet ...). */
    int getFileType();

    /** The type of the filter that reads the binary. */
    int getFilterType(String path, RoBinary binary, DocumentSession session);

    /** What the filter needs to know before it reads (a text file's encoding and delimiters). */
    FilterHints createFilterHints(RoBinary binary, int type);

    /**
     * Does the reading; load(doc, file, type) calls it only after the context holds the hints for
     * this binary.
     */
    DocumentLoadResult loadDocument(Document doc, String path, int type);

    /** The result for a new, empty document. */
    DocumentLoadResult createCompletedResult(Document doc, int type);

    String getPath(String path);

    /** The load tasks that run with the filter. */
    List getFilters();

    List getExtraFilters();

    @Override
    default int getDocumentType() {
        return getFileType();
    }

    @Override
    default int getFileType(String file, RoBinary binary, DocumentSession session) {
        return getFilterType(file, binary, session);
    }

    /**
     * Loading without a file gives the completed result of an empty document, and nothing is read.
     */
    @Override
    default DocumentLoadResult load(Document doc, int filetype) {
        return createCompletedResult(doc, filetype);
    }

    /** The filter hints for the document's binary go to its context, then the filter reads it. */
    @Override
    default DocumentLoadResult load(Document doc, String file, int filetype) {
        DocumentContext context = DocumentContext.getContext(doc);
        DocumentSession session = context.getSession();
        // With no session there is no binary to build hints from, so the context keeps whatever
        // hints it already had.
        if (session != null) {
            context.setFilterHints(createFilterHints(session.getBinary(), filetype));
        }
        return loadDocument(doc, file, filetype);
    }

    @Override
    default DocumentLoadTask createLoadTask(RoBinary binary, int filetype) {
        return null;
    }

    @Override
    default String resolvePath(String path) {
        return getPath(path);
    }

    @Override
    default List getImportListeners() {
        return Collections.emptyList();
    }

    @Override
    default List getLoadListeners() {
        return Collections.emptyList();
    }
}
