/*
 * value and actionId are fixed by the constructor, while description stays null until a caller
 * assigns it.
 */
package com.tf.thinkdroid.spopup.v2.item.spinner;

/** An image entry of a spinner: its resource id (its value), its action and its description. */
public final class ImageSpinnerItem {
    public final int value;
    public final int actionId;
    public String description;

    public ImageSpinnerItem(int value, int actionId) {
        this.value = value;
        this.actionId = actionId;
    }
}
