/*
 * Typed list of conditions. Its annotation ties the child name "cond" to CTTLTimeCondition.
 */
package com.tf.show.doc.anim;

/**
 * A list of time conditions (p:stCondLst, p:endCondLst...).
 */
public class CTTLTimeConditionList extends DocElementList {

	@Information("com.tf.show.doc.anim.CTTLTimeCondition")
	private static final String CONDITION = "cond";

	public CTTLTimeConditionList(String name) {
		super(name);
	}
}
