/*
 * Chooses a reader for a workbook file by its type, and writes a book through Apache POI as .xls
 * or .xlsx. A BookWriter takes the book from its context and builds a POI workbook one sheet at a
 * time: rows, cells with cached styles and values, column widths, merges, panes, comments,
 * hyperlinks, shapes and charts (on .xlsx only), conditional formats, the auto filter and
 * protection. It then sets the active sheet and the document summary and writes the whole workbook
 * to the context's file in one step. Sizes kept in pixels are converted to POI's units along the
 * way.
 */
package com.tf.calc.doc.dex;

import com.tf.calc.doc.FormulaCell;
import com.tf.calcchart.dex.ChartFilterFactory;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvcalc.doc.CellValueCFRule;
import com.tf.cvcalc.doc.ConditionalFormat;
import com.tf.cvcalc.doc.FormulaCFRule;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.dex.DexProvider;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.cvcalc.filter.xlsx.CVXlsxLoader;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.DocumentSummary;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FileFilter;
import com.tf.spreadsheet.filter.FilterTypes;
import com.tf.spreadsheet.filter.ImportFilter;
import com.tf.spreadsheet.doc.text.TextRun;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.formula.FormulaParseException;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.ConditionalFormattingRule;
import org.apache.poi.ss.usermodel.FontFormatting;
import org.apache.poi.ss.usermodel.PatternFormatting;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.TextAlign;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.apache.poi.xssf.usermodel.XSSFTextParagraph;
import org.apache.poi.xssf.usermodel.XSSFTextRun;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the filters that read a workbook file by its type and the ones that write a book as .xls
 * or .xlsx. Apache POI writes the files.
 */
public class FilterFactory {

	/**
	 * The factory has no fields besides this instance, so one shared object serves every caller.
	 */
	private static final FilterFactory INSTANCE = new FilterFactory();

	public static FilterFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * The reader for the file type (FilterTypes); for text files, encoding names the charset.
	 * A type that no reader takes gives null.
	 */
	public ImportFilter createImportFilter(DocumentSession session, int type, String encoding, CVBook book) {
		// Templates and macro-enabled files use the loader of their base format, and the two text
		// types get a delimiter setup chosen by the type.
		switch (type) {
		case FilterTypes.XLS:
		case FilterTypes.XLT:
			return new CVXlsLoader(book);
		case FilterTypes.XLSX:
		case FilterTypes.XLTX:
		case FilterTypes.XLSM:
			return new CVXlsxLoader(book);
		case FilterTypes.CSV:
		case FilterTypes.TXT:
			return DexProvider.getInstance().createTextFileDataSetter(book,
					DexProvider.getInstance().createTextImportDelimitInfo(type), null, encoding);
		default:
			return null;
		}
	}

	public FileFilter createXlsWriter(boolean template, DocumentSession session) {
		return new BookWriter(false);
	}

	public FileFilter createCalcXlsxWriter(DocumentSession session) {
		return new BookWriter(true);
	}

	/** Writes the context's "book" to the context's file. */
	static final class BookWriter extends FileFilter {

		private final boolean xlsx;
		/**
		 * Holds one POI style per book format index, made on first use by style(), so cells that
		 * share a format share a style in the written file.
		 */
		private final Map<Integer, org.apache.poi.ss.usermodel.CellStyle> styles = new HashMap<Integer, org.apache.poi.ss.usermodel.CellStyle>();

		BookWriter(boolean xlsx) {
			this.xlsx = xlsx;
		}

		@Override
		public boolean doFilter() {
			// Takes its inputs from the context: the book, the macro flag (anything other than
			// Boolean.TRUE counts as false) and the macro bytes, which may be null.
			CVBook book = (CVBook) context.getProperty("book");
			// a macro-enabled workbook (.xlsm) is written as one, with the macros that it was read with
			boolean macroEnabled = Boolean.TRUE.equals(context.getProperty("macroEnabled"));
			byte[] macros = (byte[]) context.getProperty("vbaProject");
			// The try-with-resources closes the POI workbook whether writing succeeds or throws;
			// an .xls file always gets an HSSFWorkbook, whatever the macro flag says.
			try (Workbook wb = xlsx ? new XSSFWorkbook(macroEnabled ? org.apache.poi.xssf.usermodel.XSSFWorkbookType.XLSM
					: org.apache.poi.xssf.usermodel.XSSFWorkbookType.XLSX) : new HSSFWorkbook()) {
				// Macros are attached only to a macro-enabled .xlsx that has bytes to attach.
				if (xlsx && macroEnabled && macros != null)
					((XSSFWorkbook) wb).setVBAProject(new java.io.ByteArrayInputStream(macros));
				for (int i = 0; i < book.getSheetCount(); i++)
					writeSheet(wb, book, book.getSheet(i));
				// This runs after every sheet exists, because the index must name a sheet already
				// created; the same index becomes both the active sheet and the selected tab.
				wb.setActiveSheet(book.getActiveSheetIndex());
				wb.setSelectedTab(book.getActiveSheetIndex());
				writeSummary(wb, book.getSummary());
				// The file is opened only after the whole workbook is built, so a failure while
				// building never opens it.
				try (OutputStream out = new FileOutputStream(context.file)) {
					wb.write(out);
				}
				return true;
			} catch (IOException e) {
				// An I/O failure while creating the workbook, attaching macros, writing or closing
				// becomes a ConversionException with code 1.
				throw new ConversionException(1, e);
			}
		}

		private void writeSummary(Workbook wb, DocumentSummary summary) {
			Date saved = summary.getLastSavedDate();
			// The revision is written as its string form; a missing revision stays null.
			String revision = summary.getRevision() == null ? null : summary.getRevision().toString();
			// .xlsx keeps these values in its core properties, and .xls keeps them in the summary
			// information, which createInformationProperties makes before it is read.
			if (wb instanceof XSSFWorkbook) {
				POIXMLProperties.CoreProperties core = ((XSSFWorkbook) wb).getProperties().getCoreProperties();
				core.setCreator(summary.getAuthor());
				core.setLastModifiedByUser(summary.getLastAuthor());
				core.setRevision(revision);
				if (saved != null)
					core.setModified(java.util.Optional.of(saved));
			} else {
				HSSFWorkbook h = (HSSFWorkbook) wb;
				h.createInformationProperties();
				SummaryInformation si = h.getSummaryInformation();
				// Only values that are set are written, so an absent field keeps whatever POI put
				// in the new stream.
				if (summary.getAuthor() != null)
					si.setAuthor(summary.getAuthor());
				if (summary.getLastAuthor() != null)
					si.setLastAuthor(summary.getLastAuthor());
				if (revision != null)
					si.setRevNumber(revision);
				if (saved != null)
					si.setLastSaveDateTime(saved);
			}
		}

		private void writeSheet(Workbook wb, CVBook book, CVSheet sheet) {
			// Each POI sheet takes the book sheet's name and is added after the ones already
			// written, so the sheet order matches the book's.
			Sheet s = wb.createSheet(sheet.getName());
			int index = wb.getSheetIndex(s);
			if (sheet.isHidden())
				wb.setSheetHidden(index, true);
			// Heights are kept in pixels and written in points at 96 pixels per inch: 20 pixels
			// become 15 points.
			s.setDefaultRowHeightInPoints(sheet.defaultRowHeight * 72f / 96);
			CreationHelper helper = wb.getCreationHelper();
			// Only rows that exist in the book are created; a missing row is skipped and gets
			// POI's default.
			for (int r = 0; r <= sheet.getLastRow(); r++) {
				CVRow row = sheet.getRow(r);
				if (row == null)
					continue;
				Row pr = s.createRow(r);
				if (row.isHidden())
					pr.setZeroHeight(true);
				// A negative height leaves the row at the sheet's default height.
				if (row.height >= 0)
					pr.setHeightInPoints(row.height * 72f / 96);
				for (Map.Entry<Integer, Cell> e : row.cells.entrySet()) {
					Cell cell = e.getValue();
					org.apache.poi.ss.usermodel.Cell pc = pr.createCell(e.getKey());
					// Format index 0 keeps POI's default style; any other index gets a style that
					// is built once and then reused from the cache.
					if (cell.formatIndex != 0)
						pc.setCellStyle(style(wb, book, cell.formatIndex));
					writeValue(pc, cell);
				}
			}
			// Only columns with their own info are written, and a hidden column's width is left
			// unset.
			int lastCol = sheet.getColumns().getLastColumn();
			for (int c = 0; c <= lastCol; c++) {
				if (sheet.getColumns().getColumn(c) == null)
					continue;
				// Widths go from pixels to POI's units of 1/256 of a character, at 7 pixels per
				// character: 64 pixels give round(2340.57) = 2341, and the cap of 255 * 256 keeps
				// to the largest width POI accepts.
				if (sheet.isColumnHidden(c))
					s.setColumnHidden(c, true);
				else
					s.setColumnWidth(c, Math.min(255 * 256, Math.round(sheet.getColumns().getWidth(c) * 256f / 7)));
			}
			// Single-cell ranges in the merge table are left out; every other range becomes a
			// merged region.
			for (CellRange m : sheet.mergeTable.ranges)
				if (!m.isSingleCell())
					s.addMergedRegion(new CellRangeAddress(m.firstRow, m.lastRow, m.firstCol, m.lastCol));
			// POI takes the column split first, then the row split.
			if (sheet.isFrozen())
				s.createFreezePane(sheet.getFrozenCol(), sheet.getFrozenRow());
			if (!sheet.comments.isEmpty()) {
				Drawing<?> drawing = s.createDrawingPatriarch();
				for (CellComment c : sheet.comments) {
					// Each note gets a box from its cell's row down three rows, and from one
					// column right of the cell to three columns right: a comment on row 4, column
					// 2 spans rows 4 to 7 and columns 3 to 5.
					ClientAnchor anchor = helper.createClientAnchor();
					anchor.setRow1(c.row);
					anchor.setCol1(c.col + 1);
					anchor.setRow2(c.row + 3);
					anchor.setCol2(c.col + 3);
					Comment comment = drawing.createCellComment(anchor);
					comment.setString(helper.createRichTextString(c.text));
					comment.setAuthor(c.author);
					comment.setVisible(!c.hidden);
					// cellAt creates the row and the cell when they are absent, because a note may
					// sit on a cell that has no value.
					cellAt(s, c.row, c.col).setCellComment(comment);
				}
			}
			for (Hyperlink h : sheet.hyperlinks) {
				String a = h.address;
				// The checks run in order: an address starting with "mailto:" is an email even if
				// it holds "://", one with "://" is a URL even if it holds "!", one with only "!"
				// is a place in a document, and anything else is a file.
				HyperlinkType type = a.startsWith("mailto:") ? HyperlinkType.EMAIL
						: a.contains("://") ? HyperlinkType.URL : a.contains("!") ? HyperlinkType.DOCUMENT : HyperlinkType.FILE;
				org.apache.poi.ss.usermodel.Hyperlink link = helper.createHyperlink(type);
				link.setAddress(a);
				// Only the range's top-left cell gets the link.
				cellAt(s, h.range.firstRow, h.range.firstCol).setHyperlink(link);
			}
			// The sheet-type test sits in the loop condition, so an .xls sheet writes no shapes or
			// charts at all.
			for (int i = 0; s instanceof XSSFSheet && i < sheet.getShapes().size(); i++) {
				IShape shape = sheet.getShapes().get(i);
				// Group shapes and host controls are not drawn as shapes, and of the rest only
				// shapes anchored to cells are drawn.
				if (!(shape instanceof CVHostControlShape) && !(shape instanceof com.tf.drawing.GroupShape)
						&& shape.getBounds() instanceof CellAnchoredBounds)
					writeShape(book, sheet, (XSSFSheet) s, shape, ((CellAnchoredBounds) shape.getBounds()).anchor);
				// Charts come only from host controls whose chart document is a ChartElement and
				// whose bounds are anchored to cells; every other shape moves on to the next.
				if (!(shape instanceof CVHostControlShape) || !(((CVHostControlShape) shape).getChartDoc() instanceof ChartElement)
						|| !(shape.getBounds() instanceof CellAnchoredBounds))
					continue;
				// the chart's type, series' cells, title and legend, written by the chart filter module
				XSSFChart chart = ((XSSFSheet) s).createDrawingPatriarch().createChart(anchor(sheet, ((CellAnchoredBounds) shape.getBounds()).anchor));
				ChartFilterFactory.plot(chart, (ChartElement) ((CVHostControlShape) shape).getChartDoc());
			}
			writeConditionalFormats(wb, s, sheet);
			if (sheet.autoFilter != null) {
				CellRange f = sheet.autoFilter.getRange();
				s.setAutoFilter(new CellRangeAddress(f.firstRow, f.lastRow, f.firstCol, f.lastCol));
			}
			if (sheet.sheetProtection.isProtected()) {
				// The stored hash is a decimal string; with no password, 0 is used, and on .xlsx a
				// hash of 0 sets no password.
				int hash = sheet.sheetProtection.hasPassword ? Integer.parseInt(sheet.sheetProtection.passwordHash) : 0;
				if (s instanceof HSSFSheet) {
					// .xls protection is switched on with an empty password, and then the stored
					// hash replaces the hash in the password record.
					s.protectSheet("");
					((HSSFSheet) s).getSheet().getProtectionBlock().getPasswordRecord().setPassword(hash);
				} else {
					((XSSFSheet) s).lockSelectLockedCells(false);
					((XSSFSheet) s).enableLocking();
					// The hash is written as two bytes, high byte first: 52257 (0xCC21) gives
					// 0xCC, 0x21.
					if (hash != 0)
						((XSSFSheet) s).getCTWorksheet().getSheetProtection().setPassword(new byte[] { (byte) (hash >> 8), (byte) hash });
				}
			}
		}

		/** The anchor of a shape or chart in its cells, the offsets into them in EMUs. */
		private static XSSFClientAnchor anchor(CVSheet sheet, CellAnchor a) {
			// Each offset is a fraction of its cell (column offsets in 1024ths of the width, row
			// offsets in 256ths of the height), turned into pixels and then into EMUs: an offset
			// of 512 in a 64-pixel column gives 32 pixels, or 32 × 9525 = 304800 EMUs.
			return new XSSFClientAnchor(
					Math.round(sheet.getColumns().getWidth(a.firstCol) * a.firstColOffset / 1024f * Units.EMU_PER_PIXEL),
					Math.round(sheet.getRowHeight(a.firstRow) * a.firstRowOffset / 256f * Units.EMU_PER_PIXEL),
					Math.round(sheet.getColumns().getWidth(a.lastCol) * a.lastColOffset / 1024f * Units.EMU_PER_PIXEL),
					Math.round(sheet.getRowHeight(a.lastRow) * a.lastRowOffset / 256f * Units.EMU_PER_PIXEL),
					a.firstCol, a.firstRow, a.lastCol, a.lastRow);
		}

		/**
		 * A shape of the sheet in its cells (the offsets into them in EMUs), with its geometry, fill, line and text in its
		 * runs' fonts and its alignment; a picture with its picture.
		 */
		private static void writeShape(CVBook book, CVSheet sheet, XSSFSheet s, IShape shape, CellAnchor a) {
			XSSFClientAnchor anchor = anchor(sheet, a);
			XSSFDrawing drawing = s.createDrawingPatriarch();
			// This type is written as a picture from the blip store; the image format is chosen by
			// the first byte alone, with 0xFF giving JPEG and anything else PNG.
			if (shape.getShapeType() == 75) {
				RoBinary picture = sheet.getDrawingHost().getDrawingGroup().getBlipStore().getPicture(shape.getBlipFormat().getBlipIndex()).getBinary();
				byte[] data = picture.getBytes(0, picture.getSize());
				drawing.createPicture(anchor, s.getWorkbook().addPicture(data, data[0] == (byte) 0xFF ? Workbook.PICTURE_TYPE_JPEG : Workbook.PICTURE_TYPE_PNG));
				return;
			}
			// Type 202 gets a text box and every other type a simple shape, whose preset the loop
			// below may change.
			XSSFSimpleShape sp = shape.getShapeType() == 202 ? drawing.createTextbox(anchor) : drawing.createSimpleShape(anchor);
			// the outline's preset as POI's shape types map it (a text box is a rectangle flagged so; a type that has none stays a
			// rectangle, as the reader reads it), turned and flipped
			for (ShapeType type : ShapeType.values())
				if (type.nativeId == shape.getShapeType() && type.ooxmlId > 0) {
					sp.setShapeType(type.ooxmlId);
					break;
				}
			sp.getCTShape().getNvSpPr().getCNvSpPr().setTxBox(shape.getShapeType() == 202);
			// Rotation is written in OOXML's 60000ths of a degree, so 45 degrees become 2700000.
			sp.getCTShape().getSpPr().getXfrm().setRot((int) Math.round(shape.getRotation() * 60000));
			sp.getCTShape().getSpPr().getXfrm().setFlipH(shape.isFlipH());
			sp.getCTShape().getSpPr().getXfrm().setFlipV(shape.isFlipV());
			FillFormat fill = shape.getFillFormat();
			// A fill counts only when it is present and switched on, and its colour is resolved
			// against the shape; without one, the shape is marked as having no fill instead of
			// taking a default fill.
			java.awt.Color c = fill == null || !fill.isFilled() ? null : fill.getColor().toColor(shape);
			if (c == null)
				sp.setNoFill(true);
			else
				sp.setFillColor(c.getRed(), c.getGreen(), c.getBlue());
			LineFormat line = shape.getLineFormat();
			// A missing or disabled line gets an explicit empty outline, so no default outline is
			// drawn.
			if (line == null || !line.isEnabled()) {
				sp.getCTShape().getSpPr().addNewLn().addNewNoFill();
			} else {
				c = line.getColor().toColor(shape);
				sp.setLineStyleColor(c.getRed(), c.getGreen(), c.getBlue());
				sp.setLineWidth(line.getWidth());
			}
			ClientTextbox box = shape.getClientTextbox() instanceof ClientTextbox ? (ClientTextbox) shape.getClientTextbox() : null;
			// Shapes with no text box or with empty text stop here, and no paragraphs are added.
			if (box == null || box.getText().isEmpty())
				return;
			// clearText removes any paragraphs already present, so only the paragraphs built below
			// remain.
			sp.clearText();
			sp.setVerticalAlignment(box.verticalAlignment == CellFormat.VALIGN_CENTER ? VerticalAlignment.CENTER
					: box.verticalAlignment == CellFormat.VALIGN_BOTTOM ? VerticalAlignment.BOTTOM : VerticalAlignment.TOP);
			// With no runs, a single new TextRun(0, 0) is used, so the text is still written as
			// one run.
			TextRun[] runs = box.runs != null && box.runs.length > 0 ? box.runs : new TextRun[] { new TextRun(0, 0) };
			XSSFTextParagraph paragraph = null;
			for (int k = 0; k < runs.length; k++) {
				FontFormat f = book.getFormat(runs[k].fontIndex).font;
				// a line break starts a paragraph, in the box's alignment
				String[] lines = box.text.substring(runs[k].start, k + 1 < runs.length ? runs[k + 1].start : box.text.length()).split("\n", -1);
				// Each run's text spans from its start to the next run's start, or to the end of
				// the text; split with -1 keeps empty trailing pieces, so a final line break still
				// opens an empty paragraph.
				for (int l = 0; l < lines.length; l++) {
					// A run's first line continues the current paragraph and each later line opens
					// a new one: the text "ab\ncd" with runs at 0 and 3 puts "ab" in one
					// paragraph, then "" and "cd" together in the next.
					if (paragraph == null || l > 0) {
						paragraph = sp.addNewTextParagraph();
						paragraph.setTextAlign(box.horizontalAlignment == CellFormat.ALIGN_CENTER ? TextAlign.CENTER
								: box.horizontalAlignment == CellFormat.ALIGN_RIGHT ? TextAlign.RIGHT : TextAlign.LEFT);
					}
					XSSFTextRun run = paragraph.addNewTextRun();
					run.setText(lines[l]);
					run.setFont(f.name);
					run.setFontSize(f.size);
					run.setBold(f.bold);
					run.setItalic(f.italic);
					run.setUnderline(f.underline != 0);
					run.setStrikethrough(f.strikeout);
					run.setFontColor(rgb(f.color));
					// Script 1 raises the run by 30 percent, and any other non-zero value lowers
					// it by 25 percent.
					if (f.script != 0)
						run.setBaselineOffset(f.script == 1 ? 30 : -25);
				}
			}
		}

		private static void writeConditionalFormats(Workbook wb, Sheet s, CVSheet sheet) {
			SheetConditionalFormatting scf = s.getSheetConditionalFormatting();
			for (ConditionalFormat f : sheet.conditionalFormats.formats) {
				java.util.List<ConditionalFormattingRule> rules = new java.util.ArrayList<ConditionalFormattingRule>();
				for (CFRule rule : f.rules) {
					// Cell-value rules pass their operator plus one as POI's comparison operator,
					// along with both formulas; every other rule is taken as a formula rule.
					ConditionalFormattingRule r = rule instanceof CellValueCFRule
							? scf.createConditionalFormattingRule((byte) (((CellValueCFRule) rule).operator + 1),
									((CellValueCFRule) rule).formula1, ((CellValueCFRule) rule).formula2)
							: scf.createConditionalFormattingRule(((FormulaCFRule) rule).formula);
					// A font block is added only when a colour, bold or italic is set, and an
					// unset bold or italic is written as off.
					if (rule.fontColor != null || rule.bold != null || rule.italic != null) {
						FontFormatting ff = r.createFontFormatting();
						ff.setFontStyle(Boolean.TRUE.equals(rule.italic), Boolean.TRUE.equals(rule.bold));
						if (rule.fontColor != null) {
							// .xls takes only palette colours, so it gets the nearest palette
							// entry, while .xlsx takes the RGB as it is.
							if (wb instanceof HSSFWorkbook)
								ff.setFontColorIndex(nearest((HSSFWorkbook) wb, rule.fontColor.intValue()));
							else
								ff.setFontColor(new XSSFColor(rgb(rule.fontColor.intValue()), null));
						}
					}
					if (rule.fillColor != null) {
						PatternFormatting pf = r.createPatternFormatting();
						// Fills are solid, with the rule's colour written as the pattern's
						// background colour.
						pf.setFillPattern(PatternFormatting.SOLID_FOREGROUND);
						if (wb instanceof HSSFWorkbook)
							pf.setFillBackgroundColor(nearest((HSSFWorkbook) wb, rule.fillColor.intValue()));
						else
							pf.setFillBackgroundColor(new XSSFColor(rgb(rule.fillColor.intValue()), null));
					}
					rules.add(r);
				}
				// the .xls format holds three rules a range at most
				int n = Math.min(rules.size(), wb instanceof HSSFWorkbook ? 3 : rules.size());
				// Five rules give 3 on .xls and 5 on .xlsx; a format with no rules is not written.
				if (n > 0)
					scf.addConditionalFormatting(new CellRangeAddress[] { new CellRangeAddress(f.range.firstRow, f.range.lastRow,
							f.range.firstCol, f.range.lastCol) }, rules.subList(0, n).toArray(new ConditionalFormattingRule[n]));
			}
		}

		private static org.apache.poi.ss.usermodel.Cell cellAt(Sheet s, int row, int col) {
			// Returns the cell at the given row and column, creating the row and the cell when
			// absent, so a comment or link can be placed on a cell that holds nothing.
			Row r = s.getRow(row) == null ? s.createRow(row) : s.getRow(row);
			return r.getCell(col) == null ? r.createCell(col) : r.getCell(col);
		}

		private static void writeValue(org.apache.poi.ss.usermodel.Cell pc, Cell cell) {
			// The formula text is kept without '=', which is the form POI's setCellFormula
			// expects; the value written after it then becomes the formula's cached result.
			if (cell instanceof FormulaCell) {
				try {
					pc.setCellFormula(((FormulaCell) cell).getFormulaText());
				} catch (FormulaParseException | IllegalStateException e) {
					// a formula that the file format can't hold (or whose external book it doesn't name) keeps its value
				}
			}
			Object v = cell.getValue();
			// The casts depend on the value's class matching its type (Double, String, Boolean, or
			// an error string); any other type writes no value.
			switch (cell.getType()) {
			case Cell.TYPE_NUMBER:
				pc.setCellValue(((Double) v).doubleValue());
				break;
			case Cell.TYPE_TEXT:
				pc.setCellValue((String) v);
				break;
			case Cell.TYPE_BOOLEAN:
				pc.setCellValue(((Boolean) v).booleanValue());
				break;
			case Cell.TYPE_ERROR:
				// The error's text, such as "#DIV/0!", is looked up among POI's errors to get its
				// code.
				pc.setCellErrorValue(FormulaError.forString((String) v).getCode());
				break;
			default:
				break;
			}
		}

		private org.apache.poi.ss.usermodel.CellStyle style(Workbook wb, CVBook book, int index) {
			// A cached style is returned as it is, so each format's style is built only once per
			// writer.
			org.apache.poi.ss.usermodel.CellStyle st = styles.get(Integer.valueOf(index));
			if (st != null)
				return st;
			CellFormat f = book.getFormat(index);
			st = wb.createCellStyle();
			// The number format is looked up by its format string in the workbook's data formats,
			// or added there if absent.
			st.setDataFormat(wb.createDataFormat().getFormat(f.numberFormat));
			FontFormat ff = f.font;
			Font font = wb.createFont();
			font.setFontName(ff.name);
			// POI takes whole points here, so a size of 10.5 is written as 11.
			font.setFontHeightInPoints((short) Math.round(ff.size));
			font.setBold(ff.bold);
			font.setItalic(ff.italic);
			font.setStrikeout(ff.strikeout);
			font.setUnderline(ff.underline);
			font.setTypeOffset(ff.script == 1 ? Font.SS_SUPER : ff.script == 2 ? Font.SS_SUB : Font.SS_NONE);
			// .xlsx takes the font's RGB, while .xls takes the nearest palette colour.
			if (font instanceof XSSFFont)
				((XSSFFont) font).setColor(new XSSFColor(rgb(ff.color), null));
			else
				font.setColor(nearest((HSSFWorkbook) wb, ff.color));
			st.setFont(font);
			// Alignments other than the listed ones become general horizontally and bottom
			// vertically.
			st.setAlignment(f.horizontalAlignment == CellFormat.ALIGN_LEFT ? HorizontalAlignment.LEFT
					: f.horizontalAlignment == CellFormat.ALIGN_CENTER ? HorizontalAlignment.CENTER
					: f.horizontalAlignment == CellFormat.ALIGN_RIGHT ? HorizontalAlignment.RIGHT : HorizontalAlignment.GENERAL);
			st.setVerticalAlignment(f.verticalAlignment == CellFormat.VALIGN_TOP ? VerticalAlignment.TOP
					: f.verticalAlignment == CellFormat.VALIGN_CENTER ? VerticalAlignment.CENTER : VerticalAlignment.BOTTOM);
			st.setWrapText(f.wrapText);
			st.setShrinkToFit(f.shrinkToFit);
			st.setIndention((short) f.indent);
			st.setRotation((short) f.rotation);
			// Pattern 0 leaves the cell unfilled; any other value is taken as POI's pattern code,
			// with colours handled the same way as for the font.
			if (f.fillPattern != 0) {
				st.setFillPattern(FillPatternType.forInt(f.fillPattern));
				if (st instanceof XSSFCellStyle)
					((XSSFCellStyle) st).setFillForegroundColor(new XSSFColor(rgb(f.fillColor), null));
				else
					st.setFillForegroundColor(nearest((HSSFWorkbook) wb, f.fillColor));
			}
			// Borders are stored in the order left, right, top, bottom, each as POI's border style
			// code.
			st.setBorderLeft(BorderStyle.valueOf(f.borders[0]));
			st.setBorderRight(BorderStyle.valueOf(f.borders[1]));
			st.setBorderTop(BorderStyle.valueOf(f.borders[2]));
			st.setBorderBottom(BorderStyle.valueOf(f.borders[3]));
			st.setLocked(f.locked);
			st.setHidden(f.hidden);
			styles.put(Integer.valueOf(index), st);
			return st;
		}

		private static byte[] rgb(int argb) {
			// Drops the alpha byte: 0xFF336699 gives 0x33, 0x66, 0x99.
			return new byte[] { (byte) (argb >> 16), (byte) (argb >> 8), (byte) argb };
		}

		/** The .xls palette colour closest to the ARGB colour. */
		private static short nearest(HSSFWorkbook wb, int argb) {
			HSSFColor c = wb.getCustomPalette().findSimilarColor((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff);
			// When no similar colour is found, the index of the automatic colour is used.
			return c == null ? HSSFColor.HSSFColorPredefined.AUTOMATIC.getIndex() : c.getIndex();
		}
	}
}
