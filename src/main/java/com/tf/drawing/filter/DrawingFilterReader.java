/*
 * Walks a drawing's record tree and builds its shapes through a converter. read scans the
 * top-level records, and visit descends through plain containers until it reaches group and shape
 * containers. Each shape or nested group is fully converted before it is added to its group or, at
 * top level, to the target document's shape list, so the list order follows file order. The target
 * comes from the owner, or else from the first converted shape whose container is not a group.
 */
package com.tf.drawing.filter;

import com.tf.drawing.DrawingDocument;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;

/**
 * Reads the shapes of a drawing (a drawing container or a shape group container) through a
 * {@link ShapeConverter}: each shape goes into its document in file order, back to front; a
 * nested group becomes a {@link GroupShape} whose children have bounds relative to it.
 */
public class DrawingFilterReader {

	private final ShapeConverter converter;
	private DrawingDocument target;

	public DrawingFilterReader(ShapeConverter converter) {
		this.converter = converter;
	}

	/**
	 * @param owner the document of the drawing; top-level shapes go into it when it is a
	 *        {@link DrawingDocument}, else into the document the converter made them in
	 * @param childrenOnly whether a top-level group record is only a frame for its children
	 */
	public void read(byte[] data, Object owner, boolean childrenOnly) {
		target = owner instanceof DrawingDocument ? (DrawingDocument) owner : null;
		int at = 0;
		// The loop needs a whole 8-byte header; trailing bytes shorter than that are ignored.
		while (at + 8 <= data.length) {
			MRecord r = MRecord.read(data, at, data.length);
			visit(r);
			// MRecord.read clamps the length to the buffer, so the offset always advances by at
			// least 8 and the loop ends.
			at += r.getTotalLength();
		}
	}

	private void visit(MRecord r) {
		if (r.type == MRecord.SPGR_CONTAINER) {
			// A top-level group gets no GroupShape: its header shape container is skipped and its
			// other shapes go straight to the target.
			readGroup((MContainer) r, null, null);
		} else if (r.type == MRecord.SP_CONTAINER) {
			readShape((MContainer) r, null, null);
		} else if (r instanceof MContainer) {
			for (MRecord child : ((MContainer) r).children) {
				visit(child);
			}
		}
	}

	/** The shapes of a group container; its first shape container is the group itself. */
	private void readGroup(MContainer spgr, GroupShape group, ShapeBounds groupBounds) {
		boolean first = true;
		for (MRecord child : spgr.children) {
			if (child.type == MRecord.SP_CONTAINER) {
				// The first shape container holds the group's own properties, which
				// readNestedGroup reads for nested groups, so it is not read as a child.
				if (!first) {
					readShape((MContainer) child, group, groupBounds);
				}
				first = false;
			} else if (child.type == MRecord.SPGR_CONTAINER) {
				readNestedGroup((MContainer) child, group, groupBounds);
			}
		}
	}

	private void readNestedGroup(MContainer spgr, GroupShape parent, ShapeBounds parentBounds) {
		MRecord header = spgr.findChild(MRecord.SP_CONTAINER);
		// A group with no shape container, or whose first one was not parsed as a container, is
		// skipped along with all its children.
		if (!(header instanceof MContainer)) {
			return;
		}
		MContainer h = (MContainer) header;
		GroupShape group = new GroupShape();
		MsofbtSp sp = (MsofbtSp) h.findChild(MRecord.SP);
		if (sp != null) {
			group.setShapeID(sp.spid);
			group.setFlipH(sp.getFlag(MsofbtSp.FLIP_H));
			group.setFlipV(sp.getFlag(MsofbtSp.FLIP_V));
		}
		MRecord opt = h.findChild(MRecord.OPT);
		if (opt != null) {
			converter.convertOpt((MsofbtOPT) opt, group);
		}
		// These bounds, as read, become the reference that the group's children are made relative
		// to.
		ShapeBounds bounds = anchor(h, group, parent, parentBounds);
		readGroup(spgr, group, bounds);
		add(group, parent);
	}

	private void readShape(MContainer spc, GroupShape group, ShapeBounds groupBounds) {
		IShape shape = converter.createShapeInstance(spc);
		if (shape == null) {
			return;
		}
		// Only a container that is not a group can become the target, and only while no target is
		// set.
		if (target == null && shape.getContainer() != null && !(shape.getContainer() instanceof GroupShape)) {
			target = shape.getContainer();
		}
		MsofbtSp sp = (MsofbtSp) spc.findChild(MRecord.SP);
		if (sp != null) {
			shape.setFlipH(sp.getFlag(MsofbtSp.FLIP_H));
			shape.setFlipV(sp.getFlag(MsofbtSp.FLIP_V));
		}
		for (MRecord r : spc.children) {
			if (r.type == MRecord.OPT) {
				converter.convertOpt((MsofbtOPT) r, shape);
			} else if (r.type == MRecord.TERTIARY_OPT) {
				converter.convertExOpt((MsofbtExOPT) r, shape);
			}
		}
		anchor(spc, shape, group, groupBounds);
		MRecord data = spc.findChild(MRecord.CLIENT_DATA);
		if (data != null) {
			converter.convertData(data, shape);
		}
		MRecord text = spc.findChild(MRecord.CLIENT_TEXTBOX);
		if (text != null) {
			converter.convertTextbox(text, shape);
		}
		add(shape, group);
	}

	/** Gives the shape the bounds of its anchor, made relative to its group's; returns the bounds as read. */
	private ShapeBounds anchor(MContainer spc, IShape shape, GroupShape group, ShapeBounds groupBounds) {
		MRecord anchor = spc.findChild(MRecord.CLIENT_ANCHOR);
		// A client anchor wins; the child anchor is only a fallback.
		if (anchor == null) {
			anchor = spc.findChild(MRecord.CHILD_ANCHOR);
		}
		// This also rejects an anchor stored with version 15, which read turns into an MContainer.
		if (!(anchor instanceof MsofbtAnchor)) {
			return null;
		}
		ShapeBounds bounds = converter.createBounds((MsofbtAnchor) anchor, shape);
		if (bounds != null) {
			shape.setBounds(bounds);
			if (group != null && groupBounds != null) {
				converter.convertChildBounds(shape, groupBounds, bounds);
			}
		}
		return bounds;
	}

	private void add(IShape shape, GroupShape group) {
		if (group != null) {
			group.addChild(shape);
			return;
		}
		// Without a target, a top-level shape is built but kept nowhere.
		if (target != null) {
			target.getShapeList().add(shape);
		}
	}
}
