/*
 * Builds a layout linked to a master and fills it with default placeholders. The constructor
 * copies the master's slideId into linkInfo.masterId at that moment, so a later change to the
 * master's id is not followed. initDefault picks a set of placeholders by layout type and hands
 * each one to Slide.addPlaceholder, which scales the fractions by the presentation's page size.
 */
package com.tf.show.doc;

import com.tf.show.doc.drawingmodel.ShowClientData;

/**
 * A slide layout: the placeholders a slide of its type gets, under one master.
 */
public class Layout extends Slide {

	public SlideLayoutType layoutType;

	public Layout(ShowDoc document, SlideLayoutType layoutType, Master master) {
		super(document);
		this.layoutType = layoutType;
		if (master != null) {
			// A null master leaves masterId at -1, so getMasterOf returns null for this layout.
			linkInfo.masterId = master.slideId;
		}
	}

	/**
	 * Gives a new layout the placeholders of its type, each region given as x, y, width and height
	 * in fractions of the slide.
	 */
	public void initDefault() {
		// This title region is shared by several cases; passing the same array more than once
		// works because addPlaceholder only reads it.
		float[] title = {0.05f, 0.04f, 0.9f, 0.17f};
		// A null type is treated as BLANK and gets no placeholders. Any type without its own case,
		// such as TITLE_AND_OBJECT, falls to default and gets a title plus one full-width object.
		switch (layoutType == null ? SlideLayoutType.BLANK : layoutType) {
		case TITLE:
			// Example: on the default 14400 x 10800 page, the centred title lands at x =
			// round(0.075 * 14400) = 1080 and y = round(0.31 * 10800) = 3348, and is 12240 wide
			// and 2268 high.
			addPlaceholder(ShowClientData.CENTER_TITLE, new float[] {0.075f, 0.31f, 0.85f, 0.21f}, 44);
			addPlaceholder(ShowClientData.SUBTITLE, new float[] {0.15f, 0.57f, 0.7f, 0.25f}, 32);
			break;
		case SECTION_HEADER:
			// Section headers put the title below the body text: the title starts at y 0.64 and
			// the body at y 0.42.
			addPlaceholder(ShowClientData.TITLE, new float[] {0.08f, 0.64f, 0.85f, 0.2f}, 40);
			addPlaceholder(ShowClientData.BODY, new float[] {0.08f, 0.42f, 0.85f, 0.22f}, 20);
			break;
		case TITLE_ONLY:
			addPlaceholder(ShowClientData.TITLE, title, 44);
			break;
		case BLANK:
			break;
		case TWO_OBJECTS:
			addPlaceholder(ShowClientData.TITLE, title, 44);
			// The two objects split the width around a gap of 0.02: the first ends at 0.05 + 0.44
			// = 0.49 and the second starts at 0.51.
			addPlaceholder(ShowClientData.OBJECT, new float[] {0.05f, 0.23f, 0.44f, 0.66f}, 28);
			addPlaceholder(ShowClientData.OBJECT, new float[] {0.51f, 0.23f, 0.44f, 0.66f}, 28);
			break;
		case TWO_TEXT_AND_TWO_OBJECTS:
			addPlaceholder(ShowClientData.TITLE, title, 44);
			addPlaceholder(ShowClientData.BODY, new float[] {0.05f, 0.22f, 0.44f, 0.1f}, 24);
			addPlaceholder(ShowClientData.OBJECT, new float[] {0.05f, 0.33f, 0.44f, 0.56f}, 24);
			addPlaceholder(ShowClientData.BODY, new float[] {0.51f, 0.22f, 0.44f, 0.1f}, 24);
			addPlaceholder(ShowClientData.OBJECT, new float[] {0.51f, 0.33f, 0.44f, 0.56f}, 24);
			break;
		case TITLE_OBJECT_AND_CAPTION:
			addPlaceholder(ShowClientData.TITLE, new float[] {0.05f, 0.04f, 0.33f, 0.17f}, 20);
			addPlaceholder(ShowClientData.OBJECT, new float[] {0.4f, 0.04f, 0.55f, 0.85f}, 32);
			addPlaceholder(ShowClientData.BODY, new float[] {0.05f, 0.22f, 0.33f, 0.67f}, 14);
			break;
		case PICTURE_AND_CAPTION:
			addPlaceholder(ShowClientData.TITLE, new float[] {0.2f, 0.7f, 0.6f, 0.08f}, 20);
			addPlaceholder(ShowClientData.PICTURE, new float[] {0.2f, 0.09f, 0.6f, 0.6f}, 32);
			addPlaceholder(ShowClientData.BODY, new float[] {0.2f, 0.78f, 0.6f, 0.12f}, 14);
			break;
		case VERTICAL_TITLE_AND_TEXT:
			// The vertical title sits at the right edge (x 0.72 + 0.23 = 0.95), with the body to
			// its left.
			addPlaceholder(ShowClientData.TITLE, new float[] {0.72f, 0.04f, 0.23f, 0.85f}, 44);
			addPlaceholder(ShowClientData.BODY, new float[] {0.05f, 0.04f, 0.65f, 0.85f}, 32);
			break;
		case VERTICAL_TEXT:
			addPlaceholder(ShowClientData.TITLE, title, 44);
			addPlaceholder(ShowClientData.BODY, new float[] {0.05f, 0.23f, 0.9f, 0.66f}, 32);
			break;
		default:
			addPlaceholder(ShowClientData.TITLE, title, 44);
			addPlaceholder(ShowClientData.OBJECT, new float[] {0.05f, 0.23f, 0.9f, 0.66f}, 32);
		}
	}

	/**
	 * Lets callers tell layouts from slides without instanceof; the Slide base returns false.
	 */
	@Override
	public boolean isLayout() {
		return true;
	}
}
