package com.tf.cvcalc.doc;

/** A chart on a sheet as the sheet edits it: the sheet it lies on. */
public class ChartElement {

	public CVSheet document;
}
