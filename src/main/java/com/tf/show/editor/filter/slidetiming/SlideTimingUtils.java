/*
 * Parks a shape's animations on the shape itself under an additional property, then merges them
 * into another slide's timing. copyTiming stores them, replaceShapeId retargets them once the copy
 * has a new id, and createSlideTiming rebuilds a whole timing from the slide's own animations plus
 * the carried ones.
 */
package com.tf.show.editor.filter.slidetiming;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;

import java.util.LinkedList;
import java.util.List;

/**
 * Carries the animations of shapes that are copied, pasted or duplicated: they travel with the
 * copy and join the timing of the slide it lands on.
 */
public final class SlideTimingUtils {

	/** The additional property of a shape that holds the animations copied with it. */
	public static final int ANIMATIONS = 5001;

	private SlideTimingUtils() {
	}

	/** Gives the shape a copy of its animations on the slide, to travel with it. */
	public static void copyTiming(IShape shape, Slide slide) {
		LinkedList<AnimationInfo> mine = new LinkedList<AnimationInfo>();
		for (AnimationInfo info : new SlideTimingReader(slide.timing, slide).animationInfos) {
			if (info.getShapeID() == shape.getShapeID()) {
				mine.add(info);
			}
		}
		// Overwrites any list stored earlier; a shape without animations gets an empty list.
		shape.putAdditionalProperty(ANIMATIONS, mine);
	}

	/** The animations that travel with the shape; empty for none. */
	@SuppressWarnings("unchecked")
	public static LinkedList<AnimationInfo> collectEntrances(IShape shape, List<IShape> slideShapes) {
		Object list = shape.getAdditionalProperty(ANIMATIONS);
		// The stored list itself is returned, so changes to it change what travels with the shape.
		// Any other property value gives a fresh empty list.
		return list instanceof LinkedList ? (LinkedList<AnimationInfo>) list : new LinkedList<AnimationInfo>();
	}

	/** Points the animations travelling with the slide's shapes from one shape id to another. */
	public static void replaceShapeId(Slide slide, long oldId, long newId) {
		for (IShape shape : slide.getShapeList()) {
			for (AnimationInfo info : collectEntrances(shape, null)) {
				if (info.getShapeID() == oldId) {
					info.setShapeID(newId);
				}
			}
		}
	}

	/** The slide's timing with the added animations after its own. */
	public static SlideTiming createSlideTiming(Slide slide, List<AnimationInfo> added) {
		LinkedList<AnimationInfo> all = new SlideTimingReader(slide.timing, slide).animationInfos;
		all.addAll(added);
		// With no shape order, the build list names shapes in the order they first appear in the
		// merged list.
		SlideTimingBuilder builder = new SlideTimingBuilder(slide, all, null);
		// A new timing object is returned, and slide.timing is left as it was.
		SlideTiming timing = new SlideTiming();
		timing.setTimeNodeList(builder.buildTimeNodeList());
		timing.setBuildList(builder.buildBuildList());
		return timing;
	}
}
