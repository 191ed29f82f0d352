/*
 * Pages nest: a group's getDocument climbs the container chain to the page owning a DrawingGroup,
 * so every shape of the tree takes its id from one source. Shapes are made by createShape through
 * newShape and become children when added to the Children list, which sets their container.
 */
package com.tf.drawing;

import java.util.Collection;

/**
 * A shape that holds shapes: a page (slide, sheet, chart) at the root or a group inside it. It makes
 * the shapes of its document, numbers them and keeps them in z-order, back to front.
 */
public class DrawingDocument extends DefaultShape {

	/**
	 * Every insertion through this list, single, indexed, replacing or bulk, sets the shape's
	 * container to this page.
	 */
	protected ShapeRange shapes = new Children();
	protected transient DrawingGroup drawingGroup;

	public DrawingDocument() {
		this(null);
	}

	public DrawingDocument(DrawingGroup drawingGroup) {
		// A page is itself a shape of type 1.
		super(1);
		this.drawingGroup = drawingGroup;
	}

	/** The document this page belongs to: its own, else that of the page holding it. */
	public DrawingGroup getDocument() {
		// A root page without a group makes one on first use and keeps it; a nested page stores
		// none of its own here.
		if (drawingGroup == null) {
			if (container != null) {
				return container.getDocument();
			}
			drawingGroup = new DrawingGroup();
		}
		return drawingGroup;
	}

	public DrawingGroup getDrawingGroup() {
		return getDocument();
	}

	public DrawingGroup getOwnerDocument() {
		return getDocument();
	}

	public DrawingGroup getRootDocument() {
		return getDocument();
	}

	public void setDocument(DrawingGroup drawingGroup) {
		this.drawingGroup = drawingGroup;
	}

	public ShapeList getShapeContainer() {
		return shapes;
	}

	public ShapeList getShapeList() {
		return shapes;
	}

	public ShapeList getShapes() {
		return shapes;
	}

	public ShapeRange getChildren() {
		return shapes;
	}

	/**
	 * Ids come from the shared document, so they are unique across all of its pages and groups.
	 */
	public long reserveShapeId() {
		return getDocument().reserveShapeId();
	}

	public long getLastShapeId() {
		return getDocument().getLastShapeId();
	}

	/**
	 * Makes a shape of this page, not yet in its list.
	 *
	 * @param shapeType the drawing shape type (1 rectangle, 3 ellipse, 20 line, 75 picture, 202 text box ...)
	 * @param newId whether the shape gets the next id of the document
	 * @param withDefaultFormats whether it gets the default fill and line
	 */
	public IShape createShape(int shapeType, boolean newId, boolean withDefaultFormats) {
		DefaultShape shape = newShape(shapeType);
		// The container is set so the shape can reach its document, but the shape is not added;
		// callers add it to getShapes.
		shape.setContainer(this);
		if (newId) {
			shape.setShapeID(reserveShapeId());
		}
		if (withDefaultFormats) {
			// The fill and line go through the merging setters; a new shape has no formats of its
			// own, so they are stored as given.
			FillFormat fill = new FillFormat();
			fill.setColor(MSOColor.DEFAULT_FILL);
			shape.setFillFormat(fill);
			LineFormat line = new LineFormat();
			line.setColor(MSOColor.DEFAULT_LINE);
			shape.setLineFormat(line);
		}
		return shape;
	}

	/** A deep copy: the children are copied into the new container with their bounds. */
	@Override
	public DrawingDocument copy() {
		DrawingDocument c = (DrawingDocument) super.copy();
		// The children list is made anew on the copy so its add binds each child copy to the copy,
		// not to this page.
		c.shapes = c.new Children();
		for (IShape child : shapes) {
			// Each child is copied through its own copy, so nested groups copy their children too.
			c.shapes.add(child.copy());
		}
		return c;
	}

	/** A new shape of the type; documents with their own shape classes give theirs. */
	protected DefaultShape newShape(int shapeType) {
		return new AutoShape(shapeType);
	}

	/** The text holder of a new text shape; pages of documents with styled text give their own. */
	public IClientTextbox createClientTextbox(IShape shape) {
		return new ClientTextbox();
	}

	/** The children list: a shape added to it comes into this container. */
	private final class Children extends ShapeRange {

		@Override
		public boolean add(IShape shape) {
			shape.setContainer(DrawingDocument.this);
			return super.add(shape);
		}

		@Override
		public void add(int index, IShape shape) {
			shape.setContainer(DrawingDocument.this);
			super.add(index, shape);
		}

		@Override
		public IShape set(int index, IShape shape) {
			shape.setContainer(DrawingDocument.this);
			return super.set(index, shape);
		}

		@Override
		public boolean addAll(Collection<? extends IShape> c) {
			for (IShape shape : c) {
				shape.setContainer(DrawingDocument.this);
			}
			return super.addAll(c);
		}
	}
}
