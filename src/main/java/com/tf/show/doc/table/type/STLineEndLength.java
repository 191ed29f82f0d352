/*
 * Lists the lengths a line end can have.
 */
package com.tf.show.doc.table.type;

/**
 * The values of the length of a line end (DrawingML ST_LineEndLength).
 */
public enum STLineEndLength {
	Small, Medium, Large
}
