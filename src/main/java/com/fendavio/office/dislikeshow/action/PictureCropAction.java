/*
 * Runs interactive cropping of a single picture on the current slide. doIt toggles: when the state
 * manager reports mode two it ends cropping, otherwise it hides the popup and starts. startCrop
 * hides the real shape, lets a CropView overlay edit a copy, and stores the target, its hidden
 * flag, the slide and the selection in fields. endCrop runs from doIt or from the overlay's
 * dismiss listener; it copies the crop bounds and size onto the real shape in one undo update,
 * then restores the stored state.
 */
package com.fendavio.office.dislikeshow.action;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeList;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.drawing.view.crop.CropView;
import com.tf.thinkdroid.drawing.view.crop.MathUtil;
import com.tf.thinkdroid.drawing.view.crop.OnCropDismissListener;

import java.util.ArrayList;

public final class PictureCropAction extends ShowAction {

    public PictureCropAction(ShowActivity context, int id) {
        super(context, R.id.show_action_picture_crop);
    }

    /**
     * Created the first time a crop starts and reused afterwards; it only routes a dismissal of
     * the overlay to endCrop.
     */
    private OnCropDismissListener cropListener = null;

    @Override
    protected final void doIt(ActionExtras extras) {
        ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
        boolean cropping = showActivity.getStateManager().isModeTwo();
        if (cropping) {
            endCrop();
        } else {
            showActivity.getSpopupViewManager().spopupManager.hide();
            startCrop();
        }
    }

    /**
     * These fields carry state from startCrop to endCrop, and originalSlide is cleared once a crop
     * is committed.
     */
    private IShape cropTarget;
    private ArrayList savedSelection;
    private boolean wasHidden = false;
    private Slide originalSlide = null;

    private void startCrop() {
        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        ShapeList shapeList = activity.getDrawingSource();

        // Cropping needs exactly one shape in the drawing source; with none or several nothing
        // happens.
        if (shapeList.size() != 1) {
            return;
        }

        SlideStateManager controller;
        controller = activity.getController();

        cropTarget = shapeList.get(0);

        // The original is hidden so only the cropping copy shows, and its earlier hidden flag is
        // kept for endCrop to restore.
        wasHidden = cropTarget.isHidden();
        cropTarget.setHidden(true);
        IShape target = cropTarget.copy();

        originalSlide = activity.getCurrentSlide();
        savedSelection = controller.getSelectedShapeIds();
        // The overlay is built only when the copy exists and reports itself selected.
        if (target != null && target.isSelected()) {
            final CropView cropView = new CropView(activity);
            cropView.setTarget(target);
            cropView.setHandler(BitmapFactory.decodeResource(activity.getResources(), R.drawable.btn_handler_resize));

            if (cropListener == null) {
                cropListener = new OnCropDismissListener() {

                    @Override
                    public void onCropDismissed() {
                        endCrop();
                    }
                };
            }
            cropView.setOnDissmissListener(cropListener);
            cropView.setShapeOctangularResize(true);

            ViewGroup rootView = (ViewGroup) activity.findViewById(R.id.show_ui_screen);
            // The overlay, message and mode change need the slide screen root; the selection is
            // cleared and the slide change fired whether or not it was found.
            if (rootView != null) {
                activity.showMessage(activity.getResources().getString(R.string.msg_start_picutre_crop_mode), false);

                SlideView currentSlideView = activity.getCurrentSlideView();
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT);

                // The crop view uses the slide view's zoom so it lines up with the slide: its scale
                // turns the shape's drawing units into the slide's pixels (as calc's crop does).
                cropView.setScale(ShowUtils.toDeviceUnits(currentSlideView.zoom) / MathUtil.convertUnit(MathUtil.DRAWING, 1, MathUtil.PIXEL));
                // Set id view to remove it when end cropping
                cropView.setId(R.id.show_ui_cropview);
                // Add crop view to root
                rootView.addView(cropView, param);
                // Mode 2 is set once the overlay is in place; endCrop sets the mode back to 0.
                activity.getStateManager().setMode(2);
            }
            controller.setSelectedShapes((ArrayList) null);
            // Clearing the selection and firing a change for the original slide makes it redraw
            // with the original hidden and nothing selected.
            controller.getDocumentHolder().fireSlideChanged(originalSlide, -1);
        }
    }

    /**
     * This method is called by listener in the {@link CropView} instance. 
     */
    void endCrop() {
        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();

        // The overlay is looked up by the id given in startCrop; without it nothing is committed
        // and only the mode is reset.
        View cropView = activity.findViewById(R.id.show_ui_cropview);

        IShape shape = null;
        if (cropView instanceof CropView) {
            shape = ((CropView) cropView).commitCrop();
        }

        // A null result from commitCrop leaves the target shape and the slide unchanged.
        if (shape != null) {
            SlideStateManager controller;
            controller = activity.getController();
            // recover selection
            boolean currentSlideEqualsOriginalSlide = 
                    originalSlide.equals(controller.getCurrentSlide());
            // The saved selection is restored only if the user is still on the slide where
            // cropping began.
            if (currentSlideEqualsOriginalSlide) {
                controller.applySelectedShapes(savedSelection, true);
            }
            cropTarget.setHidden(wasHidden);
            ShowUndoManager2 undoManager2 = activity.getUndoManager2();
            ShowUndoManager undoManager = undoManager2.slideEdits;
            // The format and bounds changes sit between one begin and end update on the slide-edit
            // undo manager, which is then notified.
            undoManager.beginUpdate();
            RatioBounds ratioCrop = shape.getBlipFormat().getCropBounds();
            // A copy of the picture's format takes the crop bounds.
            BlipFormat blipFormat = cropTarget.getBlipFormat().copyFormat();
            blipFormat.setCropBounds(ratioCrop);
            cropTarget.setBlipFormat(blipFormat);
            // The original also takes the copy's bounds, so a resize made in the overlay carries
            // over.
            cropTarget.setBounds(shape.getBounds());
            undoManager.endUpdate();
            undoManager.notifyChanged();
            controller.getDocumentHolder().fireSlideChanged(originalSlide, -1);
            originalSlide = null;
        }
        ViewGroup rootView = (ViewGroup) activity.findViewById(R.id.show_ui_screen);
        // The end message, removal of the overlay and UI refresh happen only when an overlay was
        // found.
        if (cropView instanceof CropView) {
            activity.showMessage(activity.getResources().getString(R.string.msg_end_picutre_crop_mode), false);

            CropView.noOp();
            rootView.removeView(cropView);
            ((ShowEditorPresenter) activity.getStateManager()).refreshUi();
        }
        // The mode returns to 0 in every case, even when no overlay was present.
        activity.getStateManager().setMode(0);
    }
}
