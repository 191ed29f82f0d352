package com.tf.cvchart.doc.rec;

/** The header of an axis's text options. */
public class TextOptionHeaderRec {
}
