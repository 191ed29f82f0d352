/*
 * One callback that receives the new value, boxed as an Object, and the id of the item that set
 * it.
 */
package com.tf.thinkdroid.spopup.v2;

/**
 * Told when an item of a popup sets a value (a colour, a number, a list entry ...).
 */
public interface ValueChangeListener extends ComponentListener {

    void onValueChanged(Object value, int id);
}
