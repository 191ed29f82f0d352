/*
 * Records a change of a slide's layout id. Undo puts the old id back. Redo applies the new id,
 * then restyles every shape on the slide from its matching placeholder in the new layout, or from
 * document defaults. Both end by showing the slide: the view moves to it when another slide is
 * current, and otherwise refreshes in place.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.util.ShapeFinder;

public class SlideLayoutEdit extends SUndoableEdit
{
  private Slide slide;
  private int oldLayoutId;
  private int newLayoutId;
  
  public SlideLayoutEdit(ShowEditorActivity activity, Slide slide, int oldLayoutId, int newLayoutId)
  {
    super(activity);
    
    this.slide = slide;
    this.oldLayoutId = oldLayoutId;
    this.newLayoutId = newLayoutId;
  }
  
  @Override
  public final String getPresentationName()
  {
    return "SlideLayoutEdit";
  }
  
  @Override
  public final void undo()
  {
    super.undo();
    // Undo restores only the layout id; the text styles applied by redo are not reverted here.
    slide.setLayout(oldLayoutId);
    // The current slide is compared by reference, and moveTo takes the slide's index within its
    // document.
    if (slide != activity.getCurrentSlideView().getCurrentSlide()) {
      activity.getCurrentSlideView().moveTo(slide.document.getSlideIndex(slide));
    } else {
      activity.getCurrentSlideView().refresh(null, true);
    }
  }
  
  @Override
  public final void redo()
  {
    super.redo();
    slide.setLayout(newLayoutId);
    
    // The flag stays set only while the loop restyles shapes, so every applyStyle call runs with
    // the undo manager suspended.
    activity.getUndoManager2().suspended = true;
    
    ShapeList shapeList = slide.getShapeList();
    for (int i = 0; i < shapeList.getCount(); i++)
    {
      IShape shape1 = shapeList.get(i);
      
      // take the text style from the matching layout shape, else from the document
      IShape shape2 = ShapeFinder.findPlaceholder(getDocument().getLayoutOf(slide), shape1);
      if (shape2 != null) {
        TextColorUtils.applyStyle(shape1, TextColorUtils.getTextStyle(shape2), null, true);
      } else {
        TextColorUtils.applyDefaultStyle(shape1, getDocument(), null, true);
      }
    }
    activity.getUndoManager2().suspended = false;
    if (slide != activity.getCurrentSlideView().getCurrentSlide()) {
      activity.getCurrentSlideView().moveTo(slide.document.getSlideIndex(slide));
    } else {
      activity.getCurrentSlideView().refresh(null, true);
    }
  }
  
  @Override
  public final void release()
  {
    super.release();
    slide = null;
  }
}
