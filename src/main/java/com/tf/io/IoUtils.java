/*
 * Reads numbers from byte arrays.
 */
package com.tf.io;

public final class IoUtils {

    private IoUtils() {
    }

    /** The little-endian 8-byte number at offset. */
    public static long readLong(byte[] data, int offset) {
        long value = 0;
        // Starts from the highest byte at offset + 7: bytes 01 00 00 00 00 00 00 00 give 1. Needs
        // eight bytes from offset.
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }
}
