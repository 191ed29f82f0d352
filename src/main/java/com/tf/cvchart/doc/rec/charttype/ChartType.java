package com.tf.cvchart.doc.rec.charttype;

/** The type record of a chart group: bar, line, pie, of-pie, radar, surface or bubble. */
public abstract class ChartType {
}
