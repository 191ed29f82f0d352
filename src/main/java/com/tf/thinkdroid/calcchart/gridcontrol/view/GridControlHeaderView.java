/*
 * Draws one header strip of the grid, for rows or for columns as the flag says, using the sheet
 * view's cell size and selection. The selected index is shaded. The counts are copied from the
 * sheet view on each property event, so nothing is drawn before the first event arrives.
 */
package com.tf.thinkdroid.calcchart.gridcontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** The row numbers or column letters beside the data grid, the selected one shaded. */
public class GridControlHeaderView extends View implements PropertyChangeListener {

	public int rowCount;
	public int columnCount;
	private final GridControlSheetView sheet;
	private final boolean rows;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GridControlHeaderView(Context context, GridControlSheetView sheet, boolean rows) {
		super(context);
		this.sheet = sheet;
		this.rows = rows;
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xffe8e8e8);
		int count = rows ? rowCount : columnCount;
		int size = rows ? sheet.cellHeight : sheet.cellWidth;
		int selected = rows ? sheet.rowSelection.index : sheet.columnSelection.index;
		for (int i = 0; i < count; i++) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(i == selected ? 0xffb8d8c4 : 0xffe8e8e8);
			if (rows) canvas.drawRect(0, i * size, getWidth(), (i + 1) * size, paint);
			else canvas.drawRect(i * size, 0, (i + 1) * size, getHeight(), paint);
			paint.setColor(Color.DKGRAY);
			String label = rows ? String.valueOf(i + 1) : columnName(i);
			// Labels are centred, with the baseline two thirds of the way into the cell, about
			// 21.3 px into a 32 px row.
			if (rows) canvas.drawText(label, getWidth() / 2f, i * size + size * 2 / 3f, paint);
			else canvas.drawText(label, i * size + size / 2f, getHeight() * 2 / 3f, paint);
		}
	}

	/** A, B, ... Z, AA, AB ... */
	static String columnName(int index) {
		// Counts in bijective base 26: index 0 gives "A" and 25 gives "Z". Index 26 runs with i =
		// 27 and then i = 1, giving "AA".
		String name = "";
		for (int i = index + 1; i > 0; i = (i - 1) / 26)
			name = (char) ('A' + (i - 1) % 26) + name;
		return name;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		rowCount = sheet.rowCount;
		columnCount = sheet.columnCount;
		invalidate();
	}
}
