/*
 * Follows a hyperlink. It tells the native side that the link at the captured doc type and id was
 * visited, opens the link target with an ACTION_VIEW intent, and marks the activity as hidden.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.ni.HyperlinkInfo;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.write.ni.util.WriteUtils;

class WriteEditorActionManager$6
  implements Runnable
{
  final WriteEditorActionManager this$0;
  final int val$docType;
  final int val$docId;
  final HyperlinkInfo val$hyperlinkInfo;
  
  WriteEditorActionManager$6(WriteEditorActionManager writeEditorActionManager, int paramInt1, int paramInt2, HyperlinkInfo paramHyperlinkInfo)
  {
    this.this$0 = writeEditorActionManager;
    this.val$docType = paramInt1;
    this.val$docId = paramInt2;
    this.val$hyperlinkInfo = paramHyperlinkInfo;
  }
  
  @Override
  public void run()
  {
    this.this$0.mNativeInterface.visitHyperlink(this.val$docType, this.val$docId);
    Intent intent = new Intent("android.intent.action.VIEW");
    // The raw link data passes through WriteUtils.convertToURLString before Uri.parse turns it
    // into the intent's data.
    intent.setData(Uri.parse(WriteUtils.convertToURLString(this.val$hyperlinkInfo.data)));
    // The launch goes through IntentHelper.startActivityChecked rather than a direct startActivity
    // call.
    IntentHelper.startActivityChecked(this.this$0.mWriteActivity, intent);
    // The hidden flag is set right after the launch call.
    this.this$0.mWriteActivity.SetActivityHided(true);
  }
}
