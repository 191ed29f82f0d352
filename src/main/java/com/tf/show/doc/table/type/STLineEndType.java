/*
 * Lists the shapes a line end can take.
 */
package com.tf.show.doc.table.type;

/**
 * The values of the shape of a line end (DrawingML ST_LineEndType).
 */
public enum STLineEndType {
	None, Triangle, Stealth, Diamond, Oval, Arrow
}
