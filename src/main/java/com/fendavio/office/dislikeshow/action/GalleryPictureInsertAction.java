/*
 * Inserts one picture chosen from the gallery into the current slide, either as a new shape, into
 * a frame found on the slide, or into the selected shape. action records the selected flag on a
 * call without an intent. The inherited AsyncInsertAction later runs runConfirmed in the
 * background with the result. runConfirmed picks the target and wraps insertPictures in one
 * slide-edit update, and fillPicture builds the picture shape, swaps it in for the target and
 * selects it through the controller at once. With a selected target the picture gets crop bounds;
 * otherwise it is fitted inside the frame.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Intent;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowLog;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.ImageUtil;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.PictureRegistry;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.show.util.ShapeFinder;
import com.tf.show.util.SizeUtil;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.drawing.edit.ShapeFactory;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class GalleryPictureInsertAction extends AsyncInsertAction {
    /**
     * Set by action on a call without an intent and kept for the call that carries the result; it
     * decides both the target and the sizing in fillPicture.
     */
    private boolean selected = false;
    
    @Override
    protected final boolean runConfirmed(ActionExtras actionExtras) {
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        IShape pictureFrame = null;
        
        Intent intent = getExtraIntent(actionExtras);
        
        // Without a selection, a frame found with 16 is the target; if there is none, the
        // superclass inserts the picture.
        if (!selected) {
            SlideStateManager controller = activity.getController();
            Slide slide = controller.getCurrentSlide();
            pictureFrame = ShapeFinder.findShape(slide, 16);
            
            if (pictureFrame == null) {
                return super.runConfirmed(actionExtras);
            }
        }

        // The replacement and its edits sit between beginUpdate and endUpdate, and the slide edits
        // are notified afterwards.
        ShowUndoManager2 undoManager2 = activity.getUndoManager2();
        undoManager2.slideEdits.beginUpdate();
        
        boolean result = false;
        // Success means insertPictures returned a list, which it does only when that list holds a
        // shape.
        if (insertPictures(intent, pictureFrame) != null) {
            result = true;
        }
        
        if (undoManager2 != null) {
            undoManager2.slideEdits.endUpdate();
            undoManager2.slideEdits.notifyChanged();
        }

        return result;
    }
    
    private void fillPicture(
            DrawingDocument pageRoot,
            InputStream imageBinary,
            DocumentSession documentSession,
            IShape pictureFrame) throws IOException {
        // The frame's container, whose last entry is taken below as the new shape; pageRoot's
        // shape list must be this same list.
        ShapeList pictureFrames = pictureFrame.getContainer().getShapeList();
        
        RoBinary roBinary = RoBinary.fromStream(imageBinary, documentSession, null);
        int imageType = ImageUtil.getImageType(roBinary);
        
        IShape pictureShape = pageRoot.createShape(75, true, false);
        PictureRegistry picReg = pageRoot.getDocument().getPictureRegistry();
        TFPicture tfPicture = new TFPicture(roBinary, imageType);
        tfPicture.newImage = true;
        
        Rectangle pictureBounds = ShapeBoundsUtil.getBounds(pictureFrame);
        
        int picId = picReg.addPicture(tfPicture);
        int picWidth = tfPicture.getWidth();
        int picHeight = tfPicture.getHeight();
    
        int maxWidth = pictureBounds.width;
        int maxHeight = pictureBounds.height;
    
        /* Scale the picture by 75% */
        picWidth = (int) SizeUtil.convert(picWidth * 3 / 4.0, 4, 2);
        picHeight = (int) SizeUtil.convert(picHeight * 3 / 4.0, 4, 2);
    
        int imageWidth, imageHeight;
        int imageX, imageY;
        
        if (!selected) {
            double widthPerHeight = (double) picWidth / (double) picHeight;
            
            if ((widthPerHeight > 1) && (picWidth > maxWidth)) {
                imageWidth = maxWidth;
                imageHeight = (int) Math.round(maxWidth / widthPerHeight);
            } else if ((widthPerHeight < 1) && (picHeight > maxHeight)) {
                imageWidth = (int) Math.round(widthPerHeight * maxHeight);
                imageHeight = maxHeight;
            } else {
                // A picture that fits becomes a square of the frame's shorter side. For example,
                // 100x80 in a 600x400 frame becomes 400x400, giving dx 100 and dy 0.
                if (maxHeight > maxWidth) {
                    imageWidth = maxWidth;
                    imageHeight = maxWidth;
                } else {
                    imageWidth = maxHeight;
                    imageHeight = maxHeight;
                }
            }
            
            // Place image to center both vertically and horizontally
            int dx = Math.max((maxWidth - imageWidth) / 2, 0);
            int dy = Math.max((maxHeight - imageHeight) / 2, 0);
            imageX = pictureBounds.x + dx;
            imageY = pictureBounds.y + dy;
        } else {
            // Span the frame along its longer side, centered on the frame
            if ((double) pictureBounds.width >= pictureBounds.height) {
                imageWidth = pictureBounds.width;
                // Example: a 600x400 frame and a 300x300 picture give 600x600, placed at the
                // frame's x and 100 above its y.
                imageHeight = (int) Math.round((double) maxWidth / picWidth * picHeight);
            } else {
                imageWidth = (int) Math.round((double) maxHeight / picHeight * picWidth);
                imageHeight = pictureBounds.height;
            }
            imageX = (int) ((double) pictureBounds.x + maxWidth / 2) - imageWidth / 2;
            imageY = (int) ((double) pictureBounds.y + maxHeight / 2) - imageHeight / 2;
        }
    
        Rectangle pictureRect = new Rectangle(
                imageX,
                imageY,
                imageWidth,
                imageHeight);
        
        RectangularBounds bounds = new RectangularBounds(pictureRect);
        
        // The shape takes the frame's own bounds; the rectangle computed above reaches the picture
        // only through the crop bounds set below.
        pictureShape.setBounds(pictureFrame.getBounds());
        pictureShape.setSelected(true);
        
        BlipFormat blipFormat = new BlipFormat();
        blipFormat.setPictureId(picId);
        // For a selected target, ShapeFillUtil derives the crop bounds from the spanning rectangle
        // and the frame.
        if (selected) {
            blipFormat.setCropBounds(ShapeFillUtil.computeCropBounds(bounds.getRectangle(), pictureBounds));
        }
        
        pictureShape.setBlipFormat(blipFormat);
        
        pageRoot.getShapeList().add(pictureShape);
        
        IShape createdPictStr = pictureFrames.get(pictureFrames.size() - 1);
        // The picture inherits the frame's resolve parent and the frame is removed, so the picture
        // replaces the frame.
        createdPictStr.setResolveParent(pictureFrame.getResolveParent());
        pictureFrames.remove(pictureFrame);
        
        ArrayList shapeList = new ArrayList();
        shapeList.add(Long.valueOf(createdPictStr.getShapeID()));
        // Selects directly through the controller rather than through the deferred selectShapes of
        // AsyncInsertAction.
        getShowActivity().getController().setSelectedShapes(shapeList);
    }

    public GalleryPictureInsertAction(ShowEditorActivity activity, int requestCode) {
        // requestCode is not passed on; the fixed gallery id is used.
        super(activity, R.id.show_action_insert_picture_from_gallery);
    }

    /**
     * Reads the picture from the intent's data URI and returns a one-shape list, or null when
     * nothing was inserted. An over-size picture shows a dialog; any failure is logged, the stream
     * closed and null returned.
     */
    private ShapeList insertPictures(Intent intent, IShape pictureShape) {
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        Uri uri = intent.getData();
        ShowLog.debug("URI of the picture: " + uri);
        
        IShape picture = null;
        ShapeList insertedShapes = new ShapeRange();
        
        if (ActionUtils.isUnderSizeLimit(activity, uri)) {
            InputStream inputStream = null;
            try {
                inputStream = activity.getContentResolver().openInputStream(uri);
                SlideStateManager controller = activity.getController();
                Slide slide = controller.getCurrentSlide();
                
                // With a selection, the first selected shape is filled; with nothing selected, the
                // method returns null.
                if (selected) {
                    IShape selectedShape = null;
                    ShapeList selectedShapes = activity.getController().getSelectedShapeRange();
                    
                    if (selectedShapes.size() > 0) {
                        selectedShape = selectedShapes.get(0);
                    }
                    
                    if (selectedShape != null) {
                        fillPicture(slide, inputStream, activity.getDocumentContext().getSession(), selectedShape);
                        insertedShapes.add(selectedShape);
                        return insertedShapes;
                    }
                    
                    return null;
                }
                
                if (pictureShape != null) {
                    fillPicture(slide, inputStream, activity.getDocumentContext().getSession(), pictureShape);
                    insertedShapes.add(pictureShape); //selected shape is changed to picture shape
                    return insertedShapes;
                }
                
                picture = ShapeFactory.createPictureShape(
                        slide,
                        inputStream,
                        activity.getDocumentContext().getSession());
                
                if (picture != null) {
                    insertedShapes.add(picture);
                }
            } catch (Exception e) {
                e.printStackTrace();
                
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            
        } else {
            ActionUtils.showMessageDialog(activity, R.string.msg_cannot_insert_over_size);
        }
        
        insertedShapes = insertedShapes.size() > 0? insertedShapes : null;
        
        return insertedShapes;
    }
    
    @Override
    protected final ShapeList createShapeRange(Intent intent) {
        // Called with no frame, so the picture becomes a new shape unless the selected flag
        // applies.
        return insertPictures(intent, null);
    }
    
    @Override
    public final void action(ActionExtras actionExtras) {
        Intent intent = getExtraIntent(actionExtras);
        if (intent == null) {
            Boolean selectedObj = (Boolean) getExtraSelected(actionExtras);
            this.selected = selectedObj == null ? false : selectedObj.booleanValue();
        }
        
        super.action(actionExtras);
        
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        // Runs after the superclass has handled the call, whatever the outcome.
        activity.getSpopupViewManager().dismissIfVisible();
    }

    @Override
    protected final Intent createIntent() {
        Intent intent = IntentHelper.createImagePickIntent();
        return intent;
    }
}
