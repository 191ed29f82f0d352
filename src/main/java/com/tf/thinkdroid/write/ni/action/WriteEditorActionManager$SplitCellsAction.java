/*
 * Splits table cells. It reads the "cols" and "rows" integers from the action extras and passes
 * them, with the captured document id, to WriteInterface.splitCells. The action is built on the
 * manager's activity with 0 as the Action's int argument.
 */
package com.tf.thinkdroid.write.ni.action;

import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.write.ni.WriteInterface;

class WriteEditorActionManager$SplitCellsAction
  extends Action
{
  final WriteEditorActionManager this$0;
  private int mDocId;
  private WriteInterface mNi;
  
  public WriteEditorActionManager$SplitCellsAction(WriteEditorActionManager writeEditorActionManager, int paramInt, WriteInterface writeInterface)
  {
    super(writeEditorActionManager.mWriteActivity, 0);
    this.this$0 = writeEditorActionManager;
    this.mDocId = paramInt;
    this.mNi = writeInterface;
  }
  
  @Override
  protected void doIt(ActionExtras actionExtras)
  {
    // Both extras must be present as Integer: a missing one throws NullPointerException on
    // unboxing, and another type throws ClassCastException. Columns are passed before rows to
    // splitCells.
    int i = ((Integer)actionExtras.get("cols")).intValue();
    int j = ((Integer)actionExtras.get("rows")).intValue();
    this.mNi.splitCells(this.mDocId, i, j);
  }
}
