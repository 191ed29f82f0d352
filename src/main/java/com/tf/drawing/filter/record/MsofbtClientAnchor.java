package com.tf.drawing.filter.record;

/** An anchor in the host document's terms (cells, or a chart's 4000ths); the host reads its bytes. */
public class MsofbtClientAnchor extends MsofbtAnchor {
}
