/*
 * Formats and shapes build on this table of keyed values. Writes and removals touch only this
 * container's map, while reads through get and the typed getters may reach the resolve parent. The
 * typed getters convert whatever get yields, and copyProperties gives a container with its own
 * map.
 */
package com.tf.drawing;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the keyed properties of a shape or a format. A property that is not set here is looked up in
 * the resolve parent (for example the placeholder that a slide shape inherits from), then in the
 * defaults of the subclass.
 */
public class PropertyContainer implements Cloneable, java.io.Serializable {

	protected HashMap<Integer, Object> properties = new HashMap<Integer, Object>();
	/**
	 * Several containers can share one parent. Only the reference is kept, and a copy made by
	 * copyProperties keeps pointing at the same parent.
	 */
	protected PropertyContainer resolveParent;

	public PropertyContainer getResolveParent() {
		return resolveParent;
	}

	public void setResolveParent(PropertyContainer parent) {
		this.resolveParent = parent;
	}

	/** The value used when neither this container nor its parents define the key. */
	protected Object getDefaultValue(int key) {
		return null;
	}

	public boolean isDefined(int key) {
		return properties.containsKey(key);
	}

	public Object get(int key) {
		// Tested with containsKey rather than with a null result, so a key stored with a null
		// value reads as null and hides both the parent and the default.
		if (properties.containsKey(key)) {
			return properties.get(key);
		}
		if (resolveParent != null) {
			// Once a parent exists, its answer is final: the parent's own defaults apply, and this
			// container's getDefaultValue is never reached.
			return resolveParent.get(key);
		}
		return getDefaultValue(key);
	}

	public Object put(int key, Object value) {
		// Returns the value this container held before, or null; an inherited value is neither
		// returned nor changed.
		return properties.put(key, value);
	}

	public Object remove(int key) {
		return properties.remove(key);
	}

	public Object getOwnObjectProperty(int key) {
		return properties.get(key);
	}

	public Object getObjectProperty(int key) {
		return get(key);
	}

	public void setProperty(int key, Object value) {
		put(key, value);
	}

	public boolean getBooleanProperty(int key) {
		Object v = get(key);
		// A Boolean reads as itself and a Number as true when it is nonzero, so 1 is true and 0 is
		// false; null or any other type reads false.
		return v instanceof Boolean ? (Boolean) v : v instanceof Number && ((Number) v).intValue() != 0;
	}

	public boolean getOwnBooleanProperty(int key) {
		Object v = properties.get(key);
		// Only a Boolean true stored here counts: a stored 1, an inherited true or a default true
		// all read false.
		return v instanceof Boolean && (Boolean) v;
	}

	public void setBooleanProperty(int key, boolean value) {
		put(key, value);
	}

	public void setOwnBooleanProperty(int key, boolean value) {
		put(key, value);
	}

	public void removeBooleanProperty(int key) {
		remove(key);
	}

	public int getIntProperty(int key) {
		Object v = get(key);
		// Any Number is narrowed or widened, so a stored 2.9 reads as 2; null or a non-number
		// reads 0.
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public long getLongProperty(int key) {
		Object v = get(key);
		return v instanceof Number ? ((Number) v).longValue() : 0L;
	}

	public double getDoubleProperty(int key) {
		Object v = get(key);
		return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
	}

	/** True when nothing is set on this container itself. */
	public boolean isEmpty() {
		return properties.isEmpty();
	}

	/** A copy with its own property table; values that are formats are copied too. */
	@SuppressWarnings("unchecked")
	protected PropertyContainer copyProperties() {
		try {
			PropertyContainer c = (PropertyContainer) super.clone();
			// super.clone copies fields shallowly, so the map is replaced before it is filled;
			// without this, the copy and the source would share one table.
			c.properties = new HashMap<Integer, Object>();
			for (Map.Entry<Integer, Object> e : properties.entrySet()) {
				Object v = e.getValue();
				// Nested formats and int arrays are copied, so edits to the copy do not reach the
				// source; every other value is put in as the same object.
				if (v instanceof AbstractFormat) {
					v = ((AbstractFormat) v).copyProperties();
				} else if (v instanceof int[]) {
					v = ((int[]) v).clone();
				}
				c.properties.put(e.getKey(), v);
			}
			return c;
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since the class implements Cloneable; the checked exception only
			// needs handling.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		// Compares only the class and this container's own values; the resolve parent and
		// inherited values play no part.
		return o != null && o.getClass() == getClass()
				&& ((PropertyContainer) o).properties.equals(properties);
	}

	@Override
	public int hashCode() {
		return properties.hashCode();
	}
}
