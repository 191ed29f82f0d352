package com.tf.common.imageutil;

/** Handed to a drawing of text or pictures so that the drawing can be stopped. */
public class CancelInfo {
}
