/*
 * Names where a media query searches; queryMediaSet answers NONE with an empty set.
 */
package com.tf.thinkdroid.spopup.v2.item.gallery;

/** Where the media of a query are looked for. */
public enum ImageManager$DataLocation {
    NONE,
    INTERNAL,
    EXTERNAL,
    ALL
}
