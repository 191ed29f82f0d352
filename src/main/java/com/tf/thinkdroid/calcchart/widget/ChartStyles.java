/*
 * Supplies the chart type codes and grid icons used by the chart type and chart style popups.
 * getChartTypeItems lists one icon per code and uses the code itself as the item value, so
 * ChartTypeChooser's intent carries the code under "chart_type_chooser". createChartStyleMap
 * builds one popup content per code, each holding a ChartStyleChooser of numbered styles, and
 * returns the content ids keyed by code. isChartType, getChartTypeId and getChartIconRes answer
 * lookups for a single code against the same set of codes. A code added to chartTypeCodes
 * therefore also needs a case in both switches below.
 */
package com.tf.thinkdroid.calcchart.widget;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.grid.GridItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 차트 타입별 스타일 아이템을 구성한다.
 */
public final class ChartStyles {
    /** 차트타입에 대한 코드값 */
    private final static byte[] chartTypeCodes = {
        0,// clustered column
        1,// stacked column
        13,// line
        7,// clustered bar
        8,// stacked bar
        26,// scatter
        20,// pie
        23,// exploded pie
        37,// doughnut
        31,// area
        32,// stacked area
        39// radar
    };

    /**
     * 차트 타입 아이템씨트와 연결된 차트타입 GridItem 리스트를 반환한다.
     * @return 차트 타입 GridItem 리스트 
     */
    public static ArrayList getChartTypeItems() {
        // A new list is built on every call, so a caller can change it without affecting later
        // calls.
        ArrayList items = new ArrayList();
        // Each item pairs a type's first style icon with the code at the same index, so these
        // twelve lines must follow chartTypeCodes order. For example, index 2 gives code 13 with
        // the line icon. Reordering the array without these lines would attach codes to the wrong
        // pictures.
        items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_01, chartTypeCodes[0]));
        items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_01, chartTypeCodes[1]));
        items.add(new GridItem(R.drawable.sp_chart_03_line_01, chartTypeCodes[2]));
        items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_01, chartTypeCodes[3]));
        items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_01, chartTypeCodes[4]));
        items.add(new GridItem(R.drawable.sp_chart_06_scatter_01, chartTypeCodes[5]));
        items.add(new GridItem(R.drawable.sp_chart_07_pie_01, chartTypeCodes[6]));
        items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_01, chartTypeCodes[7]));
        items.add(new GridItem(R.drawable.sp_chart_09_doughnut_01, chartTypeCodes[8]));
        items.add(new GridItem(R.drawable.sp_chart_10_area_01, chartTypeCodes[9]));
        items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_01, chartTypeCodes[10]));
        items.add(new GridItem(R.drawable.sp_chart_12_radar_01, chartTypeCodes[11]));
        
        // The list always holds twelve items, one per entry of chartTypeCodes, in that order.
        return items;
    }
    
    /**
     * 차트스타일 아이템씨트와 연결된 차트스타일 map을 생성한다.
     * @param context 스타일선택UI의 컨택스트식별자
     * @param spm 스타일선택UI의 부모가될중첩pop-up관리자
     * @return key값이 차트형식코드인 차트스타일 맵 
     */
    public static Map createChartStyleMap(Context context, SPopupManager spm) {
        // The map is a raw HashMap whose keys are the byte codes autoboxed to Byte. A lookup must
        // pass a Byte, such as Byte.valueOf((byte) 13), because an Integer 13 is not equal to Byte
        // 13 and finds nothing. The values are whatever DepthContent.getId returns.
        Map temp = new HashMap();
        // The loop runs once per code, so each call to this method calls spm.createContent twelve
        // times.
        for(int j = 0; j < chartTypeCodes.length; j++) {
            // A fresh list is made for each type so that no style items carry over from one type's
            // grid into the next.
            ArrayList items = new ArrayList();
            
            // The switch branches on the code's value, not on j, so the case order here (26 before
            // 7, for example) does not need to match the array order.
            switch(chartTypeCodes[j]) {
                case 0:
                    // Style values count up from 1 within each type. ChartStyleChooser casts the
                    // selected value to byte and sends it as "chart_style_chooser" along with its
                    // type. For example, tapping the third clustered-column icon yields style 3
                    // with type 0.
                    items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_01, 1));
                    items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_02, 2));
                    items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_03, 3));
                    items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_04, 4));
                    items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_05, 5));
                    items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_06, 6));
                    items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_07, 7));
                    items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_08, 8));
                    items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_09, 9));
                    items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_10, 10));
                    items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_11, 11));
                    items.add(new GridItem(R.drawable.sp_chart_01_clustered_column_12, 12));
                    break;
                    
                // Stacked column uses the same twelve-style layout as clustered column; only the
                // drawables differ.
                case 1:
                    items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_01, 1));
                    items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_02, 2));
                    items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_03, 3));
                    items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_04, 4));
                    items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_05, 5));
                    items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_06, 6));
                    items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_07, 7));
                    items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_08, 8));
                    items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_09, 9));
                    items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_10, 10));
                    items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_11, 11));
                    items.add(new GridItem(R.drawable.sp_chart_02_stacked_column_12, 12));
                    break;
                    
                // Line, scatter and radar get only three styles each, while the other nine types
                // get twelve, so their grids fill a single row of three.
                case 13:
                    items.add(new GridItem(R.drawable.sp_chart_03_line_01, 1));
                    items.add(new GridItem(R.drawable.sp_chart_03_line_02, 2));
                    items.add(new GridItem(R.drawable.sp_chart_03_line_03, 3));
                    break;
                    
                case 26:
                    items.add(new GridItem(R.drawable.sp_chart_06_scatter_01, 1));
                    items.add(new GridItem(R.drawable.sp_chart_06_scatter_02, 2));
                    items.add(new GridItem(R.drawable.sp_chart_06_scatter_03, 3));
                    break;
                    
                case 7:
                    items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_01, 1));
                    items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_02, 2));
                    items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_03, 3));
                    items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_04, 4));
                    items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_05, 5));
                    items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_06, 6));
                    items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_07, 7));
                    items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_08, 8));
                    items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_09, 9));
                    items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_10, 10));
                    items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_11, 11));
                    items.add(new GridItem(R.drawable.sp_chart_04_clustered_bar_12, 12));
                    break;
                    
                case 8:
                    items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_01, 1));
                    items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_02, 2));
                    items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_03, 3));
                    items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_04, 4));
                    items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_05, 5));
                    items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_06, 6));
                    items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_07, 7));
                    items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_08, 8));
                    items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_09, 9));
                    items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_10, 10));
                    items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_11, 11));
                    items.add(new GridItem(R.drawable.sp_chart_05_stacked_bar_12, 12));
                    break;
                    
                case 20:
                    items.add(new GridItem(R.drawable.sp_chart_07_pie_01, 1));
                    items.add(new GridItem(R.drawable.sp_chart_07_pie_02, 2));
                    items.add(new GridItem(R.drawable.sp_chart_07_pie_03, 3));
                    items.add(new GridItem(R.drawable.sp_chart_07_pie_04, 4));
                    items.add(new GridItem(R.drawable.sp_chart_07_pie_05, 5));
                    items.add(new GridItem(R.drawable.sp_chart_07_pie_06, 6));
                    items.add(new GridItem(R.drawable.sp_chart_07_pie_07, 7));
                    items.add(new GridItem(R.drawable.sp_chart_07_pie_08, 8));
                    items.add(new GridItem(R.drawable.sp_chart_07_pie_09, 9));
                    items.add(new GridItem(R.drawable.sp_chart_07_pie_10, 10));
                    items.add(new GridItem(R.drawable.sp_chart_07_pie_11, 11));
                    items.add(new GridItem(R.drawable.sp_chart_07_pie_12, 12));
                    break;
                    
                case 23:
                    items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_01, 1));
                    items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_02, 2));
                    items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_03, 3));
                    items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_04, 4));
                    items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_05, 5));
                    items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_06, 6));
                    items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_07, 7));
                    items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_08, 8));
                    items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_09, 9));
                    items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_10, 10));
                    items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_11, 11));
                    items.add(new GridItem(R.drawable.sp_chart_08_exploded_pie_12, 12));
                    break;
                    
                case 37:
                    items.add(new GridItem(R.drawable.sp_chart_09_doughnut_01, 1));
                    items.add(new GridItem(R.drawable.sp_chart_09_doughnut_02, 2));
                    items.add(new GridItem(R.drawable.sp_chart_09_doughnut_03, 3));
                    items.add(new GridItem(R.drawable.sp_chart_09_doughnut_04, 4));
                    items.add(new GridItem(R.drawable.sp_chart_09_doughnut_05, 5));
                    items.add(new GridItem(R.drawable.sp_chart_09_doughnut_06, 6));
                    items.add(new GridItem(R.drawable.sp_chart_09_doughnut_07, 7));
                    items.add(new GridItem(R.drawable.sp_chart_09_doughnut_08, 8));
                    items.add(new GridItem(R.drawable.sp_chart_09_doughnut_09, 9));
                    items.add(new GridItem(R.drawable.sp_chart_09_doughnut_10, 10));
                    items.add(new GridItem(R.drawable.sp_chart_09_doughnut_11, 11));
                    items.add(new GridItem(R.drawable.sp_chart_09_doughnut_12, 12));
                    break;
                    
                case 31:
                    items.add(new GridItem(R.drawable.sp_chart_10_area_01, 1));
                    items.add(new GridItem(R.drawable.sp_chart_10_area_02, 2));
                    items.add(new GridItem(R.drawable.sp_chart_10_area_03, 3));
                    items.add(new GridItem(R.drawable.sp_chart_10_area_04, 4));
                    items.add(new GridItem(R.drawable.sp_chart_10_area_05, 5));
                    items.add(new GridItem(R.drawable.sp_chart_10_area_06, 6));
                    items.add(new GridItem(R.drawable.sp_chart_10_area_07, 7));
                    items.add(new GridItem(R.drawable.sp_chart_10_area_08, 8));
                    items.add(new GridItem(R.drawable.sp_chart_10_area_09, 9));
                    items.add(new GridItem(R.drawable.sp_chart_10_area_10, 10));
                    items.add(new GridItem(R.drawable.sp_chart_10_area_11, 11));
                    items.add(new GridItem(R.drawable.sp_chart_10_area_12, 12));
                    break;
                    
                case 32:
                    items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_01, 1));
                    items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_02, 2));
                    items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_03, 3));
                    items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_04, 4));
                    items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_05, 5));
                    items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_06, 6));
                    items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_07, 7));
                    items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_08, 8));
                    items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_09, 9));
                    items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_10, 10));
                    items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_11, 11));
                    items.add(new GridItem(R.drawable.sp_chart_11_stacked_area_12, 12));
                    break;
                    
                // Radar is the last code in the array, so its content is the last one created by
                // the loop.
                case 39:
                    items.add(new GridItem(R.drawable.sp_chart_12_radar_01, 1));
                    items.add(new GridItem(R.drawable.sp_chart_12_radar_02, 2));
                    items.add(new GridItem(R.drawable.sp_chart_12_radar_03, 3));
                    break;
                    
                // This branch is not reached with the current array, because each of its twelve
                // codes has a case above. A code added to chartTypeCodes without a case would
                // still get a content, but its style grid would be empty.
                default:
                    break;
            }
            
            // Each type gets its own content from spm, and that content's id becomes this code's
            // value in the map below.
            DepthContent item = spm.createContent();
            item.addRow2();
            // The chooser keeps chartTypeCodes[j], so the intent it builds on selection reports
            // the chosen style and the type it belongs to together.
            item.addItem("chart style item", new ChartStyleChooser(context, items, 3, R.id.act_chart_style, chartTypeCodes[j]));
            // Codes in chartTypeCodes are distinct, so no put overwrites an earlier entry and the
            // map ends with twelve keys.
            temp.put(chartTypeCodes[j], item.getId());
        }
        return temp;
    }
    
 
    /**
     * 인자로전달된 값이 chart type인지 아닌지 판별하여 반환한다.
     */
    public static boolean isChartType(byte chartType) {
        
        // The flag starts false, so any code not in chartTypeCodes, such as 2 or a negative byte,
        // returns false.
        boolean isChartType = false;
        
        // This is a linear scan over the twelve codes, comparing byte to byte.
        for(byte type : chartTypeCodes) {
            if (type == chartType) {
                isChartType = true;
                // The scan stops at the first match; since the codes are distinct, no later entry
                // could match.
                break;
            }
        }
        
        return isChartType;
    }
        
    /**
     * The type chooser's value for the chart type (its code), or null when the code is not one of
     * its types.
     */
    public static Integer getChartTypeId(byte chartType) {
        // The returned value equals the code because getChartTypeItems uses each code as its item
        // value. For example, 26 gives Integer 26 and 2 gives null. The result is an Integer,
        // whereas createChartStyleMap keys its map with Byte.
        return isChartType(chartType) ? Integer.valueOf(chartType) : null;
    }

    /**
     * 차트 타입에 해당하는 아이콘 리소스 id를 반환한다.
     * 
     * @param chartType 차트타입 코드값
     * @return 리소스id
     */
    public static Integer getChartIconRes(byte chartType) {
        
        // resId starts null and the switch has no default, so a code outside the list returns
        // null. A caller that unboxes the result into an int would throw NullPointerException for
        // such a code.
        Integer resId = null;
        
        // The cases cover the same twelve codes as chartTypeCodes. Each returns the same
        // first-style drawable that getChartTypeItems shows for that type; for example, 37 maps to
        // the doughnut icon.
        switch(chartType) {
            case 0:
                resId = R.drawable.sp_chart_01_clustered_column_01;
                break;
                
            case 1:
                resId = R.drawable.sp_chart_02_stacked_column_01;
                break;
                
            case 13:
                resId = R.drawable.sp_chart_03_line_01;
                break;
                
            case 26:
                resId = R.drawable.sp_chart_06_scatter_01;
                break;
                
            case 7:
                resId = R.drawable.sp_chart_04_clustered_bar_01;
                break;
                
            case 8:
                resId = R.drawable.sp_chart_05_stacked_bar_01;
                break;
                
            case 20:
                resId = R.drawable.sp_chart_07_pie_01;
                break;
                
            case 23:
                resId = R.drawable.sp_chart_08_exploded_pie_01;
                break;
                
            case 37:
                resId = R.drawable.sp_chart_09_doughnut_01;
                break;
                
            case 31:
                resId = R.drawable.sp_chart_10_area_01;
                break;
                
            case 32:
                resId = R.drawable.sp_chart_11_stacked_area_01;
                break;
                
            case 39:
                resId = R.drawable.sp_chart_12_radar_01;
                break;
        }
        
        // A null result here happens exactly when isChartType returns false for the same code.
        return resId;
    }
}
