package com.fendavio.office.dislikeshow.widget.adapter;

/**
 * Listener notified with a {@link DrawableChangeEvent}.
 */
public interface DrawableChangeListener {

	/**
	 * Called with the event describing which slide changed and how.
	 */
	public void onDrawableChanged(DrawableChangeEvent event);
	

}
