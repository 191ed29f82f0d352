package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellValueCFRule;
import com.tf.cvcalc.doc.ConditionalFormat;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.ConditionalFormatDescriber;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;

import org.apache.poi.ss.util.CellRangeAddress;

/**
 * The rule page's done button: the page's range (the selection when empty), operator (0 between
 * to 7 less than or equal to) and values with the
 * format the format page made become a new rule on the active sheet, or the rule picked in the
 * manage list (the describer's selectedRule) when one is edited; one undo step.
 */
public final class ConditionalFormatEditDoneAction extends BaseEditorAction {

    /**
     * The action is registered under the fixed edit-done id.
     */
    public ConditionalFormatEditDoneAction(TFActivity activity, int actionId) {
        super(activity, R.id.calc_act_conditional_formatting_edit_done);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity editor = getEditorActivity();
        ConditionalFormatDescriber describer = editor.getCFRuleManager();
        CVSheet sheet = editor.getBook().getActiveSheet();
        // the rule page: its range row, operator list and the two value fields
        CalcPopupMenuHelper helper = editor.getEditorState().popupController.getMenuHelper();
        // The helper's itemIds table maps item positions to the popup's ids, and the rule page and
        // its rows are found through it.
        DepthContent page = helper.depthMenu.getContent(helper.itemIds[107]);
        // The range row's second child holds the typed reference; when it is empty after trimming,
        // the target stays a copy of the active range.
        String range = text(((ViewGroup) page.findItemById(helper.itemIds[111]).getView()).getChildAt(1));
        ViewGroup values = (ViewGroup) page.findItemById(helper.itemIds[110]).getView();
        CellRange target = sheet.getSelection().getActiveRange().copy();
        if (range.length() != 0) {
            // Apache POI's CellRangeAddress.valueOf parses an A1-style reference into zero-based
            // bounds; for example, B2:D5 gives first row 1, first column 1, last row 4 and last
            // column 3.
            CellRangeAddress a = CellRangeAddress.valueOf(range);
            target = new CellRange(a.getFirstRow(), a.getFirstColumn(), a.getLastRow(), a.getLastColumn());
        }
        // Math.max clamps a negative selected index, such as -1, to operator 0 before the byte
        // cast.
        int operator = ((ListItemPanel) page.findItemById(helper.itemIds[108])).getSelectedIndex();
        // Children 0 and 2 of the values row are read as the two value fields; child 1 is not
        // read.
        CellValueCFRule rule = new CellValueCFRule((byte) Math.max(operator, 0), text(values.getChildAt(0)),
                text(values.getChildAt(2)));
        // A formatIndex of -1 means the format page produced nothing, so the rule keeps its
        // default style.
        if (describer.formatIndex >= 0) {
            CellFormat format = editor.getBook().getFormat(describer.formatIndex);
            rule.bold = format.font.bold;
            rule.italic = format.font.italic;
            rule.fontColor = format.font.color;
            // A fill color is copied only when the format has a non-zero fill pattern; otherwise
            // fillColor is set to null.
            rule.fillColor = format.fillPattern != 0 ? Integer.valueOf(format.fillColor) : null;
        }
        EditorBookView view = editor.getBookView2();
        view.beginEdit();
        // The edit covers the target range, and storeBefore runs before the rules change, so the
        // recorded state predates this rule.
        GeneralCEdit edit = new GeneralCEdit(editor, "Conditional format", sheet, target);
        edit.storeBefore();
        ConditionalFormat format = null;
        // Edit mode needs an index inside the rules list. The sheet's formats are then scanned for
        // the one holding the old rule, with the last match kept. The rule is replaced at its old
        // position, and that format's range becomes the target.
        if (describer.selectedRule >= 0 && describer.rules != null && describer.selectedRule < describer.rules.size()) {
            CFRule old = (CFRule) describer.rules.get(describer.selectedRule);
            for (ConditionalFormat f : sheet.conditionalFormats.formats)
                if (f.rules.contains(old))
                    format = f;
            format.rules.set(format.rules.indexOf(old), rule);
            format.range = target;
        } else {
            // In add mode, a new format over the target range holds just this one rule.
            format = new ConditionalFormat(target);
            format.rules.add(rule);
            sheet.conditionalFormats.add(format);
        }
        // Both describer fields go back to -1, so the next page visit starts as a new rule with no
        // style.
        describer.selectedRule = -1;
        describer.formatIndex = -1;
        edit.end();
        view.addUndoableEdit(edit);
        view.endEdit();
        firePropertyChange(sheet, "cellFormat", null, null);
        refreshEditor();
        editor.refreshEditState();
    }

    /**
     * Casts the view to TextView and trims the text, so " A1:B2 " reads as "A1:B2".
     */
    private static String text(android.view.View field) {
        return ((TextView) field).getText().toString().trim();
    }
}
