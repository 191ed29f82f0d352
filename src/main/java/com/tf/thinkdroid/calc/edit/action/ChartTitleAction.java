package com.tf.thinkdroid.calc.edit.action;

import android.content.Intent;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartTitle;
import com.tf.cvchart.doc.rec.FontIndexRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.util.ChartTitleUtil;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * This is for the title setting of the chart.
 */
public class ChartTitleAction extends ChartAction {
	public ChartTitleAction(TFActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(ActionExtras extras) {

		Intent intent = Action.getExtraIntent(extras);
		if (intent == null)
			return;

		CalcEditorActivity activity = getEditorActivity();
		IShape shape = activity.getSelectedShape();
		ChartTitle title;

		if (shape == null || !(shape instanceof CVHostControlShape)) {
			return;
		}

		HostControlContent content = ((CVHostControlShape) shape).getContent();
		if (content == null || !(content instanceof ChartModel)) {
			return;
		}

		ChartModel chartModel = (ChartModel) content;

		title = chartModel.title;

		CVBook book = activity.getBook();

		String text = intent.getStringExtra("editChartTitle");

		if (isTitleChanged(title, chartModel, book, text)) {

			beforeChartAction(chartModel, null);

			// The title is read again after beforeChartAction, in case that call replaced the
			// model's title.
			title = chartModel.title;

			
			// If the String is empty, delete the title.
			if (text == null || text.equals("")) {
				chartModel.title = null;
			} else {
				if (title == null) {
					// New chart titles use type 1 and a 12-point Arial font.
					title = ChartTitleUtil.createTitle(chartModel, text,
							(short) 1, (short) 0,
							(short) 0);

					if (title.fontRec == null)
						title.fontRec = new FontIndexRec();

					// setting font
					FontFormat font = new FontFormat();
					font.size = 12.0F;
					font.bold = true;
					short index = (short) book.fontTable.getFontIndex(font);
					title.fontRec.fontIndex = index;

					chartModel.title = title;
				}

				// The text is set whether the title was just created or already existed.
				title.text = new TextRec(text);
			}

			afterChartAction(chartModel);
		}//end if
	}
	
	/**
	 * Checks the title of chart or axis is changed or not
	 *
	 * @param title the title of the chart or axis
	 * @param model the chart model
	 * @param book the book model
	 * @param text the new title text
	 * @return the result true:changed or false:remains
	 */
	protected static boolean isTitleChanged(ChartTitle title, ChartModel model,
			SpreadsheetDocument book, String text) {

		// A null text counts as empty, so no title plus empty text counts as unchanged.
		if (text == null)
			text = "";

		if (title == null) {
			return (text == null || text.equals("")) ? false : true;
		} else {
			// Compares against the title's displayed text, as resolved through the model and book.
			String orgText = ChartTitleUtil.getTitleText(title, model, book);

			if (orgText.equals(text))
				return false;
			else
				return true;
		}
	}
}
