package com.tf.drawing;

/** Text of a shape that the drawing renderer can lay out itself. */
public interface TextInfo extends IClientTextbox {
}
