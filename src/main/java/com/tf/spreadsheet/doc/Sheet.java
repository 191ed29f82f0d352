package com.tf.spreadsheet.doc;

/** A sheet of a spreadsheet document; CalcSheet is the worksheet the program builds. */
public abstract class Sheet {
}
