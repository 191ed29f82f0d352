/*
 * Only carries the package it reads from as a public field that callers set.
 */
package com.tf.common.openxml;

/** A reader of an Office Open XML document, with the package it reads from. */
public class OpenXmlReader {

    public OpenXmlPackage openXmlPackage;
}
