/*
 * Holds a header or footer as three run arrays; each starts empty rather than null, so callers can
 * iterate them without a null check.
 */
package com.tf.cvcalc.doc;

/** A page header or footer: its left, centre and right parts, each a list of runs. */
public class HeaderFooter {

	public HeaderFooterItem[] left = new HeaderFooterItem[0];
	public HeaderFooterItem[] center = new HeaderFooterItem[0];
	public HeaderFooterItem[] right = new HeaderFooterItem[0];
}
