package com.tf.thinkdroid.write.ni.action;

import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.write.ni.WriteInterface;

/**
 * Action that splits the current table cells into the column and row counts it is given.
 */
class WriteEditorActionManager$SplitCellsAction
  extends Action
{
  final WriteEditorActionManager this$0;
  private int mDocId;
  private WriteInterface mNi;
  
  public WriteEditorActionManager$SplitCellsAction(WriteEditorActionManager paramWriteEditorActionManager, int paramInt, WriteInterface paramWriteInterface)
  {
    super(paramWriteEditorActionManager.mWriteActivity, 0);
    this.this$0 = paramWriteEditorActionManager;
    this.mDocId = paramInt;
    this.mNi = paramWriteInterface;
  }
  
  @Override
  protected void doIt(ActionExtras paramActionExtras)
  {
    // The extras must hold Integer values for cols and rows; a missing key throws when unboxed.
    int i = ((Integer)paramActionExtras.get("cols")).intValue();
    int j = ((Integer)paramActionExtras.get("rows")).intValue();
    this.mNi.splitCells(this.mDocId, i, j);
  }
}
