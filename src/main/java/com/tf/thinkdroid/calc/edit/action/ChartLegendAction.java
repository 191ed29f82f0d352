/*
 * Shows, moves or removes the legend of the selected chart from a set of legend menu items. When
 * the item is checked, the action id is mapped to a position byte. The model is then edited
 * between beforeChartAction and afterChartAction. The first chart group of axis group 0 gets a new
 * legend, a repositioned one, or none. When unchecked, the model is left as it is and only the
 * chart option menu is refreshed from it.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.Legend;
import com.tf.cvchart.doc.util.ChartFormatUtils;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calcchart.util.ChartUtils;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * '범례' 설정 기능
 */
public final class ChartLegendAction extends ChartAction {
    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity app = getEditorActivity();
        // The id picks the position; the checked state picks on or off.
        int actionID = getActionID();
        
        // On
        if(app.getEditorState().isChecked(getActionID())) {
            // -1 stays when the id matches none of the five legend items, and in that case the
            // legend is removed below.
            byte position = -1;
            IShape shape = app.getSelectedShape();
            if(shape != null && shape instanceof CVHostControlShape) {
                HostControlContent hostContent = ((CVHostControlShape) shape).getContent();
                if(hostContent != null && hostContent instanceof ChartModel) {
                    ChartModel model = (ChartModel) hostContent;
                    
                    // 아래
                    if(actionID == R.id.act_chart_option_menu_legend_bottom) {
                        // Positions are bottom 0, corner 1, top 2, right 3 and left 4. For
                        // example, the top item gives 2, which is either written to an existing
                        // legend's layout or passed to createLegend.
                        position = 0;
                       
                    // 경계
                    } else if(actionID == R.id.act_chart_option_menu_legend_corner) {
                        position = 1;
                        
                    // 위
                    } else if(actionID == R.id.act_chart_option_menu_legend_top) {
                        position = 2;
                        
                    // 오른쪽
                    } else if(actionID == R.id.act_chart_option_menu_legend_right) {
                        position = 3;
                        
                    // 왼쪽
                    } else if(actionID == R.id.act_chart_option_menu_legend_left) {
                        position = 4;
                    }
                    
                    // 데이터 갱신
                    beforeChartAction(model, null);
                    // Only the first chart group of axis group 0 is read or changed here.
                    ChartGroup chartLegend = (ChartUtils.getAxisGroup(model, 0)).getChartGroup(0);
                    if(position == -1) {
                        chartLegend.legend = null;
                    } else {
                        Legend legend = chartLegend.legend;
                        // A missing legend is created at the position. An existing one keeps its
                        // other settings and only has its layout position overwritten.
                        if(legend == null) {
                            chartLegend.legend = ChartFormatUtils.createLegend(model, position);
                        } else {
                            legend.layout.position = position;
                        }
                    }
                    afterChartAction(model);
                }
            }
            
        // Off
        } else {
            IShape shape = app.getSelectedShape();
            if(shape != null && shape instanceof CVHostControlShape) {
                HostControlContent hostContent = ((CVHostControlShape) shape).getContent();
                if(hostContent != null && hostContent instanceof ChartModel) {
                    ChartModel model = (ChartModel) hostContent;
                    // Unchecking changes nothing in the model; the chart option menu is refreshed
                    // from the current model instead.
                    app.getEditorState().chartOptionMenu.refresh(model);
                }
            }
        }
    }
    
    public ChartLegendAction(TFActivity app, int id) {
        super(app, id);
    }
}
