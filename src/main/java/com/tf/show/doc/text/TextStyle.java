package com.tf.show.doc.text;

/**
 * The text attributes that a master gives the paragraphs of a level in one of its text styles
 * (title, body, other).
 */
public class TextStyle extends SimpleAttributeSet {
}
