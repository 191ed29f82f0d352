/*
 * A callback interface for the stages of a workbook load; apply is the only method with a body,
 * which does nothing unless an implementation overrides it.
 */
package com.tf.cvcalc.doc.filter;

/**
 * Told how reading a workbook goes: each sheet read, the pages drawn, the end. A filter that has
 * work of its own to do on the book once it is read does it in apply().
 */
public interface Filter {

	void onSheetLoaded(int sheetIndex);

	void onPagesRendered(int startPageIndex, int viewableCount);

	void finishProcess();

	void updateHiddenSheetsPreference();

	void onAllLoaded();

	/** Work on the book once it has been read; none for a listener of the load. */
	default void apply() {
	}
}
