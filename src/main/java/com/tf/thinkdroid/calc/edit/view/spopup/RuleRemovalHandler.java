/*
 * Deletes a conditional formatting rule chosen in the list panel. The rule leaves the manager's
 * list, and its enclosing conditional format leaves the active sheet inside one undoable edit.
 * Listeners are then told that the cell format changed.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.tf.cvcalc.doc.CFRule;
import com.tf.thinkdroid.calc.edit.ConditionalFormatDescriber;
import com.tf.thinkdroid.calc.edit.undo.CFRemoveRuleUndoEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.spopup.v2.item.RemoveListener;

final class RuleRemovalHandler implements RemoveListener {
    @Override
    public final void onRemove(int index) {
        ConditionalFormatDescriber manager = this.owner.owner.activity.getCFRuleManager();
        // index must be valid for manager.rules, because get and remove throw
        // IndexOutOfBoundsException otherwise.
        CFRule rule = (CFRule)manager.rules.get(index);
        manager.rules.remove(index);
        EditorBookView view = manager.activity.getBookView2();
        view.beginEdit();
        // The rule goes with its conditional format, which the undo puts back whole.
        com.tf.cvcalc.doc.ConditionalFormat format = null;
        // With no break, the last format whose rules contain the rule wins; if none does, only the
        // list entry is removed and no undo edit is added.
        for (com.tf.cvcalc.doc.ConditionalFormat f : manager.document.getActiveSheet().conditionalFormats.formats)
            if (f.rules.contains(rule))
                format = f;
        if (format != null) {
            manager.document.getActiveSheet().conditionalFormats.formats.remove(format);
            view.addUndoableEdit(new CFRemoveRuleUndoEdit(manager.activity, manager.document.getActiveSheet(), format));
        }
        view.endEdit();
        CVMutableEvent event = CVMutableEvent.obtain(manager.document.getActiveSheet(), "cellFormat", null, null);
        manager.activity.propertyChange(event);
        // The pooled event is recycled right after propertyChange returns, so it must not be used
        // afterwards.
        event.recycle();
        manager.activity.refreshEditState();
    }

    RuleRemovalHandler(CellFormatHandler handler) {
        this.owner = handler;
    }

    final CellFormatHandler owner;
}
