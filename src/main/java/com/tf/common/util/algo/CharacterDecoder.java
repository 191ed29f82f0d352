/*
 * Base type for decoders that read text-encoded bytes from one stream and write the raw bytes to
 * another.
 */
package com.tf.common.util.algo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Decodes bytes written as text back to the bytes. */
public abstract class CharacterDecoder {

    public abstract void decodeBuffer(InputStream in, OutputStream out) throws IOException;
}
