/*
 * Typed view of a hyperlink element whose action and tooltip are kept as string attributes.
 * Setting either one to null removes that attribute.
 */
package com.tf.show.doc.anim;

/**
 * A hyperlink (a:hlinkClick, a:hlinkHover): its action, tooltip and target, the target kept as
 * the node's custom object.
 */
public class CTHyperlink extends DocElement {

	@Information("java.lang.String")
	private static final String ACTION = "action";
	@Information("java.lang.String")
	private static final String TOOLTIP = "tooltip";

	public CTHyperlink(String name) {
		super(name);
	}

	/**
	 * Returns null when the element carries no action attribute.
	 */
	public String getAction() {
		return (String) getAttributeValue(ACTION);
	}

	public void setAction(String action) {
		setAttributeValue(ACTION, action);
	}

	public void setTooltip(String tooltip) {
		setAttributeValue(TOOLTIP, tooltip);
	}
}
