/*
 * Holds a text run's drawing attributes as public fields that callers may read or write directly.
 * The setters below only assign and check nothing, so conflicting flags such as superscript and
 * subscript, or allCaps and smallCaps, can both be true at once.
 */
package com.fendavio.office.dislikeshow.text;

import java.util.Locale;

/**
 * How a run of text is drawn: its font, size, style, decorations, colour, bullet and script.
 */
public class TextRunStyle {

    public String fontName;
    public float fontSize;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean shadow;
    public boolean superscript;
    public boolean subscript;
    public boolean allCaps;
    public boolean smallCaps;
    public int color;
    /**
     * May be null. setBullet stores the reference it is given, so the BulletInfo is shared with
     * the caller and not copied here.
     */
    public BulletInfo bullet;
    /** The space between characters, in points. */
    public float charSpacing;
    /**
     * kerning through symbolFont have no setters and are written only by direct assignment. Until
     * then they keep Java's defaults: 0, null and false.
     */
    public int kerning;
    public int textFlow;
    public Locale locale;
    public boolean complexScript;
    public boolean symbolFont;

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setSuperscript(boolean superscript) {
        this.superscript = superscript;
    }

    public void setSubscript(boolean subscript) {
        this.subscript = subscript;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setSmallCaps(boolean smallCaps) {
        this.smallCaps = smallCaps;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBullet(BulletInfo bullet) {
        this.bullet = bullet;
    }
}
