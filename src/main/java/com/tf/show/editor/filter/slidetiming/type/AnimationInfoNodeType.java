/*
 * Maps the node-type names stored in the file to the three animation starts; fromNodeType compares
 * them exactly and gives OnClick for a name that is unknown or null.
 */
package com.tf.show.editor.filter.slidetiming.type;

/**
 * When an animation starts, with its name in the file (nodeType).
 */
public enum AnimationInfoNodeType {
	OnClick("clickEffect"), WithPrevious("withEffect"), AfterPrevious("afterEffect");

	public final String nodeType;

	AnimationInfoNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public static AnimationInfoNodeType fromNodeType(String nodeType) {
		for (AnimationInfoNodeType t : values()) {
			if (t.nodeType.equals(nodeType)) {
				return t;
			}
		}
		return OnClick;
	}
}
