/*
 * Encodes text as UTF-8 bytes, whatever the platform's default charset is.
 */
package com.tf.common.util.algo;

import java.nio.charset.StandardCharsets;

/** Text to the bytes that are hashed or sent: UTF-8. */
public class ByteEncoder {

    public byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
