package com.fendavio.office.dislikeshow;

import com.fendavio.office.dislikeshow.doc.ShowDocChangeDispatcher;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.event.StateChangeEvent;
import com.fendavio.office.dislikeshow.event.StateChangeListener;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A class manages the current states of files: location of the selected logical slide, selected shapes, etc.
 * Methods in this class is used by other view classes to get informations or perform an actions to change the states of the file.
 *
 */
public final class SlideStateManager
{
    /**
     * When true, navigation does not search for visible slides, so hidden slides are visited too.
     */
    public boolean skipHidden = false;

    public boolean selectionLocked;

    /**
     * The listeners here are passed to each newly loaded document loader in
     * ShowDocumentImportListener.loadEnd.
     */
    final ArrayList docListeners = new ArrayList(2);

    final ArrayList stateListeners = new ArrayList(2);
    /**
     * A list of listeners for a shape selection event.
     */
    final ArrayList shapeListeners = new ArrayList(2);

    final ArrayList commentListeners = new ArrayList(2);

    /**
     * Internal document object that is used to access to the loaded document.
     * All the views use this object to read or modify data in the document for rendering or manipulation on the document.
     */
    private ShowDocChangeDispatcher documentHolder;

    /**
     * The current location of slide: being pointed and viewed.
     */
    public int currentIndex = -1;
    /** The list of slides under the slide, which follows the slide shown. */
    public com.fendavio.office.dislikeshow.common.view.PreviewSlideView previewSlideView;
    /**
     * 선택된 shape 리스트.
     */
    private ArrayList selectedShapeIds = new ArrayList();
    /**
     * 선택된 comment ID.
     */
    private long currentCommentId = 0;

    public void addStateListener(StateChangeListener listener)
    {
        this.stateListeners.add(listener);
    }

    /**
     * Go to previous slide
     * <p/>
     * The parameters are just passed to {@link #changeSlide(int, boolean, boolean, boolean, boolean)}
     *
     * @param animate      - pass animate property.
     * @param invertEffect - pass invertEffect property.
     */
    public void goToPreviousSlide(boolean animate, boolean invertEffect)
    {
        // Clamped at 0, so on the first slide this resolves to the current index and changeSlide
        // does nothing.
        int n = Math.max(0, currentIndex - 1);
        changeSlide(n, animate, invertEffect, true, true);
    }

    /**
     * Go to next slide
     * <p/>
     * The parameters are just passed to {@link #changeSlide(int, boolean, boolean, boolean, boolean)}
     *
     * @param animate      pass animate property.
     * @param invertEffect pass invertEffect property.
     */
    public void goToNextSlide(boolean animate, boolean invertEffect)
    {
        int n = currentIndex + 1;
        // Only moves to slides that are already loaded.
        if (getDocumentHolder().owner.getLoadedSlideCount() > n)
        {
            changeSlide(n, animate, invertEffect, true, true);
        }
    }

    /**
     * Go to previous slide only for visible slides
     */
    public void goToPreviousVisible()
    {
        // update UI components
        boolean animate = false;
        boolean updateUI = true;

        // Looks backward for a visible slide; if there is none, it falls back to searching forward
        // from the current slide.
        int abs = currentIndex - 1;

        if (!skipHidden)
        {
            int m = findVisibleSlide(abs, false); // previous slide
            if (m < 0)
            {
                abs = findVisibleSlide(abs + 1, true); // current slide
            }
            else
            {
                abs = m;
            }
        }
        changeSlide(abs, animate, false, true, updateUI);
    }

    /**
     * Go to next slide only for visible slides.
     */
    public void goToNextVisible()
    {
        // update UI components
        boolean animate = false;
        boolean updateUI = true;

        int abs = currentIndex + 1;
        int max = getDocumentHolder().owner.getLoadedSlideCount() - 1;
        // Capped at the last loaded slide; if no visible slide lies ahead, it searches backward
        // instead.
        abs = Math.min(abs, max);

        if (!skipHidden)
        {
            int m = findVisibleSlide(abs, true); // next slide
            if (m >= getDocumentHolder().owner.getSlideCount())
            {
                abs = findVisibleSlide(abs - 1, false); // previous slide
            }
            else
            {
                abs = m;
            }
        }

        // Repeated because the visible-slide search may return an index past the loaded slides.
        if (getDocumentHolder().owner.getLoadedSlideCount() > abs)
        {
            changeSlide(abs, animate, false, true, updateUI);
        }
    }

    /**
     * Get the index of next visible slide.
     * <p/>
     * @param nPos - position, It's used as start pointer.
     * @param forward - movement direction.
     *              if <code>true</code>, search toward the end of file. otherwise, search toward the start of file.
     * @return the position of found slide.
     */
    public int findVisibleSlide(int nPos, boolean forward)
    {
        Slide slide;
        // Walks in one direction until it finds a shown slide or getSlide returns null. When it
        // runs off the end, the returned index is out of range; callers check for that.
        while ((slide = getDocumentHolder().owner.getSlide(nPos)) != null)
        {
            if (slide.isVisible())
            {
                break;
            }
            nPos = forward ? nPos + 1 : nPos - 1;
        }
        return nPos;
    }

    /**
     * Check if the property {@link SlideStateManager#currentIndex} is the index of first visible slide in the loaded document.
     * @return <code>true</code> if current slide is on a visible slide and the first slide in the document.
     */
    public boolean isFirstVisible()
    {
        boolean result = false;
        ShowDocLoader doc = getDocumentHolder().owner;
        int curSlide = 0;
        if (skipHidden)
        {
            result = currentIndex == 0;
        }
        else
        {
            // If every slide is hidden, curSlide stays 0.
            for (int ii = 0; ii < doc.getSlideCount(); ii++)
            {
                if (doc.getSlide(ii).isVisible())
                {
                    curSlide = ii;
                    break;
                }
            }
            result = (curSlide == currentIndex);
        }
        return result;
    }

    /**
     * Change the slide view with given index.<br/>
     * A validation process checks the range of given index and provide an adjusted boundary if given index is out of bound.
     * If the validated index is same to the index of currently shown slide, switching slide requests are ignored.
     * <p/>
     * Before that, status on the current slide such as currently selected shapes, current comment is appropriately configured as well.
     * Then after, the new index is applied and change listeners are called.
     *
     * @param finalDestIdx <code>index</code> position of the slide in the file, which must be in a range within [0,{@link #getDocument()}.size()]
     * @param animate      Used to give an animation effect when switches over slides
     * @param invertEffect <code>true</code> if the animation effect is used to move to the previous slide.
     * @param notify       Used by UI components which are not in an active status even when this is fired.
     * @param updateUI     Used to force updating UI components
     * @param force        Used to force an update. Applied to include the case when the slide index to be changed to is same with the itself.
     */
    public void changeSlideFull(int finalDestIdx, boolean animate, boolean invertEffect, boolean notify, boolean updateUI, boolean force)
    {
        // if the given index is same, skip this all process.
        if (!force && finalDestIdx == currentIndex)
        {
            return;
        }

        // Clamps to [0, slideCount-1]; an empty or missing document gives -1. For example, 7 with
        // 5 slides becomes 4.
        int slideCount = getDocumentHolder().owner != null ? getDocumentHolder().owner.getSlideCount() : 0;
        int validated = slideCount > 0 ? Math.max(0, Math.min(finalDestIdx, slideCount - 1)) : -1;

        int oldIndex = currentIndex;
        // deselect the current shapes.
        applySelectedShapes(null, true);
        // deselect the current comment.
        setCurrentComment(0, true);

        // change the actual index now.
        this.currentIndex = validated;

        // fire the change event
        if (notify)
        {
            // The event carries old and new index as Integers, so listeners can tell which slide
            // they came from.
            StateChangeEvent e = new StateChangeEvent(this, Integer.valueOf(oldIndex), Integer.valueOf(validated), animate, invertEffect, updateUI);

            for (Object item : stateListeners)
            {
                StateChangeListener listener = (StateChangeListener) item;
                listener.stateChanged(e);
            }
        }

        return;
    }

    public void applySelectedShapes(ArrayList shapeIds, boolean fireEvent)
    {
        if (shapeIds == null)
        {
            shapeIds = new ArrayList();
        }
        else
        {
            // check whether the given shape id is available in this slide.
            for (int ii = 0; ii < shapeIds.size(); ii++)
            {
                long shapeId = ((Long) shapeIds.get(ii)).longValue();

                // even if some of shape ids look invalid, the whole selection will be rejected and limited to nothing
                Slide slide = getDocument() != null ? getDocument().getSlide(currentIndex) : null;
                IShape shape = slide != null ? slide.getShape(shapeId) : null;

                // no shape was found with given id.
                if (shape == null)
                {
                    shapeIds = new ArrayList();
                    break;
                }
            }
        }

        // getDocument() is null-checked here, as in the loop above.
        Slide slide = getDocument() != null ? getDocument().getSlide(currentIndex) : null;
                if (slide != null)
                {
                    ShapeList shapeList = slide.getShapeList();

                    for (int ii = 0; ii < shapeList.getCount(); ii++)
                    {
                        IShape it = shapeList.get(ii);
                        if (shapeIds.isEmpty() == false && shapeIds.contains(it.getShapeID()))
                        {
                            it.setSelected(true);
                        }
                        else
                        {
                            it.setSelected(false);
                        }
                    }
                }

        ArrayList oldIds = this.selectedShapeIds != null ? this.selectedShapeIds : new ArrayList();
        // update shape ids.
        if (!shapeIds.containsAll(oldIds) || !oldIds.containsAll(shapeIds))
        {
            this.selectedShapeIds = shapeIds;

            if (fireEvent)
            {
                notifyShapeSelection(oldIds, this.selectedShapeIds);
            }
        }
    }

    /**
     * Gets the path of the loaded file.
     *
     * @return file path
     */
    public String getFilePath()
    {
        return getDocumentHolder().owner == null ? null : getDocumentHolder().owner.fileName;
    }

    /**
     * @return the file name.
     */
    public String getFileName()
    {
        return getDocumentHolder().owner == null ? null : new File(getDocumentHolder().owner.fileName).getName();
    }

    /**
     * Gets the current slide specified by {@link #currentIndex}.
     *
     * @return the current slide
     */
    public Slide getCurrentSlide()
    {
        return getDocumentHolder().owner == null ? null : getDocumentHolder().owner.getSlide(currentIndex);
    }

    public ShapeList getSelectedShapeRange()
    {
        return getDocumentHolder().owner != null && getDocumentHolder().owner.getSlide(currentIndex) != null ? getDocumentHolder().owner.getSlide(currentIndex).getShapeList().getSelectedRange() : new ShapeRange();
    }

    public boolean isDocumentReady()
    {
        // Reports the loader's isModified() value; false when no document is loaded.
        return getDocumentHolder().owner == null ? false : getDocumentHolder().owner.isModified();
    }

    public void setCurrentComment(long id, boolean fireEvent)
    {
        // The owner may be unset; setCurrentComment is called on every slide change.
        Slide slide = getDocumentHolder().owner != null ? getDocumentHolder().owner.getSlide(currentIndex) : null;
        if (slide != null)
        {
            List commentList = slide.commentList;
            for (int ii = 0, size = commentList.size(); ii < size; ii++)
            {
                ShowComment comment = (ShowComment) commentList.get(ii);
                if (comment.getId() == id)
                {
                    comment.isSelected = true;
                }
                else
                {
                    comment.isSelected = false;
                }
            }
        }

        long oldId = this.currentCommentId;
        // Id 0 is used as "no comment selected"; listeners are told only when the id changes.
        if (oldId != id)
        {
            this.currentCommentId = id;

            if (fireEvent)
            {
                StateChangeEvent e = new StateChangeEvent(this, Long.valueOf(oldId), Long.valueOf(id), Long.valueOf(currentIndex));
                for (Object item : commentListeners)
                    ((StateChangeListener) item).stateChanged(e);
            }
        }
    }

    public final ShowComment getCurrentComment()
    {
        int slideIdx = currentIndex;
        long id = currentCommentId;
        ShowComment result = null;
        ShowDocLoader loader = getDocument();
        if (loader != null)
        {
            Slide slide = loader.getSlide(slideIdx);
            if (slide != null)
            {
                int length = slide.commentList.size();
                for (int ii = 0; ii < length; ii++)
                {
                    // The last slot is reset to null so that a loop with no match returns null.
                    result = slide.commentList.get(ii);
                    if (result.getId() == id)
                    {
                        break;
                    }
                    result = null;
                }
            }
        }
        return result;
    }

    public void setSelectedShapes(ArrayList shapeIds)
    {
        applySelectedShapes(shapeIds, true);
    }

    /**
     * fire an event for 'selection changed' to shape listeners which is registered
     *
     * @param oldShapes - old selected shape ids
     * @param newShapes - new selected shape ids
     */
    private void notifyShapeSelection(ArrayList oldShapes, ArrayList newShapes)
    {
        StateChangeEvent e = new StateChangeEvent(this, oldShapes, newShapes);
        for (Object item : shapeListeners)
        {
            StateChangeListener listener = (StateChangeListener) item;
            listener.stateChanged(e);
        }
    }

    public ShowDocChangeDispatcher getDocumentHolder()
    {
        // Created lazily, so this never returns null, although its owner may be null.
        if (documentHolder == null)
        {
            documentHolder = new ShowDocChangeDispatcher();
        }
        return documentHolder;
    }

    public ShowDocLoader getDocument()
    {
        return getDocumentHolder().owner;
    }

    /**
     * Takes the ids of the current slide's shapes after an undo or redo: those the edits left
     * marked selected become the selection.
     */
    public void setShapeIDs(ArrayList shapeIds)
    {
        ArrayList selected = new ArrayList();
        Slide slide = getCurrentSlide();
        for (Object id : shapeIds)
        {
            IShape shape = slide != null ? slide.getShape(((Long) id).longValue()) : null;
            if (shape != null && shape.isSelected())
            {
                selected.add(id);
            }
        }
        applySelectedShapes(selected, true);
    }

    public ArrayList getSelectedShapeIds()
    {
        if (selectedShapeIds == null)
        {
            this.selectedShapeIds = new ArrayList();
        }
        return selectedShapeIds;
    }

    public void goToSlide(int index)
    {
        changeSlide(index, false, false, true, true);
    }

    public void changeSlide(int finalDestIdx, boolean animate, boolean invertEffect, boolean notify, boolean updateUI)
    {
        changeSlideFull(finalDestIdx, animate, invertEffect, notify, updateUI, false);
    }

    /** The slides as the undo edits change them: moved, inserted or deleted, redrawn. */
    public final class SlideList
    {
        /** Moves the slide to the position and tells the document's listeners. */
        public void moveSlide(Slide slide, int position)
        {
            getDocumentHolder().updateSlide(slide, position);
        }

        /** Tells the document's listeners that the slide at the index came (1) or went (2). */
        public void onSlidesChanged(Object source, int type, int index, Slide slide)
        {
            getDocumentHolder().fireSlideEvent(source, type, index, index, slide);
        }

        public void refreshSlide(Slide slide)
        {
            getDocumentHolder().fireSlideChanged(slide, -1);
        }
    }

    public SlideList getSlideList()
    {
        return new SlideList();
    }
}
