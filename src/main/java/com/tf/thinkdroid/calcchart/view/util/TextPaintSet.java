/*
 * Holds a base paint, a zoom factor and a growable list of paint entries for the runs of one rich
 * text. obtain makes a new set on each call and getEntry reads the list by index. recycle and
 * recycleList only clear the lists they are given, so a set can be dropped or filled again.
 */
package com.tf.thinkdroid.calcchart.view.util;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** The paints of a rich text's runs, made from one base paint at one zoom. */
public final class TextPaintSet {

	public final Paint base;
	public final float zoom;
	public final ArrayList<PaintEntry> entries = new ArrayList<PaintEntry>();

	private TextPaintSet(Paint base, float zoom) {
		this.base = base;
		this.zoom = zoom;
	}

	public static TextPaintSet obtain(Paint base, float zoom) {
		return new TextPaintSet(base, zoom);
	}

	public PaintEntry getEntry(int index) {
		return entries.get(index);
	}

	/** Lets go of the set's paints once its text is drawn. */
	public static void recycle(TextPaintSet set) {
		set.entries.clear();
	}

	/** Lets go of the entries that buildTextStrings made. */
	public static void recycleList(List list) {
		list.clear();
	}
}
