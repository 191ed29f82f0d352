/*
 * Swaps the row and column orientation of the selected chart's data series. doIt returns without
 * effect unless three things hold: a host-control shape is selected, its chart has a data range,
 * and that range resolves to a sheet in the workbook. When they do, it passes the workbook, sheet,
 * chart and data range to ChartActivityLauncher, with itself as the ChartActionListener whose
 * before and after callbacks come from ChartAction.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.chart.doc.util.ChartDataHelper;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calcchart.ChartActivityLauncher;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class SwitchRowColumnChartAction extends ChartAction {
    
    public SwitchRowColumnChartAction(TFActivity context, int actionId) {
        super(context, R.id.act_chart_switch_row_column);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        final CalcEditorActivity activity = getEditorActivity();
        final IShape shape = getEditorActivity().getSelectedShape();
        if (shape == null || (shape instanceof CVHostControlShape) == false) {
            return;
        }
        // The content of a host-control shape is cast to ChartElement with no further type check.
        ChartElement chartModel = (ChartElement) ((CVHostControlShape)shape).getContent();
        ChartDataRange dataRange = 
                ChartDataHelper.getDataRange(chartModel);
        if (dataRange == null) {
            return;
        }        
        final CVBook workbook = activity.getBook();
        int sheetIndex = dataRange.getSheetIndex(workbook);
        // -1 means the range's sheet was not found in this workbook.
        if (sheetIndex == -1) {
            return;
        }
        CVSheet sheet = workbook.getSheet(sheetIndex);
        ChartActivityLauncher.switchRowColumn(this, workbook, sheet, chartModel, dataRange);
    }
}
