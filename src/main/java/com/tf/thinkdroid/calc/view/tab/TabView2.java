/*
 * Paints one tab from its SheetTab state. Sizes are density-independent units turned into pixels
 * once, in the constructor, so a different density needs a new instance. The widget copies
 * tabWidth and tabHeight and reads overlap to lay tabs out.
 */
package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Paints the tabs of a tab bar: each a filled box with the sheet's name; neighbours overlap a little. */
public class TabView2 {
	public final Context context;
	public int tabWidth;
	public int tabHeight;
	/** How far neighbouring tabs overlap, in pixels. */
	public int overlap;
	public int textColor = 0xff000000;
	protected final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TabView2(Context context) {
		this.context = context;
		float density = context.getResources().getDisplayMetrics().density;
		// At density 2 a tab is 192 by 64 pixels, with 16 pixels of overlap.
		tabWidth = (int) (96 * density);
		tabHeight = (int) (32 * density);
		overlap = (int) (8 * density);
		border.setStyle(Paint.Style.STROKE);
		border.setColor(0xff808080);
		text.setTextSize(14 * density);
		text.setTextAlign(Paint.Align.CENTER);
	}

	public void drawTab(Canvas canvas, SheetTab tab) {
		Rect r = tab.bounds;
		// Order of fill: the drag, float or highlight colour over everything, then the selected
		// colour, then the tab's own colour, then the default.
		fill.setColor(tab.selected ? 0xffffffff : tab.color != null ? tab.color.intValue() : 0xffd8d8d8);
		if (tab.dragged || tab.floating || tab.highlighted) {
			fill.setColor(0xffb0d0ff);
		}
		canvas.drawRect(r, fill);
		canvas.drawRect(r, border);
		// Hidden tabs get a fixed grey text colour instead of their own.
		text.setColor(tab.hidden ? 0xff909090 : tab.textColor);
		String name = tab.name == null ? "" : tab.name;
		// Ascent is negative, so subtracting half of ascent plus descent centres the glyph box
		// vertically on the tab.
		canvas.drawText(name, r.exactCenterX(), r.exactCenterY() - (text.ascent() + text.descent()) / 2, text);
	}
}
