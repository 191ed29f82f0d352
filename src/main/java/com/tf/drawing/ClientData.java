package com.tf.drawing;

/** Data that the application keeps on a shape (placeholder, hyperlink ...). */
public interface ClientData {
}
