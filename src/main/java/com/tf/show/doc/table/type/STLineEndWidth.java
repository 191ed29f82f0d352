/*
 * Lists the widths a line end can have.
 */
package com.tf.show.doc.table.type;

/**
 * The values of the width of a line end (DrawingML ST_LineEndWidth).
 */
public enum STLineEndWidth {
	Small, Medium, Large
}
