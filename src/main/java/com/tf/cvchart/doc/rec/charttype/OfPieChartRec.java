/*
 * Plain field holder for an of-pie group; every field starts at zero or false until a reader sets
 * it.
 */
package com.tf.cvchart.doc.rec.charttype;

/** A pie of pie or bar of pie group: its type (1 pie, 2 bar), whether the split is automatic, the second plot's size and the gap to it in percent. */
public class OfPieChartRec extends ChartType {

	public short ofPieType;
	public boolean autoSplit;
	public short secondPlotSize;
	public short gapWidth;
}
