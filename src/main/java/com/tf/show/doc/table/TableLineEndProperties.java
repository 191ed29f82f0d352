/*
 * Holds the decoration of a line end as three typed attributes, length, type and width, stored
 * under "len", "type" and "w" through the setAttribute and getAttribute methods inherited from
 * TableElement.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STLineEndLength;
import com.tf.show.doc.table.type.STLineEndType;
import com.tf.show.doc.table.type.STLineEndWidth;

/**
 * 선의 끝 부분을 꾸미는 정보를 가진다.
 */
public class TableLineEndProperties extends TableElement {
	
	/**
	 * Each key is annotated with the class name of the value type kept under it.
	 */
	@ElementInfo("com.tf.show.doc.table.type.STLineEndLength")
	private final static String Length = "len";
	@ElementInfo("com.tf.show.doc.table.type.STLineEndType")
	private final static String Type = "type";
	@ElementInfo("com.tf.show.doc.table.type.STLineEndWidth")
	private final static String Width = "w";

	public TableLineEndProperties(String name) {
		super(name);
	}

	public void setLength(STLineEndLength len) {
		setAttribute(Length, len);
	}

	public STLineEndLength getLength() {
	    Object value = getAttribute(Length);
	    // Null when unset; otherwise the stored value is cast to STLineEndLength, the type the
	    // setter accepts.
	    return value == null ? null : (STLineEndLength)value;
	}

	/**
	 * @param type
	 */
	public void setType(STLineEndType type) {
	    setAttribute(Type, type);
	}

	public STLineEndType getType() {
        Object value = getAttribute(Type);
        return value == null ? null : (STLineEndType)value;
	}

	/**
	 * @param width
	 */
	public void setWidth(STLineEndWidth width) {
	    setAttribute(Width, width);
	}

	public STLineEndWidth getWidth() {
	    Object value = getAttribute(Width);
        return value == null ? null : (STLineEndWidth)value;
	}
}
