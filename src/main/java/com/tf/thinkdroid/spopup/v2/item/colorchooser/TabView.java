/*
 * Lays out a row of tab buttons above a content area and keeps, per tab index, the button and the
 * ListenableItem it shows. addTab appends both at the next index. A click on a button, or
 * selectTab, which replays that click, drives which item is laid out in the content area. Index 2
 * is special: TabState index 2 and refreshLayout(2, true) stack every item in the content area at
 * once while all buttons are deselected and disabled. setSelected forwards a value to every item
 * and, for selectable views, switches between that combined mode and a single tab.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;

public class TabView extends LinearLayout {
  private boolean selectable = false;
  public int tabCount = 0;
  public TabState state;
  public SparseArray contents;
  private SparseArray buttons;
  public TabButtonsView buttonsView;
  private LinearLayout contentLayout;
  private int currentIndex = 0;
  private int selectedIndex = 0;
  Resources resources;
  private Context context;

  public TabView(Context context, boolean selectable) {
    super(context);
    state = new TabState(0);
    this.context = context;
    this.selectable = selectable;
    resources = context.getResources();
    this.contents = new SparseArray();
    this.buttons = new SparseArray();
    setOrientation(LinearLayout.VERTICAL);
    setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    this.buttonsView = new TabButtonsView(this, context);
    LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(-1,
            resources.getDimensionPixelSize(R.dimen.sp_sub_tabbar_height));
    // 19 is Gravity.CENTER_VERTICAL | Gravity.LEFT.
    buttonsParams.gravity = 19;
    addView(this.buttonsView, buttonsParams);
    this.contentLayout = new LinearLayout(context);
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    addView(this.contentLayout);
    this.state.buttonsView = this.buttonsView;
  }

  public void setSelected(Object obj) {
    int i = 0;
    while (true) {
      if (i >= tabCount) {
        // Reached after every item has received obj; only an Integer matters for switching modes.
        if ((obj != null) && (selectable) && ((obj instanceof Integer))) {
          int index = ((Integer) obj).intValue();
          if (selectedIndex != index) {
            int stateIndex = state.index;
            // Leaving the combined mode: return to tab 0 when the saved state is 2, otherwise to
            // the saved tab.
            if (stateIndex == 2) {
              selectTab(0);
            } else {
              selectTab(stateIndex);
            }
          } else {
            // Entering the combined mode: highlight button 2, make sure the content area is not
            // empty, then record index 2.
            updateSelection();
            if (contentLayout.getChildCount() == 0) {
              showContent(0);
            }
            state.setIndex(2);
          }
        }
        break;
      }
      ListenableItem item = (ListenableItem) contents.get(i);
      if (item != null) {
        item.setSelected(obj);
      }
      i++;
    }
  }

  public final void selectTab(int index) {
    // Requires a button at index, since a missing one throws; going through its click listener
    // makes a programmatic switch behave like a tap.
    TabButton tabButton = (TabButton) (this.buttons.get(index));
    tabButton.clickListener.onClick(tabButton);
  }

  /**
   * Moves the highlight from the state's tab to button 2; needs buttons at both indexes, so at
   * least three tabs.
   */
  public final void updateSelection() {
    ((TabButton) this.buttons.get(this.state.index)).setSelected(false);
    ((TabButton) this.buttons.get(2)).setSelected(true);
  }

  public final void addTab(int iconResId, ListenableItem item, String description) {
    if (this.buttonsView != null) {
      TabButtonsView view = this.buttonsView;
      int i = this.tabCount;
      TabButton tabButton = new TabButton(view.owner, view.owner.context, iconResId, i);
      tabButton.setContentDescription(description);
      tabButton.setOnLongClickListener(view.longClickListener);
      LinearLayout buttonLayout = new LinearLayout(view.owner.context);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, -2);
      // About 1/6 weight, so six buttons fill the strip equally.
      buttonParams.weight = 0.16666667F;
      buttonParams.gravity = 19;
      buttonLayout.addView(tabButton);
      view.addView(buttonLayout, buttonParams);
      view.owner.buttons.append(i, tabButton);
    }
    // The item is stored even when no button was made, so contents and tabCount stay aligned.
    int j = this.tabCount;
    this.tabCount = (j + 1);
    this.contents.append(j, item);
  }

  public static Context contextOf(TabView view) {
    return view.context;
  }

  public static SparseArray getButtons(TabView view) {
    return view.buttons;
  }

  public final void refreshLayout(int index, boolean showAll) {
    // Combined mode: rebuild the content area with every item, a separator after each
    // StandardColorChooserItem, and all buttons off.
    if ((index == 2) && (showAll)) {
      contentLayout.removeAllViews();
      for (int i = 0; i < tabCount; i++) {
        ListenableItem listenableItem = (ListenableItem) contents.get(i);
        if (listenableItem != null) {
          listenableItem.layout();
          contentLayout.addView(listenableItem.getView());
          TabButton tabButton = (TabButton) buttons.get(i);
          tabButton.setSelected(false);
          tabButton.setEnabled(false);
        }

        if ((listenableItem instanceof StandardColorChooserItem)) {
          View separator = new View(context);
          separator.setBackgroundColor(resources.getColor(R.color.sp_standardcolorchooser_separator));
          LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(-1,
                  DisplayUtils2.dipToPx(context, 1));
          separatorParams.bottomMargin = resources
                  .getDimensionPixelSize(R.dimen.sp_standardcolorchooser_separator_margin);
          contentLayout.addView(separator, separatorParams);
        }
      }
    } else {
      // Otherwise return to the last shown tab and re-enable the buttons of tabs that have
      // content.
      selectTab(currentIndex);
      for (int j = 0; j < tabCount; j++) {
        if (contents.get(j) != null) {
          ((TabButton) buttons.get(j)).setEnabled(true);
        }
      }
    }
  }

  public final void showContent(int index) {
    // Recorded even when the item is missing, so a later refreshLayout reselects this index while
    // the content area keeps its old view.
    this.currentIndex = index;
    ListenableItem listenableItem = (ListenableItem) contents.get(index);
    if (listenableItem != null) {
      contentLayout.removeAllViews();
      listenableItem.layout();
      contentLayout.addView(listenableItem.getView());
    }
  }
}
