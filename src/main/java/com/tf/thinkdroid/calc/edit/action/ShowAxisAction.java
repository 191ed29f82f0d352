/*
 * Shows or hides the axis line of the selected chart's horizontal or vertical axis to match the
 * checked state of its menu item. The swap flag from ChartUtils decides which axis index is
 * horizontal. The change runs between beforeChartAction and afterChartAction.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvchart.doc.Axis;
import com.tf.cvchart.doc.ChartModel;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calcchart.util.ChartUtils;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ShowAxisAction extends ChartAction {
    
    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity app = getEditorActivity();
        IShape shape = app.getSelectedShape();
        if (shape != null && shape instanceof CVHostControlShape) {
            HostControlContent hostContent = ((CVHostControlShape) shape).getContent();
            if (hostContent != null && hostContent instanceof ChartModel) {
                ChartModel model = (ChartModel) hostContent;
                // Here the vertical item inverts the swap flag, unlike GridlinesAction where the
                // horizontal item does. So in an unswapped chart the horizontal item maps to axis
                // 0 and the vertical item to axis 1.
                boolean show = ChartUtils.isAxisSwapped(model);
                
                boolean bHorAxis = (getActionID() == R.id.act_axes_option_menu_show_horizontal_axis);
                boolean bVertAxis = (getActionID() == R.id.act_axes_option_menu_show_vertical_axis);

                // XOR
                if (!(bHorAxis ^ bVertAxis)) {
                    // Ids other than the two axis items leave before beforeChartAction is called.
                    return;
                }

                if (bVertAxis) {
                    show = !show;
                }

                // Only axis group 0 is used; a null axis leaves the chart untouched.
                Axis axis = ChartUtils.getAxis(model, 0, (byte) (show ? 1 : 0));
                if (axis != null) {
                    beforeChartAction(model, null);
                    axis.axisLine.setVisible(app.getEditorState().isChecked(getActionID()));
                    afterChartAction(model);
                }
            }
        }
    }

    public ShowAxisAction(TFActivity app, int id) {
        super(app, id);
    }
}
