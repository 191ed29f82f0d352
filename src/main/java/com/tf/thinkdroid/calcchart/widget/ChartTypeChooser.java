package com.tf.thinkdroid.calcchart.widget;

import android.content.Context;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.item.GridItemPopup;
import com.tf.thinkdroid.spopup.v2.item.grid.GridItem;

import java.util.ArrayList;

/**
 * Chart type popup item class
 *  
 */
public final class ChartTypeChooser  extends GridItemPopup {

    @Override
    protected final Intent makeIntent(int position) {
        Intent intent = new Intent();
        // The value is one of the chart type codes, all of which are below 40, so casting it to
        // byte keeps the number unchanged.
        intent.putExtra("chart_type_chooser", (byte)((GridItem) mGridArray.get(position)).value);
        return intent;                
    }

	public ChartTypeChooser(Context context, ArrayList gridItem, int numCol, boolean isFitScreen, int itemSheetId) {
        super(context, gridItem, 3, true, R.id.act_chart_type);
    }
    
    /**
     * @param context 어플리케이션의 컨텍스트 정보.
     * @param gridItem 그리드아이템의 형식 정보.
     * @param numCol 그리드아이템의 한 줄을 이루는 아이템의 개수.
     * @param itemSheetId res에 등록된 아이템시트의 아이디.
     */
    public ChartTypeChooser(Context context, ArrayList gridItem, int numCol, int itemSheetId) {
        // This constructor passes the given item sheet id to the parent, unlike the constructor
        // above, which fixes it to act_chart_type.
        super(context, gridItem, 3, itemSheetId);
    }
}
