/*
 * Gathers the state of one open document. Its session, paths, names, password and types are held
 * as fields, while its Boolean flags and other named values live in the inherited ContextStore
 * map. A static identity map gives each document object one context, created on first lookup as an
 * EventDocumentContext and shared by all the static lookup aliases; removeContext drops it. The
 * importer fills a context while loading. Derived checks such as isFilePathAvailable, isProtected
 * and getDocumentName combine the fields and flags so callers need not.
 */
package com.tf.common.framework.context;

import com.tf.common.api.Document;
import com.tf.common.framework.documentloader.DocumentLoadResult;
import com.tf.common.framework.documentloader.FilterHints;
import com.seltatec.io.DocumentSession;

import java.util.IdentityHashMap;

/**
 * What is known about one open document: where it came from and is saved to, its session, its
 * password and state (new, temporary, read-only, modified ...). One per document, found with
 * getContext(document); the importer fills it, the editors and the save action read it.
 */
public class DocumentContext extends ContextStore {

    /**
     * Keyed by identity, so a context belongs to the very document object, not to an equal one. An
     * entry stays until removeContext is called.
     */
    private static final IdentityHashMap<Object, DocumentContext> contexts = new IdentityHashMap<Object, DocumentContext>();

    /**
     * Every session alias getter below returns this one field; it is null until the importer or
     * register sets it.
     */
    private DocumentSession session;
    private String filePath;
    private String fileName;
    /**
     * When set, getDocumentName returns it unchanged instead of deriving a name from the file.
     */
    private String displayName;
    /**
     * Null means no password; isEncrypted and shouldEncrypt both test only for null.
     */
    private String password;
    /**
     * Read by getRequestedPath only when filePath is null.
     */
    private String realPath;
    private String loaderKey;
    /**
     * A non-null value marks a document copied from a content URI, which makes isFilePathAvailable
     * and isLocal report false.
     */
    private Object originalSource;
    /**
     * Stays -1 until the importer detects a file type, and so remains -1 for a new document.
     */
    private int fileType = -1;
    /**
     * Stays -1 until the importer sets it from the loader's document type.
     */
    private int documentType = -1;
    /**
     * Null until it is set, so callers must check for null before walking it.
     */
    private UnsupportedInfoList unsupportedInfoList;
    private final ContextList contextList = new ContextList();
    /**
     * Starts as a fresh FilterHints, so getFilterHints returns null only after
     * setFilterHints(null).
     */
    private FilterHints filterHints = new FilterHints();

    /** The context of the document, made on first use. */
    public static synchronized DocumentContext getContext(Object document) {
        // Synchronized on the class, so concurrent first lookups for one document create a single
        // context.
        DocumentContext context = contexts.get(document);
        if (context == null) {
            context = new EventDocumentContext();
            contexts.put(document, context);
        }
        return context;
    }

    public static DocumentContext forDocument(Object document) {
        return getContext(document);
    }

    public static DocumentContext get(Object document) {
        return getContext(document);
    }

    public static DocumentContext of(Object document) {
        return getContext(document);
    }

    public static DocumentContext from(Object document) {
        return getContext(document);
    }

    public static DocumentContext fromDocument(Object document) {
        return getContext(document);
    }

    public static DocumentContext getDocumentContext(Object document) {
        return getContext(document);
    }

    public static DocumentContext getInstance(Object document) {
        return getContext(document);
    }

    /** Gives the document its context with the session that it is read from. */
    public static DocumentContext register(Object document, DocumentSession session) {
        // Reuses an existing context, so registering a second time replaces only its session and
        // keeps its paths and flags.
        DocumentContext context = getContext(document);
        context.setSession(session);
        return context;
    }

    public static DocumentContext attach(Object document, DocumentSession session) {
        return register(document, session);
    }

    public static DocumentSession getSession(Object document) {
        return getContext(document).getSession();
    }

    /** Forgets the document's context (the document was closed). */
    public static synchronized void removeContext(Object document) {
        // Only drops the map entry; the context and its session are left as they are.
        contexts.remove(document);
    }

    public static void unregister(Object document) {
        removeContext(document);
    }

    /**
     * This static method forgets a whole context, unlike the inherited instance method
     * remove(Object), which drops one named value.
     */
    public static void remove(Document document) {
        removeContext(document);
    }

    private boolean flag(String name) {
        // Reads a Boolean that was stored through set; an absent flag counts as false.
        return getBoolean(name, false);
    }

    public DocumentSession getSession() {
        return session;
    }

    public DocumentSession getDocumentSession() {
        return session;
    }

    public DocumentSession getSource() {
        return session;
    }

    public DocumentSession getStorage() {
        return session;
    }

    public DocumentSession getTempDirectory() {
        return session;
    }

    public DocumentSession getBinaryFactory() {
        return session;
    }

    public void setSession(DocumentSession session) {
        this.session = session;
    }

    public boolean hasSession() {
        // The importer sets a session for every document read from a path, before opening it, so
        // this stays true even when the open then fails.
        return session != null;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPath() {
        return filePath;
    }

    public String getDocumentPath() {
        return filePath;
    }

    /** The path that saving asks for: the file path, or the real path of a copied content file. */
    public String getRequestedPath() {
        // For example, a content URI document with no file path but a realPath of "/data/a.doc"
        // gives "/data/a.doc"; when both are null the result is null.
        return filePath != null ? filePath : realPath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDocumentPath(String path) {
        setFilePath(path);
    }

    /** The path of the last save ("savedFilePath"), else the file path. */
    public String getSavedFilePath() {
        // A savedFilePath value of any type is returned through toString; when that name is
        // absent, the current filePath is returned, which may be null.
        return getString("savedFilePath", filePath);
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getFileName() {
        // Falls back to the last segment of the file path, so "/docs/plan.doc" gives "plan.doc".
        // With neither field set, the result is null.
        if (fileName == null && filePath != null) {
            return new java.io.File(filePath).getName();
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The title of the document: its display name, else its file name less the extension. */
    public String getDocumentName() {
        // Only a name taken from the file loses its extension, cut at the last dot: "plan.v2.doc"
        // gives "plan.v2". A name such as ".profile" is kept whole because a dot at index 0 is not
        // cut.
        String name = displayName != null ? displayName : getFileName();
        if (name != null && displayName == null) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isEncrypted() {
        return password != null;
    }

    public boolean shouldEncrypt() {
        return password != null;
    }

    public boolean isDrmProtected() {
        // Read from the Boolean stored under "drm", independent of the password.
        return flag("drm");
    }

    public boolean isDigitalRights() {
        return isDrmProtected();
    }

    public boolean isProtected() {
        // True when a password is set or the drm flag is a Boolean true.
        return isEncrypted() || isDrmProtected();
    }

    public boolean isSecuredFile() {
        return isProtected();
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public void setLoaderKey(String loaderKey) {
        this.loaderKey = loaderKey;
    }

    /**
     * Stored as the Boolean flag "loaded"; the importer sets it from the load's success.
     */
    public void setLoaded(boolean loaded) {
        set("loaded", loaded);
    }

    public Object getOriginalSource() {
        return originalSource;
    }

    /** The content URI that the document was copied from, or null for a file of its own. */
    public void setSourceUri(Object uri) {
        this.originalSource = uri;
    }

    /**
     * The importer sets this flag when it is given no path.
     */
    public boolean isNewFile() {
        return flag("newFile");
    }

    public boolean isNew() {
        return isNewFile();
    }

    public boolean isNewDocument() {
        return isNewFile();
    }

    public void setNewFile(boolean newFile) {
        set("newFile", newFile);
    }

    public boolean isTemplate() {
        return flag("template");
    }

    public void setTemplate(boolean template) {
        set("template", template);
    }

    public boolean isTempFile() {
        return flag("tempFile");
    }

    public boolean isTemporary() {
        return isTempFile();
    }

    public void setTempFile(boolean tempFile) {
        set("tempFile", tempFile);
    }

    public boolean isReadOnly() {
        return flag("readOnly");
    }

    public boolean isViewOnly() {
        return isReadOnly();
    }

    public boolean isWritable() {
        return !isReadOnly();
    }

    public void setReadOnly(boolean readOnly) {
        set("readOnly", readOnly);
    }

    public void setReadOnlyMode(boolean readOnly) {
        setReadOnly(readOnly);
    }

    public boolean isModified() {
        return flag("modified");
    }

    public boolean isUpdated() {
        return isModified();
    }

    public void setModified(boolean modified) {
        set("modified", modified);
    }

    public void setDirty(boolean dirty) {
        setModified(dirty);
    }

    /** A local file that saving can write back to. */
    public boolean isFilePathAvailable() {
        // All four conditions must hold: there is a path, the file is neither new nor temporary,
        // and it was not copied from a content URI. A file opened from "/docs/a.doc" passes, but
        // the same file fails after setTempFile(true).
        return filePath != null && !isNewFile() && !isTempFile() && originalSource == null;
    }

    public boolean isLocal() {
        // Unlike isFilePathAvailable, this ignores the new and temporary flags.
        return filePath != null && originalSource == null;
    }

    /** Copying out is allowed unless digital rights protect the document. */
    public boolean isClipboardEnabled() {
        // Depends only on the drm flag, so a document protected only by a password still allows
        // copying.
        return !isDrmProtected();
    }

    public boolean isSaveEnabled() {
        // Depends only on the readOnly flag; ContextManager.isSaveDisabled is a separate switch.
        return !isReadOnly();
    }

    public boolean isShared() {
        return flag("shared");
    }

    public boolean isSharedView() {
        return flag("sharedView");
    }

    public boolean isUploadTarget() {
        return flag("uploadTarget");
    }

    public boolean isBoardFile() {
        return flag("boardFile");
    }

    public boolean isSyncFile() {
        return flag("syncFile");
    }

    public boolean isSpecial() {
        return flag("special");
    }

    public boolean isReopened() {
        return flag("reopened");
    }

    public boolean isLocked() {
        return flag("locked");
    }

    public boolean isEncoded() {
        return flag("encoded");
    }

    public boolean isConverting() {
        return flag("converting");
    }

    /** Read from an older format, so saving writes the current one. */
    public boolean isConverted() {
        return flag("converted");
    }

    public boolean isBackgroundSave() {
        return flag("backgroundSave");
    }

    public boolean isElementsFullEnabled() {
        return flag("elementsFullEnabled");
    }

    public boolean isBeyondTheSameJavaSession() {
        return flag("beyondTheSameJavaSession");
    }

    public boolean isSaveAsOmittedAfterOldVersion() {
        return flag("saveAsOmittedAfterOldVersion");
    }

    public boolean isEncryptDocumentOmittedAfterOldVersion() {
        return flag("encryptDocumentOmittedAfterOldVersion");
    }

    /** The view to open the document in ("initialView"), or null for the usual one. */
    public Object getInitialView() {
        // Returned unwrapped and untyped; null when the name was never put.
        return valueOf("initialView");
    }

    /** The result of the document's last load ("loadResult"). */
    public DocumentLoadResult getLoadResult() {
        Object result = valueOf("loadResult");
        // Null when the value is absent or of another type. The importer puts the result straight
        // into the property map after every load, whether it succeeded or not.
        return result instanceof DocumentLoadResult ? (DocumentLoadResult) result : null;
    }

    /** Marks the end of a save: the document is no longer modified. */
    public void finishExport() {
        // Only clears the modified flag; paths, the newFile flag and the other state are left as
        // they were.
        setModified(false);
    }

    public FilterHints getFilterHints() {
        return filterHints;
    }

    public void setFilterHints(FilterHints filterHints) {
        // Accepts null, which replaces the default hints.
        this.filterHints = filterHints;
    }

    public UnsupportedInfoList getUnsupportedInfoList() {
        return unsupportedInfoList;
    }

    public void setUnsupportedInfoList(UnsupportedInfoList list) {
        this.unsupportedInfoList = list;
    }

    /**
     * The same list object for the whole life of the context, since the field is final.
     */
    public ContextList getContextList() {
        return contextList;
    }

    public boolean isActive() {
        // Reads the "active" flag, which stays false until setActive(true).
        return flag("active");
    }

    public void setActive(boolean active) {
        set("active", active);
    }
}
