/*
 * Wraps a content-type string with case-insensitive equality; hashCode lower-cases too, so equal
 * values hash alike and can serve as map keys.
 */
package com.tf.common.openxml.types;

/** The content type of a package part ("application/vnd.openxmlformats-...+xml"). */
public class ContentType {

    private final String type;

    public ContentType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ContentType && ((ContentType) other).type.equalsIgnoreCase(type);
    }

    @Override
    public int hashCode() {
        return type.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return type;
    }
}
