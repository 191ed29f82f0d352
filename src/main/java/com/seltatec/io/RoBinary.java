/*
 * Gives the same bytes through three paths: getSize and byteAt for random access,
 * createInputStream for a fresh stream each time, and getBytes, which reads a range through such a
 * stream. The factory methods wrap a File, a path or an array. Streams are first copied into a
 * file, either a new temp file of a DocumentSession or a given file, and that file is then read.
 * The aliases (getInputStream, openStream, dispose and the various fromStream and create forms)
 * add no behaviour of their own.
 */
package com.seltatec.io;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A read-only run of bytes that can be read as often as needed: a file ({@link FileRoBinary}) or
 * bytes held in memory. Streams are copied into a file of the document session first.
 */
public abstract class RoBinary {

    /** The path of the file that holds the bytes, when one does. */
    public String path;

    public abstract int getSize();

    public abstract byte byteAt(int index);

    /** A new stream over all the bytes; the caller closes it. */
    public abstract InputStream createInputStream();

    public InputStream getInputStream() {
        return createInputStream();
    }

    public InputStream openStream() {
        return createInputStream();
    }

    /** Up to length bytes from offset on; fewer when the binary ends first. */
    public byte[] getBytes(int offset, int length) {
        // Clamps the count to what remains. For size 100, offset 90 and length 20 it is min(20,
        // 10) = 10; for offset 120 it is negative and becomes 0.
        int count = Math.max(0, Math.min(length, getSize() - offset));
        byte[] bytes = new byte[count];
        // The range is read through a fresh stream, not byteAt, so it works even after release on
        // a FileRoBinary.
        InputStream in = createInputStream();
        try {
            long skipped = 0;
            while (skipped < offset) {
                // skip may move less than asked, so the loop repeats; when it makes no progress
                // the loop stops and the read starts from wherever the stream is.
                long n = in.skip(offset - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            int read = 0;
            while (read < count) {
                int n = in.read(bytes, read, count - read);
                // If the stream ends early, the rest of the array stays zero and is still
                // returned.
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            StreamUtils.closeQuietly(in);
        }
        return bytes;
    }

    /** Lets go of what the binary holds open; it can't be read afterwards. */
    public void release() {
    }

    public void dispose() {
        release();
    }

    public static FileRoBinary create(File file) {
        return new FileRoBinary(file);
    }

    public static FileRoBinary fromFile(File file) {
        return new FileRoBinary(file);
    }

    public static FileRoBinary fromPath(String path) {
        return new FileRoBinary(new File(path));
    }

    public static RoBinary fromBytes(byte[] bytes) {
        return new ByteArrayRoBinary(bytes);
    }

    /** Copies the stream into a temporary file of the session (named with the given suffix). */
    public static RoBinary create(InputStream in, DocumentSession session, String suffix) throws IOException {
        // The prefix "seltatec" meets File.createTempFile's three-character minimum; a null suffix
        // yields ".tmp".
        File file = session.createTempFile("seltatec", suffix);
        // A length of -1 copies the whole stream through StreamUtils.copy, so the copy counts as
        // loading and can be canceled.
        writeToFile(in, file, -1);
        return new FileRoBinary(file);
    }

    public static RoBinary fromStream(InputStream in, DocumentSession session, String suffix) throws IOException {
        return create(in, session, suffix);
    }

    public static RoBinary createFromStream(InputStream in, DocumentSession session, String suffix) throws IOException {
        return create(in, session, suffix);
    }

    public static RoBinary fromStream(DocumentSession session, InputStream in) throws IOException {
        return create(in, session, null);
    }

    /** Copies length bytes of the stream (all of it for -1) into the file and reads that file. */
    public static RoBinary fromStream(InputStream in, File file, int length) throws IOException {
        writeToFile(in, file, length);
        return new FileRoBinary(file);
    }

    /** Writes length bytes of the stream (all of it for a negative length) to the file. */
    public static void writeToFile(InputStream in, File file, int length) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Only the negative-length path goes through StreamUtils.copy; the counted loop below
            // neither checks the cancel flag nor counts toward isLoading.
            if (length < 0) {
                StreamUtils.copy(in, out);
            } else {
                byte[] buffer = new byte[8192];
                int left = length;
                while (left > 0) {
                    // Never reads more than is left. For length 10000 the first read asks for up
                    // to 8192 bytes and the next for up to 1808.
                    int n = in.read(buffer, 0, Math.min(buffer.length, left));
                    if (n < 0) {
                        // A stream that ends before length bytes leaves a shorter file and no
                        // error.
                        break;
                    }
                    out.write(buffer, 0, n);
                    left -= n;
                }
            }
        } finally {
            // Only the output file is closed here; the input stream stays open and belongs to the
            // caller.
            out.close();
        }
    }

    private static final class ByteArrayRoBinary extends RoBinary {
        private final byte[] bytes;

        ByteArrayRoBinary(byte[] bytes) {
            // Keeps the caller's array itself, so later changes to it show in every read.
            this.bytes = bytes;
        }

        @Override
        public int getSize() {
            return bytes.length;
        }

        @Override
        public byte byteAt(int index) {
            // An index outside the array throws ArrayIndexOutOfBoundsException.
            return bytes[index];
        }

        @Override
        public InputStream createInputStream() {
            return new ByteArrayInputStream(bytes);
        }
    }
}
