/*
 * Keeps slide texts in a list looked up by slide id with a linear scan; setText replaces or
 * appends an entry, so each id appears at most once, and removeText deletes it.
 */
package com.tf.show.extra.simple;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts of a presentation's slides, in slide order, found by slide id.
 */
public class SlideTextList {

	public final List<SlideText> texts = new ArrayList<SlideText>();

	/** The text of the slide; an empty one when it has not been collected. */
	public SlideText getText(int slideId) {
		for (SlideText text : texts) {
			if (text.slideId == slideId) {
				return text;
			}
		}
		// The fresh object is not added to the list, so appending to it stores nothing; use
		// setText to keep text.
		return new SlideText(slideId);
	}

	/** Sets the slide's text, adding the slide at the end when it is new. */
	public void setText(int slideId, String text) {
		for (SlideText slideText : texts) {
			if (slideText.slideId == slideId) {
				slideText.text = new StringBuffer(text);
				return;
			}
		}
		SlideText slideText = new SlideText(slideId);
		slideText.text = new StringBuffer(text);
		texts.add(slideText);
	}

	public void removeText(int slideId) {
		for (int i = 0; i < texts.size(); i++) {
			if (texts.get(i).slideId == slideId) {
				texts.remove(i);
				return;
			}
		}
	}
}
