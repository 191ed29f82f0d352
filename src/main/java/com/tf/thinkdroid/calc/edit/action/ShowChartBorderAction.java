/*
 * Turns the selected chart's outer border on or off from the checked state of its menu item. It
 * edits the line format of the chart area's frame between beforeChartAction and afterChartAction.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvchart.doc.ChartFrame;
import com.tf.cvchart.doc.ChartModel;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calcchart.util.ChartUtils;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 차트 테두리 표시를 설정할 때 사용된다.
 */
public final class ShowChartBorderAction extends ChartAction {
    
    public ShowChartBorderAction(TFActivity app, int id) {
        // Registers under the show-border resource id whatever id is given.
        super(app, R.id.act_chart_option_menu_show_border);
    }
    
    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity app = getEditorActivity();
        IShape shape = app.getSelectedShape();
        if(shape != null && shape instanceof CVHostControlShape) {
            HostControlContent hostContent = ((CVHostControlShape) shape).getContent();
            if(hostContent != null && hostContent instanceof ChartModel) {
                ChartModel model = (ChartModel) hostContent;
                // beforeChartAction runs ahead of both branches, so afterChartAction is reached
                // even when the on branch changes nothing.
                beforeChartAction(model, null);
                boolean bControl = app.getEditorState().isChecked(getActionID());
                // The frame may be null, and both branches create it on demand before writing to
                // its line format.
                ChartFrame line = model.chartArea.frame;
                
                // On
                if(bControl) {
                    // Turning on only acts when the reported border line style is 5, the pattern
                    // value the off branch writes; any other style is left unchanged. In that case
                    // auto format, pattern 0 and weight 0 replace the line settings.
                    if(ChartUtils.getBorderLineStyle(model) == 5) {
                        if(line == null) {
                            model.chartArea.frame = new ChartFrame(model);
                            line = model.chartArea.frame;
                        }
                        
                        line.lineFormat.auto = true;
                        line.lineFormat.pattern = 0;
                        line.lineFormat.weight = 0;
                    }
                    
                // Off
                } else {
                    if(line == null) {
                        model.chartArea.frame = new ChartFrame(model);
                        line = model.chartArea.frame;
                    }
                    
                    // Turning off clears auto and sets pattern 5, leaving the weight and other
                    // settings as they were.
                    line.lineFormat.auto = false;
                    line.lineFormat.pattern = 5;
                }
                
                afterChartAction(model);
            }
        }
    }
}
