package com.tf.drawing;

/** The text that a shape holds; the application decides its form. */
public interface IClientTextbox {
}
