/*
 * List-shaped element whose methods work directly on the inherited children, by position and
 * without any name checks.
 */
package com.tf.show.doc.anim;

/**
 * An element that is a list of child elements, such as a list of time nodes.
 */
public class DocElementList extends DocElement {

	public DocElementList(String name) {
		super(name);
	}

	public int size() {
		return children.size();
	}

	public DocNode get(int index) {
		return getChildNode(index);
	}

	public void add(DocNode node) {
		children.add(node);
	}

	/**
	 * Adding or removing at an out-of-range index throws IndexOutOfBoundsException, unlike get,
	 * which returns null.
	 */
	public void add(int index, DocNode node) {
		children.add(index, node);
	}

	public DocNode remove(int index) {
		return children.remove(index);
	}
}
