/*
 * Inserts a video into the current slide of the show editor. runFallback, inside one grouped undo
 * update, and insertVideo, without one, both call createVideoShape and then positionShape.
 * createVideoShape registers the video as an external object and gives the shape a thumbnail
 * picture or a background fill. It either takes over a matching placeholder or starts at thumbnail
 * size, and records that choice in replacedExisting. positionShape reads the flag, so it must run
 * after createVideoShape on the same instance; it fits a free shape into the middle of the page
 * and selects the new shape.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.common.imageutil.util.ImageUtil;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.show.util.ShapeFinder;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ImageSizeReader;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public final class InsertVideoAction2 extends ShowAction {
    /**
     * Set by the constructor; createVideoShape reads it for both the video path and the thumbnail
     * ID.
     */
    private Uri videoUri = null;

    /**
     * Written by createVideoShape and read by positionShape; true means the video took the bounds
     * of a removed placeholder and is not refitted.
     */
    private boolean replacedExisting = false;

    /**
     * Reads the file path from the MediaStore data column of the first row for the URI; returns
     * null when the query yields no rows.
     */
    private String resolveVideoPath(Uri videoUri) {
        String[] columns = {MediaStore.Video.Media.DATA};
        Cursor cursor = getShowActivity().getContentResolver().query(videoUri, columns, null,
                null, null);
        String videoPath = null;
        if (cursor.moveToFirst()) {
            videoPath = cursor.getString(cursor.getColumnIndex(columns[0]));
        }
        cursor.close();
        return videoPath;
    }

    /**
     * Builds, registers and selects a new video shape on the current slide and returns it, or
     * returns null when there is no current slide.
     */
    private IShape createVideoShape(ActionExtras extras) {
        ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
        ShowDoc showDoc = showActivity.getController().getDocumentHolder().owner.document;

        ShowMediaShape mediaShape = null;
        DrawingDocument doc = showActivity.getController().getCurrentSlide();
        if (doc != null) {
            mediaShape = new ShowMediaShape();
            mediaShape.setMediaType(MediaType.Video);
            mediaShape.setRotateOK(false);

            String videoPath = videoUri.getPath();
            boolean isGalleryUri = false;
            // URIs from this gallery provider are mapped to a file path through MediaStore, and
            // the movie object is flagged as file based.
            if (videoUri.toString().contains("com.sec.android.gallery3d.provider")) {
                videoPath = resolveVideoPath(videoUri);
                isGalleryUri = true;
                File file = new File(videoPath);

                // No local file: check that the provider can still open the video
                if (!file.exists()) {
                    // The descriptor is opened only to check access and is closed right away; a
                    // FileNotFoundException is printed and insertion goes on with the resolved
                    // path.
                    ParcelFileDescriptor pfdImage = null;
                    try {
                        pfdImage = getShowActivity().getContentResolver().openFileDescriptor(videoUri, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (null != pfdImage) {
                            try {
                                pfdImage.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            ExternalMCIMovieObject movieRo = new ExternalMCIMovieObject(videoPath);
            movieRo.isFileUri = isGalleryUri;

            // The movie object is stored in the document, and the returned index links the shape
            // to it.
            int movie = showDoc.addExternalObject(movieRo);
            mediaShape.setMediaId(movie);

            // Null extras or a missing or zero option give a non-looping video; any other value
            // turns looping on.
            Integer loopOption = (Integer) (extras == null ? null
                    : extras.get("thinkdroid.show.action.extra.video_option"));
            mediaShape.setLooping((loopOption != null && loopOption != 0) ? true : false);

            ((ShowClientData) mediaShape.getClientData()).setPlaceholderType(Integer.valueOf(-2));

            RoBinary thumbnailRo = null;
            int[] imageSize = {100, 70};
            try {
                ShowEditorActivity showEditor = (ShowEditorActivity) getShowActivity();
                // The last path segment is parsed as the MediaStore video ID, so a non-numeric
                // segment throws here; the catch leaves thumbnailRo null, and the shape gets a
                // fill instead of a picture.
                int lastSeparate = videoUri.getPath().lastIndexOf('/');
                int selectedImageId = Integer.parseInt(videoUri.getPath().substring(lastSeparate + 1));
                ContentResolver crThumb = showEditor.getContentResolver();
                BitmapFactory.Options bfThumbOpt = new BitmapFactory.Options();
                bfThumbOpt.inSampleSize = 1;
                Bitmap curThumbBitmap = null;
                if (isGalleryUri) {
                    curThumbBitmap = ThumbnailUtils.createVideoThumbnail(resolveVideoPath(videoUri), MediaStore.Video.Thumbnails.MINI_KIND);
                } else {
                    curThumbBitmap = MediaStore.Video.Thumbnails.getThumbnail(crThumb, selectedImageId, MediaStore.Video.Thumbnails.MINI_KIND,
                            bfThumbOpt);
                }
                if (curThumbBitmap != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 0 does not degrade the thumbnail.
                    curThumbBitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    thumbnailRo = RoBinary.fromBytes(bitmapdata);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (thumbnailRo != null) {
                imageSize = ImageSizeReader.readSize(thumbnailRo, null);
                int imageType = ImageUtil.getImageType(thumbnailRo);
                // An unknown image type, reported as -1, is replaced by type 1 before the picture
                // is registered.
                if (imageType == -1) {
                    imageType = 1;
                }
                TFPicture tfPicture = new TFPicture(thumbnailRo, imageType);
                tfPicture.newImage = true;

                // The picture goes into the root document's registry, and the returned reference
                // ties the blip format to it.
                int blipRef = doc.getRootDocument().getPictureRegistry().addPicture(tfPicture);
                BlipFormat blipFormat = new BlipFormat();
                blipFormat.setBlipId(blipRef);
                mediaShape.setBlipFormat(blipFormat);
            } else {
                // With no thumbnail, the shape is filled with the bg1 scheme color instead.
                MSOColor colorValue = new MSOColor(0);
                colorValue.type = 8;
                colorValue.value = ColorSchemeKey.bg1.ordinal();

                FillFormat fillFormat = new FillFormat();
                fillFormat.setFilled(true);
                fillFormat.setColor(colorValue);
                mediaShape.setFillFormat(fillFormat);
            }

            // When the slide has a placeholder found with value 14, the video takes its bounds and
            // resolve parent and the placeholder is removed; otherwise the video sits at the
            // origin at thumbnail size, or 100 by 70 by default.
            IShape targetShape = ShapeFinder.findPlaceholder(getShowActivity().getController().getCurrentSlide(), 14);

            ShapeBounds bounds = null;
            if (targetShape != null) {
                bounds = new RectangularBounds(ShapeBoundsUtil.getBounds(targetShape));
                mediaShape.setResolveParent(targetShape.getResolveParent());
                doc.getShapes().remove(targetShape);
                replacedExisting = true;
            } else {
                bounds = new RectangularBounds(new Rectangle(0, 0, imageSize[0], imageSize[1]));
                replacedExisting = false;
            }
            mediaShape.setBounds(bounds);

            doc.getShapes().add(mediaShape);
            mediaShape.setContainer(doc);

            // A new shape ID is reserved and assigned, so positionShape and the selection can
            // refer to the shape.
            doc.reserveShapeId();
            mediaShape.setShapeID(doc.getLastShapeId());

            doc.getShapes().getSelection().setSelected(false);
            mediaShape.setSelected(true);
        }
        return mediaShape;
    }

    /**
     * Groups shape creation and positioning into one undo update, which is ended even when
     * creation yields null; returns true only when a shape was created.
     */
    @Override
    protected final boolean runFallback(ActionExtras extras) {
        ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
        ShowUndoManager2 undoMgr = showActivity.getUndoManager2();
        undoMgr.slideEdits.beginUpdate();
        boolean res = false;

        IShape shape = createVideoShape(extras);

        if (shape != null) {
            positionShape(showActivity, shape);
            res = true;
        }

        undoMgr.slideEdits.endUpdate();
        undoMgr.slideEdits.notifyChanged();

        return res;
    }

    /**
     * Fits a freshly placed video into the central half of the page and then makes it the
     * controller's selection; a shape that replaced a placeholder keeps its bounds and is only
     * selected.
     */
    private void positionShape(ShowEditorActivity showActivity, IShape shape) {
        if (!replacedExisting) {
            long slideId = shape.getShapeID();
            DrawingDocument slideDoc = shape.getContainer();
            Dimension paperSize = showActivity.getController().getDocumentHolder().owner.document.getPageSetup()._paperSize;

            ShapeBounds bounds = null;
            if (shape instanceof ShowTableShape) {
                bounds = shape.getBounds();
            } else {
                ShapeBounds shapeBounds = shape.getBounds();

                RectangularBounds fitOptimalBounds = new RectangularBounds();
                Rectangle rect = new Rectangle();

                if (shapeBounds instanceof RectangularBounds) {
                    Rectangle videoRect = ((RectangularBounds) shapeBounds).getRectangle();
                    float width = (float) videoRect.getWidth();
                    float height = (float) videoRect.getHeight();

                    Dimension paperDoc = getShowActivity().getController().getDocumentHolder().owner.document.getPageSetup()._paperSize;

                    // The left and top fractions give 25% margins, and the right and bottom
                    // fractions give a usable area of half the page width and height, which
                    // centers the area on the page.
                    RectF insets = new RectF();
                    insets.left = 0.25f;
                    insets.top = 0.25f;
                    insets.right = 0.5f;
                    insets.bottom = 0.5f;

                    float margin = (float) (paperDoc.getWidth() * insets.left);
                    float marginV = (float) (paperDoc.getHeight() * insets.top);
                    float availableWidth = (float) (paperDoc.getWidth() * insets.right);
                    float availableHeight = (float) (paperDoc.getHeight() * insets.bottom);

                    float scaleX = availableWidth / width;
                    float scaleY = availableHeight / height;
                    float fitScale;
                    float deltaX = 0;
                    float deltaY = 0;
                    // The smaller scale wins so the shape fits both ways, and the spare space on
                    // the other axis is split evenly. Example: a 1000 by 800 page and a 100 by 70
                    // thumbnail give margins 250 and 200, an area of 500 by 400 and scales 5 and
                    // about 5.71; scale 5 gives deltaY 25 and bounds x 250, y 225, width 500,
                    // height 350.
                    if (scaleX < scaleY) {
                        fitScale = scaleX;
                        deltaY = (availableHeight - (height * fitScale)) * 0.5f;
                    } else {
                        fitScale = scaleY;
                        deltaX = (availableWidth - (width * fitScale)) * 0.5f;
                    }

                    float[] finalBoundsValue = new float[]{fitScale, deltaX, deltaY};

                    rect.x = Math.round(finalBoundsValue[1] + margin);
                    rect.y = Math.round(finalBoundsValue[2] + marginV);
                    rect.width = Math.round((videoRect.width * finalBoundsValue[0]));
                    rect.height = Math.round((videoRect.height * finalBoundsValue[0]));
                } else {
                    rect.x = 3600;
                    rect.y = 2700;
                    rect.width = 7200;
                    rect.height = 5400;
                }
                fitOptimalBounds.setRectangle(rect);
                bounds = fitOptimalBounds;
            }
            // The bounds pass through adjustBounds with the shape's ID, its container and the
            // paper size before they are applied.
            bounds = ShapeBoundsUtils.adjustBounds(slideId, slideDoc, paperSize, bounds);
            shape.setBounds(bounds);
        }

        // Selection is set by shape ID in both cases, so the video ends up selected even when it
        // replaced a placeholder.
        ArrayList idList = new ArrayList();
        idList.add(Long.valueOf(shape.getShapeID()));
        showActivity.getController().setSelectedShapes(idList);
    }

    public InsertVideoAction2(ShowActivity showActivity, Uri movieUri, int layout) {
        super(showActivity, R.id.show_action_video);

        videoUri = movieUri;
    }

    /**
     * Creates and positions the video with null extras, so looping is off, and without opening an
     * undo update; returns the shape, or null when there is no current slide.
     */
    public IShape insertVideo() {
        IShape shape = createVideoShape(null);

        if (shape != null) {
            ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
            positionShape(showActivity, shape);
        }
        return shape;
    }
}
