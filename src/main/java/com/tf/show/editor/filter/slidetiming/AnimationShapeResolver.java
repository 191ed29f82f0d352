/*
 * Filters a slide's shape list down to the shapes that some animation targets, matching by shape
 * id.
 */
package com.tf.show.editor.filter.slidetiming;

import com.tf.drawing.IShape;

import java.util.LinkedList;
import java.util.List;

/**
 * Finds the shapes that a slide's animations play on, as SlideTimingBuilder takes them.
 */
public final class AnimationShapeResolver {

	private AnimationShapeResolver() {
	}

	/** The shapes of the slide that an animation of the list plays on, in the slide's order. */
	public static LinkedList<IShape> resolve(List<AnimationInfo> infos, List<IShape> shapes) {
		LinkedList<IShape> animated = new LinkedList<IShape>();
		for (IShape shape : shapes) {
			for (AnimationInfo info : infos) {
				if (info.getShapeID() == shape.getShapeID()) {
					animated.add(shape);
					// Stopping at the first match keeps each shape only once: with shapes 3, 5 and
					// 7 and animations on 7, 3 and 7, the result is 3, 7.
					break;
				}
			}
		}
		return animated;
	}
}
