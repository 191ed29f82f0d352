/*
 * Typed view of any time node. It finds the p:cTn either as a direct child or one level down
 * inside p:cBhvr, so containers and behaviours share one accessor.
 */
package com.tf.show.doc.anim;

/**
 * A time node (p:par, p:seq, p:set, p:anim...): its common timing data, directly or, for an
 * animation behaviour, within its p:cBhvr.
 */
public class ShowTimeNode extends DocElement {

	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	private static final String COMMON_TIME_NODE = "cTn";

	@Information("com.tf.show.doc.anim.DocElement")
	private static final String COMMON_BEHAVIOR = "cBhvr";

	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	private static final String PREVIOUS_CONDITION_LIST = "prevCondLst";

	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	private static final String NEXT_CONDITION_LIST = "nextCondLst";

	public ShowTimeNode(String name) {
		super(name);
	}

	public CTTLCommonTimeNodeData getTimeNodeData() {
		DocNode cTn = getChildNode(COMMON_TIME_NODE);
		// A direct child wins. p:cBhvr is searched only when no direct p:cTn exists and p:cBhvr is
		// an element.
		if (cTn == null && getChildNode(COMMON_BEHAVIOR) instanceof DocElement) {
			cTn = ((DocElement) getChildNode(COMMON_BEHAVIOR)).getChildNode(COMMON_TIME_NODE);
		}
		return (CTTLCommonTimeNodeData) cTn;
	}

	public void setTimeNodeData(CTTLCommonTimeNodeData data) {
		// Writes a direct child only, so afterwards the getter returns this node even on a
		// behaviour node.
		setChildNode(COMMON_TIME_NODE, data);
	}
}
