/*
 * Builds, during layout, a one-tab view holding a grid of the current document's styles and
 * returns it from getView. Styles come from the write interface for the document id. Their preview
 * size is capped before the grid is built, and the tab height is derived from the grid's own
 * height.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.ni.StyleInfo;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.view.AnimatedContentView;
import com.tf.thinkdroid.spopup.view.TabView;
import com.tf.thinkdroid.write.ni.view.StyleGridView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.ArrayList;

public class WriteEditorStyleView extends ActionItem {
    private TabView mTabView;

    public WriteEditorStyleView(Context context, int id) {
        super(context, id);
    }

    @Override
    public View getView() {
        // Stays null until layout runs with an AbstractWriteActivity context.
        return mTabView;
    }

    @Override
    public void layout() {
        int height = 0;

        // With any other context nothing is built, and getView keeps returning null.
        if (mContext instanceof AbstractWriteActivity) {
            AbstractWriteActivity context = (AbstractWriteActivity) mContext;
            Resources res = context.getResources();
            ArrayList styleList = context.getWriteInterface().getStyleList(context.getDocId());
            int count = styleList.size();

            // cap the style preview font size at 30
            for (int i = 0; i < count; i++) {
                StyleInfo info = (StyleInfo) styleList.get(i);
                if (info != null) {
                    // The cap is written into each StyleInfo object in the list: 48 becomes 30,
                    // while 12 is kept. Null entries are skipped.
                    if (info.size > 30) {
                        info.size = 30;
                    }
                }
            }

            ArrayList l = new ArrayList();
            StyleGridView grid1 = new StyleGridView(context, styleList);
            grid1.setTag(222222222, res.getString(R.string.write_styles));
            l.add(grid1);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) grid1.getGridItems()
                .getLayoutParams();
            // The grid items' layout-param height is the base for the tab height; the cast
            // requires LinearLayout params.
            height = params1.height;
            mTabView = new TabView(context);
            AnimatedContentView listView = new AnimatedContentView(context);
            listView.setContentViews(l);
            mTabView.addTab(0, res.getString(R.string.write_styles), listView);

            // Large screens add 20 and other screens add 8, so a grid height of 100 gives a tab
            // height of 120 or 108.
            if (DisplayUtils2.isLargeScreen(mContext)) {
                mTabView.setTabViewHeight(height + 20);
            } else {
                mTabView.setTabViewHeight(height + 8);
            }
        }
    }
}
