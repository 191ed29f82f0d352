/*
 * Opens the chart type screen for the selected chart by handing the extras, this action and the
 * chart model to ChartActivityLauncher; unlike the style screen, no sheet is passed.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvchart.doc.ChartModel;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calcchart.ChartActivityLauncher;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ChartTypeAction extends ChartAction {
    
    public ChartTypeAction(TFActivity app, int id) {
        // Registers under R.id.act_chart_type regardless of the id argument.
        super(app, R.id.act_chart_type);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        IShape shape = getEditorActivity().getSelectedShape();
        // Does nothing without a selected host-control shape; its content is cast to ChartModel
        // unchecked.
        if(shape != null && shape instanceof CVHostControlShape) {
            HostControlContent hostContent = ((CVHostControlShape) shape).getContent();
            ChartActivityLauncher.showChartType(extras, this, (ChartModel) hostContent);
        }
    }
}
