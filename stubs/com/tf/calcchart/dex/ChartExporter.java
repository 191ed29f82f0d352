package com.tf.calcchart.dex;

/**
 * Stand-in for an exporter of the chart filter module (a secondary dex the app loads, see
 * ChartFilterFactory): writes one chart part and hands its bytes over.
 */
public interface ChartExporter {
	void doExport();

	byte[] getByteContents();

	void clearContents();
}
