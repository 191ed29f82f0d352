/*
 * Keeps the document's pictures in order of arrival and hands out their numbers. It reuses the
 * number of an equal picture already present, so the same image is stored once, and a lookup by
 * number tolerates any number outside the list.
 */
package com.tf.drawing;

import com.tf.common.imageutil.TFPicture;

import java.util.ArrayList;

/** The pictures of a document; shapes refer to them by index, from 1 as drawing records count. */
public class PictureRegistry {

	private final ArrayList<TFPicture> pictures = new ArrayList<TFPicture>();

	/** @return the index of the picture, the same one if it is there already */
	public int addPicture(TFPicture picture) {
		// indexOf compares with equals, so whether two pictures count as the same depends on
		// TFPicture's equals.
		int at = pictures.indexOf(picture);
		if (at < 0) {
			pictures.add(picture);
			at = pictures.size() - 1;
		}
		// Shifts to 1-based numbers: the first picture gets 1, adding it again still gives 1, and
		// a second, different picture gets 2.
		return at + 1;
	}

	public TFPicture getPicture(int index) {
		// Gives null for 0, a negative number or a number past the end instead of throwing.
		return index >= 1 && index <= pictures.size() ? pictures.get(index - 1) : null;
	}

}
