/*
 * Checks the animation pipeline in both directions. SlideTimingBuilder turns a queue of
 * AnimationInfo entries into the time-node and build lists of a SlideTiming, and SlideTimingReader
 * turns a SlideTiming back into animation and build entries. One test sends the timing through a
 * full .pptx save and read. Another covers a slide with no timing, and a third follows
 * SlideTimingUtils as a shape is duplicated together with its animations.
 */
package com.tf.show.editor.filter.slidetiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seltatec.io.RoBinary;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.editor.filter.slidetiming.type.AnimationEffectType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoNodeType;
import com.tf.show.editor.filter.slidetiming.type.Entrance;
import com.tf.show.editor.filter.slidetiming.type.Exit;
import com.tf.show.filter.ShowReader;
import com.tf.show.filter.ShowWriter;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

public class SlideTimingTest {

	/**
	 * An entrance on shape 4 and an exit on shape 5 must come back from a saved file with their
	 * order, types, presets and start modes intact.
	 */
	@Test
	public void animationsBuiltForASlideAreSavedAndReadBack() throws Exception {
		ShowDoc doc = new ShowDoc();
		Slide slide = new Slide(doc);
		doc.add(slide);
		LinkedList<AnimationInfo> queue = new LinkedList<AnimationInfo>();
		AnimationInfo fly = new AnimationInfo(AnimationEffectType.Entrance, Entrance.Fly_In.name);
		fly.setPresetID(Entrance.getPresetID(Entrance.Fly_In));
		fly.setShapeID(4);
		queue.add(fly);
		AnimationInfo out = new AnimationInfo(AnimationEffectType.Exit, Exit.Wipe.name);
		out.setPresetID(Exit.getPresetID(Exit.Wipe));
		out.setShapeID(5);
		// Only the exit is set to start with the previous effect. The entrance keeps its default
		// node type, which reads back as OnClick.
		out.setNodeType(AnimationInfoNodeType.WithPrevious);
		queue.add(out);

		// The builder is given the queue in order, so the entrance becomes the first animation and
		// the exit the second.
		SlideTimingBuilder builder = new SlideTimingBuilder(slide, queue, null);
		slide.timing = new SlideTiming();
		slide.timing.setTimeNodeList(builder.buildTimeNodeList());
		slide.timing.setBuildList(builder.buildBuildList());

		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// The type passed here is the same code that ShowFileType detects for .pptx content in
		// ShowReaderTest.
		new ShowWriter(doc).write(file, "a.pptx", 304);
		ShowDoc again = new ShowDoc();
		new ShowReader().read(RoBinary.fromBytes(file.toByteArray()), again);

		SlideTimingReader reader = new SlideTimingReader(again.getSlide(0).timing, again.getSlide(0));
		assertEquals(2, reader.animationInfos.size());
		AnimationInfo first = reader.animationInfos.get(0);
		assertEquals(AnimationEffectType.Entrance, first.getEffectType());
		// The entrance comes back under the name "FLYIN".
		assertEquals("FLYIN", first.name);
		assertEquals(4, first.getShapeID());
		assertEquals(AnimationInfoNodeType.OnClick, first.getNodeType());
		AnimationInfo second = reader.animationInfos.get(1);
		assertEquals(AnimationEffectType.Exit, second.getEffectType());
		// The exit's preset reads back from the file as 22.
		assertEquals(22, second.getPresetID());
		assertEquals(AnimationInfoNodeType.WithPrevious, second.getNodeType());
		assertEquals(2, reader.buildInfos.size());
		// There is one build entry per animated shape, and the second belongs to shape 5, the
		// target of the exit.
		assertEquals(Long.valueOf(5), reader.buildInfos.get(1).getShapeId());
	}

	@Test
	public void slideWithoutTimingHasNoAnimations() {
		// A null timing with a null slide gives an empty animation list instead of failing.
		SlideTimingReader reader = new SlideTimingReader(null, null);
		assertEquals(0, reader.animationInfos.size());
		// With no slide and an empty queue, the builder returns no time-node list at all.
		assertNull(new SlideTimingBuilder(null, new LinkedList<AnimationInfo>(), null).buildTimeNodeList());
	}

	@Test
	public void duplicatedShapeTakesItsAnimationsAlong() {
		ShowDoc doc = new ShowDoc();
		Slide slide = new Slide(doc);
		doc.add(slide);
		com.tf.show.doc.drawingmodel.ShowAutoShape shape = new com.tf.show.doc.drawingmodel.ShowAutoShape(1);
		shape.setShapeID(4);
		slide.getShapeList().add(shape);
		AnimationInfo fly = new AnimationInfo(AnimationEffectType.Entrance, Entrance.Fly_In.name);
		fly.setPresetID(2);
		fly.setShapeID(4);
		LinkedList<AnimationInfo> queue = new LinkedList<AnimationInfo>();
		queue.add(fly);
		// The slide starts with a single fly-in entrance for shape 4.
		slide.timing = SlideTimingUtils.createSlideTiming(slide, queue);

		// The timing is copied for the source shape first. Only then is the copy made, given id 9
		// and added to the slide.
		SlideTimingUtils.copyTiming(shape, slide);
		com.tf.drawing.IShape copy = shape.copy();
		copy.setShapeID(9);
		slide.getShapeList().add(copy);
		// The entrances for the copy are collected against the whole shape list, which now holds
		// both shapes.
		LinkedList<AnimationInfo> moved = SlideTimingUtils.collectEntrances(copy, slide.getShapeList());
		SlideTimingUtils.replaceShapeId(slide, 4, 9);
		// Rebuilding the timing from those entrances yields two animations: the original one for
		// shape 4, then one for the copy 9 with the same preset 2.
		slide.timing = SlideTimingUtils.createSlideTiming(slide, moved);

		LinkedList<AnimationInfo> all = new SlideTimingReader(slide.timing, slide).animationInfos;
		assertEquals(2, all.size());
		assertEquals(4, all.get(0).getShapeID());
		assertEquals(9, all.get(1).getShapeID());
		assertEquals(2, all.get(1).getPresetID());
	}
}
