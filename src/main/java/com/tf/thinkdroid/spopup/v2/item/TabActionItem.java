/*
 * Builds a tab-bar action as a RelativeLayout holding a TabActionButton, which draws an icon or
 * caption, under a transparent button of the tab-action size. Both views share one
 * TabActionController for click, long click and touch. The container is created once, on the first
 * layout(); until then, selection, enabling and visibility only reach the base class. setMode lays
 * the item out first when needed, since the drawing view only exists after layout().
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.container.TabBar;

/**
 * Tab I/F item
 * 
 */
public final class TabActionItem extends ActionItem {

    public static int MODE_ICON = 1;
    public static int MODE_TEXT = 2;

    /**
     * Touches are passed to this detector by the controller when it is not null.
     */
    public GestureDetector gestureDetector;

    String contentDescription = null;
    /**
     * -1 means no icon, which forces the drawing view into text mode.
     */
    public int iconResId = -1;

    private RelativeLayout container = null;
    private TabActionButton label = null;
    private Button button = null;
    private TabActionController listener = null;
    Resources resources;

    /**
     * Creates a tab action item.
     * 
     * @param context Context
     * @param contentDescription Action name
     * @param iconResId Drawable ID
     * @param itemId Item ID
     */
    public TabActionItem(Context context, String contentDescription, int iconResId, int itemId) {
        super(context, itemId);

        this.contentDescription = contentDescription;
        this.iconResId = iconResId;
        this.listener = new TabActionController(this);
        this.resources = context.getResources();
    }

    @Override
    public final void onComponenetStateChanged(ComponentStates state, Object... args) {
    }

    public final void setMode(int mode) {
        // The label is created inside layout(), so it must exist before its mode can change.
        if (!isLayouted()) {
            layout();
        }
        this.label.setMode(mode);
    }

    @Override
    public final View getView() {
        return container;
    }

    @Override
    public final boolean isLayouted() {
        return container != null;
    }
    

    @Override
    public final void layout() {
        // Later calls do nothing, so the views and listeners are never built twice.
        if (container == null) {
            int buttonWidth = resources.getDimensionPixelSize(R.dimen.sp_tabaction_width);
            int buttonHeight = resources.getDimensionPixelSize(R.dimen.sp_tabaction_height);

            container = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams pLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, buttonHeight);
            container.setLayoutParams(pLayout);

            // create button
            button = new Button(mContext);
            button.setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth,
                    buttonHeight));
            button.setContentDescription(this.contentDescription);
            button.setFocusable(false);
            // With no background and no focus, the button only catches touches over the drawn
            // label, which was added to the container first.
            button.setBackgroundResource(0);

            button.setOnClickListener(listener);
            button.setOnLongClickListener(listener);
            button.setOnTouchListener(listener);

            label = new TabActionButton(this, mContext);
            label.setOnClickListener(listener);
            label.setOnLongClickListener(listener);
            label.setOnTouchListener(listener);

            container.addView(label);
            container.addView(button);

            super.layout();
        }
    }

    @Override
    public final void setSelected(boolean selected) {
        if (container != null) {
            this.container.setSelected(selected);
            // The container takes focus when its selected state is set, whether set true or false.
            this.container.requestFocus();
        }
        super.setSelected(selected);
    }

    @Override
    public final void setSingleEnabled(boolean enabled) {
        if (container != null) {
            container.setEnabled(enabled);

            if (enabled)
                container.setAlpha(1.0f);
            else
                container.setAlpha(0.45f);
        }
        super.setSingleEnabled(enabled);
    }

    @Override
    public final void setVisibility(int vis) {
        if (container != null) {
            this.container.setVisibility(vis);
            // The parent must be a TabBar; the view it keeps under this item's id is shown or
            // hidden with the container.
            TabBar tab = (TabBar)this.getParent();
            
            View view = (View)tab.itemViews.get(this.mId);
            if (view != null) {
                view.setVisibility(vis);
            }
        }
        super.setVisibility(vis);
    }
}
