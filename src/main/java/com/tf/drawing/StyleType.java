/*
 * The names match the element local names that DrawingMLImportHandler compares against.
 */
package com.tf.drawing;

/** The references of a shape's style (a:lnRef, a:fillRef, a:effectRef, a:fontRef) by their element names. */
public enum StyleType {
	lnRef, fillRef, effectRef, fontRef
}
