package com.tf.common.font;

/** What the native font engine answers about drawing one character. */
public class VisibleCharInfo {
}
