/*
 * Holds a slide's p:timing element and creates it lazily. The getters return null until a setter
 * first creates the element. Both child lists are kept inside that element under their element
 * names.
 */
package com.tf.show.doc;

import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.Information;

/**
 * The animations of a slide (p:timing): its tree of time nodes and its build list.
 */
public class SlideTiming {

	/**
	 * The annotations name the classes kept under these child names, and the getters cast to those
	 * same classes.
	 */
	@Information("com.tf.show.doc.anim.CTTimeNodeList")
	private static final String TIME_NODE_LIST = "tnLst";
	@Information("com.tf.show.doc.anim.CTBuildList")
	private static final String BUILD_LIST = "bldLst";

	/** The p:timing element, null while the slide has no animations. */
	public DocElement element;

	public CTTimeNodeList getTimeNodeList() {
		return element == null ? null : (CTTimeNodeList) element.getChildNode(TIME_NODE_LIST);
	}

	public void setTimeNodeList(CTTimeNodeList list) {
		// Passing null removes the list. If no element existed yet, the call still leaves behind a
		// new, empty timing element.
		timing().setChildNode(TIME_NODE_LIST, list);
	}

	public CTBuildList getBuildList() {
		return element == null ? null : (CTBuildList) element.getChildNode(BUILD_LIST);
	}

	public void setBuildList(CTBuildList list) {
		timing().setChildNode(BUILD_LIST, list);
	}

	/**
	 * The element is created on the first write only, so reading never adds an empty p:timing.
	 */
	private DocElement timing() {
		if (element == null) {
			element = new DocElement("timing");
		}
		return element;
	}
}
