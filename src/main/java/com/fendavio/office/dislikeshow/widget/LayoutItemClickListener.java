/*
 * Handles a tap on a layout thumbnail in one master's popup. It records the master and a layout
 * index counted across all masters in the shared SlideLayoutAction, then refreshes every popup so
 * each redraws its highlight. It then applies the layout by its id and unlocks the current slide's
 * shape tracker.
 */
package com.fendavio.office.dislikeshow.widget;

import android.view.View;
import android.widget.AdapterView;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.action.SlideLayoutAction;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

final class LayoutItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        action.currentMaster = popup.master;
        // Layouts of earlier masters are summed into offset; with masters of 11 and 7 layouts,
        // tapping the third item of the second gives index 11 + 2 = 13.
        int offset = 0;
        LayoutPopup layoutItems[] = action.layoutItems;
        for (int k = 0; k < layoutItems.length; ++k) {
            if (popup.master.equals(layoutItems[k].master)) {
                action.layoutIndex = offset + i;
            }
            int layoutCount = popup.doc.getLayoutIds(layoutItems[k].master).size();
            offset += layoutCount;

            LayoutPopup layoutPopup = layoutItems[k];
            layoutPopup.refresh();
        }
        // The item id is the layout's slideId, as returned by LayoutAdapter.getItemId.
        action.selectLayoutById(l);
        
        Tracker gesturehandler = ((ShowEditorActivity)popup.context).getCurrentSlideView().getTracker(0);
        
        if (gesturehandler != null) {
            ShapeTracker shapeTracker = (ShapeTracker) gesturehandler;
            if (shapeTracker.locked) {
                shapeTracker.locked = false;
            }
        }
    }

    final LayoutPopup popup;
    private final SlideLayoutAction action;

    LayoutItemClickListener(LayoutPopup layoutPopup, SlideLayoutAction slidelayoutaction)
    {
        popup = layoutPopup;
        action = slidelayoutaction;
    }
}
