/*
 * Reads the whole input stream into memory, then decodes it in one pass with the MIME Base64
 * decoder, which skips line breaks. The bytes are written to out in a single call.
 */
package com.tf.common.util.algo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

/** Base64 text (line breaks allowed) to bytes. */
public class Base64Decoder extends CharacterDecoder {

    @Override
    public void decodeBuffer(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            text.write(buffer, 0, n);
        }
        try {
            out.write(Base64.getMimeDecoder().decode(text.toByteArray()));
        } catch (IllegalArgumentException e) {
            // Malformed input, such as bad padding, comes out as an IOException, like a read
            // failure.
            throw new IOException("not base64", e);
        }
    }
}
