/*
 * Plain public fields describing one gallery entry: itemIndex identifies the entry, and the caller
 * fills the remaining fields.
 */
package com.tf.ni;

/** A paragraph style of the styles gallery, with what its sample shows. */
public class StyleInfo {
    public int itemIndex;
    public String name;
    public int size;
    public boolean bold;
    public boolean italic;
    public boolean border;
    public int fontColor;
    /** The style's font, null for the default. */
    public String fontName;
}
