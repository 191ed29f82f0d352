/*
 * Defines the int keys of character and paragraph attributes, with typed getters and setters over
 * them. Getters read through TextParagraph.getAttribute, accept a null set, and return a default
 * (or null) when the value is missing or of the wrong type. Setters write boxed values through
 * MutableAttributeSet. DefaultStyledDocument uses the split at 64 to store each key either per
 * character or per paragraph, so a new key's number decides where it lives.
 */
package com.tf.show.doc.text;

import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;

/**
 * The text attributes by their keys, with typed access. Keys below 64 are character attributes;
 * keys from 64 on are paragraph attributes.
 */
public final class ParagraphAttributes {

	/**
	 * Character keys must stay below 64 so the document stores them per character.
	 */
	public static final int FONT_SIZE = 1;
	public static final int FONT_INDEX = 2;
	public static final int BOLD = 3;
	public static final int ITALIC = 4;
	public static final int FONT_SCRIPT = 5;
	public static final int EAST_ASIAN_FONT_INDEX = 6;
	public static final int UNDERLINE = 7;
	public static final int STRIKETHROUGH = 8;
	public static final int COMPLEX_SCRIPT_FONT_INDEX = 9;
	public static final int BASELINE = 10;
	public static final int FONT_SCALE = 11;
	public static final int CHAR_SPACING = 12;
	public static final int KERNING = 13;
	public static final int LANGUAGE_ID = 14;
	public static final int CAPITALIZATION = 15;
	public static final int EMPHASIS = 16;
	public static final int FONT_FAMILY = 17;
	public static final int COLOR = 18;
	public static final int SHADOW = 19;
	public static final int HYPERLINK_ID = 25;
	public static final int FIELD = 26;
	public static final int UNDERLINE_TYPE = 28;
	public static final int BULLET_COLOR = 29;
	public static final int FILL_FORMAT = 38;
	public static final int LINE_FORMAT = 39;

	/**
	 * Paragraph keys, 64 and up, are stored once per paragraph by the document.
	 */
	public static final int ALIGNMENT = 64;
	public static final int LEVEL = 65;
	public static final int BULLET_ON = 66;
	public static final int BULLET_CHAR = 67;
	public static final int BULLET_FONT_INDEX = 68;
	public static final int BULLET_HAS_CHARACTER = 69;
	public static final int BULLET_HAS_COLOR = 70;
	public static final int AUTO_NUMBERED = 71;
	public static final int AUTO_NUMBER_SCHEME = 72;
	public static final int LINE_SPACING = 73;
	public static final int SPACE_BEFORE = 74;
	public static final int INDENT = 75;
	public static final int SPACE_AFTER = 76;
	public static final int EMPTY_PARAGRAPH = 77;
	public static final int LEFT_MARGIN = 78;
	public static final int TEXT_DIRECTION = 79;

	/** Subscript and superscript offsets of the baseline, in percent of the font size. */
	public static final int SUBSCRIPT_OFFSET = -25;
	public static final int SUPERSCRIPT_OFFSET = 30;

	private ParagraphAttributes() {
	}

	/**
	 * Negative keys also count as character attributes.
	 */
	public static boolean isParagraphAttribute(int key) {
		return key >= 64;
	}

	private static boolean bool(TextParagraph p, int key) {
		// Only a Boolean true counts; a missing value, a null set or a value of another type reads
		// as false.
		Object v = p == null ? null : p.getAttribute(key);
		return v instanceof Boolean && ((Boolean) v).booleanValue();
	}

	private static int integer(TextParagraph p, int key, int def) {
		// Any Number is accepted and truncated by intValue, so a Float 12.7 reads as 12; anything
		// else gives the default.
		Object v = p == null ? null : p.getAttribute(key);
		return v instanceof Number ? ((Number) v).intValue() : def;
	}

	public static float getFontSize(TextParagraph p) {
		Object v = p == null ? null : p.getAttribute(FONT_SIZE);
		// Without a numeric size, the text is taken as 18.
		return v instanceof Number ? ((Number) v).floatValue() : 18f;
	}

	public static void setFontSize(MutableAttributeSet a, float size) {
		a.addAttribute(FONT_SIZE, Float.valueOf(size));
	}

	public static int getFontIndex(TextParagraph p) {
		return integer(p, FONT_INDEX, 0);
	}

	public static void setFontIndex(MutableAttributeSet a, int index) {
		a.addAttribute(FONT_INDEX, Integer.valueOf(index));
	}

	public static void setEastAsianFontIndex(MutableAttributeSet a, int index) {
		a.addAttribute(EAST_ASIAN_FONT_INDEX, Integer.valueOf(index));
	}

	public static void setComplexScriptFontIndex(MutableAttributeSet a, int index) {
		a.addAttribute(COMPLEX_SCRIPT_FONT_INDEX, Integer.valueOf(index));
	}

	public static String getFontFamily(TextParagraph p) {
		Object v = p == null ? null : p.getAttribute(FONT_FAMILY);
		return v instanceof String ? (String) v : null;
	}

	public static int getFontScript(TextParagraph p) {
		return integer(p, FONT_SCRIPT, 0);
	}

	public static boolean isBold(TextParagraph p) {
		return bool(p, BOLD);
	}

	/**
	 * The Boolean is stored as passed; isBold reads true only for a stored Boolean true.
	 */
	public static void setBold(MutableAttributeSet a, Boolean bold) {
		a.addAttribute(BOLD, bold);
	}

	public static boolean isItalic(TextParagraph p) {
		return bool(p, ITALIC);
	}

	public static void setItalic(MutableAttributeSet a, Boolean italic) {
		a.addAttribute(ITALIC, italic);
	}

	public static boolean isUnderline(TextParagraph p) {
		// True when the flag is set or when any underline type other than 0 is stored, so either
		// key alone underlines.
		return bool(p, UNDERLINE) || getUnderlineType(p) != 0;
	}

	/**
	 * Writes only the UNDERLINE flag, whereas setUnderlineType writes both keys.
	 */
	public static void setUnderline(MutableAttributeSet a, boolean underline) {
		a.addAttribute(UNDERLINE, Boolean.valueOf(underline));
	}

	/** 0 none, 1 single, 2 double, 3 dotted, 4 dashed, 5 wavy. */
	public static int getUnderlineType(TextParagraph p) {
		// A stored type wins; otherwise the UNDERLINE flag maps to 1 (single) and its absence to
		// 0.
		return integer(p, UNDERLINE_TYPE, bool(p, UNDERLINE) ? 1 : 0);
	}

	public static void setUnderlineType(MutableAttributeSet a, int type) {
		// Both keys are written so that isUnderline and getUnderlineType agree: type 0 also clears
		// the flag.
		a.addAttribute(UNDERLINE_TYPE, Integer.valueOf(type));
		a.addAttribute(UNDERLINE, Boolean.valueOf(type != 0));
	}

	public static boolean isShadowed(TextParagraph p) {
		return bool(p, SHADOW);
	}

	public static boolean isStrikethrough(TextParagraph p) {
		return bool(p, STRIKETHROUGH);
	}

	public static void setStrikeThrough(MutableAttributeSet a, boolean strike) {
		a.addAttribute(STRIKETHROUGH, Boolean.valueOf(strike));
	}

	/** The baseline offset in percent of the font size: above 0 superscript, below subscript. */
	public static int getBaseline(TextParagraph p) {
		return integer(p, BASELINE, 0);
	}

	public static void setBaseline(MutableAttributeSet a, int offset) {
		a.addAttribute(BASELINE, Integer.valueOf(offset));
	}

	public static boolean isSuperscript(TextParagraph p) {
		return getBaseline(p) > 0;
	}

	public static boolean isSubscript(TextParagraph p) {
		return getBaseline(p) < 0;
	}

	public static void setSuperscript(MutableAttributeSet a, boolean on) {
		// Superscript and subscript share the BASELINE key, so setting one replaces the other, and
		// turning either off writes 0, which ends both.
		setBaseline(a, on ? SUPERSCRIPT_OFFSET : 0);
	}

	public static void setSubscript(MutableAttributeSet a, boolean on) {
		// setSubscript(a, true) stores -25, so isSubscript reads true and isSuperscript false.
		setBaseline(a, on ? SUBSCRIPT_OFFSET : 0);
	}

	public static boolean hasFontScale(TextParagraph p) {
		// Tells a stored scale apart from the default 1000 that getFontScale returns when none is
		// set.
		return p != null && p.hasAttribute(FONT_SCALE);
	}

	/** The scale of the font in thousandths (1000 is 100%). */
	public static int getFontScale(TextParagraph p) {
		return integer(p, FONT_SCALE, 1000);
	}

	public static void setFontScale(MutableAttributeSet a, int scale) {
		a.addAttribute(FONT_SCALE, Integer.valueOf(scale));
	}

	public static int getCharSpacing(TextParagraph p) {
		return integer(p, CHAR_SPACING, 0);
	}

	public static int getKerning(TextParagraph p) {
		return integer(p, KERNING, 0);
	}

	public static int getLanguageId(TextParagraph p) {
		return integer(p, LANGUAGE_ID, 0);
	}

	/** 0 none, 1 all caps, 2 small caps. */
	public static int getCapitalization(TextParagraph p) {
		return integer(p, CAPITALIZATION, 0);
	}

	public static int getEmphasis(TextParagraph p) {
		return integer(p, EMPHASIS, 0);
	}

	/** The colour of the text as ARGB, or 0xFF000000 when none is set. */
	public static int getColor(TextParagraph p) {
		return integer(p, COLOR, 0xFF000000);
	}

	public static void setColor(MutableAttributeSet a, int argb) {
		a.addAttribute(COLOR, Integer.valueOf(argb));
	}

	/** The id of the hyperlink of the text, -1 for none. */
	/** Sets the fill of the text, and its colour when the fill has one of its own. */
	public static void setColor(MutableAttributeSet a, FillFormat fill) {
		a.addAttribute(FILL_FORMAT, fill);
		// The fill is stored either way, but COLOR is written only when the fill has a colour of
		// its own.
		if (fill.getColor() != null) {
			// OR-ing in 0xff000000 makes the stored colour opaque whatever alpha the resolved
			// colour carries.
			setColor(a, 0xff000000 | fill.getColor().resolve(null).getRGB());
		}
	}

	public static int getHyperlinkId(TextParagraph p) {
		return integer(p, HYPERLINK_ID, -1);
	}

	/** The id of the text's hyperlink, null for none. */
	public static Integer getHyperlink(TextParagraph p) {
		// A negative id, including the -1 default, maps to null.
		return getHyperlinkId(p) < 0 ? null : Integer.valueOf(getHyperlinkId(p));
	}

	/** A -1 is kept: merged over text it takes a link off (DeleteHyperlinkAction). */
	public static void setHyperlinkId(MutableAttributeSet a, Integer id) {
		// Null removes the key from this set rather than storing a value.
		if (id == null) {
			a.removeAttribute(HYPERLINK_ID);
		} else {
			a.addAttribute(HYPERLINK_ID, id);
		}
	}

	/** The field (slide number, date) that the text stands for, or null. */
	public static FieldData getField(TextElement e) {
		// Reads the element's own attribute set; a null element or a value that isn't FieldData
		// gives null.
		Object v = e == null ? null : e.getAttributes().getAttribute(FIELD);
		return v instanceof FieldData ? (FieldData) v : null;
	}

	/** 0 left, 1 center, 2 right, 3 justify. */
	/** The fill of the text, if the attributes give one. */
	public static FillFormat getFillFormat(TextParagraph p) {
		Object v = p == null ? null : p.getAttribute(FILL_FORMAT);
		return v instanceof FillFormat ? (FillFormat) v : null;
	}

	/** The outline of the text, if the attributes give one. */
	public static LineFormat getLineFormat(TextParagraph p) {
		Object v = p == null ? null : p.getAttribute(LINE_FORMAT);
		return v instanceof LineFormat ? (LineFormat) v : null;
	}

	/** The colour of the paragraph's bullet, null when it takes the text's. */
	public static MSOColor getBulletColor(TextParagraph p) {
		Object v = p == null ? null : p.getAttribute(BULLET_COLOR);
		return v instanceof MSOColor ? (MSOColor) v : null;
	}

	/** The numbering scheme of a numbered paragraph, -1 for one that isn't numbered. */
	public static int getNumberingId(TextParagraph p) {
		// Needs both the bullet flag and the auto-numbered flag: bullet on, numbered, scheme 3
		// gives 3, while bullet on but not numbered gives -1, as does a numbered paragraph with
		// its bullet off.
		return isBulletOn(p) ? getNumberingScheme(p) : -1;
	}

	public static int getAlignment(TextParagraph p) {
		return integer(p, ALIGNMENT, 0);
	}

	public static void setAlignment(MutableAttributeSet a, int alignment) {
		a.addAttribute(ALIGNMENT, Integer.valueOf(alignment));
	}

	/** The outline level of the paragraph, 0 to 8. */
	public static int getIndentLevel(TextParagraph p) {
		return integer(p, LEVEL, 0);
	}

	public static void setIndentLevel(MutableAttributeSet a, int level) {
		a.addAttribute(LEVEL, Integer.valueOf(level));
	}

	/** The first-line indent of the paragraph, in points. */
	public static int getIndent(TextParagraph p) {
		return integer(p, INDENT, 0);
	}

	public static void setIndent(MutableAttributeSet a, int indent) {
		a.addAttribute(INDENT, Integer.valueOf(indent));
	}

	/** Line spacing in percent (100 single). */
	public static int getLineSpacing(TextParagraph p) {
		return integer(p, LINE_SPACING, 100);
	}

	public static int getSpaceBefore(TextParagraph p) {
		return integer(p, SPACE_BEFORE, 0);
	}

	public static int getSpaceAfter(TextParagraph p) {
		return integer(p, SPACE_AFTER, 0);
	}

	public static boolean isBulletOn(TextParagraph p) {
		return bool(p, BULLET_ON);
	}

	public static void setBulletOn(MutableAttributeSet a, boolean on) {
		a.addAttribute(BULLET_ON, Boolean.valueOf(on));
	}

	public static int getBulletChar(TextParagraph p) {
		return integer(p, BULLET_CHAR, 0x2022);
	}

	public static void setBulletChar(MutableAttributeSet a, int ch) {
		a.addAttribute(BULLET_CHAR, Integer.valueOf(ch));
	}

	public static void setBulletFontIndex(MutableAttributeSet a, int index) {
		a.addAttribute(BULLET_FONT_INDEX, Integer.valueOf(index));
	}

	public static void setBulletHasCharacter(MutableAttributeSet a, boolean has) {
		a.addAttribute(BULLET_HAS_CHARACTER, Boolean.valueOf(has));
	}

	public static void setBulletHasColor(MutableAttributeSet a, boolean has) {
		a.addAttribute(BULLET_HAS_COLOR, Boolean.valueOf(has));
	}

	public static boolean isAutoNumbered(TextParagraph p) {
		return bool(p, AUTO_NUMBERED);
	}

	public static void setAutoNumbered(MutableAttributeSet a, boolean on) {
		a.addAttribute(AUTO_NUMBERED, Boolean.valueOf(on));
	}

	/** The numbering scheme of a numbered paragraph, -1 for none. */
	public static int getNumberingScheme(TextParagraph p) {
		// A numbered paragraph with no scheme stored gets 0.
		return isAutoNumbered(p) ? integer(p, AUTO_NUMBER_SCHEME, 0) : -1;
	}

	public static void setAutoNumberScheme(MutableAttributeSet a, int scheme) {
		a.addAttribute(AUTO_NUMBER_SCHEME, Integer.valueOf(scheme));
	}

	/** 0 no bullet, 1 a bullet character, 2 a number. */
	public static int getBulletType(TextParagraph p) {
		// A numbered paragraph with its bullet off reads as 0, since the bullet flag is tested
		// first.
		return !isBulletOn(p) ? 0 : isAutoNumbered(p) ? 2 : 1;
	}

	/** Marks the attributes as those of a paragraph that holds no text yet. */
	public static void setEmptyParagraph(MutableAttributeSet a, boolean empty) {
		a.addAttribute(EMPTY_PARAGRAPH, Boolean.valueOf(empty));
	}

	public static void setTextDirection(MutableAttributeSet a, int direction) {
		a.addAttribute(TEXT_DIRECTION, Integer.valueOf(direction));
	}

	public static int getTextDirection(TextParagraph p) {
		return integer(p, TEXT_DIRECTION, 0);
	}
}
