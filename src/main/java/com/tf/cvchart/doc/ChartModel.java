package com.tf.cvchart.doc;

import com.tf.cvcalc.doc.HostControlContent;

/** A chart that a sheet hosts in a host control shape. */
public class ChartModel extends ChartDoc implements HostControlContent {
}
