/*
 * Applies ShapeEffectPresets by number to plain 100 by 100 shapes, checks the effect formats they
 * end with, and compares the ShapeStyle values built from them. applyPreset returns true only when
 * it changed the shape, a new preset replaces the previous one's effects, and number 0 turns them
 * off. ShapeStyle equality and hash code depend on the shape id as well as on the effects.
 */
package com.tf.thinkdroid.drawing.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RectangularBounds;

import org.junit.Test;

public class ShapeEffectPresetsTest {

	/**
	 * A type 1 shape with fixed bounds, so the shapes in a test differ only in preset and id.
	 */
	private static IShape shape(DrawingDocument page) {
		IShape s = page.createShape(1, true, true);
		s.setBounds(new RectangularBounds(0, 0, 100, 100));
		return s;
	}

	@Test
	public void presetAppliesOnceAndReplacesOtherEffects() {
		DrawingDocument page = new DrawingDocument();
		IShape s = shape(page);
		assertTrue(ShapeEffectPresets.applyPreset(s, 1));
		assertTrue(s.getOuterShadowFormat().getBooleanProperty(OuterShadowFormat.ENABLED));
		// Preset 1 gives an outer shadow and switches the outline off.
		assertFalse(s.getLineFormat().getBooleanProperty(LineFormat.LINE_ON));
		// the same preset again changes nothing
		assertFalse(ShapeEffectPresets.applyPreset(s, 1));

		// Preset 4 sets a reflection and clears preset 1's shadow. The check below accepts an
		// absent shadow format as well as a disabled one.
		assertTrue(ShapeEffectPresets.applyPreset(s, 4));
		assertTrue(s.getReflectionFormat().isEnabled());
		assertFalse(s.getOuterShadowFormat() != null && s.getOuterShadowFormat().isEnabled());

		// an unknown number turns every effect off
		ShapeEffectPresets.applyPreset(s, 0);
		// As above, an absent reflection format counts as off.
		assertFalse(s.getReflectionFormat() != null && s.getReflectionFormat().isEnabled());
	}

	@Test
	public void stylesCompareByTheirEffects() {
		DrawingDocument page = new DrawingDocument();
		IShape a = shape(page);
		IShape b = shape(page);
		ShapeEffectPresets.applyPreset(a, 2);
		ShapeEffectPresets.applyPreset(b, 2);
		ShapeStyle sa = new ShapeStyle(a, 0, 0, false, false);
		ShapeStyle sb = new ShapeStyle(b, 0, 0, false, false);
		// the shape ids differ, so the styles of two shapes never stand for each other
		assertNotEquals(sa, sb);
		// Copying a's id makes the two styles equal with matching hash codes, since equals and
		// hashCode must agree.
		b.setShapeID(a.getShapeID());
		assertEquals(new ShapeStyle(a, 0, 0, false, false), new ShapeStyle(b, 0, 0, false, false));
		assertEquals(new ShapeStyle(a, 0, 0, false, false).hashCode(), new ShapeStyle(b, 0, 0, false, false).hashCode());
		// Preset 3 gives b different effects, so even with equal ids the styles differ again.
		ShapeEffectPresets.applyPreset(b, 3);
		assertNotEquals(new ShapeStyle(a, 0, 0, false, false), new ShapeStyle(b, 0, 0, false, false));
	}
}
