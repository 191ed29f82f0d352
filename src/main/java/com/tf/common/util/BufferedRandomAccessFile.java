/*
 * Serves single-byte and array reads from one buffer that holds the window of the file starting at
 * bufferStart, and refills it when the read position runs past its end. getFilePointer and seek
 * work on this logical position, not on the underlying file's pointer.
 */
package com.tf.common.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/** A RandomAccessFile read through a buffer, for parsers that read a byte at a time. */
public class BufferedRandomAccessFile extends RandomAccessFile {

    private final byte[] buffer;
    private long bufferStart;
    private int bufferLength;
    private int bufferPos;

    public BufferedRandomAccessFile(String path, String mode, int bufferSize) throws IOException {
        super(path, mode);
        this.buffer = new byte[bufferSize];
    }

    private boolean fill() throws IOException {
        // The next window begins right after the current one; after a seek outside the buffer,
        // bufferLength is 0, so the window begins at the sought position.
        bufferStart += bufferLength;
        super.seek(bufferStart);
        int n = super.read(buffer, 0, buffer.length);
        bufferLength = Math.max(0, n);
        bufferPos = 0;
        return n > 0;
    }

    @Override
    public int read() throws IOException {
        if (bufferPos >= bufferLength && !fill()) {
            return -1;
        }
        return buffer[bufferPos++] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (bufferPos >= bufferLength && !fill()) {
            return -1;
        }
        int n = Math.min(len, bufferLength - bufferPos);
        System.arraycopy(buffer, bufferPos, b, off, n);
        bufferPos += n;
        return n;
    }

    @Override
    public long getFilePointer() {
        return bufferStart + bufferPos;
    }

    @Override
    public void seek(long pos) throws IOException {
        // A target inside the buffered window only moves bufferPos; otherwise the buffer is
        // emptied and the next read refills from pos.
        if (pos >= bufferStart && pos < bufferStart + bufferLength) {
            bufferPos = (int) (pos - bufferStart);
        } else {
            bufferStart = pos;
            bufferLength = 0;
            bufferPos = 0;
        }
    }
}
