package com.tf.thinkdroid.calcchart.widget;

import android.content.Context;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.item.GridItemPopup;
import com.tf.thinkdroid.spopup.v2.item.grid.GridItem;

import java.util.ArrayList;

/**
 * Chart style popup item class
 */
public final class ChartStyleChooser extends GridItemPopup {
    private byte chartType;
    
    @Override
    protected final Intent makeIntent(int position) {
        Intent intent = new Intent();
        // The grid value is narrowed to byte. Style values run from 1 to 12, so they fit without
        // change.
        intent.putExtra("chart_style_chooser", (byte)((GridItem) mGridArray.get(position)).value);
        // The chart type is sent with the style so the receiver knows which type the style number
        // refers to.
        intent.putExtra("chart_type_chooser", chartType);
        return intent;
    }
    
    /**
     * @param context 어플리케이션의 컨텍스트 정보.
     * @param gridItem 그리드아이템의 형식 정보.
     * @param numCol 그리드아이템의 한 줄을 이루는 아이템의 개수.
     * @param itemSheetId res에 등록된 아이템시트의 아이디.
     * @param chartType 차트타입 정보.
     */
    public ChartStyleChooser(Context context, ArrayList gridItem, int numCol, int itemSheetId, byte chartType) {
        super(context, gridItem, 3, R.id.act_chart_style);
        this.chartType = chartType;
    }
}
