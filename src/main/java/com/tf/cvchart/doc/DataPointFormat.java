/*
 * Groups the format records of a series, a point or a chart group. A new one starts with a data
 * format record for point -1 of series 0. Every other record stays null until a reader sets it.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.Bar3DShapeRec;
import com.tf.cvchart.doc.rec.DataFormatRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.PictureFormatRec;
import com.tf.cvchart.doc.rec.SeriesFormatRec;

/** The format of a series, one of its points or a chart group's series: line, area, marker, picture, 3-D bar shape. */
public class DataPointFormat {

	public DataFormatRec dataFormatRec = new DataFormatRec();
	public LineFormatRec lineFormat;
	public AreaFormatRec areaFormat;
	public MarkerFormatRec markerFormat;
	public PictureFormatRec pictureFormat;
	public SeriesFormatRec seriesFormat;
	public Bar3DShapeRec bar3DShape;

	public DataPointFormat(ChartModel chart) {
	}
}
