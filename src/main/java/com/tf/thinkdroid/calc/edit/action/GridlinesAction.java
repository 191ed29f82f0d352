/*
 * Shows or hides the major or minor gridlines of one axis of the selected chart to match the
 * checked state of the menu item. The action id picks major or minor and horizontal or vertical.
 * The axis-swap flag decides which axis index counts as horizontal. The change runs between
 * beforeChartAction and afterChartAction, and only when that axis exists.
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

public final class GridlinesAction extends ChartAction {
    
    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity app = getEditorActivity();
        IShape shape = app.getSelectedShape();
        if (shape != null && shape instanceof CVHostControlShape) {
            HostControlContent hostContent = ((CVHostControlShape) shape).getContent();
            if (hostContent != null && hostContent instanceof ChartModel) {
                ChartModel model = (ChartModel) hostContent;
                // show starts as the swap flag and ends as the axis index: horizontal items invert
                // it, while vertical ones keep it. For example, in an unswapped chart the
                // horizontal major item gives axis 1 and the vertical one gives axis 0.
                boolean show = ChartUtils.isAxisSwapped(model);
                int major = -1;
                boolean bHorAxis = getActionID() == R.id.act_axes_option_menu_show_horizontal_major_gridlines;
                boolean bVertAxis = getActionID() == R.id.act_axes_option_menu_show_vertical_major_gridlines;
                boolean bHorMinorAxis = getActionID() == R.id.act_axes_option_menu_show_horizontal_minor_gridlines;
                boolean bVertMinorAxis = getActionID() == R.id.act_axes_option_menu_show_vertical_minor_gridlines;

                // Major
                // XOR
                if(bHorAxis ^ bVertAxis) {
                    // Since the action has a single id, the XOR holds exactly when one item of the
                    // pair matches. major 1 selects majorGridlines below and 0 selects
                    // minorGridlines.
                    major = 1;
                    
                    if(bHorAxis) {
                        show = !show;
                    }
                    
                // Minor
                // XOR
                } else if(bHorMinorAxis ^ bVertMinorAxis) {
                    major = 0;
                    
                    if(bHorMinorAxis) {
                        show = !show;
                    }
                    
                } else {
                    // Ids outside the four gridline items return before beforeChartAction runs or
                    // the model is touched.
                    return;
                }

                // Only axis group 0 is used; a null axis skips the edit entirely.
                Axis axis = ChartUtils.getAxis(model, 0, (byte) (show?1:0));
                if(axis != null) {
                    beforeChartAction(model, null);
                    boolean bFlag = app.getEditorState().isChecked(getActionID());
                    // gridline
                    ((major == 1) ? axis.majorGridlines : axis.minorGridlines).setVisible(bFlag);
                    afterChartAction(model);
                }
            }
        }
    }
    
    public GridlinesAction(TFActivity app, int id) {
        super(app, id);
    }
}
