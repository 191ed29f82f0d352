/*
 * A toolbar image item that shows press feedback by selecting its icon and secondary caption views
 * instead of swapping the background. Release clears that selection, and cancel restores the last
 * stored `selected` flag. A click first disables the popup menu and then, only if enabled, runs
 * the item's Action through TouchItem. Selecting an item that has a group asks the popup menu to
 * deselect the rest of that group.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.popup.PopupDimens;

public class TouchImageItem extends TouchItem {
	protected int maxWidth;
	protected int textColor;
	/**
	 * A null group means the item belongs to no group, so selecting it never touches the others.
	 */
	protected Integer group;
	protected ImageView iconView;
	protected TextView secondaryCaptionView;
	protected TextView captionView;
	protected Drawable background;
	protected String sizeCaption;
	protected boolean selected;

	@Override
	protected final void showPressed() {
		if (iconView != null)
			iconView.setSelected(true);

		if (secondaryCaptionView != null)
			secondaryCaptionView.setSelected(true);
	}

	/**
	 * Left empty so selection changes never repaint the background of image items.
	 */
	@Override
	protected final void animateSelection(boolean isSelected) {
	}

	@Override
	protected final void onMove() {
	}
	
	@Override
	protected final void onRelease() {
		if (iconView != null)
			iconView.setSelected(false);
	
		if (secondaryCaptionView != null)
			secondaryCaptionView.setSelected(false);
	}

	/**
	 * Restoring `selected` keeps an already-selected item highlighted after an aborted press,
	 * where onRelease would clear it.
	 */
	@Override
	protected final void onCancel() {
		if (iconView != null)
			iconView.setSelected(selected);
	
		if (secondaryCaptionView != null)
			secondaryCaptionView.setSelected(selected);
	}
	
	/**
	 * The popup menu is disabled even when this item is disabled.
	 */
	public void onClick(View v) {
		activity.getActionbarManager().getPopupMenu().setEnabled(false);
		if (enabled) {
			super.onClick(v);
		}
	}

	public void setBackground(Drawable b) {
		background = b;
		setBackgroundDrawable(b);
	}
	
	/**
	 * Caption and icon are restyled before TouchItem.setEnabled updates the `enabled` flag that
	 * onClick and onTouchEvent check.
	 */
	public void setEnabled(boolean b) {
		if (captionView != null) {
			if (b) {
				captionView.setTextColor(normalTextColor);
			} else {
				captionView.setTextColor(disabledTextColor);
			}
		}
		if (iconView != null) {
			if (b) {
				iconView.clearColorFilter();
				iconView.setAlpha(255);
			} else {
				iconView.setColorFilter(disabledFilter);
				iconView.setAlpha(128);
			}
		}
		super.setEnabled(b);
	}
	
	public void setGroup(int g) {
		group = g;
	}
	
	/**
	 * The new icon is always shown unfiltered and fully opaque, even while the item is disabled.
	 */
	public void setIcon(Drawable i) {
		super.setIcon(i);
		if (iconView != null) {
			iconView.setImageDrawable(icon);
			iconView.clearColorFilter();
			iconView.setAlpha(255);
		}
		if (secondaryCaptionView != null) {
			secondaryCaptionView.setBackgroundDrawable(icon);
		}
	}
	
	/**
	 * With a caption, a String or Integer becomes its text (Integer 12 shows "12") and other types
	 * are ignored. Without a caption, only a Boolean counts. It goes straight to
	 * TouchItem.setSelected, so it skips the group deselection and the `selected` field.
	 */
	public void setSelected(Object s) {
		if (captionView != null) {
			if (s instanceof String) {
				captionView.setText(s.toString());
			} else if (s instanceof Integer) {
				captionView.setText(String.valueOf(s));
			}
		} else {
			if (s instanceof Boolean) {
				if (((Boolean) s).booleanValue()) {
					super.setSelected(true);
				} else {
					super.setSelected(false);
				}
			}
		}
	}

	/**
	 * The field is stored before the superclass call so that onCancel can restore this state
	 * later.
	 */
	public void setSelected(boolean isSelected) {
		if (isSelected && group != null) {
			activity.getActionbarManager().getPopupMenu().deselectOthers(group, getId());
		}
		selected = isSelected;
		super.setSelected(isSelected);
	}

	public void setSizeViewCaption(String s) {
		sizeCaption = s;
	}
	
	public void setUISet () {
		super.setUISet();
		textColor = PopupDimens.getButtonBarInteger();
		// The width is the list-item value from PopupDimens minus 2 dp.
		maxWidth = PopupDimens.getListItemInteger() - DisplayUtils2.dipToPx(context, 2);
	}

	protected TouchImageItem() {
		super(null, null, null);
	}
}
