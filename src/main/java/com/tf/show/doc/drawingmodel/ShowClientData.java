/*
 * Mutable holder of a shape's placeholder type and hyperlink ids. The setters turn a null Integer
 * into -1.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.drawing.ClientData;

/**
 * What a slide's shape carries beside its drawing: the placeholder it fills (-1 none) and the
 * hyperlinks of a click on it and of hovering over it (-1 none).
 */
public class ShowClientData implements ClientData, java.io.Serializable {

	/** Placeholder types, by their numbers in OOXML (ST_PlaceholderType). */
	public static final int TITLE = 1;
	public static final int BODY = 2;
	public static final int CENTER_TITLE = 3;
	public static final int SUBTITLE = 4;
	public static final int OBJECT = 9;
	public static final int CHART = 10;
	public static final int TABLE = 11;
	public static final int PICTURE = 16;

	public int placeholderType = -1;
	public int hlinkClickID = -1;
	public int hlinkHoverID = -1;

	public void setPlaceholderType(Integer type) {
		// For example, null gives -1, and Integer 3 gives CENTER_TITLE.
		placeholderType = type == null ? -1 : type.intValue();
	}

	/**
	 * Same as setHyperlinkClickId: it changes the click id only and never the hover id.
	 */
	public void setHyperlinkId(Integer id) {
		setHyperlinkClickId(id);
	}

	public void setHyperlinkClickId(Integer id) {
		hlinkClickID = id == null ? -1 : id.intValue();
	}
}
