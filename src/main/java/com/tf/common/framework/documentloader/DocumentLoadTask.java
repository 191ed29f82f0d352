package com.tf.common.framework.documentloader;

/** The loading of a document that runs in the background. */
public interface DocumentLoadTask {
}
