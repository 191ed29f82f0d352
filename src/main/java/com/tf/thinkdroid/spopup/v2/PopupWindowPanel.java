/*
 * Wraps an Android PopupWindow created in the constructor behind the AbstractPopupLayout contract.
 * It reports zero content height, a null view, and false for showing, animating, docked and
 * layouted, and most of its callbacks are empty. layout and setRightAligned pass straight to the
 * superclass.
 */
package com.tf.thinkdroid.spopup.v2;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A dummy implementation for abstraction.
 *
 */
public final class PopupWindowPanel extends AbstractPopupLayout {
	private PopupWindow popupWindow = null;

	PopupWindowPanel(Context aContext) {
		super(aContext);
		// Built from the inherited context field, not the constructor parameter, so it follows the
		// super call.
		this.popupWindow = new PopupWindow(context);
	}
	
	@Override
	public final int getContentHeight() {
		return 0;
	}

	@Override
	public final View getView() {
		return null;
	}

	@Override
	public final boolean isAnimating() {
		return false;
	}

	@Override
	public final boolean isDocked() {
		return false;
	}

	@Override
	public final boolean isShowing() {
		return false;
	}

	@Override
	public final void layout() {
		super.layout();
	}

	@Override
	public final boolean isLayouted() {
		return false;
	}

	@Override
	public final void onDetached() {
	}

	@Override
	public final void onDocked() {
	}

	@Override
	public final void onUndocked() {
	}

	@Override
	public final void setDepth(int depth) {
	}

	@Override
	public final void setRightAligned(boolean rightAligned) {
		super.setRightAligned(rightAligned);
	}

	@Override
	public final void updatePosition(int gravity, int x, int y) {
		// The gravity and coordinates are ignored; only the PopupWindow's existing state is
		// refreshed.
		this.popupWindow.update();
	}

	@Override
	public final void onGravityChanged(int gravity) {
	}

	@Override
	public final void releaseLayout() {
	}

	@Override
	protected final void selectIndex(int index) {
	}

	@Override
	public final void setVisibility(int visibility) {
	}
}
