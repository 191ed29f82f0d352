/*
 * Receives a style's element events and records each reference, with its first colour, in a shared
 * map keyed by style type.
 */
package com.tf.drawing.openxml.drawingml.im;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;

import org.xml.sax.Attributes;

import java.awt.Color;
import java.util.Map;

/**
 * The handler of a part's DrawingML (a:) elements that an importer hands on to it: here a shape
 * style's references (a:lnRef, a:fillRef, a:effectRef, a:fontRef) with their colours, gathered into
 * the importer's style map.
 */
public class DrawingMLImportHandler {

	private final Map<StyleType, Object> styleMap;
	private StyleRef ref;

	public DrawingMLImportHandler(Map<StyleType, Object> styleMap) {
		this.styleMap = styleMap;
	}

	public void start(String namespace, String name, Attributes attributes) {
		// A reference element starts a new StyleRef and replaces any earlier one of the same type
		// in the map.
		for (StyleType type : StyleType.values())
			if (type.name().equals(name)) {
				ref = new StyleRef(attributes.getValue("idx"));
				styleMap.put(type, ref);
				return;
			}
		// Colour elements outside a reference, or after its first colour, are ignored.
		if (ref == null || ref.color != null)
			return;
		String val = attributes.getValue("val");
		// srgbClr's hex value reads as 0xRRGGBB, so FF0000 is red; schemeClr's name picks a
		// ColorSchemeKey whose ordinal becomes the scheme index, and an unknown name sets nothing.
		if (name.equals("srgbClr"))
			ref.color = new MSOColor(new Color(Integer.parseInt(val, 16)));
		else if (name.equals("schemeClr"))
			for (ColorSchemeKey key : ColorSchemeKey.values())
				if (key.name().equals(val))
					ref.color = new MSOColor(MSOColor.TYPE_SCHEME, key.ordinal());
	}

	/** A style's references hold no text. */
	public void charactersForNsHandler(char[] ch, int start, int length) {
	}

	/**
	 * Closing a reference element ends it, so later colours are not taken into it.
	 */
	public void end(String namespace, String name) {
		for (StyleType type : StyleType.values())
			if (type.name().equals(name))
				ref = null;
	}
}
