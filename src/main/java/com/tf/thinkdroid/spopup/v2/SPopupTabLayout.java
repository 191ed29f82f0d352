/*
 * Builds the vertical tab layout of an SPopupView and drives its show, hide and rotation behaviour
 * through the popup's shared flags and dock state. The constructor stacks two horizontal rows. The
 * first holds the base class's tab bar content above a border line as wide as the tab bar. The
 * second is added with no children. show, hide and onConfigurationChanged read and write
 * popupView.shown and popupView.shouldShow and call the SPopupManager returned by getDockState, so
 * those fields must stay consistent with the dock state. Some of those calls are deferred through
 * popupView.handler.
 */
package com.tf.thinkdroid.spopup.v2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;

final class SPopupTabLayout extends SPopupTabLayoutBase {
	final SPopupView popupView;

	public SPopupTabLayout(SPopupView popup, Context context, int selectedIndex) {
		super(popup, context, selectedIndex);
		popupView = popup;
		setId(1984);

		Resources res = getResources();
		int tabbarWidth = res.getDimensionPixelSize(R.dimen.sp_tabbar_width);

		RTLSupportLinearLayout layout;
		LinearLayout subLayout;
		View bottomSideLine;

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);

		{
			layout = new RTLSupportLinearLayout(popupView.context2);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.TOP);

			{
				subLayout = new LinearLayout(popupView.context2);
				subLayout.setOrientation(LinearLayout.VERTICAL);
				subLayout.setLayoutParams(new LinearLayout.LayoutParams(tabbarWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
				// tabBarContent comes from SPopupTabLayoutBase and must already exist when this
				// constructor runs after super.
				subLayout.addView(tabBarContent);

				{ // bottom side line
					bottomSideLine = new View(popupView.context2);
					int lineColor = res.getColor(R.color.sp_outer_border);
					int lineWidth = res.getDimensionPixelSize(R.dimen.sp_tabaction_content_border_thickness);
					// The line's height is the content border thickness, and its width matches the
					// tab bar so it sits exactly under it.
					bottomSideLine.setLayoutParams(new LinearLayout.LayoutParams(tabbarWidth, lineWidth));
					bottomSideLine.setBackgroundColor(lineColor);
					subLayout.addView(bottomSideLine);

				}

				if (popupView.rightAligned) {
					layout.addView(subLayout, 0);
				} else {
					layout.addView(subLayout);
				}
			}

			addView(layout);
		} // layout.. tab bar content and bottom line.

		{
			layout = new RTLSupportLinearLayout(popupView.context2);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);

			addView(layout);
		} // layout.. support layout
	}

	@Override
	protected final void onLayoutShift(int shift) {
		// Points the dock state's default listener at the popup's listener holder before the base
		// class handles the shift.
		popupView.getDockState().defaultListener = popupView.listenerHolder;
		super.onLayoutShift(shift);
	}

	@Override
	public final void show() {
		boolean tablet = popupView.tablet;
		if (tablet) {
			if (DisplayUtils2.getOrientation(popupView.context2) == Configuration.ORIENTATION_LANDSCAPE) {
				popupView.getDockState().showDocked();
				popupView.shouldShow = true;
			} else if (!popupView.shown) {
				popupView.getDockState().showUndocked();
				popupView.detachView();
				popupView.shown = true;
				popupView.shouldShow = true;
				popupView.updateShownState();
			}
		}
	}

	@Override
	public final void hide() {
		popupView.getDockState().hide();
		popupView.detachView();
		popupView.shown = false;
		popupView.shouldShow = false;
		popupView.updateShownState();
	}

	@Override
	public final RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// When rightAligned is true the popup is pinned to the parent's left edge; otherwise it is
		// pinned to the right edge, and it is always at the top.
		if (popupView.rightAligned) {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}

		return params;
	}

	@Override
	protected final void onConfigurationChanged(Configuration newConfig) {
		if (popupView.dockable) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// The flag is captured now, so the posted runnable acts on its value from the time
				// of the rotation, even if shouldShow changes before the runnable runs.
				final boolean shouldShow = popupView.shouldShow;
				if (popupView.isShowing()) {
					// Posting defers the dock change until the current configuration dispatch has
					// finished.
					popupView.handler.post(new Runnable() {
						public void run() {
							if (shouldShow) {
								popupView.getDockState().showUndocked();
								popupView.shouldShow = true;
							} else {
								popupView.getDockState().hide();
								popupView.shouldShow = false;
							}
						}
					});
				}
			} else {
				// A rotation to landscape moves a docked popup to the undocked state, again on a
				// later pass.
				if (popupView.isDocked()) {
					popupView.handler.post(new Runnable() {
						public void run() {
							popupView.getDockState().showUndocked();
						}
					});
				}
			}
		} else {
			// A popup that cannot dock is hidden at once in portrait. In landscape it is shown
			// undocked only if a dock state exists and reports active.
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				popupView.getDockState().hide();
			} else {
				SPopupManager state = popupView.getDockState();
				if (state != null) {
					if (state.isActive()) {
						popupView.getDockState().showUndocked();
					}
				}
			}
		}

		// The base class handles the change only after the dock changes above have been made or
		// posted.
		super.onConfigurationChanged(newConfig);
	}
}
