/*
 * Builds document shapes from a shape container's records. The host supplies the shape, its bounds
 * and its client data, while this class reads the shared property table. convertOpt makes fresh
 * fill, line and text formats, fills in only the properties the table has, and hands a format to
 * the shape only when something was set. Table values are fixed point or EMU and are scaled here
 * before they are stored.
 */
package com.tf.drawing.filter;

import com.seltatec.io.DocumentSession;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;

/**
 * Turns the records of a shape into a shape of the document: the host makes the shape and its
 * bounds; the common properties of the property table (rotation, fill, line, text insets, picture)
 * are read here.
 */
public abstract class ShapeConverter {

	protected final DocumentSession session;

	protected ShapeConverter(DocumentSession session) {
		this.session = session;
	}

	/** The shape for a shape container, or null to skip it. */
	public abstract IShape createShapeInstance(MContainer spContainer);

	/**
	 * The reader applies the returned bounds and passes them on as a group's reference; null means
	 * the shape's bounds are not set.
	 */
	public abstract ShapeBounds createBounds(MsofbtAnchor anchor, IShape shape);

	/** Makes the bounds of a shape in a group relative to the group's. */
	public abstract void convertChildBounds(IShape shape, ShapeBounds parentBounds, ShapeBounds childBounds);

	public abstract void convertData(MRecord clientData, IShape shape);

	public abstract void convertExOpt(MsofbtExOPT exOpt, IShape shape);

	public abstract void convertTextbox(MRecord textbox, IShape shape);

	/** Reads the common properties of the table into the shape's formats. */
	public void convertOpt(MsofbtOPT opt, IShape shape) {
		if (opt.has(0x0004)) {
			// The value is read as 16.16 fixed point: 0x005A0000 gives 90.0.
			shape.setRotation(opt.getValue(0x0004, 0) / 65536.0);
		}
		if (opt.has(0x0104)) {
			BlipFormat blip = new BlipFormat();
			blip.setBlipIndex(opt.getValue(0x0104, -1));
			shape.setBlipFormat(blip);
		}
		FillFormat fill = new FillFormat();
		if (opt.has(0x0180)) fill.setFillType(opt.getValue(0x0180, 0));
		if (opt.has(0x0181)) fill.setColor(toColor(opt.getValue(0x0181, 0)));
		// Opacity is a 16.16 fraction: 32768 gives 0.5.
		if (opt.has(0x0182)) fill.setOpacity(opt.getValue(0x0182, 65536) / 65536.0);
		if (opt.has(0x0183)) fill.setFillBackColor(toColor(opt.getValue(0x0183, 0)));
		// This counts only when bit 4's use bit is set; null leaves the filled flag untouched.
		Boolean filled = opt.getBoolean(0x01BF, 4);
		if (filled != null) fill.setFilled(filled);
		// A format with nothing set is not given to the shape.
		if (!fill.isEmpty()) {
			shape.setFillFormat(fill);
		}
		LineFormat line = new LineFormat();
		if (opt.has(0x01C0)) line.setColor(toColor(opt.getValue(0x01C0, 0)));
		if (opt.has(0x01C1)) line.setOpacity(opt.getValue(0x01C1, 65536) / 65536.0);
		// The width is EMU divided by 12700: 25400 gives 2.0.
		if (opt.has(0x01CB)) line.setWidth(opt.getValue(0x01CB, 9525) / 12700.0);
		if (opt.has(0x01CE)) line.setDashStyle(opt.getValue(0x01CE, 0));
		if (opt.has(0x01D0)) line.setStartArrowhead(opt.getValue(0x01D0, 0));
		if (opt.has(0x01D1)) line.setEndArrowhead(opt.getValue(0x01D1, 0));
		if (opt.has(0x01D7)) line.setCapStyle(opt.getValue(0x01D7, 2));
		Boolean lined = opt.getBoolean(0x01FF, 3);
		if (lined != null) line.setLineOn(lined);
		if (!line.isEmpty()) {
			shape.setLineFormat(line);
		}
		// Integer division truncates: 91440 gives 144 and 45720 gives 72, which are TextFormat's
		// defaults, and 1000 gives 1.
		TextFormat text = new TextFormat();
		// insets are EMU in the table, twips (635 EMU) in the format
		if (opt.has(0x0081)) text.put(TextFormat.LEFT_INSET, opt.getValue(0x0081, 91440) / 635);
		if (opt.has(0x0082)) text.put(TextFormat.TOP_INSET, opt.getValue(0x0082, 45720) / 635);
		if (opt.has(0x0083)) text.put(TextFormat.RIGHT_INSET, opt.getValue(0x0083, 91440) / 635);
		if (opt.has(0x0084)) text.put(TextFormat.BOTTOM_INSET, opt.getValue(0x0084, 45720) / 635);
		if (opt.has(0x0085)) text.setWrapMode(opt.getValue(0x0085, 0));
		if (opt.has(0x0087)) text.setAnchor(opt.getValue(0x0087, 0));
		if (!text.isEmpty()) {
			shape.setTextFormat(text);
		}
		// Bit 1 of 0x03BF together with its use bit; when the property is absent or its use bit is
		// clear, visibility is left as it is.
		Boolean hidden = opt.getBoolean(0x03BF, 1);
		if (hidden != null) {
			shape.setHidden(hidden);
		}
	}

	/** A colour reference: a scheme index when flag 0x08 of its top byte is set, else 0x00BBGGRR. */
	protected static MSOColor toColor(int ref) {
		// 0x08000003 gives scheme index 3; 0x12345678 lacks the flag and keeps 0x345678.
		if ((ref & 0x08000000) != 0) {
			return new MSOColor(MSOColor.TYPE_SCHEME, ref & 0xFF);
		}
		return new MSOColor(ref & 0xFFFFFF);
	}
}
