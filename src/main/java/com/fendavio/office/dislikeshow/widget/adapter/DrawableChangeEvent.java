/*
 * Event carrying a source object, an integer event type and a slide id for
 * DrawableChangeListener.onDrawableChanged; both values are set at construction and exposed
 * through getters.
 */
package com.fendavio.office.dislikeshow.widget.adapter;

import java.util.EventObject;

public class DrawableChangeEvent extends EventObject {

	protected int eventType;
	protected int slideId;

	/**
	 * @see EventObject#EventObject(Object)
	 */
	public DrawableChangeEvent(Object source, int eventType, int slideId) {
		super(source);
		this.eventType = eventType;
		this.slideId = slideId;
	}

	public final int getEventType() {
		return eventType;
	}

	public final int getSlideId() {
		return slideId;
	}
	

}
