/*
 * Holds drawing state that every page of one document shares: a single PictureRegistry, reached
 * through either getter, and a counter from which each new shape id is drawn.
 */
package com.tf.drawing;

/** What the pages of one document share: its pictures and the numbering of its shapes. */
public class DrawingGroup {

	private final PictureRegistry blipStore = new PictureRegistry();
	/** Shape ids of drawing records start above 1024. */
	private long lastShapeId = 1024;

	public PictureRegistry getBlipStore() {
		return blipStore;
	}

	public PictureRegistry getPictureRegistry() {
		return blipStore;
	}

	public long reserveShapeId() {
		// Pre-increments, so the first call returns 1025 and getLastShapeId afterwards also reads
		// 1025.
		return ++lastShapeId;
	}

	public long getLastShapeId() {
		return lastShapeId;
	}

}
