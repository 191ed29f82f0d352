/*
 * Holds the extras that a chart substream gives for each shape, in two maps that are both keyed by
 * integer shape id.
 */
package com.tf.cvchart.doc;

import java.util.HashMap;
import java.util.Map;

/** What a chart's BIFF substream gives its shapes beside their drawing records: the text boxes (by shape id) and the shapes' names. */
public class EditorPopupHost {

	public final Map<Integer, Object> textboxes = new HashMap<Integer, Object>();
	public final Map<Integer, String> shapeNames = new HashMap<Integer, String>();
}
