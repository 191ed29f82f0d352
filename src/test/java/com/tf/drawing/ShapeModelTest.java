/*
 * Works with shapes on a DrawingDocument: grouping, child bounds that follow their group, deep
 * copies and list order as z-order. It also covers flip and rotation transforms, format lookup
 * through a resolve parent and then defaults, shape-type queries, building shapes from path text,
 * VML unit conversion and compound undo. add is the shared helper: it creates a shape, gives it
 * absolute bounds and appends it to the page's shape list.
 */
package com.tf.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.drawing.util.ShapeTransformUtil;
import com.tf.drawing.util.ShapeTypeUtil;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.IOException;

import javax.swing.undo.AbstractUndoableEdit;

import org.junit.Test;

public class ShapeModelTest {

	/**
	 * The shape is placed on the page list last, which is the front of the z-order.
	 */
	private static IShape add(DrawingDocument page, int type, Rectangle r) {
		IShape s = page.createShape(type, true, true);
		s.setBounds(new RectangularBounds(r));
		page.getShapeList().add(s);
		return s;
	}

	@Test
	public void groupedShapesFollowTheGroupAndCopyDeeply() {
		DrawingDocument page = new DrawingDocument();
		IShape a = add(page, 1, new Rectangle(100, 100, 100, 50));
		IShape b = add(page, 3, new Rectangle(200, 150, 100, 50));
		// Union of the two rectangles: x 100 to 300, y 100 to 200, giving 100,100,200,100.
		Rectangle union = a.getShapeRect().union(b.getShapeRect());

		GroupShape group = new GroupShape();
		group.setBounds(new RectangularBounds(union));
		for (IShape s : new IShape[] {a, b}) {
			Rectangle r = s.getShapeRect();
			page.getShapeList().remove(s);
			// Each child leaves the page and gets bounds relative to the union, so its absolute
			// rectangle is now derived from the group's.
			s.setBounds(new ChildBounds(ShapeFillUtil.getChildRect(union, r)));
			group.addChild(s);
		}
		page.getShapeList().add(group);

		assertSame(group, b.getContainer());
		// The child bounds reproduce the original absolute rectangle while the group is unchanged.
		assertEquals(new Rectangle(200, 150, 100, 50), b.getShapeRect());
		assertSame(group, ShapeFillUtil.getRootShape(b));
		// moving and doubling the group carries its children along
		group.setBounds(new RectangularBounds(0, 0, 400, 200));
		// b sits at ratio x 0.5, y 0.5, width 0.5, height 0.5 of the group, so in 400x200 it lands
		// at 200,100,200,100.
		assertEquals(new Rectangle(200, 100, 200, 100), b.getShapeRect());

		// The copy is deep: it has new child objects whose container is the copy, and the original
		// keeps its own two children.
		GroupShape copy = group.copy();
		assertEquals(2, copy.getChildCount());
		assertNotSame(b, copy.getChild(1));
		assertSame(copy, copy.getChild(1).getContainer());
		assertEquals(2, group.getChildCount());
		// The page holds only the group, and flattening it yields the two children without the
		// group itself.
		assertEquals(2, ShapeFillUtil.flatten(page.getShapeList(), true).size());
	}

	@Test
	public void zOrderIsListOrderAndIdsAreUnique() {
		DrawingDocument page = new DrawingDocument();
		IShape back = add(page, 1, new Rectangle(0, 0, 10, 10));
		IShape front = add(page, 1, new Rectangle(0, 0, 10, 10));
		// Shape ids grow with creation order.
		assertTrue(front.getShapeID() > back.getShapeID());
		ShapeList shapes = page.getShapeList();
		shapes.remove(front);
		// Reinserting at index 0 sends the shape to the back, and the other shape moves up one.
		shapes.insertShape(0, front);
		assertSame(front, shapes.getShape(0));
		assertEquals(1, shapes.indexOf(back));
		back.setSelected(true);
		assertEquals(1, shapes.getSelectedRange().getShapeCount());
	}

	@Test
	public void flipsAndRotationTurnAboutTheCentre() {
		DrawingDocument page = new DrawingDocument();
		IShape s = add(page, 1, new Rectangle(0, 0, 100, 100));
		s.setFlipH(true);
		AffineTransform t = ShapeTransformUtil.getTransform(s, 50, 50);
		// With the horizontal flip about centre 50,50, x = 10 mirrors to 100 - 10 = 90, and y
		// stays 0.
		assertEquals(new Point2D.Double(90, 0), t.transform(new Point2D.Double(10, 0), null));
		s.setFlipH(false);
		s.setRotation(90);
		// A 90 degree rotation about 50,50 takes the right-edge midpoint 100,50 to the bottom
		// midpoint 50,100.
		Point2D p = ShapeTransformUtil.getTransform(s, 50, 50).transform(new Point2D.Double(100, 50), null);
		assertEquals(50, p.getX(), 1e-9);
		assertEquals(100, p.getY(), 1e-9);
	}

	@Test
	public void formatsFallBackToParentThenDefaults() {
		DrawingDocument page = new DrawingDocument();
		IShape placeholder = add(page, 1, new Rectangle(5, 5, 50, 50));
		FillFormat red = new FillFormat();
		red.setColor(new MSOColor(0x0000FF));
		placeholder.setFillFormat(red);
		// This shape is never added to the page; it only reads through its resolve parent.
		IShape s = page.createShape(1, true, false);
		s.setResolveParent((PropertyContainer) placeholder);
		assertFalse(s.isDefined(IShape.FILL_FORMAT));
		// The fill is not set on the shape, yet it resolves through the parent, and the stored
		// 0x0000FF reads back as 0xFF0000, the bytes swapped.
		assertEquals(0xFF0000, s.getFillFormat().getColor().resolve(s).getRGB() & 0xFFFFFF);
		assertEquals(new Rectangle(5, 5, 50, 50), s.getShapeRect());
		// Opacity and the text inset are not set anywhere, so these values come from the defaults.
		assertEquals(1.0, s.getFillFormat().getDoubleProperty(FillFormat.OPACITY), 0);
		assertEquals(144, s.getTextFormat().getIntProperty(TextFormat.LEFT_INSET));

		LineFormat a = new LineFormat();
		a.setWidth(1.5);
		LineFormat b = a.copyFormat();
		// copyFormat gives an equal but separate format, so changing the copy's dash style leaves
		// the original as it was.
		assertEquals(a, b);
		b.setDashStyle(2);
		assertFalse(a.equals(b));
		assertTrue(new LineFormat().isEmpty());
		MSOColor scheme = new MSOColor(MSOColor.TYPE_SCHEME, ColorSchemeKey.accent1.ordinal());
		assertEquals(0x4F81BD, scheme.resolve(s).getRGB() & 0xFFFFFF);
	}

	@Test
	public void shapeTypesDecideFillLineAndText() throws IOException {
		DrawingDocument page = new DrawingDocument();
		IShape line = page.createShape(20, true, true);
		IShape picture = page.createShape(75, true, false);
		IShape box = page.createShape(202, true, false);
		assertFalse(ShapeTypeUtil.canFill(line));
		assertTrue(ShapeTypeUtil.supportsArrowheads(line));
		assertFalse(ShapeTypeUtil.canHaveText(picture));
		assertTrue(ShapeTypeUtil.isTextShape(box));
		assertTrue(ShapeTypeUtil.hasEndArrowhead(1073741844));
		assertTrue(ShapeTypeUtil.hasStartArrowhead(-1073741804));
		assertFalse(ShapeTypeUtil.hasStartArrowhead(1073741844));

		// Bounds are the extent of the points, x 10 to 50 and y 10 to 40, giving 10,10,40,30; W 4
		// together with the 0.5 argument gives width 2.0.
		IShape ink = ShapeFillUtil.fromPath(page, "W 4 M 10 10 L 30 40 L 50 20", null, 0.5f, 0);
		assertTrue(ink.isInkType());
		assertFalse(ink.isFillOK());
		assertEquals(new Rectangle(10, 10, 40, 30), ink.getShapeRect());
		assertEquals(2.0, ink.getLineFormat().getWidth(), 0);
		// A path closed with Z can be filled, unlike the open ink stroke above.
		IShape closed = ShapeFillUtil.fromPath(page, "M 0 0 L 10 0 L 10 10 Z", null, 1, 0);
		assertTrue(closed.isFillOK());
		try {
			// The path ends after one coordinate of L, and that must raise IOException rather than
			// return a shape.
			ShapeFillUtil.fromPath(page, "M 0 0 L 10", null, 1, 0);
			throw new AssertionError("a cut path must not parse");
		} catch (IOException expected) {
		}
	}

	@Test
	public void vmlLengthsConvertByTheirUnit() {
		// 1440 twips make one inch, which is 2.54 cm.
		assertEquals(2.54f, CSS2UnitValue.toCentimeters("1440", CSS2UnitValue.Unit.twip), 1e-5);
		// The trailing space is tolerated, and 10 mm equals 1 cm.
		assertEquals(1f, CSS2UnitValue.toCentimeters("10 ", CSS2UnitValue.Unit.mm), 1e-6);
		// Text that is not a number converts to 0 rather than throwing.
		assertEquals(0f, CSS2UnitValue.toCentimeters("wide", CSS2UnitValue.Unit.pt), 0);
	}

	@Test
	public void compoundEditsUndoInOneStep() {
		DrawingUndoManager um = new DrawingUndoManager();
		final int[] value = {0};
		um.beginCompoundEdit();
		for (int i = 0; i < 3; i++) {
			value[0]++;
			// Each edit reverts one increment, so undoing all three takes the counter back to 0.
			um.addEdit(new AbstractUndoableEdit() {
				@Override
				public void undo() {
					super.undo();
					value[0]--;
				}
			});
		}
		um.endCompoundEdit();
		assertTrue(um.canUndo());
		// The three edits were grouped, so one undo reverts them all.
		um.undo();
		assertEquals(0, value[0]);
		um.suspend();
		// This edit arrives while recording is suspended and is dropped, so after the single undo
		// above nothing is left to undo.
		um.addEdit(new AbstractUndoableEdit());
		um.resume();
		assertFalse(um.canUndo());
	}
}
