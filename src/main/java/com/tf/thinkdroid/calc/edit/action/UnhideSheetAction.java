/*
 * Makes a hidden sheet visible again. With an Integer extra, the sheet at that index is shown and
 * marked selected if it is the active sheet; otherwise the active sheet is shown and made active.
 * In both cases firstTabIndex drops to the unhidden index when that index is lower. Then the save
 * callback runs and sheetListModified is fired.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVBook;

import com.estrong.office.document.editor.global.R;
import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.edit.TitledEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class UnhideSheetAction extends TitledEditorAction {

    public UnhideSheetAction(TFActivity context, int actionId, int dialogId) {
        super(context, R.id.calc_act_unhide_sheet, R.string.calc_unhide);
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        final Object extra = getExtraSelected(actionExtras);
        final com.tf.cvcalc.doc.CVBook workbook = getEditorActivity().getBookView2().getDocument();
        // Any other extra, including null, falls back to the active sheet.
        if (extra instanceof Integer) {
            int index = (Integer) extra;
            CVSheet sheet = workbook.getSheet(index);
            sheet.setVisibility(CVSheet.VISIBLE);
            if (index == workbook.getActiveSheetIndex()) {
                sheet.setSelected(true);
            }
            //선택된 시트중에 가장 낮은 인덱스를 가진 시트를 현재 보여지는 첫번째 시트로 만듭니다.
            if (index < workbook.firstTabIndex) {
                workbook.firstTabIndex = index;
            }
        } else {
            int index = workbook.getActiveSheetIndex();
            workbook.getSheet(index).setVisibility(CVSheet.VISIBLE);
            workbook.setActiveSheetIndex(index);
            //선택된 시트중에 가장 낮은 인덱스를 가진 시트를 현재 보여지는 첫번째 시트로 만듭니다.
            if (index < workbook.firstTabIndex) {
                workbook.firstTabIndex = index;
            }
            TFLog.debug(TFLog.Category.CALC, "unhide::first sheet = " + workbook.firstTabIndex);
        }

        runSaveCallback(actionExtras);
        firePropertyChange(workbook, "sheetListModified", null, null);

    }

}
