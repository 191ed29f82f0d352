package com.fendavio.office.dislikeshow;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.event.DocumentChangeEvent;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.fendavio.office.dislikeshow.table.TableExtraData;
import com.fendavio.office.dislikeshow.text.SelectableRootView;
import com.fendavio.office.dislikeshow.text.TextEditor;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.util.TextFormatUtils;
import com.tf.thinkdroid.common.app.ActionEvent;
import com.tf.thinkdroid.common.app.StateUpdater;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

import java.awt.Point;

/**
 * Default implementation of the methods that the activity calls on a mode.
 */
public class ShowBaseMode implements StateUpdater, DocumentChangeListener {

    protected ShowActivity activity;
    protected int mode;

    protected TextEditor textEditor;

    protected boolean ignoreTouch = false;

    /** whether text editing is performed */
    protected boolean editing = false;

    public boolean inputEnabled = false;

    /** the selected shape */
    protected IShape selectedShape = null;
    protected IShape secondaryShape = null;

    /** whether the slide needs to be redrawn */
    protected boolean needsRedraw = true;

    public boolean pendingUpdate;
    public boolean locked = false;
    public boolean hidden = false;
    public int cachedSlideIndex = -1;
    public boolean loaded = false;

    public ShowBaseMode(ShowActivity activity) {
        super();
        this.activity = activity;
        this.needsRedraw = true;
    }

    public DefaultStyledDocument getTextDocument(Activity target) {
        return null;
    }

    public final SelectableRootView getSelectableRootView() {
        return (this.textEditor == null || !editing) ? null : this.textEditor.getSelectableRootView();
    }

    public void selectAt(DefaultStyledDocument textDoc, CellInfo selectedCell, Point touchPoint, boolean longClick) {
        // Has no effect while already editing; finishEditing must run first.
        if (editing) {
            return;
        }
        ShapeList drawingSource = activity.getDrawingSource();
        // Always selects the first shape of the drawing source, not the one at touchPoint; with no
        // shapes a previous selection is kept.
        if (drawingSource != null && drawingSource.size() > 0) {
            selectedShape = drawingSource.getShape(0);
        }

        if (selectedShape == null) {
            return;
        }

        DefaultStyledDocument doc;
        if (textDoc == null) {
            ShapeList shapes = activity.getDrawingSource();
            IShape shape = shapes.size() > 0 ? shapes.getShape(0) : null;
            if (shape != null) {
                if (shape instanceof ShowTableShape) {
                    // Assumes tracker 0 is a ShapeTracker holding TableExtraData when the first
                    // shape is a table.
                    TableExtraData extraData = (TableExtraData) ((ShapeTracker) activity.getCurrentSlideView()
                            .getTracker(0)).getExtraData();
                    CellInfo cellInfo = extraData.cellInfos.size() != 0
                            ? (CellInfo) extraData.cellInfos.get(0) : null;
                    doc = cellInfo != null ? cellInfo.selectedCell.getTextBody().doc : null;
                } else {
                    ShowClientTextbox clientTextbox = (ShowClientTextbox) shape.getClientTextbox();
                    doc = clientTextbox != null ? clientTextbox.textDoc : null;
                }
            } else {
                doc = null;
            }
        } else {
            doc = textDoc;
        }
        // editing is set only when the editor reports that it started, so a failed start leaves
        // the mode not editing.
        if (doc != null && getTextEditor().startEditing(doc, selectedCell, touchPoint == null ? null : new android.graphics.Point(touchPoint.x, touchPoint.y))) {
            editing = true;
        }
    }

    public void finishEditing() {
        if (editing) {
            // Cleared before stopEditing so a re-entrant call does nothing.
            editing = false;
            getTextEditor().stopEditing();
            ContextMenuController menuController = activity.getThumbnailBar();
            if (menuController != null) {
                menuController.dismiss();
            }
        }
    }

    /** Ends the text editing that is going on, if any. */
    public void exitTextEditing() {
        finishEditing();
    }

    public TextEditor getTextEditor() {
        if (textEditor == null) {
            textEditor = new TextEditor(activity);
        }
        return textEditor;
    }

    public final boolean isEditing() {
        return editing;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    public boolean isTouchEnabled() {
        return false;
    }

    public void onSlideChanged(boolean animated, boolean docChanged) {
        needsRedraw = true;
    }

    public boolean isLocked() {
        return false;
    }

    /**
     * Gets the currently selected shape.
     */
    public final IShape getSelectedShape() {
        return selectedShape;
    }

   public final IShape getSecondaryShape() {
        return this.secondaryShape;
    }

    /**
     * Switches to the given mode.
     */
    public void setMode(int newMode) {
        // Unknown modes, including 2, are ignored and mode stays as it was.
        if (mode != newMode) {
            switch(newMode) {
            case 0:
                // exit show presenting
                if (mode == 4) {
                    activity.exitSlideShow();
                }

                int prevMode = mode;
                mode = 0;
                activity.onNotesToggled(true);

                // Zoom is kept when coming back from mode 1 and reset from any other mode.
                if (prevMode != 1) {
                    activity.getZoomController().refreshZoom(true);
                }
                break;

            case 1:
                mode = 1;
                activity.fullScreener.setFullScreen(true);

                break;

            case 3:
                mode = 3;
                break;

            case 4:
                mode = 4;
                activity.fullScreener.setFullScreen(true);

                break;
            }
        }
    }

    public boolean hasChanges() {
        if (activity != null) {
            boolean actionBarActive = activity.actionMode != null;

            boolean changesMade = false;
            SlideStateManager controller = activity.getController();
            if (controller != null) {
                ShowDocLoader doc = controller.getDocumentHolder().owner;
                if (doc != null) {
                    changesMade = doc.isModified();
                }
            }
            // An open action mode or mode one counts as unsaved changes even if the document is
            // unmodified.
            return changesMade || actionBarActive || isModeOne();
        }

        return false;
    }

    // //////////////////////////////////////////////////////////
    // methods related to modes
    // //////////////////////////////////////////////////////////

    public boolean isEnabled() {
        return true;
    }

    public final boolean isModeZero(){
        return (mode == 0) ? true: false;
    }

    public final boolean isModeOne(){
        return (mode == 1) ? true: false;
    }

    public final boolean isModeTwo(){
        return (mode == 2) ? true: false;
    }

    public final boolean isModeThree(){
        return (mode == 3) ? true: false;
    }

    public final boolean isModeFour(){
        return (mode == 4) ? true: false;
    }

    public final int getMode(){
        return this.mode;
    }

    // //////////////////////////////////////////////////////////
    // ActionInterceptor
    // //////////////////////////////////////////////////////////

    @Override
    public boolean onBeforeAction(ActionEvent event) {
        return false;
    }

    @Override
    public boolean onAfterAction(ActionEvent event) {
        return false;
    }

    public final void hideKeyboard(View view) {
        // "input_method" is the same value as Context.INPUT_METHOD_SERVICE. Focus then goes back
        // to the flow scroller.
        InputMethodManager manager = (InputMethodManager) this.activity.getSystemService("input_method");
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        this.activity.getFlowScroller().requestFocus();
    }

    public void onHidden(boolean hidden) {
    }

    public void onActiveChanged(boolean active) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Creates a text document and a client text box for the given shape and attaches them to it.
     *
     * @return the text document of the new text box, or null if there is no open document or shape
     */
    public static final DefaultStyledDocument attachTextDocument(
            ShowActivity activity, IShape shape) {

        DefaultStyledDocument textDoc = null;

        SlideStateManager controller = activity.getController();
        if (controller == null) {
            return null;
        }

        ShowDocLoader document = controller.getDocumentHolder().owner;
        if (document == null || shape == null) {
            return null;
        }

        /* create a text document for the presentation. */
        boolean ignoreParagraphAttrs = true;
        // Paragraph attributes are ignored on creation, then every paragraph is set to alignment 1
        // below.
        DefaultStyledDocument doc = new DefaultStyledDocument();

        /* add text element to the doc and set text shape */
        SimpleAttributeSet paraAttr = AttributeSetCache.obtain();
        ParagraphAttributes.setAlignment(paraAttr, 1);
        doc.setParagraphAttributes(0, doc.getLength(), paraAttr, false);

        doc.setShape(shape);

        // The attribute set goes back to the cache only after setParagraphAttributes has used it.
        AttributeSetCache.recycle(paraAttr);

        /* attach text doc to clientTextbox */
        ShowClientTextbox clientTextbox = new ShowClientTextbox(doc);

        /* set text format */
        double rotation = shape.getRotation();

        TextFormat format = new TextFormat();
        format.setAnchor(0);
        format.setAutofit(1);
        // Example: 100 degrees gives (100+45)/90 = 1, so (4-1)%4 = 3. Angles of 315 or more give a
        // quotient of 4, hence the % 4.
        if (rotation != 0) {
            int oneRightAngle = 90;
            int innerRotation = (int)rotation+45;
            // number of quarter turns, rounded to the nearest one and counted the other way round
            format.setRotation((double) ((4-((innerRotation)/(oneRightAngle)))%4));
        }

        // The text box is attached before the format is set, so the shape never has a format
        // without text.
        shape.setClientTextbox(clientTextbox);
        shape.setTextFormat(format);

        textDoc = clientTextbox != null? clientTextbox.textDoc : null;

        return textDoc;
    }

    // //////////////////////////////////////////////////////////
    // state that the activity, the views and the actions read
    // //////////////////////////////////////////////////////////

    /** The laser pointer or the pen is on during the slide show. */
    public boolean pointerMode;
    public boolean penMode;
    /** The touch handlers' pending gesture, dropped when the ink pad takes over. */
    public boolean pendingTouch;
    public boolean pendingScroll;
    /** The property popup was hidden for a while and comes back when this is cleared. */
    public boolean popupHidden;
    /** The selection is kept through the next refresh of the slide view. */
    public boolean selectionKept;
    /** The next key event is swallowed (it was consumed by a popup). */
    public boolean skipNextKey;
    /** Pinch zoom is off (a drag or a slide show holds the view). */
    public boolean zoomLocked;

    /** The editing state that the flow/edit switch turns on and off (the presenter's isLocked), in the normal mode. */
    public boolean isEditMode() {
        return mode == 0 && isLocked();
    }

    public boolean isNormalMode() {
        return mode == 0 && !editing;
    }

    public boolean isInSlideShow() {
        return mode == 4;
    }

    public boolean isSlideShowRunning() {
        return mode == 4;
    }

    /** Mode three (the slides' overview) is left by Back. */
    public boolean isInCancelableMode() {
        return mode == 3;
    }

    /** Whether the direct-drawing pad is over the slide. */
    public boolean isDirectDrawing() {
        View pad = activity.findViewById(com.estrong.office.document.editor.global.R.id.show_ui_directdraw_panel);
        return pad != null && pad.getVisibility() == View.VISIBLE;
    }

    public boolean isReadOnly() {
        SlideStateManager controller = activity.getController();
        ShowDocLoader doc = controller == null ? null : controller.getDocumentHolder().owner;
        return doc != null && doc.document != null
                && com.tf.common.framework.context.DocumentContext.getContext(doc.document).isReadOnly();
    }

    public boolean isEditable() {
        return isEditMode() && !isReadOnly();
    }

    /** Editing is locked out of edit mode (isLocked answers whether the editing state is on) and on a read-only document. */
    public boolean isEditingLocked() {
        return !isLocked() || isReadOnly();
    }

    public boolean canFindReplace() {
        SlideStateManager controller = activity.getController();
        return controller != null && controller.getDocumentHolder().owner != null
                && !controller.getDocumentHolder().owner.isBusy() && !isInSlideShow();
    }

    /** The hover pointer does nothing during the slide show or while text is edited. */
    public boolean isHoverBlocked() {
        return isInSlideShow() || editing;
    }

    public boolean isImmersiveEnabled() {
        return isInSlideShow();
    }

    /** The video icon on a movie shape is hidden while the slide show plays it. */
    public boolean isVideoIconHidden() {
        return isInSlideShow();
    }

    public boolean hasOpenPanel() {
        View noteView = activity.findViewById(com.estrong.office.document.editor.global.R.id.show_ui_note_contents);
        return noteView != null && noteView.getVisibility() == View.VISIBLE;
    }

    public final IShape getActiveShape() {
        return selectedShape;
    }

    /** The shape whose text is being edited, or null. */
    public final IShape getEditingTextShape() {
        return editing ? selectedShape : null;
    }

    public SelectableRootView getActiveRootView() {
        return getSelectableRootView();
    }

    public SelectableRootView getRootView() {
        return getSelectableRootView();
    }

    public TextEditor getTextController() {
        return getTextEditor();
    }

    public TextEditor getEditController() {
        return getTextEditor();
    }

    public TextEditor getTextEditDrawPlugin() {
        return getTextEditor();
    }

    public final com.fendavio.office.dislikeshow.widget.SlideView getSlideView() {
        return activity.getCurrentSlideView();
    }

    public void goToSlide(int index) {
        activity.getController().goToSlide(index);
    }

    public void closeContextMenu() {
        ContextMenuController menuController = activity.getThumbnailBar();
        if (menuController != null) {
            menuController.dismiss();
        }
    }

    /** The window (menu) key opens the context menu of the selected shapes. */
    public void handleWindowKey() {
        activity.openContextMenu(activity.getCurrentSlideView());
    }

    /** Starts text editing in the given document, or in the selected shape's when it is null. */
    public void startEditing(DefaultStyledDocument textDoc, CellInfo cell, Point point, boolean firstEdit) {
        selectAt(textDoc, cell, point, firstEdit);
    }

    public void refresh() {
        com.fendavio.office.dislikeshow.widget.SlideView view = activity.getCurrentSlideView();
        if (view != null) {
            view.invalidate();
        }
    }

    public void refreshLayout(View view) {
        view.requestLayout();
        refresh();
    }

    public void update(boolean redraw) {
        if (redraw) {
            refresh();
        }
    }

    public void updateState() {
        if (activity instanceof ShowEditorActivity) {
            ((ShowEditorActivity) activity).refreshActionbarManager();
        }
    }

    public void updateState(DefaultStyledDocument textDoc, CellInfo cell, Point point, boolean firstEdit) {
        startEditing(textDoc, cell, point, firstEdit);
        updateState();
    }

    public void updateUndoState() {
        updateState();
    }

    public void setEditActionsEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    @Override
    public void documentChanged(DocumentChangeEvent event) {
        switch(event._nType) {
            // Event type 11 refreshes slide-show state, comments and readiness before the
            // relevance check.
            case 11:
                activity.onExitSlideShow();
                activity.getCommentController().hide();
                activity.onDocumentReady();
                break;
        }

        // In mode one the slide is not refreshed here.
        if (event.isRelevant() && !isModeOne()) {
            activity.getViewManager().refreshSlide(event._slide.slideId, false);
        }
        // These two calls run for every event, whatever its type.
        activity.onEnterSlideShow();
        activity.onNotesToggled(true);
    }
}
