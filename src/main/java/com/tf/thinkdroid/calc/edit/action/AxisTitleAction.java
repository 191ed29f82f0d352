/*
 * Applies the title text the user entered for a chart's horizontal or vertical axis, using the
 * change check inherited from the chart-title action. The selected shape must be a host-control
 * shape that holds a ChartModel. The action ID and whether the chart colors by row together pick
 * which title section of axis group 0 to edit. The title is touched only when the text differs
 * from the current one, and that edit runs between beforeChartAction and afterChartAction. Empty
 * text removes the title, and a missing title is created bold at 10 points.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvchart.doc.AxisGroup;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartTitle;
import com.tf.cvchart.doc.rec.FontIndexRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.util.ChartTitleUtil;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calcchart.util.ChartUtils;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * This is for the title setting of the axis. 
 */
public final class AxisTitleAction extends ChartTitleAction {
	public AxisTitleAction(TFActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected final void doIt(ActionExtras extras) {

		Intent intent = Action.getExtraIntent(extras);
		if (intent == null)
			return;

		CalcEditorActivity activity = getEditorActivity();
		IShape shape = activity.getSelectedShape();
		ChartModel chartModel;
		AxisGroup axis;
		ChartTitle title;
		int titleType;
		int section;

		if (shape == null || !(shape instanceof CVHostControlShape)) {
			return;
		}

		HostControlContent content = ((CVHostControlShape) shape).getContent();
		if (content == null || !(content instanceof ChartModel)) {
			return;
		}

		chartModel = (ChartModel) content;
		boolean isRowColor = ChartUtils.isColorByRow(chartModel);

		// Horizontal without row coloring uses section 0 and title type 3. With row coloring the
		// pair becomes section 1 and type 2, the same pair the vertical ID uses without row
		// coloring, so the two IDs swap sections.
		if (getActionID() == R.id.act_axes_option_menu_horizontal_axis_title) {
			if (isRowColor) {
				section = 1;
				titleType = 2;
			} else {
				section = 0;
				titleType = 3;
			}
		} else if (getActionID() == R.id.act_axes_option_menu_vertical_axis_title) {
			if (isRowColor) {
				section = 0;
				titleType = 3;
			} else {
				section = 1;
				titleType = 2;
			}
		} else {
			return;
		}

		axis = ChartUtils.getAxisGroup(chartModel, 0);
		if (axis == null)
			return;

		title = axis.getTitle((byte) section);

		CVBook book = activity.getBook();

		String text = intent.getStringExtra("editChartTitle");

		if (isTitleChanged(title, chartModel, book, text)) {

			beforeChartAction(chartModel, null);

			// The title is read again after beforeChartAction, so the edit works on whatever title
			// the axis holds once that call returns, not on the reference fetched before it.
			title = axis.getTitle((byte) section);

			// If the String is empty, delete the title.
			if (text == null || text.equals("")) {
				axis.setTitle((byte) section, (ChartTitle) null);
			} else {
				if (title == null) {
					title = ChartTitleUtil.createTitle(chartModel, text,
							(short) titleType, (short) 0,
							(short) 0);

					if (title.fontRec == null)
						title.fontRec = new FontIndexRec();

					// setting font
					FontFormat font = new FontFormat();
					font.size = 10.0F;
					font.bold = true;
					// The font table returns an index for this bold 10-point format, and the new
					// title's font record stores it.
					short index = (short) book.fontTable.getFontIndex(font);
					title.fontRec.fontIndex = index;

					axis.setTitle((byte) section, title);
				}

				// This runs for both new and existing titles, so an existing title keeps its font
				// and only its text is replaced.
				title.text = new TextRec(text);
			}

			afterChartAction(chartModel);
		}//end if
	}
}
