/*
 * Public fields that callers read and set directly; both later-key orders start as true.
 */
package com.tf.calc.doc;

/** The book's last sort settings: by columns or rows, case, and the second and third keys' order. */
public class SortInfo {

	public boolean byColumns;
	public boolean caseSensitive;
	public boolean order2 = true;
	public boolean order3 = true;
}
