/*
 * Pairs a document's bytes with the file they came from. Both fields are fixed at construction,
 * and file is null when the bytes have no file behind them.
 */
package com.tf.io;

import com.seltatec.io.RoBinary;

import java.io.File;

/** Where a document is read from: its bytes, and the file that holds them when there is one. */
public class DocumentSource {

    public final RoBinary binary;
    public final File file;

    public DocumentSource(RoBinary binary, File file) {
        this.binary = binary;
        this.file = file;
    }
}
