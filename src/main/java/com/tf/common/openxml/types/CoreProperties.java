/*
 * Plain holder that XMLParser fills from trimmed element text; a field stays null when its element
 * is missing.
 */
package com.tf.common.openxml.types;

/** The core properties of an Office Open XML package (docProps/core.xml); null where absent. */
public class CoreProperties {

    public String title;
    public String creator;
    public String lastModifiedBy;
    /** W3CDTF, e.g. "2024-05-01T10:00:00Z". */
    public String modified;
}
