/*
 * Holds a chart group's extra record, which is null until a reader sets it.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.GroupInfoRec;

/** The extra information of a chart group. */
public class GroupInfoDoc {

	public GroupInfoRec infoRec;

	public GroupInfoDoc(ChartModel chart) {
	}
}
