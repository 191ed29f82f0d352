/*
 * Resizes an existing shape from a size dialog. The listener holds the shape's current pixel size,
 * the zoom and the target shape. When the dialog returns the same width and height it does
 * nothing. Otherwise it builds a copy of the target with new mW and mH in shape units, passes the
 * old and new shapes to changeShapeBounds, and updates status.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.tf.common.util.UnitConverter;
import com.tf.thinkdroid.common.widget.SizeDialogListener;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;

class WriteEditorActionManager$2
  implements SizeDialogListener
{
  final WriteEditorActionManager this$0;
  final int intPoint2pixelW;
  final int intPoint2pixelH;
  final double zoom;
  final ShapeInfo val$target;
  
  WriteEditorActionManager$2(WriteEditorActionManager manager, int pixelWidth, int pixelHeight, double zoom, ShapeInfo target)
  {
    this.this$0 = manager;
    this.intPoint2pixelW = pixelWidth;
    this.intPoint2pixelH = pixelHeight;
    this.zoom = zoom;
    this.val$target = target;
  }
  
  @Override
  public void onPositive(DialogInterface dialog, int newWidth, int newHeight)
  {
    // An unchanged size returns early, so there is no native call and no status update.
    if ((this.intPoint2pixelW == newWidth) && (this.intPoint2pixelH == newHeight)) {
      return;
    }
    float pointWidth = UnitConverter.pixelToPoint(newWidth);
    float height = UnitConverter.pixelToPoint(newHeight);
    // The value goes pixel to point to pixel, is multiplied by zoom here, and is divided by zoom
    // again at the shape-unit step. Zoom therefore cancels apart from float rounding: with zoom
    // 2.0, w*2/2 gives w.
    float zoomedWidth = (float)(UnitConverter.pointToPixel(pointWidth) * this.zoom);
    height = (float)(UnitConverter.pointToPixel(height) * this.zoom);
    // The copy keeps every other field of the target, so only width and height differ between the
    // old and new bounds passed to the native call.
    ShapeInfo shapeInfo = new ShapeInfo(this.val$target);
    shapeInfo.mW = UnitConverter.pixelToShapeUnit((float)(zoomedWidth / this.zoom));
    shapeInfo.mH = UnitConverter.pixelToShapeUnit((float)(height / this.zoom));
    this.this$0.mNativeInterface.changeShapeBounds(this.this$0.mWriteActivity.getDocId(), 2, this.val$target, shapeInfo, false, true, true);
    this.this$0.updateStatus(8888246);
  }
}
