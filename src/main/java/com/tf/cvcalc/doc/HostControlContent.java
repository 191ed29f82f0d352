package com.tf.cvcalc.doc;

/** What a host control shape on a sheet holds: a chart, or a control such as an autofilter button. */
public interface HostControlContent {
}
