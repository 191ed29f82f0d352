/*
 * Handles clicks in the table style list by turning the clicked TableStyleItem into a style change
 * on the selected table. The new id and style become the new value, and the selected table's
 * current style id becomes the old value, both packed into ActionExtras. The choice is recorded on
 * the chooser and its adapter refreshed, then the options menu is closed and the ShowAction
 * registered under the chooser's actionId runs.
 */
package com.fendavio.office.dislikeshow.widget;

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
 * Runs the table style action for the clicked style.
 */
final class TableStyleClickListener implements AdapterView.OnItemClickListener {

    final TableStyleChooser chooser;
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShowActivity activity = (ShowActivity) chooser.getContext();
        Action action = null;
        ArrayList oldY;
        ArrayList newY;
        IShape target = null;
        // Clicks on any other kind of view do nothing.
        if (view instanceof TableStyleItem) {
            TableStyleItem styleItem = (TableStyleItem) view;
            TableStyleIDList styleID = styleItem.styleId;
            DefaultTableStyle tableStyle = null;
            newY = new ArrayList();
            tableStyle = styleItem.tableStyle;
            // newY holds the id at index 0 and the style at index 1.
            newY.add(styleID);
            newY.add(tableStyle);
            oldY = new ArrayList();
            ShapeList list = activity.getDrawingSource();
            if (list.getShapeCount() > 0) {
                target = list.getShape(0);
            }
            if (target != null) {
                // The old id is rebuilt from the style id index in the table properties of the
                // first selected shape, which is cast to ShowTableShape; with no selection, oldY
                // stays empty.
                oldY.add(TableStyleIDList.getTableStyleIDList(((ShowTableShape) target).getTableProperties().getTableStyleId().getTableStyleIDIndex()));
            }
            chooser.selectedStyle = styleID;
            // Refreshing makes the list rebuild its rows, so they are drawn against the new
            // selectedStyle.
            chooser.adapter.notifyDataSetChanged();
            
            ActionExtras extras = new ActionExtras();
            Action.setExtraResultCode(extras, -1);
            Action.setExtraOldValue(extras, oldY);
            Action.setExtraNewValue(extras, newY);
            // The action bar's menu (its popup menu, getPopupMenu) is closed before the style
            // action executes.
            activity.closeOptionsMenu();
            action = activity.getAction(chooser.actionId);
            ((ShowAction) action).action(extras);
        }
    }

    TableStyleClickListener(TableStyleChooser tablestylechooser) {
        chooser = tablestylechooser;
    }
}
