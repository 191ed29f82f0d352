package com.tf.thinkdroid.calc.action;

import com.tf.spreadsheet.doc.format.FontFormat;

import java.awt.Font;

/** A class to hold the basic information of a text run. */
final class TextRun { // package scope

    /**
     * Fields are filled by TextLine.addRun; style holds the direction and width holds the measured
     * width.
     */
    String text; // text string to render in this run
    FontFormat format; // text formatting
    Font font; // actual font
    int style; // direction of the run
    int width; // width of the added text

    TextRun() {
    }
}
