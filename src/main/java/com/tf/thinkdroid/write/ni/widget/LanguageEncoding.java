/*
 * Sorting and display both use displayText, so it must be set before an item is sorted or shown;
 * encoding is only carried along.
 */
package com.tf.thinkdroid.write.ni.widget;

/** A charset in the text encoding dialog's list: its name and its label, by which the list sorts. */
class LanguageEncoding implements Comparable<LanguageEncoding> {
    String encoding;
    String displayText;

    @Override
    public int compareTo(LanguageEncoding other) {
        return displayText.compareTo(other.displayText);
    }

    @Override
    public String toString() {
        return displayText;
    }
}
