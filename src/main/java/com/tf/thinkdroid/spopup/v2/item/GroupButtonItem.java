/*
 * An icon button whose view is created in layout and dropped in releaseLayout. A tap goes through
 * choose, which toggles the selection only for buttons with a group id, runs the action, and then
 * reports the button's index and id to every ItemSelectionListener. Its selection is exchanged
 * with callers as a Boolean.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

import java.util.ArrayList;

/**
 * An icon button of a button group (bold/italic, alignment, table insert ...). A tap runs the
 * item's action and tells the listeners; buttons that share a group id are selected one at a
 * time by their container.
 */
public class GroupButtonItem extends ActionItem {

    final Resources resources;
    final int iconResId;
    /**
     * Reported as the position in onItemSelected. Nothing in this class sets it, so it stays 0
     * unless assigned from elsewhere in the package.
     */
    int index;
    /**
     * -1 marks a button that belongs to no group, and such a button never toggles its selection.
     */
    public final int groupId;
    private GroupButtonItem$GroupButtonItemView view;

    public GroupButtonItem(Context context, int iconResId, int actionId) {
        this(context, iconResId, actionId, -1, null);
    }

    public GroupButtonItem(Context context, int iconResId, int actionId, String description) {
        this(context, iconResId, actionId, -1, description);
    }

    public GroupButtonItem(Context context, int iconResId, int actionId, int groupId) {
        this(context, iconResId, actionId, groupId, null);
    }

    public GroupButtonItem(Context context, int iconResId, int actionId, int groupId, String description) {
        super(context, description, actionId);
        this.resources = context.getResources();
        this.iconResId = iconResId;
        this.groupId = groupId;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void layout() {
        view = new GroupButtonItem$GroupButtonItemView(this, mContext);
        view.setContentDescription(mActionName);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose();
            }
        });
        super.layout();
    }

    @Override
    public void releaseLayout() {
        // After this, getView returns null until layout runs again.
        view = null;
    }

    void choose() {
        if (!isEnabled()) {
            return;
        }
        // a button of a group is checked by a tap, or unchecked when it was (the action reads it)
        if (groupId != -1) {
            setSelected(!isSelected());
        }
        onAction(null);
        if (mListeners != null) {
            // The listeners are walked over a copy, so one of them may add or remove listeners
            // while being told without breaking the loop.
            for (ComponentListener listener : new ArrayList<ComponentListener>(mListeners)) {
                if (listener instanceof ItemSelectionListener) {
                    ((ItemSelectionListener) listener).onItemSelected(index, getId());
                }
            }
        }
    }

    @Override
    public Object getSelected() {
        return Boolean.valueOf(isSelected());
    }

    @Override
    public void setSelected(Object value) {
        // Only Boolean.TRUE selects; null, Boolean.FALSE or any other object unselects.
        setSelected(Boolean.TRUE.equals(value));
    }

    @Override
    public void onComponenetStateChanged(ComponentStates state, Object... params) {
    }
}
