/*
 * Holds a bevel as three optional attributes: width and height as Long values under "w" and "h",
 * and a preset type under "prst", each read back by a typed getter.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.type.STBevelPresetType;

/**
 * 3차원 Transform을 가진다.
 */
public class Bevel extends TableElement {
    
	@ElementInfo("com.tf.show.doc.table.style.ST_PositiveCoordinate")
	private final static String Width = "w";
	
	@ElementInfo("com.tf.show.doc.table.style.ST_PositiveCoordinate")
	private final static String Height = "h";
	
	@ElementInfo("com.tf.show.doc.table.style.STBevelPresetType")
	private final static String PresetBelvel = "prst";

	public Bevel(String name) {
		super(name);
	}

	public void setWidth(Long width) {
	    setAttribute(Width, width);
	}

	public Long getWidth() {
	    Object value = getAttribute(Width);
	    // The (Long)null cast only fixes the conditional's type; an unset width reads as null, not
	    // zero, so callers unboxing to long must check for null first.
	    return value == null ? (Long)null : (Long)value;
	}

	public void setHeight(Long h) {
	    setAttribute(Height, h);
	}

	public Long getHeight() {
	    Object value = getAttribute(Height);
	    return value == null ? (Long)null : (Long)value;
	}

	public void setPresetBelvel(STBevelPresetType presetBelvel) {
	    setAttribute(PresetBelvel, presetBelvel);
	}

	public STBevelPresetType getPresetBelvel() {
        Object value = getAttribute(PresetBelvel);
        return value == null ? null : (STBevelPresetType)value;
	}

}
