/*
 * Toggles one kind of data label on the selected chart: series name, category name, value or
 * percentage, depending on which menu item fired. Each label is set to the item's checked state
 * through ChartFormatUtils. Every path that calls beforeChartAction reaches afterChartAction
 * exactly once.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.util.ChartFormatUtils;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calcchart.util.ChartUtils;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 데이터 라벨 표시 기능을 설정할 때 사용된다.
 */
public final class ShowDataLabelAction extends ChartAction {
    public ShowDataLabelAction(TFActivity app, int id) {
        super(app, id);
    }
    
    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity app = getEditorActivity();
        IShape shape = app.getSelectedShape();
        if (shape != null && shape instanceof CVHostControlShape) {
            HostControlContent hostContent = ((CVHostControlShape) shape).getContent();
            if (hostContent != null && hostContent instanceof ChartModel) {
                ChartModel model = (ChartModel) hostContent;
                // beforeChartAction has already run here, so the early return below first
                // calls the matching afterChartAction.
                beforeChartAction(model, null);

                // The id picks which label kind changes, and the checked state of that same id
                // gives its new value, so one action class serves all four items.
                int actionID = getActionID();
                boolean bOn = app.getEditorState().isChecked(actionID);
                
                // 계열명 표시
                if(actionID == R.id.act_chart_option_menu_show_series_name) {
                    ChartFormatUtils.setShowSeriesName(model, bOn);
                }
                
                // X값 표시
                else if(actionID == R.id.act_chart_option_menu_show_x_value) {
                    // The X value item maps to the category name setting.
                    ChartFormatUtils.setShowCategoryName(model, bOn);
                    
                // Y값 표시
                } else if(actionID == R.id.act_chart_option_menu_show_y_value) {
                    // The Y value item maps to the value setting.
                    ChartFormatUtils.setShowValue(model, bOn);
                    
                // 백분율 표시
                } else if(actionID == R.id.act_chart_option_menu_show_percentage && ChartUtils.supportsPercentage(model)) {
                    // The percentage item only applies when ChartUtils.supportsPercentage accepts
                    // the model; otherwise it falls to the else branch and nothing changes.
                    ChartFormatUtils.setShowPercentage(model, bOn);
                } else {
                    // An unknown id, or percentage on an unsupported chart, calls
                    // afterChartAction and exits.
                    afterChartAction(model);
                    return;
                }
                
                // Reached after any of the four setters has run.
                afterChartAction(model);
            }
        }
    }
}
