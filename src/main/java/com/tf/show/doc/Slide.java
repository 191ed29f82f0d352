/*
 * Holds one slide's shapes and side data and supplies the operations that slides, layouts and
 * masters share. Placeholders and new shapes are built as ShowAutoShape objects with
 * ShowClientTextbox text. Shape ids come from the owning drawing group through reserveShapeId, so
 * they stay unique across all slides. Text extraction walks the shapes recursively, into groups
 * and table cells. The setters for layout, background and comments raise the modified flag;
 * changes to visibility and transition do not.
 */
package com.tf.show.doc;

import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * A slide of a presentation, and the base of its layouts and masters: its shapes, its id, the
 * layout and master it follows, its notes, comments and transition.
 */
public class Slide extends DrawingDocument {

	/**
	 * What a slide takes from the slides above it: the master (and layout) it is linked to, and
	 * whether it shows their shapes and background.
	 */
	public static class LinkInfo {
		/**
		 * -1 means not linked, and ShowDoc's lookups by id then return null.
		 */
		public int masterId = -1;
		public int layoutId = -1;
		/**
		 * Both flags start true, so a new slide shows the shapes and background it inherits until
		 * they are cleared.
		 */
		public boolean followMasterShapes = true;
		public boolean followMasterBackground = true;

		public boolean showsMasterShapes() {
			return followMasterShapes;
		}
	}

	public ShowDoc document;
	public int slideId;
	public LinkInfo linkInfo = new LinkInfo();
	public Notes notes;
	/** The slide's animations, null for none. */
	public SlideTiming timing;
	public List<ShowComment> commentList = new ArrayList<ShowComment>();
	/** True while the slide's content is not read yet. */
	public boolean empty;
	public boolean modified;
	/** The index of the slide that this one was copied from, -1 for none. */
	public int sourceIndex = -1;
	private SlideTransition transition;
	private ShowAutoShape background;
	private boolean visible = true;
	private String name;

	public Slide(ShowDoc document) {
		super(document);
		this.document = document;
	}

	public boolean isMaster() {
		return false;
	}

	/**
	 * Adds an empty placeholder of the type (a ShowClientData code) in the region (x, y, width and
	 * height in fractions of the slide), its text of the given size in points.
	 */
	public void addPlaceholder(int type, float[] region, float fontSize) {
		// Requires document to be set, because the page size comes from the presentation; each
		// fraction is multiplied by that size and rounded to whole units.
		Dimension size = document.getPageSetup()._paperSize;
		ShowAutoShape shape = new ShowAutoShape(type == ShowClientData.PICTURE || type == ShowClientData.OBJECT ? 1 : 202);
		// The id is reserved from the drawing group before the shape is added, so it does not
		// repeat an id already handed out.
		shape.setShapeID(getDocument().reserveShapeId());
		shape.setBounds(new RectangularBounds(Math.round(region[0] * size.width), Math.round(region[1] * size.height),
			Math.round(region[2] * size.width), Math.round(region[3] * size.height)));
		((ShowClientData) shape.getClientData()).placeholderType = type;
		DefaultStyledDocument text = new DefaultStyledDocument();
		ParagraphAttributes.setFontSize(text.getDefaultAttributes(), fontSize);
		// Titles get alignment 1 when centred and 0 otherwise, body and object placeholders get
		// bullets, and other types (subtitle, picture) keep only the font size.
		if (type == ShowClientData.TITLE || type == ShowClientData.CENTER_TITLE) {
			ParagraphAttributes.setAlignment(text.getDefaultAttributes(), type == ShowClientData.CENTER_TITLE ? 1 : 0);
		} else if (type == ShowClientData.BODY || type == ShowClientData.OBJECT) {
			ParagraphAttributes.setBulletOn(text.getDefaultAttributes(), true);
		}
		shape.setClientTextbox(new ShowClientTextbox(text));
		getShapeList().add(shape);
	}

	/** A new shape of the slide: a presentation shape, with empty bounds until it is placed. */
	@Override
	protected com.tf.drawing.DefaultShape newShape(int shapeType) {
		ShowAutoShape shape = new ShowAutoShape(shapeType);
		// Empty bounds keep a new shape at zero size until a caller places it.
		shape.setBounds(new RectangularBounds());
		return shape;
	}

	/** A new text shape's text is a styled document of the presentation. */
	@Override
	public com.tf.drawing.IClientTextbox createClientTextbox(com.tf.drawing.IShape shape) {
		return new ShowClientTextbox(new DefaultStyledDocument());
	}

	/** The readers fill every slide, so nothing is left to read before it is drawn. */
	public void prepareForRendering() {
	}

	public boolean isLayout() {
		return false;
	}

	public int getSlideId() {
		return slideId;
	}

	/**
	 * The position of the slide in the presentation, -1 for a layout, a master or a slide not
	 * added.
	 */
	public int getSlideIndex() {
		return document == null ? -1 : document.getSlideIndex(this);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A slide linked to a master with no layout between them (as in binary files).
	 */
	public boolean isLinkedToMaster() {
		// True while layoutId stays -1; setLayout with any non-negative id makes it false, even
		// when no such layout exists.
		return linkInfo.layoutId < 0;
	}

	public void setLayout(int layoutId) {
		// An unknown id is still stored, but masterId then keeps its previous value.
		Layout layout = document.getLayoutById(layoutId);
		linkInfo.layoutId = layoutId;
		if (layout != null) {
			linkInfo.masterId = layout.linkInfo.masterId;
		}
		modified = true;
	}

	/** The slide's own background (a shape whose fill is the background), null when it has none. */
	public ShowAutoShape getBackground() {
		return background;
	}

	public void setBackground(ShowAutoShape background) {
		this.background = background;
		modified = true;
	}

	public ShowAutoShape getBackgroundShape() {
		return getBackground();
	}

	public boolean hasBackground() {
		return background != null;
	}

	public boolean isFollowMasterBackground() {
		return linkInfo.followMasterBackground;
	}

	public void setFollowMasterBackground(boolean follow) {
		linkInfo.followMasterBackground = follow;
		modified = true;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isModified() {
		return modified;
	}

	public SlideTransition getTransition() {
		return transition;
	}

	public void setTransition(SlideTransition transition) {
		this.transition = transition;
	}

	/** A new id for a shape of this slide, unique in the presentation. */
	public long nextShapeId() {
		return getDocument().reserveShapeId();
	}

	/** Brings the presentation's last shape id up to this slide's highest, so nextShapeId gives a free one. */
	public void updateShapeIds() {
		for (IShape shape : getShapeList()) {
			// Reserves ids one at a time until the counter reaches each shape's id. Example: with
			// last id 10 and a shape with id 13, it reserves 11, 12 and 13. Only top-level shapes
			// are checked.
			while (getDocument().getLastShapeId() < shape.getShapeID()) {
				getDocument().reserveShapeId();
			}
		}
	}

	/** The shape of that id on the slide, also in groups; null for none. */
	public IShape getShape(long shapeId) {
		return findShape(getShapeList(), shapeId);
	}

	/**
	 * Depth-first: each shape is tested before the shapes inside it, and the first match in list
	 * order is returned.
	 */
	private static IShape findShape(java.util.List<IShape> shapes, long shapeId) {
		for (IShape shape : shapes) {
			if (shape.getShapeID() == shapeId) {
				return shape;
			}
			if (shape instanceof DrawingDocument) {
				IShape inner = findShape(((DrawingDocument) shape).getShapeList(), shapeId);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	/**
	 * The text of the slide's shapes and tables, a line for each paragraph, in the slide's order.
	 */
	public String getContent() {
		StringBuilder text = new StringBuilder();
		appendText(getShapeList(), text);
		return text.toString();
	}

	/**
	 * Tables are read row by row and cell by cell, groups are walked recursively, and only auto
	 * shapes with a presentation textbox add text; other shapes add nothing.
	 */
	private static void appendText(java.util.List<IShape> shapes, StringBuilder text) {
		for (IShape shape : shapes) {
			if (shape instanceof ShowTableShape) {
				for (TableElement row : ((ShowTableShape) shape).getTableRowList()) {
					for (TableElement cell : ((TableRow) row).getTableCellList()) {
						TextBody body = ((TableCell) cell).getTextBody();
						// A cell without a text body passes null, which the document overload
						// skips.
						appendText(body == null ? null : body.doc, text);
					}
				}
			} else if (shape instanceof DrawingDocument) {
				appendText(((DrawingDocument) shape).getShapeList(), text);
			} else if (shape instanceof ShowAutoShape && ((ShowAutoShape) shape).getClientTextbox() instanceof ShowClientTextbox) {
				appendText(((ShowClientTextbox) ((ShowAutoShape) shape).getClientTextbox()).textDoc, text);
			}
		}
	}

	private static void appendText(DefaultStyledDocument doc, StringBuilder text) {
		// An empty document adds nothing, not even a blank line; each non-empty one ends with a
		// newline.
		if (doc != null && doc.getLength() > 0) {
			try {
				text.append(doc.getText(0, doc.getLength())).append('\n');
			} catch (com.tf.show.doc.text.BadLocationException e) {
				// Rethrown unchecked, so getContent declares no checked exception.
				throw new IllegalStateException(e);
			}
		}
	}

	public String getNoteText() {
		// Null, not empty, when the slide has no Notes object; an existing Notes object never
		// returns null.
		return notes == null ? null : notes.getText();
	}

	/** The colour (ARGB) a colour typewriter effect types in: the scheme's accent 2. */
	public int getTypewriterColor() {
		return new com.tf.drawing.MSOColor(com.tf.drawing.MSOColor.TYPE_SCHEME,
				com.tf.drawing.ColorSchemeKey.accent2.ordinal()).resolve(null).getRGB();
	}

	public Dimension getSize() {
		// Reads the presentation's page size on each call, so the result follows setPageSetup.
		return document.getPageSetup()._paperSize;
	}

	/**
	 * Adds a comment, numbered after its author's last one.
	 */
	public void addComment(ShowComment comment) {
		CommentAuthor author = document == null ? null : document.getAuthor(comment.authorId);
		// Only an unnumbered comment (index 0) takes a number, so a copy added back after undo
		// keeps its old number. Example: an author with lastIndex 4 gives the new comment 5 and is
		// left with lastIndex 5.
		if (author != null && comment.index == 0) {
			comment.index = ++author.lastIndex;
		}
		// The comment is pointed at this slide, so its label and title can reach the author
		// through this slide's document.
		comment.slide = this;
		commentList.add(comment);
		modified = true;
	}

	public void removeComment(ShowComment comment) {
		// Removing a comment does not lower the author's lastIndex, so numbers are not reused.
		commentList.remove(comment);
		modified = true;
	}
}
