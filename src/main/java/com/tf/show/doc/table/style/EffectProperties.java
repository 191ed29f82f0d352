/*
 * Holds a table element's effects as a DrawingMLEGEffectProperties value stored under the
 * "effectLst" key.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;

public class EffectProperties extends TableElement {
	
	@ElementInfo("com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties")
	private final static String EffectDag = "effectDag";
	@ElementInfo("com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties")
	private final static String EffectLst = "effectLst"; // effect container

	public EffectProperties(String name) {
		super(name);
	}

	/**
	 * The setter and the getter below both use the "effectLst" key.
	 */
	public void setEffectContainer(DrawingMLEGEffectProperties edge) {
		setAttribute(EffectLst, edge);
	}

	public DrawingMLEGEffectProperties getEffectContainer() {
        Object value = getAttribute(EffectLst);
        // Null when no effect container has been set.
        return value == null ? null : (DrawingMLEGEffectProperties)value;
	}
}
