package com.tf.show.doc.text;

/**
 * A text document as the clipboard and search read it.
 */
public interface TextDocument extends StyledDocument {
}
