package com.tf.show.doc.text;

/**
 * The layout that shows a text document; it is laid out again when the document changes.
 */
public interface TextLayout {
}
