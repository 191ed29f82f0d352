/*
 * Adapts the panel's shared row list to its ListView. It hands back each row's own view and
 * applies the selected or default background according to the owning panel's selection state. Rows
 * keep and reuse their own views, so convertView is never used. In empty-hint mode, each row is
 * laid out again on every call.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tf.thinkdroid.spopup.v2.item.list.ListItemContainer;
import com.tf.thinkdroid.spopup.v2.item.support.SupportItemContract;

import java.util.ArrayList;

final class ListItemAdapter extends BaseAdapter {

    private ArrayList items;

    /**
     * There are three paths. In empty-hint mode the row is rebuilt, and it is highlighted only in
     * multi-selection mode (selectedIndex -2). A row not yet laid out is built, and it is
     * highlighted only when the panel keeps its selection. A row already built is reused and is
     * always highlighted by selectedIndex. For example, with selectedIndex 2, position 2 on a
     * built row gets the selected background and every other position the default one.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        SupportItemContract item = (SupportItemContract) items.get(position);

        if (owner.showEmptyHint) {

            // Dropping the old layout first makes layout() build a fresh view for this row.
            item.releaseLayout();
            item.layout();

            if (owner.selectedIndex == -2) {
                if (owner.isPositionSelected(position)) {
                    ((ListItemContainer) item.getView()).setSeletedBackground();
                    item.setSelected(true);
                } else {
                    ((ListItemContainer) item.getView()).setDefaultBackground();
                    item.setSelected(false);
                }
            }

            return item.getView();
        } else {
            if (item.getView() == null) {

                item.layout();

                if (owner.keepSelection) {
                    if (position == owner.selectedIndex) {
                        ((ListItemContainer) item.getView()).setSeletedBackground();
                        item.setSelected(true);
                    } else {
                        ((ListItemContainer) item.getView()).setDefaultBackground();
                        item.setSelected(false);
                    }
                }

                return item.getView();
            } else {
                
                if (position == owner.selectedIndex) {
                    ((ListItemContainer) item.getView()).setSeletedBackground();
                    item.setSelected(true);
                } else {
                    ((ListItemContainer) item.getView()).setDefaultBackground();
                    item.setSelected(false);
                }

                return item.getView();
            }
        }
    }
    /**
     * The panel whose showEmptyHint, keepSelection, selectedIndex and selected positions decide
     * how getView highlights rows.
     */
    final ListItemPanel owner;

    public ListItemAdapter(ListItemPanel owner, ArrayList items) {
        this.items = null;
        this.owner = owner;
        this.items = items;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are the positions themselves, so a row's id shifts when rows before it are removed.
     */
    public final long getItemId(int position) {
        long itemId = position;
        return itemId;
    }
}
