/*
 * Reads the selected shapes into one shared, mutable object of flags and values. The first shape
 * stands for the whole selection. Line dash and end styles are turned into menu action ids by
 * matching them against the line actions' tables, with the first id as the default. The font comes
 * from the first text run through the book's font list.
 */
package com.tf.thinkdroid.calc.edit;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.text.TextRun;
import com.tf.thinkdroid.calc.edit.action.ShapeLineEndAction;
import com.tf.thinkdroid.calc.edit.action.ShapeLineStyleAction;

import java.awt.Color;

/**
 * What the shape popup shows for the selected shapes: their kind, fill, outline (width in points,
 * dash and ends as the line actions' ids), whether they hold text, and its font and alignment; read
 * from the first shape.
 */
public final class ShapeSelectionState {

	/**
	 * of() overwrites this single object and returns it, so a caller that keeps an earlier result
	 * sees it change on the next read.
	 */
	private static final ShapeSelectionState INSTANCE = new ShapeSelectionState();

	/**
	 * Index i is the menu id for ShapeLineStyleAction.DASH_STYLES[i].
	 */
	private static final int[] STYLE_IDS = { R.id.calc_act_format_shape_line_style_solid,
			R.id.calc_act_format_shape_line_style_round_dot, R.id.calc_act_format_shape_line_style_square_dot,
			R.id.calc_act_format_shape_line_style_dash, R.id.calc_act_format_shape_line_style_dash_dot,
			R.id.calc_act_format_shape_line_style_long_dash, R.id.calc_act_format_shape_line_style_long_dash_dot,
			R.id.calc_act_format_shape_line_style_long_dash_dot_dot };
	/**
	 * Index i is the menu id for the [head, tail] pair in ShapeLineEndAction.END_STYLES[i].
	 */
	private static final int[] END_IDS = { R.id.calc_act_format_shape_line_end_style_01,
			R.id.calc_act_format_shape_line_end_style_02, R.id.calc_act_format_shape_line_end_style_03,
			R.id.calc_act_format_shape_line_end_style_04, R.id.calc_act_format_shape_line_end_style_05,
			R.id.calc_act_format_shape_line_end_style_06, R.id.calc_act_format_shape_line_end_style_07,
			R.id.calc_act_format_shape_line_end_style_08, R.id.calc_act_format_shape_line_end_style_09,
			R.id.calc_act_format_shape_line_end_style_10, R.id.calc_act_format_shape_line_end_style_11 };

	public boolean isMultiSelection, isChart, isImage, isTextBox, isConnector, isFreeform, isGroup;
	public boolean hasFill, hasLine, hasText, lineEditable, supportsLineEnd, canThinLine, canThickLine;
	public int fillColor, lineColor, lineWidth, lineStyle, lineEnd, fontColor;
	public boolean bold, italic, underline, strike, superscript, subscript;
	public boolean alignLeft, alignCenter, alignRight, alignTop, alignMiddle, alignBottom;
	public boolean canDecreaseFont, canIncreaseFont;
	public String fontName = "Arial";
	public int fontSize = 10;

	private ShapeSelectionState() {
	}

	public static ShapeSelectionState getInstance() {
		return INSTANCE;
	}

	/** Reads the state of the shapes (the first of them stands for all), their text in the book's fonts. */
	public static ShapeSelectionState of(ShapeList shapes, CVBook book) {
		ShapeSelectionState s = INSTANCE;
		// The list must hold at least one shape.
		IShape shape = shapes.get(0);
		int type = shape.getShapeType();
		s.isMultiSelection = shapes.size() > 1;
		s.isChart = shape instanceof CVHostControlShape;
		s.isImage = ShapeTypeUtil.isPicture(shape);
		s.isTextBox = ShapeTypeUtil.isTextboxType(type);
		s.isConnector = ShapeTypeUtil.isLineType(type);
		s.isFreeform = ShapeTypeUtil.isComplexType(type);
		s.isGroup = shape instanceof GroupShape;
		s.hasFill = ShapeTypeUtil.canFill(shape);
		s.fillColor = argb(shape, shape.getFillFormat().getColor());
		s.hasLine = ShapeTypeUtil.supportsLine(shape);
		s.lineEditable = s.hasLine && !s.isGroup;
		s.supportsLineEnd = ShapeTypeUtil.hasLineEnds(shape);
		s.hasText = ShapeTypeUtil.canHoldText(shape);
		LineFormat line = shape.getLineFormat();
		s.lineColor = argb(shape, line.getColor());
		// Rounded to whole points: 0.75 gives 1 and 2.4 gives 2.
		s.lineWidth = (int) Math.round(line.getWidth());
		s.canThinLine = line.getWidth() > 0.25;
		s.canThickLine = true;
		// Solid stays when no dash style matches; if several match, the last one wins.
		s.lineStyle = STYLE_IDS[0];
		int dash = line.getIntProperty(LineFormat.DASH_STYLE);
		for (int i = 0; i < ShapeLineStyleAction.DASH_STYLES.length; i++)
			if (ShapeLineStyleAction.DASH_STYLES[i] == dash)
				s.lineStyle = STYLE_IDS[i];
		// The first end id stays when no head and tail pair matches.
		s.lineEnd = END_IDS[0];
		int head = line.getIntProperty(LineFormat.HEAD_STYLE), tail = line.getIntProperty(LineFormat.TAIL_STYLE);
		for (int i = 0; i < ShapeLineEndAction.END_STYLES.length; i++)
			if (ShapeLineEndAction.END_STYLES[i][0] == head && ShapeLineEndAction.END_STYLES[i][1] == tail)
				s.lineEnd = END_IDS[i];
		FontFormat font = textFont(shape, book);
		s.fontName = font.name;
		s.fontSize = (int) font.size;
		// font.color is an index into the book's palette.
		s.fontColor = book.getPalette().getColor(font.color);
		s.bold = font.bold;
		s.italic = font.italic;
		s.underline = font.underline != FontFormat.UNDERLINE_NONE;
		s.strike = font.strikeout;
		// A script value of 1 sets superscript, 2 sets subscript, and any other value sets
		// neither.
		s.superscript = font.script == 1;
		s.subscript = font.script == 2;
		// A shape with no ClientTextbox reads its alignment from a new ClientTextbox's default
		// fields.
		ClientTextbox text = shape.getClientTextbox() instanceof ClientTextbox ? (ClientTextbox) shape.getClientTextbox() : new ClientTextbox();
		s.alignLeft = text.horizontalAlignment == CellFormat.ALIGN_LEFT;
		// alignMiddle follows horizontal centring here, and alignCenter follows vertical centring
		// below.
		s.alignMiddle = text.horizontalAlignment == CellFormat.ALIGN_CENTER;
		s.alignRight = text.horizontalAlignment == CellFormat.ALIGN_RIGHT;
		s.alignTop = text.verticalAlignment == CellFormat.VALIGN_TOP;
		s.alignCenter = text.verticalAlignment == CellFormat.VALIGN_CENTER;
		s.alignBottom = text.verticalAlignment == CellFormat.VALIGN_BOTTOM;
		// Only shapes that can hold text allow the font size to change.
		s.canDecreaseFont = s.hasText;
		s.canIncreaseFont = s.hasText;
		return s;
	}

	/** The font of the shape's text: its first run's, or the book's default where it has no runs. */
	public static FontFormat textFont(IShape shape, CVBook book) {
		TextRun[] runs = shape.getClientTextbox() instanceof ClientTextbox ? ((ClientTextbox) shape.getClientTextbox()).runs : null;
		// A shape with no text runs uses font 0 of the book.
		return (FontFormat) book.fonts.get(runs == null ? 0 : runs[0].fontIndex);
	}

	private static int argb(IShape shape, com.tf.drawing.MSOColor color) {
		// A missing color, or one that cannot be turned into a Color, reads as 0.
		if (color == null)
			return 0;
		Color c = color.toColor(shape);
		return c == null ? 0 : c.getRGB();
	}
}
