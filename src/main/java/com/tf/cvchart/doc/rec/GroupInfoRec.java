package com.tf.cvchart.doc.rec;

/** The extra record of a chart group that the .xlsx chart groups carry (pie, of-pie, radar). */
public class GroupInfoRec {
}
