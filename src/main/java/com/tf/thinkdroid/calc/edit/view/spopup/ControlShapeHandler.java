/*
 * Handles popup items for a chart held in a selected host control shape. For three item ids it
 * fills a sub-menu content from the chart model and then opens it. For the chart style item it
 * opens the content mapped to the chart's resolved type. When nothing is selected, or the
 * selection is not a CVHostControlShape, every selection is ignored.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.util.ChartTypeResolver;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calcchart.widget.ChartStyles;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ControlShapeHandler implements ItemSelectionListener {
    @Override
    public final void onItemSelected(int groupId, int itemId) {
        IShape selectedShape = this.owner.activity.getSelectedShape();
        if(selectedShape != null && selectedShape instanceof CVHostControlShape) {
            CVHostControlShape hostShape = (CVHostControlShape)selectedShape;
            // The host shape's content is cast to ChartModel, so every host control shape reaching
            // here must hold a chart.
            ChartModel chart = (ChartModel)hostShape.getContent();
            if(itemId == this.owner.itemIds[190]) {
                // updateChartContent runs before saveMenuState so the content is filled from this
                // chart before it is opened.
                this.owner.updateChartContent(this.owner.itemIds[191], chart);
                this.owner.saveMenuState(this.owner.itemIds[191], 1);
            } else if(itemId == this.owner.itemIds[192]) {
                byte chartType = ChartTypeResolver.getChartType(chart);
                if(ChartStyles.isChartType(chartType)) {
                    // chartType autoboxes to Byte for the lookup, so idByType must be keyed by
                    // Byte for each type isChartType accepts; a missing entry yields null and
                    // intValue then throws a NullPointerException.
                    int contentId = ((Integer)this.idByType.get(chartType)).intValue();
                    DepthContent content = this.owner.depthMenu.getContent(contentId);
                    this.owner.saveMenuState(contentId, 2);
                    // A back listener is added only the first time this content opens, so
                    // repeated openings do not stack listeners on the same content.
                    if(this.contentsWithBackHandler.add(content)) {
                        content.addListener(new ControlShapeBackHandler(this));
                    }
                }
            } else if(itemId == this.owner.itemIds[193]) {
                this.owner.updateChartContent(this.owner.itemIds[194], chart);
                this.owner.saveMenuState(this.owner.itemIds[194], 1);
            } else if(itemId == this.owner.itemIds[201]) {
                this.owner.updateChartContent(this.owner.itemIds[202], chart);
                this.owner.saveMenuState(this.owner.itemIds[202], 1);
            }
        }

    }

    ControlShapeHandler(CalcPopupMenuHelper helper, Map idByType) {
        this.owner = helper;
        this.idByType = idByType;
    }

    final CalcPopupMenuHelper owner;
    final Map idByType;
    /**
     * Records which style contents already carry a back listener.
     */
    private final Set contentsWithBackHandler = new HashSet();
}
