/*
 * Popup grid item that offers 39 named table styles for the table at the caret. The constructor
 * derives all item, padding and highlight sizes from the display density and builds the highlight
 * and background paints once. When setAdapter runs with a grid present, reset first reads the
 * current table's format from WriteInterface: it records the selected style name and empties the
 * mImgs cache whenever the table look value changes. A TableStyleGridViewAdapter is then built
 * over the style names, and taps go to a StyleItemClickListener given this object.
 */
package com.tf.thinkdroid.write.ni.view;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.item.GridItem;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.TableFormatStatus;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.ArrayList;

public class TableStyleGridView extends GridItem {
    private static final boolean DEBUG = false;

    private static final String TAG = "TableStyleGridView";

    /**
     * Null when the caret is not in a table, that is, when the reported id is -1.
     */
    String mSelectedTableStyleName = null;

    AbstractWriteActivity mActivity;
    WriteInterface mNi;
    private final static int SELECTED_COLOR = 0xFFBBF1FF;

    // cleared when the table look changes
    final SparseArray mImgs; 
    private final TableFormatStatus mTblInfo;
    final float PIXEL;
    private final int DEFAULT_ITEM_WIDTH;
    private final int DEFAULT_ITEM_HEIGHT;
    final float mRadius;

    final int mItemWidth;
    final int mItemHeight;
    final int IMAGEVIEW_LEFT_RIGHT;
    final int IMAGEVIEW_TOP_BOTTOM;
    final int IMAGEVIEW_WIDTH;
    final int IMAGEVIEW_HEIGHT;
    final RectF mHighlightArea;
    final ArrayList mStyleNameList;
    final Paint mHighlightFillPaint;
    final Paint mHighlightStrokePaint;
    final RectF mBgArea;
    final Paint mBgPaint;    

    private int mTblLook;

    public TableStyleGridView(AbstractWriteActivity activity, WriteInterface ni, ArrayList StyleList, int colDesc, int autoRow) {
        super(activity, StyleList, colDesc, autoRow);

        mActivity = activity;
        mNi = ni;

        mImgs = new SparseArray();
        mTblInfo = new TableFormatStatus();

        // Density is the number of pixels per dp. For example, at density 2 on a small screen, an
        // item is 138×102 px, the padding is 14 px and the image view is 166×130 px.
        PIXEL = activity.getResources().getDisplayMetrics().density;
        boolean isLargeScreen = DisplayUtils2.isLargeScreen(activity);
        DEFAULT_ITEM_WIDTH = isLargeScreen ? 80 : 69;
        DEFAULT_ITEM_HEIGHT = isLargeScreen ? 80 : 51;

        mRadius = 6F * PIXEL;
        mItemWidth = (int) (DEFAULT_ITEM_WIDTH * PIXEL);
        mItemHeight = (int) (DEFAULT_ITEM_HEIGHT * PIXEL);
        IMAGEVIEW_LEFT_RIGHT = (int) (7F * PIXEL);
        IMAGEVIEW_TOP_BOTTOM = (int) (7F * PIXEL);
        IMAGEVIEW_WIDTH = mItemWidth + IMAGEVIEW_LEFT_RIGHT * 2;
        IMAGEVIEW_HEIGHT = mItemHeight + IMAGEVIEW_TOP_BOTTOM * 2;

        // The left and top edges sit half the padding in, using int division (14 / 2 = 7 px at
        // density 2), and the right and bottom edges sit 2 dp in from the image view edge, which
        // gives 7, 7, 162, 126 at density 2.
        mHighlightArea = new RectF(IMAGEVIEW_LEFT_RIGHT/2, IMAGEVIEW_TOP_BOTTOM /2, IMAGEVIEW_WIDTH -2 * PIXEL, IMAGEVIEW_HEIGHT - 2
        * PIXEL);

        mStyleNameList = getsStyleNameList();

        Paint mHighlightFillPaint = new Paint();
        mHighlightFillPaint.setStyle(Paint.Style.FILL);
        mHighlightFillPaint.setColor(SELECTED_COLOR);
        // The fill is drawn at about half opacity, and the stroke set up below is nearly opaque.
        mHighlightFillPaint.setAlpha(0x7f);
        new LinearGradient(0, 0, IMAGEVIEW_WIDTH, IMAGEVIEW_WIDTH, 0xFFF08227, 0xFF008227,
                Shader.TileMode.CLAMP);
        this.mHighlightFillPaint = mHighlightFillPaint;

        Paint mHighlightStrokePaint = new Paint();
        mHighlightStrokePaint.setStyle(Paint.Style.STROKE);
        mHighlightStrokePaint.setColor(SELECTED_COLOR);
        mHighlightStrokePaint.setAlpha(0xe5);
        this.mHighlightStrokePaint = mHighlightStrokePaint;

        // This is a separate copy of the highlight rectangle, so changing one does not move the
        // other.
        mBgArea = new RectF(mHighlightArea);
        Paint mBgPaint = new Paint();
        mBgPaint.setColor(Color.WHITE);//0xFFFFFFFF
        this.mBgPaint = mBgPaint;
    }

    /**
     * Appends the five variants of a base name; for example, "Light Grid Accent" yields "Light
     * Grid Accent 1" through "Light Grid Accent 5".
     */
    private void addStyle(String priStyle, ArrayList list) {
        for (int i = 1; i <= 5; ++i) {
            list.add(priStyle + " " + i);
        }
    }

    @SuppressWarnings("unchecked")
    private ArrayList getsStyleNameList() {
        // The grid's positions follow this order: 4 fixed names, then each base name followed by
        // its Accent 1 to 5 variants, 39 entries in all.
        ArrayList names = new ArrayList();
        names.add("No Grid");
        names.add("Table Grid");
        names.add("Box Title");
        names.add("Light Shading");
        addStyle("Light Shading Accent", names);
        names.add("Light Grid");
        addStyle("Light Grid Accent", names);
        names.add("Light List");
        addStyle("Light List Accent", names);
        names.add("Medium Shading 1");
        addStyle("Medium Shading 1 Accent", names);
        names.add("Medium Grid 2");
        addStyle("Medium Grid 2 Accent", names);
        names.add("Medium Grid 3");
        addStyle("Medium Grid 3 Accent", names);
        return names;
    }

    /**
     * mTblInfo is filled in place. A cleared image cache is only triggered by a look value that
     * differs from the last one remembered, and mTblLook starts at 0.
     */
    public void reset() {
        mNi.getTableFormatStatus(mActivity.getDocId(), mTblInfo);
        if (mTblInfo.mId != -1) {
            if (mTblLook != mTblInfo.mTblLook) {//cell's style info is changed.
                mImgs.clear();
            }
            mTblLook = mTblInfo.mTblLook;
            mSelectedTableStyleName = mTblInfo.mTableStyle;
        } else {
            mSelectedTableStyleName = null;
        }
    }

    @Override
    protected void setAdapter() {
        // This does nothing without a grid view. reset must run before the adapter is built so
        // that the selected style name is current.
        if (mGridView != null) {
            reset();// set mSelectedTableStyleName
            mAdapter = new TableStyleGridViewAdapter(this, mActivity, mStyleNameList);
            mGridView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void setListener() {
        mGridView.setOnItemClickListener(new StyleItemClickListener(this));
    }
}
