/*
 * Horizontal strip that draws a border on each side of one content area and shows one tab
 * component at a time. The content area is a vertical container, wrapped in a ScrollView only when
 * the owner's useScrollLayout is true. That flag is read only in the constructor, so it must be
 * set before this layout is built. selectTab swaps the selected component's view into the
 * container and lays each component out lazily on its first selection.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.estrong.office.document.editor.global.R;

public final class TabBarContent$TabBarContentLayout extends LinearLayout {
	/**
	 * -1 means no tab is selected yet, which lets selectTab skip removing a previous view.
	 */
	int selectedId = -1;
	private LinearLayout tabContainer = null;
	ScrollView scrollView = null;
	final TabBarContent owner;

	public TabBarContent$TabBarContentLayout(TabBarContent t, Context context, int dockId) {
		super(context);
		this.owner = t;
		Resources r = this.getResources();
		int bgColor = r.getColor(R.color.sp_tabaction_content_bg);
		int borderColor = r.getColor(R.color.sp_outer_border);
		int tab_content_borderSize = r.getDimensionPixelSize(R.dimen.sp_tabaction_content_border_thickness);
		this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setBackgroundColor(bgColor);
		View borderLeft = new View(this.owner.context);
		borderLeft.setLayoutParams(new LinearLayout.LayoutParams(tab_content_borderSize, LayoutParams.MATCH_PARENT));
		borderLeft.setBackgroundColor(borderColor);
		View borderRight = new View(this.owner.context);
		borderRight.setLayoutParams(new LinearLayout.LayoutParams(tab_content_borderSize, LayoutParams.MATCH_PARENT));
		borderRight.setBackgroundColor(borderColor);
		this.scrollView = new ScrollView(this.owner.context);
		// Zero width with weight 1 makes the scroll view fill the space left between the two
		// borders.
		this.scrollView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		
		this.tabContainer = new LinearLayout(this.owner.context);
		this.tabContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.tabContainer.setOrientation(LinearLayout.VERTICAL);
		if (this.owner.useScrollLayout) {
			this.scrollView.addView(this.tabContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		this.addView(borderLeft);
		if (this.owner.useScrollLayout) {
			this.addView(this.scrollView);
		} else {
			this.addView(this.tabContainer);
		}
		this.addView(borderRight);
		this.selectTab(dockId);
	}

	final void selectTab(int id) {
		TabComponent component = (TabComponent) this.owner.components.get(id);
		if (this.selectedId >= 0) {
			if (this.selectedId == id) {
				// Reselecting the current tab returns early, so its view is never added to the
				// container twice.
				return;
			}
			TabComponent c = (TabComponent) this.owner.components.get(this.selectedId);
			ViewGroup parent = (ViewGroup) c.getView().getParent();
			if (parent != null) {
				parent.removeView(c.getView());
			}
			this.selectedId = id;
			// A component is laid out only once. The tab layout listener is attached at that first
			// layout, so a listener assigned later is not added to tabs already laid out.
			if (!component.isLayouted()) {
				component.layout();
				if (this.owner.tabLayoutListener != null) {
					component.getView().addOnLayoutChangeListener(this.owner.tabLayoutListener);
				}
			}
		} else {
			this.selectedId = id;
			if (!component.isLayouted()) {
				component.layout();
				if (this.owner.tabLayoutListener != null) {
					component.getView().addOnLayoutChangeListener(this.owner.tabLayoutListener);
				}
			}
		}
		this.tabContainer.addView(component.getView());
	}
}
