/*
 * Looks only at the head that getBytes(0, 44) returns, checks signatures in a fixed order, and
 * answers the first kind that matches.
 */
package com.tf.common.imageutil.util;

import com.seltatec.io.RoBinary;

/** The kind of a picture from its first bytes, as Office drawings number them (blip types). */
public final class ImageUtil {

    private static final int EMF = 2;
    private static final int WMF = 3;
    private static final int JPEG = 5;
    private static final int PNG = 6;
    private static final int DIB = 7;
    private static final int TIFF = 0x11;

    private ImageUtil() {
    }

    /**
     * Compares bytes as unsigned values; a head shorter than the magic never matches, so short
     * binaries fall through to -1.
     */
    private static boolean startsWith(byte[] head, int... magic) {
        if (head.length < magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            if ((head[i] & 0xFF) != magic[i]) {
                return false;
            }
        }
        return true;
    }

    /** EMF, WMF, JPEG, PNG, DIB (bmp) or TIFF; -1 for anything else. */
    public static int getImageType(RoBinary binary) {
        byte[] head = binary.getBytes(0, 44);
        if (startsWith(head, 0xFF, 0xD8, 0xFF)) {
            return JPEG;
        }
        if (startsWith(head, 0x89, 'P', 'N', 'G')) {
            return PNG;
        }
        if (startsWith(head, 'B', 'M')) {
            return DIB;
        }
        if (startsWith(head, 'I', 'I', 0x2A, 0) || startsWith(head, 'M', 'M', 0, 0x2A)) {
            return TIFF;
        }
        // An EMF file starts with a header record of type 1 stored little-endian and carries the
        // signature " EMF" at byte 40, so at least 44 bytes are needed.
        if (startsWith(head, 1, 0, 0, 0) && head.length >= 44 && head[40] == ' ' && head[41] == 'E' && head[42] == 'M' && head[43] == 'F') {
            return EMF;
        }
        // WMF is recognised either by the placeable-header key stored little-endian, or by a plain
        // header of type 1 or 2 followed by a header size of 9 words.
        if (startsWith(head, 0xD7, 0xCD, 0xC6, 0x9A) || startsWith(head, 1, 0, 9, 0) || startsWith(head, 2, 0, 9, 0)) {
            return WMF;
        }
        return -1;
    }
}
