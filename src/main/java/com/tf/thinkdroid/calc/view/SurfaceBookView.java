/*
 * Wraps one BookView that fills the frame and passes property-change events on to it. While
 * canDispatchEvents() says no, events are copied into a queue, and releaseEvents() later hands
 * them over in arrival order. Subclasses choose the book view by overriding createBookView(). That
 * method runs from the constructors, before a subclass's own field initialisers, so an override
 * cannot use those fields. The view also acts as its own surface holder: size changes reach the
 * registered callbacks.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The viewer's main view: it holds the book view and hands it the viewer's events. The book view
 * draws on the UI thread, so there is no drawing thread to prioritise or release. An editor makes
 * its own book view and may hold events back while an action runs.
 */
public class SurfaceBookView extends FrameLayout implements PropertyChangeListener {

	/**
	 * Filled by createBookView() during construction; init() adds it to the frame straight away,
	 * so an override must assign it.
	 */
	protected BookView bookView;

	public SurfaceBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SurfaceBookView(Context context) {
		super(context);
		init();
	}

	private void init() {
		createBookView();
		// MATCH_PARENT on both axes gives the book view the full size this frame receives.
		addView(bookView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes the book view that this view holds. */
	protected void createBookView() {
		bookView = new BookView(getContext());
	}

	public BookView getBookView() {
		return bookView;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		notifyEvent(evt);
	}

	/** Whether events reach the book view now. */
	protected boolean canDispatchEvents() {
		return true;
	}

	/** Events held back while they may not reach the book view (copies: the senders recycle theirs). */
	private final java.util.List<PropertyChangeEvent> heldBack = new java.util.ArrayList<PropertyChangeEvent>();

	/** Hands the event to the book view when events may reach it, else once they may again. */
	protected void notifyEvent(PropertyChangeEvent event) {
		// Asked once per event, so a subclass can turn holding on and off between events.
		if (canDispatchEvents()) {
			bookView.propertyChange(event);
		} else {
			// The source, name, both values and the propagation id are copied, so the queued event
			// keeps the state it had when it was sent.
			PropertyChangeEvent copy = com.tf.thinkdroid.calcchart.util.CVMutableEvent.create(event.getSource(),
					event.getPropertyName(), event.getOldValue(), event.getNewValue());
			copy.setPropagationId(event.getPropagationId());
			heldBack.add(copy);
		}
	}

	/** Hands the book view the events held back, now that they may reach it. */
	protected void releaseEvents() {
		// Takes from the front to keep arrival order. It re-checks canDispatchEvents() before each
		// event, so if a dispatch turns holding back on, the rest stay queued. With nothing held
		// it does nothing.
		while (canDispatchEvents() && !heldBack.isEmpty())
			bookView.propertyChange(heldBack.remove(0));
	}

	/** The priority of drawing: the book view draws on the UI thread, whose priority stays. */
	public void setThreadPriority(int priority) {
	}

	/** Lets go of what drawing holds: the book view holds nothing beyond its views. */
	public void release() {
	}

	/**
	 * Callbacks told of size changes; none is ever removed, and a callback added twice is told
	 * twice.
	 */
	private final java.util.List<SurfaceHolder.Callback> callbacks = new java.util.ArrayList<SurfaceHolder.Callback>();

	/** The view stands as its own surface holder: its callbacks hear of its size changes. */
	public SurfaceBookView getHolder() {
		return this;
	}

	public void addCallback(SurfaceHolder.Callback callback) {
		callbacks.add(callback);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only surfaceChanged is called, with a null holder and format 0, so a callback can rely
		// only on the width and height.
		for (SurfaceHolder.Callback c : callbacks)
			c.surfaceChanged(null, 0, w, h);
	}
}
