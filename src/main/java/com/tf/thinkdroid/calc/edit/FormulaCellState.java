/*
 * Public fields naming the formula cell's sheet and its index; -1 means unset.
 */
package com.tf.thinkdroid.calc.edit;

/**
 * The cell whose formula is being typed while cells are picked for it: its sheet and its index
 * on that sheet, so that the editor can go back to it.
 */
public class FormulaCellState {
	public int sheetIndex = -1;
	public int cellIndex = -1;
}
