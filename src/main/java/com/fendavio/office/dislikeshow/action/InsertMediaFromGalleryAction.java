/*
 * Inserts media picked from the device gallery into the current slide, either as a new video or
 * picture shape or, for a picture, as a replacement for the selected shape. action reads the
 * replace flag before handing over to the asynchronous insert base, and createIntent supplies the
 * picker intent. createShapeRange receives a result intent and passes it to insertPicture.
 * insertPicture sorts the returned URI into video, picture or unknown, gives videos to
 * InsertVideoAction2 and reads pictures through the content resolver. The replaceSelected field
 * carries the mode from action to that later call.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Intent;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.ImageUtil;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.PictureRegistry;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.show.util.SizeUtil;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MediaScanner;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.drawing.edit.ShapeFactory;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public final class InsertMediaFromGalleryAction extends AsyncInsertAction {

    /**
     * Set in action from the extras; when true, a picked picture takes the place of the first
     * selected shape instead of being added as a new one.
     */
    private boolean replaceSelected = false;

    /**
     * Returns the shapes produced for the caller, or null when the list ends up empty; in replace
     * mode the list holds the removed original instead of the new picture.
     */
    private ShapeList insertPicture(Intent intent, IShape relativeShape) {
        ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
        final int UNKNOWN = 0;
        final int PICTURE = 1;
        final int VIDEO = 2;
        int type;
        Uri uri = intent.getData();
        // For an authority containing the photos package name, the third path segment of the
        // intent's data URI is parsed as the real media URI, so that URI must have at least three
        // path segments.
        if (uri != null && uri.getAuthority() != null
                && uri.getAuthority().contains("com.google.android.apps.photos")) {
            uri = Uri.parse(intent.getData().getPathSegments().get(2));
        }
        ShapeList shapeList = new ShapeRange();
        ShowLog.debug("URI of the picture: " + uri);
        if (uri != null) {
            String path = uri.getPath();
            // The path is checked for "video" or "images" first, so such paths decide the type
            // without a query; otherwise the display name is queried, and a null name, a name
            // without an extension or a MIME type that is neither video nor image gives UNKNOWN.
            if (path.contains("video")) {
                type = VIDEO;
            } else if (path.contains("images")) {
                type = PICTURE;
            } else {
                ShowLog.debug("filePath : " + path);
                String fileName = IntentHelper.queryFileName(getShowActivity().getContentResolver(), uri);
                if (fileName != null) {
                    ShowLog.debug("fileName : " + fileName);
                    String extension = FileUtils.getPathExtension(fileName);
                    if (extension != null) {
                        ShowLog.debug("extension : " + extension);
                        // Lower-casing with Locale.US keeps the extension lookup independent of
                        // the device locale, for example of locales with a dotless i.
                        extension = extension.toLowerCase(Locale.US);
                        String mimeType = MimeTypes.getMimeType(extension);
                        ShowLog.debug("mimeType : " + mimeType);
                        if (MediaScanner.isVideoMimeType(mimeType)) {
                            ShowLog.debug("type : video");
                            type = VIDEO;
                        } else if (MediaScanner.isImageMimeType(mimeType)) {
                            ShowLog.debug("type : image");
                            type = PICTURE;
                        } else {
                            type = UNKNOWN;
                        }
                    } else {
                        type = UNKNOWN;
                    }
                } else {
                    type = UNKNOWN;
                }
            }
            // Videos are inserted by a separate InsertVideoAction2 built on the same URI; a null
            // shape from it leaves the list unchanged.
            if (type == VIDEO) {
                // Insert video
                InsertVideoAction2 videoAct = new InsertVideoAction2(showActivity, uri, R.id.show_action_video);
                IShape shape = videoAct.insertVideo();
                if (shape != null) {
                    shapeList.add(shape);
                }
            } else if (type == PICTURE) {
                // Insert picture
                if (ActionUtils.isUnderSizeLimit(showActivity, uri)) {
                    InputStream is = null;
                    try {
                        is = showActivity.getContentResolver().openInputStream(uri);
                        DrawingDocument drawingDoc = showActivity.getController().getCurrentSlide();
                        // In replace mode only the first selected shape is replaced; with an empty
                        // selection the method returns null at once, without inserting anything.
                        if (replaceSelected) {
                            ShapeList shapeRange = showActivity.getController().getSelectedShapeRange();
                            IShape orgShape = shapeRange.size() > 0 ? shapeRange.get(0) : null;
                            if (orgShape != null) {
                                DocumentSession docSession = showActivity.getDocumentContext().getSession();
                                ShapeList parentGroup = orgShape.getContainer().getChildren();
                                // The stream is wrapped as a binary tied to the document session;
                                // its image type and pixel size drive the sizing below, and the
                                // picture registry returns the blip id that the new shape
                                // references.
                                RoBinary data = RoBinary.create(is, docSession, null);
                                int imageType = ImageUtil.getImageType(data);
                                // 75: picture frame shape type
                                IShape newPict = drawingDoc.createShape(75, true, false);
                                PictureRegistry pictureRegistry = drawingDoc.getOwnerDocument().getPictureRegistry();
                                TFPicture pic = new TFPicture(data, imageType);
                                final double RESOLUTION = 0.75; // 96px = 72pt
                                Rectangle orgBound = ShapeBoundsUtil.getBounds(orgShape);
                                boolean scaled = false;
                                int blipID = pictureRegistry.addPicture(pic);
                                int w = pic.getWidth();
                                int h = pic.getHeight();
                                int orgWidth = orgBound.width;
                                int orgHeight = orgBound.height;

                                final int DEV = 4;
                                final int CO = 2;
                                int w1 = (int) (SizeUtil.round(w * RESOLUTION,
                                        DEV, CO));
                                int h1 = (int) (SizeUtil.round(h * RESOLUTION,
                                        DEV, CO));
                                // Worked example: a picture whose converted size is 600 by 450 has
                                // ratIMG 1.333; in a 400 by 300 frame the width exceeds the frame,
                                // so w1 becomes 400, h1 becomes round(400 / 1.333) = 300, and
                                // scaled is set.
                                double ratIMG = w1 * 1.0 / h1;
                                // Only the longer side is compared with the frame: a landscape
                                // picture is limited by width and a portrait one by height, while
                                // a square one (ratio exactly 1.0) skips both and goes to the fit
                                // below.
                                if (ratIMG > 1.0) {
                                    if (w1 > orgWidth) {
                                        w1 = orgWidth;
                                        h1 = (int) Math.round(w1 / ratIMG);
                                        scaled = true;
                                    }
                                } else if (ratIMG < 1.0) {
                                    if (h1 > orgHeight) {
                                        h1 = orgHeight;
                                        w1 = (int) Math.round(ratIMG * h1);
                                        scaled = true;
                                    }

                                }
                                // When no scaling happened, the picture is fitted to the frame,
                                // keeping its ratio, even if the image was smaller.
                                if (!scaled) {
                                    // The fit compares the picture's ratio with the frame's: for
                                    // 600 by 450 in a 1000 by 500 frame, 1.333 is below 2.0, so h1
                                    // = 500 and w1 = round(1.333 * 500) = 667.
                                    if (ratIMG > orgWidth * 1.0 / orgHeight) {
                                        w1 = orgWidth;
                                        h1 = (int) Math.round(w1 / ratIMG);
                                    } else {
                                        h1 = orgHeight;
                                        w1 = (int) Math.round(ratIMG * h1);
                                    }
                                }
                                // The picture is centred in the original's bounds; continuing the
                                // example, newX = x + (1000 - 667) / 2 = x + 166 and newY = y + 0,
                                // and the max with 0 keeps either offset from going negative.
                                int newX = orgBound.x + (Math.max((orgWidth - w1) / 2, 0));
                                int newY = orgBound.y + (Math.max((orgHeight - h1) / 2, 0));

                                newPict.setBounds(new RectangularBounds(
                                        new Rectangle(newX,
                                                newY, w1,
                                                h1)));
                                newPict.setSelected(true);
                                BlipFormat blipFormat = new BlipFormat();
                                blipFormat.setBlipId(blipID);
                                newPict.setBlipFormat(blipFormat);
                                // The new picture goes into the container that holds the original,
                                // so it keeps the original's grouping; the group's last entry then
                                // takes the original's resolve parent before the original is
                                // removed.
                                parentGroup.add(newPict);
                                // move the new picture into the original's group and drop the original
                                newPict = parentGroup.get(parentGroup.size() - 1);
                                newPict.setResolveParent(orgShape.getResolveParent());
                                parentGroup.remove(orgShape);
                                // Selection moves to the new picture by its shape id, so the
                                // replacement ends up selected.
                                ArrayList<Long> selectedShapeIds = new ArrayList<Long>();
                                selectedShapeIds.add(newPict.getShapeID());
                                getShowActivity().getController().setSelectedShapes(selectedShapeIds);
                                shapeList.add(orgShape);
                                return shapeList;
                            } else {
                                return null;
                            }
                        } else {
                            // Normal insertion has ShapeFactory build a picture shape from the
                            // stream in the current slide; a null result adds nothing.
                            IShape picShape = ShapeFactory.createPictureShape(drawingDoc, is, showActivity.getDocumentContext().getSession());
                            if (picShape != null) {
                                shapeList.add(picShape);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading or building the shape is printed and the
                        // stream closed; the method then falls through to the empty-list check.
                        e.printStackTrace();
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Shown when the picture fails the size check, so nothing is read or inserted.
                    ActionUtils.showMessageDialog(showActivity, R.string.msg_cannot_insert_over_size);
                }
            } else {
                // Unknown media type
                ShowLog.debug("Failed to insert picture. Returned URI of the picture is null.");
            }
        }

        // An empty list becomes null, so callers see null for an unknown type, an oversized
        // picture, a failed read or a null URI.
        if (shapeList.size() <= 0) {
            shapeList = null;
        }
        return shapeList;
    }

    public InsertMediaFromGalleryAction(ShowEditorActivity showActivity, int id) {
        super(showActivity, R.id.show_action_insert_video_from_gallery);
    }

    /**
     * Inserts using whatever replaceSelected value action stored last.
     */
    @Override
    protected final ShapeList createShapeRange(final Intent resultData) {
        return insertPicture(resultData, null);
    }

    @Override
    public final void action(ActionExtras extras) {
        // The flag is taken from the extras only when they carry no result intent; a missing
        // Boolean counts as false, and extras that do carry an intent leave the stored flag
        // unchanged.
        if (getExtraIntent(extras) == null) {
            Boolean b = (Boolean) getExtraSelected(extras);
            replaceSelected = b == null ? false : b;
        }
        super.action(extras);
        // notify it when the action has finished
        ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
        // The selection popup is hidden once the base action has returned.
        showActivity.getSpopupViewManager().spopupManager.hide();
    }

    @Override
    protected final Intent createIntent() {
        return IntentHelper.createPickVideoIntent();
    }
}
