/*
 * Builds a vertical layout holding the popup's tab bar above its tab content, both set up in the
 * constructor for the selected tab, and pins it to the bottom of its RelativeLayout parent.
 * Showing and hiding only change visibility, and GONE frees the space while the popup is hidden.
 */
package com.tf.thinkdroid.spopup.v2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Phone layout of a popup: the tab bar above the tab content, across the bottom of the window.
 */
final class PopupWindowLayout extends PopupContainer {

    PopupWindowLayout(SPopupView popup, Context context, int selectedIndex) {
        super(popup, context);
        setOrientation(LinearLayout.VERTICAL);
        // Both parts are set up before their views are added, bar first, which puts the bar on
        // top.
        popup.tabBarContent.setupLayout(selectedIndex);
        popup.tabBar.layout();
        addView(popup.tabBar.getView());
        addView(popup.tabBarContent.getView());
    }

    /** Turned with the popup open, a popup that its layout places (not one shown at a point) takes the shape that it opens with. */
    @Override
    protected void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only params with the bottom rule, as createLayoutParams makes them, are swapped; getRule
        // gives 0 for a rule not set, so params placed any other way are kept.
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams && ((RelativeLayout.LayoutParams) getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0) {
            setLayoutParams(createLayoutParams());
        }
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams() {
        // turned, the popup is as wide as its rows (sp_tabbar_width), its tab bar over them, and as
        // tall as a tab's content (sp_tabaction_content_height), clear of the bars over the document
        boolean upright = getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // Upright, the popup spans the full width and is as tall as its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                upright ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT,
                upright ? RelativeLayout.LayoutParams.WRAP_CONTENT : getResources().getDimensionPixelSize(com.estrong.office.document.editor.global.R.dimen.sp_tabaction_content_height));
        // The popup is bottom-aligned in both orientations, and onConfigurationChanged relies on
        // this rule to recognise its own params.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }
}
