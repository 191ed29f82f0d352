/*
 * Builds a vertical strip for a container item: its action icon over an invisible full-size button
 * that carries the action name for accessibility. The strip takes the sub-tab-bar width and the
 * height of the given layout params. When that height exceeds the standard sub-tab-bar height, the
 * icon is pinned near the top with a top gap equal to its side gap; otherwise it is centred
 * vertically.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.layout.rtl.RTLSupportRelativeLayout;

final class SubTabBarView extends RTLSupportRelativeLayout {

    final ContainerItem owner;

    private ViewGroup.LayoutParams layoutParams = null;
    private ImageView icon = null;

    public SubTabBarView(ContainerItem owner, Context context, ViewGroup.LayoutParams layoutParams) {
        super(context);
        this.owner = owner;
        this.layoutParams = layoutParams;

        Resources resources = getResources();
        int subTabbarWidth = resources.getDimensionPixelSize(R.dimen.sp_sub_tabbar_width);

        icon = new ImageView(owner.mContext);
        icon.setImageResource(owner.actionResId);
        icon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(CENTER_HORIZONTAL);
        this.setLayoutParams(new LayoutParams(subTabbarWidth, this.layoutParams.height));

        // The drawable check avoids reading a size from a missing image when actionResId gives
        // none.
        if (this.layoutParams.height > resources.getDimensionPixelSize(R.dimen.sp_sub_tabbar_height) && icon.getDrawable() != null) {
            iconParams.addRule(ALIGN_TOP);
            // Example: a 48 px strip with a 24 px-wide icon gives (48 - 24) / 2 = 12 px, so the
            // icon sits 12 px from the top as well as from each side.
            int paddingSide = (subTabbarWidth - icon.getDrawable().getMinimumWidth()) / 2;
            iconParams.topMargin = paddingSide;
        } else {
            iconParams.addRule(CENTER_VERTICAL);
        }
        this.addView(icon, iconParams);

        Button actionButton = new Button(owner.mContext);
        actionButton.setLayoutParams(new LayoutParams(subTabbarWidth, this.layoutParams.height));
        actionButton.setContentDescription(owner.mActionName);
        actionButton.setFocusable(false);
        // Background 0 makes the button transparent, so the icon underneath stays visible while
        // the button still fills the strip.
        actionButton.setBackgroundResource(0);
        this.addView(actionButton);
    }
}
