/*
 * Holds a line style in two optional forms: explicit outline properties under "ln" as a
 * TableLineProperties, and a reference into the style matrix under "lnRef" as a
 * StyleMatrixReference.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableLineProperties;

/**
 * CT_LineProperties 를 가지고 있다. 선 스타일
 */
public class ThemeableLineStyle extends TableElement {
	
	@ElementInfo("com.tf.show.doc.table.style.LineProperties")
	private final static String Outline = "ln";
	
	@ElementInfo("com.tf.show.doc.table.style.StyleMatrixReference")
	private final static String LineReference = "lnRef";

	public ThemeableLineStyle(String name) {
		super(name);
	}

	/**
	 * @param outline
	 */
	public void setOutline(TableLineProperties outline) {
	    setAttribute(Outline, outline);
	}

	public TableLineProperties getOutline() {
        Object value = getAttribute(Outline);
        // Null when no outline is set; the outline and the line reference are stored separately,
        // so either, both or neither may be present.
        return value == null ? null : (TableLineProperties)value;
	}

    /**
 	 * @param lineReference
 	 */
 	 public void setLineReference(StyleMatrixReference lineReference) {
 	    setAttribute(LineReference, lineReference);
 	}

 	public StyleMatrixReference getLineReference() {
        Object value = getAttribute(LineReference);
        return value == null ? null : (StyleMatrixReference)value;
 	}
}
