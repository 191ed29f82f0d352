/*
 * Both ratios start at 1, meaning the whole document fits, until a caller sets less.
 */
package com.tf.ni;

/** How much of the document the view shows across (h) and down (v), 1 being all of it. */
public class ScrollInfo {
    public float hSizeRatio = 1f;
    public float vSizeRatio = 1f;
}
