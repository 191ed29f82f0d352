/*
 * Stores one grid column's width as an STCoordinate attribute under the key "w", and can duplicate
 * a column.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STCoordinate;

/**
 * 이 클래스는 테이블의 가로 길이를 만들어 내고 각 열의 너비에 대한 정보가 담겨 있다.
 * 
 */
public class TableGridColumn extends TableElement {
	
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private final static String Width = "w";

	public TableGridColumn(String localName) {
		super(localName);
	}
	
	public void setWidth(STCoordinate coordinate) {
	    setAttribute(Width, coordinate);
	}
	
	public STCoordinate getWidth() {
	    Object value = getAttribute(Width);
        // Null when no width has been set.
        return value == null ? null : (STCoordinate)value;
	}
    
    public TableGridColumn copyTableGridColumn() {
        TableGridColumn ret = new TableGridColumn("gridCol");
        // A width must be set before copying, since getWidth returns null when unset and copy() is
        // called on the result.
        ret.setWidth(this.getWidth().copy());
        return ret;
    }
}
