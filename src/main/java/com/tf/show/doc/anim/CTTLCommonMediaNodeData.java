/*
 * Typed view of p:cMediaNode. It reads its common time node data and its target as child elements,
 * and its volume and mute flag as attributes. Each value is cast to the class its annotation
 * names.
 */
package com.tf.show.doc.anim;

/**
 * The data of an audio or video time node (p:cMediaNode): its volume, muting, target and timing.
 */
public class CTTLCommonMediaNodeData extends DocElement {

	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	private static final String COMMON_TIME_NODE = "cTn";
	@Information("com.tf.show.doc.anim.DocElement")
	private static final String TARGET = "tgtEl";
	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String VOLUME = "vol";
	@Information("java.lang.Boolean")
	private static final String MUTE = "mute";

	public CTTLCommonMediaNodeData(String name) {
		super(name);
	}

	public CTTLCommonTimeNodeData getTimeNodeData() {
		return (CTTLCommonTimeNodeData) getChildNode(COMMON_TIME_NODE);
	}

	/**
	 * Returned as Object, so callers check the type of the p:tgtEl node themselves. Returns null
	 * when that child is absent.
	 */
	public Object getTargetElement() {
		return getChildNode(TARGET);
	}

	public AnimPercentage getVolume() {
		return (AnimPercentage) getAttributeValue(VOLUME);
	}

	public Boolean getMute() {
		Boolean mute = (Boolean) getAttributeValue(MUTE);
		// An absent mute attribute reads as not muted, so callers never get null here.
		return mute == null ? Boolean.FALSE : mute;
	}
}
