package com.tf.drawing.filter.record;

/** The tertiary property table, laid out as the property table. */
public class MsofbtExOPT extends MsofbtOPT {
}
