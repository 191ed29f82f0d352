/*
 * Holds a date axis's units and their automatic flags, which are all automatic when new.
 */
package com.tf.cvchart.doc.rec;

/** The date options of a category axis: its base unit (0 days, 1 months, 2 years) and whether it crosses its value axis at an automatic date. */
public class AxcExtRec {

	public short baseUnit;
	public short majorUnit;
	public short minorUnit;
	public boolean autoBaseUnit = true;
	public boolean autoMajor = true;
	public boolean autoMinor = true;
	public boolean autoCrossDate;

	public AxcExtRec() {
		// The no-argument form also makes the crossing date automatic.
		this(true);
	}

	public AxcExtRec(boolean autoCrossDate) {
		this.autoCrossDate = autoCrossDate;
	}
}
