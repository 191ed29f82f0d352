/*
 * Marker kept at runtime on table attribute name constants. It holds a class name as text for
 * reflection to read, as Information does for timing trees.
 */
package com.tf.show.doc.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the class of the value that a table element keeps under the annotated attribute name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ElementInfo {
	String value();
}
