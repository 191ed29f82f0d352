/*
 * Holds the label layout records read for an axis; entries keep the order in which addEntry
 * receives them and are read back by that position.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.TextOptionEntryRec;
import com.tf.cvchart.doc.rec.TextOptionExtraRec;
import com.tf.cvchart.doc.rec.TextOptionHeaderRec;
import com.tf.cvchart.doc.rec.TextOptionLayoutRec;

import java.util.ArrayList;
import java.util.List;

/** How an axis lays out its labels: a header, entries, a layout and an extra value. */
public class AxisTextOptions {

	public TextOptionHeaderRec headerRec;
	public TextOptionLayoutRec layoutRec;
	public TextOptionExtraRec extraRec;
	private final List<TextOptionEntryRec> entries = new ArrayList<TextOptionEntryRec>();

	public AxisTextOptions(ChartModel chart) {
	}

	public void addEntry(TextOptionEntryRec entry) {
		entries.add(entry);
	}

	public TextOptionEntryRec getEntry(int index) {
		// An index outside the entries added throws IndexOutOfBoundsException.
		return entries.get(index);
	}
}
