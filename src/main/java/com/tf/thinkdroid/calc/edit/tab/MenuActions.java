/*
 * A TabView2 that also carries three anti-aliased paints, each coloured once in the constructor.
 * AddButton takes normal as its first paint; the fields are final, but the Paint objects they hold
 * stay mutable.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.content.Context;
import android.graphics.Paint;

import com.tf.thinkdroid.calc.view.tab.TabView2;

/** The editor's tab painter; also holds the paints of the add-sheet button. */
public class MenuActions extends TabView2 {
	public final Paint normal = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint pressed = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint sign = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MenuActions(Context context) {
		super(context);
		normal.setColor(0xffd8d8d8);
		pressed.setColor(0xff8fb8f0);
		sign.setColor(0xff404040);
	}
}
