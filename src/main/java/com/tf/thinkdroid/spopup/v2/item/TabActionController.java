/*
 * Handles input on a tab action's views on behalf of the owning TabActionItem. A click notifies
 * every TabActionListener2 with index -1 and the owner's id, then marks the owner selected. A long
 * click shows the owner's toast and consumes the event. Touches go to the owner's gesture detector
 * when one is set and the screen is medium-sized or in portrait.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.TabActionListener2;

final class TabActionController implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    final TabActionItem owner;

    TabActionController(TabActionItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.mListeners != null) {
            for (ComponentListener listener : owner.mListeners) {
                if (listener instanceof TabActionListener2) {
                    ((TabActionListener2) listener).onTabActionChanged(-1, owner.getId());
                }
            }
        }
        
        owner.setSelected(true);
    }

    @Override
    public final boolean onLongClick(View v) {
        owner.showToast(v);
        // Returning true marks the long press as handled, so it is not followed by a click.
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Gestures are only tracked on medium screens or in portrait orientation
        if ((DisplayUtils2.isMediumScreen(owner.mContext)) || (owner.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
            if(owner.gestureDetector != null)
                owner.gestureDetector.onTouchEvent(event);
        }
        // Returning false leaves the touch unconsumed, so the view's click and long-click handling
        // still run after the detector sees it.
        return false;
    }
}
