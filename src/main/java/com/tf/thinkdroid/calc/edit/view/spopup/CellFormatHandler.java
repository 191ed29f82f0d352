/*
 * Routes selections in the cell format popup to their sub-menus through the helper's
 * saveMenuState, each branch passing a target content id and a fixed number. Two branches prepare
 * their sub-menu as well. The conditional formatting list is rebuilt from the rule manager, with a
 * RuleRemovalHandler to handle deletions. The new-rule form is given the active sheet's selection
 * as absolute references, and its min and max fields are cleared. Ids come from the helper's
 * itemIds array or from R constants.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.spreadsheet.doc.ReferenceFormatter;
import com.tf.spreadsheet.doc.SheetCellRange;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.RemoveListener;

/** Opens the sub-menus of the cell format menu for the selected item. */
public final class CellFormatHandler implements ItemSelectionListener {
    /**
     * The content is the one this listener serves; the indent branch reopens it by its own id.
     */
    public CellFormatHandler(CalcPopupMenuHelper helper, DepthContent content) {
        this.owner = helper;
        this.content = content;
    }

    @Override
    public final void onItemSelected(int groupId, int itemId) {
        if(itemId == this.owner.itemIds[30]) {
            this.owner.saveMenuState(this.owner.itemIds[31], 1);
        } else {
            int sheetIndex;
            ChartDataRange selection;
            DepthContent subContent;
            if(itemId == R.id.calc_act_align_indent) {
                this.owner.saveMenuState(this.content.getId(), 2);
            } else if(itemId == this.owner.itemIds[73]) {
                this.owner.saveMenuState(this.owner.itemIds[75], 3);
            } else if(itemId == this.owner.itemIds[77]) {
                // The border style is copied from the main menu into the border sub-menu before it
                // is opened, so the sub-menu starts from the value the main menu holds.
                DepthContent borderContent = this.owner.depthMenu.getContent(this.owner.itemIds[78]);
                borderContent.setItemValue(R.id.calc_act_border_style, this.owner.mainMenu.getItemValue(R.id.calc_act_border_style));
                this.owner.saveMenuState(this.owner.itemIds[78], 4);
            } else if(itemId == this.owner.itemIds[128]) {
                this.owner.saveMenuState(this.owner.itemIds[129], 9);
            } else if(itemId == this.owner.itemIds[80]) {
                this.owner.saveMenuState(this.owner.itemIds[82], 6);
            } else if(itemId == this.owner.itemIds[101]) {
                this.owner.saveMenuState(this.owner.itemIds[102], 7);
                subContent = this.owner.depthMenu.getContent(this.owner.itemIds[102]);
                ListItemPanel panel = (ListItemPanel)subContent.findItemById(this.owner.itemIds[104]);
                // Clearing first keeps items from piling up when the list is opened again; the
                // refill lists the current rule descriptions, and a RuleRemovalHandler deletes a
                // rule when it is removed from the panel.
                panel.clearItems();
                int manageId = R.id.calc_act_conditional_formatting_manage;
                RemoveListener listener = new RuleRemovalHandler(this);
                panel.addItems(this.owner.activity, this.owner.activity.getCFRuleManager().getRuleDescriptions(), manageId, true, listener);
            } else if(itemId == this.owner.itemIds[106]) {
                CVBook document = (CVBook)this.owner.activity.getDocument();
                this.owner.saveMenuState(this.owner.itemIds[107], 8);
                sheetIndex = document.getActiveSheetIndex();
                // Collects every range of the active sheet's selection into one ChartDataRange
                // tied to the active sheet index.
                selection = new ChartDataRange(sheetIndex);
                for (CellRange r : document.getActiveSheet().getSelection().getRanges())
                    selection.add(r);
                StringBuilder builder = new StringBuilder();
                int i = 0;
                int count;
                // Each range is made absolute and formatted, with a comma after all but the last:
                // for two ranges, i = 0 appends a comma since 0 < 1, and i = 1 appends none since
                // 1 < 1 fails.
                if(sheetIndex == document.getActiveSheetIndex()) {
                    for(; i < selection.getCount(); ++i) {
                        CellRange range = selection.getRange(i).toCellRange();
                        range.setAbsolute(true);
                        builder.append(ReferenceFormatter.format(document, range, false, 0, 0));
                        count = selection.getCount();
                        if(i < count - 1) {
                            builder.append(',');
                        }
                    }
                } else {
                    // sheetRefs.indexOf maps the sheet index to a reference index, which each
                    // SheetCellRange carries as a short so the reference names its sheet.
                    sheetIndex = document.sheetRefs.indexOf(sheetIndex, sheetIndex);

                    short refIndex;
                    for(refIndex = (short)sheetIndex; i < selection.getCount(); ++i) {
                        SheetCellRange range = new SheetCellRange(refIndex, selection.getRange(i));
                        range.setAbsolute(true);
                        builder.append(ReferenceFormatter.format(document, range, false, 0, 0));
                        count = selection.getCount();
                        if(i < count - 1) {
                            builder.append(',');
                        }
                    }
                }

                String text = builder.toString();
                subContent = this.owner.depthMenu.getContent(this.owner.itemIds[107]);
                LabeledEditTextItem rangeItem = (LabeledEditTextItem)subContent.findItemById(this.owner.itemIds[111]);
                // When editText is null the reference text is not written, but the rest of the
                // reset still runs.
                if(rangeItem.editText != null) {
                    rangeItem.editText.setText(text);
                }
                RangeInputContainer inputs = (RangeInputContainer)subContent.findItemById(this.owner.itemIds[110]);
                // Both bound fields are emptied and the manager's selectedRule is set to -1 before
                // the form is used.
                inputs.minField.setText("");
                inputs.maxField.setText("");
                this.owner.activity.getCFRuleManager().selectedRule = -1;
            }
        }
    }

    final CalcPopupMenuHelper owner;
    final DepthContent content;
}
