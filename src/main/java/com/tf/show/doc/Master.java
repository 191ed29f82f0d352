/*
 * Master slide that fills in default title and body placeholders and answers text style queries.
 * getStyle builds a new TextStyle on every call, seeded from ShowDoc.getDefaultAttributes.
 */
package com.tf.show.doc;

import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.text.TextStyle;

/**
 * A slide master: the background, placeholders and text styles its layouts and slides take.
 */
public class Master extends Slide {

	public Master(ShowDoc document) {
		super(document);
	}

	/**
	 * Gives a new master its title and body placeholders: title text of 44 points, body text of 32.
	 */
	public void initDefault() {
		// These are the same regions that Layout uses for its TITLE_ONLY title and its default
		// object area.
		addPlaceholder(ShowClientData.TITLE, new float[] {0.05f, 0.04f, 0.9f, 0.17f}, 44);
		addPlaceholder(ShowClientData.BODY, new float[] {0.05f, 0.23f, 0.9f, 0.66f}, 32);
	}

	/**
	 * The text attributes the master gives paragraphs of a text type (title 0, body 1 ... centred
	 * title 6) at a level: the presentation's defaults, where the master holds no text styles of its own.
	 */
	public TextStyle getStyle(int type, int level) {
		TextStyle style = new TextStyle();
		style.addAttributes(((ShowDoc) getDocument()).getDefaultAttributes());
		return style;
	}

	@Override
	public boolean isMaster() {
		return true;
	}
}
