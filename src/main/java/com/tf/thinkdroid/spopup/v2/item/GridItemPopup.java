/*
 * Builds on GridItem and passes every constructor argument through unchanged. Each subclass
 * supplies makeIntent, which turns the position of the tapped cell into the intent the action
 * receives.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/** A grid of choices whose chosen cell is handed to the activity's action as the intent it makes. */
public abstract class GridItemPopup extends GridItem {

    public GridItemPopup(Context context, ArrayList entries, int columns, boolean fitScreen, int actionId) {
        super(context, entries, columns, fitScreen, actionId);
    }

    public GridItemPopup(Context context, ArrayList entries, int columns, int actionId) {
        super(context, entries, columns, actionId);
    }

    @Override
    protected abstract Intent makeIntent(int position);
}
