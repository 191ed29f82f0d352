/*
 * A single text-only entry of a context menu. setCaption styles the inner text view as a centered,
 * single-line label. A click either runs the base button's click handling (mode 1) or reports an
 * anchor point to an invoke target (mode 2), and either way it ends by dismissing the container's
 * current menu.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.widget.actionitem.TouchTextButton;

final class ContextMenuItem extends TouchTextButton {

	private final int defaultX;
	private final int defaultY;
	private int mode;
	private final int clickMode;
	private final int invokeMode;
	private ContextMenuInvoker invokeTarget;
	final ContextMenuContainer container;

	@Override
	public final void setCaption(String caption) {

		// 6 px of side padding, doubled to 12 px on screens denser than 240 dpi.
		int padding = 6;
		if(240 < getContext().getResources().getDisplayMetrics().densityDpi){
			padding = 12;
		}
		
		this.textView.setPadding(padding,
				(int) DimenUtil.getDimension(this.getContext(), R.dimen.item_vertical_padding),
				padding,
				(int) DimenUtil.getDimension(this.getContext(), R.dimen.item_vertical_padding));
		this.textView.setSingleLine(true);
		this.textView.setText(caption);
		this.textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.textView.setMinimumHeight(context.getResources()
				.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_height));
		this.textView.setTextColor(this.normalTextColor);
		this.textView.setGravity(Gravity.CENTER);
		this.textView.setTextSize(textSize);
		this.textView.setMinimumWidth((int)DimenUtil.getDimension(this.getContext(), R.dimen.contextmenubutton_minimum_width));
	}

	@Override
	public final void onClick(View v) {

		switch (mode) {
		// check the mode for switch
		case 1: // click mode
			super.onClick(v);
			break;

		case 2: // invoke mode
			// Starts at (100, 100) and keeps that value when the container has no stored anchor
			// and the button's parent is not a View.
			int[] anchorPoint = new int[] { 100, 100 };

			// Stored container anchors win; otherwise the parent view's on-screen top-left
			// overwrites the default.
			if (container.anchorX != null
					&& container.anchorY != null) {
				anchorPoint[0] = container.anchorX;
				anchorPoint[1] = container.anchorY;
			} else {
				ViewParent pre_parent = v.getParent();

				if (pre_parent != null) {
					if (pre_parent instanceof View) {
						((View) pre_parent).getLocationOnScreen(anchorPoint);
					}
				}
			}

			this.invokeTarget.invokeView(anchorPoint[0], anchorPoint[1]);

			break;
		}

		// Runs after every click, whatever the mode, so the menu closes once an item is chosen.
		container.dismissCurrentMenu();
	}

	public ContextMenuItem(ContextMenuContainer parent, Context context,
			int width, int height, String caption, Drawable icon, Integer backgroundResource) {

		super(context, width, height, caption, null, null);

		this.container = parent;
		this.defaultX = 100;
		this.defaultY = 100;

		this.clickMode = 1;
		this.invokeMode = 2;
		this.invokeTarget = null;
		// Items start in click mode, so onClick delegates to the base button.
		this.mode = clickMode;
        
		// Zeroes the button's own padding; spacing comes from the text view padding set in
		// setCaption.
		setPadding(0, 0, 0, 0);
	}

	@Override
  public final void setUISet() {
    this.normalTextColor = Color.WHITE;
    this.disabledTextColor = Color.DKGRAY;
    // Text size is 15 on API level 11 and above and 13 below.
    if (11 <= Build.VERSION.SDK_INT) {
    	this.textSize=15f;
    } else {
    	this.textSize = 13;
    }
  }
}
