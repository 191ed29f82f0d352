/*
 * Keeps the outcome of the latest analysis in one field. Every analyze call, through any of its
 * aliases, replaces it, and both getters read that same value. Stream input is first read fully
 * into memory and then judged like a byte array.
 */
package com.tf.common.i18n;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Tells the encoding of a plain text file from its bytes, through ICU's charset detector. */
public class EncodingDetector {

    private DetectedEncoding result;

    public void analyze(byte[] data) {
        CharsetMatch match = new CharsetDetector().setText(data).detect();
        // ICU's detect answers null when no charset fits, and then the result is cleared rather
        // than left over from an earlier call.
        result = match == null ? null : new DetectedEncoding(match);
    }

    /** Reads the rest of the stream (the caller closes it). */
    public void analyze(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            bytes.write(buffer, 0, n);
        }
        analyze(bytes.toByteArray());
    }

    public void analyzeStream(InputStream in) throws IOException {
        analyze(in);
    }

    public void handleData(byte[] data) {
        analyze(data);
    }

    public void handleData(InputStream in) throws IOException {
        analyze(in);
    }

    /** The most likely encoding, or null before analyze() or when none fits. */
    public DetectedEncoding getResult() {
        return result;
    }

    public DetectedEncoding getDetectedEncoding() {
        return result;
    }
}
