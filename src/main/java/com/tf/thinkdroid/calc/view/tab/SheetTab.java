/*
 * One tab's state, kept by the tab bar. The widget's layout writes its bounds, and TabView2 reads
 * its colours and flags when painting. The fields are public, and most setters only store values;
 * drawing is passed to the view that owns the tab.
 */
package com.tf.thinkdroid.calc.view.tab;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.tf.cvcalc.doc.CVSheet;

/** One sheet's tab in the tab bar: its name, colours, place and state. */
public class SheetTab {
	private final TabView2 view;
	public final Rect bounds = new Rect();
	public String name;
	/** The sheet that the tab stands for; null for a tab inserted and not yet applied to the book. */
	public CVSheet sheet;
	/** The tab whose sheet an inserted tab copies; null for a new empty sheet. */
	public SheetTab copyOf;
	public int sheetIndex;
	public Integer color;
	public int textColor;
	public boolean hidden;
	public boolean selected;
	public boolean dragged;
	public boolean highlighted;
	public boolean floating;
	public boolean inserted;

	public SheetTab(TabView2 view, String name, Integer color, boolean hidden, boolean selected) {
		this.view = view;
		this.name = name;
		this.color = color;
		this.hidden = hidden;
		this.selected = selected;
		// The text colour is taken from the view once, at creation; without a view it is opaque
		// black.
		this.textColor = view == null ? 0xff000000 : view.textColor;
	}

	public void setBounds(Rect r) {
		bounds.set(r);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setInserted(boolean inserted) {
		this.inserted = inserted;
	}

	public void draw(Canvas canvas) {
		// Needs the view given at construction; a tab built with a null view cannot draw.
		view.drawTab(canvas, this);
	}
}
