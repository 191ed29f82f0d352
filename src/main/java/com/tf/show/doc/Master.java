package com.tf.show.doc;

import com.tf.show.doc.drawingmodel.ShowClientData;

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
		addPlaceholder(ShowClientData.TITLE, new float[] {0.05f, 0.04f, 0.9f, 0.17f}, 44);
		addPlaceholder(ShowClientData.BODY, new float[] {0.05f, 0.23f, 0.9f, 0.66f}, 32);
	}

	@Override
	public boolean isMaster() {
		return true;
	}
}
