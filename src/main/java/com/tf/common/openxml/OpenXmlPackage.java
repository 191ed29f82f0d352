/*
 * Only carries the storage as a public field that callers set and read.
 */
package com.tf.common.openxml;

import com.tf.io.FileStorage;

/** An Office Open XML package and the storage that holds it. */
public class OpenXmlPackage {

    public FileStorage storage;
}
