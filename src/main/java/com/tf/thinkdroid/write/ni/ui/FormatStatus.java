/*
 * Plain public fields with no behavior, filled in from the engine and read by the menus.
 */
package com.tf.thinkdroid.write.ni.ui;

/**
 * The formats at the selection, as the engine reports them for the menus: 1 where a character
 * format is on, 0 off, -1 mixed; align 0 left, 1 center, 2 right, 3 justified; left is the
 * paragraph indent, Integer.MIN_VALUE when unknown.
 */
public class FormatStatus {
    public String fontName;
    public float fontSize;
    public int fontSizeDecidable;
    public int bold;
    public int italic;
    public int underline;
    public int underlineType;
    public int underlineColorFlag;
    public int underlineColorValue;
    public int strike;
    public int vertAlign;
    public int allCaps;
    public int smallCaps;
    public int outline;
    public int shadow;
    public int emboss;
    public int imprint;
    public int colorValue;
    public int align;
    public int bidi;
    /**
     * Integer.MIN_VALUE is never a real indent, so it marks that none was reported.
     */
    public int left = Integer.MIN_VALUE;
    public int spacingLine;
    public int spacingRule;
    /**
     * Starts at one column, so an unfilled status means a single column.
     */
    public int cols = 1;
    public int tplc;
    /**
     * -1 as the starting value means no shape is selected.
     */
    public int shapeType = -1;
    public int shapeFillColor;
    public int shapeLineColor;
    public int shapeLineStyle;
    public float shapeLineWidth;
    public int shapeLineHeadEnd;
    public int shapeLineTailEnd;
}
