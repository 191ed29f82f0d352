/*
 * Builds an Office drawing record stream by hand and reads it with DrawingFilterReader through a
 * small ShapeConverter, then checks the resulting shapes, groups and properties. The helpers rec,
 * sp, anchor and opt produce little-endian records with an 8-byte header. Converter turns the SP
 * record into a shape, the anchor into absolute bounds, and nested anchors into ratio bounds
 * inside their parent.
 */
package com.tf.drawing.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.ShapeFillUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class DrawingFilterReaderTest {

	/**
	 * The header packs ver into the low 4 bits and inst into the upper 12 bits of one short, then
	 * the type and the body length; parts are concatenated into the body, so containers nest
	 * simply by passing records as parts.
	 */
	private static byte[] rec(int ver, int inst, int type, byte[]... parts) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			body.write(p, 0, p.length);
		}
		ByteBuffer b = ByteBuffer.allocate(8 + body.size()).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) (ver | inst << 4)).putShort((short) type).putInt(body.size()).put(body.toByteArray());
		return b.array();
	}

	private static byte[] ints(int... v) {
		ByteBuffer b = ByteBuffer.allocate(4 * v.length).order(ByteOrder.LITTLE_ENDIAN);
		for (int i : v) {
			b.putInt(i);
		}
		return b.array();
	}

	private static byte[] sp(int type, int spid, int flags) {
		// The shape type travels in the instance field, and the body holds the shape id and flags.
		return rec(2, type, MRecord.SP, ints(spid, flags));
	}

	private static byte[] anchor(int l, int t, int r, int b) {
		return rec(0, 0, MRecord.CHILD_ANCHOR, ints(l, t, r, b));
	}

	private static byte[] opt(int[][] props) {
		ByteBuffer b = ByteBuffer.allocate(6 * props.length).order(ByteOrder.LITTLE_ENDIAN);
		for (int[] p : props) {
			b.putShort((short) p[0]).putInt(p[1]);
		}
		// Each option takes 6 bytes, a short id and an int value, and the instance field carries
		// the number of options.
		return rec(3, props.length, MRecord.OPT, b.array());
	}

	/**
	 * Only bounds and shape creation are handled; data, extra options and text boxes are ignored.
	 */
	private static final class Converter extends ShapeConverter {
		final DrawingDocument doc;

		Converter(DrawingDocument doc) {
			super(null);
			this.doc = doc;
		}

		public IShape createShapeInstance(MContainer spc) {
			MsofbtSp sp = (MsofbtSp) spc.findChild(MRecord.SP);
			// The shape type comes from the record's instance field, and the id is copied so it
			// can be checked after reading.
			IShape s = doc.createShape(sp.getShapeType(), false, false);
			s.setShapeID(sp.spid);
			return s;
		}

		public ShapeBounds createBounds(MsofbtAnchor anchor, IShape shape) {
			ByteBuffer b = ByteBuffer.wrap(anchor.m_anchor).order(ByteOrder.LITTLE_ENDIAN);
			int l = b.getInt(), t = b.getInt(), r = b.getInt(), bt = b.getInt();
			// The anchor holds left, top, right and bottom, and width and height are right - left
			// and bottom - top.
			return new RectangularBounds(l, t, r - l, bt - t);
		}

		public void convertChildBounds(IShape shape, ShapeBounds parent, ShapeBounds child) {
			// The child rectangle is expressed as ratios of the parent rectangle, so it follows
			// the group when the group moves or resizes.
			shape.setBounds(new ChildBounds(ShapeFillUtil.ratioBounds(((RectangularBounds) parent).getRectangle(),
					((RectangularBounds) child).getRectangle())));
		}

		public void convertData(MRecord data, IShape shape) {
		}

		public void convertExOpt(MsofbtExOPT exOpt, IShape shape) {
		}

		public void convertTextbox(MRecord textbox, IShape shape) {
		}
	}

	@Test
	public void readsShapesGroupsAndTheirProperties() {
		// The outer container starts with the patriarch group, then holds one rectangle with flip,
		// options and an anchor, then a nested group whose first SP is the group itself and whose
		// child is shape 1027.
		byte[] drawing = rec(15, 0, MRecord.SPGR_CONTAINER,
				rec(15, 0, MRecord.SP_CONTAINER, sp(0, 1024, MsofbtSp.GROUP | MsofbtSp.PATRIARCH)),
				rec(15, 0, MRecord.SP_CONTAINER, sp(1, 1025, MsofbtSp.FLIP_H),
						opt(new int[][] {{0x0181, 0x0000FF}, {0x01CB, 25400}, {0x0004, 90 << 16}, {0x01BF, 0x00100010}}),
						anchor(10, 20, 110, 70)),
				rec(15, 0, MRecord.SPGR_CONTAINER,
						rec(15, 0, MRecord.SP_CONTAINER, sp(0, 1026, MsofbtSp.GROUP), anchor(0, 0, 200, 100)),
						rec(15, 0, MRecord.SP_CONTAINER, sp(3, 1027, 0), anchor(100, 0, 200, 100))));
		DrawingDocument page = new DrawingDocument();
		new DrawingFilterReader(new Converter(page)).read(drawing, page, false);

		// The patriarch is not added to the page, so only the rectangle and the nested group
		// appear.
		assertEquals(2, page.getShapeList().size());
		IShape rect = page.getShapeList().get(0);
		assertEquals(1025, rect.getShapeID());
		assertTrue(rect.isFlipH());
		// The rotation option is stored shifted left 16 bits and reads back as 90.
		assertEquals(90, rect.getRotation(), 0);
		assertEquals(2.0, rect.getLineFormat().getWidth(), 0);
		// The colour option 0x0000FF resolves to RGB 0xFF0000, with its bytes in the opposite
		// order.
		assertEquals(0xFF0000, rect.getFillFormat().getColor().resolve(rect).getRGB() & 0xFFFFFF);
		assertTrue(rect.getFillFormat().isFilled());

		GroupShape group = (GroupShape) page.getShapeList().get(1);
		assertEquals(1026, group.getShapeID());
		IShape ellipse = group.getChild(0);
		assertSame(group, ellipse.getContainer());
		// In the group's anchor 0,0,200,100, the child's 100,0,200,100 gives edges 100/200 = 0.5,
		// 0, 200/200 = 1 and 100/100 = 1.
		assertEquals(new RatioBounds(0.5, 0, 1, 1), ((ChildBounds) ellipse.getBounds()).ratioBounds);
	}
}
