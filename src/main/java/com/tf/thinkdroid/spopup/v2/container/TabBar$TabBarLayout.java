package com.tf.thinkdroid.spopup.v2.container;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.item.TabActionItem;
import com.tf.thinkdroid.spopup.v2.item.tab.CancelButton;
import com.tf.thinkdroid.spopup.v2.item.tab.GuideButton;
import com.tf.thinkdroid.spopup.v2.item.tab.OKButton;
import com.tf.thinkdroid.spopup.v2.item.tab.PinButton;

/** TabBar inner layout */
public class TabBar$TabBarLayout extends LinearLayout {

	/** Owner */
	final TabBar owner;
	
	/** guide button (guide or pin) */
	protected GuideButton guideButton = null;

	/** OK button */
	protected OKButton okButton = null;

	/** Cancel button */
	protected CancelButton cancelButton = null;

	/**
     * The tab handle widget.
     */
	protected View handleView = null;

	/**
     * Spacer shown while the tab handle widget is hidden.
     */
	protected View handleSpacer = null;
	
    /**
     * The layout for a row of tab buttons.
     */
    RTLSupportLinearLayout buttonRow = null;
	
	public TabBar$TabBarLayout(TabBar owner, Context context) {
		super(context);
		this.owner = owner;
		// The owner's context is replaced by this layout's context, and every view below is built
		// with it.
		owner.context = context;

		okButton = new OKButton(owner.context);
		okButton.setFocusable(true);
		cancelButton = new CancelButton(owner.context);
		cancelButton.setFocusable(true);
		// This reads owner.guideButtonType, so the type must be set on the TabBar before layout
		// creates this view.
		setGuideButtonType(owner.guideButtonType);

		// The spacer spans the full width and is one vertical margin high. It is shown whenever
		// the tab handle is hidden.
		handleSpacer = new View(owner.context);
		LinearLayout.LayoutParams lp =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, getResources()
								.getDimensionPixelOffset(
										R.dimen.sp_tabbar_vertical_margin));
		handleSpacer.setLayoutParams(lp);
	    
		buttonRow = new RTLSupportLinearLayout(owner.context);
        
		// buildLayout needs the buttons and buttonRow created above.
		buildLayout();
	}
	
	/** Adds the row of tabs and buttons, inside a sideways scroll view when the owner's tabs scroll. */
	protected final void addButtonRow(int height) {
		if (!owner.tabsScrollable) {
			addView(buttonRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			return;
		}
		HorizontalScrollView scroller = new HorizontalScrollView(owner.context);
		scroller.setHorizontalScrollBarEnabled(false);
		scroller.setFillViewport(true);
		scroller.addView(buttonRow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		addView(scroller, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * build layout
	 */
	private void buildLayout() {
		int btnWidth = getResources().getDimensionPixelOffset(R.dimen.sp_tabaction_height);
		int btnWrapperMarginRight = getResources().getDimensionPixelSize(R.dimen.sp_tabbar_button__wrapper_right_margin);

        LinearLayout.LayoutParams llp;
        
        // The buttonRow
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
        
		// tabs without an icon are left aligned, the others centered
		TabActionItem firstItem = (TabActionItem) owner.items.valueAt(0);
		// The first tab alone decides the alignment of the whole row, so at least one tab must be
		// added before layout. A negative iconResId marks a tab without an icon.
		if (firstItem.iconResId < 0) {
			buttonRow.setGravity(Gravity.LEFT);
			for (int i = 0; i < owner.items.size(); i++) {
				TabActionItem item = (TabActionItem) owner.items.valueAt(i);
				item.layout();
				if (i == owner.currentIndex) {
					item.getView().setSelected(true);
				}
				if (owner.singleTab) {
					// The lone tab reads as the popup's title: not drawn selected, not clicked.
					item.getView().setSelected(false);
					item.getView().setClickable(false);
				}
				
				// A fixed-width gap goes before each text tab, and itemViews maps the tab id to
				// it.
				final View borderView = new View(owner.context);
				borderView.setLayoutParams(new LayoutParams(
						getResources().getDimensionPixelSize(
								R.dimen.sp_tabbar_text_btn_left_margin),
						LayoutParams.FILL_PARENT));
				buttonRow.addView(borderView);
				owner.itemViews.put(item.getId(), borderView);
				
				buttonRow.addView(item.getView());
			}

			// add a weight view at the end of the row to fill the space
			final View filler = new View(owner.context);
        	// This view has zero size and weight 1, so it soaks up the space left after the tabs
        	// and keeps them at the left.
        	filler.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1f));
			buttonRow.addView(filler);
		} else {
			buttonRow.setGravity(Gravity.CENTER);
			for (int i = 0; i < owner.items.size(); i++) {
				TabActionItem item = (TabActionItem) owner.items.valueAt(i);
				item.layout();
				if (i == owner.currentIndex) {
					item.getView().setSelected(true);
				}
				if (owner.singleTab) {
					// The lone tab reads as the popup's title: not drawn selected, not clicked.
					item.getView().setSelected(false);
					item.getView().setClickable(false);
				}

				// add a weight view at the beginning of each action item group
				final View filler = new View(owner.context);
	        	// A weight-1 filler before each tab, plus one after the last, share the free space
	        	// equally. This centres the tabs with even gaps.
	        	filler.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1f));
				buttonRow.addView(filler);
				// In this branch itemViews maps the tab id to its weighted filler instead of a
				// fixed gap.
				owner.itemViews.put(item.getId(), filler);
				
				buttonRow.addView(item.getView());
			}

			// add a weight view at the end of the row to fill the space
			final View filler = new View(owner.context);
        	filler.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1f));
			buttonRow.addView(filler);
		}
					
		// The OK wrapper is as high as a tab action and as wide as its content. The cancel wrapper
		// below is a btnWidth square.
		llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						btnWidth);

        LinearLayout okButtonWrapper = new LinearLayout(owner.context);
        okButtonWrapper.setLayoutParams(llp);
        okButtonWrapper.setGravity(Gravity.CENTER);
        // IMPORTANT : Use {@link #getResources()} (do not use {owner.context.getResources()})
        llp = (LayoutParams) okButtonWrapper.getLayoutParams();
        llp.rightMargin = getResources().getDimensionPixelSize(R.dimen.sp_tabbar_button__wrapper_right_margin);
        okButtonWrapper.setLayoutParams(llp);
        okButtonWrapper.addView(okButton);
        buttonRow.addView(okButtonWrapper);
        okButton.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.0f));
        // The visibility flags are read only here. Hiding a wrapper with GONE removes its width
        // and margin from the row. setOKButtonVisibility later toggles the button itself, not this
        // wrapper.
        if (!owner.okButtonVisible) {
            okButtonWrapper.setVisibility(View.GONE);
        }
        // Both buttons report to the owner's TabBarListener.
        okButton.containers.add(owner.listener);

        llp = new LinearLayout.LayoutParams(btnWidth, btnWidth);
        LinearLayout cancelButtonWrapper = new LinearLayout(owner.context);
        cancelButtonWrapper.setLayoutParams(llp);
        cancelButtonWrapper.setGravity(Gravity.CENTER);
        cancelButtonWrapper.addView(cancelButton);
        llp = (LayoutParams) cancelButtonWrapper.getLayoutParams();
        llp.rightMargin = btnWrapperMarginRight;
        cancelButtonWrapper.setLayoutParams(llp);
        buttonRow.addView(cancelButtonWrapper);
        cancelButton.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.0f));
        if (!owner.cancelButtonVisible) {
            cancelButtonWrapper.setVisibility(View.GONE);
        }
        cancelButton.containers.add(owner.listener);
	}

	/**
	 * Create the guide button for the given type (0 guide, 1 pin).
	 */
	public void setGuideButtonType(byte guideType) {
		// Only 0 and 1 create a button. Any other value leaves guideButton as it was, possibly
		// null, and the guide-button setters below dereference it.
		switch (guideType) {
		case 0:
			guideButton = new GuideButton(owner.context);
			break;
		case 1:
			guideButton = new PinButton(owner.context);
			break;
		default:
			break;
		}
	}

	/**
	 * Set visibility of cancel button.
	 * 
	 * @param to
	 *            true to show the button, false to hide it
	 */
	public void setCancelButtonVisibility(boolean to) {
		if (to) {
			cancelButton.setVisibility(View.VISIBLE);
			if (okButton.getVisibility() == View.VISIBLE) {
			}
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}

	public void setGuideButtonSelected(boolean selected) {
		guideButton.setSelected(selected);
	}

	/**
	 * Set visibility of guide button.
	 * 
	 * @param to
	 *            true to show the button, false to hide it
	 */
	public void setGuideButtonVisibility(boolean to) {
		if (to) {
			guideButton.setVisibility(View.VISIBLE);
		} else {
			guideButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Set visibility of OK button.
	 * 
	 * @param to
	 *            true to show the button, false to hide it
	 */
	public void setOKButtonVisibility(boolean to) {
		if (to) {
			okButton.setVisibility(View.VISIBLE);
			if (cancelButton.getVisibility() == View.VISIBLE) {
			}
		} else {
			okButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Set visibility of tab handle
	 */
	public void setTabHandleVisibility(boolean showTabHandle) {
		// handleView may be null. The spacer is toggled regardless, always opposite to the handle.
		if (showTabHandle) {
			if (handleView != null)
				handleView.setVisibility(View.VISIBLE);
			handleSpacer.setVisibility(View.GONE);
		} else {
			if (handleView != null)
				handleView.setVisibility(View.GONE);
			handleSpacer.setVisibility(View.VISIBLE);
		}
	}
}
