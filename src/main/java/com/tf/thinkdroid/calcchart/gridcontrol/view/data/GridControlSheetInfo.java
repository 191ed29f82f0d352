/*
 * Carries the grid's cell texts and an isArabic flag between the chart and the grid activity as a
 * Parcelable.
 */
package com.tf.thinkdroid.calcchart.gridcontrol.view.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chart's data as the data grid edits it: the cells' texts, row by row, handed to the grid and
 * back to the chart.
 */
public class GridControlSheetInfo implements Parcelable {

	public String[][] cells;
	public boolean isArabic;

	public GridControlSheetInfo(String[][] cells) {
		this.cells = cells;
	}

	public int getRowCount() {
		return cells.length;
	}

	public int getColumnCount() {
		// The width is the length of row 0; zero rows give 0.
		return cells.length == 0 ? 0 : cells[0].length;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Written in this order: the row count, each row as a string array, then the flag as an
		// int. createFromParcel reads in the same order, so the two must change together.
		out.writeInt(cells.length);
		for (String[] row : cells) {
			out.writeStringArray(row);
		}
		out.writeInt(isArabic ? 1 : 0);
	}

	public static final Parcelable.Creator<GridControlSheetInfo> CREATOR = new Parcelable.Creator<GridControlSheetInfo>() {
		@Override
		public GridControlSheetInfo createFromParcel(Parcel in) {
			String[][] cells = new String[in.readInt()][];
			for (int i = 0; i < cells.length; i++) {
				cells[i] = in.createStringArray();
			}
			GridControlSheetInfo info = new GridControlSheetInfo(cells);
			info.isArabic = in.readInt() != 0;
			return info;
		}

		@Override
		public GridControlSheetInfo[] newArray(int size) {
			return new GridControlSheetInfo[size];
		}
	};
}
