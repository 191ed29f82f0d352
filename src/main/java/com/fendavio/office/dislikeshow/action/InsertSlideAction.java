/*
 * Inserts a new slide into the document and moves the view to it, recording the insertion as one
 * compound undo edit. runFallback first closes slide show mode and the comment panel, then reads
 * an optional insert index and layout type from the extras. It falls back to the slot after the
 * current slide when the index is missing, negative or past the end. With no layout type, the
 * layout comes from the current slide, with the master's default layout swapped for the content
 * layout; with a type, it comes from the master's layout of that type, or else the master's
 * fallback layout. After inserting, it fires a document event, goes to the new slide and
 * repositions a visible preview view. It always returns false.
 */
package com.fendavio.office.dislikeshow.action;

import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowLog;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.common.view.PreviewSlideView;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.InsertSlideEdit;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.filter.LayoutFactory;
import com.tf.show.util.MasterUtils;
import com.tf.show.util.SlideUtils;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.Iterator;

public final class InsertSlideAction extends ShowAction {

    /**
     * Constructs this object.
     * 
     * @param activity the ShowActivity which will be used by this.
     */
    public InsertSlideAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_insert_slide);
    }

    @Override
    protected final boolean runFallback(ActionExtras extras) {
        final ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();

        // When this action is executed, slide show mode should be closed.
        if(activity.getStateManager().isModeTwo()){
            activity.onSlideShowClosed();
        }

        if (activity.getCommentController().showing) {
            activity.getCommentController().hide();
        }

        ShowDoc doc = null;
        int newIndex = -1;
        int currentIndex = -1;
        int slideCount = -1;
        SlideLayoutType layType = null;
        if (extras != null) {
            // extract slide layout and insert index if any
            // new slide will be inserted to next of current slide
            Object var = extras.get("index");
            // Values of any other type are ignored, leaving newIndex at -1 and layType null.
            if (var instanceof Integer) {
                newIndex = (Integer) var;
            }
            var = extras.get("layout");
            if (var instanceof SlideLayoutType) {
                layType = (SlideLayoutType) var;
            }
        }

        final SlideStateManager controller = activity.getController();
        doc = controller.getDocumentHolder().owner.document;
        slideCount = controller.getDocumentHolder().owner.getSlideCount();
        currentIndex = controller.currentIndex;

        // Determine the index.
        if(newIndex < 0 || slideCount < newIndex) {
            newIndex = currentIndex + 1;
        }
        
        // This fails only when even the fallback is out of range, for instance currentIndex + 1
        // beyond slideCount. In that case nothing is inserted and newIndex becomes -1, which skips
        // the navigation below.
        if(0 <= newIndex && newIndex <= slideCount) {
            // do insert slide.
            ShowUndoManager2 undoManager = activity.getUndoManager2();
            // createCompoundEdit and endCompoundEdit bracket postEdit, so the insertion undoes as
            // one step.
            undoManager.createCompoundEdit();

            // acquire new slide
            Layout newLayout = null;
            if (layType == null) {
                final Slide currSlide = controller.getCurrentSlide();
                if (currSlide == null) {
                    newLayout = doc.getDefaultLayout(doc.getMaster());
                } else {
                    // determine layout
                    newLayout = doc.getLayoutOf(currSlide);
                    final Master master = doc.getMasterOf(newLayout);
                    final Layout defaultLayout = doc.getDefaultLayout(master);
                    // A current slide on its master's default layout produces a new slide on the
                    // content layout instead.
                    if (newLayout == defaultLayout) {
                        newLayout = doc.getContentLayout();
                    }
                }
            } else {
                // Get master for slide.
                Slide currSlide = doc.getSlide(currentIndex);
                ShowDoc showDoc = doc;

                Master master = null;
                // determine master with layout
                if (currSlide != null) {
                    master = MasterUtils.getMaster(showDoc, currSlide);
                } else {
                    master = doc.getMaster();
                    if (doc.getLayoutIds(master).size() == 0) {
                        Layout layout = LayoutFactory.createLayout(SlideLayoutType.TITLE, master);
                        doc.insertLayout(layout, 0);
                    }
                }

                // find layout with type
                Iterator iterator = doc.getLayoutIds(master).iterator();
                while (iterator.hasNext()) {
                    Layout layout = doc.getLayoutById(((Integer) iterator.next()).intValue());

                    // The first layout in the master's id order whose type equals layType is
                    // chosen.
                    if (layType.equals(layout.layoutType)) {
                        newLayout = layout;
                        break;
                    }
                }

                // if there is no layout associated to master with given layType
                // use the fallback layout of the master.
                if (newLayout == null) {
                    newLayout = doc.getFallbackLayout(master);
                }
            }

            Slide newSlide = SlideUtils.createSlide(doc, newLayout);
     
            // insert new slide
            doc.insertSlide(newSlide, newIndex);
            
            // create and register edit to base
            InsertSlideEdit edit = new InsertSlideEdit(activity, newSlide, newIndex);
            undoManager.postEdit(edit);           
            undoManager.endCompoundEdit();
        } else {
            ShowLog.debug("Failed to insert slide: Invalid index: " + newIndex);
            newIndex = -1;
        }
        
        if(newIndex >= 0){
            final SlideStateManager state = activity.getController();
            // prepareSlideChange runs before the event and the navigation. The new slide is then
            // read back from the document holder at newIndex.
            activity.prepareSlideChange();
            Slide newSlide = state.getDocumentHolder().owner.getSlide(newIndex);
            // Document changed.
            activity.getController().getDocumentHolder().fireEvent(this, 1, newIndex, newSlide);
            
            // Move to newIndex.
            if(newIndex != state.currentIndex){
                state.goToSlide(newIndex);
            }
            
            final PreviewSlideView view = activity.getPreviewView();
            boolean isExist = view.getVisibility() == View.VISIBLE;
            if (isExist) {
                // setPositioning is posted to the handler rather than called directly, and only
                // when the preview is VISIBLE.
                activity.postToHandler(new Runnable() {
                    public void run() {
                        view.setPositioning();
                    }
                });
            }
        }
        return false;
    }
}
