/*
 * doIt reads the chosen value from the extras and the font that the toggles start from: the first
 * selected shape's text font when shapes are selected, otherwise the active cell's font. It then
 * hands a lambda to changeSelectionFormat that changes one field of each format's font by
 * attribute.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.ShapeSelectionState;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Changes one font attribute of the selected cells, or of the selected shapes' text: size 0,
 * color 1, bold 2, italic 3, superscript 4, subscript 5, larger 6, smaller 7, name 8, strike 9,
 * underline 10. Name, size and color take the value chosen in the menu; the others toggle what the
 * active cell (or the first shape's text) has.
 */
public final class FontAction extends BaseEditorAction {

	/**
	 * The attribute code, fixed at construction; codes outside 0 to 10 change no field.
	 */
	private final int attribute;

	public FontAction(TFActivity activity, int actionId, int attribute, ControlFactory controlFactory) {
		super(activity, actionId);
		this.attribute = attribute;
	}

	@Override
	protected void doIt(ActionExtras extras) {
		final Object value = getExtraSelected(extras);
		CalcSheet sheet = getEditorActivity().getBookView2().getSheetDoc();
		SheetSelection selection = sheet.getSelection();
		ShapeList shapes = getEditorActivity().getSelectedShapes();
		// Toggles read this one font, not each cell's own, so a mixed selection gets one value: if
		// the active cell is bold, every selected cell becomes not bold.
		final FontFormat active = shapes != null ? ShapeSelectionState.textFont(shapes.get(0), getEditorActivity().getBook())
				: sheet.getCellFormat(selection.getActiveRow(), selection.getActiveCol()).font;
		// Size, name and color need a chosen value; without one the action returns before any
		// format edit is made.
		if ((attribute == 0 || attribute == 8 || attribute == 1) && value == null)
			return;
		changeSelectionFormat("Font", format -> {
			FontFormat font = format.font;
			switch (attribute) {
			case 0:
				font.size = ((Number) value).floatValue();
				break;
			case 1:
				font.color = ((Number) value).intValue();
				break;
			case 2:
				font.bold = !active.bold;
				break;
			case 3:
				font.italic = !active.italic;
				break;
			case 4:
				// Superscript is script 1 and subscript 2: choosing the one already on turns it
				// off (0), and choosing the other replaces it.
				font.script = active.script == 1 ? 0 : (byte) 1;
				break;
			case 5:
				font.script = active.script == 2 ? 0 : (byte) 2;
				break;
			case 6:
				// Larger and smaller step each cell's own size by one within 1 to 409, so 409
				// stays 409 and 1 stays 1.
				font.size = Math.min(409, font.size + 1);
				break;
			case 7:
				font.size = Math.max(1, font.size - 1);
				break;
			case 8:
				font.name = value.toString();
				break;
			case 9:
				font.strikeout = !active.strikeout;
				break;
			case 10:
				// Any underline style on the active font, single or not, counts as on and is
				// turned off.
				font.underline = active.underline == FontFormat.UNDERLINE_NONE ? FontFormat.UNDERLINE_SINGLE
						: FontFormat.UNDERLINE_NONE;
				break;
			}
		});
	}
}
