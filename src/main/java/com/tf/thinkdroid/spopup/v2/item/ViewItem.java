/*
 * Wraps an existing view as an action item and creates no views of its own. A view without layout
 * params gets match-parent width and wrap-content height. layout() and releaseLayout() both just
 * detach the view from its current parent, so it can be added to another container.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ViewItem extends ActionItem implements ObservableItem
{

    public ViewItem(View itemView, int actionId) {
        // A null context is passed to the base class. The view must not be null, since its layout
        // params are read right away.
        super(null, actionId);
        this.view = itemView;
        mActionId = actionId;
        // Layout params that are already set are kept as they are.
        if (view.getLayoutParams() == null) {
        	view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private View view = null;
    
    @Override
    public final View getView() {
        return view;
    }

    
    @Override
    public final void layout() {
        releaseLayout();
    }
    
    @Override
    public final void releaseLayout() {
       ViewParent viewParent = view.getParent();
       if ((viewParent != null) && ((viewParent instanceof ViewGroup)))
          ((ViewGroup)viewParent).removeView(view);
    }

}
