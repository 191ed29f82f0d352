/*
 * Turns path text into drawing shapes and keeps the rectangle, fill and group bookkeeping of
 * shapes. Text goes through parse into a Path2D and a stroke width. It then goes through toShape,
 * which sizes the shape, moves the path to its own origin, wraps it as the shape's outline and
 * sets the line and fill formats. createShape, fromPath and insertInkShapes differ only in how
 * they cut and scale the text before that. The ratio helpers express one rectangle in fractions of
 * another, and flatten lists the members of groups in place of the groups.
 */
package com.tf.drawing.util;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapePath;
import com.tf.drawing.ShapeRange;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * Helpers on shapes and shape lists: free-form shapes from path text, group and child rectangles,
 * default fills, flattening of groups.
 *
 * Path text is a list of commands, numbers separated by spaces or commas: {@code M x y} moves,
 * {@code L x y} draws a line, {@code Q x1 y1 x y} and {@code C x1 y1 x2 y2 x y} draw curves,
 * {@code Z} closes, {@code W w} gives the stroke width; {@code ;} separates shapes.
 */
public final class ShapeFillUtil {

	private ShapeFillUtil() {
	}

	/**
	 * The first shape of the path text, drawn in units of which {@code pointScale} make a point (e.g.
	 * screen pixels): coordinates become the document's twips, widths points.
	 */
	public static IShape createShape(DrawingDocument doc, String pathText, RectangularBounds bounds, float pointScale) {
		// Null or blank text yields no shape instead of a parse error.
		if (pathText == null || pathText.trim().length() == 0) {
			return null;
		}
		// Only the text before the first ';' is used; any later shapes are ignored.
		String first = pathText.split(";")[0];
		try {
			Parsed p = parse(first);
			float twips = pointScale * 20;
			// Each coordinate is multiplied by pointScale × 20: with pointScale 2, the point (3,
			// 4) becomes (120, 160).
			p.path.transform(AffineTransform.getScaleInstance(twips, twips));
			return toShape(doc, p.path, p.width * pointScale, bounds, 0);
		} catch (IOException e) {
			// Unparsable text yields null rather than an exception.
			return null;
		}
	}

	/**
	 * A shape of the given type whose outline is the path text, in the document's units; the stroke
	 * width of the text is multiplied by {@code widthRatio} into points. Without bounds, the shape
	 * takes the extent of the path.
	 */
	public static IShape fromPath(DrawingDocument doc, String pathText, RectangularBounds bounds, float widthRatio, int shapeType) throws IOException {
		// Parse failures reach the caller as IOException.
		Parsed p = parse(pathText);
		return toShape(doc, p.path, p.width * widthRatio, bounds, shapeType);
	}

	/** Adds a shape for each path of the text to the page; returns them. */
	public static ShapeRange insertInkShapes(DrawingDocument page, String pathText, float widthRatio) {
		ShapeRange added = new ShapeRange();
		// Paths are cut at ';' or at line ends, and blank pieces are skipped.
		for (String one : pathText.split("[;\n]")) {
			if (one.trim().length() == 0) {
				continue;
			}
			String[] pen = one.trim().split(" ");
			// Example: "0,0,10,10 M 1 2 L 3 4 red blue 2" has 13 tokens. Tokens 1..9 give "M 1 2 L
			// 3 4 ", and the last token becomes "W 2". The bounds token and the fill and stroke
			// tokens are dropped.
			if (Character.isDigit(pen[0].charAt(0)) && pen.length > 4) {
				// a stroke of the slide show's pen: "x,y,w,h <path> fill stroke width"
				StringBuilder path = new StringBuilder();
				for (int i = 1; i < pen.length - 3; i++) {
					path.append(pen[i]).append(' ');
				}
				one = path.append("W ").append(pen[pen.length - 1]).toString();
			}
			try {
				// Null bounds make the shape take the path's extent; type 0 is a free form.
				IShape shape = fromPath(page, one, null, widthRatio, 0);
				// Each shape is added to the page's list before it goes into the returned range,
				// so both hold the same shapes in the same order.
				page.getShapeList().add(shape);
				added.add(shape);
			} catch (IOException e) {
				// a path that does not parse adds nothing
			}
		}
		return added;
	}

	private static IShape toShape(DrawingDocument doc, Path2D.Float path, float width, RectangularBounds bounds, int shapeType) {
		Rectangle2D extent = path.getBounds2D();
		// Without bounds, the extent is rounded outward and kept at least 1 by 1: an extent from x
		// 10.4 to 20.2 gives x 10 and width 10.
		Rectangle r = bounds != null ? bounds.getRectangle()
				: new Rectangle((int) Math.floor(extent.getX()), (int) Math.floor(extent.getY()),
						Math.max(1, (int) Math.ceil(extent.getWidth())), Math.max(1, (int) Math.ceil(extent.getHeight())));
		// Moves the path so its extent starts at (0, 0); the ShapePath is given the extent's size,
		// at least 1 in each direction.
		path.transform(AffineTransform.getTranslateInstance(-extent.getX(), -extent.getY()));
		// The cast below needs the document to return an AutoShape for this call.
		IShape shape = doc.createShape(shapeType, true, false);
		ShapePath shapePath = new ShapePath(path, (float) Math.max(1, extent.getWidth()), (float) Math.max(1, extent.getHeight()));
		((AutoShape) shape).setPath(shapePath);
		shape.setBounds(new RectangularBounds(r));
		LineFormat line = new LineFormat();
		// A width of zero or less leaves the new LineFormat's own width.
		if (width > 0) {
			line.setWidth(width);
		}
		shape.setLineFormat(line);
		// Open paths and line types get an explicit unfilled format; closed ones keep whatever
		// fill the shape already has.
		if (!shapePath.isClosed() || ShapeTypeUtil.isLineType(shapeType)) {
			FillFormat fill = new FillFormat();
			fill.setFilled(false);
			shape.setFillFormat(fill);
		}
		return shape;
	}

	/**
	 * The parsed outline and the last W width, which is 0 when the text has none.
	 */
	private static final class Parsed {
		final Path2D.Float path = new Path2D.Float();
		float width;
	}

	private static Parsed parse(String text) throws IOException {
		Parsed p = new Parsed();
		// Commas and runs of spaces both separate tokens. An empty first token, as from a leading
		// comma, is skipped below.
		String[] t = text.trim().split("[\\s,]+");
		int i = 0;
		boolean started = false;
		try {
			while (i < t.length) {
				String c = t[i++];
				if (c.length() == 0) {
					continue;
				}
				// Only the first character counts, and case matters: "Move" acts as M, while "m"
				// is rejected.
				switch (c.charAt(0)) {
				case 'M':
					// Operands are read with i++. A missing one runs past the token array and is
					// reported as the path ending inside a command.
					p.path.moveTo(f(t[i++]), f(t[i++]));
					started = true;
					break;
				case 'L':
					p.path.lineTo(f(t[i++]), f(t[i++]));
					break;
				case 'Q':
					p.path.quadTo(f(t[i++]), f(t[i++]), f(t[i++]), f(t[i++]));
					break;
				case 'C':
					p.path.curveTo(f(t[i++]), f(t[i++]), f(t[i++]), f(t[i++]), f(t[i++]), f(t[i++]));
					break;
				case 'Z':
					p.path.closePath();
					break;
				case 'W':
					// A later W replaces an earlier one.
					p.width = f(t[i++]);
					break;
				default:
					throw new IOException("bad path command: " + c);
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IOException("path ends inside a command");
		} catch (IllegalStateException e) {
			// Path2D throws this when a line or curve comes before any moveTo.
			throw new IOException("path draws before it moves");
		}
		// Text made only of W or Z tokens never moves and is rejected.
		if (!started) {
			throw new IOException("empty path");
		}
		return p;
	}

	private static float f(String s) throws IOException {
		try {
			return Float.parseFloat(s);
		} catch (NumberFormatException e) {
			throw new IOException("bad number in path: " + s);
		}
	}

	/** Where {@code child} lies in {@code parent}, as fractions of the parent. */
	public static RatioBounds ratioBounds(Rectangle parent, Rectangle child) {
		// A zero side is taken as 1 to avoid dividing by zero.
		double w = parent.width == 0 ? 1 : parent.width;
		double h = parent.height == 0 ? 1 : parent.height;
		// Gives left, top, right and bottom as fractions: parent (0, 0, 100, 50) and child (25,
		// 10, 50, 20) give (0.25, 0.2, 0.75, 0.6). A child reaching past the parent gives values
		// below 0 or above 1; nothing is clipped.
		return new RatioBounds((child.x - parent.x) / w, (child.y - parent.y) / h,
				(child.x + child.width - parent.x) / w, (child.y + child.height - parent.y) / h);
	}

	public static RatioBounds getChildRect(Rectangle group, Rectangle child) {
		return ratioBounds(group, child);
	}

	public static RatioBounds toChildRect(Rectangle group, Rectangle child) {
		return ratioBounds(group, child);
	}

	public static RatioBounds intersect(Rectangle parent, Rectangle child) {
		// Same as ratioBounds; no intersection is computed.
		return ratioBounds(parent, child);
	}

	/** The part of a picture that shows in a frame, as fractions of the picture. */
	public static RatioBounds computeCropBounds(Rectangle frame, Rectangle picture) {
		// The arguments are swapped, so the frame is measured in fractions of the picture.
		return ratioBounds(picture, frame);
	}

	/** The outermost group that holds the shape, or the shape itself. */
	public static IShape getRootShape(IShape shape) {
		IShape root = shape;
		// Climbs while the container is a group; a shape not in a group is its own root.
		while (root.getContainer() instanceof GroupShape) {
			root = (GroupShape) root.getContainer();
		}
		return root;
	}

	public static boolean hasFillFormat(IShape shape) {
		// Null, an undefined fill, or a fill marked unfilled all give false.
		return shape != null && shape.isDefined(IShape.FILL_FORMAT) && shape.getFillFormat().isFilled();
	}

	/** Gives a shape that has no fill or line of its own the default ones. */
	public static void applyDefaultFill(DrawingDocument page, IShape shape) {
		// Only formats the shape does not define are set; defined ones are kept as they are.
		if (!shape.isDefined(IShape.FILL_FORMAT) && ShapeTypeUtil.canFill(shape)) {
			FillFormat fill = new FillFormat();
			fill.setColor(MSOColor.DEFAULT_FILL);
			shape.setFillFormat(fill);
		}
		if (!shape.isDefined(IShape.LINE_FORMAT) && ShapeTypeUtil.canLine(shape)) {
			LineFormat line = new LineFormat();
			line.setColor(MSOColor.DEFAULT_LINE);
			shape.setLineFormat(line);
		}
	}

	public static void applyFill(DrawingDocument page, IShape shape) {
		applyDefaultFill(page, shape);
	}

	/** The shapes of the list with each group replaced by its shapes, at every depth when {@code deep}. */
	public static ShapeList flatten(ShapeList shapes, boolean deep) {
		// Builds a new list; the input list is not changed.
		ShapeRange flat = new ShapeRange();
		// Null input gives an empty list, not null.
		if (shapes == null) {
			return flat;
		}
		for (IShape shape : shapes) {
			if (shape instanceof GroupShape) {
				ShapeList children = ((GroupShape) shape).getChildren();
				// Without deep, only one level is opened, so a group inside a group stays a group.
				flat.addAll(deep ? flatten(children, true) : children);
			} else {
				flat.add(shape);
			}
		}
		return flat;
	}

	public static ShapeList flattenGroups(ShapeList shapes, boolean deep) {
		return flatten(shapes, deep);
	}

	public static ShapeList expandGroups(ShapeList shapes, boolean deep) {
		return flatten(shapes, deep);
	}

	public static ShapeList getShapes(ShapeList shapes, boolean deep) {
		return flatten(shapes, deep);
	}

	/** The selected shapes of the list, groups expanded. */
	public static ShapeList getSelectedShapes(ShapeList shapes, boolean deep) {
		// The selection is taken after flattening, from the flattened list.
		return flatten(shapes, deep).getSelectedRange();
	}
}
