/*
 * Typed view of p:cond that exposes its delay attribute as an AnimTime. Setting a null delay
 * removes the attribute.
 */
package com.tf.show.doc.anim;

/**
 * A condition that starts or ends a time node (p:cond): an event, after a delay.
 */
public class CTTLTimeCondition extends DocElement {

	@Information("java.lang.String")
	private static final String EVENT = "evt";
	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String DELAY = "delay";

	public CTTLTimeCondition(String name) {
		super(name);
	}

	/**
	 * Returns null when the condition has no delay attribute.
	 */
	public AnimTime getDelay() {
		return (AnimTime) getAttributeValue(DELAY);
	}

	public void setDelay(AnimTime delay) {
		setAttributeValue(DELAY, delay);
	}
}
