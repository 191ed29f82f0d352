/*
 * Holds a chart picture's format code, kind and raw record bytes in final fields; the byte array
 * is stored as given, not copied.
 */
package com.tf.spreadsheet.doc;

/** A picture that an OBJ record of a chart gives: its format, its kind and the picture's record bytes. */
public class ChartPictureData {

	public final short formatType;
	public final short type;
	public final byte[] data;

	public ChartPictureData(short formatType, short type, byte[] data) {
		this.formatType = formatType;
		this.type = type;
		this.data = data;
	}
}
