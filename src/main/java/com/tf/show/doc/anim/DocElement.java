/*
 * Generic element node that keeps attributes and children in insertion order. Lookups by name
 * return the first match, and the setters replace in place, append or remove. Subclasses wrap it
 * with typed accessors keyed by constant names, and clone copies the whole subtree.
 */
package com.tf.show.doc.anim;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a timing tree: its attributes and its child elements, in order; a child is found
 * by its name or position.
 */
public class DocElement extends DocNode {

	/**
	 * getAttributes returns this same list rather than a copy, so changes made through it alter
	 * the element directly.
	 */
	protected List<DocAttribute> attributes = new ArrayList<DocAttribute>();
	protected List<DocNode> children = new ArrayList<DocNode>();

	public DocElement(String name) {
		super(name);
	}

	/**
	 * Linear search by name that returns the first match; a missing name gives null.
	 */
	public Object getAttributeValue(String name) {
		for (DocAttribute a : attributes) {
			if (a.name.equals(name)) {
				return a.getValue();
			}
		}
		return null;
	}

	/** Sets the attribute, or removes it for null. */
	public void setAttributeValue(String name, Object value) {
		// Replacing an attribute keeps its position, so the attribute order stays stable. Only the
		// first attribute of that name is touched.
		for (int i = 0; i < attributes.size(); i++) {
			if (attributes.get(i).name.equals(name)) {
				if (value == null) {
					attributes.remove(i);
				} else {
					attributes.set(i, new DocAttribute(name, value));
				}
				return;
			}
		}
		if (value != null) {
			attributes.add(new DocAttribute(name, value));
		}
	}

	public List<DocAttribute> getAttributes() {
		return attributes;
	}

	public DocNode getChildNode(String name) {
		for (DocNode n : children) {
			if (n.name.equals(name)) {
				return n;
			}
		}
		return null;
	}

	public DocNode getChildNode(int index) {
		// An index out of range gives null instead of throwing.
		return index >= 0 && index < children.size() ? children.get(index) : null;
	}

	public int getChildCount() {
		return children.size();
	}

	/** Puts the child in place of the one of its name, or adds it; null removes that child. */
	public void setChildNode(String name, DocNode child) {
		// For example, setting "cTn" when the third child has that name puts the new node third.
		// When no child has that name, the new node goes last.
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).name.equals(name)) {
				if (child == null) {
					children.remove(i);
				} else {
					children.set(i, child);
				}
				return;
			}
		}
		if (child != null) {
			children.add(child);
		}
	}

	/**
	 * Appends without checking for a child of the same name, so duplicates can arise. Name lookups
	 * then see only the first of them.
	 */
	public void addChildNode(DocNode child) {
		children.add(child);
	}

	@Override
	public Object clone() {
		DocElement clone = (DocElement) super.clone();
		clone.attributes = new ArrayList<DocAttribute>();
		for (DocAttribute a : attributes) {
			clone.attributes.add((DocAttribute) a.clone());
		}
		clone.children = new ArrayList<DocNode>();
		for (DocNode n : children) {
			clone.children.add((DocNode) n.clone());
		}
		return clone;
	}
}
