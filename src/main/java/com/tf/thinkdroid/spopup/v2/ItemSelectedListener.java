package com.tf.thinkdroid.spopup.v2;

/** Hears an item of a list or a depth page chosen (the word processor's name for ItemSelectionListener). */
public interface ItemSelectedListener extends ItemSelectionListener {
}
