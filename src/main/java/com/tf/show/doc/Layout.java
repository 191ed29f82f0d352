package com.tf.show.doc;

/**
 * A slide layout: the placeholders a slide of its type gets, under one master.
 */
public class Layout extends Slide {

	public SlideLayoutType layoutType;

	public Layout(ShowDoc document, SlideLayoutType layoutType, Master master) {
		super(document);
		this.layoutType = layoutType;
		if (master != null) {
			linkInfo.masterId = master.slideId;
		}
	}

	@Override
	public boolean isLayout() {
		return true;
	}
}
