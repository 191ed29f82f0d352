/*
 * Marker kept at runtime on name constants. It records a class name as text, so reflection can
 * read which class belongs to each element or attribute name.
 */
package com.tf.show.doc.anim;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the class of the attribute value or child element that an element keeps under the
 * annotated name: reading a timing tree makes the value or child of that class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Information {
	String value();
}
