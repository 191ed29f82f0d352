/*
 * Plain page-setup values; all sizes start at 0 until filled.
 */
package com.tf.thinkdroid.write.ni.ui;

/** The page setup of the section at the selection, in the engine's units (twips). */
public class PageInfo {
    public float width;
    public float height;
    /**
     * Starts as portrait, so an unfilled instance reads as portrait.
     */
    public boolean portrait = true;
    public float marginLeft;
    public float marginTop;
    public float marginRight;
    public float marginBottom;
    public float marginHeader;
    public float marginFooter;
    public float marginGutter;
}
