package com.tf.cvchart.doc;

import com.tf.drawing.DrawingDocument;

/** A chart as a drawing: the shapes placed on it (titles, pictures) laid out in the chart's rectangle. */
public class ChartDoc extends DrawingDocument implements ChartBase {
}
