package com.tf.common.api;

/** A document model that an editor holds: a presentation, a workbook, a text document. */
public interface Document {
}
