/*
 * Builds a ShowTableShape with a given row and column count on a slide. Every overload ends in the
 * seven-argument createTable, which picks a table style ID and registers a style built for the
 * slide's master. It then fills equal-sized columns and cells, each with its own empty text
 * document from createDefaultStyledDocument, attaches the table to the slide, gives it a shape ID
 * and bounds, and applies the styles. Missing bounds come from createDefaultTableBounds, which
 * scales the page size by two ratios.
 */
package com.tf.show.doc.table;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.DrawingDocument;
import com.tf.show.doc.Master;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.util.MasterUtils;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A factory that generates the ShowTableShape. 
 */
public class ShowTableFactory {
	
	/**
	 * Default size ratios: the table takes two thirds of the page width and five twenty-sevenths
	 * of its height.
	 */
	public static final float RATIO_TABLE_WIDTH_TO_CONTAINER = (float) 2 / 3;
	public static final float RATIO_TABLE_HEIGHT_TO_CONTAINER = (float) 5 / 27;
	
	private ShowTableFactory() {}
	
	/**
	 * Create a ShowTableShape from the number of columes and rows.
	 */
	public static ShowTableShape createTable(int rows, int cols, Rectangle bounds, Slide doc) {
		return createTable(rows, cols, bounds, doc, true, false);
	}
	
	/**
	 * Create a ShowTableShape from the number of columes and rows.
	 */
	public static ShowTableShape createTable(int rows, int cols, Rectangle bounds, Slide doc, boolean hasFirstRow, boolean useFirstBand) {
		// A null context leaves every cell without explicit border line properties.
		return createTable(rows, cols, bounds, doc, null, hasFirstRow, useFirstBand);
	}
    
    /**
	 * Create a ShowTableShape from the number of columes and rows.
	 */
	public static ShowTableShape createTable(int rows, int cols, Rectangle bounds, Slide doc, TableLineContext context, boolean hasFirstRow, boolean useFirstBand) {
		ShowDoc showDoc = doc.document;
		TableStyleIDList tableStyleID = null;
		
		// With a header row the style sheet's default table style is used; otherwise the fixed
		// Theme_1 style.
		if(hasFirstRow) {
			tableStyleID = showDoc.getStyleSheet().defaultTableStyleID;
		} else {
			tableStyleID = TableStyleIDList.Theme_1;
		}
		
		Master master = MasterUtils.getMaster(showDoc, doc);
		// The style is built for the slide's master and added under the same ID that the table
		// properties carry below.
		showDoc.getStyleSheet().addTableStyle(tableStyleID, TableStyleFactory.createTableStyle(ShowTableShape.class.getClassLoader(), tableStyleID, master));
		
		
		ShowTableShape table = new ShowTableShape();
		TableProperties tableProperties = new TableProperties("tblPr");
		tableProperties.setTableStyleId(tableStyleID);
		// Only a header-row table gets the first-row and banded-row flags; otherwise both stay
		// unset.
		if(hasFirstRow) {
		    tableProperties.setFirstRow(true);
            tableProperties.setBandedRows(true);
		}
		table.setTableProperties(tableProperties);
		
		if (bounds == null) {
			bounds = createDefaultTableBounds(doc);
		}
		
		TableCellProperties tableCellProperties;
		TableLineProperties tableLineProperties;
		
		// Integer division: rows and cols must be positive, since zero throws ArithmeticException.
		// For a width of 640 and 3 columns each column is 213 and the remaining 1 is dropped, so
		// the grid can be slightly narrower than bounds.width.
		long width = bounds.width / cols;
		long height = bounds.height / rows;
		
		TableGrid grid = new TableGrid("tblGrid");
		for (int i = 0; i < cols; i++) {
			TableGridColumn gridCol = new TableGridColumn("gridCol");
			gridCol.setWidth(STCoordinate.valueOf(width));
			grid.addGridColumn(gridCol);
		}
		table.tableGrid = grid;
		
		TableElementList list = new TableElementList();
		for (int i = 0; i < rows; i++) {
			TableRow row = new TableRow("tr");
			row.setRowHeight(STCoordinate.valueOf(height));
			
			for (int j = 0; j < cols; j++) {
				TableCell cell = new TableCell("tc");
				tableCellProperties = new TableCellProperties("tcPr");
				tableCellProperties.setAnchor(0);
				// Each of the four borders gets the result of its own context.copy() call rather
				// than the shared context.
				if(context != null) {
				    tableLineProperties= new TableLineProperties("lnT");
                    tableLineProperties.lineContext = context.copy();
                    tableCellProperties.setTopBorderLineProperties(tableLineProperties);
                    
                    tableLineProperties= new TableLineProperties("lnR");
                    tableLineProperties.lineContext = context.copy();
                    tableCellProperties.setRightBorderLineProperties(tableLineProperties);
                    
                    tableLineProperties= new TableLineProperties("lnL");
                    tableLineProperties.lineContext = context.copy();
                    tableCellProperties.setLeftBorderLineProperties(tableLineProperties);
                    
                    tableLineProperties= new TableLineProperties("lnB");
                    tableLineProperties.lineContext = context.copy();
                    tableCellProperties.setBottomBorderLineProperties(tableLineProperties);
				}
				cell.setTableCellProperties(tableCellProperties);
				
				TextBody body = new TextBody("txBody");
		        DefaultStyledDocument textBodyDoc = createDefaultStyledDocument(doc, useFirstBand);
				textBodyDoc.setOwner(table);
				body.doc = textBodyDoc;
				cell.setTextBody(body);
				
				
				row.addTableCell(cell);
			}
			list.add(row);
		}
		table.setTableRowList(list);
		
		table.setContainer(doc);
		// Shape IDs are refreshed before the next ID is drawn, after the table is attached.
		doc.updateShapeIds();
        table.setShapeID(doc.nextShapeId());
        // The height is rebuilt from the rounded-down row height: 100 over 3 rows gives 33 per row
        // and a table height of 99.
        table.setBounds(new RectangularBounds(new Rectangle(bounds.x, bounds.y, bounds.width, (int)height*rows)));
        
        // 테이블 스타일을 적용한다.
        TableStyleHandler.applyAllStyle(table);
        
        return table;
	}
	
	/**
     * show에서 쓰이는 default table bounds를 반환함
     */
    public static final Rectangle createDefaultTableBounds(Slide doc) {
        return createDefaultTableBounds(doc, RATIO_TABLE_WIDTH_TO_CONTAINER, RATIO_TABLE_HEIGHT_TO_CONTAINER);
    }
    
    /**
     * show에서 쓰이는 default table bounds를 반환함
     */
    public static final Rectangle createDefaultTableBounds(Slide doc, float widthRatio, float heightRatio) {
        // Without a slide the default page setup's paper size is used; otherwise the document's
        // own page setup.
        Dimension docSize = PageSetup.getDefault()._paperSize;
        if(doc != null) {
            ShowDoc showDoc = (doc.document);
            docSize = showDoc.getPageSetup()._paperSize;
        }
        // width 기본값 : 화면 너비의 2/3
        // x 기본값 : 가운데 정렬
        // y 기본값 : 남은 높이를 4.5로 나눈 위치
        int width = Math.round(docSize.width * widthRatio);
        int height = Math.round(docSize.height * heightRatio);
        // Example with a 960 by 540 page and the default ratios: width 640, height 100, x 160 to
        // center it, and y is the 440 spare units divided by 4.5, rounded to 98.
        int x = Math.round((docSize.width - width) / 2f);
        int y = Math.round((docSize.height - height) / 4.5f);
        return new Rectangle(x, y, width, height);
    }
    
	/**
	 * 기본적인 형태를 가진 stylehdDocument를 생성한다.
	 * 
	 * @param doc 문서
	 */
	private static DefaultStyledDocument createDefaultStyledDocument(Slide doc, boolean flag) {
		DefaultStyledDocument styledDoc = new DefaultStyledDocument();
		StringBuilder builder = new StringBuilder();
		
		try {
			SimpleAttributeSet attr = AttributeSetCache.obtain();
			// flag is the caller's useFirstBand; when true the attributes mark the paragraph as
			// empty.
			if(flag) {
			    ParagraphAttributes.setEmptyParagraph(attr, true);
			}
			styledDoc.insertString(0, builder.toString(), attr);
			// The range runs one past the text length, so with empty text it still covers one
			// position.
			styledDoc.setCharacterAttributes(0, styledDoc.getLength() + 1, attr, false);
			AttributeSetCache.recycle(attr);
		} catch (Exception e) {
			// Failures in insertion or styling are logged and swallowed; the document is still
			// returned.
			TFLog.d(Category.SHOW, e.getMessage(), e);
		}
		// set default paragraph level attributes
		
		Master master = MasterUtils.getMaster((ShowDoc)doc.getDocument(), doc);
		
		TextElement paragraphEl;
		TextElement rootEl = styledDoc.getRootElement();
		TextStyle paraStyle;
		for (int i = 0; i < rootEl.getElementCount(); i++) {
			paragraphEl = rootEl.getElement(i);
			// Each paragraph takes the master's style for its level via getStyle(6, level),
			// applied at its start offset with replace false.
			paraStyle = master.getStyle(6, paragraphEl.getLevel());
			styledDoc.setParagraphAttributes(paragraphEl.getStartOffset(), 1, paraStyle, false);
		}
		
		return styledDoc;
	}
}
