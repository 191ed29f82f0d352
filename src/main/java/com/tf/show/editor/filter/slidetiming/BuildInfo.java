/*
 * Holds one build-list entry as SlideTimingReader reads it; the shape id is private and handed out
 * boxed.
 */
package com.tf.show.editor.filter.slidetiming;

/**
 * A shape that is built up step by step (p:bldP): its id, the group of its effects and how it
 * is built (whole, by paragraph).
 */
public class BuildInfo {

	private final long shapeId;
	public final long groupId;
	public final String build;

	public BuildInfo(long shapeId, long groupId, String build) {
		this.shapeId = shapeId;
		this.groupId = groupId;
		this.build = build;
	}

	public Long getShapeId() {
		return Long.valueOf(shapeId);
	}
}
