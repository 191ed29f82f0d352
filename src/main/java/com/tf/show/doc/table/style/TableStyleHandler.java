/*
 * Turns a table style and its option flags into concrete cell values. applyStyle flips one option
 * flag and then restyles the whole table. applyAllStyle builds the style's colours from its id,
 * walks every cell, and writes its fill, its borders and, if asked, its text colour and boldness.
 * The cell-change event fires once, after all cells are updated.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;

/**
 * Gives a table's cells the fills, borders and text colours of its table style and of the style
 * options (header row, total row, first and last column, banded rows and columns) turned on.
 */
public final class TableStyleHandler {

	/** The style options, each turned on and off by its own action. */
	public enum TableStyleType {
		First_Row, Last_Row, First_Column, Last_Column, Row_Banding, Column_Banding
	}

	private TableStyleHandler() {
	}

	/** Turns the option on the table on or off and styles the cells again. */
	public static void applyStyle(ShowTableShape table, TableStyleType type) {
		TableProperties p = table.getTableProperties();
		// Each call inverts the flag, so two calls with the same type restore it; Column_Banding
		// is handled by the default branch.
		switch (type) {
		case First_Row:
			p.setFirstRow(!p.isFirstRow());
			break;
		case Last_Row:
			p.setLastRow(!p.isLastRow());
			break;
		case First_Column:
			p.setFirstColumn(!p.isFirstColumn());
			break;
		case Last_Column:
			p.setLastColumn(!p.isLastColumn());
			break;
		case Row_Banding:
			p.setBandedRows(!p.isBandedRows());
			break;
		default:
			p.setBandedColumns(!p.isBandedColumns());
			break;
		}
		applyAllStyle(table);
	}

	public static void applyAllStyle(ShowTableShape table) {
		applyAllStyle(table, true);
	}

	/** Styles every cell; withText colours the cells' text too. */
	public static void applyAllStyle(ShowTableShape table, boolean withText) {
		TableProperties p = table.getTableProperties();
		TableStyleIDList id = p.getTableStyleId() != null ? p.getTableStyleId() : TableStyleIDList.Medium_9;
		// The style is built again from its location on every call, and no master is passed.
		DefaultTableStyle style = TableStyleFactory.createTableStyle(id.getLocation(), null);
		// The flags follow the order of the TableStyleType constants, and this same array is
		// handed to getFill, getTextColor and isHeader.
		boolean[] parts = {p.isFirstRow(), p.isLastRow(), p.isFirstColumn(), p.isLastColumn(), p.isBandedRows(), p.isBandedColumns()};
		int rows = table.getTableRowList().size();
		for (int r = 0; r < rows; r++) {
			TableRow row = table.getTableRowList().get(r);
			// The column count is taken per row, so a row with fewer cells passes a smaller cols
			// to the style for its cells.
			int cols = row.getTableCellList().size();
			for (int c = 0; c < cols; c++) {
				TableCell cell = row.getTableCellList().get(c);
				// A cell without properties gets new ones first, so every cell ends up with
				// properties that carry its style fill.
				if (cell.getTableCellProperties() == null) {
					cell.setTableCellProperties(new TableCellProperties("tcPr"));
				}
				TableCellProperties props = cell.getTableCellProperties();
				int fill = style.getFill(r, c, rows, cols, parts);
				// A computed fill of 0 is read as no fill and removes the attribute.
				props.setFillColor(fill == 0 ? null : Integer.valueOf(fill));
				// When the style's border colour is 0, the cell's existing borders are left as
				// they are, not cleared.
				if (style.borderColor != 0) {
					props.setLeftBorderLineProperties(line(style.borderColor));
					props.setRightBorderLineProperties(line(style.borderColor));
					props.setTopBorderLineProperties(line(style.borderColor));
					props.setBottomBorderLineProperties(line(style.borderColor));
				}
				// Text is restyled only when withText is set, and only for cells that have a
				// document.
				if (withText && cell.getTextBody() != null && cell.getTextBody().doc != null) {
					DefaultStyledDocument doc = cell.getTextBody().doc;
					SimpleAttributeSet a = new SimpleAttributeSet();
					ParagraphAttributes.setColor(a, style.getTextColor(r, c, rows, cols, parts));
					ParagraphAttributes.setBold(a, Boolean.valueOf(DefaultTableStyle.isHeader(r, c, rows, cols, parts)));
					// The range reaches one position past the document's length, so the position
					// after the last character takes the colour and boldness too.
					doc.setCharacterAttributes(0, doc.getLength() + 1, a, false);
				}
			}
		}
		table.fireTableCellChangeEvent();
	}

	private static TableLineProperties line(int color) {
		// Each call makes a new line with the default width of 20, so the four sides of a cell
		// never share one line object.
		TableLineProperties l = new TableLineProperties("ln");
		l.color = color;
		return l;
	}
}
