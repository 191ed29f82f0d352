/*
 * Immutable; PackageReader gives it a name without a leading slash, and a null type when no
 * override or default covers the name.
 */
package com.tf.common.openxml.types;

/** A part of a package: its name in the zip ("xl/charts/chart1.xml") and its content type. */
public class PackagePart {

    public final String name;
    public final ContentType contentType;

    public PackagePart(String name, ContentType contentType) {
        this.name = name;
        this.contentType = contentType;
    }
}
