/*
 * Applies the table style a user taps in the style grid. It reads the id and template from the
 * tapped TableStyleImageView and records the current style of the first drawing-source table as
 * the old value. It then marks the new id as selected in the gallery and refreshes its adapter.
 * Last, it closes the options menu and runs the gallery's action with the old and new values in
 * the extras.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import android.view.View;
import android.widget.AdapterView;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;

/**
 * The {@link AdapterView.OnItemClickListener} for resolving users selection from the available
 * table styles. 
 */
final class TableStyleClickListener implements AdapterView.OnItemClickListener {
    final TableStyleGalleryItem gallery;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View image, int position, long id) {
        ShowActivity activity = (ShowActivity) gallery.mContext;

        // Taps on any other kind of view are ignored.
        if (image instanceof TableStyleImageView) {
            TableStyleImageView view = (TableStyleImageView) image;
            TableStyleIDList styleID = view.styleId;
            DefaultTableStyle styleTemplate = view.styleTemplate;
            ArrayList newValue = new ArrayList();
            newValue.add(styleID);
            // The new value is a two-element list: the style id at index 0, the prepared template
            // at index 1.
            newValue.add(styleTemplate);

            ArrayList oldValue = new ArrayList();
            ShapeList shapes = activity.getDrawingSource();
            IShape shape = shapes.getShapeCount() > 0 ? shapes.getShape(0) : null;

            // The first shape is cast to a table without a type check; with no shapes the old
            // value stays an empty list.
            if (shape != null) {
                int styleIndex = ((ShowTableShape) shape).getTableProperties().getTableStyleId()
                        .getTableStyleIDIndex();
                // The stored index is turned back into a TableStyleIDList, so the old and new
                // values both start with one.
                TableStyleIDList styleIDList = TableStyleIDList.getTableStyleIDList(styleIndex);
                oldValue.add(styleIDList);
            }

            gallery.selectedStyleId = styleID;
            // The selection is updated and the grid views rebuilt before the action runs.
            gallery.adapter.notifyDataSetChanged();
            ActionExtras extras = new ActionExtras();
            Action.setExtraResultCode(extras, -1);
            Action.setExtraOldValue(extras, oldValue);
            Action.setExtraNewValue(extras, newValue);

            // The action bar's menu (its popup menu, getPopupMenu) is closed before the action
            // runs, so the action starts with the popup closed.
            activity.closeOptionsMenu();

            // The action is looked up by the gallery's actionId, and the cast expects it to be a
            // ShowAction.
            Action action = activity.getAction(gallery.actionId);
            ((ShowAction) action).action(extras);
        }
    }

    /**
     * Creates a table style gallery click listener.
     * 
     */
    TableStyleClickListener(TableStyleGalleryItem gallery) {
        this.gallery = gallery;
    }
}
