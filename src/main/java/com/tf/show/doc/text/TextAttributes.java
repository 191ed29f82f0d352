package com.tf.show.doc.text;

/**
 * A set of text attributes that can be changed, as pasted or typed text takes it.
 */
public interface TextAttributes extends MutableAttributeSet {
}
