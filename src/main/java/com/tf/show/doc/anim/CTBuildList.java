/*
 * Typed list element for p:bldLst that adds nothing beyond DocElementList's list operations.
 */
package com.tf.show.doc.anim;

/**
 * How the shapes of a slide are built up step by step (p:bldLst): a p:bldP for each shape whose
 * paragraphs appear one by one.
 */
public class CTBuildList extends DocElementList {

	public CTBuildList(String name) {
		super(name);
	}
}
