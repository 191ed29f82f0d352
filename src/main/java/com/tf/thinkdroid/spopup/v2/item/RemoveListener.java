/*
 * Receives the former index of a removed list row.
 */
package com.tf.thinkdroid.spopup.v2.item;

public interface RemoveListener {

    public abstract void onRemove(int i);
}
