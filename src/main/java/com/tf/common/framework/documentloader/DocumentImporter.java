/*
 * Runs the whole load of one document for a screen. It makes the empty document through the
 * loader, marks the loader as the current one, then fills and registers the document's context and
 * tells the import listeners. Next it reads the file through a session, or loads a new document
 * when there is no path. Finally it stores the result in the context and tells the load listeners
 * and the common actions. Any throwable raised while reading becomes an unsuccessful result
 * instead of being thrown.
 */
package com.tf.common.framework.documentloader;

import android.content.Context;
import android.net.Uri;

import com.tf.common.api.Document;
import com.tf.common.api.ProductTypeProvider;
import com.tf.common.framework.commonaction.BaseActionHelper;
import com.tf.common.framework.context.ContextRegistry;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Loads a document for a screen: the loader creates the empty document, whose context gets what
 * the screen knows (path, name, template, password); the file is read through a document session
 * and loaded; the listeners and the common actions (BaseActionHelper) hear of the start and the
 * result.
 */
public class DocumentImporter {

    /**
     * The screen. When it is a ProductTypeProvider, its type picks the registry slot, and it is
     * always passed to the document session.
     */
    private final Context context;

    public DocumentImporter(Context context) {
        this.context = context;
    }

    /**
     * @param path a file path or a content URI; null for a new document
     * @param password the password to open with; "" for none
     * @param realPath the local path of a content URI's file, if known
     */
    public DocumentLoadResult importDocument(DocumentLoader loader, String path, List commonActions, String displayName,
            boolean templateFile, String password, String realPath) {
        Document document = loader.createDocument();
        // Set before loading, so from here on DocumentLoader.getInstance returns this loader to
        // the listeners and to the loading code.
        DocumentLoader.Current.loader = loader;
        DocumentContext documentContext = DocumentContext.getContext(document);
        // Replaces the registry's context for the screen's editor type with this document's
        // context.
        if (context instanceof ProductTypeProvider) {
            ContextRegistry.getInstance().register(((ProductTypeProvider) context).getType(), documentContext);
        }
        documentContext.setDocumentType(loader.getDocumentType());
        documentContext.setDisplayName(displayName);
        documentContext.setTemplate(templateFile);
        documentContext.setRealPath(realPath);
        // A null or empty password leaves the context's password null, so isEncrypted stays false.
        if (password != null && password.length() > 0) {
            documentContext.setPassword(password);
        }
        // Each listener is cast to DocumentLoadListener, so an entry of another type throws
        // ClassCastException before any reading starts.
        for (Object listener : loader.getImportListeners()) {
            ((DocumentLoadListener) listener).loadStart(document);
        }

        DocumentLoadResult result;
        int fileType = -1;
        // With no path, the document is flagged newFile and loaded by document type alone, so its
        // fileType stays -1.
        if (path == null) {
            documentContext.setNewFile(true);
            result = loader.load(document, loader.getDocumentType());
        } else {
            String resolved = loader.resolvePath(path);
            // A resolved path that starts with "/" is a local file and gets a file path and a file
            // name. Anything else, such as a content URI, gets neither, so isFilePathAvailable
            // reports false.
            boolean local = resolved.startsWith("/");
            if (local) {
                documentContext.setFilePath(resolved);
                documentContext.setFileName(new File(resolved).getName());
            }
            try {
                DocumentSession session = new AndroidDocumentSession(context,
                        local ? Uri.fromFile(new File(resolved)).toString() : resolved);
                documentContext.setSession(session);
                session.open();
                RoBinary binary = session.getBinary();
                fileType = loader.getFileType(resolved, binary, session);
                documentContext.setFileType(fileType);
                result = loader.load(document, resolved, fileType);
            } catch (Throwable e) {
                // An IllegalStateException that has a cause is unwrapped once. A
                // FileNotFoundException then gives code 1007 and anything else gives 1006.
                // fileType keeps whatever was detected, which is -1 if detection had not finished.
                Throwable cause = e instanceof IllegalStateException && e.getCause() != null ? e.getCause() : e;
                result = new DocumentLoadResult(false, document, fileType,
                        cause instanceof FileNotFoundException ? 1007 : 1006, cause);
            }
        }

        // Put raw rather than wrapped, so getLoadResult finds it as a DocumentLoadResult.
        documentContext.getProperties().put("loadResult", result);
        documentContext.setLoaded(result.success);
        // Load listeners hear loadEnd on a failed load as well.
        for (Object listener : loader.getLoadListeners()) {
            ((DocumentLoadListener) listener).loadEnd(document);
        }
        if (commonActions != null) {
            // The name handed on is the display name for a new document; otherwise it is the last
            // segment of the path as given, not as resolved.
            String requested = path == null ? displayName : new File(path).getName();
            for (Object action : commonActions) {
                // Entries that are not BaseActionHelper instances are skipped without error.
                if (action instanceof BaseActionHelper) {
                    ((BaseActionHelper) action).documentLoaded(result, requested);
                }
            }
        }
        return result;
    }
}
