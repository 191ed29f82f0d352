/*
 * An image view tied at construction to one slide index, which stays fixed for the view's whole
 * life.
 */
package com.fendavio.office.dislikeshow.common.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The picture of a slide that follows the finger while the slides are arranged in the
 * thumbnail list; it floats in a window of its own over the list.
 */
final class DragImageView extends ImageView {

	/** The position of the slide dragged. */
	final int slideIndex;

	DragImageView(PreviewSlideView owner, Context context, int slideIndex) {
		super(context);
		this.slideIndex = slideIndex;
	}
}
