/*
 * Pairs an ICU charset match with its confidence, which is read once at construction and so stays
 * the value reported at detection.
 */
package com.tf.common.i18n;

import com.ibm.icu.text.CharsetMatch;

/** The encoding that a text most likely has (encoding.getName(): "UTF-8", "EUC-KR" ...), 0-100 sure. */
public class DetectedEncoding {

    public final CharsetMatch encoding;
    public final int confidence;

    public DetectedEncoding(CharsetMatch encoding) {
        this.encoding = encoding;
        this.confidence = encoding.getConfidence();
    }
}
