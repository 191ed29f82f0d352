/*
 * A static helper, never instantiated, that writes one stroke as its width followed by the text
 * that TraceablePath.writeTo makes of its path.
 */
package com.tf.thinkdroid.scribblepad;

import java.io.IOException;

/**
 * Writes a stroke as the path text that {@code ShapeFillUtil.fromPath} reads: its width
 * ({@code W}), then its path, each coordinate multiplied by the unit ratio.
 */
public final class ScribblePathWriter {

	private ScribblePathWriter() {
	}

	/**
	 * @param width the pad's width, height its height: the stroke is written as drawn within them
	 * @param unitRatio document units per pad pixel (null for 1)
	 */
	public static void writePath(StringBuilder out, ScribbleShape shape, int width, int height, Float unitRatio) throws IOException {
		// Only coordinates are scaled: a width of 5 with a ratio of 2 is still written as "W 5.0 "
		// while every point is doubled.
		float ratio = unitRatio == null ? 1f : unitRatio;
		out.append("W ").append(shape.lineWidth).append(' ');
		shape.path.writeTo(out, ratio);
	}
}
