/*
 * Holds a marker's type and flags; a new one is automatic, of type 0, with an interior.
 */
package com.tf.cvchart.doc.rec;

/** The marker of a line or scatter series: its type (0 none, 1 square ... 9 plus), a picture, an interior, automatic. */
public class MarkerFormatRec {

	public short markerType;
	public boolean pictureMarker;
	public boolean noInterior;
	public boolean auto = true;
}
