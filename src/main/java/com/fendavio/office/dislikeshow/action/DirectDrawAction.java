/*
 * Drives free drawing directly on a slide through the ScribbleSlideView found under the
 * direct-draw panel id, which the handlers look up again on each call. doIt puts the state manager
 * into mode 1, starts free-draw on that view, shows it over the slide and then hands off to the
 * FreeDrawActionController base; endAction ends drawing and hides it. The pen, move and eraser
 * handlers keep three things in step: the view's drawing and select modes, the pen/move/eraser
 * icons, and the enabled flags of the numbered slots set through setEnable. Slide navigation and
 * updateEnableStates recompute slots 6 and 7 from the current index against the last slide index.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.ShowInkShapeUndoableEdit;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowPreferences;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.view.ScribbleSlideView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.freedraw.FreeDrawActionController;
import com.tf.thinkdroid.scribblepad.ScribblePad;

public final class DirectDrawAction extends FreeDrawActionController {
    
    public DirectDrawAction(ShowEditorActivity activity, int actionID) {
        super(activity, R.id.show_action_insert_shape_with_direct_drawing);
    }

    @Override
    public final void detectShapeAction() {
        Activity activity = getActivity();
        // Shape detection is toggled by reading the stored preference and pushing its negation to
        // the icon, the menu string and the view, so a stored true turns detection off in all
        // three.
        ScribbleSlideView sp = (ScribbleSlideView) (activity.findViewById(R.id.show_ui_directdraw_panel));
        boolean detectShpae = ShowPreferences.isShowDetectShapes(activity);

        changeDetectShapeIcon(!detectShpae);
        changeDetectShapeOptionMenuString(!detectShpae);
        
        sp.setToggleDetectMode(!detectShpae);
    }

    @Override
    public final void endAction() {
        
        // end is called on the panel before it is set to GONE, which also removes it from layout
        // space.
        ScribbleSlideView sp = (ScribbleSlideView) ((ShowEditorActivity) getActivity()).findViewById(R.id.show_ui_directdraw_panel);
        sp.end();
        sp.setVisibility(View.GONE);
    }

    @Override
    public final void eraserAllAction() {
        // The base class erases first. The slide-level erase then runs inside one undo update: the
        // ShowInkShapeUndoableEdit is created while the current slide still holds its drawings,
        // before eraseAllDrawings runs, and endUpdate plus notifyChanged close the batch as one
        // change.
        super.eraserAllAction();
        
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        ShowUndoManager2 undoManager = activity.getUndoManager2();
        undoManager.slideEdits.beginUpdate();
        undoManager.slideEdits.addEdit(new ShowInkShapeUndoableEdit(activity, activity.getCurrentSlide()));
        activity.eraseAllDrawings(true);
        undoManager.slideEdits.endUpdate();
        undoManager.slideEdits.notifyChanged();
    }

    @Override
    public final void eraserAllPostExecuteAction() {
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();        
        ScribbleSlideView sp = (ScribbleSlideView) (activity.findViewById(R.id.show_ui_directdraw_panel));
        // Only the view's selected shape is removed. The slide rendering is then refreshed by the
        // current slide id and the panel redrawn, so both layers show the same state.
        sp.removeShape(sp.getSelectedShape());
        activity.getViewManager().refreshSlide(activity.getCurrentSlide().slideId, false);
        sp.invalidate();
    }

    @Override
    public final void eraserAction() {       
        super.eraserAction();
        
        ScribbleSlideView sp = (ScribbleSlideView) ((ShowEditorActivity) getActivity()).findViewById(R.id.show_ui_directdraw_panel);        

        // Entering the eraser first leaves drawing mode: pen icon off, move icon on and slot 5
        // disabled, the same steps moveAction takes.
        if (sp.isDrawingMode()) {
            changePenIcon(false);
            changeMoveIcon(true);
            sp.setDrawingMode(false);
            setEnable(5, false);
        }

        // The value returned by toggleSelectMode drives the eraser icon, so pressing the eraser
        // again flips it back. Slot 2 is disabled in either case.
        changeEraserIcon(sp.toggleSelectMode());
        setEnable(2, false);
    }

    @Override
    public final void penAction() {

        ScribbleSlideView sp = (ScribbleSlideView) ((ShowEditorActivity) getActivity()).findViewById(R.id.show_ui_directdraw_panel);

        // When the view is already drawing, the press goes to the base pen handling. Otherwise it
        // only switches the view into drawing mode and re-enables the pen icon and slots 5 and 2.
        if (sp.isDrawingMode()) {
            super.penAction();
        } else {
            sp.setDrawingMode(true);

            changePenIcon(true);
            changeMoveIcon(false);
            setEnable(5, true);
            setEnable(2, true);

            // Select mode is toggled only when it is on, because toggleSelectMode is a toggle
            // rather than a setter; this leaves the eraser off after switching to the pen.
            if (sp.selectMode) {
                sp.toggleSelectMode();
                changeEraserIcon(false);
            }
        }
    }

    @Override
    public final void moveAction() {
        super.moveAction();
        
        ScribbleSlideView sp = (ScribbleSlideView) ((ShowEditorActivity) getActivity()).findViewById(R.id.show_ui_directdraw_panel);        
        
        // This mirrors the pen branch: drawing off, move icon on, slots 5 and 2 disabled, and
        // select mode cleared the same way.
        sp.setDrawingMode(false);

        changePenIcon(false);
        changeMoveIcon(true);
        setEnable(5, false);
        setEnable(2, false);
        
        if (sp.selectMode) {
            sp.toggleSelectMode();
            changeEraserIcon(false);
        }
    }

    @Override
    public final void prevAction() {
        
        SlideStateManager controller = ((ShowEditorActivity) getActivity()).getController();
        // The target index is computed once and reused for the slot states. For example, with 5
        // slides (lastIndex 4) and current index 1, it goes to slide 0, disables slot 6 and
        // enables slot 7.
        int currentIndex = controller.currentIndex - 1;
        int lastIndex = controller.getDocumentHolder().owner.document.getSlideCount() - 1;

        controller.goToSlide(currentIndex);

        setEnable(6, (currentIndex > 0));
        setEnable(7, (currentIndex < lastIndex));
    }

    @Override
    public final void nextAction() {
        
        SlideStateManager controller = ((ShowEditorActivity) getActivity()).getController();
        // This works like prevAction, one slide forward. From index 3 of 5 slides it goes to 4,
        // which equals lastIndex, so slot 7 is disabled and slot 6 stays enabled.
        int currentIndex = controller.currentIndex + 1;
        int lastIndex = controller.getDocumentHolder().owner.document.getSlideCount() - 1;

        controller.goToSlide(currentIndex);

        setEnable(6, (currentIndex > 0));
        setEnable(7, (currentIndex < lastIndex));
    }

    @Override
    public final void doIt(ActionExtras extras) {

        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        ScribbleSlideView sp = (ScribbleSlideView) (activity.findViewById(R.id.show_ui_directdraw_panel));
        ShowBaseMode controller = activity.getStateManager();

        // The mode is set and free-draw started on the view before any text editing is exited.
        controller.setMode(1);

        sp.startFreeDrawMode();
        if (controller.isEditing()) {
            controller.exitTextEditing();
        }
        // An alpha of 0 makes the panel background fully transparent, so the slide stays visible
        // beneath the strokes.
        sp.setBackgroundColor(Color.argb(0, 0, 0, 0));
        sp.setVisibility(View.VISIBLE);

        activity.getSpopupViewManager().spopupManager.hide();

        activity.showMessage(activity.getResources().getString(R.string.msg_free_draw_start), false);

        // The base doIt runs last, after the panel is visible, the popup is hidden and the start
        // message is shown.
        super.doIt(extras);
    }

    @Override
    protected final ScribblePad createScribblePad() {

        // The base class draws on the same layout view that the other handlers look up, so the pad
        // and the panel are one object.
        ScribbleSlideView sp = (ScribbleSlideView) (getActivity().findViewById(R.id.show_ui_directdraw_panel));

        return sp;
    }

    @Override
    public final void initAcitonModeStatus() {
        
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();        
        SlideStateManager slideStatemanager = activity.getController();        
        // Unlike detectShapeAction, the stored preference is shown as it is, not negated.
        boolean detectShpae = ShowPreferences.isShowDetectShapes(activity);
        int currentIndex = slideStatemanager.currentIndex;
        int lastIndex = slideStatemanager.getDocumentHolder().owner.document.getSlideCount() - 1;
        
        changeDetectShapeIcon(detectShpae);
        changeDetectShapeOptionMenuString(detectShpae);

        // Slots 0, 1, 5 and 2 start enabled and 3 and 4 start disabled. updateEnableStates later
        // ties 3 and 4 to whether the slide has shapes, while 6 and 7 follow the same index rules
        // as prevAction and nextAction.
        setEnable(0, true);
        setEnable(1, true);
        setEnable(5, true);
        setEnable(2, true);
        setEnable(6, (currentIndex > 0));
        setEnable(7, (currentIndex < lastIndex));
        setEnable(3, false);
        setEnable(4, false);

        changePenIcon(true);// pen
        changeMoveIcon(false);// move
    }

    public final void updateEnableStates() { 

        SlideStateManager slideStatemanager = ((ShowEditorActivity)getActivity()).getController();
        int currentIndex = slideStatemanager.currentIndex;
        int lastIndex = slideStatemanager.getDocumentHolder().owner.document.getSlideCount() - 1;
        setEnable(6, (currentIndex > 0));
        setEnable(7, (currentIndex < lastIndex));

        ScribbleSlideView sp = (ScribbleSlideView) (getActivity().findViewById(R.id.show_ui_directdraw_panel));
        
        int slideId = slideStatemanager.getCurrentSlide().slideId;
        // Shapes are looked up by the current slide's id in the view's shapeStore. An empty list
        // disables slots 3 and 4 and forces the eraser icon off, whatever the select mode.
        boolean isShape = (sp.shapeStore.getShapes(slideId).size() > 0);

        if (isShape) {
            changeEraserIcon(sp.selectMode);
        }else{
            changeEraserIcon(false);
        }

        setEnable(3, isShape);
        setEnable(4, isShape);
    }
}
