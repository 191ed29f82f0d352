package com.tf.thinkdroid.calc.edit.view.spopup;

import com.tf.cvcalc.doc.CFRule;
import com.tf.thinkdroid.calc.edit.CFRuleManager;
import com.tf.thinkdroid.calc.edit.undo.CFRemoveRuleUndoEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.spopup.v2.item.RemoveListener;

final class RuleRemovalHandler implements RemoveListener {
    @Override
    public final void onRemove(int index) {
        // index is a position in the manager's rule list; an index outside it throws before
        // anything is changed.
        CFRuleManager manager = this.owner.owner.activity.getCFRuleManager();
        CFRule rule = (CFRule)manager.rules.get(index);
        manager.rules.remove(index);
        EditorBookView view = manager.editor.getBookView();
        // Removal and its undo record sit between beginEdit and endEdit so they form one undoable
        // step.
        view.beginEdit();
        manager.book.getActiveSheet().conditionalFormats.remove(rule);
        view.addUndoableEdit(new CFRemoveRuleUndoEdit(manager.editor, manager.book.getActiveSheet(), rule));
        view.endEdit();
        // The event is recycled after propagation, so listeners must not keep it.
        CVMutableEvent event = CVMutableEvent.obtain(manager.book.getActiveSheet(), "cellFormat", null, null);
        manager.editor.propertyChange(event);
        event.recycle();
        manager.editor.refreshEditState();
    }

    RuleRemovalHandler(CellFormatHandler handler) {
        this.owner = handler;
    }

    final CellFormatHandler owner;
}
