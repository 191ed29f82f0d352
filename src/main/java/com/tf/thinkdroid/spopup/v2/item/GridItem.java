/*
 * Keeps its cells in mGridArray and the marked cell as an index into that list, which choose,
 * setSelected and getSelected share. layout builds a new GridView with a GridAdapter over the
 * cells and a click listener that sends taps to choose; releaseLayout drops both. Subclasses can
 * replace the adapter, the listener, the cell size or the intent through the protected hooks.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;
import com.tf.thinkdroid.spopup.v2.item.grid.GridItemHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of pictures (styles, bullets, chart types) in a popup. Choosing a cell marks it, runs the
 * item's action with the cell's value as the intent extra "selectedGridItem", and tells the
 * listeners: ItemSelectionListener gets the cell's position, ValueChangeListener its value.
 */
public class GridItem extends ActionItem {

    /**
     * A copy of the entries list, so later changes to the caller's list do not reach the grid.
     */
    protected ArrayList<GridItemHandler> mGridArray;
    final Resources mRes;
    /**
     * The index into mGridArray of the marked cell, or -1 for none; releaseLayout leaves it alone,
     * so the mark survives a new layout.
     */
    protected int mSeletedItemNumber = -1;
    final boolean mNeedRecentSelected;
    private final int columns;
    protected GridView mGridView;
    protected BaseAdapter mAdapter;

    /**
     * Defaults needRecentSelected to false.
     */
    public GridItem(Context context, ArrayList entries, int columns, int actionId) {
        this(context, entries, columns, false, actionId);
    }

    /** @param entries the cells, or null for a grid whose subclass gives its own adapter */
    public GridItem(Context context, List entries, int columns, int actionId, boolean needRecentSelected) {
        this(context, entries, columns, needRecentSelected, actionId);
    }

    /** @param scrollable unused: the grid scrolls when its cells don't fit */
    public GridItem(Context context, ArrayList entries, int columns, boolean needRecentSelected, int actionId, boolean scrollable) {
        this(context, entries, columns, needRecentSelected, actionId);
    }

    /**
     * A null entries list gives an empty grid instead of failing.
     */
    public GridItem(Context context, List entries, int columns, boolean needRecentSelected, int actionId) {
        super(context, actionId);
        this.mRes = context.getResources();
        this.columns = columns;
        this.mNeedRecentSelected = needRecentSelected;
        this.mGridArray = entries == null ? new ArrayList<GridItemHandler>() : new ArrayList<GridItemHandler>(entries);
    }

    protected int getItemWidth() {
        // Columns of 4 or more use the smaller 4-item size: 5 columns get the 4-item size, 2
        // columns the 3-item size.
        return mRes.getDimensionPixelSize(columns >= 4 ? R.dimen.sp_grid_4items_item_size : R.dimen.sp_grid_3items_item_size);
    }

    protected int getItemHeight() {
        // Cells are square unless a subclass overrides this.
        return getItemWidth();
    }

    ImageView makeNewImageView() {
        ImageView image = new ImageView(mContext);
        image.setLayoutParams(new GridView.LayoutParams(getItemWidth(), getItemHeight()));
        // CENTER_INSIDE shrinks a larger picture to fit the cell and never enlarges a smaller one.
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return image;
    }

    @Override
    public View getView() {
        return mGridView;
    }

    @Override
    public void layout() {
        // A new GridView each time; the adapter and listener are attached after it exists, and
        // super.layout runs last.
        mGridView = new GridView(mContext);
        mGridView.setNumColumns(columns);
        mGridView.setStretchMode(GridView.STRETCH_SPACING);
        // the columns are as wide as their cells, the spacing takes the rest
        mGridView.setColumnWidth(getItemWidth());
        mGridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setAdapter();
        setListener();
        super.layout();
    }

    /** Gives the grid its cells; a subclass with cells of its own gives its adapter. */
    protected void setAdapter() {
        mAdapter = new GridAdapter(this, mGridArray);
        mGridView.setAdapter(mAdapter);
    }

    /** Has the grid choose the cell tapped. */
    protected void setListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
    }

    /** What the activity's action gets for the cell of the position chosen. */
    protected Intent makeIntent(int position) {
        Intent intent = new Intent();
        // position must be a valid index into mGridArray, or get throws IndexOutOfBoundsException.
        intent.putExtra("selectedGridItem", mGridArray.get(position).value);
        return intent;
    }

    @Override
    public void releaseLayout() {
        mGridView = null;
        mAdapter = null;
    }

    void choose(int position) {
        // The mark is set and the grid redrawn before the action runs, so the tapped cell shows as
        // chosen at once.
        mSeletedItemNumber = position;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        int value = mGridArray.get(position).value;
        // The action only runs when the context is an ActionFrameWorkActivity with a performer;
        // the listeners are told either way.
        if (mContext instanceof ActionFrameWorkActivity) {
            ActionPerformer performer = ((ActionFrameWorkActivity) mContext).getActionPerformer();
            if (performer != null) {
                Intent intent = makeIntent(position);
                performer.performActionWithExtras((ActionFrameWorkActivity) mContext, getActionId(), intent);
            }
        }
        if (mListeners != null) {
            // Iterates over a copy, so listeners may change the list. A listener that implements
            // both interfaces receives both calls, selection first: tapping position 2 with value
            // 7 gives onItemSelected(2, id) and then onValueChanged(7, id).
            for (ComponentListener listener : new ArrayList<ComponentListener>(mListeners)) {
                if (listener instanceof ItemSelectionListener) {
                    ((ItemSelectionListener) listener).onItemSelected(position, getId());
                }
                if (listener instanceof ValueChangeListener) {
                    ((ValueChangeListener) listener).onValueChanged(Integer.valueOf(value), getId());
                }
            }
        }
    }

    /** The value of the chosen cell, or null. */
    @Override
    public Object getSelected() {
        // Converts the index back to the cell's value, so callers see values, not positions.
        return mSeletedItemNumber < 0 ? null : Integer.valueOf(mGridArray.get(mSeletedItemNumber).value);
    }

    /** Marks the cell whose value is given; any other value clears the mark. */
    @Override
    public void setSelected(Object value) {
        mSeletedItemNumber = -1;
        // There is no break, so with duplicate values the last match wins: for values 3, 5, 3,
        // setSelected(3) marks index 2. A non-Integer such as the String "3" leaves -1.
        for (int i = 0; value instanceof Integer && i < mGridArray.size(); i++) {
            if (mGridArray.get(i).value == ((Integer) value).intValue()) {
                mSeletedItemNumber = i;
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Component state changes have no effect on the grid.
     */
    @Override
    public void onComponenetStateChanged(ComponentStates state, Object... params) {
    }
}
