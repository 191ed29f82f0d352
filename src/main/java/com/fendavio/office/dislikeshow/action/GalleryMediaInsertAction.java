/*
 * Inserts pictures or videos picked from the gallery into the current slide, either as new shapes
 * or by filling a frame on the slide or the selected shape. action unwraps the selection extras
 * and records whether a selected shape is to be filled. doIt normalises the result intent so its
 * URIs always sit in the GalleryUri list, and the inherited AsyncInsertAction then runs
 * runConfirmed in the background. runConfirmed sets mediaType from the first URI and chooses
 * between the superclass path and insertShapeIntoSlide, which wraps insertMedia in one slide-edit
 * update. fillPicture swaps a frame for a picture shape and stores the new shape's id through
 * selectShapes, which the parent applies after the redraw.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.Activity;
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
import java.util.Collections;

public final class GalleryMediaInsertAction extends AsyncInsertAction {
    /**
     * Set by action from the selected extra on a call without an intent, and kept for the later
     * call that brings the result.
     */
    private boolean selected = false;
    /**
     * Set by runConfirmed from the first URI and read by insertMedia for every URI in the list, so
     * a mixed pick is handled as the first item's kind.
     */
    private int mediaType;
    
    @Override
    protected final boolean runConfirmed(ActionExtras actionExtras) {
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        IShape pictureFrame = null;
        boolean result = false;
        
        Intent intent = getExtraIntent(actionExtras);
        // When a result intent is present, doIt has already made sure this list has at least one
        // entry.
        ArrayList uriList = intent.getParcelableArrayListExtra("GalleryUri");
        Uri uri = (Uri) uriList.get(0);
        
        // 2: video, 1: image, 0: other
        if (uri != null) {
            // These are substring matches on the path, with video tested first. A path such as
            // /external/images/media/7 gives 1, and a path holding both words gives 2. A null URI
            // leaves mediaType at its earlier value.
            String path = uri.getPath();
            if (path.indexOf("video") != -1) {
                mediaType = 2;
            } else if (path.indexOf("images") != -1) {
                mediaType = 1;
            } else {
                mediaType = 0;
            }
        }
        
        if (mediaType == 1) {
            // When a selected shape is to be filled, no frame is searched for; pictureFrame stays
            // null and insertMedia uses the selection instead.
            if(!selected){
                SlideStateManager controller = activity.getController();
                Slide currentSlide = controller.getCurrentSlide();
                pictureFrame = ShapeFinder.findShape(currentSlide, 16);
                // With no such frame on the slide, or with more than one URI, the superclass's
                // runConfirmed handles the insert.
                if (pictureFrame == null || uriList.size() > 1) {
                    result = refreshIfVisible(activity, super.runConfirmed(actionExtras));
                    return result;
                }
            }
            
            result = refreshIfVisible(
                    activity,
                    insertShapeIntoSlide(activity, intent, pictureFrame));
            
        } else if (mediaType == 2) {
            SlideStateManager controller = activity.getController();
            Slide currentSlide = controller.getCurrentSlide();
            // Videos look for a frame found with 14 whether or not a shape is selected.
            pictureFrame = ShapeFinder.findShape(currentSlide, 14);
            if (pictureFrame == null || uriList.size() > 1) {
                result = refreshIfVisible(activity, super.runConfirmed(actionExtras));
                return result;
            }
            
            result = refreshIfVisible(
                    activity,
                    insertShapeIntoSlide(activity, intent, pictureFrame));
            
        } else {
            // Media that is neither image nor video goes straight to the superclass.
            result = refreshIfVisible(activity, super.runConfirmed(actionExtras));
        }
        
        return result;
    }
    
    /**
     * Runs insertMedia between beginUpdate and endUpdate of the slide edits and then notifies
     * them. Returns true when at least one shape came back, since insertMedia returns null for an
     * empty result.
     */
    private boolean insertShapeIntoSlide(
            ShowEditorActivity activity,
            Intent intent,
            IShape pictureShape) {
        boolean result = false;
        
        ShowUndoManager2 undoManager2 = activity.getUndoManager2();
        undoManager2.slideEdits.beginUpdate();
        
        ShapeList shapeList = insertMedia(intent, pictureShape);
        result = shapeList != null;
        
        if (undoManager2 != null) {
            undoManager2.slideEdits.endUpdate();
            undoManager2.slideEdits.notifyChanged();
        }
        
        return result;
    }
    
    /**
     * Reads the image into a new picture shape sized to fit inside pictureFrame and centred there,
     * then replaces the frame with it in the frame's container. The replacement is found as the
     * container's last entry, so pageRoot's shape list must be that same container and add must
     * append to it.
     */
    private void fillPicture(
            DrawingDocument pageRoot,
            InputStream imageBinary,
            DocumentSession documentSession,
            IShape pictureFrame) throws IOException {
        ShapeList pictureFrames = pictureFrame.getContainer().getShapeList();
        
        RoBinary roBinary = RoBinary.fromStream(imageBinary, documentSession, null);
        int imageType = ImageUtil.getImageType(roBinary);
        
        IShape pictureShape = pageRoot.createShape(75, true, false);
        PictureRegistry picReg = pageRoot.getDocument().getPictureRegistry();
        TFPicture tfPicture = new TFPicture(roBinary, imageType);
        tfPicture.newImage = true;
        
        Rectangle pictureBounds = ShapeBoundsUtil.getBounds(pictureFrame);
        
        // The picture is registered with the document's picture registry; the returned id links it
        // to the shape through the blip format below.
        int picId = picReg.addPicture(tfPicture);
        int picWidth = tfPicture.getWidth();
        int picHeight = tfPicture.getHeight();
    
        int maxWidth = pictureBounds.width;
        int maxHeight = pictureBounds.height;
    
        /* Scale the picture by 75% */
        picWidth = (int) SizeUtil.convert(picWidth * 3 / 4.0, 4, 2);
        picHeight = (int) SizeUtil.convert(picHeight * 3 / 4.0, 4, 2);
    
        // Fit example: a converted size of 800x400 in a 600x500 frame gives a ratio of 2 and is
        // wider than the frame, so it becomes 600x300; centring then gives dx 0 and dy 100.
        double widthPerHeight = (double) picWidth / (double) picHeight;
        int imageWidth, imageHeight;
        
        if ((widthPerHeight > 1) && (picWidth > maxWidth)) {
            imageWidth = maxWidth;
            imageHeight = (int) Math.round(maxWidth / widthPerHeight);
        } else if ((widthPerHeight < 1) && (picHeight > maxHeight)) {
            imageWidth = (int) Math.round(widthPerHeight * maxHeight);
            imageHeight = maxHeight;
        } else {
            if (widthPerHeight > (double) maxWidth / (double) maxHeight) {
                imageWidth = maxWidth;
                imageHeight = (int) Math.round(maxWidth / widthPerHeight);
            } else {
                imageWidth = (int) Math.round(widthPerHeight * maxHeight);
                imageHeight = maxHeight;
            }
        }
        
        // Place image to center both vertically and horizontally
        int dx = Math.max((maxWidth - imageWidth) / 2, 0);
        // Both offsets are clamped at zero, so a rounding overshoot never moves the picture before
        // the frame's corner.
        int dy = Math.max((maxHeight - imageHeight) / 2, 0);
    
        Rectangle pictureRect = new Rectangle(
                pictureBounds.x + dx,
                pictureBounds.y + dy,
                imageWidth,
                imageHeight);
        
        RectangularBounds bounds = new RectangularBounds(pictureRect);

        pictureShape.setBounds(bounds);
        pictureShape.setSelected(true);

        BlipFormat blipFormat = new BlipFormat();
        blipFormat.setPictureId(picId);
        
        pictureShape.setBlipFormat(blipFormat);
        
        pageRoot.getShapeList().add(pictureShape);
        
        IShape createdPictStr = pictureFrames.get(pictureFrames.size() - 1);
        // The new picture inherits the frame's resolve parent before the frame is removed, so it
        // takes over the frame's place.
        createdPictStr.setResolveParent(pictureFrame.getResolveParent());
        pictureFrames.remove(pictureFrame);
        
        ArrayList shapeList = new ArrayList();
        shapeList.add(Long.valueOf(createdPictStr.getShapeID()));
        // Goes through the overridden selectShapes, so the selection is only stored here and is
        // applied after the redraw.
        selectShapes(shapeList);
    }
    
    public GalleryMediaInsertAction(ShowEditorActivity activity, int requestCode) {
        // requestCode is not passed on; the fixed gallery id is used.
        super(activity, R.id.show_action_insert_picture_video_from_gallery);
    }

    /**
     * Inserts each URI according to mediaType and returns the shapes added, or null when none were
     * added. Null URIs are skipped, and media that is neither kind adds nothing.
     */
    private ShapeList insertMedia(Intent intent, IShape imageFrame) {
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        
        ArrayList uriList = intent.getParcelableArrayListExtra("GalleryUri");
        ShapeList addedShapeList = new ShapeRange();
        
        for (int i = 0; i < uriList.size(); i++) {
            Uri uri = (Uri) uriList.get(i);
            ShowLog.debug("URI of the picture: " + uri);
            
            if (uri == null) {
                ShowLog.debug(
                        "Failed to insert picture. Returned URI of the picture is null.");
                continue;
            }
            
            if (mediaType == 2) {
                // Each video is inserted by its own InsertVideoAction2; a null shape is simply
                // left out of the result.
                InsertVideoAction2 videoInsertAction = new InsertVideoAction2(
                        activity,
                        uri,
                        R.id.show_action_video);
                IShape iShape = videoInsertAction.insertVideo();
                if (iShape != null) {
                    addedShapeList.add(iShape);
                }
                
            } else if (mediaType == 1){
                // An over-size image shows the dialog, and the loop goes on with the next URI.
                if (ActionUtils.isUnderSizeLimit(activity, uri)) {
                    InputStream inputStream = null;
                    try {
                        inputStream = activity.getContentResolver().openInputStream(uri);
                        SlideStateManager controller = activity.getController();
                        Slide slide = controller.getCurrentSlide();
                        
                        // Filling the selected shape needs exactly one URI. The first selected
                        // shape is used and the method returns at once, or returns null when
                        // nothing is selected.
                        if (selected && uriList.size() == 1) {
                            IShape selectedShape = null;
                            ShapeList selectedShapeList =
                                    activity.getController().getSelectedShapeRange();
                            if (selectedShapeList.size() > 0) {
                                selectedShape = selectedShapeList.get(0);
                            }
                            
                            if (selectedShape != null) {
                                fillPicture(
                                        slide,
                                        inputStream,
                                        activity.getDocumentContext().getSession(),
                                        selectedShape);
                                
                                // The list holds the shape that fillPicture removed;
                                // insertShapeIntoSlide only tests the list for null.
                                addedShapeList.add(selectedShape);
                                return addedShapeList;
                            }
                            
                            return null;
                        }
                        
                        // A frame ends the loop after the first URI; runConfirmed passes one only
                        // when the list has a single URI.
                        if (imageFrame != null) {
                            fillPicture(
                                    slide,
                                    inputStream,
                                    activity.getDocumentContext().getSession(),
                                    imageFrame);
                            
                            addedShapeList.add(imageFrame); //selected shape (placeholder) is changed to picture shape
                            return addedShapeList;
                        }
                        
                        IShape picture = ShapeFactory.createPictureShape(
                                slide,
                                inputStream,
                                activity.getDocumentContext().getSession());
                        
                        if (picture != null) {
                            addedShapeList.add(picture);
                        }
                        
                    } catch (Exception e) {
                        // A failure on one URI is logged and its stream closed, and the loop
                        // continues with the remaining URIs.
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
            }
        }
        
        addedShapeList = addedShapeList.size() > 0 ? addedShapeList : null;
        return addedShapeList;
    }
    
    private boolean refreshIfVisible(final ShowEditorActivity activity, boolean result) {
        // runConfirmed runs on the background thread, so hiding the popup menu is posted to the UI
        // thread; the result is passed through unchanged either way.
        if (activity.isFullScreen()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.getPopupMenu().hide();
                }
            });
        }
        
        return result;
    }
    
    @Override
    protected final ShapeList createShapeRange(Intent intent) {
        // No frame is passed here, so each image becomes a new shape unless the selected flag
        // applies.
        return insertMedia(intent, null);
    }

    @Override
    public final void action(ActionExtras actionExtras) {
        // A non-null selected extra is taken as a nested ActionExtras, marked RESULT_OK and
        // processed in place of the outer one.
        if (getExtraSelected(actionExtras) != null) {
            ActionExtras actionExtras1 = (ActionExtras) getExtraSelected(actionExtras);
            setExtraResultCode(actionExtras1, Activity.RESULT_OK);
            actionExtras = actionExtras1;
        }
        
        Intent intent = getExtraIntent(actionExtras);
        // The selected flag is read only when there is no result intent; a null value counts as
        // false.
        if (intent == null) {
            Boolean selectedObj = (Boolean) getExtraSelected(actionExtras);
            this.selected = selectedObj == null ? false : selectedObj.booleanValue();
        }
        
        super.action(actionExtras);
    }
    
    @Override
    protected final Intent createIntent() {
        Intent intent = IntentHelper.createPickMediaIntent();
        return intent;
    }
    
    @Override
    protected final void doIt(ActionExtras actionExtras) {
        Intent intent = getExtraIntent(actionExtras);
        if (intent != null) {
            // A gallery that answers the pick gives the one item picked as the intent's data.
            if (!intent.hasExtra("GalleryUri")) {
                // A pick with no data still gives a one-element list holding null; insertMedia
                // skips that entry.
                intent.putParcelableArrayListExtra("GalleryUri", new ArrayList<Uri>(Collections.singletonList(intent.getData())));
            }
            ArrayList uriList = intent.getParcelableArrayListExtra("GalleryUri");
            // An empty list does nothing at all: super.doIt is never reached, so no background
            // task or progress dialog starts.
            if (uriList.size() == 0) {
                return;
            }
        }
        
        super.doIt(actionExtras);
    }
}
