/*
 * Holds a reference into a style matrix as a boxed Integer column index under the key "idx".
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;

/**
 * 
 * 표,셀 에서의 line Style 참고 정보를 저장한다.
 */
public class StyleMatrixReference extends TableElement {
	
	@ElementInfo("com.tf.show.doc.table.style.ST_StyleMatrixColumnIndex")
	private final static String StyleMatrixColumnIndex = "idx";

	public StyleMatrixReference(String name) {
		super(name);
	}

	public void setStyleMatrixColumnIndex(Integer indexValue) {
	    setAttribute(StyleMatrixColumnIndex, indexValue);
	}

	public Integer getStyleMatrixColumnIndex() {
	    Object value = getAttribute(StyleMatrixColumnIndex);
	    // Null when no index was set, so callers must check before unboxing.
	    return value == null ? null : (Integer)value;
	}
}
