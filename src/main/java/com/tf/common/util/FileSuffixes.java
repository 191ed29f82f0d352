/*
 * Only kind 2 has a suffix; every other kind answers null.
 */
package com.tf.common.util;

/** File name suffixes by kind; 2 is the backup copy that saving keeps of a text document. */
public final class FileSuffixes {

    private FileSuffixes() {
    }

    public static String getSuffix(int kind) {
        return kind == 2 ? ".wbk" : null;
    }
}
