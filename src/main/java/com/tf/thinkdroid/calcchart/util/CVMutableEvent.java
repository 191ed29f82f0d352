/*
 * Lets callers reuse property change events instead of making one for each change. obtain takes an
 * event from a shared pool, or makes a new one, and sets its source and values. recycle clears the
 * values and returns the event to the pool. The getters are overridden to read the fields that
 * update writes, since the superclass keeps its own values from construction.
 */
package com.tf.thinkdroid.calcchart.util;

import java.beans.PropertyChangeEvent;
import java.util.ArrayDeque;

/**
 * A property change event whose source, name and values can be set again, so that the views
 * that fire many of them can take one from a pool (obtain) and give it back (recycle).
 */
public class CVMutableEvent extends PropertyChangeEvent {

	/**
	 * Shared by all threads, so every access is inside synchronized (POOL). push and poll both
	 * work at the head, so the last event recycled is the next one obtained.
	 */
	private static final ArrayDeque<CVMutableEvent> POOL = new ArrayDeque<CVMutableEvent>();

	private String name;
	private Object oldValue;
	private Object newValue;

	public CVMutableEvent(Object source) {
		super(source, null, null, null);
	}

	/** A pooled event set to these values; give it back with recycle when done. */
	public static CVMutableEvent obtain(Object source, String name, Object oldValue, Object newValue) {
		CVMutableEvent e;
		synchronized (POOL) {
			e = POOL.poll();
		}
		if (e == null)
			e = new CVMutableEvent(source);
		// Set even for a new event, as a pooled one still carries the source it last had.
		e.source = source;
		return e.update(name, oldValue, newValue);
	}

	/** A new event, for a listener that may keep it. */
	public static CVMutableEvent create(Object source, String name, Object oldValue, Object newValue) {
		return new CVMutableEvent(source).update(name, oldValue, newValue);
	}

	public CVMutableEvent update(String name, Object oldValue, Object newValue) {
		this.name = name;
		this.oldValue = oldValue;
		this.newValue = newValue;
		return this;
	}

	public void recycle() {
		// Clearing the values first keeps pooled events from holding on to the old and new
		// objects.
		update(null, null, null);
		synchronized (POOL) {
			// At most 16 events are kept; one recycled when the pool is full is left for the
			// garbage collector.
			if (POOL.size() < 16)
				POOL.push(this);
		}
	}

	@Override
	public String getPropertyName() {
		return name;
	}

	@Override
	public Object getOldValue() {
		return oldValue;
	}

	@Override
	public Object getNewValue() {
		return newValue;
	}

	/** Hands the event back to be reused once its listeners have had it. */
	public void dispatch() {
		recycle();
	}
}
