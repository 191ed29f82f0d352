/*
 * Builds a document source from a binary, taking the file behind it from a FileRoBinary's source
 * file or else from the binary's path.
 */
package com.tf.io;

import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;

/** A document source read from a binary. */
public class StreamReader extends DocumentSource {

    private StreamReader(RoBinary binary, File file) {
        super(binary, file);
    }

    public static StreamReader fromBinary(RoBinary binary) throws IOException {
        if (binary == null) {
            throw new IOException("no binary");
        }
        // A file-backed binary gives its own file; otherwise the path field, when set, names it;
        // otherwise the file is null.
        File file = binary instanceof FileRoBinary ? ((FileRoBinary) binary).srcFile
                : binary.path != null ? new File(binary.path) : null;
        return new StreamReader(binary, file);
    }
}
