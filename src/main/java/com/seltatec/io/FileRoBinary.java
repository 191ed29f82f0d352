/*
 * Backs a RoBinary with a file through two independent paths. byteAt reads single bytes through
 * one RandomAccessFile opened on first use. createInputStream opens a fresh FileInputStream for
 * each call. release closes only the RandomAccessFile; a later byteAt opens it again.
 */
package com.seltatec.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/** The bytes of a file; the file is opened for byteAt() on first use and closed by release(). */
public class FileRoBinary extends RoBinary {

    public final File srcFile;
    private RandomAccessFile access;

    public FileRoBinary(File srcFile) {
        this.srcFile = srcFile;
        // Sets the inherited path field, so RoBinary users can find the file behind the bytes.
        this.path = srcFile.getAbsolutePath();
    }

    public static FileRoBinary create(File file) {
        return new FileRoBinary(file);
    }

    @Override
    public int getSize() {
        // File.length() returns 0 for a missing file, so getSize reports an empty binary rather
        // than failing.
        return (int) srcFile.length();
    }

    @Override
    public byte byteAt(int index) {
        try {
            if (access == null) {
                access = new RandomAccessFile(srcFile, "r");
            }
            // Each call seeks and then reads one byte. For a 10-byte file, byteAt(10) reads -1 and
            // throws IndexOutOfBoundsException.
            access.seek(index);
            int b = access.read();
            if (b < 0) {
                throw new IndexOutOfBoundsException("index " + index + " past the end of " + srcFile);
            }
            return (byte) b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public InputStream createInputStream() {
        try {
            // Every stream has its own handle, unaffected by byteAt or release; the caller closes
            // it.
            return new FileInputStream(srcFile);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void release() {
        StreamUtils.closeQuietly(access);
        access = null;
    }
}
