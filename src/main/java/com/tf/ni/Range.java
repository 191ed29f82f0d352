/*
 * Plain holder that the caller fills; check mValid before relying on mStart and mEnd.
 */
package com.tf.ni;

/** The selected range of the story, as character offsets; mValid is false when there is none. */
public class Range {
    public int mStart;
    public int mEnd;
    public boolean mValid;
}
