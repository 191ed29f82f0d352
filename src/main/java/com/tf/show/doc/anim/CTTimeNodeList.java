/*
 * Typed list of time nodes whose annotated child names say which class each node element becomes.
 * Container and behaviour nodes map to ShowTimeNode, and audio and video map to ShowMediaNode. The
 * class adds no methods; nodes are read and changed through DocElementList.
 */
package com.tf.show.doc.anim;

/**
 * A list of time nodes (p:tnLst, p:childTnLst, p:subTnLst).
 */
public class CTTimeNodeList extends DocElementList {

	/**
	 * These constants are the element names as the file writes them. A child name not listed here
	 * has no class named for it in this list.
	 */
	@Information("com.tf.show.doc.anim.ShowTimeNode")
	private static final String PARALLEL = "par";
	@Information("com.tf.show.doc.anim.ShowTimeNode")
	private static final String SEQUENCE = "seq";
	@Information("com.tf.show.doc.anim.ShowTimeNode")
	private static final String EXCLUSIVE = "excl";
	@Information("com.tf.show.doc.anim.ShowTimeNode")
	private static final String ANIMATE = "anim";
	@Information("com.tf.show.doc.anim.ShowTimeNode")
	private static final String ANIMATE_COLOR = "animClr";
	@Information("com.tf.show.doc.anim.ShowTimeNode")
	private static final String ANIMATE_EFFECT = "animEffect";
	@Information("com.tf.show.doc.anim.ShowTimeNode")
	private static final String ANIMATE_MOTION = "animMotion";
	@Information("com.tf.show.doc.anim.ShowTimeNode")
	private static final String ANIMATE_ROTATION = "animRot";
	@Information("com.tf.show.doc.anim.ShowTimeNode")
	private static final String ANIMATE_SCALE = "animScale";
	@Information("com.tf.show.doc.anim.ShowTimeNode")
	private static final String COMMAND = "cmd";
	@Information("com.tf.show.doc.anim.ShowTimeNode")
	private static final String SET = "set";
	@Information("com.tf.show.doc.anim.ShowMediaNode")
	private static final String AUDIO = "audio";
	@Information("com.tf.show.doc.anim.ShowMediaNode")
	private static final String VIDEO = "video";

	public CTTimeNodeList(String name) {
		super(name);
	}
}
