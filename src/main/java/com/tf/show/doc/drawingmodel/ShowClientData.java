package com.tf.show.doc.drawingmodel;

import com.tf.drawing.ClientData;

/**
 * What a slide's shape carries beside its drawing: the placeholder it fills (-1 none) and the
 * hyperlinks of a click on it and of hovering over it (-1 none).
 */
public class ShowClientData implements ClientData {

	/** Placeholder types, by the codes of binary presentation files. */
	public static final int TITLE = 13;
	public static final int BODY = 14;
	public static final int CENTER_TITLE = 15;
	public static final int SUBTITLE = 16;
	public static final int VERTICAL_TITLE = 17;
	public static final int VERTICAL_BODY = 18;
	public static final int OBJECT = 19;
	public static final int PICTURE = 26;

	public int placeholderType = -1;
	public int hlinkClickID = -1;
	public int hlinkHoverID = -1;

	public void setPlaceholderType(Integer type) {
		placeholderType = type == null ? -1 : type.intValue();
	}

	public void setHyperlinkClickId(Integer id) {
		hlinkClickID = id == null ? -1 : id.intValue();
	}
}
