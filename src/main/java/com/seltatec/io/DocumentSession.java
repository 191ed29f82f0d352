/*
 * Ties an open document to its source, a lazily opened binary, an attribute map and a private
 * folder. getSessionDir, defined by subclasses, is the root for the temp, cache and work folders,
 * which are created on demand. close releases the cached binary before clearTemporaryFiles runs,
 * so a FileRoBinary no longer holds its file open when the files are removed. begin and end are
 * plain aliases for open and close. A binary placed under the "session.binary" attribute takes
 * precedence over the source and is never cached or released by the session.
 */
package com.seltatec.io;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * One open document: where it comes from (source), its bytes (getBinary), named attributes, and a
 * folder of its own (getSessionDir) for temporary, cache and work files, which close() removes.
 */
public abstract class DocumentSession {

    private final String source;
    /**
     * Keys can be any object; equality follows the keys' equals and hashCode.
     */
    private final HashMap<Object, Object> attributes = new HashMap<Object, Object>();
    /**
     * Filled on the first getBinary call that finds no "session.binary" attribute, and cleared by
     * close.
     */
    private RoBinary binary;

    protected DocumentSession(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public String getUriString() {
        return source;
    }

    /** Opens the bytes of the named document (the session's source). */
    protected abstract RoBinary openBinary(String name) throws IOException;

    public abstract DocumentSession createSubSession(String name);

    /** Removes the files that the session made. */
    public abstract void clearTemporaryFiles();

    public abstract String getSessionDir();

    public void logStorageStatus() {
    }

    public void open() {
        // mkdirs creates missing parent folders too; its result is ignored, so a failure only
        // shows up when a file is written.
        new File(getSessionDir()).mkdirs();
    }

    public void begin() {
        open();
    }

    /** Releases the binary and removes the session's files. */
    public void close() {
        if (binary != null) {
            // Released before the files are cleared, so a file the binary holds open is closed
            // first.
            binary.release();
            binary = null;
        }
        clearTemporaryFiles();
    }

    public void end() {
        close();
    }

    /**
     * The document's bytes: the "session.binary" attribute when one was put, else what
     * openBinary gives for the source, opened once (IllegalStateException when it can't be read).
     */
    public RoBinary getBinary() {
        Object put = attributes.get("session.binary");
        // A binary put as an attribute is returned as is; it never goes into the binary field, so
        // close never releases it.
        if (put instanceof RoBinary) {
            return (RoBinary) put;
        }
        if (binary == null) {
            try {
                // Opened once and cached; later calls return the same object until close.
                binary = openBinary(source);
            } catch (IOException e) {
                throw new IllegalStateException("can't read " + source, e);
            }
        }
        return binary;
    }

    public RoBinary getRoBinary() {
        return getBinary();
    }

    public void put(Object key, Object value) {
        attributes.put(key, value);
    }

    public Object get(Object key) {
        return attributes.get(key);
    }

    public Object getAttribute(Object key) {
        return attributes.get(key);
    }

    private File dir(String name) {
        // Each call runs mkdirs, so the temp, cache and work folders exist whenever their paths
        // are asked for, even after clearTemporaryFiles.
        File dir = new File(getSessionDir(), name);
        dir.mkdirs();
        return dir;
    }

    public File getTempDir() {
        return dir("temp");
    }

    public String getTempDirPath() {
        return getTempDir().getAbsolutePath();
    }

    public String getCacheDirPath() {
        return dir("cache").getAbsolutePath();
    }

    public String getWorkDirPath() {
        return dir("work").getAbsolutePath();
    }

    public String getWorkingDirectory() {
        return getWorkDirPath();
    }

    /** A new empty file in the session's temp folder. */
    public File createTempFile(String prefix, String suffix) {
        try {
            // File.createTempFile puts a generated part between prefix and suffix, uses ".tmp"
            // when the suffix is null, and rejects a prefix shorter than three characters.
            return File.createTempFile(prefix, suffix, getTempDir());
        } catch (IOException e) {
            throw new IllegalStateException("no temporary file in " + getTempDir(), e);
        }
    }

    /** A new file of the session for the named entry, to be written by the caller. */
    public File openEntry(String name, String suffix) {
        // The entry name becomes the prefix, so it must have at least three characters.
        return createTempFile(name, suffix);
    }

    /** Deletes the file or folder at path with all it holds. */
    protected void deleteFiles(String path) {
        try {
            // A failure is printed and not passed on, so the caller can't tell whether everything
            // was deleted.
            StreamUtils.deleteRecursively(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
