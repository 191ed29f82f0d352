/*
 * Holds a page size scaled by a zoom chosen from the screen size: 0.7 on large screens and 0.5
 * otherwise. Width and height come from the document loader and stay 0 when no loader is attached.
 */
package com.fendavio.office.dislikeshow.widget.adapter;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;

import java.awt.Dimension;

/**
 * 
 *         Page 사이즈와 해당 사이즈로의 확대/축소 비율
 */
public final class ZoomedPageSize {

	protected int width, height;
	protected final float zoom;



    public ZoomedPageSize(ShowActivity activity) {

		this.zoom = activity.isLargeScreen() ? 0.7f : 0.5f;
		final ShowDocLoader docLoader = activity.getController().getDocumentHolder().owner;
		if (docLoader != null) {

			final Dimension size = docLoader.getZoomedPageSize(this.zoom);
			// Casting to int truncates any fractional part of the scaled size.
			this.width = (int) size.getWidth();
			this.height = (int) size.getHeight();
		}

	}

	public final int getHeight() {
		return this.height;
	}

	public final int getWidth() {
		return this.width;
	}

	public final float getZoom() {
		return this.zoom;
	}

}
