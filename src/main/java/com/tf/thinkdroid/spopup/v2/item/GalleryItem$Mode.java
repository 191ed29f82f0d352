/*
 * The gallery's selection mode; the constants carry no data.
 */
package com.tf.thinkdroid.spopup.v2.item;

/** How the gallery chooses media: one at a time, or several with check boxes. */
public enum GalleryItem$Mode {
    SINGLE,
    MULTI
}
