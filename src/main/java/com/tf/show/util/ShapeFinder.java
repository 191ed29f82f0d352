/*
 * Classifies shapes by the placeholder type in their ShowClientData and by their text box. Most
 * checks go through placeholderType, which gives -1 for anything that is not an autoshape with
 * that client data. The find methods scan only a slide's top-level shape list in order and return
 * the first match.
 */
package com.tf.show.util;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;

/**
 * Finds the placeholders of a slide, and tells what kind of shape a shape is.
 */
public final class ShapeFinder {

	private ShapeFinder() {
	}

	/**
	 * -1 marks "not a placeholder carrier"; callers treat every value above 0 as a real
	 * placeholder type.
	 */
	private static int placeholderType(IShape shape) {
		return shape instanceof ShowAutoShape && ((ShowAutoShape) shape).getClientData() instanceof ShowClientData
			? ((ShowClientData) ((ShowAutoShape) shape).getClientData()).placeholderType : -1;
	}

	/** The slide's first placeholder of the type (a ShowClientData code), or null. */
	public static IShape findShape(Slide slide, int placeholderType) {
		// Only the slide's direct shapes are searched, not the shapes inside groups. Asking for -1
		// returns the first shape that carries no placeholder data.
		for (IShape shape : slide.getShapeList()) {
			if (placeholderType(shape) == placeholderType) {
				return shape;
			}
		}
		return null;
	}

	/** Whether the shape's paragraphs keep one level: a title's can't be indented. */
	public static boolean isIndentDisabled(IShape shape) {
		int type = placeholderType(shape);
		return type == ShowClientData.TITLE || type == ShowClientData.CENTER_TITLE;
	}

	public static boolean isPlaceholder(IShape shape) {
		// Type 0 counts as no placeholder here, although SlideUtils.createSlide copies layout
		// shapes of type 0 as well.
		return placeholderType(shape) > 0;
	}

	/** A placeholder that shows its prompt: it holds no text of its own. */
	public static boolean isEmptyPlaceholder(IShape shape) {
		return isPlaceholder(shape) && getTextCount(shape) == 0;
	}

	/** An empty picture placeholder, which takes a picture where the others take text. */
	public static boolean isEmptyPicturePlaceholder(IShape shape) {
		return isPicturePlaceholder(shape) && getTextCount(shape) == 0;
	}

	/** The shape's placeholder type, 0 when it fills none. */
	public static int getPlaceholderType(IShape shape) {
		// Clamps -1 to 0, so callers get a non-negative type for any shape.
		return Math.max(0, placeholderType(shape));
	}

	public static boolean isPicturePlaceholder(IShape shape) {
		return placeholderType(shape) == ShowClientData.PICTURE;
	}

	/** The date, slide number, footer and header placeholders (5-8), which the slide keeps. */
	public static boolean isFixedPlaceholder(IShape shape) {
		int type = placeholderType(shape);
		// Compares raw type codes, not named constants; a shape that is no placeholder (-1) always
		// falls outside the range.
		return type >= 5 && type <= 8;
	}

	/** Placeholders that hold an object rather than text: chart, table, clip art, diagram, media, picture. */
	public static boolean isSpecialPlaceholder(IShape shape) {
		int type = placeholderType(shape);
		return type >= ShowClientData.CHART && type <= ShowClientData.PICTURE && type != 15;
	}

	/** The layout's placeholder of the same type as the slide's shape, or null. */
	public static IShape findPlaceholder(Slide layout, IShape shape) {
		// Looks up the layout by the slide shape's own type, so the first layout placeholder of
		// that type is returned.
		return layout == null || !isPlaceholder(shape) ? null : findShape(layout, placeholderType(shape));
	}

	public static IShape findPlaceholder(Slide slide, int placeholderType) {
		return findShape(slide, placeholderType);
	}

	public static boolean isGroupShape(IShape shape) {
		return shape instanceof GroupShape;
	}

	public static boolean isCompositeShape(IShape shape) {
		return shape instanceof GroupShape;
	}

	public static boolean isInGroup(IShape shape) {
		// True only when the direct container is a group; a shape nested several groups deep still
		// passes because its direct container is a group.
		return shape.getContainer() instanceof GroupShape;
	}

	public static boolean isHidden(IShape shape) {
		return shape.isHidden();
	}

	public static boolean hasTextBody(IShape shape) {
		return shape.getClientTextbox() instanceof ShowClientTextbox
				&& ((ShowClientTextbox) shape.getClientTextbox()).textDoc != null;
	}

	public static boolean isTextBased(IShape shape) {
		return hasTextBody(shape);
	}

	public static int getTextCount(IShape shape) {
		// The length of the text document, so a placeholder whose text box holds no text document
		// counts as empty.
		return hasTextBody(shape) ? ((ShowClientTextbox) shape.getClientTextbox()).textDoc.getLength() : 0;
	}

	/** An OLE object or a chart shown by its picture. */
	public static boolean isEmbeddedObject(IShape shape) {
		int type = placeholderType(shape);
		return type == ShowClientData.OBJECT || type == ShowClientData.CHART;
	}

	/** Groups go to the system clipboard only as shapes of this program. */
	public static boolean isClipboardDisabled(IShape shape) {
		return shape instanceof GroupShape;
	}

	/** The text of the shape's text box, or null when it has none. */
	public static com.tf.show.doc.text.DefaultStyledDocument getTextDocument(IShape shape) {
		return shape != null && shape.getClientTextbox() instanceof ShowClientTextbox
				? ((ShowClientTextbox) shape.getClientTextbox()).textDoc : null;
	}

	/** The id of the hyperlink that a click on the shape follows, -1 when it has none. */
	public static int getHyperlinkId(IShape shape) {
		// Reads the click hyperlink id from the same client data as the placeholder type, with -1
		// when the shape has none.
		return shape instanceof ShowAutoShape && ((ShowAutoShape) shape).getClientData() instanceof ShowClientData
			? ((ShowClientData) ((ShowAutoShape) shape).getClientData()).hlinkClickID : -1;
	}
}
