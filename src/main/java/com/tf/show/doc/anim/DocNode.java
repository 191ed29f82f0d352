/*
 * Base of every timing tree node, with a fixed name and an attached custom object. clone copies
 * the custom object deeply when it is itself a node. Equality and hashing go by name alone.
 */
package com.tf.show.doc.anim;

/**
 * A node of an animation timing tree (PresentationML p:timing): an element, attribute or text,
 * by its name, with an object the program may attach to it.
 */
public abstract class DocNode implements Cloneable {

	protected final String name;
	protected Object custom;

	protected DocNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object getCustomObject() {
		return custom;
	}

	public void setCustomObject(Object custom) {
		this.custom = custom;
	}

	/** A copy of a value: nodes are copied deep, other values shared. */
	protected static Object cloneObject(Object value) {
		return value instanceof DocNode ? ((DocNode) value).clone() : value;
	}

	@Override
	public Object clone() {
		// Object.clone copies fields shallowly, so only the custom object is copied again here;
		// subclasses copy their own lists.
		try {
			DocNode clone = (DocNode) super.clone();
			clone.custom = cloneObject(custom);
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		// Two nodes with the same name are equal, whatever their attributes or children.
		return o instanceof DocNode && name.equals(((DocNode) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
