package com.tf.common.framework.context;

/** A feature of a document that the import could not keep. */
public class UnsupportedInfo {
}
